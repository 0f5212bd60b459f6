// Stand-in for React Native's ReactRootView: the view a React application renders into. The
// stand-in instance renders nothing; starting attaches the view to it and stopping detaches it.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        if (this.manager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        this.manager = manager;
        manager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (manager != null) {
            manager.detachRootView(this);
            manager = null;
        }
    }

    public void onAttachedToReactInstance() {
    }
}
