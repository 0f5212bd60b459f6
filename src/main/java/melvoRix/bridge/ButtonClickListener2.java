/*
 * Handles button clicks: it reports a touch event and, when the widget holds a callback under
 * ButtonWidget.CLICK_KEY, wraps it in a Message sent through KonyMain.uz().
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class ButtonClickListener2  implements View.OnClickListener {
	
	ButtonClickListener2(
			ButtonWidget opt) {
		this.Owner = opt;
	}

	@Override
	public void onClick(View view)
	{
		Owner.reportUIEvent("Touch", "Button_Click");
		LuaTable table=null;
		if(null != ((LuaWidget)Owner).Zz)
		{
			table = ((LuaWidget)Owner).Zz.createTable(view, ((LuaWidget)Owner).Uz,true);
		}
		Object object = Owner.getTable(ButtonWidget.CLICK_KEY);
		// Haptic feedback runs for any non-nil value, but only a Function is posted.
		if(object!=LuaNil.nil)
		{
			if(Owner.enableHapticFeedback && null != ((LuaWidget)Owner).Qz)
				((LuaWidget)Owner).Qz.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			if(object instanceof Function)
			{
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = object;
				
				Bundle bdl = new Bundle(3);
				bdl.putSerializable("key0", Owner);
				// key1 is left out when Zz was null and no table was created.
				if(null != table)
					bdl.putSerializable("key1", table);
				bdl.putSerializable("DropMultipleTaps", true);
				msg.setData(bdl);
				
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(msg);
			}
		}
	}
	
	final ButtonWidget Owner;	
}
