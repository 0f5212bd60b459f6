/*
 * Runnable whose run() only calls ReflectiveInvoker.showStatusText().
 */
package melvoRix.bridge;

public final class WorkerRunnable implements Runnable {
    @Override  // java.lang.Runnable
    public final void run() {
        ReflectiveInvoker.showStatusText();
    }
}
