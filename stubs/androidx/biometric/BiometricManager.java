// Stand-in for androidx.biometric.BiometricManager: asks the framework BiometricManager whether
// biometric authentication can be used now (same status codes as the library).
package androidx.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricManager.Authenticators;

public class BiometricManager {
    private static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private final android.hardware.biometrics.BiometricManager platform;

    private BiometricManager(Context context) {
        platform = context.getSystemService(android.hardware.biometrics.BiometricManager.class);
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    @Deprecated
    public int canAuthenticate() {
        if (platform == null) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return platform.canAuthenticate(Authenticators.BIOMETRIC_WEAK);
    }
}
