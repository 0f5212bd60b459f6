/*
 * Completion listener for a Void task. On failure it logs at level 0 under the KonyFCMManager tag
 * and returns; on success it calls ActionHandler3.handleDeregistered.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;

class FcmDeregisterListener implements OnCompleteListener <Void> {
    final FcmTokenDeleter manager;
    
    FcmDeregisterListener(FcmTokenDeleter manager) {
        this.manager = manager;
    }
    
    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            KonyApplication.rz().logToNative(0, "KonyFCMManager", "Firebase deregistration is failed");
            return;
        }
        ActionHandler3.handleDeregistered();
    }
}
