/*
 * Callback interface that receives the MenuItemData of a clicked menu item.
 */
package melvoRix.bridge;

public interface ClickListener2 {
    void onClick(MenuItemData item);
}
