/*
 * Calls the function named "userReporter." plus the first argument, found through
 * KonyMain.fz().Hqz, with the remaining arguments.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class UserReporterTask implements Runnable {

   final DebugLibrary reporter;
   final Object[] args;

   UserReporterTask(DebugLibrary dl, Object[] args) {
      this.reporter = dl;
      this.args = args;
   }

   @Override
   public void run() {
      try {
         // For example, {"send", x, y} calls userReporter.send with {x, y}; an empty array throws
         // here and is caught below.
         Object[] args = new Object[this.args.length - 1];
         System.arraycopy(this.args, 1, args, 0, this.args.length - 1);
         Function call = KonyMain.fz().Hqz("userReporter." + (String)this.args[0]);
         call.callFunction(call.getJSCallback(), args, 0L);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
