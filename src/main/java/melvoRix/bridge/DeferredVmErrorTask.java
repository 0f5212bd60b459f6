/*
 * Captures an error code, message, VM error and silent flag when built and, when run, passes all
 * four unchanged to the bootstrap singleton's showErrorDialog, so showing the dialog can wait
 * until this Runnable is executed.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaError;

public class DeferredVmErrorTask implements Runnable {
   final int errorCode;
   final String message;
   final LuaError error;
   final boolean silent;

   public DeferredVmErrorTask(int errorCode, String message, LuaError error, boolean silent) {
      this.errorCode = errorCode;
      this.message = message;
      this.error = error;
      this.silent = silent;
   }

   @Override
   public void run() {
      AppBootstrap2.getInstance().showErrorDialog(this.errorCode, this.message, this.error, this.silent);
   }
}
