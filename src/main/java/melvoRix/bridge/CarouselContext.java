/*
 * A vertical LinearLayout that holds a ViewPager of pages and an optional row of dot indicators
 * under it. clearState does the layout once: it applies this view's params and padding, then adds
 * the pager and any indicator row that already exists. onSelectionChanged creates or drops the
 * indicator row. computeVisibleCount fits as many dots as the screen width allows, capped by
 * maxIndicators. Page moves requested in code raise ignoreNextChange, readable through
 * isIgnoringNextChange, before moving the pager. Static accessors expose private state to other
 * classes in the package.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyMain;

import java.util.LinkedHashMap;

public class CarouselContext extends LinearLayout implements LayoutController, ItemCallback, TimeRange, FlexWidget3 {
    /**
     * Default image names for the dots. They are loaded in the constructor, and onItemRecycled and
     * onItemBound fall back to them when given null.
     */
    private static final String INACTIVE_INDICATOR_IMAGE = "page_indicator_inactive.png";
    private static final String ACTIVE_INDICATOR_IMAGE = "page_indicator_active.png";
    private static String TYPE_NAME = "KonySegUIPageView";
    /**
     * Horizontal padding on each side of every dot, 5 dp converted to pixels. computeVisibleCount
     * counts each dot as its width plus twice this value.
     */
    private static final int INDICATOR_PADDING = SkinStyle.dpToPx(5);
    /**
     * Written by setAlpha and returned by getDisplayMode. setAttributes acts only while it equals
     * 1.
     */
    private int displayMode;
    private FlagListener flagListener;
    private TabPagerAdapter adapter;
    TouchListener touchListener;
    private View selectedView;
    public ViewPager pager;
    public static final int[] STATE_ENABLED_SET = new int[] { android.R.attr.state_enabled };
    public static final int[] STATE_PRESSED_SET = new int[] { android.R.attr.state_pressed };
    public static final int[] STATE_FOCUSED_SET = new int[] { android.R.attr.state_focused };
    public static final int[] STATE_SELECTED_SET = new int[] { android.R.attr.state_selected };
    private SkinStyle bindSkin;
    private SkinStyle addSkin;
    private SkinStyle replaceSkin;
    private SkinStyle removeSkin;
    /**
     * Number of dots the container is meant to hold. syncIndicators keeps it in step and
     * clearIndicators resets it to zero.
     */
    private int indicatorCount;
    /**
     * Upper bound on dots. It starts at 0, so until setMaxIndicators raises it,
     * computeVisibleCount yields at most zero dots.
     */
    private int maxIndicators;
    /**
     * Index of the dot drawn with activeDrawable. Other classes set it through setCurrentIndex,
     * and it is repainted only when it is below the dot count.
     */
    private int currentIndex;
    /**
     * Set by setColumnWidths. clearState applies it as padding, and its left and right parts
     * shrink the width available for dots.
     */
    private Rect paddingRect;
    private Drawable inactiveDrawable;
    private Drawable activeDrawable;
    /**
     * Despite the name, these are the layout params of this whole view. -1 is MATCH_PARENT and -2
     * is WRAP_CONTENT, so the height wraps unless fullHeight is set.
     */
    private LinearLayout.LayoutParams pagerLayoutParams;
    /**
     * Zero height with weight 1, so the pager fills whatever height the indicator row leaves.
     */
    private LinearLayout.LayoutParams pagerWeightParams;
    /**
     * Set by the first clearState. After that the pager and row are never added again, and later
     * calls do nothing.
     */
    private boolean laidOut;
    private String tag;
    private boolean clipped;
    private boolean fullHeight;
    private LinearLayout indicatorContainer;
    /**
     * Raised before a programmatic pager move. It is exposed through isIgnoringNextChange and
     * setIgnoreNextChange.
     */
    private boolean ignoreNextChange;
    private Context context;
    private ViewPagerPageListener pageListener;
    private String label;
    private AppSettings selectionHandler;
    private TabClickListener tabClickListener;
    private PositionCallback positionCallback;

    public CarouselContext(Context context, boolean fullHeight) {
        super(context);
        this.context = context;
        super.setOrientation(LinearLayout.VERTICAL);
        this.pager = new PagerInterceptView(this, context, context);
        this.pageListener = new ViewPagerPageListener(this);
        this.pager.setOnPageChangeListener(this.pageListener);
        this.pagerLayoutParams = new LinearLayout.LayoutParams(-1, fullHeight ? -1 : -2);
        this.fullHeight = fullHeight;
        this.pagerWeightParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        // Both drawables are resolved by image name through the activity context.
        // computeVisibleCount reads their intrinsic widths, so they must be set before dots are
        // counted.
        this.activeDrawable = KonyMain.getActContext().Iz(ACTIVE_INDICATOR_IMAGE);
        this.inactiveDrawable = KonyMain.getActContext().Iz(INACTIVE_INDICATOR_IMAGE);
    }

    // Package-level accessors for collaborating classes.
    static LinearLayout.LayoutParams pagerLayoutParamsOf(CarouselContext carousel) {
        return carousel.pagerLayoutParams;
    }

    static PositionCallback positionCallbackOf(CarouselContext carousel) {
        return carousel.positionCallback;
    }

    static void setCurrentIndex(CarouselContext carousel, int index) {
        carousel.currentIndex = index;
    }

    static boolean isIgnoringNextChange(CarouselContext carousel) {
        return carousel.ignoreNextChange;
    }

    static String labelOf(CarouselContext carousel) {
        return carousel.label;
    }

    static boolean isFullHeight(CarouselContext carousel) {
        return carousel.fullHeight;
    }

    static Drawable inactiveDrawableOf(CarouselContext carousel) {
        return carousel.inactiveDrawable;
    }

    static FlagListener flagListenerOf(CarouselContext carousel) {
        return carousel.flagListener;
    }

    static Drawable activeDrawableOf(CarouselContext carousel) {
        return carousel.activeDrawable;
    }

    static View selectedViewOf(CarouselContext carousel) {
        return carousel.selectedView;
    }

    static void setIgnoreNextChange(CarouselContext carousel, boolean ignore) {
        carousel.ignoreNextChange = ignore;
    }

    static int indicatorCountOf(CarouselContext carousel) {
        return carousel.indicatorCount;
    }

    static LinearLayout indicatorContainerOf(CarouselContext carousel) {
        return carousel.indicatorContainer;
    }

    static void setSelectedView(CarouselContext carousel, View view) {
        carousel.selectedView = view;
    }

    static boolean isClipped(CarouselContext carousel) {
        return carousel.clipped;
    }

    static TabPagerAdapter adapterOf(CarouselContext carousel) {
        return carousel.adapter;
    }

    static String typeName() {
        return TYPE_NAME;
    }

    static String tagOf(CarouselContext carousel) {
        return carousel.tag;
    }

    static int currentIndexOf(CarouselContext carousel) {
        return carousel.currentIndex;
    }

    @Override
    public void setColumnWidths(int[] widths) {
        // Expects at least four entries, read as left, top, right, bottom. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        this.paddingRect = new Rect(widths[0], widths[1], widths[2], widths[3]);
    }

    @Override
    public void setClipped(boolean clipped) {
        // Mirrored to the adapter's selectable flag. Turning it off also unselects and forgets
        // selectedView.
        this.clipped = clipped;
        if (this.adapter != null) {
            this.adapter.selectable = clipped;
        }

        if (!clipped && this.selectedView != null) {
            this.selectedView.setSelected(false);
            this.selectedView = null;
        }

    }

    /**
     * -1 means no page and is ignored. When clipped, the adapter's selectedIndex is updated even
     * if the pager is already there. For example, with current item 2, selectPage(2) only records
     * the index and does not scroll.
     */
    public void selectPage(int page) {
        if (page != -1) {
            if (this.clipped) {
                this.adapter.selectedIndex = page;
            }

            if (page != this.pager.getCurrentItem()) {
                this.ignoreNextChange = true;
                this.pager.setCurrentItem(page, true);
            }

        }
    }

    public void setPagerAdapter(TabPagerAdapter pagerAdapter) {
        // selectedView is forgotten before the new adapter is installed.
        this.selectedView = null;
        this.adapter = pagerAdapter;
        this.pager.setAdapter(this.adapter);
    }

    @Override
    public void setTag(String tag) {
        // Kept locally and forwarded to the adapter as its subtitle, if an adapter exists yet.
        this.tag = tag;
        if (this.adapter != null) {
            this.adapter.setSubtitle(tag);
        }

    }

    @Override
    public void setLabel(String label) {
        // Kept locally and forwarded to the adapter as its title. getLabel does not return this
        // value.
        this.label = label;
        if (this.adapter != null) {
            this.adapter.setTitle(label);
        }

    }

    @Override
    public void clearState() {
        // Despite the name, this does the one-time layout. The order (params, padding, pager, then
        // row) puts the indicator row below the pager.
        if (this.laidOut) {
            return;
        }

        this.setLayoutParams(this.pagerLayoutParams);
        if (this.paddingRect != null) {
            this.setPadding(this.paddingRect.left, this.paddingRect.top, this.paddingRect.right, this.paddingRect.bottom);
        }

        this.addView(this.pager, this.pagerWeightParams);
        if (this.indicatorContainer != null) {
            this.addView(this.indicatorContainer);
        }

        this.laidOut = true;
    }

    @Override
    public View getParentView() {
        return this;
    }

    @Override
    public void resetLayout() {
    }

    @Override
    public void flushLayout() {
    }

    @Override
    public void setAlpha(int alpha) {
        // Stores a display mode rather than changing transparency.
        this.displayMode = alpha;
    }

    @Override
    public void setSize(int x, int y) {
        // Treats x and y as a point and asks selectionHandler which page it hits. It then behaves
        // like selectPage, and does nothing without a handler.
        if (this.selectionHandler != null) {
            int index = this.selectionHandler.indexAt(x, y);
            if (index != -1) {
                if (this.clipped) {
                    this.adapter.selectedIndex = index;
                }

                if (index != this.pager.getCurrentItem()) {
                    this.ignoreNextChange = true;
                    this.pager.setCurrentItem(index, true);
                }

            }
        }
    }

    @Override
    public void setHeight(int height) {
        // Changes the height of this view's own params and reapplies them at once.
        this.pagerLayoutParams.height = height;
        this.setLayoutParams(this.pagerLayoutParams);
    }

    public void setSelectionHandler(AppSettings handler) {
        this.selectionHandler = handler;
    }

    @Override
    public void setMargins(int left, int top) {
    }

    @Override
    public void applyProperties(FlagListener listener) {
        this.flagListener = listener;
    }

    @Override
    public void setOffset(int offset1, int offset2) {
        // Forwards to setSize, so the two offsets are treated as a point to hit-test.
        this.setSize(offset1, offset2);
    }

    @Override
    public void moveNode(SkinStyle skin) {
    }

    @Override
    public int getScrollOffset() {
        // Measured height minus the indicator row, which is the pager's share. For example, 600 px
        // total with a 40 px row gives 560.
        return this.getMeasuredHeight() - (this.indicatorContainer != null ? this.indicatorContainer.getMeasuredHeight() : 0);
    }

    @Override
    public void setGravity3(int gravity) {
        // The value goes straight to setVisibility, so callers must pass VISIBLE, INVISIBLE or
        // GONE.
        super.setVisibility(gravity);
    }

    @Override
    public void cleanup() {
        // Drops only the touch listener. Adapter, drawables and indicator views are kept.
        this.touchListener = null;
    }

    @Override
    public void releaseResources() {
        FlexWidget3.super.releaseResources();
    }

    @Override
    public void computeSize() {
    }

    @Override
    public void setBounds(int[] bounds) {
        // Margins are written into the params object in place, without calling setLayoutParams.
        // computeVisibleCount subtracts the left and right margins from the width.
        this.pagerLayoutParams.leftMargin = bounds[0];
        this.pagerLayoutParams.topMargin = bounds[1];
        this.pagerLayoutParams.rightMargin = bounds[2];
        this.pagerLayoutParams.bottomMargin = bounds[3];
    }

    public PositionCallback getPositionCallback() {
        return this.positionCallback;
    }

    @Override
    public void setListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("");
    }

    @Override
    public void detachView(View view) {
    }

    @Override
    public void selectItem() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event first, before normal dispatch and whether or not a child
        // consumes it.
        if (this.touchListener != null) {
            this.touchListener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
        // false maps to GONE, so the view also gives up its space.
        super.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAttributes(LinkedHashMap<Integer, Object> attributes) {
        // Only the first entry in insertion order is used, and its key is ignored. The value must
        // be an Integer, or the cast throws ClassCastException.
        if (this.adapter != null && attributes != null && !attributes.isEmpty() && this.displayMode == 1) {
            for(Integer key : attributes.keySet()) {
                this.adapter.selectedIndex = (Integer) attributes.get(key);
                break;
            }
        }

    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindNode(SkinStyle skin) {
        this.bindSkin = skin;
    }

    private void syncIndicators() {
        // Recomputes the fitting count and adds or removes only the difference at the end. For
        // example, going from 5 to 8 adds three dots tagged 5, 6 and 7.
        int previousCount = this.indicatorCount;
        int newCount = this.computeVisibleCount();
        if (newCount != previousCount) {
            if (newCount > previousCount) {
                this.addIndicators(newCount - previousCount);
            } else if (newCount < previousCount) {
                this.removeIndicators(previousCount - newCount);
            }

            this.indicatorCount = newCount;
        }

    }

    private void addIndicators(int count) {
        // New dots start inactive. Each is tagged with its child index, counting on from the
        // existing children, and shares tabClickListener.
        int existingChildren = this.indicatorContainer.getChildCount();

        for(int i = 0; i < count; ++i) {
            ImageView dot = new ImageView(this.context);
            dot.setImageDrawable(this.inactiveDrawable);
            dot.setPadding(INDICATOR_PADDING, 0, INDICATOR_PADDING, 0);
            int tag = existingChildren + i;
            dot.setTag(tag);
            dot.setOnClickListener(this.tabClickListener);
            dot.setContentDescription((i + 1) + " slash " + count);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(-2, -2);
            this.indicatorContainer.addView(dot, dotParams);
        }

    }

    private void removeIndicators(int remove) {
        int existingChildren = this.indicatorContainer.getChildCount();
        // Trims from the end. A request larger than the child count clears every dot instead.
        if (remove <= existingChildren) {
            this.indicatorContainer.removeViews(existingChildren - remove, remove);
        } else {
            this.indicatorContainer.removeViews(0, existingChildren);
        }

    }

    public void clearIndicators() {
        if (this.indicatorContainer != null) {
            // The container stays attached and only its dots go. The count and active index
            // restart at 0.
            this.indicatorContainer.removeAllViews();
        }

        this.indicatorCount = 0;
        this.currentIndex = 0;
    }

    public void setCurrentPage(int page) {
        // Negative pages are clamped to 0. The jump is not animated, unlike selectPage.
        if (page < 0) {
            page = 0;
        }

        if (this.pager.getCurrentItem() != page) {
            this.ignoreNextChange = true;
            this.pager.setCurrentItem(page, false);
        }
    }

    public SkinStyle getBindSkin() {
        return this.bindSkin;
    }

    @Override
    public void addNode(SkinStyle skin) {
        this.addSkin = skin;
    }

    public SkinStyle getAddSkin() {
        return this.addSkin;
    }

    @Override
    public void replaceNode(SkinStyle skin) {
        this.replaceSkin = skin;
    }

    public SkinStyle getReplaceSkin() {
        return this.replaceSkin;
    }

    @Override
    public void removeNode(SkinStyle skin) {
        this.removeSkin = skin;
    }

    public SkinStyle getRemoveSkin() {
        return this.removeSkin;
    }

    public void setMaxIndicators(int max) {
        this.maxIndicators = max;
        // Before the indicator row exists, the limit is only stored. Afterward the dots are
        // resynced and the active one repainted.
        if (this.indicatorContainer != null) {
            this.syncIndicators();
            if (this.currentIndex < this.indicatorCount) {
                ImageView dot = (ImageView)this.indicatorContainer.getChildAt(this.currentIndex);
                dot.setImageDrawable(this.activeDrawable);
            }
        }

    }

    @Override
    public void onSelectionChanged(boolean shown) {
        // true builds the row only once. Gravity 17 is CENTER, and the padding is 2 dp above and
        // below. If layout already ran, the row is appended here; otherwise clearState adds it.
        // false removes and drops the row, so the next true rebuilds it from scratch.
        if (shown) {
            if (this.indicatorContainer == null) {
                this.tabClickListener = new TabClickListener(this);
                this.indicatorContainer = new LinearLayout(this.context);
                this.indicatorContainer.setGravity(17);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
                this.indicatorContainer.setLayoutParams(containerParams);
                int pad2dp = SkinStyle.dpToPx(2);
                this.indicatorContainer.setPadding(0, pad2dp, 0, pad2dp);
                this.indicatorCount = this.computeVisibleCount();
                this.addIndicators(this.indicatorCount);
                if (this.currentIndex < this.indicatorCount) {
                    ImageView dot = (ImageView)this.indicatorContainer.getChildAt(this.currentIndex);
                    dot.setImageDrawable(this.activeDrawable);
                }

                if (this.laidOut && this.indicatorContainer != null) {
                    this.addView(this.indicatorContainer);
                }
            }
        } else {
            if (this.indicatorContainer != null) {
                this.removeView(this.indicatorContainer);
            }

            this.indicatorContainer = null;
            this.tabClickListener = null;
        }

    }

    private int computeVisibleCount() {
        // Worked example: a 1080 px screen, no margins, padding of 20 + 20, a 20 px dot and 10 px
        // of INDICATOR_PADDING. That gives 1040 available and 40 per dot, so 26 dots. A 40 px
        // active dot makes activeSlots 2, leaving 24, which maxIndicators may lower.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float activeDiameter = (float)this.activeDrawable.getIntrinsicWidth();
        float dotDiameter = (float)this.inactiveDrawable.getIntrinsicWidth();
        int available = metrics.widthPixels - (this.pagerLayoutParams.leftMargin + this.pagerLayoutParams.rightMargin);
        if (this.paddingRect != null) {
            available -= this.paddingRect.left + this.paddingRect.right;
        }

        int total = (int)((float)available / (dotDiameter + (float)(2 * INDICATOR_PADDING)));
        int activeSlots = (int)Math.floor((double)(activeDiameter / dotDiameter));
        // Extra slots are reserved only when the active dot is at least twice as wide as an
        // inactive one.
        if (activeSlots > 1) {
            total -= activeSlots;
        }

        if (total > this.maxIndicators) {
            total = this.maxIndicators;
        }

        return total;
    }

    @Override
    public void onItemClick(PositionCallback callback) {
        // Stored and exposed through getPositionCallback and positionCallbackOf.
        this.positionCallback = callback;
    }

    @Override
    public void onItemBound(Object item) {
        Drawable replacement;
        // A non-String object is converted to a bitmap drawable, a String names an image, and null
        // restores the default active image. The dots are then resynced and the current one
        // repainted.
        if (item != null && !(item instanceof String)) {
            replacement = SkinStyle.toBitmapDrawable(item);
        } else {
            String drawableName = item == null ? ACTIVE_INDICATOR_IMAGE : (String)item;
            replacement = KonyMain.getActContext().Iz(drawableName);
        }

        this.activeDrawable = replacement;
        if (this.indicatorContainer != null) {
            this.syncIndicators();
            if (this.currentIndex < this.indicatorContainer.getChildCount()) {
                ImageView dot = (ImageView)this.indicatorContainer.getChildAt(this.currentIndex);
                dot.setImageDrawable(this.activeDrawable);
            }
        }

    }

    @Override
    public void onItemRecycled(Object item) {
        Drawable replacement;
        // Same conversion as onItemBound, but for the inactive image. Every dot except
        // currentIndex is repainted afterward.
        if (item != null && !(item instanceof String)) {
            replacement = SkinStyle.toBitmapDrawable(item);
        } else {
            String drawableName = item == null ? INACTIVE_INDICATOR_IMAGE : (String)item;
            replacement = KonyMain.getActContext().Iz(drawableName);
        }

        this.inactiveDrawable = replacement;
        if (this.indicatorContainer != null) {
            this.syncIndicators();

            for(int idx = 0; idx < this.indicatorCount; ++idx) {
                if (idx != this.currentIndex) {
                    ImageView dot = (ImageView)this.indicatorContainer.getChildAt(idx);
                    dot.setImageDrawable(this.inactiveDrawable);
                }
            }
        }

    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int computeIndex(int x, int y) {
        // Returns -1 when no selection handler has been set.
        return this.selectionHandler != null ? this.selectionHandler.indexAt(x, y) : -1;
    }

    @Override
    public void insertNode(SkinStyle skin) {
        // A null skin clears the background. Otherwise the skin's drawable for state true is used.
        Drawable drawable = skin != null ? skin.getDrawableForState(true) : null;
        this.setBackgroundDrawable(drawable);
    }

    @Override
    public String getLabel() {
        // Returns the fixed type name, not the label field.
        return "KonySegUIPageView";
    }

    @Override
    public int getMeasuredHeight2() {
        // Reports the current indicator index, not a height.
        return this.getCurrentIndex();
    }

    @Override
    public int getDisplayMode() {
        return this.displayMode;
    }
}
