package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Enumeration;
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
   public static final String PROP_ROWS = "rows";
   public static final String PROP_SECTIONS = "sections";
   public static final String PROP_HEADERS = "headers";
   public static final String PROP_SELECTION_MODE = "selectionMode";
   public static final String PROP_FOCUS = "focus";
   public static final String PROP_INDEX = "index";
   public static final String PROP_SCROLL = "scroll";
   public static final String PROP_CURSOR = "cursor";
   public static final String PROP_ITEM_INDEX = "itemIndex";
   public static final String PROP_ANCHOR = "anchor";
   public static final String PROP_VISIBLE = LuaWidget.ATTR_WIDGET_VISIBLE;
   public static final String PROP_LAYOUT_MODE = WidgetFactory.KEY_VIEW_TYPE;
   public static final String PROP_ITEM_SIZE = "itemSize";
   public static final String SELECTED_INDEX = PROP_ITEM_INDEX;
   /** Skins of the rows: normal, pressed, and of every other row. */
   public static final String PROP_ROW_SKIN = "rowSkin";
   public static final String PROP_ROW_FOCUS_SKIN = "rowFocusSkin";
   public static final String PROP_ALTERNATE_ROW_SKIN = "alternateRowSkin";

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
   /** Properties set on template widgets by a row, by widget type, to reset before another row binds. */
   private final Hashtable<Object, Vector<String>> resetProperties = new Hashtable<>();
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
   /** The view of the widget (a page view, a cover flow), handed over by the widget through Itz. */
   protected LayoutController segmentView;
   /** The view takes the whole height given to the widget (a height is set); else it wraps its rows. */
   protected boolean Gz;
   /** While set, the adapters leave the rows of hiddenRows out of their count. */
   protected boolean filtered;
   /** Flat positions of the rows left out while filtered. */
   protected final ArrayList<Integer> hiddenRows = new ArrayList<>();
   /** A view that the next row page built takes as its holder's view; cleared once taken. */
   View pendingView;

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

   /** The properties changed on a row's template widget join the row's own table for that widget. */
   static void mergeProperties(ContextHost host, LuaTable rowProps, LuaTable changed) {
      Enumeration keys = changed.map.keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         rowProps.setTable(key, changed.map.get(key));
      }
   }

   /** The row template's widgets take the row's values again (see bindWidget). */
   static void bindRowData(ContextHost host, GestureWidget template, Hashtable rowMap) {
      host.bindWidget(template, rowMap, template);
   }

   /** A property a row set on the template widgets of that type, to reset before another row binds. */
   static void registerProperty(ContextHost host, Object widgetType, String property) {
      Vector<String> props = host.resetProperties.get(widgetType);
      if (props == null) {
         props = new Vector<>();
         host.resetProperties.put(widgetType, props);
      }
      if (!props.contains(property)) {
         props.add(property);
      }
   }

   /** Section and row of a position in the flat list (toIndexPath gives them the other way round). */
   int[] resolveIndexPath(int position) {
      int[] path = this.toIndexPath(position);
      return path != null ? new int[]{path[1], path[0]} : null;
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

   // The script calls on the widget, each answered by the kind of segmented widget; the last
   // argument, where there is one, is the calling context.

   /** removeAll. */
   public abstract void Urj(Object context);

   /** setData: the rows, or the sections, that replace the data. */
   public abstract void Izj(LuaTable rows, Object context);

   /** addAll: rows, or sections, added after the ones there. */
   public abstract void FNz(LuaTable rows, Object context);

   /** addDataAt, in the given section. */
   public abstract void gNz(LuaTable row, int rowIndex, int sectionIndex, Object context);

   /** addDataAt, in the first section. */
   public abstract void INz(LuaTable row, int rowIndex, Object context);

   /** setDataAt, in the first section. */
   public abstract void Qjj(LuaTable row, int rowIndex, Object context);

   /** setDataAt, in the given section. */
   public abstract void ezj(LuaTable row, int rowIndex, int sectionIndex, Object context);

   /** removeAt, in the first section. */
   public abstract void Nrj(int rowIndex, Object context);

   /** removeAt, in the given section. */
   public abstract void Zrj(int rowIndex, int sectionIndex, Object context);

   /** The calls that take their script arguments as they come. */
   public abstract void Fzj(Object[] args);

   public abstract int Prj(Object[] args);

   public abstract void Nfz(Object[] args);

   public abstract void sNz(Object[] args);

   /** Template widgets handed to the widget. */
   public abstract void eNz(Vector<GestureWidget> widgets);

   public abstract void yNz(Vector<GestureWidget> widgets);

   /** Tables that the widget reports to the script. */
   public abstract LuaTable nqz();

   public abstract LuaTable yqz();

   /** The row table shown at the point (x, y) of the view, or null. */
   public abstract LuaTable rpz(int x, int y);

   /** Widgets that the widget reports to the script. */
   public abstract ArrayList<LuaWidget> eQz();

   /** Drops the row views that the widget's adapter keeps; done when the view is released. */
   protected void recycleAdapter() {
   }

   // The data calls, in the form the script calls above use.

   /** setData: the table becomes the widget's data, and its rows or sections replace the ones there. */
   protected void rtz(LuaTable data) {
      super.setTable(KEY_DATA, data);
      this.replaceTable(data);
      if (this.Fz == KONY_WIDGET_RESTORE) {
         this.refreshSections();
      }
   }

   /** addAll: the table's rows or sections follow the ones there. */
   protected void fQz(LuaTable data) {
      this.appendTable(data);
   }

   /**
    * addDataAt: the row goes in at rowIndex of the section (past the end it is appended). An empty
    * widget takes it as its first row. The widgets here don't animate rows.
    */
   protected void wtz(LuaTable row, int rowIndex, int sectionIndex, boolean animate) {
      if (this.sections == null || rowIndex < 0 || sectionIndex < 0) {
         return;
      }
      if (this.sections.isEmpty()) {
         if (sectionIndex == 0) {
            Vector rows = new Vector(1);
            rows.add(row);
            this.appendRows(rows);
         }
         return;
      }
      if (sectionIndex >= this.sections.size()) {
         return;
      }
      ListenerRegistry section = this.sections.get(sectionIndex);
      if (section.listeners == null) {
         section.listeners = new Vector<>();
      }
      this.insertRow(row, section.listeners, rowIndex, sectionIndex);
   }

   /** addDataAt in the first section. */
   protected void Ltz(LuaTable row, int rowIndex, boolean animate) {
      this.wtz(row, rowIndex, 0, animate);
   }

   /** setDataAt in the first section. */
   protected void ltz(LuaTable row, int rowIndex) {
      this.vtz(row, rowIndex, 0);
   }

   /** setDataAt: the row at rowIndex of the section takes the new row table; it keeps its template. */
   protected void vtz(LuaTable row, int rowIndex, int sectionIndex) {
      WidgetRecord record = this.recordAt(rowIndex, sectionIndex);
      if (record == null) {
         return;
      }
      record.props = row;
      record.handlers = record.widget != null ? this.buildRowProps(row.map, record.widget) : null;
      this.onRowUpdated(record, row);
   }

   /** removeAt in the first section. */
   protected void pQz(int rowIndex, boolean animate) {
      this.qQz(rowIndex, 0, animate);
   }

   /** removeAt: the row leaves its section and the selection. */
   protected void qQz(int rowIndex, int sectionIndex, boolean animate) {
      WidgetRecord record = this.recordAt(rowIndex, sectionIndex);
      if (record == null) {
         return;
      }
      this.unregisterRow(sectionIndex, rowIndex);
      this.removeRowAt(this.sections.get(sectionIndex).listeners, rowIndex, sectionIndex);
   }

   private WidgetRecord recordAt(int rowIndex, int sectionIndex) {
      if (this.sections == null || sectionIndex < 0 || sectionIndex >= this.sections.size()) {
         return null;
      }
      Vector<WidgetRecord> holders = this.sections.get(sectionIndex).listeners;
      return holders != null && rowIndex >= 0 && rowIndex < holders.size() ? holders.get(rowIndex) : null;
   }

   /** The row and header template widgets in use leave the widget (before all the rows go). */
   protected void qNz() {
      if (this.widgetMap == null) {
         return;
      }
      ArrayList<LuaWidget> widgets = new ArrayList<>();
      for (Object widget : this.widgetMap.keySet()) {
         if (widget instanceof LuaWidget && widget != this.overlayView && widget != this.contentLayoutParams) {
            widgets.add((LuaWidget)widget);
         }
      }
      CommonUtil.Uz(this, widgets);
   }

   // The view.

   /** The widget's view, built by ZQz the first time it is asked for. */
   @Override
   public View getWidget() {
      if (this.Qz == null && this.Fz == KONY_WIDGET_BACKUP) {
         this.Gz = super.getTable(ATTR_WIDGET_HEIGHT) != LuaNil.nil || super.getTable(ATTR_WIDGET_CONTAINER_HEIGHT) != LuaNil.nil;
         this.ZQz();
      }
      return this.Qz;
   }

   /** The view the widget built becomes the widget's view. */
   protected void Itz(LayoutController view) {
      this.segmentView = view;
      this.Qz = view.getView();
      if (view instanceof FlexWidget3) {
         this.Xz = (FlexWidget3)view;
      }
   }

   /**
    * The shared part of building the view, after the widget has made it and handed it over
    * (Itz): the skins, the layout of the view, the data, then the events.
    */
   protected void ZQz() {
      LayoutController view = this.segmentView;
      if (view == null) {
         return;
      }
      view.insertNode(this.getSkin());
      view.removeNode(this.resolveSkin(PROP_ROW_SKIN));
      view.addNode(this.resolveSkin(PROP_ROW_FOCUS_SKIN));
      view.bindNode(this.resolveSkin(PROP_ALTERNATE_ROW_SKIN));
      view.clearState();
      Object data = super.getTable(KEY_DATA);
      if ((this.sections == null || this.sections.isEmpty()) && data instanceof LuaTable) {
         this.setTableFromData((LuaTable)data);
      }
      this.Fz = KONY_WIDGET_RESTORE;
      this.refreshSections();
      this.setWidgetEvents();
      this.DAz();
      if (KonyMain.ud) {
         this.setWidgetID(this.Qz);
      }
   }

   private SkinStyle resolveSkin(String key) {
      Object skin = super.getTable(key);
      return skin != LuaNil.nil && skin != null ? SkinResolver.resolveStyle(skin) : null;
   }

   /**
    * Gives the widgets of view, the clone of template that shows a row, the row's values: a
    * table value sets those properties of the widget, any other value its default property.
    */
   void bindWidget(GestureWidget view, Hashtable rowMap, GestureWidget template) {
      if (view == null || rowMap == null) {
         return;
      }
      Hashtable props = this.buildRowProps(rowMap, template).map;
      for (Object id : props.keySet()) {
         LuaWidget child = id instanceof String ? view.getChildWidget((String)id) : null;
         if (child == null) {
            continue;
         }
         Object value = props.get(id);
         if (value instanceof LuaTable && !(value instanceof LuaWidget)) {
            Hashtable values = ((LuaTable)value).map;
            for (Object key : values.keySet()) {
               child.setTable(key, values.get(key));
            }
         } else {
            child.setTable(child.getWidgetDefaultProperty(), value);
         }
      }
   }

   /** A background holder of the row's own, from the row background; a row without one is clickable. */
   BackgroundHolder createHolder(LuaTable rowTable) {
      BackgroundHolder holder = new BackgroundHolder();
      BackgroundHolder shared = this.resolveRowType(rowTable);
      if (shared != null) {
         holder.borderStyle = shared.borderStyle;
         holder.enabled = shared.enabled;
         holder.visible = shared.visible;
      } else {
         holder.visible = true;
      }
      return holder;
   }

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
      } else if (this.segmentView != null && Objects.equals(key, PROP_ROW_SKIN)) {
         this.segmentView.removeNode(this.resolveSkin(PROP_ROW_SKIN));
      } else if (this.segmentView != null && Objects.equals(key, PROP_ROW_FOCUS_SKIN)) {
         this.segmentView.addNode(this.resolveSkin(PROP_ROW_FOCUS_SKIN));
      } else if (this.segmentView != null && Objects.equals(key, PROP_ALTERNATE_ROW_SKIN)) {
         this.segmentView.bindNode(this.resolveSkin(PROP_ALTERNATE_ROW_SKIN));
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

   // The widget.

   @Override
   public String getType() {
      return JSLibraryRegistry.SegmentedUi2LibraryName;
   }

   @Override
   public String getID() {
      return super.getTable(ATTR_WIDGET_ID).toString();
   }

   @Override
   public LuaWidget getParent() {
      return this.Kz;
   }

   /** The row or header template in use with that id. */
   @Override
   public LuaWidget getChildWidget(String id) {
      for (LuaWidget widget : this.getChildWidgets()) {
         if (Objects.equals(widget.getTable(ATTR_WIDGET_ID), id)) {
            return widget;
         }
      }
      return null;
   }

   /** The row and header templates in use. */
   @Override
   public ArrayList<LuaWidget> getChildWidgets() {
      ArrayList<LuaWidget> widgets = new ArrayList<>();
      if (this.widgetMap != null) {
         for (Object widget : this.widgetMap.keySet()) {
            if (widget instanceof LuaWidget) {
               widgets.add((LuaWidget)widget);
            }
         }
      }
      return widgets;
   }

   @Override
   public Hashtable getProperties() {
      return new Hashtable();
   }

   @Override
   public Object getProperty(String name) {
      return super.getTable(name);
   }

   @Override
   public int getWidth() {
      if (this.Qz != null) {
         return this.Qz.getWidth();
      }
      return this.Kz != null ? this.Kz.getWidth() : 0;
   }

   @Override
   public void setEnabled(boolean enabled) {
      if (this.Qz != null) {
         this.Qz.setEnabled(enabled);
      }
   }

   @Override
   public void setFocus() {
      if (this.Qz != null) {
         this.Qz.requestFocus();
      }
   }

   /** The rows' widgets have their own font colors. */
   @Override
   public void setFontColor(Object[] colors) {
   }

   /** The container weight, a percentage, given to the view in a box parent. */
   @Override
   public void setWeight() {
      this.Pz = true;
      if (this.Fz != KONY_WIDGET_RESTORE || this.Qz == null) {
         return;
      }
      float weight = this.getWeight();
      ViewGroup.LayoutParams params = this.Qz.getLayoutParams();
      if (weight > 0 && params instanceof LinearLayout.LayoutParams) {
         ((LinearLayout.LayoutParams)params).weight = weight / 100.0F;
         this.Qz.setLayoutParams(params);
      }
   }

   @Override
   public void cleanup() {
      this.recycleAdapter();
      super.cleanup();
      this.cachedItem = null;
      this.segmentView = null;
   }
}
