/*
 * Runnable that looks up the widget's position among the controller's children and, if the widget
 * is a child, adds that index to the owner's sz. It then starts the animation described by the
 * stored table, with a WidgetAnimationListener2 that receives this task.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class AnimationTask implements Runnable {

    final WidgetController owner;
    final LuaWidget widget;

    final Object table;

    AnimationTask(final WidgetController controller, final LuaWidget luaWidget, final Object object) {
        this.owner = controller;
        this.widget = luaWidget;
        this.table = object;
    }

    @Override
    public void run() {

            int idx = this.owner.indexOfChild(this.widget);

            if (idx != -1) {
                ((LuaWidget) this.owner).sz.add(Integer.valueOf(idx));
            }

            this.widget.setAnimationNow((LuaTable) this.table, new WidgetAnimationListener2(this));
    }
}
