package melvoRix.bridge;

/**
 * Receives the clicks on a map's pins that the map view does not handle itself (no callout
 * bubble of the pin was hit); the map views call it with the pin's WidgetData.
 */
public interface MapMarkerHandler {
    void onMarkerClick(WidgetData marker);
}
