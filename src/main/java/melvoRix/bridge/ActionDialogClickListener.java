/*
 * Handles clicks in an option dialog, passing right-icon clicks to the map renderer before the
 * dialog closes.
 */
package melvoRix.bridge;

import android.view.View;

class ActionDialogClickListener implements View.OnClickListener {

	private final OptionDialog dialog;

	ActionDialogClickListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the right icon, and only with a renderer present, forwards the selected item; every
		// click dismisses the dialog.
		if (v == dialog.rightIcon && ((AbstractMapView) this.dialog.host).renderer != null) {
			((AbstractMapView) dialog.host).renderer.onCalloutClick(HuaweiMapWidget.getSelectedItem(dialog.host));
		}
		dialog.dismiss();
	}
}
