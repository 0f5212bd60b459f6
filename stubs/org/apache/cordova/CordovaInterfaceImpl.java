// Stand-in for Cordova's CordovaInterfaceImpl: the CordovaInterface of an activity.
package org.apache.cordova;

import android.app.Activity;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }
}
