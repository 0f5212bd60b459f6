package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

/** WidgetBridge.setOffset on the main thread: the widget's view scrolls its content to the point. */
class PairUpdateTask implements Runnable {

    final LuaWidget widget;
    final float x;
    final float y;

    PairUpdateTask(LuaWidget widget, float x, float y) {
        this.widget = widget;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        synchronized (WidgetBridge.getLock()) {
            try {
                View view = this.widget != null ? this.widget.getWidget() : null;
                if (view != null) {
                    view.scrollTo((int) this.x, (int) this.y);
                }
            } finally {
                WidgetBridge.getLock().notify();
            }
        }
    }
}
