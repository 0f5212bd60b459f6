/*
 * Declares the operations of a sectioned, row-based widget. Items can be added, inserted,
 * replaced, removed or swapped by position or by value, either against a LuaTable data source
 * passed in or on the widget's own data. Rows can be set by section and row number, and whole
 * section vectors can be set, added or cleared. Ranges are read or updated between start and end,
 * and several queries return their rows as LuaTables.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.Vector;

public interface TableWidgetApi {
    /**
     * Interface fields are implicitly public static final, so this key is a compile-time constant
     * available to every implementer.
     */
    String AUTOGROW_MODE_KEY = "autogrowMode";

    LuaTable getSelectedItems();

    void setCellText(int sectionNum, int rowNum, String text);

    void addElement(LuaTable datasource, Object ob);

    void setData(Object[] obj);

    void insertElementAt(LuaTable datasource, int index, Object ob);

    void setElement(LuaTable datasource, Object ob);

    void setSectionsData(Object[] obj);

    void setItemAt(int index, Object ob);

    int countItems(Object[] obj);

    void replaceElementAt(LuaTable datasource, int index, Object ob);

    void removeItem(Object ob);

    void removeAt(int index);

    void setRowAt(int sectionNum, int rowNum, Object ob);

    void swapItems(Object first, Object second);

    void addSections(Vector<GestureWidget> sections);

    void replaceRange(LuaTable datasource, int start, int end, Object ob);

    void updateRange(LuaTable datasource, int start, int end, Object ob);

    void removeRowAt(LuaTable datasource, int index);

    LuaTable getVisibleItems();

    void clearSections();

    LuaTable getRange(int start, int end);

    void selectItem(Object[] obj);

    LuaTable mergeTables(LuaTable data, LuaTable table);

    void setSections(Vector<GestureWidget> gestureWidgetVector);

    LuaTable getRowsTable();

    void deleteRow(LuaTable datasource, int index);

    void removeElement(LuaTable datasource, Object ob);

    void selectItem(Object obj);

    void removeAt2(int index);

    void setItemAtPosition(int sectionNum, int rowNum, Object ob);

    void replaceAt(LuaTable datasource, int index, Object ob);

    void removeAll(Object[] obj);
}
