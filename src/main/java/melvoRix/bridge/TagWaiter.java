package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

/**
 * Run once the pager has had time to show the page that ScrollToItemTask2 scrolled to: hands the
 * page's widget (the gestures widget of its PageTag) to the waiting task as its result.
 */
class TagWaiter implements Runnable {
    final ScrollToItemTask2 task;
    final PagerWidget pager;

    TagWaiter(ScrollToItemTask2 task, PagerWidget pager) {
        this.task = task;
        this.pager = pager;
    }

    @Override
    public void run() {
        synchronized (WidgetBridge.getLock()) {
            CarouselContext carousel = (CarouselContext) this.pager.getViewForAutomation();
            ViewGroup pageView = (ViewGroup) this.pager.getAdapter().getContainer().getChildAt(carousel.pager.getCurrentItem());
            if (pageView != null && pageView.getChildCount() > 0) {
                View content = pageView.getChildAt(0);
                if (content.getTag() instanceof PageTag) {
                    this.task.result[0] = ((PageTag) content.getTag()).gestures;
                }
            }
            WidgetBridge.getLock().notify();
        }
    }
}
