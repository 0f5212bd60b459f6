package melvoRix.bridge;

/**
 * A segment view that can carry a context menu: the menu's item and the listener told when the
 * item is chosen.
 */
public interface ViewWidget {

    void setContextMenuListener(ContextMenuListener contextMenuListener);

    void setMenuItem(MenuItemData menuItem);
}
