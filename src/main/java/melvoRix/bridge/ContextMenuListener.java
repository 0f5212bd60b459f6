/*
 * Callback invoked with the data of the context menu item the user clicked.
 */
package melvoRix.bridge;

public interface ContextMenuListener {
    void onContextMenuItemClicked(MenuItemData menuItemData);
}
