/*
 * Runnable wrapper that calls DebuggerWaitControl.hide when run, so the hide can be posted or
 * scheduled.
 */
package melvoRix.bridge;

import com.solvavo.js.debug.DebuggerWaitControl;

class HideDebuggerTask implements Runnable {
   final DebugOwner owner;

   HideDebuggerTask(DebugOwner instance) {
      this.owner = instance;
   }

   @Override
   public void run() {
      DebuggerWaitControl.hide();
   }
}
