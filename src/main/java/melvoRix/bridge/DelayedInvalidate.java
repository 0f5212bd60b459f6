/*
 * Runnable that redraws a flex layout and then has it scroll one child scroll view along the given
 * axis.
 */
package melvoRix.bridge;

class DelayedInvalidate implements Runnable {
    /**
     * Axis value passed through unchanged to FlexLayout.runChildScroll.
     */
    final int axis;
    final TwoDScrollView child;
    final FlexLayout layout;

    DelayedInvalidate(FlexLayout flexLayout, TwoDScrollView twoDScrollView, int i) {
        this.layout = flexLayout;
        this.child = twoDScrollView;
        this.axis = i;
    }

    @Override
    public void run() {
        // With no child there is nothing to scroll, so even the invalidate is skipped.
        if (this.child != null) {
            this.layout.invalidate();
            FlexLayout.runChildScroll(this.layout, this.child, this.axis);
        }
    }
}
