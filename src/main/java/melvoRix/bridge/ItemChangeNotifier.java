/*
 * Runnable that asks the owner's adapter to redraw the item at position, only while the owner's Fz
 * equals KONY_WIDGET_RESTORE; an IllegalStateException, which RecyclerView throws for
 * notifications during layout or scrolling, is logged instead of propagating.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;

class ItemChangeNotifier implements Runnable {
    final int position;
    final RecyclerSegUI owner;

    ItemChangeNotifier(RecyclerSegUI owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            if (owner.Fz == LuaWidget.KONY_WIDGET_RESTORE) {
                RecyclerSegUI.getAdapter(owner).notifyItemChanged(position);
            }
        } catch (IllegalStateException e) {
            KonyApplication.rz().logToNative(0, "", "caught exception - " + e.getMessage());
        }
    }
}
