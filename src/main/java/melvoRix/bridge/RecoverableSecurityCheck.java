/*
 * Reports whether an object is a RecoverableSecurityException; null gives false.
 */
package melvoRix.bridge;

import android.app.RecoverableSecurityException;

public final class RecoverableSecurityCheck {
    public static boolean isRecoverableSecurityException(Object throwable) {
        return throwable instanceof RecoverableSecurityException;
    }
}
