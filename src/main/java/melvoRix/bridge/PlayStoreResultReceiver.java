/*
 * Receives the result of opening an app listing in the Play Store on a remote device. It logs the
 * call, then forwards a translated status code to a script callback through WearableManager.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

class PlayStoreResultReceiver extends ResultReceiver {
    final WearableManager owner;
    final Function callback;

    PlayStoreResultReceiver(WearableManager owner, Handler handler, Function callback) {
        // The handler given to ResultReceiver decides which thread onReceiveResult runs on.
        super(handler);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        KonyLogger logger = KonyApplication.rz();
        logger.logToNative(0, WearableManager.TAG, "openAppListingInPlayStoreOnRemoteDevice: onReceiveResult() is called ");
        int callBackCode;
        // Result 0 stays 0, 1 becomes 14 and any other code becomes 15; for example, 2 gives 15.
        if (resultCode == 0) {
            callBackCode = 0;
        } else if (resultCode == 1) {
            callBackCode = 14;
        } else {
            callBackCode = 15;
        }
        // Without a callback, the result is only logged.
        if (this.callback != null) {
            WearableManager.postCallback(this.owner, this.callback, callBackCode);
        }
    }
}
