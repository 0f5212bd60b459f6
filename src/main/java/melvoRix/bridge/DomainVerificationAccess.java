/*
 * Returns the platform DomainVerificationManager class object, so callers can refer to it through
 * one method.
 */
package melvoRix.bridge;

import android.content.pm.verify.domain.DomainVerificationManager;

public final class DomainVerificationAccess
{
    public static Class getDomainVerificationManagerClass()
    {
        return DomainVerificationManager.class;
    }
}
