package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * Data side of the segmented widgets: the "data" table split into sections (ListenerRegistry),
 * each with its header template and its row records (WidgetRecord), plus the selection and focus
 * indexes. The data arrives either as a list of rows or as a list of sections, each section a
 * list of header (title, template table or nil) and rows. The widgets built on it keep their
 * views in step through the methods they override.
 */
public abstract class ContextHost extends LuaWidget {
   public static final String KEY_DATA = "data";
   public static final String KEY_TEMPLATE = "template";
   public static final String PROP_DATA = KEY_DATA;
   public static final String PROP_ROWS = "rowTemplate";
   public static final String PROP_SECTIONS = "sectionHeaderTemplate";
   public static final String PROP_HEADERS = "widgetDataMap";
   public static final String PROP_SELECTION_MODE = "selectionBehavior";
   public static final String PROP_FOCUS = "focusedIndex";
   public static final String PROP_INDEX = "selectedRowIndex";
   public static final String PROP_SCROLL = "selectedRowIndices";
   public static final String PROP_CURSOR = "selectedRowItems";
   public static final String PROP_ITEM_INDEX = "selectedIndex";
   public static final String PROP_ANCHOR = "selectedIndices";
   public static final String PROP_VISIBLE = LuaWidget.ATTR_WIDGET_VISIBLE;
   public static final String PROP_LAYOUT_MODE = "viewType";
   public static final String PROP_ITEM_SIZE = "rowTemplateHeight";
   public static final String SELECTED_INDEX = PROP_ITEM_INDEX;

   /** The list view of the rows, for the event tables built from a row view. */
   public interface RowContainer {
      void handleSwipedView(View view);

      int getSelectedPosition();
   }

   protected Vector<ListenerRegistry> sections;
   /** 0 none, 1 single selection, 2 multiple selection. */
   protected int selectionMode;
   /** Mode 1: section to row index; mode 2: section to a list of row indexes. */
   protected HashMap<Integer, Object> selectionMap;
   protected int selectedSectionIndex = -1;
   protected int selectedRowIndex = -1;
   protected int focusSectionIndex = -1;
   protected int focusRowIndex = -1;
   /** Row and header template widgets in use, with the row table each was last bound to. */
   protected Hashtable<Object, Object> widgetMap;
   /** Row positions are counted over headers and rows together. */
   protected boolean flatIndexing;
   /** A template shared by all rows that is never detached with them. */
   protected GestureWidget overlayView;
   /** The header template given for the whole widget, never detached with a section. */
   protected GestureWidget contentLayoutParams;
   /** Padding of the list; while set, structural changes rebuild the rows from the data. */
   protected android.graphics.Rect paddingRect;
   protected Object cachedItem;
   /** Default row background, given to rows without a skin of their own. */
   protected BackgroundHolder background;
   /** Row and section of the row the last event came from. */
   public int rowIndex = -1;
   public int sectionIndex = -1;
   protected RowContainer rowContainer;
   private ViewTableFactory rowController;

   public ContextHost(LuaTable table, long handle) {
      super(table, (LuaTable)null);
      this.setJSObject(handle);
   }

   public ContextHost(LuaTable table, LuaTable layoutTable, LuaTable platformTable, long handle) {
      super(table, (LuaTable)null);
      this.init(table, layoutTable, platformTable);
      this.setJSObject(handle);
   }

   static RowContainer getRowContainer(ContextHost host) {
      return host.rowContainer;
   }

   // The parts each segmented widget gives.

   protected abstract void insertSections(Vector sectionTables, int sectionIndex);

   public abstract void appendRows(Vector rowTables);

   public abstract void insertRow(LuaTable table, Vector<WidgetRecord> holders, int rowIndex, int sectionIndex);

   public abstract void removeRowAt(Vector<WidgetRecord> holders, int rowIndex, int sectionIndex);

   protected abstract int removeRowRange(Vector<WidgetRecord> holders, int startRow, int endRow, int option);

   protected abstract ListenerRegistry createSection();

   protected abstract void refreshSections();

   protected abstract void onRowUpdated(WidgetRecord record, LuaTable table);

   /** Reads the selection behaviour and prepares the template map, before any data is added. */
   protected void initSections() {
      this.widgetMap = new Hashtable<>();
      Object mode = super.getTable(PROP_SELECTION_MODE);
      if (mode instanceof Double) {
         this.selectionMode = ((Double)mode).intValue();
      }
   }

   protected ViewTableFactory createController() {
      return new RowTableProvider(this);
   }

   private ViewTableFactory getRowController() {
      if (this.rowController == null) {
         this.rowController = this.createController();
      }
      return this.rowController;
   }

