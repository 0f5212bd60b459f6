package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/** WidgetBridge.setText on the main thread: the widget's text property takes the value. */
class StringValueTask implements Runnable {

    final LuaWidget widget;
    final String text;

    StringValueTask(LuaWidget widget, String text) {
        this.widget = widget;
        this.text = text;
    }

    @Override
    public void run() {
        synchronized (WidgetBridge.getLock()) {
            try {
                if (this.widget != null) {
                    this.widget.setTable(LuaWidget.ATTR_WIDGET_LABEL, this.text);
                }
            } finally {
                WidgetBridge.getLock().notify();
            }
        }
    }
}
