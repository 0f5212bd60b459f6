// Stand-in for Google Play services' GoogleApiAvailability. This runtime has no Play services, so
// it reports SERVICE_MISSING (a test may set another code in `status`) and offers no resolution:
// no dialog, no pending intent, no notification.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
    /** The availability code that every check answers. */
    public static int status = ConnectionResult.SERVICE_MISSING;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING:
                return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_UPDATING:
                return "SERVICE_UPDATING";
            default:
                return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return null;
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        return null;
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, ConnectionResult result) {
        return null;
    }

    public void showErrorNotification(Context context, int errorCode) {
    }

    /** Succeeds when the services are available, and fails with the availability code otherwise. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        Task<Void> task = new Task<>();
        if (status == ConnectionResult.SUCCESS) {
            task.setResult(null);
        } else {
            task.setException(new ApiException(new Status(status)));
        }
        return task;
    }
}
