/*
 * Callback that receives one menu item's data.
 */
package melvoRix.bridge;

public interface ResultCallback6 {
	void onResult(MenuItemData itemData);
}
