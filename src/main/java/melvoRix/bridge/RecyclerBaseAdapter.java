/*
 * Base RecyclerView adapter that binds rows of a SectionModel to widgets wrapped from the parent
 * LuaWidget and picks each row's background. onCreateViewHolder wraps one widget per holder and
 * records it in widgets, which cleanAnimations and clearItems later walk. onBindViewHolder fills
 * the row through the abstract bindRow, then chooses a background by row kind. Background
 * drawables are cached on the ListItemHolder next to the skin they were built from, so rebinding
 * with an unchanged skin reuses them. toggleSelection flips a row's dirty flag and handles single
 * selection when data.sectionBase is 1.
 */
package melvoRix.bridge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<ListItemHolder> {
	private static final String TAG = "KonyRecylerBaseAdapter";
	public SectionModel data;
	/**
	 * Holds every widget created by onCreateViewHolder, so cleanAnimations and clearItems reach
	 * all of them and not just the rows now on screen.
	 */
	private ArrayList<GestureWidget> widgets = new ArrayList<GestureWidget>();
	private StateListDrawable normalStateDrawable;
	private StateListDrawable focusStateDrawable;
	private StateListDrawable disabledStateDrawable;	
	AccessibilityDelegateCompat accessibilityDelegate;
	private LuaWidget widget;
	private Drawable defaultDrawable;
	/**
	 * Holds the single-selection row that was bound while highlighted; it is set in
	 * onBindViewHolder and exposed through the static accessors.
	 */
	private ListItemHolder pendingHolder = null;

	public RecyclerBaseAdapter(final SectionModel sections, final LuaWidget widget) {
		this.data = sections;
		this.widget = widget;
		this.accessibilityDelegate = new AccessibilityEventDelegate(this);
		
		// This call must follow the field assignments, because initStateDrawables reads data's
		// templates and the transparent defaultDrawable created in initDefaults.
		initDefaults();
	}	

	public static float[] getSelectedGradientStops()
	{
		// A new array is made on each call, so a caller that alters it cannot change the stops of
		// later fallback drawables.
		return new float[]{0, 1};
	}
	
	public static float[] getSelectedGradientStopsSecond()
	{
		return new float[]{0, 1};
	}
	/**
	 * StateListDrawable uses the first entry whose state set matches, so the order pressed,
	 * focused, enabled sets precedence. A pressed row shows the transparent default even while
	 * focused, and the enabled entry is null when there is no footer template.
	 */
	public void initStateDrawables() {
		Drawable dFG = null;
		if (data.footerTemplate != null)
			dFG = data.footerTemplate.getCombinedDrawable(); /*Disabled state*/
		Drawable dFO = getDefaultDrawable(); /*focused*/
		Drawable dDF = defaultDrawable;		/* transparent image */
		normalStateDrawable = new StateListDrawable();
		normalStateDrawable.addState(StickyRecyclerView.STATE_PRESSED, dDF); //Pressed
		normalStateDrawable.addState(StickyRecyclerView.STATE_FOCUSED, dFO);	//focused
		normalStateDrawable.addState(StickyRecyclerView.STATE_ENABLED, dFG);    //Enabled
	}
	
	public void cleanAnimations(){
		for (GestureWidget w : widgets) {
			w.cleanAnimations(true);
		}
	}


	/**
	 * Builds a normal row's background and caches it on the holder, whose fields double as cache
	 * keys. subtitleView holds the last per-row config skin, accessoryView the last disabled skin,
	 * iconView the last focus skin and backgroundDrawable the last pressed drawable.
	 * checkedBackground and focusedBackground hold the lists built for the per-row skin and for
	 * the shared skin.
	 */
	private StateListDrawable buildStateDrawable(ListItemHolder h, ViewState2 itemState) {
		SkinStyle currentSelected;
		Drawable stateFalse;
		Drawable stateTrue;
		WidgetState adapter = itemState.adapter;
		
		currentSelected = (adapter != null) ? adapter.config : null;
		
		// stateTrue stays null when the config skin equals the cached one, and that null later
		// selects the cached checkedBackground.
		if (currentSelected != null && currentSelected != h.subtitleView)
			stateTrue = currentSelected.getCombinedDrawable();
		else
			stateTrue = null;
		
		stateFalse = h.backgroundDrawable;
		if (stateFalse == null)
			stateFalse = new ColorDrawable(Color.TRANSPARENT);
		
		/*Disabled state*/
		SkinStyle disabledSkin = disabledSkin(h);		
		Drawable stateDisabled;
		// Example: a first bind with widget skin S finds accessoryView null, so it builds S's
		// drawable and clears the cache. A later bind with S finds accessoryView == S and a cached
		// list, leaves stateDisabled null and reuses that list.
		if (h.accessoryView == disabledSkin && h.focusedBackground != null) {
			stateDisabled = null;
		} else {
			if (disabledSkin != null)
				stateDisabled = disabledSkin.getCombinedDrawable();
			else
				stateDisabled = stateFalse;
			h.focusedBackground = null;
		}	
		
		/*Focused state*/
		SkinStyle FocusStyle = focusSkin(h);
		Drawable stateFocus = null;
		// When the focus skin matches the one recorded in iconView, stateFocus is left null.
		if(FocusStyle!=h.iconView)
			stateFocus = (FocusStyle!=null) ? FocusStyle.getCombinedDrawable() : stateFalse;
		
		StateListDrawable normalDrStateDrawable = null;
		if (currentSelected != null) {
			if (stateTrue == null && (h.subtitleView != null)) {
				normalDrStateDrawable = h.checkedBackground;
			} else {
				normalDrStateDrawable = new StateListDrawable();
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_PRESSED, stateFalse); //Pressed
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_FOCUSED, stateFocus);	//focused
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_ENABLED, stateTrue);    //Enabled
				h.checkedBackground = normalDrStateDrawable;
			}
		} else {
			
			if (stateDisabled == null && h.focusedBackground != null) {
				normalDrStateDrawable = h.focusedBackground;
			} else {
				normalDrStateDrawable = new StateListDrawable();
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_PRESSED, stateFalse); //Pressed
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_FOCUSED, stateFocus);	//focused
				normalDrStateDrawable.addState(StickyRecyclerView.STATE_ENABLED, stateDisabled);    //Enabled
				h.focusedBackground = normalDrStateDrawable;
			}
		}
		
		h.accessoryView = disabledSkin;
		h.iconView = FocusStyle;
		// Both ternaries leave the field equal to the new value, whichever side is taken.
		h.subtitleView = h.subtitleView == currentSelected ? h.subtitleView : currentSelected;
		h.backgroundDrawable = h.backgroundDrawable == stateFalse ? h.backgroundDrawable : stateFalse;
		h.normalBackground = normalDrStateDrawable;
		return normalDrStateDrawable;
	}
	

	private void initDefaults() {
		defaultDrawable = new ColorDrawable(Color.TRANSPARENT);
		initStateDrawables();
	}

	public long getRowId(int position) {
		ViewState2 state = data.getItemAt(position);
		return state.handler.getDefaultUnitSize();
	}

	protected void notifyRangeChanged(int srcGroup, int srcRow, int number){
		// A (group, row) pair with no flat index falls back to a full data-set change instead of a
		// ranged one.
		int index = data.flatIndexOfRow(srcGroup, srcRow);
		if (index != -1) { 
			notifyItemRangeChanged(index, number);
		} else {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike its siblings, this takes a position that is already flattened; -1 again means refresh
	 * everything.
	 */
	protected void notifyRangeRemoved(int pos, int count){
		if (pos != -1) {
			notifyItemRangeRemoved(pos, count);
		} else {
			notifyDataSetChanged();
		}
	}	
	
	protected void notifyRangeInserted(int srcGroup, int srcRow, int number){
		int index = data.flatIndexOfRow(srcGroup, srcRow);
		if (index != -1) {
			notifyItemRangeInserted(index, number);
		} else {
			notifyDataSetChanged();
		}
	}
	
	
	public void clearItems() {
		ArrayList<LuaWidget> deatachWidgets = null;
		for(GestureWidget w : widgets) {
			w.cleanup();
			// Widgets that have a script clone are collected and detached from the parent widget
			// in one CommonUtil.detachWidgets call.
			if(w.isJsObjectCloneCreated()){
				if(deatachWidgets == null)
					deatachWidgets = new ArrayList<LuaWidget>();
				deatachWidgets.add(w);
			}
		}
		if(deatachWidgets != null){
			CommonUtil.detachWidgets(widget,deatachWidgets);
		}
		widgets.clear();

		try {
			// The range uses the model's current count. RecyclerView raises IllegalStateException
			// when notified during layout or scrolling; it is logged here so clearing still
			// finishes.
			notifyItemRangeRemoved(0, getItemCount());
		} catch (IllegalStateException e) {
			KonyApplication.getInstance().log(0, TAG, "caught exception - " + e.getMessage());
		}

	}


	@Override
	public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the value getItemViewType returned, used here as an id into the model.
		ViewState2 state = data.getItemById(viewType);
		GestureWidget w = (GestureWidget) state.handler.wrapWidget(widget);
		if(w instanceof FlexWidget) {
			// Touch flags are computed only while the widget has no registration recorded, and the
			// result is written into the per-type state that other holders share.
			if(w.hasTemplateTouch_Dolayout_Registered == null){
				Boolean[] touchInfo = WidgetCloner.getTouchFlags(w);
				state.visible = touchInfo[0];
				state.enabled = touchInfo[1];
			}
			
			if(state.enabled){
				WidgetCloner.cloneWidget(w, widget);
			}
				
		}

		View gesture = w.getWidget();

		widgets.add(w);
		return new ListItemHolder(this, gesture, w);
	}

	public FlexLayoutParams getRowData(int position) {
		return ((SegmentCollectionView)widget).createFlexRowParams(position);
	}

	@Override
	public void onBindViewHolder(ListItemHolder holder, int position) {
		View view = holder.itemView;
		ViewState2 itemState = data.getItemAt(position);
		
		if (itemState == null || view == null)
			return;

		Drawable normalDrawable;
		// Selected rows take resolveNormalDrawable and pressed rows take resolveSelectedDrawable;
		// neither path changes the enabled state or attaches the click listener.
		if (itemState.selected) {
			holder.gestureWidget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, itemState.actionTable);
			bindRow(holder, ((LuaTable) itemState.tag).map, itemState.handler);
			data.applyFullSize(holder.gestureWidget);
			if(itemState.actionTable != null) {
				view.setFocusable(true);
			}
			normalDrawable = resolveNormalDrawable(holder, itemState);
			view.setBackgroundDrawable(normalDrawable);
		} else {
			if (itemState.pressed) {
				holder.gestureWidget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, itemState.actionTable);
				bindRow(holder, ((LuaTable) itemState.tag).map, itemState.handler);
				data.applyFullSize(holder.gestureWidget);
				if(itemState.actionTable != null) {
					view.setFocusable(true);
				}
				normalDrawable = resolveSelectedDrawable(holder, itemState);
				view.setBackgroundDrawable(normalDrawable);
			} else { //normal row
				WidgetState adapter = itemState.adapter;
				holder.gestureWidget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, itemState.actionTable);
				bindRow(holder, ((LuaTable) itemState.tag).map, itemState.handler);
				int sectionBase = data.sectionBase;
				// A row with no adapter state counts as enabled. The accessibility delegate is
				// attached only when the section base is 1 or 2.
				if (adapter == null || (adapter != null && adapter.enabled)) {
					view.setEnabled(true);
					view.setOnClickListener(clickListener);
					if (sectionBase == 2 || sectionBase == 1) {
						ViewCompat.setAccessibilityDelegate(view, accessibilityDelegate);
					}
				} else {
					view.setEnabled(false);
				}
				SkinStyle sec;
				StateListDrawable normalDr = null;

				normalDr = buildStateDrawable(holder, itemState);


				// When autoRefresh is on, dirty rows are highlighted by section base. Base 2
				// highlights every dirty row, and base 1 with a selection highlights only the row
				// at the selected flat index and records its holder. Any other case shows
				// normalDr. Example: selection (0, 3) at flat index 5 highlights position 5, while
				// a dirty position 7 gets normalDr.
				if (data.autoRefresh && itemState.dirty) {
					Drawable selectedDrawable;
					boolean highlight = true;
					if (sectionBase == 1 && data.selectedSection != -1 && data.selectedRow != -1) {
						int itemIndex = data.flatIndexOfRow(data.selectedSection, data.selectedRow);
						if (itemIndex == position) {
							pendingHolder = holder;
						} else {
							view.setBackgroundDrawable(normalDr);
							highlight = false;
						}
					} else if (sectionBase != 2) {
						view.setBackgroundDrawable(normalDr);
						highlight = false;
					}

					if (highlight) {
						// The highlight uses the focus skin's plain background, and falls back to
						// normalDr when there is no focus skin.
						sec = focusSkin(holder);
						if(sec != null) {
							selectedDrawable = sec.getBackgroundDrawable();
							view.setBackgroundDrawable(selectedDrawable);
						} else {
							view.setBackgroundDrawable(normalDr);
						}
					}
				} else {
					view.setBackgroundDrawable(normalDr);
				}
			}
		}
		itemState.view = view;
		// The tag lets toggleViewSelection map a clicked view back to its holder.
		view.setTag(holder);

		// accessibility
		if(itemState.actionTable != null) {
			setAccessibilityHidden(view,itemState.actionTable.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN));
		}
	}

	private void setAccessibilityHidden(View childAt, Object isHidden) {
		// isHidden must be LuaNil.nil or a Boolean, or the cast fails.
		// setImportantForAccessibility needs API 16, so older versions only get the content
		// description cleared.
		if (isHidden == LuaNil.nil || !((Boolean)isHidden)) {
			if(KonyMain.sdkVersionCode < 16){
				return;
	        }
			childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
	    } else {
	    	if(KonyMain.sdkVersionCode < 16) {
                childAt.setContentDescription("");
                return;
            }
	    	childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
	        // The final value, NO_HIDE_DESCENDANTS, hides both the view and its subtree from
	        // accessibility services.
	        childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
	    }
	}

	public boolean isItemSpecial(int position) {
		ViewState2 state = data.getItemAt(position);
		// Returns true exactly for the rows that skip the normal-row path in onBindViewHolder.
		return (state.selected || state.pressed);
	}

	public boolean isItemEnabled(int position) {
		ViewState2 state = data.getItemAt(position);
		return ((SegmentCollectionView)widget).isAutoGrowWidget(state.handler);
	}

	protected StateListDrawable getNormalStateDrawable() {
		return normalStateDrawable;	
	}
	
	protected StateListDrawable getFocusStateDrawable() {
		return focusStateDrawable;
	}
	/**
	 * The highlight template wins over the selected template; with neither set, the result is
	 * null.
	 */
	protected Drawable getDefaultDrawable() {
		SkinStyle fO = null;
		if (data.highlightTemplate != null)
			fO = data.highlightTemplate;
		else if (data.selectedTemplate != null)
			fO = data.selectedTemplate;
		return fO != null ? fO.getCombinedDrawable() : null;
	}

	protected abstract View createItemView(ViewState2 state);

	@Override
	public int getItemCount() {
		return data.recount();
	}

	@Override
	public int getItemViewType(int position) {
		// An empty model has no real type, so -1 is returned.
		if (data.recount() == 0)
			return -1;
		return data.getItemType(position);
	}

	protected abstract View createEmptyView(ViewState2 state);

	protected abstract View createLoadingView(ViewState2 state);

	protected abstract void onItemSelected(int selectedSection, int selectedRow, boolean isSelected);

	private boolean toggleSelection(ListItemHolder holder) {
		boolean isDirty = false;
		ViewState2 state = null;
		try {
			int pos = holder.getAdapterPosition();
			state = data.getItemAt(pos);
			// Section base 1 keeps at most one dirty row. Tapping an unselected row clears the old
			// selection, runs its container's toggle callback, notifies its index so it rebinds
			// unhighlighted, and marks the new row. Tapping the selected row again leaves it
			// selected, and other bases just flip the flag.
			if (data.sectionBase == 1) {
				ViewState2 curSelectedItem;
				if (!state.dirty) {//this is unselected row
					if (data.selectedItem != null) {
						curSelectedItem = data.selectedItem;
						curSelectedItem.dirty = false;
						ImageView v = (ImageView) curSelectedItem.adapter.view;
						//When dirty is false invoke toggle callback of the container (FXL)
						if(v instanceof ContainerWidget){
							((ContainerWidget)v).invokeToggleCallback(curSelectedItem.adapter.hint);
						}
						int index = data.indexOfItemAll(data.selectedItem);
						if (index != -1)
							notifyItemChanged(index);
					}
					state.dirty = true;
				}
				data.selectedItem = state;
			} else { //if not SINGLE_SELECTION mode
				state.dirty = !state.dirty;
			}
		} catch (IllegalStateException e) {
			KonyApplication.getInstance().log(0, TAG, "caught exception - " + e.getMessage());
		}
		return state != null ? state.dirty : isDirty;
	}

	public void moveItem(int from, int to) {
		// Positions that do not resolve to a (section, row) pair make the move a no-op with no
		// notification.
		int[] src = data.getSectionAndRow(from);
		int[] dest = data.getSectionAndRow(to);
		if (src != null && dest != null) {
			data.moveItem(src, dest);
			notifyItemMoved(from, to);
		}
	}

	protected abstract void bindRow(ListItemHolder view, Hashtable map, GestureWidget sw);

	protected abstract String formatText(Object format, String key);

	private boolean toggleViewSelection(View v) {
		ListItemHolder holder = (ListItemHolder) v.getTag();
		return toggleSelection(holder);
	}

	/**
	 * Each skin lookup prefers the widget's own skin and falls back to one model template. This
	 * one uses rowTemplate; the disabled lookup uses footerTemplate, the normal one emptyTemplate,
	 * and the focus lookup selectedTemplate.
	 */
	private SkinStyle selectedSkin(ListItemHolder holder) {
		SkinStyle style = holder.gestureWidget.getSkin();
		if (style == null) {
			style = this.data.rowTemplate;
		}
		return style;
	}

	private SkinStyle disabledSkin(ListItemHolder holder) {
		SkinStyle style = holder.gestureWidget.getSkin();
		if (style == null)
			style = this.data.footerTemplate;
		return style;
	}

	private SkinStyle normalSkin(ListItemHolder holder) {
		SkinStyle style = holder.gestureWidget.getSkin();
		if (style == null)
			style = this.data.emptyTemplate;
		return style;
	}

	private SkinStyle focusSkin(ListItemHolder holder) {
		SkinStyle style = holder.gestureWidget.getFocusSkin();
		if(style==null)
			style = this.data.selectedTemplate;
		return style;
	}

	/**
	 * The result is cached in separatorDrawable, keyed by the skin recorded in badgeView. A
	 * per-row config skin supplies its background drawable. Otherwise the fallback skin's combined
	 * drawable is used, or, with no skin and no cache, a blue-to-white PaddedDrawable. Example:
	 * with no widget skin and a null rowTemplate, the PaddedDrawable is built once and later binds
	 * reuse it through the first reuse test.
	 */
	private Drawable resolveSelectedDrawable(ListItemHolder h, ViewState2 state) {
		SkinStyle currentSelected;
		WidgetState adapter = state.adapter;
		if (adapter != null)
			currentSelected = adapter.config;
		else
			currentSelected = null;

		if (currentSelected != null) { //Each row has its own skin
			if (currentSelected == h.badgeView) {
				return h.separatorDrawable; //same skin as previous row - same skin as config
			}
			h.separatorDrawable = currentSelected.getBackgroundDrawable();
		} else { //this row uses parent skin
			currentSelected = selectedSkin(h);
			if ((h.separatorDrawable != null && h.badgeView == currentSelected) || (h.separatorDrawable != null && h.badgeView == null && data.emptyTemplate == null))//this is when one skin is not set - situation where one was set is handled below
				return h.separatorDrawable;
			// With no skin but a cached drawable, the cache is kept as it is and only badgeView is
			// cleared.
			if (currentSelected != null || h.separatorDrawable == null) {
				if (currentSelected != null)
					h.separatorDrawable = currentSelected.getCombinedDrawable();
				else {
					h.separatorDrawable = new PaddedDrawable(180,
															 new int[] { Color.BLUE,
															 			 Color.WHITE },
															 getSelectedGradientStops());

					currentSelected = null;
				}
				
			}
		}
		h.badgeView = currentSelected;
		return h.separatorDrawable;
	}
	
	
	
	/**
	 * Follows the same scheme as resolveSelectedDrawable: the cache is pressedDrawable keyed by
	 * titleView, the fallback is normalSkin, and it has its own stop array.
	 */
	private Drawable resolveNormalDrawable(ListItemHolder h, ViewState2 state) {
		SkinStyle currentSelected;
		WidgetState adapter = state.adapter;
		if (adapter != null)
			currentSelected = adapter.config;
		else
			currentSelected = null;
		if (currentSelected != null) { //Each row has its own skin
			if (currentSelected == h.titleView) {
				return h.pressedDrawable; //same skin as previous row - same skin as config
			}
			h.pressedDrawable = currentSelected.getBackgroundDrawable();
		} else { //this row uses parent skin
			currentSelected = normalSkin(h);
			if ((h.pressedDrawable != null && h.titleView == currentSelected) || (h.pressedDrawable != null && h.titleView == null && data.emptyTemplate == null))//this is when one skin is not set - situation where one was set is handled below
				return h.pressedDrawable;
			if (currentSelected != null || h.pressedDrawable == null) {
				if (currentSelected != null)
					h.pressedDrawable = currentSelected.getCombinedDrawable();
				else {
					h.pressedDrawable = new PaddedDrawable(180,
															 new int[] { Color.BLUE,
															 			 Color.WHITE },
															 getSelectedGradientStopsSecond());

					currentSelected = null;
				}
			}
		}
		h.titleView = currentSelected;
		return h.pressedDrawable;
	}

	/**
	 * These static accessors give other classes in the package access to the private pending
	 * holder, selection toggling and focus-skin lookup.
	 */
	static void setPendingHolder(RecyclerBaseAdapter adapter, ListItemHolder holder) {
		adapter.pendingHolder = holder;
	}

	static ListItemHolder getPendingHolder(RecyclerBaseAdapter adapter) {
		return adapter.pendingHolder;
	}

	static boolean toggleSelectionOf(RecyclerBaseAdapter adapter, View v) {
		return adapter.toggleViewSelection(v);
	}

	static boolean toggleHolderSelection(RecyclerBaseAdapter adapter, ListItemHolder holder) {
		return adapter.toggleSelection(holder);
	}

	static SkinStyle focusSkinOf(RecyclerBaseAdapter adapter, ListItemHolder holder) {
		return adapter.focusSkin(holder);
	}
	
	/**
	 * Attached to enabled normal rows in onBindViewHolder.
	 */
	View.OnClickListener clickListener = new removeFromHeader(this);
}
