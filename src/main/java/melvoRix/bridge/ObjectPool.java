package melvoRix.bridge;

import java.util.ArrayList;

/**
 * Keeps run tasks for reuse: release() recycles a task and keeps it, acquire() hands a kept one out
 * again, or null when none is kept. Tasks are obtained on any thread and released on the one that
 * runs them.
 */
public class ObjectPool {
    private static final int MAX_SIZE = 10;
    private final ArrayList<PooledTask> tasks = new ArrayList<PooledTask>();

    public synchronized PooledTask acquire() {
        int size = this.tasks.size();
        return size == 0 ? null : this.tasks.remove(size - 1);
    }

    public synchronized void release(PooledTask task) {
        task.recycle();
        if (this.tasks.size() < MAX_SIZE && !this.tasks.contains(task)) {
            this.tasks.add(task);
        }
    }
}
