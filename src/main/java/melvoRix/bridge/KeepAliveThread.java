/*
 * Thread whose run loops forever, sleeping one second on each pass, and never ends by itself.
 */
package melvoRix.bridge;

import android.os.SystemClock;

class KeepAliveThread extends Thread {
    final SleepingThread owner;

    KeepAliveThread(SleepingThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) {
            SystemClock.sleep(1000L);
        }
    }
}
