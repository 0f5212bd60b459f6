/*
 * Casts a system service object to DomainVerificationManager, throwing ClassCastException for
 * other types.
 */
package melvoRix.bridge;

import android.content.pm.verify.domain.DomainVerificationManager;

public final class DomainVerificationHelper {
	public static DomainVerificationManager toDomainVerificationManager(Object service) {
		return (DomainVerificationManager) service;
	}
}
