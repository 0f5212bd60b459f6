/*
 * Hides the input method for a RecyclerSegUI only while its Fz state equals
 * LuaWidget.KONY_WIDGET_RESTORE; in any other state it does nothing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class RestoreTask implements Runnable {

    final RecyclerSegUI segUI;

    RestoreTask(RecyclerSegUI segUI) {
        this.segUI = segUI;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.segUI).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            RecyclerSegUI.hideInputMethod(this.segUI);
        }

    }
}
