/*
 * Relays animator events for a widget to its script callbacks and to an optional Java
 * AnimationListener. The animation table's callbacks subtable supplies started and ended
 * functions; each is sent as a message with what set to 1 and the widget in a Bundle under key0
 * through KonyMain.uz(), but only while the widget's Fz equals KONY_WIDGET_RESTORE. Cancel and
 * repeat are ignored.
 */
package melvoRix.bridge;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

public class WidgetAnimationListener implements Animator.AnimatorListener {

	final LuaWidget widget;
	final LuaTable animationTable;
	final AnimationListener animationListener;

	public WidgetAnimationListener(LuaWidget widget, AnimationListener animationListener, LuaTable callback) {
		this.widget = widget;
		this.animationListener = animationListener;
		this.animationTable = callback;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Object k;
		Object q = this.animationTable.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);
		// A missing callbacks subtable or ended entry, whether nil or null, skips the script
		// message; a callbacks value that is not a table fails the cast.
		if (q != LuaNil.nil) {
			k = ((LuaTable) q).getTable(LuaWidget.ATTR_WIDGET_ANIM_ENDED);
		} else {
			k = null;
		}
		if (k != null && k != LuaNil.nil) {
			if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = k;
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("key0", this.widget);
				msg.setData(bundle);
				KonyMain.uz().sendMessage(msg);
			}
		}
		// The WidgetRestoreTask post and the Java listener call happen whether or not a script
		// callback exists.
		this.widget.getWidget().post(new WidgetRestoreTask(this));
		if (null != this.animationListener) {
			this.animationListener.onAnimationEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// At start the Java listener is told first, the reverse of onAnimationEnd, where it is
		// told last.
		if (null != this.animationListener) {
			this.animationListener.onAnimationStart();
		}
		Object callbacks = this.animationTable.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);
		Object callback;
		if (callbacks != LuaNil.nil) {
			callback = ((LuaTable) callbacks).getTable(LuaWidget.ATTR_WIDGET_ANIM_STARTED);
		} else {
			callback = null;
		}
		if (callback != null && callback != LuaNil.nil) {
			if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = callback;
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("key0", this.widget);
				msg.setData(bundle);
				KonyMain.uz().sendMessage(msg);
			}
		}
	}
}
