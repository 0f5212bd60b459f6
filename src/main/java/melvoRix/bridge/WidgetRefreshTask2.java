/*
 * Refreshes a LuaWidget when run. A widget in the KONY_WIDGET_BACKUP state is skipped entirely.
 * Otherwise the widget is made visible if the flag is true, an AnimationPreDrawListener is
 * registered on its view, and a layout is requested when the widget is in the KONY_WIDGET_RESTORE
 * state.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

public class WidgetRefreshTask2 implements Runnable {
    final LuaWidget widget;
    final boolean visible;
    final Object data;

    public WidgetRefreshTask2(LuaWidget luaWidget, boolean visible, Object obj) {
        this.widget = luaWidget;
        this.visible = visible;
        this.data = obj;
    }

    @Override
    public void run() {
        if (this.widget.Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return;
        }

        // A false flag never hides the widget; it leaves visibility unchanged.
        if (this.visible) {
            this.widget.setVisibility(this.visible);
        }
        this.widget.getWidget().getViewTreeObserver().addOnPreDrawListener(new AnimationPreDrawListener(this));
        final int state = this.widget.Fz;
        final int restoreState = LuaWidget.KONY_WIDGET_RESTORE;
        if (state == restoreState) {
            this.widget.getWidget().requestLayout();
        }
    }
}
