/*
 * Runnable that calls a stored VM function with the label and the table as its two positional
 * arguments. It logs one line before the call, and if the call throws any Exception it logs the
 * stack trace instead of letting the exception escape run.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.reactNative.bridge.KonyReactNativeModule;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

public class CallbackRunnable5 implements Runnable {

    final KonyReactNativeModule module;
    final Function function;
    final String label;
    final LuaTable table;

    public CallbackRunnable5(KonyReactNativeModule module,Function function,String label,LuaTable table) {
        this.module = module;
        this.function = function;
        this.label=label;
        this.table=table;
    }
    @Override
    public void run() {
        try {
            KonyApplication.rz().Wcz(0,KonyReactNativeModule.TAG,"Calling registered kony callback from reactnative ");
            function.execute(new Object[]{label,table});
        }catch(Exception e){
            KonyApplication.rz().Wcz(2,KonyReactNativeModule.TAG,Log.getStackTraceString(e));
        }

    }
}
