// Stand-in for React Native's ReadableMap: a map passed between JavaScript and native code.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    /** Nested maps come back as HashMaps and nested arrays as ArrayLists. */
    HashMap<String, Object> toHashMap();
}
