package melvoRix.bridge;

import com.solvavo.js.debug.DebuggerWaitControl;

/** Shows the debugger's port dialog on the main loop. */
public class swipeEnabled implements Runnable {
    @Override
    public void run() {
        DebuggerWaitControl.showConnectDialog();
    }
}
