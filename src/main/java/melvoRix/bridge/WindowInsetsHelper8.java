/*
 * Static wrapper forwarding a system-bars behavior constant to a WindowInsetsController, a class
 * that requires Android API 30 or later.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper8 {
    /**
     * @see WindowInsetsController#setSystemBarsBehavior(int) 
     */
    public static void setSystemBarsBehavior(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsBehavior(i);
    }

}
