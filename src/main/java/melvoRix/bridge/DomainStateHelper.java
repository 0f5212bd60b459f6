/*
 * Static wrapper that returns the host-to-verification-state map of a DomainVerificationUserState
 * as a raw Map.
 */
package melvoRix.bridge;

import android.content.pm.verify.domain.DomainVerificationUserState;

import java.util.Map;

public final class DomainStateHelper {
	public static Map hostToStateMap(DomainVerificationUserState domainVerificationUserState) {
		return domainVerificationUserState.getHostToStateMap();
	}
}
