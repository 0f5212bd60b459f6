/*
 * Clicks the first child of the first child of the pager adapter's container while holding the
 * WidgetBridge lock, then wakes one thread waiting on that lock. handle acts only when its code
 * modulo a key-derived divisor is 4246. run passes a fixed code, while dispatch passes any code.
 */
package melvoRix.bridge;

import android.view.ViewGroup;

class PerformClickRunnable
implements Runnable {
    final WidgetScrollTask2 task;
    final PagerWidget pager;

    private Object handle(int code, Object ... args) {
        if (code % (0x318826d3 ^ LazyKeyHolder.getKey()) != 4246) {
            return null;
        }
        Object object = WidgetBridge.getLock();
        synchronized (object) {
            ViewGroup viewGroup = (ViewGroup)this.pager.getAdapter().getContainer().getChildAt(0);
            viewGroup.getChildAt(0).performClick();
            // getLock must return the same object both times, or notify throws
            // IllegalMonitorStateException.
            WidgetBridge.getLock().notify();
        }
        return null;
    }

    @Override
    public void run() {
        this.handle(303236, new Object[0]);
    }

    PerformClickRunnable(WidgetScrollTask2 wgWidgetScrollTask2, PagerWidget wgPagerWidget) {
        this.task = wgWidgetScrollTask2;
        this.pager = wgPagerWidget;
    }

    public Object dispatch(int code, Object ... args) {
        return this.handle(code, args);
    }
}
