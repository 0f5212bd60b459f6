/*
 * Scrolls a widget's two-way scroll view by a fixed step for a queued task. run passes a fixed
 * key, and dispatch passes the caller's key. Under UiLock's lock, the method picks the offset from
 * the mode, then finds the scroll view directly, inside a form, or inside a pull-to-refresh view.
 * It then scrolls and notifies a waiter.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class WidgetScrollRunnable implements Runnable {

    final LuaWidget widget;
    final int mode;

    WidgetScrollRunnable(LuaWidget luaWidget, int scrollMode) {
        widget = luaWidget;
        mode = scrollMode;
    }

    private Object scrollWidget(int key, Object... inputObjects) {
        // A key that fails this modulus check against LazyKeyHolder's key returns null before the
        // lock is taken.
        if ((key % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 4246) {
            return null;
        }

        synchronized (UiLock.getLock()) {

            View widgetRef = widget.getWidget();
            if (widgetRef instanceof FormLayout) {
                widgetRef = ((FormLayout) widget.getViewForAutomation()).getContentView();
            }

            // mode 1 scrolls up, 2 down, 3 left, 4 right
            int dx = 100;
            int dy = 0;
            if (mode == 2) {
                dy = 100;
                dx = 0;
            } else if (mode == 1) {
                dx = 0;
                dy = -100;
            } else if (mode == 3) {
                dx = -100;
            } else if (mode != 4) {
                dx = 0;
            }

            // A view of neither kind, or a pull-to-refresh view whose content is not a
            // TwoDScrollView, is not scrolled, but notify still runs.
            if (widgetRef instanceof TwoDScrollView) {
                ((TwoDScrollView) widgetRef).scrollRequested = true;
                ((TwoDScrollView) widgetRef).smoothScrollByImmediate(dx, dy);
            } else if (widgetRef instanceof PullToRefreshView) {
                widgetRef = ((PullToRefreshView) widgetRef).getContentView();
                if (widgetRef instanceof TwoDScrollView) {
                    ((TwoDScrollView) widgetRef).scrollRequested = true;
                    ((TwoDScrollView) widgetRef).smoothScrollByImmediate(dx, dy);
                }
            }

            UiLock.getLock().notify();
            return null;
        }
    }

    public Object dispatch(int key, Object... inputObjects) {
        return scrollWidget(key, inputObjects);
    }

    @Override
    public void run() {
        scrollWidget(81571);
    }
}
