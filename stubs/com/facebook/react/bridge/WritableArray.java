// Stand-in for React Native's WritableArray: an array that native code fills for JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    /** Nested maps come back as HashMaps and nested arrays as ArrayLists. */
    ArrayList<Object> toArrayList();
}
