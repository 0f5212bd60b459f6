/*
 * On every animation frame, re-applies the widget parameters of the animator's widget, reached by
 * treating the owner as a WidgetLayoutHelper.
 */
package melvoRix.bridge;

import android.animation.ValueAnimator;

class WidgetAnimationListener4 implements ValueAnimator.AnimatorUpdateListener {
    final CSSObjectAnimator owner;

    WidgetAnimationListener4(CSSObjectAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ((WidgetLayoutHelper)this.owner).widget.setWidgetParams();
    }
}
