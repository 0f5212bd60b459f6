package melvoRix.bridge;

import android.view.MenuItem;

/**
 * The "Clear" item of a CalendarField's context menu: clears the field's date.
 */
class ClearDateMenuListener implements MenuItem.OnMenuItemClickListener {
    final CalendarField field;

    ClearDateMenuListener(CalendarField field) {
        this.field = field;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.field.clear();
        return true;
    }
}
