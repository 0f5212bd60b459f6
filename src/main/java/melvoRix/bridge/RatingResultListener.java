/*
 * Handles the result of a location-settings activity. It unregisters itself for the request code,
 * lowers the shared pending counter in LogUtil, then reports OK as a location delivery and NO
 * THANKS as an error through the owner's listener, or through GmsTaskHandler when the owner does
 * not report to the listener.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;

class RatingResultListener implements ActivityResultListener {
    final LocationSettingsCallback dialog;

    RatingResultListener(LocationSettingsCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (KonyMain.getActivityContext() != null) {
            // Passing null for this request code unregisters the listener, so later results with
            // that code are not routed here.
            KonyMain.getActivityContext().registerActivityResultListener(requestCode, (ActivityResultListener) null);
        }

        // The decrement runs under a lock on the current counter object.
        synchronized (LogUtil.getPendingCount()) {
            LogUtil.setPendingCount(LogUtil.getPendingCount().intValue() - 1);
        }

        // -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED.
        if (resultCode == -1) {
            KonyApplication.rz().logToNative(0, LogUtil.getTag(), "OK is selected by the user");
            if (this.dialog.owner.reportToListener) {
                this.dialog.owner.listener.deliverLocation(this.dialog.owner.successCallback);
            }
        } else if (resultCode == 0 && this.dialog.owner.errorCallback != null) {
            KonyApplication.rz().logToNative(0, LogUtil.getTag(), "NO THANKS is selected by the user");
            if (this.dialog.owner.reportToListener) {
                this.dialog.owner.listener.deliverError(this.dialog.owner.errorCallback, 1113);
            } else {
                GmsTaskHandler.handleSettingsFailure(this.dialog.owner);
            }
        }

    }
}
