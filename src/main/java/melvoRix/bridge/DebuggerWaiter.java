/*
 * Runnable whose run shows the debugger wait alert through DebuggerWaitControl.
 */
package melvoRix.bridge;

import com.solvavo.js.debug.DebuggerWaitControl;

public class DebuggerWaiter implements Runnable {
   @Override
   public void run() {
      DebuggerWaitControl.showWaitingAlert();
   }
}
