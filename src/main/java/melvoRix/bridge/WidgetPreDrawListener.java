/*
 * Pre-draw hook that applies a pending widget animation just before the owner's view draws, then
 * detaches itself.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AnimationTask widgetHolder;

    WidgetPreDrawListener(AnimationTask widgetHolder) {
        this.widgetHolder = widgetHolder;
    }

    @Override
    public boolean onPreDraw() {
        // While Fz equals KONY_WIDGET_BACKUP the method returns before removal, so the listener
        // stays registered and retries on the next pre-draw pass.
        if (((LuaWidget)this.widgetHolder.owner).Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return false;
        }
        this.widgetHolder.widget.setAnimationNow((LuaTable)this.widgetHolder.table, null);
        this.widgetHolder.owner.zb.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false on both paths cancels the current drawing pass.
        return false;
    }
}
