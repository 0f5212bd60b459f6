/*
 * Scrolls a widget's scrollable view by a series of offsets and then toward a final target, each
 * measured from an origin point, while holding a shared UI lock. Both run and dispatch reach one
 * private method, which acts only when the operation code passes a check that depends on the key.
 * When it finishes, it notifies one thread waiting on the lock, so a caller can block until the
 * scroll requests are issued.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

class WidgetPositionTask implements Runnable {
    final LuaWidget widget;
    final float[] origin;
    final Vector children;
    final float[] target;

    WidgetPositionTask(LuaWidget widget, float[] origin, Vector children, float[] target) {
        this.widget = widget;
        this.origin = origin;
        this.children = children;
        this.target = target;
    }

    @Override
    public void run() {
        // The fixed code given here passes the check only for the key value that LazyKeyHolder
        // actually returns.
        this.updateWidgetPositions(164051);
    }

    private Object updateWidgetPositions(int op, Object... args) {
        // only the matching operation code performs the update
        if (op % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        // The lock must be held here, because notify below throws IllegalMonitorStateException
        // when its monitor is not owned.
        synchronized(UiLock.getLock()) {
            View view = this.widget.getViewForAutomation();
            // For an AnimationHelper widget, the scrolling view is the container inside its
            // ScrollContainer, not the automation view itself.
            if (this.widget instanceof AnimationHelper) {
                view = ((ScrollContainer)this.widget.getViewForAutomation()).getContainer();
            }

            float originX = this.origin[0];
            float originY = this.origin[1];

            // Each child is a LuaTable whose list holds x and y as Doubles. Each point scrolls by
            // its difference from the origin, truncated to int. For example, origin (10, 20) and
            // point (35.7, 50) scroll by (25, 30).
            for(int i = 0; i < this.children.size(); ++i) {
                Vector point = ((LuaTable)this.children.get(i)).list;
                float x = ((Double)point.get(0)).floatValue();
                float y = ((Double)point.get(1)).floatValue();
                if (view instanceof TwoDScrollView) {
                    ((TwoDScrollView)view).scrollRequested = true;
                    ((TwoDScrollView)view).smoothScrollByImmediate((int)(x - originX), (int)(y - originY));
                } else if (view instanceof PullToRefreshView) {
                    // A pull-to-refresh view is scrolled through its content view, and only when
                    // that content is a TwoDScrollView.
                    View contentView = ((PullToRefreshView)view).getContentView();
                    if (contentView instanceof TwoDScrollView) {
                        ((TwoDScrollView)contentView).scrollRequested = true;
                        ((TwoDScrollView)contentView).smoothScrollByImmediate((int)(x - originX), (int)(y - originY));
                    }
                }
            }

            float targetX = this.target[0];
            float targetY = this.target[1];
            // The final move to the target is applied only to a direct TwoDScrollView, never
            // through a pull-to-refresh wrapper.
            if (view instanceof TwoDScrollView) {
                ((TwoDScrollView)view).scrollRequested = true;
                ((TwoDScrollView)view).smoothScrollByImmediate((int)(targetX - originX), (int)(targetY - originY));
            }

            // Wakes a single thread waiting on the lock.
            UiLock.getLock().notify();
            return null;
        }
    }

    public Object dispatch(int op, Object... args) {
        return this.updateWidgetPositions(op, args);
    }
}
