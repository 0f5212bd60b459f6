/*
 * Builds the event-info table for a segment row view. Swiping passes the caller's select flag on,
 * gesture mode never selects, and any other state gives a new empty table. buildRowTable reads the
 * view's tag to get the section and row, and the first time a table is built the widget's
 * controllers are cloned.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

class ViewTagResolver implements ViewTableFactory {
    final RecyclerSegUI owner;

    ViewTagResolver(RecyclerSegUI recyclerView) {
        this.owner = recyclerView;
    }

    @Override
    public LuaTable createTable(View view, GestureWidget gestureWidget, boolean select) {
        LuaTable table;
        if (gestureWidget.isSwiping()) {
            table = this.buildRowTable(gestureWidget.getWidget(), select);
        } else if (gestureWidget.isGestureMode()) {
            table = this.buildRowTable(gestureWidget.getWidget(), false);
        } else {
            table = null;
        }

        if (table == null) {
            return new LuaTable();
        } else {
            // Cloning runs only until the script object clone exists. gestureActive records
            // whether it worked, events are bound only on success, and the result is dispatched
            // either way.
            if (!gestureWidget.isJsObjectCloneCreated()) {
                boolean cloned = WidgetCloner.cloneControllers(gestureWidget, false);
                gestureWidget.gestureActive = cloned;
                if (cloned) {
                    WidgetCloner.bindControllerEvents(gestureWidget, gestureWidget.controller);
                }

                WidgetCloner.dispatchCloneResult(gestureWidget, this.owner, cloned);
            }

            return table;
        }
    }

    protected LuaTable buildRowTable(View view, boolean select) {
        Object tag = view.getTag();
        if (tag == null) {
            return null;
        }

        LuaTable table = null;
        int[] indices;
        // An Integer tag is a raw adapter position and never changes the owner's selection; only
        // holder tags with select set do.
        if (tag instanceof Integer) {
            int position = (Integer)tag;
            indices = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(position);
            if (indices == null) {
                return null;
            } else {
                table = new LuaTable();
                table.setTable("sectionIndex", new Double((double)indices[0]));
                // Row -1 stands for the section itself, so rowIndex is left out; section 2 gives
                // {sectionIndex: 2.0, widgetInfo: owner}.
                if (indices[1] != -1) {
                    table.setTable("rowIndex", new Double((double)indices[1]));
                }

                table.setTable("widgetInfo", this.owner);
                return table;
            }
        } else {
            int adapterPosition = ((ItemViewHolder)tag).getAdapterPosition();
            indices = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(adapterPosition);
            if (indices != null) {
                if (select) {
                    this.owner.sectionIndex = indices[0];
                    this.owner.rowIndex = indices[1];
                }

                table = new LuaTable();
                table.setTable("sectionIndex", new Double((double)indices[0]));
                if (indices[1] != -1) {
                    table.setTable("rowIndex", new Double((double)indices[1]));
                }

                table.setTable("widgetInfo", this.owner);
            }

            // Null here when the position matches nothing, so createTable returns an empty table
            // instead.
            return table;
        }
    }
}
