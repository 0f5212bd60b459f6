/*
 * When the pager's view pager is still on its first page, this runs the page-selected handling for
 * page 0.
 */
package melvoRix.bridge;

class PageSelectRunnable implements Runnable {
    final LayoutHostB pager;

    PageSelectRunnable(LayoutHostB pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (LayoutHostB.getViewPager(this.pager).getCurrentItem() == 0) {
            this.pager.onPageSelected(0);
        }

    }
}
