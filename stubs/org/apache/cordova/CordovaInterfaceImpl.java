// Stand-in for Cordova's CordovaInterfaceImpl: the CordovaInterface of an activity. No plugin
// runs in the stand-in, so none waits for an activity result.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    /** True when a plugin took the result; with no plugin waiting, false. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }
}
