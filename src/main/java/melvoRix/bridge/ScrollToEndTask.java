package melvoRix.bridge;

/**
 * Scrolls the layout's scroll view to the end once the pending layout has run.
 */
class ScrollToEndTask implements Runnable {
    final FlexLayout owner;
    final TwoDScrollView scroller;
    final int position;

    ScrollToEndTask(FlexLayout flexLayout, TwoDScrollView scroller, int position) {
        this.owner = flexLayout;
        this.scroller = scroller;
        this.position = position;
    }

    @Override
    public void run() {
        FlexLayout.runChildScroll(owner, scroller, position);
    }
}
