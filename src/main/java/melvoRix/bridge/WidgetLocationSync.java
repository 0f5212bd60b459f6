/*
 * Scrolls a widget into view, running as a Runnable on the UI side while holding the shared UI
 * lock. It walks from the widget up through its parents. At each scrollable parent it scrolls by
 * the screen offset between the child and that parent. The final step aligns against the form's
 * content view, less the header height and KonyUtils.runtimeMode. It then notifies one waiter on
 * the lock, including when it scrolled nothing.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class WidgetLocationSync implements Runnable {
    final LuaWidget widget;

    @Override
    public void run() {
        invokeInternal(323856);
    }

    private Object invokeInternal(int nCounter, Object... args) {
        // The counter passed from run picks the branch.
        switch (nCounter % (LazyKeyHolder.getKey() ^ 831006419)) {
            case 4246:
                synchronized (UiLock.getLock()) {
                    LuaWidget widget = this.widget;
                    int[] screenLoc = new int[2];
                    int[] childLoc = new int[2];
                    // Header height, removed in the last step so the widget ends up below a
                    // visible header rather than under it.
                    int yOffset = 0;
                    FormLayout currentForm = AnimationHelper.getInstance().getCurrentForm();
                    if (currentForm != null) {
                        View headerView = currentForm.getHeaderLayout();
                        if (headerView != null) {
                            yOffset = headerView.getMeasuredHeight();
                        }
                    }
                    // A null widget, or one that is already the root AnimationHelper, skips
                    // scrolling but still reaches the notify.
                    if (widget != null && !(widget instanceof AnimationHelper)) {
                        while (!(widget.getParent() instanceof AnimationHelper)) {
                            View tempWidget = widget.getWidget();
                            LuaWidget parent = widget.getParent();
                            View tempParent = parent.getWidget();
                            tempWidget.getLocationOnScreen(screenLoc);
                            // The parent's location is read before any swap to its content view
                            // below, so the offset is measured against the outer view.
                            tempParent.getLocationOnScreen(childLoc);
                            // Pull-to-refresh wraps its scrollable content, so the inner view is
                            // the one that scrolls.
                            if (tempParent instanceof PullToRefreshView) {
                                PullToRefreshView parentToRefreshView = (PullToRefreshView) tempParent;
                                tempParent = parentToRefreshView.getContentView();
                            }
                            if (tempParent instanceof TwoDScrollView) {
                                TwoDScrollView parent2DScrollView = (TwoDScrollView) tempParent;
                                // Flags the scroll as requested by code before it starts.
                                parent2DScrollView.scrollRequested = true;
                                // Scrolls by child minus parent position, which moves the child to
                                // the parent's top-left corner.
                                parent2DScrollView.smoothScrollByImmediate(screenLoc[0] - childLoc[0], screenLoc[1] - childLoc[1]);
                            }
                            // Moves up one level; the loop stops when the next parent is the root
                            // AnimationHelper.
                            widget = parent;
                        }
                        View tempWidget2 = widget.getWidget();
                        LuaWidget parent3 = widget.getParent();
                        View tempParent2 = parent3.getWidget();
                        tempWidget2.getLocationOnScreen(screenLoc);
                        tempParent2.getLocationOnScreen(childLoc);
                        // At the root the form's content view is the scroller, reached through the
                        // form returned by getViewForAutomation.
                        if (parent3 instanceof AnimationHelper) {
                            FormLayout form = (FormLayout) parent3.getViewForAutomation();
                            tempParent2 = form.getContentView();
                        }
                        if (tempParent2 instanceof TwoDScrollView) {
                            TwoDScrollView parent2DScrollView2 = (TwoDScrollView) tempParent2;
                            parent2DScrollView2.scrollRequested = true;
                            // For example, with the child at y 500, the parent at 100 and a header
                            // 80 high, the vertical scroll is 400 minus (runtimeMode plus 80).
                            parent2DScrollView2.smoothScrollByImmediate(screenLoc[0] - childLoc[0], (screenLoc[1] - childLoc[1]) - (KonyUtils.runtimeMode + yOffset));
                        }
                    }
                    // Wakes the thread that posted this task and is waiting on the same lock.
                    UiLock.getLock().notify();
                    return null;
                }
            default:
                return null;
        }
    }

    public Object dispatch(int nCounter, Object... args) {
        return invokeInternal(nCounter, args);
    }

    WidgetLocationSync(LuaWidget widget) {
        this.widget = widget;
    }
}
