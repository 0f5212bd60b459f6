/*
 * Runnable that calls the Function returned by AnimationHelper for the executor's owner, passing
 * the owner as the only argument. Any failure is logged. A LuaError is rethrown as is; any other
 * exception is wrapped in a LuaError with code 605.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;

class FunctionRunTask implements Runnable {
    final FunctionExecutor executor;

    @Override
    public void run() {
        try {
            ((Function) AnimationHelper.getDeviceMenuCallback(this.executor.owner)).execute(new Object[]{this.executor.owner});
        } catch (Exception exception) {
            KonyApplication.rz().Wcz(0, "", "" + exception.getMessage());
            if (exception instanceof LuaError) {
                throw (LuaError) exception;
            }
            throw new LuaError("Error in form OnDeviceMenuClick. " + exception.getMessage(), 605);
        }
    }

    FunctionRunTask(FunctionExecutor luaFunctionExecutor) {
        this.executor = luaFunctionExecutor;
    }
}
