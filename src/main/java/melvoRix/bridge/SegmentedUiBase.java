/*
 * Keeps a segmented list's data in two linked forms: sections, each holding row holders, and rows,
 * one flat vector listing each section's header state and then its row states in display order.
 * Each LoadState stores its section's header position (index), section number (offset), row number
 * (length), a template key slot (priority) and a selection flag (failed). indexMapper converts
 * section and row pairs to flat positions and back. Inserts and removals change both forms, then
 * renumber later states through shiftIndices or a reindex pass. In the restore state they also
 * derive a new focus position from insertMode and apply it through restoreFocus.
 */
package melvoRix.bridge;

import android.widget.BaseAdapter;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public abstract class SegmentedUiBase extends JsBridge2 implements TableWidgetApi {
   /**
    * Section type for headers built from a template table; DEFAULT_SECTION_TYPE is never assigned
    * here, so text and blank headers get 0.
    */
   public static int TEMPLATE_SECTION_TYPE = 1;
   public static int DEFAULT_SECTION_TYPE;
   /**
    * These three are the insertMode values the restore-state focus code branches on; for example,
    * removing a row under INSERT_FIRST sends focus to 0, while under INSERT_LAST a focus at or
    * after the removed row moves back by one.
    */
   protected static int ANIM_TYPE_SIX = 1001;
   protected static int INSERT_FIRST = 1000;
   protected static int INSERT_LAST = 1002;
   /**
    * Built over rows and sections in init; maps a section and row number to a position in rows
    * (flatIndex) and back (unflatIndex).
    */
   protected AppSettings indexMapper;
   protected boolean pendingUpdate = false;
   /**
    * Set by setAdapter; while it is null, notifyDataChanged does nothing.
    */
   protected BaseAdapter adapter = null;
   /**
    * Flat display order: a section's header state, when it has one, followed by its row states,
    * then the next section.
    */
   protected Vector<LoadState> rows;
   /**
    * Distinct template keys; a state's priority is the position of its key here, so rows built
    * from the same widget share a number.
    */
   protected ArrayList<Object> uniqueKeys;
   /**
    * Starts as INSERT_LAST and is only compared against the three constants in the focus updates.
    */
   protected int insertMode;
   /**
    * The selected row's state in single selection mode, so a new selection can clear the old flag
    * without a scan.
    */
   private LoadState renderer;
   /**
    * Operation codes passed to shiftIndices: insertOp (0) inserts a state, removeOp (1) removes
    * one.
    */
   private int insertOp;
   private int removeOp;

   /**
    * init runs last because it builds indexMapper over the rows vector created here; the other
    * constructor sets the same defaults.
    */
   public SegmentedUiBase(LuaTable table, long handle) {
      super(table, handle);
      this.uniqueKeys = new ArrayList();
      this.rows = new Vector();
      this.insertMode = INSERT_LAST;
      this.insertOp = 0;
      this.removeOp = 1;
      this.init();
   }

   public SegmentedUiBase(LuaTable table, LuaTable layoutTable, LuaTable platformTable, long handle) {
      super(table, layoutTable, platformTable, handle);
      this.uniqueKeys = new ArrayList();
      this.rows = new Vector();
      this.insertMode = INSERT_LAST;
      this.insertOp = 0;
      this.removeOp = 1;
      this.init();
   }

   /**
    * Marks rows as selected again from selectionMap. In mode 1 only the first key is read, its
    * value is one row number, and that row also becomes renderer; in mode 2 every key maps to a
    * list of row numbers. Section or row numbers past the current data are skipped, so a stale map
    * entry selects nothing.
    */
   private void restoreSelection() {
      if (this.selectionMap != null && !this.selectionMap.isEmpty() && this.sections != null && !this.sections.isEmpty()) {
         HashMap selection = this.selectionMap;
         Iterator iterator = selection.keySet().iterator();
         if (selectionMode == 1) {
            if (iterator.hasNext()) {
               Integer sectionIndex = (Integer)iterator.next();
               if (sectionIndex < this.sections.size()) {
                  Integer rowIndex = (Integer)selection.get(sectionIndex);
                  if (rowIndex != null) {
                     ListenerRegistry section = this.sections.get(sectionIndex);
                     if (rowIndex < section.listeners.size()) {
                        LoadState state = ((ExtendedRowHolder)section.listeners.get(rowIndex)).first;
                        state.failed = true;
                        this.renderer = state;
                     }
                  }
               }
            }
         } else if (selectionMode == 2) {
            Vector<ListenerRegistry> sectionList = this.sections;
            while(iterator.hasNext()) {
               Integer sectionIndex = (Integer)iterator.next();
               if (sectionIndex < sectionList.size()) {
                  ArrayList rowIndexes = (ArrayList)selection.get(sectionIndex);
                  if (rowIndexes != null) {
                     ListenerRegistry section = sectionList.get(sectionIndex);
                     int count = rowIndexes.size();

                     for(int i = 0; i < count; ++i) {
                        Integer rowIndex = (Integer)rowIndexes.get(i);
                        if (rowIndex < section.listeners.size()) {
                           ((ExtendedRowHolder)section.listeners.get(rowIndex)).first.failed = true;
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Renumbers sections from sectionIndex on, given the flat position of that section's header.
    * Each header and row gets index set to the header position and offset set to the section
    * number, while row numbers (length) are kept. The position then moves past the header and its
    * rows: starting at 5 with a 3-row section, the next header is at 9.
    */
   private void reindexSections(int sectionIndex, int position) {
      Vector<ListenerRegistry> sectionList = this.sections;
      int count = sectionList.size();

      while(sectionIndex < count) {
         SectionData section = (SectionData)sectionList.get(sectionIndex);
         section.headerState.index = position;
         section.headerState.offset = sectionIndex;
         Vector<WidgetRecord> holders = section.listeners;
         int rowCount = holders.size();

         for(int i = 0; i < rowCount; ++i) {
            LoadState state = ((ExtendedRowHolder)holders.get(i)).first;
            state.index = position;
            state.offset = sectionIndex;
         }

         position += rowCount + 1;
         ++sectionIndex;
      }

   }

   /**
    * sections must exist before indexMapper, which is given both vectors; refreshSections runs
    * only when the superclass already has a background set.
    */
   private void init() {
      this.sections = new Vector(1);
      this.indexMapper = new AppSettings(this.rows, this.sections, this);
      this.initSections();
      if (super.background != null) {
         this.refreshSections();
      }

   }

   /**
    * Recomputes index, offset and length of every header and row from scratch. With sections of 2
    * and 3 rows, the first header is at 0 and its rows get index 0; the second header is at 3, and
    * its rows get index 3 and row numbers 0 to 2.
    */
   private void reindexAll() {
      Vector<ListenerRegistry> sectionList = this.sections;
      int count = sectionList.size();
      int position = 0;

      for(int sectionIndex = 0; sectionIndex < count; ++sectionIndex) {
         SectionData section = (SectionData)sectionList.elementAt(sectionIndex);
         section.headerState.index = position;
         section.headerState.offset = sectionIndex;
         int rowCount = section.listeners.size();

         for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            LoadState state = ((ExtendedRowHolder)section.listeners.get(rowIndex)).first;
            state.index = position;
            state.offset = sectionIndex;
            state.length = rowIndex;
         }

         position += section.listeners.size() + 1;
      }

   }

   /**
    * Refreshes before scrolling so the scroll applies to the refreshed content.
    */
   private void restoreFocus(int position) {
      this.refreshView();
      this.scrollToPosition(position);
   }

   /**
    * Single-selection restore from selectedSectionIndex and selectedRowIndex; -1 in either, or a
    * number past the current data, leaves nothing selected.
    */
   private void selectSavedRow() {
      if (super.selectedSectionIndex != -1 && super.selectedRowIndex != -1 && this.sections != null && super.selectedSectionIndex < this.sections.size()) {
         SectionData section = (SectionData)this.sections.get(super.selectedSectionIndex);
         if (super.selectedRowIndex < section.listeners.size()) {
            LoadState state = ((ExtendedRowHolder)section.listeners.get(super.selectedRowIndex)).first;
            state.failed = true;
            this.renderer = state;
         }

      }
   }

   /**
    * Sets each state's length to its own position in rows from position on; this is used in place
    * of reindexAll when flatIndexing is off.
    */
   private void reindexRows(int position) {
      Vector<LoadState> states = this.rows;
      int count = states.size();

      while(position < count) {
         // get(position) is evaluated before position++, so the state at 3 gets length 3 and the
         // loop moves on to 4.
         states.get(position).length = position++;
      }

   }

   /**
    * Drops every selection flag and renderer, and clears the view held in each row holder's second
    * entry; a null rows vector makes this a no-op.
    */
   private void clearSelection() {
      Vector<LoadState> states = this.rows;
      if (states != null) {
         this.renderer = null;
         int count = states.size();

         for(int i = 0; i < count; ++i) {
            LoadState state = states.get(i);
            state.failed = false;
            if (state.data instanceof ExtendedRowHolder) {
               BackgroundHolder background = ((ExtendedRowHolder)state.data).second;
               if (background != null) {
                  background.view = null;
               }
            }
         }

      }
   }

   /**
    * Returns where a header for sectionIndex belongs in rows. Inside the list this is that
    * section's header position, or 0 when the section has no header state. Past the end it is just
    * after the last section, so a last header at 4 with 2 rows gives 7. An empty section list
    * gives 0.
    */
   private int sectionOffset(int sectionIndex) {
      Vector<ListenerRegistry> sectionList = this.sections;
      int offset = 0;
      if (sectionList != null && !this.sections.isEmpty()) {
         int count = this.sections.size();
         if (sectionIndex >= count) {
            SectionData last = (SectionData)this.sections.get(count - 1);
            return last.headerState != null ? last.headerState.index + last.listeners.size() + 1 : offset;
         }

         SectionData section = (SectionData)this.sections.get(sectionIndex);
         if (section.headerState != null) {
            offset = section.headerState.index;
         }
      }

      return offset;
   }

   /**
    * Returns the key's slot in uniqueKeys and adds the key when it is new. With keys [a, b], key c
    * is appended and 2 is returned. Equal keys, including null, reuse their slot.
    */
   private int keyIndex(Object key) {
      int index = this.uniqueKeys.indexOf(key);
      if (index == -1) {
         this.uniqueKeys.add(key);
         index = this.uniqueKeys.size() - 1;
      }

      return index;
   }

   /**
    * Removes one row: its widget leaves widgetMap unless it is the overlay view, its state leaves
    * rows through shiftIndices, and then its holder leaves the section.
    */
   @Override
   public void removeRowAt(Vector<WidgetRecord> holders, int rowIndex, int sectionIndex) {
      ExtendedRowHolder holder = (ExtendedRowHolder)holders.elementAt(rowIndex);
      GestureWidget widget = ((WidgetRecord)holder).widget;
      if (widget != null && widget != super.overlayView) {
         CommonUtil.sz(this, widget);
         if (super.widgetMap != null) {
            super.widgetMap.remove(widget);
         }
      }

      // The flat position is taken while the row is still present, since indexMapper maps through
      // the current sections.
      int flatIndex = this.indexMapper.flatIndex(sectionIndex, rowIndex);
      this.shiftIndices((LoadState)null, sectionIndex, rowIndex, this.removeOp);
      // The holder is removed only after shiftIndices, which maps the same section and row through
      // indexMapper.
      holders.removeElementAt(rowIndex);
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         // INSERT_FIRST sends focus to 0. Under INSERT_LAST or ANIM_TYPE_SIX, a focus at or after
         // the removed row moves back one, so focus 6 with flat row 4 removed becomes 5.
         int focus = this.getFocusIndex();
         int mode = this.insertMode;
         if (mode == INSERT_FIRST) {
            focus = 0;
         } else if ((mode == INSERT_LAST || mode == ANIM_TYPE_SIX) && focus >= flatIndex) {
            --focus;
         }

         this.restoreFocus(focus);
      }

   }

   @Override
   protected void replaceTable(LuaTable table) {
      super.replaceTable(table);
      // Clearing after the replacement means no row keeps a selection flag or renderer from
      // before.
      this.clearSelection();
   }

   @Override
   protected void insertSections(Vector sectionTables, int sectionIndex) {
      int count = sectionTables.size();
      this.sections.ensureCapacity(count);
      int existing = this.sections.size();
      if (sectionIndex == -1 || sectionIndex >= existing) {
         sectionIndex = existing;
      }

      // Flat position for the first new header; it moves forward as each section is placed.
      int position = this.sectionOffset(sectionIndex);

      // sectionIndex advances in the loop header and i at the end of the body, so a table with an
      // empty list is skipped but still advances sectionIndex.
      for(int i = 0; i < count; ++sectionIndex) {
         LuaTable sectionTable = (LuaTable)sectionTables.elementAt(i);
         if (sectionTable.list.size() != 0) {
            Object header = sectionTable.list.get(0);
            ListenerRegistry section;
            // A nil header yields a section with no header state, and nothing is added to rows for
            // it.
            if (header != LuaNil.nil) {
               LoadState headerState = new LoadState(this);
               // Text and blank headers all share the key "title" and so one priority slot; a
               // template header uses its widget as the key instead.
               Object key = "title";
               if (header instanceof String) {
                  String title = (String)header;
                  Object extra;
                  LuaTable props;
                  // Properties are read only when a third element exists and is a table.
                  if (sectionTable.list.size() > 2 && (extra = sectionTable.list.get(2)) instanceof LuaTable) {
                     props = (LuaTable)extra;
                  } else {
                     props = null;
                  }

                  section = new SectionData(this, title, headerState, DEFAULT_SECTION_TYPE, props);
               } else if (header instanceof LuaTable) {
                  LuaTable headerTable = (LuaTable)header;
                  Hashtable map = headerTable.map;
                  GestureWidget headerWidget = this.createHeaderWidget(map);
                  key = headerWidget;
                  LuaTable props = this.buildRowProps(map, headerWidget);
                  section = new SectionData(this, headerWidget, headerTable, headerState, TEMPLATE_SECTION_TYPE, props);
               } else {
                  section = new SectionData(this, " ", headerState, DEFAULT_SECTION_TYPE, (LuaTable)null);
               }

               headerState.index = position;
               headerState.offset = sectionIndex;
               headerState.data = section;
               // Flex header widgets copy the two flags from WidgetCloner.getTouchFlags into
               // loaded and cancelled.
               if (section.handler instanceof FlexWidget) {
                  Boolean[] flags = WidgetCloner.getTouchFlags(section.handler);
                  headerState.loaded = flags[0];
                  headerState.cancelled = flags[1];
               }

               headerState.priority = this.keyIndex(key);
               // The header goes in at its flat position, ahead of the rows that addRowsToSection
               // places after it.
               this.rows.add(position, headerState);
            } else {
               section = new SectionData(this);
            }

            Object rowData = sectionTable.list.get(1);
            // Rows follow from position + 1, and position then moves past the header and all rows,
            // so a header at 0 with 3 rows puts the next header at 4.
            if (rowData != null) {
               this.addRowsToSection(((LuaTable)rowData).list, sectionIndex, position, section);
               position += section.listeners.size() + 1;
            }

            this.sections.add(sectionIndex, section);
         }

         ++i;
      }

   }

   @Override
   protected void refreshSections() {
      // When sections exist, only the view is refreshed; otherwise sections are built from the
      // table under KEY_DATA, which is ignored when it is nil or absent. Either way, selection is
      // then restored from selectionMap in both selection modes.
      if (this.sections != null && this.sections.size() != 0) {
         this.refreshView();
      } else {
         Object data = super.getTable(JsBridge2.KEY_DATA);
         if (data != LuaNil.nil && data != null) {
            this.setTableFromData((LuaTable)data);
         }
      }

      if (selectionMode == 1 || selectionMode == 2) {
         this.restoreSelection();
      }

   }

   protected void applyDefaultRowHeight(GestureWidget widget) {
      // Sets the row height from the cached template height setting, resolved through SizeUnits
      // and written with a "px" suffix.
      long height = SizeUnits.resolveSize(ResourceReader.getCachedLong("SegUITemplateHeight"), 805306368L, 0);
      widget.setTable(LuaWidget.ATTR_WIDGET_HEIGHT, height + "px");
   }

   /**
    * Creates a holder and a state for each non-empty row table and stores them in the section and
    * in rows. A headerPosition of -1 appends the states at the end of rows; otherwise they go one
    * after another right after the header, so with the header at 4 the rows take 5, 6 and so on.
    */
   protected void addRowsToSection(Vector rowTables, int sectionIndex, int headerPosition, ListenerRegistry section) {
      int count = rowTables.size();
      Vector<WidgetRecord> holders = section.listeners;
      if (holders == null) {
         holders = new Vector<>(count);
         section.listeners = holders;
      }

      int position = headerPosition + 1;

      for(int i = 0; i < count; ++i) {
         LuaTable rowTable = (LuaTable)rowTables.elementAt(i);
         // Row tables with an empty map are skipped and take no row number.
         if (rowTable.map.size() != 0) {
            Hashtable map = rowTable.map;
            GestureWidget widget = this.findRowWidget(map);
            LuaTable rowProps;
            if (widget != null) {
               rowProps = this.buildRowProps(map, widget);
            } else {
               rowProps = null;
            }

            LoadState state = new LoadState(this);
            state.index = headerPosition;
            state.offset = sectionIndex;
            // The row number is the section's holder count before this row is added, so existing
            // rows keep theirs.
            state.length = holders.size();
            // A null widget still gets a key slot, and all rows without a widget share it.
            state.priority = this.keyIndex(widget);
            WidgetRecord holder = new ExtendedRowHolder(this, widget, rowTable, state, this.resolveRowType(rowTable), rowProps);
            state.data = holder;
            if (holder.widget instanceof FlexWidget) {
               Boolean[] flags = WidgetCloner.getTouchFlags(holder.widget);
               state.loaded = flags[0];
               state.cancelled = flags[1];
            }

            if (headerPosition == -1) {
               this.rows.add(state);
            } else {
               this.rows.add(position, state);
               ++position;
            }

            holders.add(holder);
         }
      }

   }

   @Override
   protected int removeRowRange(Vector<WidgetRecord> holders, int startRow, int endRow, int option) {
      int size = holders.size();
      int firstFlat;
      int lastFlat;
      if (this.flatIndexing) {
         int lastRow = size == endRow ? endRow - 1 : endRow;
         LoadState firstState = ((ExtendedRowHolder)holders.get(startRow)).first;
         LoadState lastState = ((ExtendedRowHolder)holders.get(lastRow)).first;
         firstFlat = this.indexMapper.flatIndex(firstState.offset, firstState.length);
         lastFlat = this.indexMapper.flatIndex(lastState.offset, lastState.length);
      } else {
         firstFlat = startRow;
         lastFlat = endRow;
      }

      int rowEnd = endRow + 1;
      int flatEnd = lastFlat + 1;
      // rowEnd is the exclusive end for the holders and is cut to the row count.
      if (rowEnd > size) {
         rowEnd = size;
      }

      // Without flatIndexing, the flat end is also cut to the size of rows; with it, the mapped
      // positions are used as they are.
      int stateEnd = this.flatIndexing || flatEnd <= size ? flatEnd : size;
      // removed is a view backed by rows, so clearing it below deletes those states from rows.
      List<LoadState> removed = this.rows.subList(firstFlat, stateEnd);
      int removedCount = removed.size();
      if (removedCount > 0) {
         LoadState first = removed.get(0);
         LoadState last = removed.get(removedCount - 1);
         // Focus and saved selection in the same section are dropped when they fall inside the
         // removed range, or moved back by the count when they come after it: removing rows 2 to 4
         // moves row 6 to 3.
         if (super.focusSectionIndex == first.offset) {
            if (super.focusRowIndex >= first.length && super.focusRowIndex <= last.length) {
               super.focusSectionIndex = -1;
               super.focusRowIndex = -1;
            } else if (super.focusRowIndex > last.length) {
               super.focusRowIndex -= removedCount;
            }
         }

         if (super.selectedSectionIndex == first.offset) {
            if (super.selectedRowIndex >= first.length && super.selectedRowIndex <= last.length) {
               super.selectedSectionIndex = -1;
               super.selectedRowIndex = -1;
            } else if (super.selectedRowIndex > last.length) {
               super.selectedRowIndex -= removedCount;
            }
         }

         // unregisterRow gets each state's section and row numbers before the reindex below
         // changes them.
         for(int i = 0; i < removedCount; ++i) {
            LoadState state = removed.get(i);
            this.unregisterRow(state.offset, state.length);
         }
      }

      removed.clear();
      holders.subList(startRow, rowEnd).clear();
      // Every remaining state is renumbered, since numbers after the gap are now stale.
      if (this.flatIndexing) {
         this.reindexAll();
      } else {
         this.reindexRows(0);
      }

      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.restoreFocus(this.getFocusIndex());
      }

      return removedCount;
   }

   @Override
   public void addSectionAt(LuaTable table, int sectionIndex, boolean animate) {
      if (sectionIndex < 0) {
         KonyApplication.rz().Wcz(0, "LuaSegUI2", "Invalid sectionIndex: " + sectionIndex + " to add section at");
      } else {
         // insertIndex is sectionIndex cut to the current section count, which is the slot the new
         // sections take.
         int insertIndex = this.sections.size();
         if (sectionIndex < insertIndex) {
            insertIndex = sectionIndex;
         }

         int previousCount = this.rows.size();
         super.addSectionAt(table, sectionIndex, animate);
         // Change in the size of rows, covering the headers plus the rows added.
         int added = Math.abs(previousCount - this.rows.size());
         // The table's list size is taken as the count of new sections. When sections follow them,
         // renumbering starts at the first one after, from the position just past the last new
         // section. Adding 2 sections at 1 gives nextIndex 3, with the start read from section 2's
         // header position and row count.
         int nextIndex = table.list.size() + sectionIndex;
         SectionData previous;
         if (nextIndex < this.sections.size()) {
            previous = (SectionData)this.sections.get(nextIndex - 1);
            int rowCount = previous.listeners.size();
            this.reindexSections(nextIndex, previous.headerState.index + rowCount + 1);
         } else {
            previous = null;
         }

         if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            int focus = this.getFocusIndex();
            // Section number of the focused state, read after the insertion.
            int focusSection = this.rows.get(focus).offset;
            if (previous != null) {
               int mode = this.insertMode;
               // Under INSERT_FIRST, a focus in or after the inserted slot moves by added - 1, so
               // focus 10 with 5 states added becomes 14.
               if (mode == INSERT_FIRST) {
                  if (focusSection >= insertIndex) {
                     --added;
                     focus += added;
                  }
               } else if (mode == ANIM_TYPE_SIX) {
                  if (focusSection < insertIndex) {
                     ++focus;
                  } else {
                     focus += added;
                  }
               } else if (focusSection >= insertIndex) {
                  focus += added;
               }
            } else if (this.insertMode == ANIM_TYPE_SIX) {
               if (focusSection <= insertIndex) {
                  if (focusSection < insertIndex) {
                     ++focus;
                  }
               } else {
                  focus += added;
               }
            }

            this.restoreFocus(focus);
         }
      }

   }

   /**
    * Updates the selection flag of one row and returns the resulting state. Mode 1 clears the
    * previous renderer row only when this row wasn't already selected, keeps this row selected and
    * always returns true. Mode 2 flips the flag and returns the new value. Other modes change
    * nothing and return true. Both numbers must be in range.
    */
   public boolean toggleRowSelection(int sectionIndex, int rowIndex) {
      boolean selected = true;
      if (selectionMode == 1) {
         LoadState state = ((ExtendedRowHolder)this.sections.get(sectionIndex).listeners.get(rowIndex)).first;
         if (!state.failed) {
            LoadState current = this.renderer;
            if (current != null) {
               current.failed = false;
            }

            state.failed = true;
         }

         this.renderer = state;
      } else if (selectionMode == 2) {
         LoadState state = ((ExtendedRowHolder)this.sections.get(sectionIndex).listeners.get(rowIndex)).first;
         selected = !state.failed;
         state.failed = selected;
      }

      return selected;
   }

   @Override
   public void setSections(Vector sectionTables) {
      super.setSections(sectionTables);
      // After the sections are replaced, the restore state scrolls to the top.
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.restoreFocus(0);
      }

   }

   @Override
   protected void setSelectionMode(int mode) {
      // Flags are cleared only on a real mode change, before the superclass stores the new mode.
      if (super.selectionMode != mode) {
         this.clearSelection();
      }

      super.setSelectionMode(mode);
   }

   public boolean isRowSelected(int sectionIndex, int rowIndex) {
      // Both numbers must be in range, since nothing is checked here.
      return ((ExtendedRowHolder)this.sections.get(sectionIndex).listeners.get(rowIndex)).first.failed;
   }

   @Override
   protected void replaceTableKeepingSelection(LuaTable table) {
      super.replaceTableKeepingSelection(table);
      // Flags are cleared, then set again from selectionMap.
      this.clearSelection();
      this.restoreSelection();
   }

   @Override
   protected ListenerRegistry createSection() {
      // Returns a SectionData built from this widget alone, the same form insertSections and
      // appendRows use for headerless sections.
      return new SectionData(this);
   }

   protected void notifyDataChanged() {
      BaseAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

   }

   protected LoadState getRowAt(int sectionIndex, int rowIndex) {
      // Returns null when the section list is empty, when either number is out of range, or when
      // the section has no holders.
      if (!this.sections.isEmpty() && this.sections.size() > 0 && sectionIndex >= 0 && sectionIndex < this.sections.size()) {
         ListenerRegistry section = (SectionData)this.sections.get(sectionIndex);
         if (rowIndex >= 0 && section.listeners != null && rowIndex < section.listeners.size()) {
            return ((ExtendedRowHolder)section.listeners.get(rowIndex)).first;
         }
      }

      return null;
   }

   protected abstract void refreshView();

   @Override
   public void appendRows(Vector rowTables) {
      int count = this.sections.size();
      SectionData section;
      int sectionIndex;
      if (count == 0) {
         section = new SectionData(this);
         this.sections.add(section);
         sectionIndex = 0;
      } else {
         sectionIndex = count - 1;
         section = (SectionData)this.sections.elementAt(sectionIndex);
      }

      this.addRowsToSection(rowTables, sectionIndex, -1, section);
   }

   protected abstract void scrollToPosition(int position);

   public void setAdapter(BaseAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   protected void mergeTable(LuaTable table) {
      // Clears the selection after the merge, then sets it again from selectionMap.
      super.mergeTable(table);
      this.clearSelection();
      this.restoreSelection();
   }

   @Override
   public void cleanup() {
      // Selection state is dropped only in selection modes 1 and 2, but the adapter is always
      // released, so later notifyDataChanged calls do nothing.
      super.cleanup();
      if (selectionMode == 1 || selectionMode == 2) {
         this.clearSelection();
         this.cachedItem = null;
      }

      this.adapter = null;
   }

   @Override
   protected void updateTableSelection(LuaTable table) {
      // After the table update, single selection is rebuilt from the saved selected indexes and
      // other modes from selectionMap.
      super.updateTableSelection(table);
      this.clearSelection();
      if (selectionMode == 1) {
         this.selectSavedRow();
      } else {
         this.restoreSelection();
      }

   }

   @Override
   public void clearAllRows(boolean flag) {
      // The flat rows and the key slots are emptied before the superclass clears its own data; the
      // adapter is notified only in the restore state.
      Vector<LoadState> states = this.rows;
      if (states != null) {
         states.clear();
      }

      ArrayList<Object> keys = this.uniqueKeys;
      if (keys != null) {
         keys.clear();
      }

      super.clearAllRows(flag);
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.notifyDataChanged();
      }

   }

   @Override
   public void appendTable(LuaTable table) {
      // With paddingRect set, the padded path handles the append and no focus update is done here.
      // Otherwise, in the restore state, focus goes to 0 for INSERT_FIRST, moves by one for
      // ANIM_TYPE_SIX and stays put for other modes.
      if (super.paddingRect != null) {
         this.appendTableWithPadding(table);
      } else {
         super.appendTable(table);
         if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            int focus = this.getFocusIndex();
            int mode = this.insertMode;
            if (mode == INSERT_FIRST) {
               focus = 0;
            } else if (mode == ANIM_TYPE_SIX) {
               ++focus;
            }

            this.restoreFocus(focus);
         }

      }
   }

   @Override
   public void handleOrientationChange(int orientation) {
      super.handleOrientationChange(orientation);
      // Scrolls back to the focus position after the superclass handles the change.
      this.restoreFocus(this.getFocusIndex());
   }

   @Override
   protected void onPropertyChanged(Object key, Object value) {
      // Data, rows, sections and headers changes notify the adapter before the superclass applies
      // them.
      if (Objects.equals(key, JsBridge2.PROP_DATA) || Objects.equals(key, JsBridge2.PROP_ROWS) || Objects.equals(key, JsBridge2.PROP_SECTIONS) || Objects.equals(key, JsBridge2.PROP_HEADERS)) {
         this.notifyDataChanged();
      }

      super.onPropertyChanged(key, value);
      // Focus, index, scroll, cursor, item index and anchor changes scroll to the focus position
      // after the superclass applies them. Visible, layout mode and item size changes notify the
      // adapter instead.
      if (!Objects.equals(key, JsBridge2.PROP_FOCUS) && !Objects.equals(key, JsBridge2.PROP_INDEX) && !Objects.equals(key, JsBridge2.PROP_SCROLL)
            && !Objects.equals(key, JsBridge2.PROP_CURSOR) && !Objects.equals(key, JsBridge2.PROP_ITEM_INDEX) && !Objects.equals(key, JsBridge2.PROP_ANCHOR)) {
         if (Objects.equals(key, JsBridge2.PROP_VISIBLE) || Objects.equals(key, JsBridge2.PROP_LAYOUT_MODE) || Objects.equals(key, JsBridge2.PROP_ITEM_SIZE)) {
            this.notifyDataChanged();
         }
      } else {
         this.restoreFocus(this.getFocusIndex());
      }

   }

   protected abstract int getFocusIndex();

   protected LoadState getRowByIndex(int position) {
      // With flatIndexing, the position is first converted through unflatIndex; null is returned
      // when rows is null or the position is past its end.
      if (this.flatIndexing) {
         position = this.indexMapper.unflatIndex(position);
      }

      Vector<LoadState> states = this.rows;
      return states != null && position < states.size() ? this.rows.get(position) : null;
   }

   @Override
   protected void updateTableState(LuaTable table) {
      // Same selection rebuild as updateTableSelection, after a state update.
      super.updateTableState(table);
      this.clearSelection();
      if (selectionMode == 1) {
         this.selectSavedRow();
      } else {
         this.restoreSelection();
      }

   }

   @Override
   public void removeSectionAt(int sectionIndex, boolean animate) {
      if (super.paddingRect != null) {
         this.removeSectionWithPadding(sectionIndex);
      } else if (this.sections != null && sectionIndex >= 0 && sectionIndex < this.sections.size()) {
         // The last row's flat position is taken before the superclass runs, while the section is
         // still mapped; an empty section uses its header position instead.
         int rowCount = this.sections.get(sectionIndex).listeners.size();
         int lastFlat;
         if (rowCount > 0) {
            LoadState lastState = ((ExtendedRowHolder)this.sections.get(sectionIndex).listeners.get(rowCount - 1)).first;
            lastFlat = this.indexMapper.flatIndex(lastState.offset, lastState.length);
         } else {
            lastFlat = -1;
         }

         super.removeSectionAt(sectionIndex, animate);
         SectionData section = (SectionData)this.sections.remove(sectionIndex);
         GestureWidget headerWidget = section.handler;
         ArrayList<LuaWidget> detached;
         // The header widget is detached unless it is contentLayoutParams, and row widgets unless
         // they are the overlay view; all of them are collected into one list and passed together.
         if (headerWidget != null && headerWidget != super.contentLayoutParams) {
            detached = new ArrayList<>();
            detached.add(headerWidget);
            if (super.widgetMap != null) {
               super.widgetMap.remove(headerWidget);
            }
         } else {
            detached = null;
         }

         int headerPosition = section.headerState.index;
         if (lastFlat == -1) {
            lastFlat = headerPosition;
         }

         // This is false when the section had no header state in rows, and focus then moves by the
         // row count alone.
         boolean headerRemoved = this.rows.remove(section.headerState);
         int removedCount = section.listeners.size();
         Vector<WidgetRecord> holders = section.listeners;

         for(int i = 0; i < removedCount; ++i) {
            ExtendedRowHolder holder = (ExtendedRowHolder)holders.get(i);
            this.rows.remove(holder.first);
            GestureWidget widget = ((WidgetRecord)holder).widget;
            if (widget != null && widget != super.overlayView) {
               if (detached == null) {
                  detached = new ArrayList<>();
               }

               detached.add(widget);
               if (super.widgetMap != null) {
                  super.widgetMap.remove(widget);
               }
            }
         }

         if (detached != null) {
            CommonUtil.Uz(this, detached);
         }

         // The next section now sits at sectionIndex, and its header takes the removed header's
         // position.
         this.reindexSections(sectionIndex, headerPosition);
         if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            int focus = this.getFocusIndex();
            int mode = this.insertMode;
            if (mode == INSERT_FIRST) {
               focus = 0;
            } else if ((mode == INSERT_LAST || mode == ANIM_TYPE_SIX) && focus >= lastFlat) {
               focus -= headerRemoved ? removedCount + 1 : removedCount;
            }

            this.restoreFocus(focus);
         }

      }
   }

   @Override
   protected ViewTableFactory createController() {
      return new WidgetInfoTableBuilder(this);
   }

   @Override
   public void setTable(Object name, Object value) {
      // The name must be a String and is interned. For the clone setting, the converted value is
      // cast to Boolean and stored in indexMapper, and every name still reaches the superclass.
      String key = ((String)name).intern();
      if (Objects.equals(key, "enableCloneControllerForRowTemplates")) {
         this.indexMapper.cloneRowControllers = (Boolean)CommonUtil.Mz(value, 0, false);
      }

      super.setTable(key, value);
   }

   @Override
   public void setVisibility(boolean visible) {
      super.setVisibility(visible);
      // Focus state is cleared when the widget is hidden in the restore state.
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE && !visible) {
         this.clearFocusState();
      }

   }

   @Override
   public void insertRow(LuaTable table, Vector<WidgetRecord> holders, int rowIndex, int sectionIndex) {
      LoadState state = new LoadState(this, sectionIndex, rowIndex);
      Hashtable map = table.map;
      GestureWidget widget = this.findRowWidget(map);
      if (widget != super.overlayView) {
         CommonUtil.Sz(this, widget);
      }

      LuaTable rowProps = this.buildRowProps(map, widget);
      WidgetRecord holder = new ExtendedRowHolder(this, widget, table, state, this.resolveRowType(table), rowProps);
      state.data = holder;
      if (holder.widget instanceof FlexWidget) {
         Boolean[] flags = WidgetCloner.getTouchFlags(holder.widget);
         state.loaded = flags[0];
         state.cancelled = flags[1];
      }

      state.priority = this.keyIndex(widget);
      // The holder is in the section before shiftIndices runs, so indexMapper can map the new row
      // number.
      if (rowIndex < holders.size()) {
         holders.add(rowIndex, holder);
      } else {
         holders.add(holder);
      }

      this.shiftIndices(state, sectionIndex, rowIndex, this.insertOp);
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         // INSERT_FIRST sends focus to 0; otherwise a focus at or after the new row's flat
         // position moves forward one.
         int focus = this.getFocusIndex();
         if (this.insertMode == INSERT_FIRST) {
            focus = 0;
         } else if (focus >= this.indexMapper.flatIndex(sectionIndex, rowIndex)) {
            ++focus;
         }

         this.restoreFocus(focus);
      }

   }

   /**
    * Adds or removes one state in rows at the flat position of sectionIndex and rowIndex, then
    * renumbers every state after it. A position outside rows ends the call with nothing changed.
    */
   protected void shiftIndices(LoadState state, int sectionIndex, int rowIndex, int operation) {
      int position;
      if (operation == this.insertOp) {
         // With flatIndexing, the new state takes its section's header position.
         if (this.flatIndexing) {
            SectionData section = (SectionData)this.sections.get(sectionIndex);
            state.index = section.headerState.index;
         }

         int flatIndex = this.indexMapper.flatIndex(sectionIndex, rowIndex);
         // A position equal to the size appends; one beyond it returns before the state is added.
         if (flatIndex < 0 || flatIndex > this.rows.size()) {
            return;
         }

         this.rows.add(flatIndex, state);
         position = flatIndex + 1;
      } else {
         if (operation != this.removeOp) {
            return;
         }

         position = this.indexMapper.flatIndex(sectionIndex, rowIndex);
         // After a removal, the next state has slid into this position, so the scan starts there.
         if (position < 0 || position >= this.rows.size() || this.rows.remove(position) == null) {
            return;
         }
      }

      int count = this.rows.size();

      for(; position < count; ++position) {
         LoadState current = this.rows.get(position);
         // Later rows of the same section change their row number, and states of later sections
         // change their header position. Inserting section 1 row 2 turns the old row 2 into row 3
         // and adds one to each later header position.
         if (current.offset == sectionIndex && current.length >= rowIndex) {
            int length;
            if (operation == this.insertOp) {
               length = current.length + 1;
            } else {
               if (operation != this.removeOp) {
                  continue;
               }

               length = current.length - 1;
            }

            current.length = length;
         } else if (current.offset > sectionIndex) {
            int index;
            if (operation == this.insertOp) {
               index = current.index + 1;
            } else {
               if (operation != this.removeOp) {
                  continue;
               }

               index = current.index - 1;
            }

            current.index = index;
         }
      }

   }

   @Override
   protected void onRowUpdated(WidgetRecord record, LuaTable table) {
      // The adapter redraws after a row's data changes only in the restore state.
      if (((LuaWidget)this).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.notifyDataChanged();
      }

   }

   // The segment library's calls (ScriptEngine2), by the script function each one answers; the
   // last argument, where there is one, is the animation or context that the script passes.

   /** setData. */
   @Override
   public void removeElement(LuaTable datasource, Object ob) {
      this.Izj(datasource, ob);
   }

   @Override
   public void setElement(LuaTable datasource, Object ob) {
      this.removeElement(datasource, ob);
   }

   @Override
   public void setData(Object[] obj) {
      // obj[1] must be a table for anything to happen; obj[2], when present, is passed on as the
      // context.
      if (obj != null && obj.length > 1 && obj[1] instanceof LuaTable) {
         this.removeElement((LuaTable)obj[1], obj.length > 2 ? obj[2] : null);
      }
   }

   /** addAll. */
   @Override
   public void addElement(LuaTable datasource, Object ob) {
      this.FNz(datasource, ob);
   }

   /** addDataAt, in the first section. */
   @Override
   public void deleteRow(LuaTable datasource, int index) {
      this.INz(datasource, index, null);
   }

   /** addDataAt, in the given section. */
   @Override
   public void replaceRange(LuaTable datasource, int rowIndex, int sectionIndex, Object ob) {
      this.gNz(datasource, rowIndex, sectionIndex, ob);
   }

   /** setDataAt, in the first section. */
   @Override
   public void removeRowAt(LuaTable datasource, int index) {
      this.Qjj(datasource, index, null);
   }

   /** setDataAt, in the given section. */
   @Override
   public void updateRange(LuaTable datasource, int rowIndex, int sectionIndex, Object ob) {
      this.ezj(datasource, rowIndex, sectionIndex, ob);
   }

   /** removeAll. */
   @Override
   public void selectItem(Object ob) {
      this.Urj(ob);
   }

   @Override
   public void removeItem(Object ob) {
      this.selectItem(ob);
   }

   /** removeAt, in the first section. */
   @Override
   public void removeAt2(int index) {
      this.Nrj(index, null);
   }

   @Override
   public void removeAt(int index) {
      this.removeAt2(index);
   }

   /** removeAt, in the given section. */
   @Override
   public void setItemAtPosition(int rowIndex, int sectionIndex, Object ob) {
      this.Zrj(rowIndex, sectionIndex, ob);
   }

   @Override
   public void setRowAt(int rowIndex, int sectionIndex, Object ob) {
      this.setItemAtPosition(rowIndex, sectionIndex, ob);
   }

   /** addSectionAt. */
   @Override
   public void insertElementAt(LuaTable datasource, int index, Object ob) {
      // Animation is on whenever the script passes any context.
      this.addSectionAt(datasource, index, ob != null);
   }

   /** removeSectionAt. */
   @Override
   public void setItemAt(int index, Object ob) {
      this.removeSectionAt(index, ob != null);
   }

   /** setSectionAt: the section at the index is replaced. */
   @Override
   public void replaceAt(LuaTable datasource, int index, Object ob) {
      // Both steps run without animation, whatever the context.
      this.removeSectionAt(index, false);
      this.addSectionAt(datasource, index, false);
   }

   @Override
   public void replaceElementAt(LuaTable datasource, int index, Object ob) {
      this.replaceAt(datasource, index, ob);
   }

   /** removeRowsInRange(start, end): the rows of the first section between them; their count. */
   @Override
   public int countItems(Object[] obj) {
      // The start and end must be script numbers (Double) at obj[1] and obj[2], and they are
      // truncated to ints; otherwise, or with no sections, 0 is returned. The end is inclusive, so
      // 1.0 and 3.0 clear holders 1 to 3 of section 0.
      if (this.sections.isEmpty() || obj.length < 3 || !(obj[1] instanceof Double) || !(obj[2] instanceof Double)) {
         return 0;
      }
      int count = this.removeRowRange(this.sections.get(0).listeners, ((Double)obj[1]).intValue(), ((Double)obj[2]).intValue(), 0);
      this.notifyDataChanged();
      return count;
   }

   /** getrowbyIndex: the row tables of the first section from start to end (-1: to the last). */
   @Override
   public LuaTable getRange(int start, int end) {
      LuaTable range = new LuaTable();
      Vector<WidgetRecord> holders = this.sections.isEmpty() ? null : this.sections.get(0).listeners;
      // A negative end, or one past the rows, means the last row, and a negative start means 0:
      // with 5 rows, start 1 and end -1 give rows 1 to 4. With no sections, the table comes back
      // empty.
      int last = holders == null ? -1 : (end < 0 || end >= holders.size() ? holders.size() - 1 : end);
      for (int i = Math.max(start, 0); i <= last; i++) {
         range.list.add(holders.get(i).props);
      }
      return range;
   }

   /** getUpdatedSearchResults: the widget's data. */
   @Override
   public LuaTable getRowsTable() {
      Object data = super.getTable(KEY_DATA);
      // null when the data entry isn't a table.
      return data instanceof LuaTable ? (LuaTable)data : null;
   }

   /** getFirstVisibleRow: the section and row of the first row shown. */
   @Override
   public LuaTable getVisibleItems() {
      // null when the focus position has no index path; otherwise path[1] is listed before
      // path[0].
      int[] path = this.toIndexPath(this.getFocusIndex());
      if (path == null) {
         return null;
      }
      LuaTable indexPath = new LuaTable();
      indexPath.list.add(CommonUtil.wz(path[1]));
      indexPath.list.add(CommonUtil.wz(path[0]));
      return indexPath;
   }

   /** clearSearch: every row shows again. */
   @Override
   public void clearSections() {
      // Clears the filter flag and the hidden rows, then redraws.
      this.filtered = false;
      this.hiddenRows.clear();
      this.notifyDataChanged();
   }

   // Calls whose effect the widget keeps nowhere here (the rows' animations, swipes and cell
   // texts, the search and the last visible row are parts of the views that aren't written).

   @Override
   public LuaTable getSelectedItems() {
      // The script gets null here, not an empty table.
      return null;
   }

   @Override
   public void removeAll(Object[] obj) {
   }

   @Override
   public void selectItem(Object[] obj) {
   }

   @Override
   public void setSectionsData(Object[] obj) {
   }

   @Override
   public void swapItems(Object first, Object second) {
   }

   @Override
   public LuaTable mergeTables(LuaTable data, LuaTable table) {
      // Neither argument is read; the result is null.
      return null;
   }

   @Override
   public void setCellText(int sectionNum, int rowNum, String text) {
   }

   @Override
   public void addSections(Vector<GestureWidget> sections) {
   }
}
