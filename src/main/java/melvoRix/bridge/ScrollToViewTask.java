package melvoRix.bridge;

import android.view.View;

/**
 * Scrolls the layout's scroll view to the given view once the pending layout has run.
 */
class ScrollToViewTask implements Runnable {
    final FlexLayout owner;
    final TwoDScrollView scroller;
    final View view;

    ScrollToViewTask(FlexLayout flexLayout, TwoDScrollView scroller, View view) {
        this.owner = flexLayout;
        this.scroller = scroller;
        this.view = view;
    }

    @Override
    public void run() {
        FlexLayout.runScrollToView(owner, scroller, view);
    }
}
