/*
 * A Runnable that asks the JavaScript VM to notify V8 of garbage collection, but only when the
 * dispatch key passes a modulus check against LazyKeyHolder's key. run() uses a fixed key.
 */
package melvoRix.bridge;

import com.solvavo.vmintf.KonyJavaScriptVM;

public class GcDispatcher implements Runnable {

    final KonyJavaScriptVM vm;

    public GcDispatcher(KonyJavaScriptVM vm)
    {
        this.vm = vm;
    }

    private Object dispatchGc(int rk, Object... args)
    {
		if (rk % (LazyKeyHolder.getKey() ^ 0x318826d3) == 4246) {
	        vm.notifyV8GC();
        }

        return null;
    }

    public Object invoke(int k, Object... args)
    {
        return dispatchGc(k, args);
    }

    @Override
    public void run()
    {
        dispatchGc(246531);
    }
}
