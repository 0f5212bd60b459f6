/*
 * Runnable that runs the owner FlexLayout's helper scroll handling, then clears its pending-layout
 * flag and resets its saved width to 0.
 */
package melvoRix.bridge;

class ResetTask2 implements Runnable {
    final LayoutListener owner;

    ResetTask2(LayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FlexLayout.layoutHelperOf(this.owner.flexLayout).onScroll();
        this.owner.flexLayout.pendingLayoutFlag = false;
        this.owner.flexLayout.savedWidth = 0;
    }
}
