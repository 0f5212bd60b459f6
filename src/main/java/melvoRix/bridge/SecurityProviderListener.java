/*
 * Receives ProviderInstaller's asynchronous security-provider result for AppBootstrap2. On success
 * it sets the provider-installed flag and logs at level 4; on failure it only logs the Google Play
 * services error code, and the flag stays unchanged.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;
import com.solvavo.android.KonyApplication;

class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {
    final AppBootstrap2 owner;

    SecurityProviderListener(AppBootstrap2 owner) {
        this.owner = owner;
    }

    public Object dispatch(int code, Object... args) {
        // throw null raises a NullPointerException, so every dispatch call fails.
        throw null;
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        KonyApplication.rz().logToNative(4, AppBootstrap2.getLogTag(), " Async Patching Security Provider failed with gmsCode::" + errorCode);
    }

    @Override
    public void onProviderInstalled() {
        AppBootstrap2.setProviderInstalled(true);
        KonyApplication.rz().logToNative(4, AppBootstrap2.getLogTag(), "Async Patching Security Provider  Success ");
    }
}
