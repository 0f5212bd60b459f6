/*
 * Success listener for an app update check: the result is cast to AppUpdateInfo and passed with
 * the stored target to AppUpdateBridge.sendAppUpdateInfo.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class UpdateInfoListener implements OnSuccessListener {
    public final Object target;

    public UpdateInfoListener(Object payload) {
        this.target = payload;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result of any other type fails the cast with ClassCastException.
        AppUpdateBridge.sendAppUpdateInfo(this.target, (AppUpdateInfo) result);
    }
}
