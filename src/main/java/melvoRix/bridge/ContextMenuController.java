/*
 * Contract for a context menu host: register one listener, clear the menu and add items one by
 * one.
 */
package melvoRix.bridge;

public interface ContextMenuController {

    void setContextMenuListener(ContextMenuListener listener);

    void clearMenu();

    void addMenuItem(MenuItemData item);
}
