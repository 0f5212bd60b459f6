/*
 * Keeps a ContextHost's row data in step with widgets inside its rows. On create or update, it
 * passes the row view to the row container's swipe handling. It then refreshes the host's selected
 * section and row from the container's selection. Next it finds the row's index path from the
 * view's Spacing tag and reads the value bound to the binding's key. A table value is merged with
 * the properties, applied to the widget and stored back. Otherwise, property names are registered
 * for the widget type. Errors are ignored.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Vector;

class WidgetDataUpdater implements WidgetListener {
    final ContextHost controller;

    WidgetDataUpdater(ContextHost controller) {
        this.controller = controller;
    }

    private void updateBinding(LuaWidget widget, BindingContext rowData, LuaTable properties) {
        int position = ContextHost.getRowContainer(this.controller).getSelectedPosition();
        // A null path keeps the previous selection. The refresh happens even when the row turns
        // out to be untagged.
        int[] selectedPath = this.controller.resolveIndexPath(position);
        if (selectedPath != null) {
            this.controller.sectionIndex = selectedPath[0];
            this.controller.rowIndex = selectedPath[1];
        }

        Spacing tag = (Spacing)((GestureWidget)rowData.gestureWidget).getWidget().getTag();
        // Views without a Spacing tag are not bound rows, so they are left alone.
        if (tag == null) {
            return;
        }

        // tag.start gives the section and tag.end gives the row. For example, start 1 and end -1
        // read section 1's options table.
        int[] indexPath = new int[]{tag.start, tag.end};
        ListenerRegistry registry = this.controller.sections.get(indexPath[0]);
        Vector<WidgetRecord> records = registry.listeners;
        // A row index of -1 refers to the section's own data
        if (indexPath[1] >= -1 && indexPath[1] < records.size()) {
            // Rows outside the list's range fall through with no change.
            LuaTable rowTable;
            if (indexPath[1] == -1) {
                rowTable = registry.options;
            } else {
                rowTable = ((WidgetRecord)records.get(indexPath[1])).props;
            }

            Object value = rowTable.getTable(rowData.key);
            // For flagged widgets, a non-table value is nested under the widget's default
            // property. For example, "abc" becomes {default property: "abc"}, so it takes the
            // table branch below.
            if (widget.hasToUpdateModelDataAndEnableControllerClone && !(value instanceof LuaTable)) {
                LuaTable wrapped = new LuaTable();
                wrapped.setTable(widget.getWidgetDefaultProperty(), value);
                value = wrapped;
            }

            if (value instanceof LuaTable) {
                // An empty table on a GridWidget is nested under the default property instead of
                // being applied empty.
                if (((LuaTable)value).map.size() == 0 && widget instanceof GridWidget) {
                    LuaTable wrapped = new LuaTable();
                    wrapped.setTable(widget.getWidgetDefaultProperty(), value);
                    value = wrapped;
                }

                ContextHost.mergeProperties(this.controller, (LuaTable)value, properties);
                rowData.applyData(widget, value);
                // After the value is applied, the key is reset to the binding's default value. The
                // whole row map is then bound again.
                rowTable.setTable(rowData.key, rowData.defaultValue);
                ContextHost.bindRowData(this.controller, (GestureWidget)rowData.gestureWidget, rowTable.map);
            } else {
                // Input widgets copy their current default-property value back into the row, but
                // only when the properties set that property.
                if (widget.isInputWidget()) {
                    String defaultProperty = widget.getWidgetDefaultProperty();
                    if (properties.getTable(defaultProperty) != LuaNil.nil) {
                        rowTable.setTable(rowData.key, widget.getWidgetDefaultPropertyValue(defaultProperty));
                    }
                }

                // A null properties fails this check and skips registration.
                if (properties instanceof LuaTable) {
                    Enumeration keys = properties.map.keys();

                    while(keys.hasMoreElements()) {
                        String key = ((String)keys.nextElement()).intern();
                        ContextHost.registerProperty(this.controller, widget.getSegUIWidgetType(), key);
                    }
                }
            }

        }
    }

    @Override
    public void onWidgetCreated(LuaWidget widget, BindingContext rowData, LuaTable properties) {
        GestureWidget gestureWidget = (GestureWidget)rowData.gestureWidget;
        View view = gestureWidget.getWidget();
        ContextHost.getRowContainer(this.controller).handleSwipedView(view);
        this.updateBinding(widget, rowData, properties);
    }

    @Override
    public void onWidgetUpdated(LuaWidget widget, BindingContext rowData) {
        GestureWidget gestureWidget = (GestureWidget)rowData.gestureWidget;
        View view = gestureWidget.getWidget();
        ContextHost.getRowContainer(this.controller).handleSwipedView(view);
        // On update, the binding's own default value serves as the property table.
        this.updateBinding(widget, rowData, rowData.defaultValue);
    }

    /**
     * Errors are ignored.
     */
    @Override
    public void onWidgetError(WidgetType model, String message) {
    }
}
