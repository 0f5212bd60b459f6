/*
 * Releases a JS object's persistent handle in the VM, then zeroes the stored handle.
 */
package melvoRix.bridge;

import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vmintf.KonyJSVM;

class PersistentDisposer implements Runnable {
    final JsBridge jsObject;

    PersistentDisposer(JsBridge jsBridge) {
        this.jsObject = jsBridge;
    }

    @Override
    public void run() {
        KonyJSVM.disposePersistent(((KonyJSObject) this.jsObject).jz);
        ((KonyJSObject) this.jsObject).jz = 0L;
    }
}
