/*
 * Callback interface that receives the GestureWidget of a result.
 */
package melvoRix.bridge;

public interface GestureWidgetListener {
    void onResult(GestureWidget gestureWidget);
}
