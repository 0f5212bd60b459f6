/*
 * Adapts a Component to MapOverlayManager by passing each widget data table to Component.buildView
 * with the owner and returning the view it builds.
 */
package melvoRix.bridge;

import android.view.View;

import java.util.Hashtable;

class WidgetViewFactory implements MapOverlayManager {
    final Component owner;

    WidgetViewFactory(Component owner) {
        this.owner = owner;
    }

    @Override
    public View createView(Hashtable widgetData) {
        return Component.buildView(this.owner, widgetData);
    }
}
