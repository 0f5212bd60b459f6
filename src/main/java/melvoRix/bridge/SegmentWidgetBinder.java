/*
 * Keeps a segmented list's row data in step with its widgets. The created and updated callbacks
 * map a view holder's adapter position to a section and row, then bindWidget finds that row's Lua
 * table. If the table holds a nested table under the binding key, the nested table is copied and
 * applied. Otherwise, an input widget's default property value is recorded, and each key of the
 * given table is registered as a reset property for the widget type. The update callback also
 * records the mapping as the current selection.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Vector;

class SegmentWidgetBinder implements WidgetListener {
    final SegmentCollectionView adapter;

    SegmentWidgetBinder(SegmentCollectionView segmentCollectionView) {
        this.adapter = segmentCollectionView;
    }

    private void bindWidget(int[] mapping, LuaWidget luaWidget, BindingContext context, LuaTable luaTable) {
        // mapping[0] is the section index and is used unchecked; mapping[1] is the row.
        Registry registry = (Registry) SegmentCollectionView.getSectionsOf(this.adapter).get(mapping[0]);
        Vector vector = registry.items;
        int i = mapping[1];
        // Row -1 is allowed and selects the section's default listener; rows past the end are
        // ignored, so with 3 items, row 3 returns here.
        if (i < -1 || i >= vector.size()) {
            return;
        }
        LuaTable rowTable = (LuaTable) (mapping[1] == -1 ? registry.defaultListener : ((ConfigHolder2) vector.get(mapping[1])).config).tag;
        Object table = rowTable.getTable(context.key);
        if (table instanceof LuaTable) {
            SegmentCollectionView.copyPropertiesOf(this.adapter, (LuaTable) table, luaTable);
            context.apply(luaWidget, table);
            rowTable.setTable(context.key, context.value);
            // After the value is written back, the row's whole map is applied to the gesture
            // widget held by the context.
            SegmentCollectionView.applyTemplateProps(this.adapter, (GestureWidget) context.listener, rowTable.map);
            return;
        }
        if (luaWidget.isInputWidget()) {
            String widgetDefaultProperty = luaWidget.getWidgetDefaultProperty();
            // The widget's current value is stored only when the incoming table has that property
            // set to something other than nil.
            if (luaTable.getTable(widgetDefaultProperty) != LuaNil.nil) {
                rowTable.setTable(context.key, luaWidget.getWidgetDefaultPropertyValue(widgetDefaultProperty));
            }
        }
        if (luaTable instanceof LuaTable) {
            Enumeration keys = luaTable.map.keys();
            while (keys.hasMoreElements()) {
                SegmentCollectionView.addResetPropertyOf(this.adapter, luaWidget.getSegUIWidgetType(), ((String) keys.nextElement()).intern());
            }
        }
    }

    @Override // melvoRix.bridge.WidgetListener
    public void onWidgetCreated(LuaWidget luaWidget, BindingContext context, LuaTable luaTable) {
        // A null context with a grid widget resets the recycler view instead of binding.
        if (context == null && (luaWidget instanceof GridWidget)) {
            SegmentCollectionView.getRecyclerViewOf(this.adapter).reset();
            return;
        }
        // The view's tag holds its ListItemHolder; views without one are skipped.
        RecyclerView.ViewHolder viewHolder = (ListItemHolder) context.view.getTag();
        if (viewHolder == null) {
            return;
        }
        int adapterPosition = viewHolder.getAdapterPosition();
        SegmentCollectionView segmentCollectionView = this.adapter;
        // When the state cannot map the position and returns null, no binding happens.
        int[] positionMapping = SegmentCollectionView.getStateOf(segmentCollectionView).getSectionAndRow(adapterPosition);
        if (positionMapping != null) {
            bindWidget(positionMapping, luaWidget, context, luaTable);
        }
    }

    @Override // melvoRix.bridge.WidgetListener
    public void onWidgetUpdated(LuaWidget luaWidget, BindingContext context) {
        RecyclerView.ViewHolder viewHolder = (ListItemHolder) context.view.getTag();
        if (viewHolder == null) {
            return;
        }
        int adapterPosition = viewHolder.getAdapterPosition();
        SegmentCollectionView segmentCollectionView = this.adapter;
        int[] positionMapping = SegmentCollectionView.getStateOf(segmentCollectionView).getSectionAndRow(adapterPosition);
        if (positionMapping != null) {
            // The selection is stored before binding, so it reflects the row being updated.
            SegmentCollectionView.getStateOf(this.adapter).selectedSection = positionMapping[0];
            SegmentCollectionView.getStateOf(this.adapter).selectedRow = positionMapping[1];
            // Binds with the context's own value as the property table.
            bindWidget(positionMapping, luaWidget, context, context.value);
        }
    }

    @Override // melvoRix.bridge.WidgetListener
    public void onWidgetError(WidgetType widgetType, String str) {
        // An error only registers the property as needing a reset for that widget type.
        SegmentCollectionView.addResetPropertyOf(this.adapter, widgetType, str);
    }
}
