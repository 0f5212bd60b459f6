/*
 * Runs a custom widget's onPropertyGet with KonyCustomWidget.rz(widget) and the stored value,
 * saving the result in the widget's zz field.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyCustomWidget;

public class PropertyGetTask implements Runnable {
    final KonyCustomWidget widget;
    final Object value;
    public PropertyGetTask(KonyCustomWidget view, Object obj) {
        this.widget = view;
        this.value = obj;
    }
    @Override
    public void run() {
        this.widget.zz = this.widget.onPropertyGet(KonyCustomWidget.rz(this.widget), this.value);
    }
}
