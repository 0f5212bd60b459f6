/*
 * On dialog dismissal, requests a fresh layout of the container that AutomationView.containerOf
 * finds for the owner of the stored list box listener.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ListBoxClickListener owner;

    DialogDismissListener(ListBoxClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AutomationView.containerOf(this.owner.owner).requestLayout();
    }
}
