/*
 * Runnable that tears down an HttpRequest's native side when run. It finishes the request,
 * disposes the owner's persistent KonyJSVM handle and then stores 0L through an owner accessor.
 * Both run and dispatch go through disposeNative, which acts only when its code maps to 4246
 * modulo a divisor derived from the key.
 */
package melvoRix.bridge;

import com.solvavo.vmintf.KonyJSVM;

class PatchTask implements Runnable {
    final HttpRequest owner;

    PatchTask(HttpRequest owner) {
        this.owner = owner;
    }

    private Object disposeNative(int code, Object... args) {
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        HttpRequest.finishRequest(this.owner);
        KonyJSVM.disposePersistent(HttpRequest.access$2100(this.owner));
        HttpRequest.access$1800(this.owner, 0L);
        return null;
    }

    public Object dispatch(int dispatchCode, Object... dispatchArgs) {
        return disposeNative(dispatchCode, dispatchArgs);
    }

    @Override
    public void run() {
        disposeNative(241376, new Object[0]);
    }
}
