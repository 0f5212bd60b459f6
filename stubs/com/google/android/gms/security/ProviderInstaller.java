// Stand-in for Google Play services' ProviderInstaller: would update the security provider
// from Play services. Without them (GoogleApiAvailability answers), installing fails with the
// availability code; when a test reports them available, the platform provider stays as it is.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeeded(Context context) throws GooglePlayServicesNotAvailableException,
            com.google.android.gms.common.GooglePlayServicesRepairableException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException(status);
        }
    }

    /** Tells the listener on the main thread. */
    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == ConnectionResult.SUCCESS) {
                listener.onProviderInstalled();
            } else {
                listener.onProviderInstallFailed(status, null);
            }
        });
    }
}
