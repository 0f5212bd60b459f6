/*
 * Simulates a hardware back press on the current activity context when a selector passes a
 * key-derived check, then wakes whichever thread waits on the shared pending-result object.
 */
package melvoRix.bridge;

import android.view.KeyEvent;

import com.solvavo.android.KonyMain;

class BackKeyRunnable implements Runnable {
    // Only the matching selector sends a back key press and wakes the thread waiting on the lock.
    private Object sendBackKey(int selector, Object... args) {
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) == 4246) {
            // The pending-result object's monitor must be held here, or the notify call below
            // would throw IllegalMonitorStateException.
            synchronized (KonyBridge.getPendingResult()) {
                KonyMain.getActContext().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                KonyMain.getActContext().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                KonyBridge.getPendingResult().notify();
                return null;
            }
        }

        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return this.sendBackKey(selector, args);
    }

    @Override
    public void run() {
        // A fixed selector is passed, so run acts only if this value passes the check above.
        this.sendBackKey(184671, new Object[0]);
    }
}
