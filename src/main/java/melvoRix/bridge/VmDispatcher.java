/*
 * A Runnable that calls the VM's myz(0, null) once, only when the dispatch key passes a modulus
 * check against LazyKeyHolder's key. run() uses a fixed key and invoke forwards any key.
 */
package melvoRix.bridge;

import com.solvavo.vmintf.KonyJavaScriptVM;

public class VmDispatcher implements Runnable {
    final KonyJavaScriptVM vm;

    public VmDispatcher(KonyJavaScriptVM vm)
    {
        this.vm = vm;
    }

    private Object dispatch(int rk, Object... args)
    {
		for (;rk % (LazyKeyHolder.getKey() ^ 0x318826d3) == 4246;) {
    		vm.myz(0, null);
			break;
		}


        return null;
    }

    public Object invoke(int k, Object... args)
    {
        return dispatch(k, args);
    }

    @Override
    public void run()
    {
        dispatch(287771);
    }
}
