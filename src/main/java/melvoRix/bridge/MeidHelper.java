/*
 * Static wrapper that returns TelephonyManager's MEID for the given slot index.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class MeidHelper {
	public static String getMeid(TelephonyManager telephonyManager, int i) {
		return telephonyManager.getMeid(i);
	}
}
