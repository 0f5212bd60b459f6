/*
 * Handles the result of a location-settings check for a GmsTaskHandler. On success it either
 * reports straight to the listener or starts the location request. On failure it branches on the
 * status code and may open the system resolution dialog and wait for its activity result. Any
 * failure branch that does not return early ends in GmsTaskHandler.handleSettingsFailure.
 */
package melvoRix.bridge;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class LocationSettingsCallback implements OnCompleteListener<LocationSettingsResponse> {
    final GmsTaskHandler owner;
    LocationSettingsCallback(GmsTaskHandler owner){
        this.owner = owner;
    }
    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        try {
            // getResult(ApiException.class) rethrows an ApiException failure so the catch below
            // handles it. Other failure types are not caught here.
            LocationSettingsResponse response = task.getResult(ApiException.class);
            KonyApplication.rz().Wcz(0, LogUtil.getLogTag(), "Status code :" + LocationSettingsStatusCodes.SUCCESS);
            // In report mode, success is passed to the listener with the stored success callback
            // instead of requesting a location.
            if (owner.reportToListener) {
                owner.listener.deliverLocation(owner.successCallback);
            } else {
                GmsTaskHandler.requestLocation(owner);
            }
        } catch (final ApiException exception) {
            KonyApplication.rz().Wcz(0, LogUtil.getLogTag(), "Status code :" + exception.getStatusCode());
            switch (exception.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Allocates a request code, registers the result listener, then launches the
                    // dialog. The listener is registered first so the activity result has a
                    // receiver. A send failure falls through to the failure handling below.
                    if(owner.showSettingsDialog){
                        RatingResultListener mResultListener = new RatingResultListener(this);
                        int settingsReqCode;
                        try {
                            synchronized (LogUtil.getRequestCode()) {
                                // Increments the shared counter and offsets it by 5111. For
                                // example, counter 3 becomes 4, giving request code 5115.
                                LogUtil.setRequestCode(LogUtil.getRequestCode() + 1);
                                settingsReqCode = LogUtil.getRequestCode() + 5111;
                            }
                            KonyMain.getActContext().registerActivityResultListener(settingsReqCode, mResultListener);
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(KonyMain.getActivityContext(), settingsReqCode);
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            KonyApplication.rz().Wcz(0, LogUtil.getLogTag(),
                                    "Error in creating settings dialog");
                        }
                    }else if(owner.reportToListener){
                        owner.listener.deliverError(owner.errorCallback, 1111);
                        return;
                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Report mode sends error 1112. Otherwise control falls through to the failure
                    // handling.
                    if(owner.reportToListener){
                        owner.listener.deliverError(owner.errorCallback, 1112);
                        return;
                    }
                    break;

                default:
                    KonyApplication.rz().Wcz(0, LogUtil.getLogTag(), "Usually exception should not come here. This is an exceptional case with status code is " + exception.getStatusCode());
                    if(owner.reportToListener){
                        // Passes the raw status code on as the error value.
                        owner.listener.deliverError(owner.errorCallback, exception.getStatusCode());
                        return;
                    }
                    break;
            }
            GmsTaskHandler.handleSettingsFailure(owner);

        }

    }
}
