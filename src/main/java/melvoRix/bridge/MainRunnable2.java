/*
 * Runnable holding a KonyMain instance; running it calls that instance's Xj method on whichever
 * thread executes it.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class MainRunnable2 implements Runnable {
    final KonyMain main;

    public MainRunnable2(KonyMain main) {
        this.main = main;
    }

    public Object dispatch(int i, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        this.main.Xj();
    }
}
