/*
 * Permission callback whose onResult passes the result code and the stored telephony manager to
 * NetworkLibrary2.notifyNetworkType; onResult does not read the stored network reference.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

class TelephonyPermissionCallback implements PermissionCallback {
    final NetworkLibrary2 network;
    final TelephonyManager telephonyManager;

    TelephonyPermissionCallback(NetworkLibrary2 network, TelephonyManager telephonyManager) {
        this.network = network;
        this.telephonyManager = telephonyManager;
    }

    public Object dispatch(int n, Object ... objectArray) {
        // throw null raises a NullPointerException on every call.
        throw null;
    }

    @Override
    public void onResult(int n) {
        NetworkLibrary2.notifyNetworkType(n, this.telephonyManager);
    }
}
