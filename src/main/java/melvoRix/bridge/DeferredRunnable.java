/*
 * Runnable that calls AnimationHelper.runPending each time it is run.
 */
package melvoRix.bridge;

class DeferredRunnable implements Runnable {
    DeferredRunnable() {
    }

    @Override
    public void run() {
        AnimationHelper.runPending();
    }
}
