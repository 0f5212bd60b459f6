/*
 * Runs a script function with fixed arguments and reports the outcome through one-element arrays
 * shared with the creator: result[0] gets the return value and error[0] any exception. run passes
 * a fixed code, and runFunction acts only when that code modulo a key-derived divisor equals 4246.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

class FunctionTask implements Runnable {
   final SqlExecutor executor;
   final Function fun;
   final Object[] funArgs;
   final Object[][] result;
   final Exception[] error;

   FunctionTask(SqlExecutor executor, Object[][] result, Function fun, Object[] funArgs, Exception[] error) {
      this.executor = executor;
      this.result = result;
      this.fun = fun;
      this.funArgs = funArgs;
      this.error = error;
   }

   private Object runFunction(int code, Object... args) {
      if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      } else {
         try {
            this.result[0] = this.fun.execute(this.funArgs);
         } catch (Exception e) {
            KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
            // The exception is logged with its stack trace and stored instead of thrown, so the
            // caller must check error[0] once the task has run.
            this.error[0] = e;
         }

         return null;
      }
   }

   public Object dispatch(int code, Object... args) {
      return this.runFunction(code, args);
   }

   @Override
   public void run() {
      this.runFunction(313546);
   }
}
