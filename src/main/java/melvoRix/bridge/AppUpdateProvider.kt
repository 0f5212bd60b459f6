/*
 * Exposes the bridge's update manager and install-status code map as static properties; each read
 * calls AppUpdateBridge again, and nothing is cached.
 */
package melvoRix.bridge

import com.google.android.play.core.appupdate.AppUpdateManager

class AppUpdateProvider private constructor() {
    companion object {
        val updateManager: AppUpdateManager
            get() {
                return AppUpdateBridge.getAppUpdateManager()
            }

        val codeMap: Map<Int, Int>
            get() {
                return AppUpdateBridge.installStatusCodes
            }
    }
}
