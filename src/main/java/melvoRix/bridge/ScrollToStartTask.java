package melvoRix.bridge;

/**
 * Scrolls the layout's scroll view back to the start once the pending layout has run.
 */
class ScrollToStartTask implements Runnable {
    final FlexLayout owner;
    final TwoDScrollView scroller;
    final int position;

    ScrollToStartTask(FlexLayout flexLayout, TwoDScrollView scroller, int position) {
        this.owner = flexLayout;
        this.scroller = scroller;
        this.position = position;
    }

    @Override
    public void run() {
        FlexLayout.runVerticalScroll(owner, scroller, position);
    }
}
