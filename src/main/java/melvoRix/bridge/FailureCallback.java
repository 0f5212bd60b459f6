/*
 * Play Services failure listener that forwards the exception, the bridge and the stored object to
 * AppUpdateBridge.notifyStartFailure.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureCallback implements OnFailureListener {
    public final AppUpdateBridge bridge;
    public final Object result;

    public FailureCallback(AppUpdateBridge bridge, Object obj) {
        this.bridge = bridge;
        this.result = obj;
    }

    @Override
    public final void onFailure(Exception exp) {
        AppUpdateBridge.notifyStartFailure(this.bridge, this.result, exp);
    }
}
