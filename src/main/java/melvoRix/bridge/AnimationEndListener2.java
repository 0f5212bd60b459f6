/*
 * Handles the end of a widget animation. It finishes the widget through
 * WidgetController.finishAnimation and, when a callback table was given, stores it on the
 * animation's Lua table with a delay of 0.0. When the widget's Fz equals KONY_WIDGET_RESTORE, it
 * then registers a PreDrawListener on zb's view tree observer.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class AnimationEndListener2 implements AnimationListener {

    final ViewAnimationState animation;
    final LuaTable animationCallbacks;

    AnimationEndListener2(ViewAnimationState animation, LuaTable animationCallbacks) {
        this.animation = animation;
        this.animationCallbacks = animationCallbacks;
    }

    @Override
    public void onAnimationEnd() {

        WidgetController.finishAnimation(this.animation.widget, this.animation.parent, this.animation.container, this.animation.params);
        LuaTable callbacks = this.animationCallbacks;
        // A null callback table leaves both Lua attributes unchanged.
        if (callbacks != null) {
            ((LuaTable) this.animation.table).setTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS, callbacks);
            ((LuaTable) this.animation.table).setTable(LuaWidget.ATTR_WIDGET_ANIM_DELAY, 0.0);
        }
        if (((LuaWidget) this.animation.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            this.animation.widget.zb.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }
    }

    @Override
    public void onAnimationStart() {
    }
}
