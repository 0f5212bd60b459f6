/*
 * A Runnable that passes a WidgetController and a flag to the current KonyMain activity through
 * xb. When no activity exists, it stores the controller's pending value in the static KonyMain.Vo
 * instead.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class ControllerApplyTask implements Runnable {

    final WidgetController controller;
    final boolean flag;

    ControllerApplyTask(WidgetController controller, boolean flag) {
        this.controller = controller;
        this.flag = flag;
    }

    @Override
    public void run() {
        KonyMain actContext = KonyMain.getActContext();
        if (actContext != null) {
            actContext.xb(this.controller, this.flag);
        } else {
            // No activity yet: keep the value for later
            KonyMain.Vo = WidgetController.getPendingValue(this.controller);
        }

    }
}
