/*
 * Forwards a successful update lookup to AppUpdateBridge, along with the counter, request and
 * bridge given at construction.
 */
package melvoRix.bridge

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

import kotlin.jvm.internal.Ref

class AppUpdateListener(val intRef: Ref.IntRef, val request: Any, val bridge: AppUpdateBridge) : OnSuccessListener<Any> {
    override fun onSuccess(it: Any?) {
        // A null result or one that is not an AppUpdateInfo makes this cast throw.
        AppUpdateBridge.handleAvailabilityForRequest(this.intRef, this.request, this.bridge, it as AppUpdateInfo)
    }
}
