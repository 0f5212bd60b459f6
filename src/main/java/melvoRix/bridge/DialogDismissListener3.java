/*
 * A dialog button handler that dismisses the dialog and then reports onToggle(true) to the
 * builder's listener, if one is set, whichever button was pressed.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {
	
	final DialogBuilder builder;
	
	DialogDismissListener3(DialogBuilder arg0) {
		builder = arg0;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (builder.listener != null) {
			builder.listener.onToggle(true);
		}
	}
		
}
