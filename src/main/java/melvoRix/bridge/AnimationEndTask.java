package melvoRix.bridge;

/**
 * Runnable that notifies the widget of a {@link WidgetLayoutHelper} host that
 * a widget animation has ended.
 *
 * @see AnimationEndListener
 */
class AnimationEndTask implements Runnable {
    final AnimationEndListener listener;

    AnimationEndTask(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WidgetLayoutHelper layoutFactory = (WidgetLayoutHelper) listener.host;
        layoutFactory.widget.onWidgetAnimationEnd();
    }
}
