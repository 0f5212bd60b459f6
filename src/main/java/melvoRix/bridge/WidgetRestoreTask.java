/*
 * Runnable that calls OAz on the owner's widget only when its Fz field equals the restore
 * constant, and otherwise does nothing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask implements Runnable {
    final WidgetAnimationListener owner;

    WidgetRestoreTask(WidgetAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (((LuaWidget)this.owner.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            this.owner.widget.OAz();
        }

    }
}
