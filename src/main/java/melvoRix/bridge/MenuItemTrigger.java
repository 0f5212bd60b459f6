/*
 * Opens the options menu under the WidgetBridge lock, passes every menu entry whose id equals
 * itemId to the activity's ResultCallback6, then wakes one thread waiting on that lock. run and
 * dispatch both reach this through getVar, which acts only for a selector that passes its
 * key-derived check.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

import java.util.Objects;
import java.util.Vector;

class MenuItemTrigger implements Runnable {
    final String itemId;

    MenuItemTrigger(String id) {
        itemId = id;
    }

    private Object getVar(int selector, Object... args) {
        // A selector that fails the check returns null without opening the menu or taking the
        // lock; args is never read.
        if (selector % (0x318826D3 ^ LazyKeyHolder.getKey()) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            KonyMain.getActContext().openOptionsMenu();
            ResultCallback6 menu = KonyMain.getActContext().Kj();

            if (menu != null) {
                Vector<MenuItemData> entries = KonyMain.getActContext().tj();
                // Objects.equals lets a null id match a null itemId, and every match, not only the
                // first, goes to onResult.
                for (int i = 0; i < entries.size(); i++) {
                    MenuItemData entry = entries.elementAt(i);
                    if (Objects.equals(entry.getId(), itemId)) {
                        menu.onResult(entry);
                    }
                }
            }
            // notify must run while this block holds the lock's monitor; it runs whether or not
            // anything matched.
            WidgetBridge.getLock().notify();
            return null;
        }
    }

    public Object dispatch(int selector, Object... args) {
        return getVar(selector, args);
    }

    @Override
    public void run() {
        getVar(117656);
    }
}
