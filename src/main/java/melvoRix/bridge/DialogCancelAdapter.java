/*
 * Forwards a dialog cancel to the owning calendar's event handler when one is set.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogCancelAdapter implements DialogInterface.OnCancelListener {

	final PopupGridCalendar owner;

	DialogCancelAdapter(PopupGridCalendar owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A null handler makes the cancel a no-op.
		if (PopupGridCalendar.getEventHandler(owner) != null) {
			PopupGridCalendar.getEventHandler(owner).onCancel();
		}
	}
}
