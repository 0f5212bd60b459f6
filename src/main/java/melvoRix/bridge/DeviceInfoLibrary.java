package melvoRix.bridge;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

/**
 * The device information library: the state of the SIM card, and the device's hardware identifiers
 * that DeviceInfo2 reads (serial number, IMEI, IMSI) from Build and the TelephonyManager.
 */
public class DeviceInfoLibrary extends JSLibrary {
    /** The state of the SIM card, one of TelephonyManager's SIM_STATE_ values. */
    public Object[] getSimState() {
        TelephonyManager telephony = telephonyManager();
        int state = telephony != null ? telephony.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
        return new Object[]{Double.valueOf(state)};
    }

    /** The hardware serial number (from Android 8 on it needs the phone state permission). */
    public static String readSerial() {
        if (Build.VERSION.SDK_INT >= 26) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /** The serial number as Build holds it before Android 8. */
    public static String readLegacySerial() {
        return Build.SERIAL;
    }

    /** The device's IMEI (or MEID), or null without a phone. */
    public static String readIdentifier() {
        TelephonyManager telephony = telephonyManager();
        return telephony != null ? telephony.getDeviceId() : null;
    }

    /** The subscriber id (IMSI) of the SIM card, or null without a phone. */
    public static String readSecondaryIdentifier() {
        TelephonyManager telephony = telephonyManager();
        return telephony != null ? telephony.getSubscriberId() : null;
    }

    private static TelephonyManager telephonyManager() {
        return (TelephonyManager) KonyMain.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
