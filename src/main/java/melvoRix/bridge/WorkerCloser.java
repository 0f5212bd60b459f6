/*
 * Wraps WorkerThread.close in a Runnable, so closing can be posted to any executor or handler.
 */
package melvoRix.bridge;

import com.solvavo.api.worker.WorkerThread;

public class WorkerCloser implements Runnable {
    final WorkerThread thread;

    public WorkerCloser(WorkerThread workerThread) {
        this.thread = workerThread;
    }

    @Override
    public void run() {
        this.thread.close();
    }
}
