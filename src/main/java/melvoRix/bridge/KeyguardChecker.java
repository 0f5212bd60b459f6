/*
 * Static helper reporting whether the device is secured by a PIN, pattern or password.
 */
package melvoRix.bridge;

import android.app.KeyguardManager;

public final class KeyguardChecker {
  public static boolean isSecure(KeyguardManager manager) {
    return manager.isDeviceSecure();
  }
}
