/*
 * On dialog cancel, notifies the shared DebuggerWaitControl callback first, then dismisses the
 * dialog.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.js.debug.DebuggerWaitControl;

public class DebuggerCancelListener2 implements DialogInterface.OnCancelListener{

    @Override
    public void onCancel(DialogInterface dialog) {
        DebuggerWaitControl.callback.onCancel();
        dialog.dismiss();
    }

}
