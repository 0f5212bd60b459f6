/*
 * Static pass-through that returns the message text of a recoverable security exception.
 */
package melvoRix.bridge;

import android.app.RecoverableSecurityException;

/**
 * Calls RecoverableSecurityException.getMessage().
 */
public final class SecurityExceptionMessage {
    public static String messageOf(RecoverableSecurityException e) {
        return e.getMessage();
    }
}
