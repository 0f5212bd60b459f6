/*
 * Handles the result of a Huawei location-settings check for a LocationOwner. On success it logs
 * status 0, then either delivers a location through the owner's listener or reports that settings
 * are satisfied. On ApiException it logs the status code. Status 6 may open the system resolution
 * dialog under a fresh request code. Otherwise errors go to the listener's error callback: 1111
 * for status 6 without a dialog, 1112 for status 8502, and the raw code for any other status. With
 * no listener, or if the dialog cannot start, the owner is told the settings failed.
 */
package melvoRix.bridge;

import android.content.IntentSender;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationSettingsResponse;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class LocationSettingsListener implements OnCompleteListener<LocationSettingsResponse> {
    final LocationOwner owner;

    LocationSettingsListener(LocationOwner locationOwner) {
        this.owner = locationOwner;
    }

    @Override // com.huawei.hmf.tasks.OnCompleteListener
    public void onComplete(Task<LocationSettingsResponse> task) {
        try {
            // Returns the response on success or throws the task's ApiException, which the catch
            // below handles.
            LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) task.getResultThrowException(ApiException.class);
            KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "Status code :0");
            if (this.owner.hasListener) {
                this.owner.listener.deliverLocation(this.owner.successCallback);
            } else {
                LocationOwner.onSettingsSatisfied(this.owner);
            }
        } catch (ApiException e) {
            KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "Status code :" + e.getStatusCode());
            if (e.getStatusCode() == 6) {
                if (this.owner.showSettingsDialog) {
                    DialogResultListener dialogResultListener = new DialogResultListener(this);
                    try {
                        int requestCode;
                        // The counter is advanced and read together inside the lock, then offset
                        // by 5111; a counter of 2 becomes 3 and yields code 5114.
                        synchronized (HuaweiLocationManager.getRequestCode()) {
                            HuaweiLocationManager.setRequestCode(HuaweiLocationManager.getRequestCode().intValue() + 1);
                            requestCode = HuaweiLocationManager.getRequestCode().intValue() + 5111;
                        }
                        // Registered before the dialog starts so the activity result for this code
                        // is routed back; returning skips the failure report while the user
                        // decides.
                        KonyMain.getActContext().registerActivityResultListener(requestCode, dialogResultListener);
                        ((ResolvableApiException) e).startResolutionForResult(KonyMain.getActivityContext(), requestCode);
                        return;
                    } catch (IntentSender.SendIntentException unused) {
                        KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "Error in creating settings dialog");
                    }
                } else if (this.owner.hasListener) {
                    this.owner.listener.deliverError(this.owner.errorCallback, 1111);
                    return;
                }
            } else if (e.getStatusCode() != 8502) {
                int statusCode = e.getStatusCode();
                KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "Usually exception should not come here. This is an exceptional case with status code is " + statusCode);
                if (this.owner.hasListener) {
                    this.owner.listener.deliverError(this.owner.errorCallback, statusCode);
                    return;
                }
            } else if (this.owner.hasListener) {
                this.owner.listener.deliverError(this.owner.errorCallback, 1112);
                return;
            }
            // Reached when no listener took the error or the dialog could not be started.
            LocationOwner.onSettingsFailed(this.owner);
        }
    }
}
