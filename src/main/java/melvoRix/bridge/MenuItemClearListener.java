/*
 * Clears the PopupGridCalendar given at construction each time the menu item is clicked.
 */
package melvoRix.bridge;

import android.view.MenuItem;

class MenuItemClearListener implements MenuItem.OnMenuItemClickListener {
    final PopupGridCalendar menu;

    MenuItemClearListener(PopupGridCalendar menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.menu.clear();
        // Returning true reports the click as consumed.
        return true;
    }
}
