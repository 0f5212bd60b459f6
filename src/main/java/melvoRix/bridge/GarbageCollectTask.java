package melvoRix.bridge;

import com.solvavo.vmintf.KonyJavaScriptVM;

public class GarbageCollectTask implements Runnable {

    final KonyJavaScriptVM vm;

    public GarbageCollectTask(KonyJavaScriptVM vm) {
        this.vm = vm;
    }

    private Object dispatch(int marker, Object... args) {
        if (marker % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        vm.v8GC();
        System.gc();
        return null;
    }

    public Object invoke(int marker, Object... args) {
        return dispatch(marker, args);
    }

    @Override
    public void run() {
        dispatch(390871);
    }
}
