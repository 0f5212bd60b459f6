// Stand-in for React Native's BaseJavaModule: the base of native modules written in Java.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
}
