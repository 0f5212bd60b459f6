package melvoRix.bridge;

import android.content.pm.PackageManager;
import android.content.pm.verify.domain.DomainVerificationManager;
import android.content.pm.verify.domain.DomainVerificationUserState;

public final class DomainVerificationHelper2 {

    /**
     * Throws NameNotFoundException when the domain set ID is unknown to the package manager.
     */
    public static DomainVerificationUserState getUserState(
            DomainVerificationManager domainVerificationManager,
            String domainSetId) throws PackageManager.NameNotFoundException {
        return domainVerificationManager.getDomainVerificationUserState(domainSetId);
    }
}
