/*
 * On cancel, marks DebuggerWaitControl cancelled, sets KonyMain.Tw to true, dismisses the dialog,
 * then fires the shared callback's onComplete.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.DebuggerWaitControl;

public class DebugCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        DebuggerWaitControl.setCancelled(true);
        KonyMain.Tw = true;
        dialog.dismiss();
        DebuggerWaitControl.callback.onComplete();
    }
}
