package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

/**
 * Implements the Runnable interface to focus on the requested LuaWidget
 */
class FocusWidgetTask implements Runnable {
    final WidgetController owner;
    final LuaWidget widget;

    FocusWidgetTask(WidgetController instance, LuaWidget obj) {
        owner = instance;
        widget = obj;
    }

    @Override
    public void run() {
        if (KonyMain.getActContext() != null)
            widget.setFocus();
    }
}
