/*
 * Syncs a Component with its native layout. It sets the owner's visible and enabled flags to the
 * inverse of the layout's map-ready state, then applies and clears any pending bounds table and
 * any pending padding table.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class LayoutUpdater implements Refreshable {
    final Component owner;

    LayoutUpdater(Component component) {
        this.owner = component;
    }

    @Override
    public void refresh() {
        // Until a native layout exists nothing changes, so pending tables stay queued for a later
        // refresh.
        if (this.owner.nativeLayout == null) {
            return;
        }
        Component.setVisibleFlag(this.owner, !this.owner.nativeLayout.isMapReady());
        Component.setEnabledFlag(this.owner, !this.owner.nativeLayout.isMapReady());
        Object obj = Component.getPendingProperty(this.owner, "setBounds");
        LuaNil luaNil = LuaNil.nil;
        // LuaNil.nil means nothing is pending; clearing after applying keeps the same table from
        // being applied twice.
        if (obj != luaNil) {
            this.owner.applyBoundsTable((LuaTable) obj);
            Component.clearPendingProperty(this.owner, "setBounds", luaNil);
        }
        Object pendingTable = Component.getPendingTable(this.owner, "");
        if (pendingTable != LuaNil.nil) {
            this.owner.applyPaddingTable((LuaTable) pendingTable);
            Component.clearPendingTable(this.owner, "", LuaNil.nil);
        }
    }
}
