/*
 * Asks the V8 VM to collect garbage. run calls notifyGc with 426956, and notifyVmGc is reached
 * only when that value modulo the key-derived divisor equals 4246; otherwise nothing happens and
 * null is returned.
 */
package melvoRix.bridge;

import com.solvavo.vmintf.KonyJavaScriptVM;

/**
 * Runnable that asks the V8 VM to collect garbage.
 *
 */
public class GcRunner implements Runnable {
    final KonyJavaScriptVM vm;

    public GcRunner(KonyJavaScriptVM vm) {
        this.vm = vm;
    }

    private Object notifyGc(int dummy, Object... args) {
        if (dummy % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        this.vm.notifyV8GC();
        return null;
    }

    public Object invoke(int dummy, Object... args) {
        return notifyGc(dummy, args);
    }

    @Override
    public void run() {
        notifyGc(426956);
    }
}
