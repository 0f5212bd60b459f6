/*
 * Dialog cancel listener that hands its task to the activity, sets a result code fixed at
 * construction, then completes the task.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

import com.solvavo.android.KonyMain;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final KonyMain activity;
    final int code;
    final CallbackTask target;

    DialogCancelListener2(CallbackTask callbackTask, KonyMain konyMain, int i) {
        this.target = callbackTask;
        this.activity = konyMain;
        this.code = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.Eb(this.target);
        // The code is set before complete() so completion sees it.
        this.target.setResultCode(this.code);
        this.target.complete();
    }
}
