/*
 * Static pass-through to MenuItem.setContentDescription; it returns the item so calls can be
 * chained.
 */
package melvoRix.bridge;

import android.view.MenuItem;

public final class MenuItemHelper {
    public static MenuItem setContentDescription(MenuItem item, CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);
    }
}
