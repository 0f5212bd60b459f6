/*
 * Receives notice of an item being bound, recycled, selected or deselected, or clicked.
 */
package melvoRix.bridge;

/** Callback interface for item-level events. */
public interface ItemCallback {
    void onItemBound(Object dataItem);
    void onItemRecycled(Object dataItem);
    void onSelectionChanged(boolean selected);
    void onItemClick(PositionCallback positionCallback);
}
