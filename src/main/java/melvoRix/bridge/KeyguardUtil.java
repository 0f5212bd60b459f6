/*
 * Asks KeyguardManager whether the device is secured by a PIN, pattern or password.
 */
package melvoRix.bridge;

import android.app.KeyguardManager;

public final class KeyguardUtil {

    /**
     * 检测当前设备是否有屏幕密码锁
     */
    public static boolean isSecure(KeyguardManager keyguardManager) {
        return keyguardManager.isDeviceSecure();
    }

}
