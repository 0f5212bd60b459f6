/*
 * Callback interface with a single notification for when a map has loaded.
 */
package melvoRix.bridge;

public interface MapLoadListener {
    void onMapLoaded();
}
