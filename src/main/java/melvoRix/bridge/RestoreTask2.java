/*
 * Restores the owning widget's Owner, but only when Fz equals LuaWidget.KONY_WIDGET_RESTORE at run
 * time.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class RestoreTask2 implements Runnable
{
	RestoreTask2(FlexWidget2 opt)
	{
		Owner = opt;
	}

	@Override
	public void run()
	{
		if(LuaWidget.KONY_WIDGET_RESTORE == ((LuaWidget) Owner).Fz)
			Owner.Owner.restore();
	}

	final FlexWidget2 Owner;
}