   /** The template named by the row's "template" entry, else the widget's row template. */
   protected GestureWidget findRowWidget(Hashtable map) {
      return this.bindTemplate(map.get(KEY_TEMPLATE), super.getTable(PROP_ROWS));
   }

   /** The template named by the header's "template" entry, else the widget's header template. */
   protected GestureWidget createHeaderWidget(Hashtable map) {
      return this.bindTemplate(map.get(KEY_TEMPLATE), super.getTable(PROP_SECTIONS));
   }

   private GestureWidget bindTemplate(Object own, Object shared) {
      Object template = own instanceof GestureWidget ? own : shared;
      if (!(template instanceof GestureWidget)) {
         return null;
      }
      GestureWidget widget = (GestureWidget)template;
      widget.Zz = this.getRowController();
      widget.Uz = widget;
      return widget;
   }

   /**
    * The values for the template's widgets: each widget id of the widget data map takes the row's
    * value under the mapped key; without a map the row table is used as it is.
    */
   protected LuaTable buildRowProps(Hashtable map, GestureWidget widget) {
      LuaTable props = new LuaTable();
      Object dataMap = super.getTable(PROP_HEADERS);
      if (dataMap instanceof LuaTable) {
         Hashtable mapping = ((LuaTable)dataMap).map;
         for (Object widgetId : mapping.keySet()) {
            Object value = map.get(mapping.get(widgetId));
            if (value != null) {
               props.setTable(widgetId, value);
            }
         }
      } else {
         for (Object key : map.keySet()) {
            props.setTable(key, map.get(key));
         }
      }
      if (widget != null && this.widgetMap != null) {
         this.widgetMap.put(widget, props);
      }
      return props;
   }

   /** The row's own background when it brings one, else the widget's default row background. */
   protected BackgroundHolder resolveRowType(LuaTable rowTable) {
      return this.background;
   }

   // Data.

   private static boolean isSectionList(Vector list) {
      if (list == null || list.isEmpty() || !(list.get(0) instanceof LuaTable)) {
         return false;
      }
      Vector first = ((LuaTable)list.get(0)).list;
      return first != null && first.size() >= 2 && first.get(1) instanceof LuaTable;
   }

   protected void setTableFromData(LuaTable data) {
      if (isSectionList(data.list)) {
         this.setSections(data.list);
      } else {
         this.appendRows(data.list);
      }
   }

   public void setSections(Vector sectionTables) {
      this.insertSections(sectionTables, -1);
   }

   public void appendTable(LuaTable table) {
      if (isSectionList(table.list)) {
         this.insertSections(table.list, -1);
      } else {
         this.appendRows(table.list);
      }
   }

   /** With padding the new rows join the data table and the rows are built again from it. */
   protected void appendTableWithPadding(LuaTable table) {
      Object data = super.getTable(KEY_DATA);
      if (data instanceof LuaTable) {
         ((LuaTable)data).list.addAll(table.list);
      } else {
         data = table;
         super.setTable(KEY_DATA, data);
      }
      this.replaceTableKeepingSelection((LuaTable)data);
   }

   public void addSectionAt(LuaTable table, int sectionIndex, boolean animate) {
      this.insertSections(table.list, sectionIndex);
   }

   /** Drops the selection marks of the section's rows; the widget removes the section itself. */
   public void removeSectionAt(int sectionIndex, boolean animate) {
      Vector<WidgetRecord> holders = this.sections.get(sectionIndex).listeners;
      int count = holders != null ? holders.size() : 0;
      for (int i = 0; i < count; ++i) {
         this.unregisterRow(sectionIndex, i);
      }
      if (this.selectedSectionIndex == sectionIndex) {
         this.selectedSectionIndex = -1;
         this.selectedRowIndex = -1;
      }
      if (this.focusSectionIndex == sectionIndex) {
         this.focusSectionIndex = -1;
         this.focusRowIndex = -1;
      }
   }

   /** With padding the section leaves the data table and the rows are built again from it. */
   protected void removeSectionWithPadding(int sectionIndex) {
      Object data = super.getTable(KEY_DATA);
      if (data instanceof LuaTable && sectionIndex >= 0 && sectionIndex < ((LuaTable)data).list.size()) {
         ((LuaTable)data).list.removeElementAt(sectionIndex);
         this.replaceTableKeepingSelection((LuaTable)data);
      }
   }

   /** Removes the row from the selection kept for its section. */
   protected void unregisterRow(int sectionIndex, int rowIndex) {
      HashMap<Integer, Object> selection = this.selectionMap;
      if (selection == null) {
         return;
      }
      Object rows = selection.get(sectionIndex);
      if (rows instanceof Integer && (Integer)rows == rowIndex) {
         selection.remove(sectionIndex);
      } else if (rows instanceof ArrayList) {
         ((ArrayList)rows).remove(Integer.valueOf(rowIndex));
      }
   }

