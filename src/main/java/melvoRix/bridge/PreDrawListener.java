package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

/**
 * Added by AnimationEndListener2 once an animation has ended on a restored widget: on the next draw
 * it applies the widget's animation table (which now carries the callbacks) and removes itself.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AnimationEndListener2 listener;

    PreDrawListener(AnimationEndListener2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        ViewAnimationState animation = this.listener.animation;
        if (((LuaWidget) animation.widget).Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return false;
        }
        animation.widget.setAnimationNow((LuaTable) animation.table, null);
        animation.widget.zb.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
