package melvoRix.bridge;

import android.view.View;

import java.util.Hashtable;

/**
 * Builds the custom view of a map pin (its callout) from the pin's properties; the map views ask
 * it before they draw a pin's default callout. Null means the pin has no custom view.
 */
public interface MapOverlayManager {
    View createView(Hashtable widgetData);
}
