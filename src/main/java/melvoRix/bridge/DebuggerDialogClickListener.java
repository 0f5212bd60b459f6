/*
 * Dialog button handler that marks the debugger wait as cancelled, dismisses the dialog, then
 * calls the wait callback's onComplete, so the cancelled flag is already set when onComplete runs.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.js.debug.DebuggerWaitControl;

public class DebuggerDialogClickListener implements DialogInterface.OnClickListener {
	public DebuggerDialogClickListener() {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DebuggerWaitControl.setCancelled(true);
		dialog.dismiss();
		DebuggerWaitControl.callback.onComplete();
	}
}
