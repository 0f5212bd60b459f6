/*
 * Forwards a dialog cancel to the callback registered on the owning CalendarField, and does
 * nothing when that field has no callback.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CalendarField owner;
    
    DialogCancelListener(final CalendarField owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (CalendarField.getCallback(this.owner) != null) {
            CalendarField.getCallback(this.owner).onCancel();
        }
    }
}
