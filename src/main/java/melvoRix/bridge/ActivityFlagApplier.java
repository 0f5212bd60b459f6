package melvoRix.bridge;

import android.app.Activity;
import android.view.Window;

import com.solvavo.android.KonyMain;

/**
 * Gives the current activity's status bar the color, with the window drawing the system bar
 * backgrounds.
 */
class ActivityFlagApplier implements Runnable {
    final int color;

    ActivityFlagApplier(int color) {
        this.color = color;
    }

    @Override
    public void run() {
        Activity ctx = KonyMain.getActContext();
        if (ctx != null) {
            Window win = ctx.getWindow();
            if (win != null) {
                win.addFlags(Integer.MIN_VALUE);
                win.setStatusBarColor(color);
            }
        }
    }
}
