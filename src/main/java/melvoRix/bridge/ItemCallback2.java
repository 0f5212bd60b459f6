/*
 * Callback interface that receives the WidgetData of a selected item.
 */
package melvoRix.bridge;

public interface ItemCallback2 {
    void onItemSelected(WidgetData item);
}
