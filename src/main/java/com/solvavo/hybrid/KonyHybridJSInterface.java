package com.solvavo.hybrid;

import android.webkit.JavascriptInterface;

import com.solvavo.android.KonyMain;

import melvoRix.bridge.BridgeCallTask;
import melvoRix.bridge.JSInterfaceRunnable;

/**
 * The object that a hybrid web view (KonyWeb, KonyCordovaWeb) exposes to its page as
 * "androidhybrid", for the web view of the given hybrid id. The page's calls reach the scripts
 * through tasks that hold this bridge (BridgeCallTask, JSInterfaceRunnable).
 */
public class KonyHybridJSInterface {
    private final int hybridId;

    public KonyHybridJSInterface(int hybridId) {
        this.hybridId = hybridId;
    }

    /** The hybrid id of the bridge's web view. */
    public static int rz(KonyHybridJSInterface bridge) {
        return bridge.hybridId;
    }

    /** From the page: the script function of the name, on the script thread, with the items of the JSON array. */
    @JavascriptInterface
    public void callFunction(String function, String arguments) {
        KonyMain.pz().KUz(new BridgeCallTask(this, function, arguments));
    }

    /** From the page: the form of the id lays its content out again, on the main thread. */
    @JavascriptInterface
    public void requestLayout(String formId) {
        KonyMain.postOnMainLoop(new JSInterfaceRunnable(this, formId));
    }
}
