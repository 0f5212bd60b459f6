/*
 * Handles uncaught exceptions. It converts the throwable to a LuaError through LuaSupport, then
 * passes both, wrapped in an ErrorReporter together with this handler, to KonyMain.yb.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

class CrashReporter implements Thread.UncaughtExceptionHandler {
   final AppBootstrap2 owner;

   CrashReporter(AppBootstrap2 owner) {
      this.owner = owner;
   }

   public Object dispatch(int selector, Object... args) {
      throw null;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable error) {
      LuaError luaError = LuaSupport.toLuaError(error);
      KonyMain.yb(new ErrorReporter(this, luaError, error));
   }
}
