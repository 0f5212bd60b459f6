/*
 * Holds a cover flow view and a LinearLayout container that the host attaches in place of the view
 * itself. Item labels live in an ArrayList that other classes read through the static accessors.
 * Those accessors also expose item size, mode, click listener and the updating flag, which refresh
 * raises while it notifies the adapter. setBounds must come before attachToParent for padding to
 * apply, because attachToParent builds the container's layout params only once.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Cover flow widget whose view is wrapped in a container layout.
 */
public class CoverFlowWidget extends CoverFlowBase implements FlexWidget3 {

    /**
     * These values are stored by setMode and read through modeOf; a new widget starts in
     * MODE_CURVED.
     */
    public static int MODE_FLAT     = 1;
    public static int MODE_CURVED   = 2;
    public static int MODE_STACKED  = 3;

    /** Container that gets attached to the parent layout. */
    private LinearLayout container;
    private GalleryAdapter itemAdapter;

    private ArrayList<String> items;
    private boolean updating = false;
    private boolean laidOut;
    private StateStore adapter;
    private Rect padding;
    private View.OnClickListener clickListener;

    public int selectedIndex;
    public String imagePath;
    public String label;

    /**
     * The default size is 100 dp converted to pixels, so setImage only takes a drawable's size
     * after a dimension has been set to 0.
     */
    private int itemHeight = SkinStyle.dpToPx(100);
    private int itemWidth = SkinStyle.dpToPx(100);
    private int mode = MODE_CURVED;

    /**
     * Creates the cover flow for the given Android context and binds
     * the internal gallery adapter and the item selection listener.
     */
    public CoverFlowWidget(Context context) {
        super(context);
        items = new ArrayList<>();
        container = new LinearLayout(context);

        // The adapter receives this widget so it can reach items and sizes through the static
        // accessors below.
        itemAdapter = new GalleryAdapter(this, context);
        setChildView(itemAdapter);

        setSelectionListener(new ItemSelectionListener2(this));
    }

    // ===== accessors for the adapter and listener classes =====

    static void storeItemHeight(CoverFlowWidget widget, int height) {
        // Static accessors that take the widget as an argument give other classes in the package
        // access to its private state.
        widget.itemHeight = height;
    }

    static ArrayList itemsOf(CoverFlowWidget widget) {
        return widget.items;
    }

    static View.OnClickListener getClickListener(CoverFlowWidget widget) {
        return widget.clickListener;
    }

    static StateStore getAdapter(CoverFlowWidget widget) {
        return widget.adapter;
    }

    static int modeOf(CoverFlowWidget widget) {
        return widget.mode;
    }

    static void storeItemWidth(CoverFlowWidget widget, int width) {
        widget.itemWidth = width;
    }

    static int itemHeightOf(CoverFlowWidget widget) {
        return widget.itemHeight;
    }

    static boolean isUpdating(CoverFlowWidget widget) {
        return widget.updating;
    }

    static int itemWidthOf(CoverFlowWidget widget) {
        return widget.itemWidth;
    }

    // ===== FlexWidget API =====

    @Override
    public String getLabel() { return "KonyCoverFlow2"; }

    /** Attaches this view to the container on first call. */
    public void attachToParent() {
        // This guard turns later calls into no-ops, so padding recorded after the first call never
        // reaches the container.
        if (laidOut) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (padding != null) {
            // Insets are passed in left, top, right, bottom order, the same order in which
            // setBounds stored them.
            InsetApplier.applyInsets(new int[]{padding.left, padding.top,
                    padding.right, padding.bottom}, container, params);
        }
        container.setLayoutParams(params);
        container.addView(this, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        laidOut = true;
    }

    /** Pushes the current item list to the adapter. */
    public void notifyDataChanged() {
        itemAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        // updating is true only during the synchronous notify call, so code that checks isUpdating
        // can tell a refresh-driven rebind from other ones.
        updating = true;
        notifyDataChanged();
        updating = false;
        container.requestLayout();
    }

    /** Records the padding for later layout param generation. */
    public void setBounds(int[] bounds) {
        // Expects at least four values in left, top, right, bottom order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        padding = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /** Propagates visibility to the container layout. */
    public void setVisible(boolean visible) {
        // Only the container is toggled, and GONE removes it from layout rather than just hiding
        // it.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void setAdapter(StateStore adapter) {
        this.adapter = adapter;
    }

    public void setItemsFocusable(boolean focusable) {
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public View getContainer() { return container; }

    // ===== FlexCoverflowInterface API =====

    public void setSelectedIndex(int pos) {
        // An out-of-range position leaves selectedIndex unchanged but is still passed to
        // selectPosition with animation.
        if (pos >= 0 && pos < itemAdapter.getCount()) {
            selectedIndex = pos;
        }
        selectPosition(pos, true);
    }

    public void addItem(String label, String value) {
        // Only the label is stored and the value is dropped; the adapter sees the change after
        // notifyDataChanged or refresh.
        items.add(label);
    }

    public void insertItem(String label, int index, String value) {
        // A null label is ignored, while an index outside 0..size throws
        // IndexOutOfBoundsException.
        if(label != null) {
            if(items != null) {
                items.add(index, label);
            }
        }
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public void setItem(String label, int index) {
        items.set(index, label);
    }

    public void setTitle(String title) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItemHeight(int height) {
        // The height is taken in dp and stored in pixels; setItemWidth does the same for width.
        itemHeight = SkinStyle.dpToPx(height);
    }

    public void setItemWidth(int width) {
        itemWidth = SkinStyle.dpToPx(width);
    }

    /**
     * Resolves dimensions from the drawable if not explicitly set.
     */
    public void setImage(String image) {
        imagePath = image;
        if(image != null) {
            // The drawable is resolved only when a dimension is zero. For example, width 0 and
            // height 150 takes only the drawable's intrinsic width and keeps 150.
            if (itemWidth == 0 || itemHeight == 0) {
                Drawable drawable = SkinStyle.resolveImage(image);
                if (itemWidth == 0) {
                    itemWidth = drawable.getIntrinsicWidth();
                }
                if (itemHeight == 0) {
                    itemHeight = drawable.getIntrinsicHeight();
                }
            }
        }
    }

    public void setReflection(int enabled) { }

    public void setItemSpacing(int spacing) {
    }

    public void setClipItems(boolean clip) {
    }

    public void setCircular(boolean isCircular) {
    }

    @Override
    public void setCallback(SkinStyle callback) {
    }

    @Override
    public void setOnClick(SkinStyle callback) {
    }

    public void setShadowSize(int shadowSize) {
    }

    public void setItemPadding(int padding) {
    }

    public void setScale(float scale) {
    }

    public void setPadding(int[] padding) {
    }

    public void scrollToIndex(int index) {
        scrollToPosition(index, true);
    }

    public void onLayoutComplete() {
    }

    public void release() {
        // After release, items is null, so addItem, removeItem, setItem and clearItems throw
        // NullPointerException, while insertItem silently skips.
        setChildView(null);
        items = null;
    }

    public void clearItems() {
        items.clear();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
