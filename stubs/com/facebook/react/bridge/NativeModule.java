// Stand-in for React Native's NativeModule: a Java object whose methods JavaScript calls by the
// module's name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
