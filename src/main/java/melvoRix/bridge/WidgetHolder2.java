/*
 * Keeps a widget with its layout controller, its row and section data, and a SparseArray of
 * Float-sorted maps of DimensionValue arrays for cell renderers. Every field except the widget is
 * public and can be replaced.
 */
package melvoRix.bridge;

import android.util.SparseArray;

import com.solvavo.api.ui.LuaWidget;

import java.util.TreeMap;

public class WidgetHolder2 {
    public Object sectionData;
    public Object rowData;
    public SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> cellRenderers;

    public WidgetLayoutHelper controller;

    final LuaWidget widget;

    /**
     * Note the order: row data comes before section data. The raw SparseArray goes into the typed
     * field without a check.
     */
    public WidgetHolder2(LuaWidget widget, WidgetLayoutHelper controller, SparseArray cellRenderers, Object data, Object sectionData) {
        this.widget = widget;
        this.controller = controller;
        this.rowData = data;
        this.sectionData = sectionData;
        this.cellRenderers = cellRenderers;
    }
}
