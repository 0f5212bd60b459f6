/*
 * Relays Android animation start and end events to a widget's Lua callbacks and to an optional
 * Java listener. The Lua functions are looked up in the callbacks table on every event. They are
 * sent as a Message through KonyMain.uz() only when widget.Fz equals KONY_WIDGET_RESTORE. At the
 * end of an animation, the Lua callback is sent before the listener runs, and a WidgetRestoreTask2
 * is posted afterwards. At the start, the listener runs first.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

public class AnimationCallbackListener implements Animation.AnimationListener {
	final LuaWidget widget;
	final AnimationListener listener;
	final LuaTable callbacks;
	
	public AnimationCallbackListener(LuaWidget widget, AnimationListener listener, LuaTable callbacks) {
		this.widget = widget;
		this.listener = listener;
		this.callbacks = callbacks;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		Object animCallbacks = this.callbacks.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);
		// A nil callbacks subtable yields null here, so the check below covers both a missing
		// subtable and a missing function.
		Object onAnimEndFunc = animCallbacks != LuaNil.nil ? ((LuaTable) animCallbacks).getTable(
				LuaWidget.ATTR_WIDGET_ANIM_ENDED) : null;
		
		if ((onAnimEndFunc != null) && (onAnimEndFunc != LuaNil.nil) && widget.Fz == LuaWidget.KONY_WIDGET_RESTORE) {
			Message m = Message.obtain();
			// Each message carries what = 1, the Lua function in obj and the widget under "key0"
			// in its data Bundle.
			m.what = 1;
			m.obj = onAnimEndFunc;
			Bundle b = new Bundle(1);
			b.putSerializable("key0", widget);
			m.setData(b);
			KonyMain.uz().sendMessage(m);
		}
		
		if (listener != null)
			listener.onAnimationEnd();
		
		// View.post queues the task to run later on the view's message queue, after this callback
		// has returned.
		widget.getWidget().post(new WidgetRestoreTask2(this));
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		// Repeats need no handling.
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		if (listener != null)
			listener.onAnimationStart();
		Object animCallbacks = this.callbacks.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);
		Object onAnimStartFunc = animCallbacks != LuaNil.nil ? ((LuaTable) animCallbacks).getTable(
				LuaWidget.ATTR_WIDGET_ANIM_STARTED) : null;
		
		if ((onAnimStartFunc != null) && (onAnimStartFunc != LuaNil.nil) && widget.Fz == LuaWidget.KONY_WIDGET_RESTORE) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = onAnimStartFunc;
			Bundle b = new Bundle(1);
			b.putSerializable("key0", widget);
			m.setData(b);
			KonyMain.uz().sendMessage(m);
		}
	}
}
