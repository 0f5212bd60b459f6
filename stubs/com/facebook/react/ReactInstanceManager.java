// Stand-in for React Native's ReactInstanceManager: the engine that runs a JavaScript bundle. A
// plain stand-in: it keeps its settings and the root views attached to it, and runs no JavaScript.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder settings;
    private final List<ReactRootView> rootViews = new ArrayList<>();
    private Activity currentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder settings) {
        this.settings = settings;
        this.currentActivity = settings.currentActivity;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    void attachRootView(ReactRootView rootView) {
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
}
