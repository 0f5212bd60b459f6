/*
 * Runnable that asks the SessionManager singleton to update when it runs.
 */
package melvoRix.bridge;

class DeferredUpdateTask implements Runnable {
    DeferredUpdateTask() {
    }

    @Override
    public void run() {
        SessionManager.getInstance().update();
    }
}
