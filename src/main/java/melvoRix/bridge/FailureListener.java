/*
 * Turns a Play services task failure into a call to AppUpdateBridge.notifyCompleteFailure, passing
 * the owner and payload given at construction along with the exception.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    public final AppUpdateBridge owner;
    public final Object payload;

    public FailureListener(AppUpdateBridge owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception exc) {
        AppUpdateBridge.notifyCompleteFailure(this.owner, this.payload, exc);
    }
}
