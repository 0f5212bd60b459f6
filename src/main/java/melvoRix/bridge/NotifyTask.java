/*
 * Wakes one thread waiting on the shared widget lock, but only when the call's code leaves 4246
 * modulo the keyed divisor; otherwise it does nothing.
 */
package melvoRix.bridge;

class NotifyTask implements Runnable {
    private Object dispatchLocked(int code, Object... args) {
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            WidgetBridge.getLock().notify();
        }
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return dispatchLocked(i, args);
    }

    @Override // java.lang.Runnable
    public void run() {
        dispatchLocked(282616);
    }
}
