/*
 * Runnable that closes the options menu of the activity returned by KonyMain.getActContext. It
 * does nothing when no activity is returned.
 */
package melvoRix.bridge;

import android.app.Activity;

import com.solvavo.android.KonyMain;

public class OptionsMenuCloser implements Runnable {
    final KonyMain main;

    public OptionsMenuCloser(KonyMain main) {
        this.main = main;
    }


    public Object invoke(int dummy, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        Activity context = KonyMain.getActContext();
        if (context != null) {
            context.closeOptionsMenu();
        }
    }
}
