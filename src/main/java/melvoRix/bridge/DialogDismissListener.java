package melvoRix.bridge;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogClickListener owner;

    DialogDismissListener(DialogClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ListBoxWidget.getContainer(this.owner.owner).requestLayout();
    }
}
