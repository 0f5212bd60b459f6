/*
 * Click listener that dismisses the clicked dialog, for any button value passed as which.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final AlertDialogHost host;
    DialogDismissListener2(AlertDialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
