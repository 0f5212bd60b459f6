/*
 * Runnable that disposes a KonyJSVM persistent handle. run calls release with a fixed selector,
 * and release disposes the handle and zeros it only when the selector passes its check.
 */
package melvoRix.bridge;

import com.solvavo.vmintf.KonyJSVM;

public class PersistentHandleReleaser implements Runnable {
    long persistentHandle;

    public PersistentHandleReleaser(long handle) {
        this.persistentHandle = handle;
    }

    private Object release(int selector, Object... args) {
        // Only the matching selector disposes the handle.
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        KonyJSVM.disposePersistent(this.persistentHandle);
        // Zeroed after disposal so the object no longer holds the disposed handle.
        this.persistentHandle = 0L;
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return release(selector, args);
    }

    @Override
    public void run() {
        release(35176);
    }
}
