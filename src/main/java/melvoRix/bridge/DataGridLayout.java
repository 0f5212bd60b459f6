/*
 * A table widget that keeps a list of row containers beside their views and tracks single or
 * multiple row selection. It styles rows, cells, dividers and an optional header. Each row's
 * pageIndex mirrors its list position, and reindexRowsFrom restores that after inserts and
 * removals. A selected row is tracked by its root layout, whose tag is its FormContainer. The
 * FormContainer flag read by isLoaded and written by setLoaded serves as the selected mark. Static
 * helpers give package code access to the private skins, drawables, padding and selection
 * toggling. Layout settings collect in layoutParams and are handed to the view in applyLayout.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

/**
 * Child views are ordered as one child at index 0 followed by the row views; insertRow adds its
 * view at index + 1 to step over that first child, such as the header setHeader places there.
 */
public class DataGridLayout extends TableLayout implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener, TimeRange, ControlHandler {
	private static final String LOG_TAG = "KonyDataGrid";
	private static final String DOTTED_STYLE = "dotted";
	public static final int ALIGN_CENTER = Gravity.CENTER;
	public static final int ALIGN_BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	public static final int ALIGN_CENTER_LEFT = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	public static final int ALIGN_BOTTOM_LEFT = Gravity.LEFT | Gravity.BOTTOM;
	public static final int ALIGN_TOP_LEFT = Gravity.LEFT | Gravity.TOP;
	public static final int ALIGN_TOP_CENTER = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	public static final int ALIGN_CENTER_RIGHT = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	public static final int ALIGN_TOP_RIGHT = Gravity.RIGHT | Gravity.TOP;
	public static final int ALIGN_BOTTOM_RIGHT = Gravity.RIGHT | Gravity.BOTTOM;
	public static final int SELECTION_SINGLE = 1;
	public static final int SELECTION_MULTIPLE = 2;
	private SkinStyle skin = null;
	private SkinStyle rowSkin = null;
	private SkinStyle alternateRowSkin = null;
	private Drawable selectedDrawable = null;
	private Drawable deselectedDrawable = null;
	private int cellColor;
	/**
	 * Holds left, top, right, bottom in their scaled form. paddingRect keeps the unscaled values
	 * so that setMode always scales from the originals instead of compounding earlier scaling.
	 */
	private int[] padding = { 0, 0, 0, 0 };
	private Rect paddingRect = null;
	private Vector<MenuItemData> contextMenuItems = new Vector<MenuItemData>();
	private ResultCallback6 contextMenuListener = null;
	private ArrayList<FormContainer> rows = new ArrayList<FormContainer>();
	private LinearLayout selectedRow;
	private int selectionMode = SELECTION_SINGLE;
	/**
	 * Stays null until setSelectionMode switches to multiple mode; code that touches it in
	 * multiple mode relies on that call having happened.
	 */
	private ArrayList<LinearLayout> selectedRows;
	private int scale;
	private TableLayout.LayoutParams layoutParams;
	boolean initialized = false;
	/**
	 * 0 unless setDividerStyle received the dotted style, then 1; new dividers read this value.
	 */
	private int dividerStyle = 0;
	private boolean interactive = false;
	private HeaderView header;
	/**
	 * Every divider built by createCell or createHeaderView, kept so setDividerStyle and
	 * setCellColor can restyle dividers that already exist.
	 */
	private ArrayList<LineView> cellBuilders;
	TouchListener touchListener;
	FocusClickListener renderer;
	OnClickListener rowClickListener;
	Context context;
	public DataGridLayout(Context context) {
		super(context);
		this.context = context;
		renderer = new FocusClickListener(this);
		setOnCreateContextMenuListener(this);
		// These params are only handed to the view in applyLayout; setters that change them
		// afterwards need relayout to take effect.
		layoutParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both drawables start as gray until setSkin supplies drawables from a skin.
		selectedDrawable = new PaddedDrawable(Color.GRAY);
		deselectedDrawable = new PaddedDrawable(Color.GRAY);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Items are added in stored order, and each uses this object as its click listener, so
		// onMenuItemClick receives every click.
		if (!contextMenuItems.isEmpty()) {
			for (int i = 0; i < contextMenuItems.size(); i++) {
				MenuItemData itemData = contextMenuItems.elementAt(i);
				MenuItem item = menu.add(itemData.getTitle());
				Drawable icon = itemData.getIcon();
				if (icon != null) {
					item.setIcon(icon);
				}
				item.setOnMenuItemClickListener(this);
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean ret = false;
		if (contextMenuListener != null) {
			for (int i = 0; i < contextMenuItems.size(); i++) {
				MenuItemData itemData = contextMenuItems.elementAt(i);
				// Items are matched by title, and the first equal title wins, so with duplicate
				// titles the earliest item is always reported. With no listener set the method
				// returns false and the click is not consumed.
				if (item.getTitle().toString().compareTo(itemData.title) == 0) {
					contextMenuListener.onResult(itemData);
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public void setFullHeight(boolean fullHeight) {
		layoutParams.height = fullHeight ? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT;
	}

	public void setFullWidth(boolean fullWidth) {
		layoutParams.width = fullWidth ? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT;
	}

	public void setTouchListener(TouchListener listener) {
		this.touchListener = listener;
	}

	public void setContextMenuListener(ResultCallback6 listener) {
		contextMenuListener = listener;
	}

	// cleans up resources:
	public void release() {
		// Disposes each row and drops the selection, background, dividers and touch listener; the
		// rows list and the row views remain.
		for (FormContainer row : rows) {
			row.dispose();
		}
		if (selectedRow != null) {
			selectedRow = null;
		}
		if (selectedRows != null) {
			selectedRows.clear();
			selectedRows = null;
		}
		setBackgroundDrawable(null);
		if (cellBuilders != null) {
			cellBuilders.clear();
		}
		cellBuilders = null;
		touchListener = null;
	}

	public void appendRow(FormContainer row) {
		// The selection is cleared before indices change, so no stored selection refers to a row
		// whose index has shifted.
		clearSelection();
		// The index equals the position, so with two rows already present the new row gets 2.
		row.pageIndex = rows.size();
		rows.add(row);
		addView(row.buildView());
	}

	public void insertRow(FormContainer row, int index) {
		// An index equal to the size is accepted and appends: with 3 rows, index 3 appends and
		// index 4 is rejected, sending a message with LOG_TAG and leaving everything unchanged.
		if (index >= 0 && index <= rows.size()) {
			clearSelection();
			row.pageIndex = index;
			rows.add(index, row);
			// Rows after the insertion point shift up by one, so only positions from index + 1 to
			// the end are renumbered.
			reindexRowsFrom(index + 1);
			addView(row.buildView(), index + 1);
		} else {
			KonyApplication.rz().Wcz(3, LOG_TAG, "Datagrid row index is invalid or out of bounds " + index);
		}
	}

	public void replaceRow(int index, FormContainer row) {
		// Keeps the existing row object and its view and copies values, template and overrides
		// into it from the passed row. The background is cleared so it is worked out again.
		FormContainer currentRow = rows.get(index);
		for (String key : row.values.keySet()) {
			currentRow.setValue(key, row.values.get(key));
		}
		FormContainer.setTemplate(currentRow, FormContainer.getTemplate(row));
		FormContainer.setBackground(currentRow, null);
		for (String key : (Set<String>) FormContainer.getTemplateOverrides(row).keySet()) {
			currentRow.setTemplateOverride(key, (SkinStyle) FormContainer.getTemplateOverrides(row).get(key));
		}
		// The template is reapplied only when the row is not selected, so a selected row keeps its
		// selected look.
		if (!FormContainer.isLoaded(currentRow)) {
			currentRow.applyTemplate();
		}
	}

	public void removeRow(int index) {
		clearSelection();
		// An out-of-range index throws here, after the selection has already been cleared.
		FormContainer row = rows.remove(index);
		reindexRowsFrom(index);
		removeView(row.buildView());
	}

	public void reindexRowsFrom(int start) {
		// Walks from the last row down to start and does nothing when start is at or past the
		// size. Rows are restyled only when an alternate skin is set, because a shifted index
		// flips the odd/even parity that setAlternateRowSkin uses.
		for (int i = rows.size(); --i >= start;) {
			FormContainer row = rows.get(i);
			row.pageIndex = i;
			if (alternateRowSkin != null) {
				FormContainer.setBackground(row, null);
				row.applyTemplate();
			}
		}
	}

	public void selectAll(boolean select) {
		// Only multiple mode acts; in single mode the call does nothing.
		if (selectionMode == SELECTION_MULTIPLE) {
			// The list is emptied first, so selecting all never lists a row twice.
			selectedRows.clear();
			if (select) {
				for (FormContainer row : rows) {
					row.applyFallbackStyle();
					FormContainer.setLoaded(row, true);
					selectedRows.add(row.rootLayout);
				}
			} else {
				for (FormContainer row : rows) {
					row.applyTemplate();
					FormContainer.setLoaded(row, false);
				}
			}
		}
	}

	private void clearSelection() {
		if (selectionMode == SELECTION_SINGLE) {
			if (selectedRow != null) {
				FormContainer row = (FormContainer) selectedRow.getTag();
				row.applyTemplate();
				FormContainer.setLoaded(row, false);
				selectedRow = null;
			}
		} else {
			selectedRow = null;
			for (LinearLayout sel : selectedRows) {
				FormContainer row = (FormContainer) sel.getTag();
				row.applyTemplate();
				FormContainer.setLoaded(row, false);
			}
			selectedRows.clear();
		}
	}

	/**
	 * rowView's tag must be its FormContainer, or the cast throws.
	 */
	private void toggleSelection(View rowView) {
		FormContainer row = (FormContainer) rowView.getTag();
		// In single mode, toggling the already selected row changes nothing.
		if (FormContainer.isLoaded(row)) {
			if (selectionMode == SELECTION_MULTIPLE) {
				selectedRows.remove(rowView);
				row.applyTemplate();
				FormContainer.setLoaded(row, false);
				selectedRow = (LinearLayout) rowView;
			}
		} else {
			if (selectionMode == SELECTION_MULTIPLE) {
				selectedRows.add((LinearLayout) rowView);
			} else if (selectedRow != null) {
				FormContainer currentRow = (FormContainer) selectedRow.getTag();
				FormContainer.setLoaded(currentRow, false);
				currentRow.applyTemplate();
			}
			selectedRow = (LinearLayout) rowView;
			row.applyFallbackStyle();
			FormContainer.setLoaded(row, true);
		}
	}

	public ArrayList<FormContainer> getRows() {
		return rows;
	}

	@Override
	public boolean isEnabled2() {
		return interactive;
	}

	@Override
	public void setVisible(boolean visible) {
		interactive = visible;
	}

	public void setVisible3(boolean visible) {
		// GONE also removes the grid from layout, unlike INVISIBLE.
		super.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setEnabledState(boolean enabled) {
		setClickable(enabled);
		setEnabled(enabled);
		setFocusable(enabled);
		// Blocking descendant focus keeps keys and focus away from the rows while the grid is
		// disabled.
		setDescendantFocusability(enabled ? FOCUS_BEFORE_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public void setMode(int scale) {
		this.scale = scale;
		// scale is a percentage: a left value of 20 at scale 150 gives 30, and 15 at 50 gives 7
		// because integer division truncates. Without a prior setPadding, the current array is
		// just applied again.
		if (paddingRect != null) {
			int l = paddingRect.left;
			int t = paddingRect.top;
			int r = paddingRect.right;
			int b = paddingRect.bottom;
			padding[0] = (l * scale) / 100;
			padding[1] = (t * scale) / 100;
			padding[2] = (r * scale) / 100;
			padding[3] = (b * scale) / 100;
		}
		applyPadding();
	}

	@Override
	public void reset() {
		// Reuses the last scale, reapplying padding computed from the stored originals.
		setMode(scale);
	}

	public void onRecycle() {
		// not implemented
	}

	public void setCellSkin(int rowIndex, String cellName, SkinStyle skin) {
		rows.get(rowIndex).setTemplateOverride(cellName, skin);
	}

	public void setSkin(SkinStyle skin) {
		// Only a different object triggers work. A null skin falls back to gray drawables.
		// Selected rows are then restyled so they pick up the new drawables.
		if (this.skin != skin) {
			this.skin = skin;
			selectedDrawable = skin != null ? skin.getCombinedDrawable() : new PaddedDrawable(Color.GRAY);
			deselectedDrawable = skin != null ? skin.getCombinedDrawable() : new PaddedDrawable(Color.GRAY);
			if (selectionMode == SELECTION_MULTIPLE) {
				if (selectedRows != null) {
					for (LinearLayout sel : selectedRows) {
						FormContainer row = (FormContainer) sel.getTag();
						if (FormContainer.isLoaded(row)) {
							row.applyFallbackStyle();
						}
					}
				}
			} else if (selectedRow != null) {
				((FormContainer) selectedRow.getTag()).applyFallbackStyle();
			}
		}
	}

	public void setAlternateRowSkin(SkinStyle skin) {
		if (alternateRowSkin != skin) {
			alternateRowSkin = skin;
			// Only odd indices are visited: with 5 rows, indices 1 and 3. Rows with their own
			// template, or currently selected, get their background cleared but no template
			// applied.
			for (int i = 1, l = rows.size(); i < l; i = i + 2) {
				FormContainer row = rows.get(i);
				FormContainer.setBackground(row, null);
				if (FormContainer.getTemplate(row) == null && !FormContainer.isLoaded(row)) {
					row.applyTemplate();
				}
			}
		}
	}

	public void setRowSkin(SkinStyle skin) {
		if (rowSkin != skin) {
			rowSkin = skin;
			for (FormContainer row : rows) {
				FormContainer.setBackground(row, null);
				// Rows with their own template or a selected mark are skipped, and a message says
				// so.
				if (FormContainer.getTemplate(row) == null && !FormContainer.isLoaded(row)) {
					row.applyTemplate();
				} else {
					KonyApplication.rz().Wcz(0, LOG_TAG, "Not applying row skin for the row at index " + row.pageIndex + " since row specific skin is present");
				}
			}
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A disabled grid consumes the event and returns true, so children never receive it.
		if (!isEnabled()) {
			return true;
		}

		// The listener sees each event before normal dispatch, and its result does not affect
		// dispatch.
		if (touchListener != null) {
			touchListener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!isEnabled()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void setHeader(HeaderView header) {
		this.header = header;
		// The header view goes to index 0, ahead of all rows.
		addView(header.buildView(), 0);
	}

	public void setDividerStyle(String style) {
		dividerStyle = 0;
		// Objects.equals allows null: null or any other style leaves 0.
		if (Objects.equals(style, DOTTED_STYLE)) {
			dividerStyle = 1;
		}
		if (cellBuilders != null) {
			for (LineView cellBuilder : cellBuilders) {
				cellBuilder.setLineStyle(dividerStyle);
			}
		}
	}

	private View createCell(int index) {
		LineView cellBuilder = new LineView(context);
		if (cellBuilders == null) {
			cellBuilders = new ArrayList<LineView>();
		}
		cellBuilders.add(cellBuilder);
		cellBuilder.setOrientation(2);
		// A cellColor of 0 counts as unset, so new dividers use gray even after setCellColor(0).
		cellBuilder.setLineColor(cellColor != 0? cellColor: Color.GRAY);
		cellBuilder.applyThickness(1);
		cellBuilder.setLineStyle(dividerStyle);
		cellBuilder.attach();
		return cellBuilder.getContainer();
	}

	private View createHeaderView() {
		LineView cellBuilder = new LineView(context);
		if (cellBuilders == null) {
			cellBuilders = new ArrayList<LineView>();
		}
		cellBuilders.add(cellBuilder);
		// Header dividers differ from cell dividers only in this orientation value and in spanning
		// the full width.
		cellBuilder.setOrientation(1);
		cellBuilder.setLineColor(cellColor != 0? cellColor: Color.GRAY);
		cellBuilder.applyThickness(1);
		cellBuilder.setLineStyle(dividerStyle);
		cellBuilder.setMatchParentWidth(true);
		cellBuilder.attach();
		return cellBuilder.getContainer();
	}

	public void setRowClickListener(OnClickListener listener) {
		rowClickListener = listener;
	}

	@Override
	public String getLabel() {
		return LOG_TAG;
	}

	public void applyLayout() {
		// Later calls return early, so params changed afterwards take effect only through
		// relayout.
		if (initialized) {
			return;
		}
		setLayoutParams(layoutParams);
		if (KonyMain.zo <= 4) {
			// adds a hidden placeholder child on old SDK versions
			TextView v = new TextView(context);
			addView(v);
			v.setVisibility(View.GONE);
		}
		initialized = true;
	}

	public void setCellColor(int color) {
		// Existing dividers are recoloured at once; dividers built later read cellColor.
		this.cellColor = color;
		if (cellBuilders != null) {
			for (LineView cellBuilder : cellBuilders) {
				cellBuilder.setLineColor(color);
			}
		}
	}

	public void setAlignment(int gravity) {
		setGravity(gravity);
		// Gravity applies both to the table and to every label cell already built.
		applyGravity(gravity);
	}

	/**
	 * The static accessors let package classes read and drive private state of a given grid.
	 */
	static SkinStyle getAlternateSkin(DataGridLayout grid) {
		return grid.alternateRowSkin;
	}

	static SkinStyle getSkin(DataGridLayout grid) {
		return grid.skin;
	}

	static SkinStyle getRowSkin(DataGridLayout grid) {
		return grid.rowSkin;
	}

	static Drawable getSelectedDrawable(DataGridLayout grid) {
		return grid.selectedDrawable;
	}

	static Drawable getDeselectedDrawable(DataGridLayout grid) {
		return grid.deselectedDrawable;
	}

	static int[] getPadding(DataGridLayout grid) {
		return grid.padding;
	}

	static void toggleSelectionOf(DataGridLayout grid, View rowView) {
		grid.toggleSelection(rowView);
	}

	static View createCellView(DataGridLayout grid, int index) {
		return grid.createCell(index);
	}

	static View getHeaderView(DataGridLayout grid) {
		return grid.createHeaderView();
	}

	public void applyGravity(int gravity) {
		if (rows == null) {
			return;
		}
		for (FormContainer row : rows) {
			// Rows whose views are not built yet are skipped, and only LabelWidget cells receive
			// gravity.
			if (FormContainer.getViews(row) == null) {
				continue;
			}
			for (View child : (Collection<View>) FormContainer.getViews(row).values()) {
				if (child instanceof LabelWidget) {
					((LabelWidget) child).setGravity(gravity);
				}
			}
		}
	}

	public void setSelectionMode(boolean multi) {
		int newMode = multi ? SELECTION_MULTIPLE : SELECTION_SINGLE;
		// A mode change first clears the selection under the old mode, so no row stays styled as
		// selected.
		if (selectionMode != newMode) {
			clearSelection();
		}
		selectionMode = newMode;
		if (selectionMode == SELECTION_MULTIPLE && selectedRows == null) {
			// Multiple mode starts with an empty list; it is created when none exists yet.
			selectedRows = new ArrayList<LinearLayout>();
		}
	}

	public void setRowCellText(int rowIndex, String key, String text) {
		rows.get(rowIndex).setValue(key, text);
	}

	public int getSelectedRowIndex() {
		// Returns -1 when nothing is selected; in multiple mode this is the last row toggled.
		return selectedRow == null ? -1 : ((FormContainer) selectedRow.getTag()).pageIndex;
	}

	public int[] getSelectedRowIndices() {
		if (selectionMode == SELECTION_MULTIPLE) {
			int length = selectedRows.size();
			// An empty selection gives null rather than an empty array, and single mode always
			// gives null.
			if (length == 0) {
				return null;
			}
			int[] list = new int[length];
			for (int i = 0; i < length; i++) {
				LinearLayout selected = selectedRows.get(i);
				FormContainer selectedRow = (FormContainer) selected.getTag();
				list[i] = selectedRow.pageIndex;
			}
			return list;
		} else {
			return null;
		}
	}

	@Override
	public long getStartTime() {
		return ResourceReader.getCachedLong("DataGridWidth");
	}

	@Override
	public long getEndTime() {
		return ResourceReader.getCachedLong("DataGridHeight");
	}

	public void setVisibilityValue(int visible) {
		super.setVisibility(visible);
	}

	public void setPadding(int[] padding) {
		// Needs at least four entries and copies them, so later changes to the caller's array have
		// no effect. Nothing is applied until setMode or applyPadding runs.
		for (int i = 0; i < 4; i++) {
			this.padding[i] = padding[i];
		}
		paddingRect = new Rect();
		paddingRect.left = padding[0];
		paddingRect.top = padding[1];
		paddingRect.right = padding[2];
		paddingRect.bottom = padding[3];
	}

	public void setMargins(int[] margins) {
		layoutParams.leftMargin = margins[0];
		layoutParams.topMargin = margins[1];
		layoutParams.rightMargin = margins[2];
		layoutParams.bottomMargin = margins[3];
	}

	public void setWeight(float weight) {
		// A width of 0 with a weight lets the parent share free space by weight.
		layoutParams.width = 0;
		layoutParams.weight = weight;
	}

	public void setLayoutGravity(int gravity) {
		layoutParams.gravity = gravity;
	}

	public void addContextMenuItem(MenuItemData item) {
		contextMenuItems.add(item);
	}

	public void setContextMenuItems(Vector<MenuItemData> items) {
		// Null or empty clears the list; otherwise the items are appended to the ones already
		// held.
		if (items == null || items.size() == 0) {
			contextMenuItems.removeAllElements();
		} else {
			contextMenuItems.addAll(items);
		}
	}

	public Vector<MenuItemData> getContextMenuItems() {
		return contextMenuItems;
	}

	public void clearRows() {
		// Rows are dropped without dispose, unlike release. The header is added back at index 0,
		// so this needs setHeader to have run.
		rows.clear();
		removeAllViews();
		selectedRow = null;
		if (selectedRows != null) {
			selectedRows.clear();
		}
		addView(header.buildView(), 0);
	}

	public void setWidth(int width) {
		getLayoutParams().width = width;
		for (FormContainer row : rows) {
			if (FormContainer.getViews(row) == null) {
				continue;
			}
			for (View child : (Collection<View>) FormContainer.getViews(row).values()) {
				if (child instanceof LabelWidget) {
					((LabelWidget) child).setWidth(width / FormContainer.getViews(row).size());
				}
			}
		}
	}

	public void setHeight2(int height) {
		getLayoutParams().height = height;
		for (FormContainer row : rows) {
			if (FormContainer.getViews(row) == null) {
				continue;
			}
			for (View child : (Collection<View>) FormContainer.getViews(row).values()) {
				if (child instanceof LabelWidget) {
					((LabelWidget) child).setHeight(height / rows.size());
				}
			}
		}
	}

	public void applyPadding() {
		if (rows == null) {
			return;
		}
		for (FormContainer row : rows) {
			if (FormContainer.getViews(row) == null) {
				continue;
			}
			for (View child : (Collection<View>) FormContainer.getViews(row).values()) {
				child.setPadding(padding[0], padding[1], padding[2], padding[3]);
			}
		}
		if (header == null) {
			return;
		}
		for (LabelWidget headerChild : (ArrayList<LabelWidget>) HeaderView.cellsOf(header)) {
			// Each header cell gets its own copy of the padding, so no two cells share one array.
			int[] localPadding = new int[4];
			localPadding[0] = padding[0];
			localPadding[1] = padding[1];
			localPadding[2] = padding[2];
			localPadding[3] = padding[3];
			headerChild.setPaddingValues(localPadding);
			headerChild.releaseResources();
		}
	}

	public void relayout() {
		ViewGroup.LayoutParams param = getLayoutParams();
		if (param != null) {
			// Setting the same params again makes the view request layout, so field changes made
			// by the setters take effect.
			setLayoutParams(param);
		}
	}
}
