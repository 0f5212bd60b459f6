/*
 * Worker thread that owns a static queue of SqlExecutor entries, shared by all instances. One
 * branch enqueues an executor and counts closes. On every tenth enqueue it hands the executor's
 * executor to a KonyMain helper and asks the VM to collect garbage. Another branch pops the queue
 * and returns null when it is empty. The run branch drains the queue, waits on aborted entries and
 * finishes the others.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

class PendingTaskWorker extends Thread {
    private static Queue<SqlExecutor> queue = new LinkedList<>();

    @Override
    public void run() {
        invokeInternal(432111);
    }

    private Object invokeInternal(int nCounter, Object... args) {
        // Picks the branch from the counter modulo a key-derived value; each public method passes
        // its own counter.
        switch (nCounter % (LazyKeyHolder.getKey() ^ 831006419)) {
            case 1:
                SqlExecutor database = (SqlExecutor) args[0];
                synchronized (this) {
                    SqlDatabaseManager.closeCount++;
                    // The count resets after each trigger. For example, enqueues 1 to 9 only
                    // queue; the 10th also runs the cleanup and sets the count back to 0.
                    if (SqlDatabaseManager.closeCount % 10 == 0) {
                        KonyMain.fz().apz(database.executor);
                        System.gc();
                        SqlDatabaseManager.closeCount = 0;
                    }
                    queue.add(database);
                }
                return null;
            case 2:
                try {
                    // Catching NoSuchElementException turns an empty queue into a null result,
                    // which stops the drain loop.
                    return queue.remove();
                } catch (NoSuchElementException e) {
                    return null;
                }
            case 4246:
                // One-element array so the runnable built below can read and update the current
                // entry.
                SqlExecutor[] databases = {nextTask()};
                while (databases[0] != null) {
                    if (databases[0].isAborted()) {
                        // For an aborted entry, the barrier runs on the executor's own thread, and
                        // this thread blocks until it has run.
                        SignalingRunnable barrier = new SignalingRunnable(new DispatchRunnable2(this, databases));
                        databases[0].executor.submit(barrier);
                        barrier.await();
                    } else {
                        databases[0].finish();
                    }
                    synchronized (this) {
                        // The next entry is taken while holding the same lock that enqueue takes.
                        databases[0] = nextTask();
                    }
                }
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int nCounter, Object... args) {
        return invokeInternal(nCounter, args);
    }

    /**
     * Synchronized on this worker, so the close count and the add happen together.
     */
    public synchronized void enqueue(SqlExecutor az2) {
        invokeInternal(185581, az2);
    }

    public SqlExecutor nextTask() {
        return (SqlExecutor) invokeInternal(335077);
    }
}
