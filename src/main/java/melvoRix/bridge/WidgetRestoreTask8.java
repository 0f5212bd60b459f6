package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * Restores the given widget, but only while the target is still in the restore state.
 */
class WidgetRestoreTask8 implements Runnable {

	final FlexWidget target;
	final LuaWidget widget;
	final Object payload;
	final int code;

	WidgetRestoreTask8(FlexWidget target, LuaWidget widget, Object payload, int code) {
		this.target = target;
		this.widget = widget;
		this.payload = payload;
		this.code = code;
	}

	@Override
	public void run() {
		if (((LuaWidget) target).widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			this.target.restoreWidget(this.widget, this.payload, this.code);
		}
	}
}
