/*
 * Forwards to TelephonyManager.getDeviceId for one SIM slot; the platform call requires
 * phone-state permission.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class TelephonyHelper2 {
	public static String getDeviceId(TelephonyManager telManager, int slotIndex) {
		return telManager.getDeviceId(slotIndex);
	}
}
