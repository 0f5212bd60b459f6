/*
 * Holds an activity result's request code, result code and intent so that, when run, it passes
 * them to the onActivityResult of the Cordova interface stored in KonyCordovaWeb.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyCordovaWeb;

import org.apache.cordova.CordovaInterfaceImpl;

public class ActivityResultRunnable implements Runnable {
    final KonyMain activity;
    final int requestCode;
    final int resultCode;
    final Intent data;

    public ActivityResultRunnable(KonyMain konyMain, int i, int i2, Intent intent) {
        this.activity = konyMain;
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    public Object dispatch(int arg, Object... objArr) {
        throw null;
    }

    /**
     * The cast throws ClassCastException if that static field holds any other implementation.
     */
    @Override
    public void run() {
        ((CordovaInterfaceImpl) KonyCordovaWeb.cordovaInterface).onActivityResult(this.requestCode, this.resultCode, this.data);
    }
}
