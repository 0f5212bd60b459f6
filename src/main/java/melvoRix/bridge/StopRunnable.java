/*
 * Runnable that calls markForeground on the config flags of its StopTarget.
 */
package melvoRix.bridge;

class StopRunnable implements Runnable {
    final StopTarget owner;

    StopRunnable(StopTarget target) {
        this.owner = target;
    }

    @Override
    public void run() {
        this.owner.configFlags.markForeground();
    }
}
