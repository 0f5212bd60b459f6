/*
 * Runnable that invalidates a FlexLayout and then scrolls the given TwoDScrollView to a view
 * through FlexLayout.runScrollToView.
 */
package melvoRix.bridge;

import android.view.View;

class InvalidateRunnable implements Runnable {
    final FlexLayout layout;
    final TwoDScrollView scrollView;
    final View view;

    InvalidateRunnable(FlexLayout flexLayout, TwoDScrollView twoDScrollView, View view) {
        this.layout = flexLayout;
        this.scrollView = twoDScrollView;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        TwoDScrollView twoDScrollView = this.scrollView;
        // Without a scroll view, run does nothing at all, not even the invalidate.
        if (twoDScrollView != null) {
            this.layout.invalidate();
            FlexLayout.runScrollToView(this.layout, twoDScrollView, this.view);
        }
    }
}
