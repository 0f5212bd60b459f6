/*
 * Runnable that casts the listener's target to WidgetLayoutHelper and reports the end of the
 * animation to its widget.
 */
package melvoRix.bridge;

class PostedRunnable implements Runnable {
    final CssAnimatorListener owner;

    PostedRunnable(CssAnimatorListener cssAnimatorListener) {
        this.owner = cssAnimatorListener;
    }

    @Override
    public void run() {
        ((WidgetLayoutHelper) this.owner.target).widget.onWidgetAnimationEnd();
    }
}
