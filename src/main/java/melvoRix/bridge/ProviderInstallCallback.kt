/*
 * Relays ProviderInstaller's success or failure to ProviderInstallHelper's static handlers,
 * passing along the helper instance it was built with.
 */
package melvoRix.bridge

import android.content.Intent

import com.google.android.gms.security.ProviderInstaller

class ProviderInstallCallback(private val helper: ProviderInstallHelper) : ProviderInstaller.ProviderInstallListener {
    /**
     * The recovery intent may be null and is forwarded as given.
     */
    override fun onProviderInstallFailed(gmsCode: Int, recoveryIntent: Intent?) {
        ProviderInstallHelper.onInstallFailure(helper, gmsCode, recoveryIntent)
    }

    override fun onProviderInstalled() {
        ProviderInstallHelper.onInstallSuccess(helper)
    }
}
