/*
 * Clears a FlexWidget's container, then releases each listed child and empties the list before
 * queuing the widget's idle handler.
 */
package melvoRix.bridge;

import android.os.Looper;
import android.os.MessageQueue;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;

class FlexChildRemover implements Runnable {
    final FlexWidget flex;
    final ArrayList children;

    FlexChildRemover(FlexWidget flexWidget, ArrayList arrayList) {
        this.flex = flexWidget;
        this.children = arrayList;
    }

    @Override
    public void run() {
        // Skips all work when the flex widget's Fz equals LuaWidget.KONY_WIDGET_BACKUP.
        if (((LuaWidget) this.flex).Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            return;
        }
        this.flex.container.removeAllViews();
        for (int index = 0; index < this.children.size(); index++) {
            LuaWidget child = (LuaWidget) this.children.get(index);
            LuaWidget parentWg = child.getParent();
            FlexWidget flexWidget = this.flex;
            // The parent link is cleared only for a child still pointing at this flex but absent
            // from its current childWidgets, so children that were re-added keep it.
            if (parentWg == flexWidget && !flexWidget.childWidgets.contains(child)) {
                child.setParent(null);
            }
            child.updateHeightChangeListener(null);
            child.cleanup();
        }
        this.children.clear();
        MessageQueue msgQueue = Looper.myQueue();
        if (msgQueue != null) {
            msgQueue.addIdleHandler(this.flex.idleHandler);
        }
        this.flex.container.childrenChanged = true;
    }
}
