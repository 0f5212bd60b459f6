/*
 * When a task succeeds, sends its result as an integer status code together with the stored value.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ValueSuccessListener implements OnSuccessListener {
  public final Object value;

  public ValueSuccessListener(Object value) {
    this.value = value;
  }

  public final void onSuccess(Object result) {
    // A result that is not an Integer throws ClassCastException, and a null result throws
    // NullPointerException.
    AppUpdateBridge.sendStatusCode(this.value, ((Integer)result).intValue());
  }
}
