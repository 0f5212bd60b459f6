/*
 * Looks up a system service by its class on the given activity; the platform returns null for an
 * unsupported class.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public final class SystemServices {
    public static Object getSystemService(KonyMain konyMain, Class serviceClass) {
        return konyMain.getSystemService(serviceClass);
    }
}
