/*
 * Passes a system-bar behaviour constant straight to WindowInsetsController.setSystemBarsBehavior,
 * which Android provides from API level 30.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper12 {

    public static void setSystemBarsBehavior(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsBehavior(i);
    }

}
