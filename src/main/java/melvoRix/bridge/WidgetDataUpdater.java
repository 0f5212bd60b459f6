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

    /**
     * Refreshes the selected section and row, then copies the widget's data between its row table
     * and properties.
     */
    private void updateBinding(LuaWidget widget, WidgetRowData rowData, LuaTable properties) {
        int position = ContextHost.getRowTracker(this.controller).getActivePosition();
        int[] selectedPath = this.controller.resolveIndexPath(position);
        // When the active position has no path, the earlier selection stays.
        if (selectedPath != null) {
            this.controller.selectedSection = selectedPath[0];
            this.controller.selectedRow = selectedPath[1];
        }

        Spacing tag = (Spacing)((GestureWidget)rowData.bottomLayout).getWidget().getTag();
        // A view without a Spacing tag is not bound, although the selection above is already
        // updated.
        if (tag == null) {
            return;
        }

        int[] indexPath = new int[]{tag.start, tag.end};
        ListenerRegistry registry = this.controller.registries.get(indexPath[0]);
        Vector<WidgetRecord> records = registry.listeners;
        // A row index of -1 refers to the section's own data
        if (indexPath[1] >= -1 && indexPath[1] < records.size()) {
            LuaTable rowTable;
            if (indexPath[1] == -1) {
                rowTable = registry.options;
            } else {
                rowTable = ((WidgetRecord)records.get(indexPath[1])).props;
            }

            Object value = rowTable.getTable(rowData.windowFlags);
            // A plain value is wrapped under the default property, so a widget that needs model
            // data always gets a table.
            if (widget.hasToUpdateModelDataAndEnableControllerClone && !(value instanceof LuaTable)) {
                LuaTable wrapped = new LuaTable();
                wrapped.setTable(widget.getWidgetDefaultProperty(), value);
                value = wrapped;
            }

            if (value instanceof LuaTable) {
                // An empty table given to a grid widget is nested under the default property
                // instead of being merged as empty.
                if (((LuaTable)value).map.size() == 0 && widget instanceof GridWidget) {
                    LuaTable wrapped = new LuaTable();
                    wrapped.setTable(widget.getWidgetDefaultProperty(), value);
                    value = wrapped;
                }

                ContextHost.mergeProperties(this.controller, (LuaTable)value, properties);
                rowData.setWidgetData(widget, value);
                // The row entry is replaced with headerLayout, which is written back after
                // setWidgetData.
                rowTable.setTable(rowData.windowFlags, rowData.headerLayout);
                ContextHost.bindRowData(this.controller, (GestureWidget)rowData.bottomLayout, rowTable.map);
            } else {
                if (widget.isInputWidget()) {
                    String defaultProperty = widget.getWidgetDefaultProperty();
                    // An input widget writes its current value back only when the properties set
                    // its default property.
                    if (properties.getTable(defaultProperty) != LuaNil.nil) {
                        rowTable.setTable(rowData.windowFlags, widget.getWidgetDefaultPropertyValue(defaultProperty));
                    }
                }

                if (properties instanceof LuaTable) {
                    Enumeration keys = properties.map.keys();

                    while(keys.hasMoreElements()) {
                        // Keys are cast to String, so a key of any other type fails here.
                        String key = ((String)keys.nextElement()).intern();
                        ContextHost.registerProperty(this.controller, widget.getSegUIWidgetType(), key);
                    }
                }
            }

        }
    }

    @Override
    public void onWidgetCreated(LuaWidget widget, WidgetRowData rowData, LuaTable properties) {
        GestureWidget gestureWidget = (GestureWidget)rowData.bottomLayout;
        View view = gestureWidget.getWidget();
        // The active view is set first, because updateBinding reads the active position from the
        // row tracker.
        ContextHost.getRowTracker(this.controller).setActiveView(view);
        this.updateBinding(widget, rowData, properties);
    }

    @Override
    public void onWidgetUpdated(LuaWidget widget, WidgetRowData rowData) {
        GestureWidget gestureWidget = (GestureWidget)rowData.bottomLayout;
        View view = gestureWidget.getWidget();
        ContextHost.getRowTracker(this.controller).setActiveView(view);
        // Updates reuse the row's stored headerLayout as the property table.
        this.updateBinding(widget, rowData, rowData.headerLayout);
    }

    @Override
    public void onWidgetError(WidgetModel model, String message) {
    }
}
