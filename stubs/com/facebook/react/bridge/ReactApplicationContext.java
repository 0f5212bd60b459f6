// Stand-in for React Native's ReactApplicationContext: the context that a React instance hands to
// its packages; it keeps the modules they create.
package com.facebook.react.bridge;

import android.content.Context;

import java.util.List;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** The stand-in instance hands over the modules its packages created. */
    public void addNativeModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }
}
