/*
 * Click listener that calls reset2 on the held calendar field for every click, whichever view
 * fired it.
 */
package melvoRix.bridge;

import android.view.View;

class ClickRelay implements View.OnClickListener {
	final CalendarField target;

	ClickRelay(CalendarField basefieldview) {
		target = basefieldview;
	}

	@Override
	public void onClick(View view) {
		target.reset2();
	}
}
