/*
 * Extends ListenerRegistry with its owning SegmentedUiBase, a LoadState and an index. The three
 * constructors pass different argument sets to the superclass. Only the single-argument form
 * leaves headerState null and sets index to -1.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class SectionData extends ListenerRegistry {
    final SegmentedUiBase owner;
    LoadState headerState;
    int index;

    public SectionData(SegmentedUiBase segmentedUi) {
        super(segmentedUi);
        this.owner = segmentedUi;
        this.index = -1;
    }

    public SectionData(SegmentedUiBase base, String str, LoadState loadState2, int i, LuaTable table) {
        super(base, str, table);
        this.owner = base;
        this.headerState = loadState2;
        this.index = i;
    }

    public SectionData(SegmentedUiBase segmentedUi, GestureWidget gestureWidget, LuaTable dataTable,
            LoadState loadState2, int i, LuaTable dataMap) {
        super(segmentedUi, gestureWidget, dataTable, dataMap);
        owner = segmentedUi;
        headerState = loadState2;
        index = i;
    }
}
