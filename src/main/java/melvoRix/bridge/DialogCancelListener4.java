/*
 * Reports a dialog cancel to the builder's listener: onToggle(false) when buttonType is 2,
 * onToggle(true) for any other type, and nothing when no listener is set.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogCancelListener4 implements DialogInterface.OnCancelListener {
	final DialogBuilder dialogHolder;

	DialogCancelListener4(DialogBuilder builder) {
		this.dialogHolder = builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.dialogHolder.listener != null) {
			if (this.dialogHolder.buttonType == 2) {
				this.dialogHolder.listener.onToggle(false);
			} else {
				this.dialogHolder.listener.onToggle(true);
			}

		}
	}
}
