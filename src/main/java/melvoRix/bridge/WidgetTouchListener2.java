/*
 * While KonyUtils.isEnabled is true, it consumes every touch and sends the widget event only on
 * action 0, ACTION_DOWN. Otherwise it returns false so the touch passes on.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;

public class WidgetTouchListener2 implements View.OnTouchListener {
	final LuaWidget widget;
    public WidgetTouchListener2(LuaWidget wb) {
    	this.widget = wb;
    }

    @Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
    	if (KonyUtils.isEnabled()) {
		if (motionEvent.getAction() == 0) {
			this.widget.sendEvent();
		}
		return true;
    	}
		return false;
	}
}
