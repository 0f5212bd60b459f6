/*
 * Captures a custom widget and two arguments so that running this later calls the widget's kAz
 * with them in the same order.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyCustomWidget;

public class WidgetCallbackRunnable implements Runnable {

    final KonyCustomWidget widget;

    final Object firstArg;

    final Object secondArg;

    public WidgetCallbackRunnable(KonyCustomWidget konyCustomWidget, Object a, Object b) {
        this.widget = konyCustomWidget;
        this.firstArg = a;
        this.secondArg = b;
    }

    @Override
    public void run() {
        this.widget.kAz(this.firstArg, this.secondArg);
    }

}
