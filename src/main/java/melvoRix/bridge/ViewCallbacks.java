/*
 * Callbacks for clearing, index changes and selection changes on selectable views.
 */
package melvoRix.bridge;

public interface ViewCallbacks {
    void onClear();

    void onIndexChanged(int index);

    void onItemSelected(SelectableView item, boolean selected);
}
