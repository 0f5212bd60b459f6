/*
 * Groups a name, a LuaTable, two SkinStyle values and a source string, tied to the ModuleOwner it
 * was created for; every field except owner can be reassigned.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class ModuleEntry {
    final ModuleOwner owner;
    String name;
    LuaTable table;
    SkinStyle primary;
    SkinStyle secondary;
    String source;

    ModuleEntry(ModuleOwner owner, String name, LuaTable table, SkinStyle primary, SkinStyle secondary, String source) {
        this.owner = owner;
        this.name = name;
        this.table = table;
        this.primary = primary;
        this.secondary = secondary;
        this.source = source;
    }
}
