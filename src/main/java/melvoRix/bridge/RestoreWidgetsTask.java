/*
 * Runnable that passes each widget in a list to AnimationHelper.restoreWidget, but only while the
 * owner's Fz field equals LuaWidget.KONY_WIDGET_RESTORE.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;

class RestoreWidgetsTask implements Runnable {
    final AnimationHelper p;
    final ArrayList widgets;

    RestoreWidgetsTask(AnimationHelper owner, ArrayList dependentWidgets) {
        this.p = owner;
        this.widgets = dependentWidgets;
    }

    @Override
    public void run() {
        // The owner must also be a LuaWidget. Clearing the list afterwards makes a second run do
        // nothing.
        if (((LuaWidget) this.p).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            if (this.widgets != null) {
                for (int j = 0; j < this.widgets.size(); j++) {
                    AnimationHelper.restoreWidget(this.p, (LuaWidget) this.widgets.get(j));
                }
                this.widgets.clear();
            }
        }
    }
}
