/*
 * Fills segment row templates with data when their widgets are created or updated. Each callback
 * turns the view holder's adapter position into a section index and a row index, then calls
 * applyRowData. applyRowData reads the value under the binding key from the row's property table,
 * or from the section's options when the row is -1. Table values are merged and applied to the
 * widget. Plain values instead write back an input widget's current value, and each data key is
 * registered with the owner.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Vector;

class SegDataListener implements WidgetListener {
    final RecyclerSegUI owner;

    SegDataListener(RecyclerSegUI segUI) {
        this.owner = segUI;
    }

    @Override
    public void onWidgetCreated(LuaWidget widget, BindingContext context, LuaTable data) {
        // A grid widget with no binding context only clears the owner's pending state, and no row
        // data is bound.
        if (context == null && widget instanceof GridWidget) {
            RecyclerSegUI.clearPendingState(this.owner);
        } else {
            ItemViewHolder holder = (ItemViewHolder)context.view.getTag();
            // A view with no holder tag is skipped.
            if (holder == null) {
                return;
            }

            int adapterPosition = holder.getAdapterPosition();
            // Null indices mean the position matches no section or row, so nothing is bound.
            int[] indices = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(adapterPosition);
            if (indices != null) {
                this.applyRowData(indices, widget, context, data);
            }
        }
    }

    @Override
    public void onWidgetUpdated(LuaWidget widget, BindingContext context) {
        ItemViewHolder holder = (ItemViewHolder)context.view.getTag();
        if (holder == null) {
            return;
        }

        int adapterPosition = holder.getAdapterPosition();
        int[] indices = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(adapterPosition);
        if (indices != null) {
            // Only updates record the indices as the owner's current section and row; creation
            // leaves them alone.
            this.owner.sectionIndex = indices[0];
            this.owner.rowIndex = indices[1];
            this.applyRowData(indices, widget, context, context.defaultValue);
        }
    }

    private void applyRowData(int[] indices, LuaWidget widget, BindingContext context, LuaTable data) {
        ListenerRegistry section = RecyclerSegUI.getSectionRows(this.owner).get(indices[0]);
        Vector rows = section.listeners;
        // Rows from -1 up to size - 1 pass; other row indices are skipped with no error. The
        // section index is not range-checked here.
        if (indices[1] >= -1 && indices[1] < rows.size()) {
            // row index -1 addresses the section itself
            LuaTable rowTable = indices[1] == -1 ? section.options : ((WidgetRecord)rows.get(indices[1])).props;
            Object value = rowTable.getTable(context.key);
            // Widgets that update model data get a plain value wrapped as a table, {<default
            // property>: value}, so the table branch below handles it.
            if (widget.hasToUpdateModelDataAndEnableControllerClone && !(value instanceof LuaTable)) {
                LuaTable wrapper = new LuaTable();
                wrapper.setTable(widget.getWidgetDefaultProperty(), value);
                value = wrapper;
            }

            if (value instanceof LuaTable) {
                // An empty table for a grid widget is wrapped in the same way, so it arrives under
                // the grid's default property.
                if (((LuaTable) value).map.size() == 0 && widget instanceof GridWidget) {
                    LuaTable wrapper = new LuaTable();
                    wrapper.setTable(widget.getWidgetDefaultProperty(), value);
                    value = wrapper;
                }
                ContextHost.mergeProperties(this.owner, (LuaTable)value, data);
                context.applyData(widget, value);
                // Once applied, the row's entry under the key is replaced by the context's default
                // value.
                rowTable.setTable(context.key, context.defaultValue);
                ContextHost.bindRowData(this.owner, (GestureWidget)context.gestureWidget, rowTable.map);
            } else {
                if (widget.isInputWidget()) {
                    String defaultProperty = widget.getWidgetDefaultProperty();
                    // The input widget's current value is copied back only when the template data
                    // has a non-nil entry for its default property.
                    if (data.getTable(defaultProperty) != LuaNil.nil) {
                        rowTable.setTable(context.key, widget.getWidgetDefaultPropertyValue(defaultProperty));
                    }
                }

                // The declared type of data is LuaTable, so this test only rules out null.
                if (data instanceof LuaTable) {
                    Enumeration keys = data.map.keys();

                    while(keys.hasMoreElements()) {
                        String key = ((String)keys.nextElement()).intern();
                        ContextHost.registerProperty(this.owner, widget.getSegUIWidgetType(), key);
                    }
                }
            }
        }
    }

    @Override
    public void onWidgetError(WidgetType model, String name) {
        // A widget error registers the property name for its widget type.
        ContextHost.registerProperty(this.owner, model, name);
    }
}
