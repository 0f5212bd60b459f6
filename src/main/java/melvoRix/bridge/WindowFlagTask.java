/*
 * Runnable that adds the Integer.MIN_VALUE window flag and then hands the stored value to
 * NavigationBarHelper.setNavigationBarColor. It does this only when the current activity and its
 * window both exist; otherwise it does nothing.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.view.Window;

import com.solvavo.android.KonyMain;

class WindowFlagTask implements Runnable {
    final int flags;

    WindowFlagTask(int flags) {
        this.flags = flags;
    }

    @Override
    public void run() {
        Activity ctx = KonyMain.getActContext();
        if (ctx != null) {
            Window win = ctx.getWindow();
            if (win != null) {
                win.addFlags(Integer.MIN_VALUE);
                NavigationBarHelper.setNavigationBarColor(win, flags);
            }
        }
    }
}
