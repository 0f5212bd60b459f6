/*
 * On each scroll, passes every widget in the owner's trackedWidgets list, by index, to
 * raiseWidgetScrollLocationOnScreen.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetScrollCallback implements ScrollCallback {
	final WidgetController owner;

	WidgetScrollCallback(WidgetController wc) {
		this.owner = wc;
	}

	@Override
	public void onScroll() {
		// The size is read once, before the loop starts.
		int size = this.owner.trackedWidgets.size();
		for (int i = 0; i < size; i++) {
			LuaWidget loc = this.owner.trackedWidgets.get(i);
			this.owner.raiseWidgetScrollLocationOnScreen(loc);
		}

	}
}
