package melvoRix.bridge;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the list box's dialog: releasing the back key closes the list and gives focus
 * back to the closed widget; other keys go on to the dialog.
 */
class ListBoxKeyListener implements DialogInterface.OnKeyListener {
    final AutomationView owner;

    ListBoxKeyListener(AutomationView listBox) {
        this.owner = listBox;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dialog.dismiss();
        this.owner.focusContainer();
        return true;
    }
}
