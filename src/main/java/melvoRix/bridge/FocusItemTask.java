/*
 * Moves input focus to one row of a RecyclerSegUI and sends a focused accessibility event from it.
 * When widgetId is set and getWidgetForKey finds a LuaWidget in that row's clone, that widget's
 * view gets the focus instead of the row's itemView. Nothing happens if no row holder is found.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;

class FocusItemTask implements Runnable {
    final String widgetId;
    final int section;
    final RecyclerSegUI owner;
    final int row;

    FocusItemTask(RecyclerSegUI owner, int section, int row, String widgetId) {
        this.owner = owner;
        this.section = section;
        this.row = row;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        // A section or row of -1 means there is no target, and the task then does nothing.
        if (this.section != -1 && this.row != -1) {
            RecyclerSegUI.RowHolder targetHolder = RecyclerSegUI.getItemAt(this.owner, this.section, this.row);
            if (targetHolder != null) {
                View targetView = targetHolder.itemView;
                if (this.widgetId != null) {
                    final Object target = RecyclerSegUI.getWidgetForKey(this.owner, targetHolder.clone, this.widgetId);
                    // If the lookup gives null or LuaNil, focus stays on the row's itemView.
                    if (target != null && target != LuaNil.nil) {
                        LuaWidget lw = (LuaWidget) target;
                        targetView = lw.getWidget();
                    }
                }
                if (targetView != null) {
                    targetView.requestFocus();
                    // 8 = AccessibilityEvent.TYPE_VIEW_FOCUSED
                    targetView.sendAccessibilityEvent(8);
                }
            }
        }
    }
}
