/*
 * Dialog button handler that forwards the click to the debugger wait callback's cancel action and
 * then dismisses the dialog.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.js.debug.DebuggerWaitControl;

public class DebuggerCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DebuggerWaitControl.callback.onCancel();
        dialog.dismiss();
    }
}
