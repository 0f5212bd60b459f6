package com.solvavo.hybrid;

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
}
