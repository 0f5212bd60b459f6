/*
 * Play services failure listener that passes its exception and the SafetyNetManager given at
 * construction to SafetyNetManager.handleAttestationFailure.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureForwarder2 implements OnFailureListener {
    public final SafetyNetManager target;
    public FailureForwarder2(SafetyNetManager target) { this.target = target; }
    @Override
    public final void onFailure(Exception e) { SafetyNetManager.handleAttestationFailure(target, e); }
}
