package melvoRix.bridge;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

/**
 * Helper to access RecoverableSecurityException#getUserAction().
 */
public final class RecoverableActions {

    /** Returns the RemoteAction from the exception. */
    public static RemoteAction userActionOf(RecoverableSecurityException e) {
        return e.getUserAction();
    }
}
