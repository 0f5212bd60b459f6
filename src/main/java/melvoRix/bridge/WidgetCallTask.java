/*
 * Pooled Runnable that calls VAz on a LuaWidget with two stored arguments. obtain reuses an
 * instance from POOL when one is available and allocates one otherwise, then fills all three
 * fields. run makes the call and then releases itself to the pool, and recycle drops all three
 * references.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

public class WidgetCallTask extends PooledTask {
    private static final ObjectPool POOL = new ObjectPool();
    Object extra;
    Object payload;
    LuaWidget widget;

    private WidgetCallTask() {}

    public static WidgetCallTask obtain(LuaWidget luaWidget, Object obj, Object obj2) {
        WidgetCallTask widgetCallTask = (WidgetCallTask) POOL.acquire();
        widgetCallTask = widgetCallTask == null ? new WidgetCallTask() : widgetCallTask;
        widgetCallTask.widget = luaWidget;
        widgetCallTask.payload = obj;
        widgetCallTask.extra = obj2;
        return widgetCallTask;
    }

    @Override // melvoRix.bridge.PooledTask
    public void recycle() {
        this.payload = null;
        this.extra = null;
        this.widget = null;
    }

    @Override // melvoRix.bridge.PooledTask, java.lang.Runnable
    public void run() {
        this.widget.VAz(this.payload, this.extra);
        POOL.release(this);
    }
}
