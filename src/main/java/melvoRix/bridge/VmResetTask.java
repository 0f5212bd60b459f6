/*
 * Resets the JavaScript VM in a fixed order. It stops and clears any debug agent, disposes the
 * context for the registered libraries, and drops queued VM messages. It then refreshes path
 * markers and restarts the VM, attaching a new debug agent only when paths are ready and the app
 * type is 3. Finally it marks the VM not started and, for app type 0, clears the three directory
 * flags.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.JSDebugAgent;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

class VmResetTask implements Runnable {
   final StartupTask owner;

   VmResetTask(StartupTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if (AppPaths.getDebugAgent() != null) {
         AppPaths.getDebugAgent().stop();
         AppPaths.setDebugAgent(null);
      }

      KonyJSVM.disposeContext(JSLibraryRegistry.getLibraries());
      // What 1 and 7 are the messages the handler forwards to the VM, so dropping them keeps
      // queued calls from reaching the context being replaced.
      KonyMain.uz().removeMessages(1);
      KonyMain.uz().removeMessages(7);
      System.gc();
      AppPaths.refreshMarkers();
      if (AppPaths.isReady() && KonyMain.getAppType() == 3) {
         AppPaths.setDebugAgent(new JSDebugAgent(AppPaths.getPathIndex()));
      }

      ((KonyJavaScriptVM)KonyMain.fz()).myz(AppPaths.getPathIndex(), AppPaths.getDebugAgent());
      AppPaths.setStarted(false);
      if (KonyMain.getAppType() == 0) {
         AppPaths.hasDataDir = false;
         AppPaths.hasLibDir = false;
         AppPaths.hasCacheDir = false;
      }
   }
}
