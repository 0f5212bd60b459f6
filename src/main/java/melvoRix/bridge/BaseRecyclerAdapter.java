/*
 * Adapts a SegmentState model to a RecyclerView whose rows are plain text headers, layout clones
 * or views made by subclass hooks. getItemViewType returns the model's type, which
 * onCreateViewHolder passes to model.getItemAt to find the template item; onBindViewHolder then
 * fills the row from model.getItem and gives it a StateListDrawable background cached on the
 * ItemViewHolder. Row clicks go to one shared SegItemClickListener, which reaches the model,
 * toggleSelection and the last selected holder through the static accessors. Layout clones are
 * kept in items so cleanAnimations and clearItems can reach them.
 */
package melvoRix.bridge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Log tag passed to every Wcz call in the catch blocks below.
     */
    private static final String TAG                      = "KonyRecylerBaseAdapter";
    private StateListDrawable selectedStateDrawable;
    private StateListDrawable alternateStateDrawable;
    private StateListDrawable defaultStateDrawable;
    private Drawable transparentDrawable;
    /**
     * Layout clones made in onCreateViewHolder for header and regular rows; cleanAnimations and
     * clearItems walk this list, and clearItems empties it.
     */
    private ArrayList<GestureWidget> items = new ArrayList<GestureWidget>();
    /**
     * Shared by row views in selection modes 1 and 2; it reports the row as a one-cell collection
     * item and marks it selected from isSelectedView, which reads the holder out of the view's tag
     * set in onBindViewHolder.
     */
    AccessibilityDelegateCompat accessibilityDelegate=new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    boolean isSelectedView = false;
                    isSelectedView = isSelectedView(host);
                    AccessibilityNodeInfoCompat.CollectionItemInfoCompat collectionItemInfo = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, 0, 1, isSelectedView);
                    info.setCollectionItemInfo(collectionItemInfo);
                    info.setSelected(isSelectedView);
                }
            };


    /**
     * Holder of the row last clicked or last bound at the model's focus position;
     * SegItemClickListener reads and replaces it through getLastHolder and setLastHolder.
     */
    private ItemViewHolder selectedHolder = null;

    /**
     * One listener instance serves every enabled regular row and gets back to this adapter through
     * the static accessors below.
     */
    View.OnClickListener clickListener = new SegItemClickListener(this);
    /**
     * Source of every row, skin and selection flag; the click listener reads it through getModel.
     */
    private SegmentState        model;
    /**
     * Owning widget, used as parent and payload for layout clones and handed on with them in
     * clearItems.
     */
    private LuaWidget           widget;

    public BaseRecyclerAdapter(SegmentState model, LuaWidget widget) {

        this.model = model;
        this.widget = widget;

        // Must run after model is assigned, since the default and alternate drawables read its
        // skins.
        initDrawables();

    }

    // Accessors for SegItemClickListener.
    static SegmentState getModel(BaseRecyclerAdapter adapter) {
        return adapter.model;
    }

    /**
     * Returns the row's focused flag after the toggle, or false when the holder's position has no
     * item.
     */
    static boolean callToggleSelection(BaseRecyclerAdapter adapter, ItemViewHolder holder) {
        return adapter.toggleSelection(holder);
    }

    /**
     * Null until a row is clicked or the model's focus row is bound.
     */
    static ItemViewHolder getLastHolder(BaseRecyclerAdapter adapter) {
        return adapter.selectedHolder;
    }

    static void setLastHolder(BaseRecyclerAdapter adapter, ItemViewHolder holder) {
        adapter.selectedHolder = holder;
    }

    /** Told of a click on the row (section, row), with the row's selection after the click. */
    protected abstract void notifySelectionChanged(int section, int row, boolean isSelected);

    /**
     * obj is the a11yHidden entry of the row's accessibility config; only a non-nil true hides the
     * row, while nil or false makes it important again. Below the version threshold hiding can
     * only blank the content description and showing does nothing.
     */
    private void setAccessibilityHidden(View view, final Object obj) {
        // Hide the view from accessibility; setImportantForAccessibility needs API 16
        int sdkVersion = KonyMain.zo;

        if (obj != LuaNil.nil && (Boolean) obj) {
            if (sdkVersion < 16) {
                // Older platforms: clear the content description instead
                view.setContentDescription("");
            } else {
                // The second call replaces the first, leaving the row and all its descendants
                // hidden from accessibility services.
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        } else {
            if (sdkVersion < 16) {
                return;
            }
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Returns a new {0, 1} pair on each call; it is the last argument of the PaddedDrawable built
     * for a skinless header.
     */
    public static float[] alphaRange(){
        float[] temp = new float[2];
        temp[0] = 0f;
        temp[1] = 1.0f;
        return temp;
    }

    /**
     * transparentDrawable must exist before the two init calls, which add it as the selected-state
     * layer.
     */
    private void initDrawables() {
        transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        initDefaultDrawables();
        initAlternateDrawables();
    }

    /**
     * Builds or reuses the three-state background of a regular row and records it in
     * holder.focusedDrawables. A row with its own renderer skin uses that skin when enabled;
     * otherwise odd rows within a section take model.selectedSkin and even rows model.baseSkin.
     * For example, with selectedSkin set, a position whose getItemPositions gives {0, 3} takes the
     * alternate branch since 3 % 2 is 1, while {0, 2} takes the base-skin branch.
     */
    private StateListDrawable resolveBackground(ItemViewHolder holder,
            ViewState item, int position) {

        SkinStyle cmnSkin = null, newSkin = null;
        Drawable focusDrawable = null, hoverDrawable = null, selectionDrawable = null, skinDrawable = null;

        RenderNode ri = item.renderer;

        if (ri != null)
            cmnSkin = ri.skin;

        // The row skin's drawable is built only when the skin differs from the one recorded on the
        // holder; a null skinDrawable later lets the cached holder.selectedDrawable be reused.
        if (cmnSkin != null && cmnSkin != holder.selectedStyle) {
            skinDrawable = cmnSkin.getCombinedDrawable();
        }

        // Building a fresh base-skin drawable drops the cached hoverDrawables, so the plain-row
        // branch below rebuilds instead of reusing it.
        if (model.baseSkin != holder.disabledStyle
                || holder.hoverDrawables == null) {
            newSkin = model.baseSkin;

            if (newSkin != null)
                focusDrawable = newSkin.getCombinedDrawable();

            holder.hoverDrawables = null;
        }

        // Likewise a fresh alternate-skin drawable drops the cached selectedStateDrawables.
        if (model.selectedSkin != null) {
            if (model.selectedSkin != holder.hoverStyle
                    || holder.selectedStateDrawables == null) {
                if (model.selectedSkin != null)
                    selectionDrawable = model.selectedSkin.getCombinedDrawable();
                holder.selectedStateDrawables = null;
            }
        }

        // focusedSkin wins over hoverSkin for the pressed state; hoverDrawable stays null when
        // both skins match the holder's recorded ones or both are null.
        if (model.focusedSkin != holder.baseStyle
                || model.hoverSkin != holder.focusedStyle) {
            if (model.focusedSkin == null) {
                if (model.hoverSkin != null)
                    hoverDrawable = model.hoverSkin.getCombinedDrawable();
            } else
                hoverDrawable = model.focusedSkin.getCombinedDrawable();
        }

        StateListDrawable drawable = null;

        // The selected state shows the holder's own base drawable, or a transparent fill when it
        // has none.
        Drawable base = holder.baseDrawable;
        if (base == null)
            base = new ColorDrawable(Color.TRANSPARENT);

        if (cmnSkin != null) {
            if (skinDrawable == null && holder.selectedStyle != null)
                drawable = holder.selectedDrawable;
            else {
                // StateListDrawable takes the first added state set that matches, so the selected
                // entry outranks pressed, and pressed outranks enabled.
                drawable = new StateListDrawable();

                drawable.addState(SegRecyclerView.STATE_SELECTED_ARRAY, base);
                drawable.addState(SegRecyclerView.STATE_PRESSED_ARRAY,
                        hoverDrawable);
                drawable.addState(SegRecyclerView.STATE_ENABLED_ARRAY,
                        skinDrawable);

                holder.selectedDrawable = drawable;
            }
        } else {

            int[] position1;
            // Odd rows use the alternate skin
            if (model.selectedSkin != null && (position1 = model.getItemPositions(position)) != null && position1[1] % 2 != 0) {
                if (holder.selectedStateDrawables != null)
                    drawable = holder.selectedStateDrawables;
                else
                {
                    drawable = new StateListDrawable();

                    drawable.addState(SegRecyclerView.STATE_SELECTED_ARRAY,
                            base);
                    drawable.addState(SegRecyclerView.STATE_PRESSED_ARRAY,
                            hoverDrawable);
                    drawable.addState(SegRecyclerView.STATE_ENABLED_ARRAY,
                            selectionDrawable);

                    holder.selectedStateDrawables = drawable;
                }
            } else {
                // Reused only when no fresh base-skin drawable was built above, since building one
                // also cleared this cache.
                if (focusDrawable == null && holder.hoverDrawables != null)
                    drawable = holder.hoverDrawables;
                else
                {
                    drawable = new StateListDrawable();

                    drawable.addState(SegRecyclerView.STATE_SELECTED_ARRAY,
                            base);
                    drawable.addState(SegRecyclerView.STATE_PRESSED_ARRAY,
                            hoverDrawable);
                    drawable.addState(SegRecyclerView.STATE_ENABLED_ARRAY,
                            focusDrawable);

                    holder.hoverDrawables = drawable;
                }
            }
        }

        holder.focusedDrawables = drawable;

        return drawable;
    }

    /**
     * In selection mode 1 a click focuses the row and unfocuses the previous model.selectedItem,
     * refreshing its renderer view and rebinding its index; clicking the already focused row keeps
     * it focused. In any other mode the focused flag flips, so two clicks on one row select it and
     * then clear it. An IllegalStateException, which RecyclerView raises when notified during
     * layout or scrolling, is logged and the item's flag is returned as far as the steps got.
     */
    private boolean toggleSelection(ItemViewHolder holder) {

        boolean val = false;
        ViewState item = null;

        try {
            // getAdapterPosition returns -1 when the holder has no adapter position at the moment.
            int index = holder.getAdapterPosition();

            item = model.getItem(index);

            if (item == null)
                return false;

            if (model.selectionMode == 1) {
                if (!item.focused) {
                    if (model.selectedItem != null) {
                        ViewState prev = model.selectedItem;
                        prev.focused = false;
                        // The previous item's view is refreshed directly when it is a
                        // ContainerWidget, and its row is also rebound through notifyItemChanged
                        // while the model still holds it.
                        Object imageView = prev.renderer != null ? prev.renderer.view : null;

                        if (imageView instanceof ContainerWidget)
                            ((ContainerWidget) imageView)
                            .refreshState(prev.renderer.renderedPosition);

                        int prevIndex = model
                                .indexOfItem(model.selectedItem);

                        if (prevIndex != -1)
                            notifyItemChanged(prevIndex);
                    }

                    item.focused = true;
                }

                // Set even when the row was already focused, so model.selectedItem names the last
                // row clicked in this mode.
                model.selectedItem = item;
            } else
                item.focused ^= true;
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }

        if (item != null)
            val = item.focused;

        return val;
    }

    /**
     * Reports the focused flag of the row behind v for selection modes 1 and 2 only; other modes,
     * a missing item or a logged IllegalStateException give false. v's tag must already hold its
     * ItemViewHolder, which onBindViewHolder stores.
     */
    private boolean isSelectedView(View v) {
        ItemViewHolder holder = (ItemViewHolder) v
                .getTag();
        boolean val = false;
        ViewState item = null;

        try {
            int index = holder.getAdapterPosition();

            item = model.getItem(index);

            if (item == null)
                return false;

            if ((model.selectionMode == 1) || (model.selectionMode == 2)) {
                val = item.focused;
            }
            
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }

        return val;
    }


    /**
     * Picks a header row's background and caches it in holder.sectionDrawable, keyed by the skin
     * kept in holder.selectedStyle. A renderer skin gives its background drawable; otherwise
     * model.headerSkin gives its state-true drawable when that is a PaddedDrawable and null
     * otherwise, and with no header skin a blue-to-white PaddedDrawable is built. A later call
     * with the same skin returns the cached drawable.
     */
    private Drawable resolveSelectionDrawable(ItemViewHolder holder,
            ViewState item) {

        SkinStyle newSkin = null;

        RenderNode ri = item.renderer;

        if (ri != null)
            newSkin = ri.skin;

        Drawable drawable = null;

        if (newSkin != null) {
            if (newSkin == holder.selectedStyle)
                drawable = holder.sectionDrawable;
            else {
                drawable = newSkin.getBackgroundDrawable();
                holder.sectionDrawable = drawable;
            }

        } else {

            // Reuse the cached header drawable when it was built for the current header skin; two
            // nulls count as a match.
            if (holder.sectionDrawable != null
                    && holder.selectedStyle == model.headerSkin
                    || (holder.sectionDrawable != null
                    && holder.selectedStyle == null && model.headerSkin == null))
                return holder.sectionDrawable;
            else {
                if (model.headerSkin == null) {
                    drawable = new PaddedDrawable(180, new int[] {
                            Color.BLUE, Color.WHITE }, alphaRange());

                    holder.selectedStyle = null;
                    holder.sectionDrawable = drawable;

                } else {
                    // Only a PaddedDrawable is kept; any other drawable leaves the header with no
                    // background.
                    drawable = model.headerSkin.getDrawableForState(true);

                    if (drawable instanceof PaddedDrawable)
                        drawable = drawable;
                    else
                        drawable = null;

                    holder.sectionDrawable = drawable;

                    newSkin = model.headerSkin;
                }
            }
        }

        // Recording the skin lets the next bind of this holder hit the cache above.
        holder.selectedStyle = newSkin;

        return drawable;
    }

    protected StateListDrawable getDefaultStateDrawable() {
        return defaultStateDrawable;
    }

    protected StateListDrawable getAlternateStateDrawable() {
        return alternateStateDrawable;
    }

    /**
     * Builds the content description of a plain header row from its data table and header text.
     */
    protected abstract String formatLabel(Object obj, String str);

    /**
     * Swaps the rows at adapter indexes from and to in the model, then reports both moves. One
     * notifyItemMoved shifts every row in between, so for a gap above one the displaced row is
     * moved back: from 2 to 5 leaves the old row 5 at 4, which then moves to 2, and from 5 to 2
     * leaves the old row 2 at 3, which then moves to 5. Indexes the model cannot map do nothing.
     */
    public void moveItem(int from, int to) {

        try {
            int[] fromPos = model.getItemPositions(from);
            int[] toPos = model.getItemPositions(to);

            if (fromPos == null || toPos == null)
                return;

            model.swapItemPositions(fromPos, toPos);
            notifyItemMoved(from, to);
            if (Math.abs(from - to) > 1)
                notifyItemMoved(from < to ? to - 1 : to + 1, from);
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }
    }

    /**
     * Maps section and row to an adapter index; when indexOfPosition gives -1 the whole list is
     * rebound instead of count rows.
     */
    protected void notifyRangeChanged(int section, int pos, int count) {

        try {
            int index = model.indexOfPosition(section, pos);

            if (index != -1)
                notifyItemRangeChanged(index, count);
            else
                notifyDataSetChanged();
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }

    }

    /**
     * Rebuilds defaultStateDrawable from the model's current skins: transparent when selected, the
     * fallback skin when pressed, model.baseSkin when enabled. Needs transparentDrawable, which
     * initDrawables creates first.
     */
    public void initDefaultDrawables() {

        Drawable base = null, hover = null;

        if (model.baseSkin != null)
            base = model.baseSkin.getCombinedDrawable();
        hover = getFallbackDrawable();

        defaultStateDrawable = new StateListDrawable();

        defaultStateDrawable
        .addState(SegRecyclerView.STATE_SELECTED_ARRAY,
                transparentDrawable);
        defaultStateDrawable
        .addState(SegRecyclerView.STATE_PRESSED_ARRAY, hover);
        defaultStateDrawable.addState(SegRecyclerView.STATE_ENABLED_ARRAY,
                base);

    }

    /**
     * Creates the view of a header row without a layout; onBindViewHolder casts it to TextView.
     */
    protected abstract View createPlainView(ViewState item);

    /**
     * Passes true to cleanAnimations on every layout clone made so far.
     */
    public void cleanAnimations() {
        for (GestureWidget g : items)
            g.cleanAnimations(true);
    }

    /**
     * Fills the row by its item's flags: modified or visible items get nothing bound here, hidden
     * items are bound as headers, and all others as regular rows with click handling and a
     * resolved background. Each item that gets past the null check then records its view, has the
     * holder stored in the view's tag and gets its accessibility importance set.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        View view = holder.itemView;
        ViewState item = model.getItem(position);

        if (item == null || view == null)
            return;

        if (item.modified || item.visible) {
        } else if (item.hidden) {

            TextView tv = null;

            if (item.layout == null) {
                // A header without a layout carries its text as a String in item.tag.
                tv = (TextView) view;

                String str = (String) item.tag;

                tv.setText(str);
                tv.setContentDescription(formatLabel(item.dataTable, str));
            } else {
                // Header and regular rows with a layout carry a LuaTable in item.tag whose map is
                // passed to bindCustomView.
                holder.clickListener.setTable(
                        LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG,
                        item.dataTable);
                bindCustomView(holder, ((LuaTable) item.tag).map, item.layout);
            }

            if (item.dataTable != null)
                view.setFocusable(true);

            view.setBackgroundDrawable(resolveSelectionDrawable(holder, item));
        } else {

            RenderNode renderer = item.renderer;
            holder.clickListener.setTable(
                    LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, item.dataTable);
            bindCustomView(holder, ((LuaTable) item.tag).map, item.layout);

            // The computed background is set first so the focus row check below can replace it.
            view.setBackgroundDrawable(resolveBackground(holder, item, position));
            
            int selectionMode = model.selectionMode;

            // A renderer marked not visible leaves the row disabled, and this bind attaches
            // neither listener nor delegate.
            if (renderer == null || renderer.visible)
            {
                view.setEnabled(true);
                view.setOnClickListener(clickListener);
                // Attached once per view, and only in selection modes 1 and 2, the modes
                // isSelectedView reports on.
                if ((selectionMode == 2 || selectionMode == 1) && !ViewCompat.hasAccessibilityDelegate(view)) {
                    ViewCompat.setAccessibilityDelegate(view, accessibilityDelegate);
                }
            }
            else
            {
                view.setEnabled(false);
            }

            // The model's focus row takes the fallback skin, when there is one, instead of its
            // computed background, and its holder becomes selectedHolder.
            if (model.focusEnabled && model.focusSection != -1
                    && model.focusPosition != -1
                    && model.indexOfPosition(model.focusSection, model.focusPosition) == position) {
                Drawable drawable = getFallbackDrawable();
                
                if (drawable != null)
                    view.setBackgroundDrawable(drawable);
                
                selectedHolder  = holder;
            }
        }

        item.view = view;
        // item.enabled comes from the template's touch flags read in onCreateViewHolder; the
        // LayoutRunnable is posted, so it runs later from the view's message queue.
        if ((view instanceof FlexLayout) && item.enabled) {
            ((FlexLayout) view).post(new LayoutRunnable(this, view));
        }

        // Store the holder in tag so we have access to itemView from segment
        view.setTag(holder);

        // The config's a11yHidden setting is applied first; the renderer's hidden flag below can
        // still override it.
        if (item.dataTable != null) {
            setAccessibilityHidden(view, item.dataTable.getTable(
                    LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN));
        }

        // item.renderer may be null here, for header rows and some templated rows.
        if (model.accessibilityEnabled && item.renderer != null && item.renderer.accessibilityHidden) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else if (item.dataTable == null) {
            // Rows with no accessibility config go back to automatic importance, clearing whatever
            // an earlier bind left on this recycled view; rows with config keep what
            // setAccessibilityHidden chose.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
        
    }

    /**
     * Creates the view of a modified item that has no layout.
     */
    protected abstract View createCustomView(ViewState item);

    /**
     * Returns focusedSkin's combined drawable, else hoverSkin's, or null when neither is set; it
     * serves as the pressed layer and as the focus row background.
     */
    protected Drawable getFallbackDrawable() {
        SkinStyle skin = null;

        if (model.focusedSkin != null)
            skin = model.focusedSkin;
        else if (model.hoverSkin != null)
            skin = model.hoverSkin;
        else
            return null;

        return skin.getCombinedDrawable();
    }

    /**
     * Binds the data map taken from item.tag into a header or regular row that has a layout.
     */
    protected abstract void bindCustomView(ItemViewHolder holder,
            Hashtable info, GestureWidget layout);

    /**
     * Same index mapping as notifyRangeChanged, with -1 rebinding the whole list.
     */
    protected void notifyRangeInserted(int section, int pos, int count) {
        try {
            int index = model.indexOfPosition(section, pos);

            if (index != -1)
                notifyItemRangeInserted(index, count);
            else
                notifyDataSetChanged();
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }
    }

    /**
     * Cleans up every layout clone, destroys the controller of clones that have a JS object clone
     * and a controller, and hands those clones together with the owning widget to CommonUtil.Uz
     * before emptying the list. The removal range is read from the model's item count, not from
     * items.
     */
    public void clearItems() {

        ArrayList<LuaWidget> pending = null;
        
        for (GestureWidget g : items) {
            g.cleanup();

            if ( g.isJsObjectCloneCreated() ) {
                if ( g.controller != null ) {
                    MvcUtils.destroyController(g.getTable("_konyControllerName"));
                }

                if ( null == pending ) {
                    pending = new ArrayList<LuaWidget>();
                }

                pending.add(g);
            }
        }

        if (pending != null) {
            CommonUtil.Uz(widget, pending);
        }

        items.clear();

        try {
            notifyItemRangeRemoved(0, getItemCount());
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return model.getItemCount();
    }

    /**
     * The returned type comes back to onCreateViewHolder, which passes it to model.getItemAt to
     * find the template item; -1 for an empty model.
     */
    @Override
    public int getItemViewType(int position) {

        if (model.getItemCount() == 0)
            return -1;
        else
            return model.getItemType(position);
    }

    /**
     * Builds a row view from the template item for viewType: modified and visible items use a
     * subclass view or the template's own widget, while header and regular items with a layout get
     * a fresh clone from createChildView, kept in items. For a FlexWidget layout, while
     * hasTemplateTouch_Dolayout_Registered is null the enabled and touch flags are read and stored
     * on the item, and a touch-registered layout is passed to WidgetCloner.cloneWidget.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewState item = model.getItemAt(viewType);
        GestureWidget layout = null;

        if (item.layout != null) {
            Object controllerName = item.layout.getTable("_konyControllerName");

            // A layout with a controller name gets the owning widget as payload unless it already
            // has one.
            if ((controllerName != LuaNil.nil) && (item.layout.getPayload() == null)) {
                item.layout.setPayload(widget);
            }
        }

        View view;
        if (item.modified) {
            if (item.layout == null) {


                view = createCustomView(item);
            } else {
                view = item.layout.getWidget();
            }
        } else if (item.visible) {
            if (item.layout == null) {
                view = createChildPlaceholder(item);
            } else {
                view = item.layout.getWidget();
            }
        } else if (item.hidden) {

            if (item.layout == null)
                view = createPlainView(item);
            else {

                // Reached only with modified and visible both false, so a clone is made here.
                if (!item.modified && !item.visible) {
                    layout = ((GestureWidget) item.layout.createChildView(
                            widget, model.itemContext));
                } else {
                    layout = item.layout;
                }

                view = layout.getWidget();

                items.add(layout);
            }

        } else {

            if (!item.modified && !item.visible) {
                layout = ((GestureWidget) item.layout.createChildView(widget,
                        model.itemContext));
            } else {
                layout = item.layout;
            }

            view = layout.getWidget();

            items.add(layout);
        }
        
        // layout stays null for rows built by subclass hooks or from the template's own widget.
        ItemViewHolder holder = new ItemViewHolder(this, view, layout);    
        
      	if( layout instanceof FlexWidget){

            if(layout.hasTemplateTouch_Dolayout_Registered == null) { 
              Boolean[] temp = WidgetCloner.getTouchFlags(layout);
              item.enabled = temp[0];
              item.touchRegistered = temp[1];
            }

            if(item.touchRegistered) {
                WidgetCloner.cloneWidget(layout, widget);
            }
        }    

        return holder;
    }

    protected abstract void notifyRangeInvalidated(int section, int pos,
            boolean forceReInflate);

    protected abstract View createChildPlaceholder(ViewState item);

    public ArrayList<LuaWidget> getPendingWidgets() {

        return null;
    }

    /**
     * Same three states as the default drawable, but with model.selectedSkin, the skin
     * resolveBackground uses for odd rows, as the enabled layer.
     */
    public void initAlternateDrawables() {

        Drawable base = null, hover = null;

        if (model.selectedSkin != null)
            base = model.selectedSkin.getCombinedDrawable();
        hover = getFallbackDrawable();

        alternateStateDrawable = new StateListDrawable();

        alternateStateDrawable.addState(
                SegRecyclerView.STATE_SELECTED_ARRAY,
                transparentDrawable);
        alternateStateDrawable.addState(
                SegRecyclerView.STATE_PRESSED_ARRAY, hover);
        alternateStateDrawable.addState(
                SegRecyclerView.STATE_ENABLED_ARRAY, base);

    }

    /**
     * Takes an adapter index directly, unlike the inserted and changed variants; -1 rebinds the
     * whole list.
     */
    protected void notifyRangeRemoved(int index, int count) {
        try {
            if (index != -1)
                notifyItemRangeRemoved(index, count);
            else
                notifyDataSetChanged();
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, TAG,
                    "caught exception - " + e.getMessage());
        }
    }

}
