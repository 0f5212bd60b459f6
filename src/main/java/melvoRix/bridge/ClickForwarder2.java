/*
 * Forwards every click on the attached view to reset2 on the given CalendarField.
 */
package melvoRix.bridge;

import android.view.View;

class ClickForwarder2 implements View.OnClickListener
{
	ClickForwarder2(CalendarField opt)
	{
		this.target = opt;
	}
	
	@Override
	public void onClick(View view)
	{
		target.reset2();
	}
	
	final CalendarField target;
}
