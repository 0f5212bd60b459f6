package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.js.debug.DebuggerWaitControl;

/** Cancelling the debugger's port dialog cancels the wait for the debugger. */
public class ConnectCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        DebuggerWaitControl.callback.onCancel();
    }
}
