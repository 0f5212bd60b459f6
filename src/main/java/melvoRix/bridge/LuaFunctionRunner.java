/*
 * Runnable that executes a script Function, passing the elements of the target's list as arguments
 * when the target is a LuaTable. Both run and dispatch go through dispatchRun. dispatchRun acts
 * only when the request code modulo a key-derived divisor equals 4246; otherwise it returns null
 * without executing.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class LuaFunctionRunner implements Runnable {
    final Object target;
    final Function function;

    LuaFunctionRunner(Object target, Function function) {
        this.target = target;
        this.function = function;
    }

    private Object dispatchRun(int requestCode, Object... args) {
        if (requestCode % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        try {
            Object luaParams = this.target;
            Object[] params = null;
            // Any other target, including null, leaves params null, so the function receives null
            // rather than an empty array.
            if (!(luaParams == null || luaParams == null || !(luaParams instanceof LuaTable))) {
                params = ((LuaTable) luaParams).list.toArray();
            }
            this.function.execute(params);
        } catch (Exception ex) {
            // Failures are reported with their stack trace text rather than thrown, so run never
            // propagates an exception from the function.
            KonyApplication.rz().Wcz(2, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1bb1)), Log.getStackTraceString(ex));
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return dispatchRun(i, objArr);
    }

    @Override
    public void run() {
        dispatchRun(55796);
    }
}
