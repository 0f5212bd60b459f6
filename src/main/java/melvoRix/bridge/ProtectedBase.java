package melvoRix.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the runtime's periodic checks. bitSize starts a PeriodicTask that runs the check
 * (runCheck, the subclass's run) after the first delay and then after every second delay, until
 * stopped is set.
 */
public abstract class ProtectedBase implements Runnable {
    final AtomicBoolean stopped = new AtomicBoolean(false);

    public void bitSize(int firstIndex, int secondIndex) {
        Thread thread = new Thread(new PeriodicTask(this, firstIndex, secondIndex));
        thread.setDaemon(true);
        thread.start();
    }

    /** The number of delay steps for the size; a size below one still waits one step. */
    long getDelay(int index) {
        return Math.max(1, index);
    }

    void runCheck() {
        run();
    }

    /** Back to the starting state: the periodic task keeps running. */
    void resetState() {
        stopped.set(false);
    }
}
