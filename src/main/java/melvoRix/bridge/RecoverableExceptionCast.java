/*
 * Casts an object to RecoverableSecurityException. Another type throws ClassCastException, and
 * null comes back as null.
 */
package melvoRix.bridge;

import android.app.RecoverableSecurityException;

public final class RecoverableExceptionCast {
    public static RecoverableSecurityException cast(Object e) {
        return (RecoverableSecurityException) e;
    }
}
