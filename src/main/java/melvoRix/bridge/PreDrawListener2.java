/*
 * One-shot pre-draw hook: on the first pre-draw it initialises the sticky view's refresh
 * controller, then unregisters itself so later frames skip it.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

class PreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    final StickyRecyclerView val$this;

    PreDrawListener2(StickyRecyclerView stickyRecyclerView) {
        this.val$this = stickyRecyclerView;
    }

    @Override
    public boolean onPreDraw() {
        this.val$this.initRefreshController();
        this.val$this.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
