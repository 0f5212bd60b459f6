/*
 * Builds the Lua table given to a gesture handler for a widget inside a row container. When the
 * owner has a row container and the widget is in gesture mode, it reports any swipe to the
 * container. It converts the selected position into row and section indices stored on the owner
 * and returns a table holding them and the owner. The first time, it also clones the widget's
 * controllers and reports the result. In every other case the table is empty.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

class RowTableProvider implements ViewTableFactory {
    final ContextHost owner;

    RowTableProvider(ContextHost owner) {
        this.owner = owner;
    }

    @Override
    public LuaTable createTable(View view, GestureWidget widget, boolean flag) {
        LuaTable table;
        if (ContextHost.getRowContainer(this.owner) != null) {
            if (!widget.isGestureMode()) {
                table = null;
            } else {
                View rowView = widget.getWidget();
                if (widget.isSwiping()) {
                    ContextHost.getRowContainer(this.owner).handleSwipedView(rowView);
                }
                table = this.createRowTable(rowView, widget);
            }
            if (table == null) {
                table = new LuaTable();
            } else {
                if (!widget.isJsObjectCloneCreated()) {
                    boolean cloned = WidgetCloner.cloneControllers(widget, false);
                    widget.gestureActive = cloned;
                    if (cloned) {
                        WidgetCloner.bindControllerEvents(widget, widget.controller);
                    }
                    WidgetCloner.dispatchCloneResult(widget, this.owner, cloned);
                }
            }
        } else {
            table = new LuaTable();
        }
        return table;
    }

    protected LuaTable createRowTable(View view, GestureWidget widget)
    {
        int rowIndex = ContextHost.getRowContainer(this.owner).getSelectedPosition();
        int indexPath[] = this.owner.toIndexPath(rowIndex);
        // A null index path yields null, which createTable replaces with an empty table without
        // cloning.
        if (indexPath == null) return null;
        this.owner.rowIndex = indexPath[0];
        this.owner.sectionIndex = indexPath[1];
        LuaTable table = new LuaTable();
        table.setTable("rowIndex", new Double(indexPath[0]));
        table.setTable("sectionIndex", new Double(indexPath[1]));
        table.setTable("widgetInfo", this.owner);
        return table;
    }
}
