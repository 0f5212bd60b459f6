/*
 * Bridges a failed Google Play Services task into AppUpdateBridge by passing the stored bridge,
 * the stored payload and the raised exception to its static failure handler.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

public final class TaskFailureListener implements OnFailureListener {
  public final AppUpdateBridge target;
  public final Object payload;

  public TaskFailureListener(AppUpdateBridge target, Object payload) {
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void onFailure(Exception exception) {
    AppUpdateBridge.notifyRequestFailure(this.target, this.payload, exception);
  }
}
