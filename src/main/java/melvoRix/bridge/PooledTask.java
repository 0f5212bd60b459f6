package melvoRix.bridge;

/**
 * A task that is taken from a pool, run once and handed back: recycle() drops what the task held
 * so that the pool can give it out again.
 */
public abstract class PooledTask implements Runnable {

    /** Clears the task's references before it goes back to its pool. */
    public abstract void recycle();

    @Override
    public abstract void run();
}
