/*
 * Global-layout callback for a FlexLayout that acts only when custom layout is enabled and a
 * layout helper exists. Without a scroll view, it unregisters the layout's listener from
 * contentRoot's observer. Otherwise it calls the helper's onScroll, stores the obscured height in
 * savedWidth, and posts delayed tasks on the scroll view after 100 ms.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FlexLayout flexLayout;

    LayoutListener(FlexLayout layout) {
        this.flexLayout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if (FlexLayout.customLayoutEnabledOf(this.flexLayout) && FlexLayout.layoutHelperOf(this.flexLayout) != null) {
            if (FlexLayout.scrollViewOf(this.flexLayout) == null) {
                // The observer must still be alive, since removing a listener from a dead
                // ViewTreeObserver throws IllegalStateException.
                if (this.flexLayout.contentRoot != null && this.flexLayout.contentRoot.getViewTreeObserver().isAlive()) {
                    this.flexLayout.contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this.flexLayout.globalLayoutListener);
                    return;
                }
                return;
            }
            FlexLayout.layoutHelperOf(this.flexLayout).onScroll();
            this.flexLayout.savedWidth = FlexLayout.obscuredHeightOf(this.flexLayout);
            // A zero or negative obscured height also schedules a ResetTask2, alongside the
            // listener-removal task below.
            if (this.flexLayout.savedWidth <= 0) {
                FlexLayout.scrollViewOf(this.flexLayout).postDelayed(new ResetTask2(this), 100L);
            }
            FlexLayout.scrollViewOf(this.flexLayout).postDelayed(new LayoutListenerRemover(this), 100L);
        }
    }
}
