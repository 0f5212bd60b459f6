/*
 * Runnable that restores the widget's controller only if the widget's Fz field equals
 * LuaWidget.KONY_WIDGET_RESTORE when the task runs.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask4 implements Runnable {
	final AnimationHelper target;

	WidgetRestoreTask4(AnimationHelper animationHelper) {
		this.target = animationHelper;
	}

	@Override
	public void run() {
		if (((LuaWidget) this.target).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
			this.target.controller.restore();
		}
	}
}
