/*
 * Listens for JavaScript VM script errors and reports those with severity 1 back to the VM under
 * code 605, with a decoded prefix before the message. onScriptError and the public dispatch both
 * go through one keyed handler that reads the message, severity and exception from args in that
 * order.
 */
package melvoRix.bridge;

import com.solvavo.vm.KonyJSException;
import com.solvavo.vmintf.KonyJavaScriptVM;

public class ScriptErrorReporter implements ScriptErrorListener {
    final KonyJavaScriptVM vm;

    public ScriptErrorReporter(KonyJavaScriptVM vm) {
        this.vm = vm;
    }

    private Object dispatchInternal(int action, Object... args) {
        // Any action code whose remainder by the key-derived divisor is not 2937 is ignored and
        // yields null.
        if (action % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2937) {
            return null;
        }
        String msg = (String) args[0];
        int severity = (Integer) args[1];
        KonyJSException ex = (KonyJSException) args[2];
        if (severity == 1) {
            KonyJavaScriptVM.jz(vm).Bqz(605, ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3973)) + msg, null);
        }
        return null;
    }

    public Object dispatch(int action, Object... args) {
        return dispatchInternal(action, args);
    }

    @Override
    public void onScriptError(String s, int i, KonyJSException konyJSException) {
        dispatchInternal(173052, s, i, konyJSException);
    }
}
