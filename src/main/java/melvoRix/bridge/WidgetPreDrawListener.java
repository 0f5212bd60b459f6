package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WidgetPending widgetHolder;

    WidgetPreDrawListener(WidgetPending widgetHolder) {
        this.widgetHolder = widgetHolder;
    }

    @Override
    public boolean onPreDraw() {
        if (((LuaWidget)this.widgetHolder.widget).Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return false;
        }
        this.widgetHolder.renderer.setAnimationNow((LuaTable)this.widgetHolder.table, null);
        this.widgetHolder.widget.zb.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
