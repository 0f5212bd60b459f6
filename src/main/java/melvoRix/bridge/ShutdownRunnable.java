/*
 * When run, refreshes AnimationHelper for KonyMain.Vo. dispatch throws a NullPointerException on
 * every call.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class ShutdownRunnable implements Runnable {

    public ShutdownRunnable() {
    }

    public Object dispatch(int i, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        AnimationHelper.refreshFor(KonyMain.Vo);
    }
}