   /** New data: the rows, the selection and the focus all start again. */
   protected void replaceTable(LuaTable table) {
      this.selectionMap = null;
      this.selectedSectionIndex = -1;
      this.selectedRowIndex = -1;
      this.clearAllRows(false);
      this.setTableFromData(table);
   }

   /** New data under the same selection. */
   protected void replaceTableKeepingSelection(LuaTable table) {
      this.clearAllRows(true);
      this.setTableFromData(table);
   }

   /** Adds the table's rows or sections to the ones there. */
   protected void mergeTable(LuaTable table) {
      this.appendTable(table);
   }

   /** Removes every section; the focus goes unless keepFocus is set. */
   public void clearAllRows(boolean keepFocus) {
      if (this.sections != null) {
         this.sections.clear();
      }
      if (this.widgetMap != null) {
         this.widgetMap.clear();
      }
      if (!keepFocus) {
         this.focusSectionIndex = -1;
         this.focusRowIndex = -1;
      }
   }

   // Selection.

   protected void setSelectionMode(int mode) {
      if (this.selectionMode != mode) {
         this.selectionMap = null;
         this.selectedSectionIndex = -1;
         this.selectedRowIndex = -1;
      }
      this.selectionMode = mode;
   }

   /** A selected row index given as [sectionIndex, rowIndex]. */
   protected void updateTableSelection(LuaTable table) {
      if (table.list.size() < 2 || !(table.list.get(0) instanceof Double) || !(table.list.get(1) instanceof Double)) {
         return;
      }
      this.selectedSectionIndex = ((Double)table.list.get(0)).intValue();
      this.selectedRowIndex = ((Double)table.list.get(1)).intValue();
      this.selectionMap = new HashMap<>();
      this.selectionMap.put(this.selectedSectionIndex, this.selectedRowIndex);
   }

   /** Selected row indices given as [[sectionIndex, [rowIndex...]]...]. */
   protected void updateTableState(LuaTable table) {
      HashMap<Integer, Object> selection = new HashMap<>();
      for (Object entry : table.list) {
         if (!(entry instanceof LuaTable) || ((LuaTable)entry).list.size() < 2) {
            continue;
         }
         Vector pair = ((LuaTable)entry).list;
         if (!(pair.get(0) instanceof Double) || !(pair.get(1) instanceof LuaTable)) {
            continue;
         }
         ArrayList<Integer> rows = new ArrayList<>();
         for (Object row : ((LuaTable)pair.get(1)).list) {
            if (row instanceof Double) {
               rows.add(((Double)row).intValue());
            }
         }
         selection.put(((Double)pair.get(0)).intValue(), rows);
      }
      this.selectionMap = selection;
   }

   protected void clearFocusState() {
      this.focusSectionIndex = -1;
      this.focusRowIndex = -1;
   }

   /**
    * Row and section of a position in the flat list, where each section takes its header slot
    * then one slot a row; a header gives row -1. Null past the last row.
    */
   int[] toIndexPath(int position) {
      if (position < 0 || this.sections == null) {
         return null;
      }
      int count = this.sections.size();
      for (int section = 0; section < count; ++section) {
         if (position == 0) {
            return new int[]{-1, section};
         }
         --position;
         Vector<WidgetRecord> holders = this.sections.get(section).listeners;
         int rows = holders != null ? holders.size() : 0;
         if (position < rows) {
            return new int[]{position, section};
         }
         position -= rows;
      }
      return null;
   }

   // Properties and view state.

   @Override
   public void setTable(Object key, Object value) {
      super.setTable(key, value);
      this.onPropertyChanged(key, value);
   }

   protected void onPropertyChanged(Object key, Object value) {
      if (Objects.equals(key, PROP_DATA)) {
         if (value instanceof LuaTable) {
            this.replaceTable((LuaTable)value);
         } else if (value == LuaNil.nil || value == null) {
            this.clearAllRows(false);
         }
      } else if (Objects.equals(key, PROP_SELECTION_MODE) && value instanceof Double) {
         this.setSelectionMode(((Double)value).intValue());
      } else if (Objects.equals(key, PROP_INDEX) && value instanceof LuaTable) {
         this.updateTableSelection((LuaTable)value);
      } else if (Objects.equals(key, PROP_SCROLL) && value instanceof LuaTable) {
         this.updateTableState((LuaTable)value);
      }
   }

   @Override
   public void handleOrientationChange(int orientation) {
      View view = this.getWidget();
      if (view != null) {
         view.requestLayout();
      }
   }

   @Override
   public void setVisibility(boolean visible) {
      View view = this.getWidget();
      if (view != null) {
         view.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
   }

   @Override
   public void cleanup() {
      super.cleanup();
      this.cachedItem = null;
   }
}
