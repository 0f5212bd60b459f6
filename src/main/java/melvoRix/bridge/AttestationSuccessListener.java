/*
 * Passes a successful SafetyNet attestation result to the owning SafetyNetManager. The untyped
 * result is cast to AttestationResponse, so a result of any other type throws ClassCastException.
 */
package melvoRix.bridge;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AttestationSuccessListener implements OnSuccessListener {
    public final SafetyNetManager owner;

    public AttestationSuccessListener(SafetyNetManager safetyNetManager) {
        this.owner = safetyNetManager;
    }

    @Override
    public final void onSuccess(Object obj) {
        SafetyNetManager.handleAttestation(this.owner, (SafetyNetApi.AttestationResponse) obj);
    }
}
