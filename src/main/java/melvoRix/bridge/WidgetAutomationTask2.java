/*
 * Runnable that, while holding the WidgetBridge lock, taps the widget's automation view at offset
 * 0,0 through TouchInjector and then wakes one thread waiting on that lock. run and
 * dispatchAutomation both go through performAutomation, which returns null without acting unless
 * the selector passes a key-dependent modulus check.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetAutomationTask2 implements Runnable {
    final LuaWidget widget;

    WidgetAutomationTask2(LuaWidget widget) {
        this.widget = widget;
    }

    // Only the selector passed by run() performs the tap.
    private Object performAutomation(int selector, Object... args) {
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            LuaWidget target = this.widget;
            if (target != null) {
                TouchInjector.tap(target.getViewForAutomation(), 0.0F, 0.0F);
            }
            // notify runs even when the widget is null, so a waiting thread is released either
            // way.
            WidgetBridge.getLock().notify();
            return null;
        }
    }

    public Object dispatchAutomation(int selector, Object... args) {
        return this.performAutomation(selector, args);
    }

    @Override
    public void run() {
        this.performAutomation(416646);
    }
}
