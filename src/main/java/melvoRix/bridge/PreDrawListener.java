package melvoRix.bridge;

/**
 * Added by AnimationEndListener2 once an animation has ended on a restored widget: on the next draw
 * it applies the widget's animation table (which now carries the callbacks) and removes itself, as
 * WidgetPreDrawListener does for an AnimationTask.
 */
class PreDrawListener extends WidgetPreDrawListener {
    PreDrawListener(AnimationEndListener2 listener) {
        super(new AnimationTask(listener.animation.widget, listener.animation.widget, listener.animation.table));
    }
}
