package com.solvavo.reactNative.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own React Native package, added to the React instance of the app's React Native
 * container (StopTarget) beside React Native's main package: it brings the native module
 * (KonyReactNativeModule) through which a React Native app talks to the app's scripts.
 */
public class KonyReactNativePackage implements ReactPackage {
    public KonyReactNativePackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new KonyReactNativeModule());
        return modules;
    }
}
