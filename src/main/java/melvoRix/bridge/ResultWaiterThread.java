/*
 * Thread that, once past the code check against LazyKeyHolder's key, stores ExitHandler.resolve of
 * the source arguments in result[0] and then notifies ExitHandler's lock.
 */
package melvoRix.bridge;

class ResultWaiterThread extends Thread {
    final Object[] result;
    final Object[] source;

    ResultWaiterThread(Object[] resultHolder, Object[] sourceArgs) {
        this.result = resultHolder;
        this.source = sourceArgs;
    }

    private Object notifyResult(int code, Object... args) {
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        // The result is written before the notify, so a thread woken from the lock finds result[0]
        // already filled.
        this.result[0] = ExitHandler.resolve(this.source);
        synchronized (ExitHandler.getLock()) {
            ExitHandler.getLock().notify();
        }
        return null;
    }

    public Object callWithArgs(int code, Object... args) {
        return this.notifyResult(code, args);
    }

    @Override
    public void run() {
        this.notifyResult(194981);
    }
}
