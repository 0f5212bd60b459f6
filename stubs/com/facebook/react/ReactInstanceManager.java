// Stand-in for React Native's ReactInstanceManager: the engine that runs a JavaScript bundle. A
// plain stand-in: it keeps its settings and the root views attached to it, makes its packages'
// native modules when the first view attaches, and runs no JavaScript.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder settings;
    private final List<ReactRootView> rootViews = new ArrayList<>();
    private Activity currentActivity;
    private ReactApplicationContext reactContext;

    ReactInstanceManager(ReactInstanceManagerBuilder settings) {
        this.settings = settings;
        this.currentActivity = settings.currentActivity;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** The context of the running instance: made, with its packages' native modules, at the first attach. */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    void attachRootView(ReactRootView rootView) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(settings.application);
            for (ReactPackage reactPackage : settings.packages) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
        }
        rootViews.add(rootView);
        rootView.onAttachedToReactInstance();
    }

    void detachRootView(ReactRootView rootView) {
        rootViews.remove(rootView);
    }

    /** The activity is in the foreground: the instance works for it. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** The activity went to the background; the instance keeps it as its current one. */
    public void onHostPause(Activity activity) {
    }

    /** Hands an activity result to the native modules that wait for one; the stand-in has none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Ends the instance for the given activity; other activities' calls are ignored. */
    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    /** Ends the instance: its context and root views are let go. */
    public void destroy() {
        rootViews.clear();
        reactContext = null;
        currentActivity = null;
    }
}
