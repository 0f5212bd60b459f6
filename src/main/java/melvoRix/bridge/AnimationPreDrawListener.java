/*
 * Before a draw pass, starts the owning refresh task's animation on its widget unless the widget's
 * Fz equals the BACKUP constant, and unregisters itself once Fz equals the RESTORE constant.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class AnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    final WidgetRefreshTask2 owner;

    AnimationPreDrawListener(WidgetRefreshTask2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        if (((LuaWidget) owner.widget).Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return false;
        }
        owner.widget.setAnimationNow((LuaTable) owner.data, new AnimationEndListener3( this));
        if (((LuaWidget) owner.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            owner.widget.getWidget().getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning false cancels the current draw pass in every branch.
        return false;
    }
}
