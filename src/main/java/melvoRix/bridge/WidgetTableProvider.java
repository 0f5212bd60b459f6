/*
 * Builds the Lua table that tells which segment item a gesture hit in a SegmentCollectionView: the
 * section index, the item index when there is one, and the owner under widgetInfo. createTable
 * chooses the view from the gesture. buildTable maps that view's tag to a section and row through
 * the owner's state, and the gesture's JS object clone is created if it does not yet exist.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

class WidgetTableProvider implements ViewTableFactory {
    final SegmentCollectionView owner;

    WidgetTableProvider(SegmentCollectionView owner) {
        this.owner = owner;
    }

    /**
     * Always returns a table; callers get an empty LuaTable instead of null when no position is
     * found.
     */
    @Override
    public LuaTable createTable(View view, GestureWidget gesture, boolean updateSelection) {
        View widget;
        LuaTable table;
        // A swipe keeps the caller's updateSelection, gesture mode without a swipe forces it to
        // false, and any other state builds no table.
        if(gesture.isSwiping()) {
            widget = gesture.getWidget();
            table = this.buildTable(widget, updateSelection);
        } else if(!gesture.isGestureMode()) {
            table = null;
        } else {
            widget = gesture.getWidget();
            updateSelection = false;
            table = this.buildTable(widget, updateSelection);
        }

        // The empty table is returned before the clone step, so no clone is made for it.
        if(table == null) {
            return new LuaTable();
        }

        if(!gesture.isJsObjectCloneCreated()) {
            WidgetCloner.cloneWidget(gesture, this.owner);
        }

        return table;
    }

    /**
     * An Integer tag is read as a position directly, and any other non-null tag as a
     * ListItemHolder's adapter position; a null tag or an unmapped position gives null.
     */
    protected LuaTable buildTable(View view, boolean updateSelection) {
        Object tag = view.getTag();
        if(tag == null) {
            return null;
        } else if(tag instanceof Integer) {
            int tagPosition = ((Integer)tag).intValue();
            int[] indices = SegmentCollectionView.getStateOf(this.owner).getSectionAndRow(tagPosition);
            if(indices == null) {
                return null;
            } else {
                LuaTable table = new LuaTable();
                table.setTable(SegmentCollectionView.getSectionIndexKey(), new Double((double)indices[0]));
                // A row of -1 leaves the item index key unset, so indices {2, -1} yield only
                // section 2.0.
                if(indices[1] != -1) {
                    table.setTable(SegmentCollectionView.getItemIndexKey(), new Double((double)indices[1]));
                }

                table.setTable("widgetInfo", this.owner);
                return table;
            }
        } else {
            // Any tag that is not an Integer is cast to ListItemHolder, so another tag type throws
            // ClassCastException.
            int adapterPosition = ((ListItemHolder)tag).getAdapterPosition();
            LuaTable result = null;
            int[] positions = SegmentCollectionView.getStateOf(this.owner).getSectionAndRow(adapterPosition);
            if(positions != null) {
                // Only this holder path records the selection, writing section and row into the
                // owner's state when updateSelection is true.
                if(updateSelection) {
                    SegmentCollectionView.getStateOf(this.owner).selectedSection = positions[0];
                    SegmentCollectionView.getStateOf(this.owner).selectedRow = positions[1];
                }

                result = new LuaTable();
                result.setTable(SegmentCollectionView.getSectionIndexKey(), new Double((double)positions[0]));
                if(positions[1] != -1) {
                    result.setTable(SegmentCollectionView.getItemIndexKey(), new Double((double)positions[1]));
                }

                result.setTable("widgetInfo", this.owner);
            }

            return result;
        }
    }
}
