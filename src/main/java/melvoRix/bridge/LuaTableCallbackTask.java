/*
 * Runnable that asks a SegmentCollectionView to remove an element. It passes the stored table as a
 * LuaTable, or null when the table is LuaNil.nil.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class LuaTableCallbackTask implements Runnable {
    final Object table;
    final SegmentCollectionView target;
    
    @Override
    public void run() {
        // Any value other than LuaNil.nil must be a LuaTable, or the cast throws
        // ClassCastException.
        this.target.removeElement((this.table != LuaNil.nil) ? (LuaTable) this.table : null, null);
    }
    
    LuaTableCallbackTask(final SegmentCollectionView target, final Object table) {
        this.target = target;
        this.table = table;
    }
}
