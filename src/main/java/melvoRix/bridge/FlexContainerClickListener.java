/*
 * Handles taps on a flex container by reporting the touch, then, when a click handler is set,
 * sending it together with the widget and an optional table through KonyMain.uz() as a message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class FlexContainerClickListener
implements View.OnClickListener {
	final FlexWidget widget;

	FlexContainerClickListener(FlexWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View view) {
		widget.reportUIEvent("Touch", "FlexContainer_onClick");
		// Stays null when Zz is missing, and then key1 is left out of the bundle.
		LuaTable luaTable = null;
		if (((LuaWidget)this.widget).Zz != null) {
			luaTable = ((LuaWidget)this.widget).Zz.createTable(view, ((LuaWidget)this.widget).Uz, true);
		}
		Object object = FlexWidget.getEventHandler(this.widget, FlexWidget.CLICK_EVENT);
		// Any handler other than nil must be a Function, or the cast below throws.
		if (object != LuaNil.nil) {
			if (this.widget.enableHapticFeedback && ((LuaWidget)this.widget).Qz != null) {
				((LuaWidget)this.widget).Qz.performHapticFeedback(0);
			}
			Message message = Message.obtain();
			message.what = 1;
			message.obj = (Function)object;
			Bundle bundle = new Bundle(2);
			bundle.putSerializable("key0", this.widget);
			if (luaTable != null) {
				bundle.putSerializable("key1", luaTable);
			}
			message.setData(bundle);
			KonyMain.uz().sendMessage(message);
		}
	}
}
