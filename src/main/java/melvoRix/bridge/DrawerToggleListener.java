/*
 * Handles navigation-icon clicks for the activity's form: it toggles the drawer when the drawer
 * can open and its indicator is enabled, and otherwise hands the click to the form's navigation
 * handler.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;

public class DrawerToggleListener implements View.OnClickListener {
	final KonyMain activity;

	public DrawerToggleListener(KonyMain activity) {
		this.activity = activity;
	}

	public Object invoke(int cond, Object... args) {
		throw null;
	}

	@Override
	public void onClick(View v) {
		if (KonyMain.getFormController(this.activity) != null && KonyMain.getFormController(this.activity).isDrawerOpenable() && this.activity.getDrawerToggle().isDrawerIndicatorEnabled()) {
			if (KonyMain.getFormController(this.activity).isDrawerOpen()) {
				KonyMain.getFormController(this.activity).closeDrawer();
			} else {
				KonyMain.getFormController(this.activity).openDrawer();
			}
		}

		// This check is separate from the toggle above, so an openable drawer with its indicator
		// disabled triggers neither action, and a null controller skips both.
		if (KonyMain.getFormController(this.activity) != null && !KonyMain.getFormController(this.activity).isDrawerOpenable()) {
			KonyMain.getFormController(this.activity).handleNavigationClick();
		}

	}
}
