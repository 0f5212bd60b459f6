/*
 * Handles the completed Firebase registration task, whose result is a token string. After a
 * successful task with a non-null token, the token goes to ActionHandler3.handleToken when
 * ActionHandler3.getMode() is nonzero, and is otherwise shown through
 * showRegistrationIdNotification with the app context. A failed task instead calls
 * KonyApplication.rz().Wcz with a failure message, and a null token does nothing.
 */
package melvoRix.bridge;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class FcmRegistrationListener implements OnCompleteListener<String> {
    final FcmTokenFetcher manager;

    FcmRegistrationListener(FcmTokenFetcher fcmTokenFetcher) {
        this.manager = fcmTokenFetcher;
    }

    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            KonyApplication.rz().Wcz(0, "KonyFCMManager", "Firebase registration is failed");
        } else {
            String token = task.getResult();
            if (token != null) {
                if (ActionHandler3.getMode() != 0) {
                    ActionHandler3.handleToken(token);
                } else {
                    Context context = KonyMain.getAppContext();
                    ActionHandler3.showRegistrationIdNotification(context, token);
                }
            }
        }

    }
}
