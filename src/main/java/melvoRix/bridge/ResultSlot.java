/*
 * Stores a permission result and wakes one thread waiting on this object's monitor.
 */
package melvoRix.bridge;

class ResultSlot implements PermissionCallback {
    /**
     * MIN_VALUE marks that no result has arrived yet.
     */
    int result = Integer.MIN_VALUE;

    @Override
    public void onResult(int r) {
        synchronized (this) {
            synchronized (this) {
                result = r;
                notify();
            }
        }
    }
}
