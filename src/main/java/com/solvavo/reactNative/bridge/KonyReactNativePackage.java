package com.solvavo.reactNative.bridge;

import com.facebook.react.ReactPackage;

/**
 * The app's own React Native package, added to the React instance of the app's React Native
 * container (StopTarget) beside React Native's main package: it brings the native module
 * (KonyReactNativeModule) through which a React Native app talks to the app's scripts.
 */
public class KonyReactNativePackage implements ReactPackage {
    public KonyReactNativePackage() {
    }
}
