/*
 * An OnFailureListener that passes each failure exception, together with its owning
 * GooglePlayServiceManager, to the static onMakeAvailableError handler.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureForwarder implements OnFailureListener {
    public final GooglePlayServiceManager owner;

    public FailureForwarder(GooglePlayServiceManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception exception) {
        GooglePlayServiceManager.onMakeAvailableError(owner, exception);
    }
}
