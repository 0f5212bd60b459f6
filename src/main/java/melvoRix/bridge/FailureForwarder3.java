package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * OnFailureListener that forwards failure notifications to
 * AppUpdateBridge.notifyCheckFailure(owner, payload, exception).
 * The owner and payload are bound at construction.
 */
public final class FailureForwarder3 implements OnFailureListener {
 public final AppUpdateBridge owner;
 public final Object payload;

 public FailureForwarder3(AppUpdateBridge owner, Object payload) {
     this.owner = owner;
     this.payload = payload;
 }

 @Override
 public final void onFailure(Exception exception) {
     AppUpdateBridge.notifyCheckFailure(owner, payload, exception);
 }
}
