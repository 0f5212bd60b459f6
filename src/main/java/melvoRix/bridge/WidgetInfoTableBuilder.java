/*
 * Builds the Lua table that describes a row event. The view's Spacing tag supplies the row index
 * (end) and the section index (start). While a swipe is in progress, both indices are also copied
 * onto the widget.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

class WidgetInfoTableBuilder extends RowTableProvider {
    final SegmentedUiBase widget;

    WidgetInfoTableBuilder(SegmentedUiBase widget) {
        super(widget);
        this.widget = widget;
    }

    @Override // melvoRix.bridge.RowTableProvider
    protected LuaTable createRowTable(View view, GestureWidget gestureWidget) {
        Spacing spacing = (Spacing) view.getTag();
        if (gestureWidget.isSwiping()) {
            this.widget.rowIndex = spacing.end;
            this.widget.sectionIndex = spacing.start;
        }
        LuaTable luaTable = new LuaTable();
        // A row index of -1 leaves rowIndex out, so the table then carries only sectionIndex and
        // widgetInfo.
        if (spacing.end != -1) {
            luaTable.setTable("rowIndex", new Double(spacing.end));
        }
        luaTable.setTable("sectionIndex", new Double(spacing.start));
        luaTable.setTable("widgetInfo", this.widget);
        return luaTable;
    }
}
