/*
 * Extends RecyclerView with a pinned section header drawn over the rows, a pull-down header row
 * and a push-up footer row for refresh, and touch handling that shares gestures with the parent
 * view. setDrawerCallback stores the StateCallbacks and, through initSegUi, builds the header and
 * footer containers and a PullPushEventHandler. The header and footer are hidden by negative
 * margins on their inner containers, and those margins change as the list is dragged. Touch events
 * pass through onInterceptTouchEvent and onTouchEvent into the handler and callbacks, while
 * onMeasure calls updateSegment to place the pinned header. segmentOffset shifts adapter positions
 * to data positions once header rows are counted.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

/**
 * Several interface methods carry the refresh flow. setCurrentIndex picks the header label for a
 * pull state and openDrawerAt the footer label for a push state. isDrawerOpen and isDrawerVisible
 * report whether the list rests at its top or bottom edge.
 */
public class SegRecyclerView extends RecyclerView implements ContentStateListener, TimeRange, RefreshableList, FlexWidget3 {
    /**
     * Tag passed with the messages emitted by the refresh, edge and lock-state methods below.
     */
    protected static final String TAG4 = "KonyRecyclerSegUI";
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_IDLE2 = 0;
    public static final int STATE_RELEASE = 2;
    public static final int[] STATE_SELECTED_ARRAY = {16842913};
    public static final int[] STATE_ENABLED_ARRAY = {16842910};
    public static final int[] STATE_PRESSED_ARRAY = {16842919};
    public static final int[] STATE_FOCUSED_ARRAY = {16842908};
    /**
     * Private and touched only through the static accessors below, so package classes own its
     * value.
     */
    private boolean refreshing;
    TouchListener touchListener;
    private int headerOffsetY;
    private PullPushEventHandler segUiHelper;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    protected FlowController touchHandler;
    private float lastTouchX;
    private SkinStyle skinProvider;
    private Drawable footerBackground;
    private TextView headerText;
    private TextView footerText;
    private int footerHeightPx;
    private int headerHeightPx;
    BaseRecyclerAdapter segAdapter;
    private StringCallback eventListener;
    private Drawable headerBackground;
    private LinearLayout footerSubContainer;
    private boolean headerEnabled;
    private RowClickListener rowClickListener;
    private StateCallbacks segCallback;
    private RecyclerView.OnScrollListener scrollListener;
    private View segmentHeaderView;
    private float lastTouchY;
    private boolean segmentHeaderVisible;
    private float lastDownX;
    private float lastDownY;
    private SkinStyle headerSkin;
    private LinearLayout headerSubContainer;
    private ViewResolver segDataProvider;
    /**
     * setPadding copies into these four slots, so callers pass at most four values.
     */
    private int[] padding = new int[4];
    /**
     * Params this view applies to itself in applyLayoutOnce and setSegHeight. They start at -1 by
     * -1 with 2px margins from the constructor, and setMargins and setAutoHeight change them.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int touchSlop;
    /**
     * Set once applyLayoutOnce has applied layoutParams; every later call then returns at once.
     */
    private boolean fixedLayout = false;
    private boolean autoHeight = false;
    /**
     * View type of the section whose header is pinned. The value -1 matches no type, so the next
     * updateSegment fetches a fresh header view.
     */
    private int currentSegment = -1;
    /**
     * Last decoration passed to addItemDecoration; isAtBottom and getTotalCount read its divider
     * size when it is non-null.
     */
    RecyclerView.ItemDecoration itemDecoration = null;
    int decorationSpacing = 0;
    /**
     * Count of rows placed ahead of data rows. updateHeaderHeight adds one per call and clearSegUi
     * resets it to 0. onMeasure subtracts it from the first visible position, and getSegmentState
     * adds it back.
     */
    private int segmentOffset = 0;
    /**
     * Built once so that addPullScrollListener and resetHeader add and remove the same instance.
     */
    RecyclerView.OnScrollListener pullScrollListener = new CalendarScrollListener(this);
    private final String pullLabel = "Pull to refresh";
    private final String pushLabel = "Push to refresh";
    private final String releaseLabel = "Release to refresh";
    /**
     * Labels shown in the header and footer. The setters below store the locale lookup result or
     * fall back to these defaults.
     */
    private String pullText = "Pull to refresh";
    private String releaseText = "Release to refresh";
    private String pushText = "Push to refresh";
    private String pushReleaseText = "Release to refresh";
    /**
     * Measured heights, in pixels, of the inner header and footer containers; their negatives
     * become the margins that hide them.
     */
    int headerHeight = 0;
    int footerHeight = 0;
    /**
     * Gates scheduleHeaderUpdate; nothing is posted while it is false.
     */
    boolean pullEnabled = false;
    private int touchState = 0;
    /**
     * dispatchTouchEvent sets it on action 0, and package classes set it through setTouchDown.
     * While it is true, the release key is not sent on actions 1 and 3.
     */
    private boolean touchDown = false;

    // Accessors used by the listener and task classes of this package.
    static boolean isRefreshing(SegRecyclerView segRecyclerView) {
        return segRecyclerView.refreshing;
    }

    static void setTouchDown(SegRecyclerView segRecyclerView, boolean touchDown) {
        segRecyclerView.touchDown = touchDown;
    }

    static ViewResolver getSegDataProvider(SegRecyclerView segRecyclerView) {
        return segRecyclerView.segDataProvider;
    }

    static boolean isTouchDown(SegRecyclerView segRecyclerView) {
        return segRecyclerView.touchDown;
    }

    static StringCallback getEventListener(SegRecyclerView segRecyclerView) {
        return segRecyclerView.eventListener;
    }

    static void setRefreshing(SegRecyclerView segRecyclerView, boolean z) {
        segRecyclerView.refreshing = z;
    }

    static boolean isAutoHeight(SegRecyclerView segRecyclerView) {
        return segRecyclerView.autoHeight;
    }

    static int getSegmentOffset(SegRecyclerView segRecyclerView) {
        return segRecyclerView.segmentOffset;
    }

    /**
     * Turns off fading edges and focus in touch mode; requestFocusOnce can still take focus
     * briefly. touchSlop comes from the platform's scaled value and separates a drag from a tap in
     * onInterceptTouchEvent. The overscroll listener is attached here, so every instance has it
     * before any adapter is set.
     */
    public SegRecyclerView(Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setDrawingCacheBackgroundColor(0);
        setFocusableInTouchMode(false);
        // These params are stored but not applied until applyLayoutOnce or setSegHeight runs.
        this.layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.layoutParams.bottomMargin = 2;
        this.layoutParams.rightMargin = 2;
        this.layoutParams.topMargin = 2;
        this.layoutParams.leftMargin = 2;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        addDefaultScrollListener();
    }

    /**
     * True when the last laid-out child's bottom plus the divider size equals the layout manager's
     * height. With no decoration the added size is -1; for example, bottom 801 in an 800 tall
     * manager gives 800 and true. As a side effect, the footer container is shown while
     * segCallback reports paused.
     */
    private boolean isAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View childAt = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        if (childAt == null) {
            return false;
        }
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        int dividerSize = itemDecoration != null ? ((ListDividerDecoration2) itemDecoration).getDividerSize() : -1;
        if (childAt.getBottom() + dividerSize != layoutManager.getHeight()) {
            return false;
        }
        if (this.segCallback.isPaused()) {
            this.footerContainer.setVisibility(0);
        }
        return true;
    }

    /**
     * Replaces the size set by super.onMeasure. For each dimension whose measure mode is 0, the
     * first child's measured size is used; otherwise the spec's size is kept. With no children
     * such dimensions become 0. Example: a width spec of 1080 with a nonzero mode and a height
     * mode of 0 with a 120 tall first child gives 1080 by 120.
     */
    private void onMeasureSelf(int i, int i2) {
        if (getLayoutManager() == null) {
            return;
        }
        int mode = View.MeasureSpec.getMode(i);
        int mode2 = View.MeasureSpec.getMode(i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int childCount = getChildCount();
        int i3 = 0;
        int measuredHeight;
        if (childCount > 0 && (mode == 0 || mode2 == 0)) {
            View childAt = getChildAt(0);
            i3 = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        } else {
            measuredHeight = 0;
        }
        setMeasuredDimension(mode == 0 ? i3 : size, mode2 == 0 ? measuredHeight : size2);
    }

    /**
     * Builds a nested pair of LinearLayouts for the header and another for the footer, each
     * holding one TextView. The inner containers are the ones whose margins hide or reveal the
     * rows. A skin drawable set before this call is applied; otherwise the default style is used.
     * Ids are fixed and the application context is used, not the view's.
     */
    private void createHeaderViews() {
        Context appContext = KonyMain.getAppContext();
        this.headerContainer = new LinearLayout(appContext);
        this.headerContainer.setId(549);
        this.headerContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.headerSubContainer = new LinearLayout(appContext);
        this.headerSubContainer.setId(550);
        this.headerSubContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.headerText = new TextView(appContext);
        this.headerText.setId(551);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 16;
        this.headerText.setLayoutParams(layoutParams);
        this.headerText.setGravity(19);
        this.headerText.setPadding(25, 3, 0, 3);
        if (this.headerBackground != null) {
            applyHeaderSkin();
        } else {
            styleTextView(this.headerText);
        }
        this.headerSubContainer.addView(this.headerText);
        this.headerContainer.addView(this.headerSubContainer);
        this.footerContainer = new LinearLayout(appContext);
        this.footerContainer.setId(552);
        this.footerContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.footerSubContainer = new LinearLayout(appContext);
        this.footerSubContainer.setId(553);
        this.footerSubContainer.setBackgroundColor(Color.argb(255, 234, 243, 248));
        this.footerSubContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.footerText = new TextView(appContext);
        this.footerText.setId(554);
        // The footer label reuses the header label's LayoutParams object, so a change to one
        // affects both.
        this.footerText.setLayoutParams(layoutParams);
        this.footerText.setGravity(19);
        this.footerText.setPadding(25, 3, 0, 3);
        if (this.footerBackground != null) {
            applyFooterSkin();
        } else {
            styleTextView(this.footerText);
        }
        this.footerSubContainer.addView(this.footerText);
        this.footerContainer.addView(this.footerSubContainer);
    }

    /**
     * Default look for a label: 14 sp default typeface on the same light background used when no
     * skin drawable exists. A null view is ignored, so this may run before the views are built.
     */
    private void styleTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(getResources().getColor(17170444));
        textView.setTextSize(14.0f);
        textView.setTypeface(Typeface.DEFAULT, 0);
        textView.setBackgroundColor(Color.argb(255, 234, 243, 248));
    }

    /**
     * With a background drawable, sets it and, if a skin is also held, that skin's text color and
     * style. Without one, only the plain background color is reset and the text color is left as
     * it was. Does nothing before the label exists.
     */
    private void applyHeaderSkin() {
        if (this.headerText == null) {
            return;
        }
        Drawable drawable = this.headerBackground;
        if (drawable != null) {
            this.headerText.setBackgroundDrawable(drawable);
            SkinStyle skinStyle = this.headerSkin;
            if (skinStyle != null) {
                this.headerText.setTextColor(skinStyle.getTextColor());
                this.headerSkin.applyStyle(this.headerText);
                return;
            }
            return;
        }
        this.headerText.setBackgroundColor(Color.argb(255, 234, 243, 248));
    }

    /**
     * Footer counterpart of applyHeaderSkin, taking text color and style from skinProvider.
     */
    private void applyFooterSkin() {
        if (this.footerText == null) {
            return;
        }
        Drawable drawable = this.footerBackground;
        if (drawable != null) {
            this.footerText.setBackgroundDrawable(drawable);
            SkinStyle skinStyle = this.skinProvider;
            if (skinStyle != null) {
                this.footerText.setTextColor(skinStyle.getTextColor());
                this.skinProvider.applyStyle(this.footerText);
                return;
            }
            return;
        }
        this.footerText.setBackgroundColor(Color.argb(255, 234, 243, 248));
    }

    /**
     * Adopts view as the pinned header and lays it out at the top of this list. It is never added
     * as a child, so dispatchDraw and dispatchTouchEvent draw it and feed it events by hand. A
     * FlexLayout header is first put in compact mode with this list's measured height as its fixed
     * size.
     */
    private void setHeaderView(View view) {
        if (view == null) {
            return;
        }
        this.segmentHeaderView = view;
        if (this.segmentHeaderView instanceof FlexLayout) {
            ((FlexLayout) this.segmentHeaderView).setCompactMode(true);
            ((FlexLayout) this.segmentHeaderView).setFixedSize(getMeasuredHeight());
        }
        // Width is tied to this list's measured width, while a height spec of size 0 lets the
        // header report its own height.
        measureChild(this.segmentHeaderView, View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        View view2 = this.segmentHeaderView;
        view2.layout(0, 0, view2.getMeasuredWidth(), this.segmentHeaderView.getMeasuredHeight());
    }

    /**
     * Sums the heights of the children laid out now, not of every adapter row, so rows off screen
     * are not counted. The new height is applied, and a RequestLayoutTask2 is posted to run on a
     * later loop turn.
     */
    protected void updateHeightToChildren() {
        int i = 0;
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            i += getChildAt(i2).getHeight();
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = i;
        setLayoutParams(layoutParams);
        post(new RequestLayoutTask2(this));
    }

    /**
     * Each call adds another AutoHeightPreDrawListener to the view tree observer.
     */
    private void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new AutoHeightPreDrawListener(this));
    }

    /**
     * When segCallback is ready, returns 0 if a second child exists and -1 if not. Otherwise it
     * returns the first child's top minus the top padding. Example: top 20 with padding 20 gives 0
     * at rest, and top -15 with padding 0 gives -15 once scrolled.
     */
    private int getHeaderOffset() {
        int i = 0;
        boolean isReady = this.segCallback.isReady();
        int i2 = 0;
        if (isReady) {
            if (getChildAt(1) == null) {
                i2 = -1;
            }
            return i2;
        }
        View childAt = getChildAt(0);
        if (childAt != null) {
            i = childAt.getTop() - getPaddingTop();
        }
        return i;
    }

    /**
     * Measures a container that is not laid out in the list. The width spec is taken from its
     * layout width against a parent size of 0. The height is exact when a positive height is set
     * and unconstrained otherwise. Missing params are replaced by a default so measure always has
     * values to read.
     */
    private void measureChildView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        view.measure(ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width), layoutParams.height > 0 ? View.MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824) : View.MeasureSpec.makeMeasureSpec(0, 0));
    }

    /**
     * Shifts the inner header container by its top margin. Minus its height hides it above the
     * row, and 0 shows it fully. Expects createHeaderViews to have run.
     */
    private void setHeaderMargin(int i) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.headerSubContainer.getLayoutParams();
        marginLayoutParams.setMargins(0, i, 0, 0);
        this.headerSubContainer.setLayoutParams(marginLayoutParams);
        requestLayout();
    }

    /**
     * Footer counterpart, shifting the inner footer container by its bottom margin.
     */
    private void setFooterMargin(int i) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.footerSubContainer.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, i);
        this.footerSubContainer.setLayoutParams(marginLayoutParams);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    /**
     * After the normal measure, the WrapContentLayoutManager cache is cleared when auto height is
     * on, the whole width spec is nonzero and the whole height spec is 0, so content height is
     * measured again. Under a FlexLayout parent the RecyclerView result stands; elsewhere
     * onMeasureSelf replaces it.
     */
    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (this.autoHeight && i != 0 && i2 == 0) {
            ((WrapContentLayoutManager) getLayoutManager()).resetMeasureCache();
        }
        if (!(getParent() instanceof FlexLayout)) {
            onMeasureSelf(i, i2);
        }
        // Resetting to -1 makes updateSegment fetch the header view for the first visible section
        // again.
        this.currentSegment = -1;
        if (this.segDataProvider != null) {
            // Example: with segmentOffset 1 and first visible position 3, data index 2 is passed.
            updateSegment(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() - this.segmentOffset);
        }
    }

    /**
     * Only the most recent decoration is kept. Its divider size is copied to decorationSpacing
     * when it is a ListDividerDecoration2.
     */
    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        if (itemDecoration instanceof ListDividerDecoration2) {
            this.decorationSpacing = ((ListDividerDecoration2) itemDecoration).getDividerSize();
        }
        super.addItemDecoration(itemDecoration);
    }

    /**
     * Drawn after the rows so the pinned header sits on top. It is not a child, so this is the
     * only place it is painted.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.segmentHeaderVisible && this.segmentHeaderView != null) {
            drawChild(canvas, this.segmentHeaderView, getDrawingTime());
        }
    }

    /**
     * Events inside the pinned header's bounds go to the header first; if it consumes them, the
     * list never sees them, and on action 1 the list is invalidated so the header redraws. Other
     * events are dispatched normally. When an event listener is set, action 0 sets touchDown, and
     * actions 1 and 3 send the release key only if touchDown is false by then.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.segmentHeaderView != null) {
            // Adding the scroll offsets puts the point in the same space as the header's hit rect.
            int x = ((int) motionEvent.getX()) + getScrollX();
            int y = ((int) motionEvent.getY()) + getScrollY();
            Rect rect = new Rect();
            this.segmentHeaderView.getHitRect(rect);
            if (rect.contains(x, y) && this.segmentHeaderView.dispatchTouchEvent(motionEvent)) {
                if (motionEvent.getAction() == 1) {
                    invalidate();
                }
                return true;
            }
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (this.eventListener == null) {
            return dispatchTouchEvent;
        }
        switch (motionEvent.getAction()) {
            case 0:
                this.touchDown = true;
                break;
            case 1:
            case 3:
                if (this.eventListener != null && !this.touchDown) {
                    this.eventListener.onString(RecyclerSegUI.onScrollTouchReleasedKey);
                    break;
                }
                break;
        }
        return dispatchTouchEvent;
    }

    /**
     * Every event first goes to the touch listener and the pull/push handler, and action 0 also
     * resets segCallback. On action 2, a mostly horizontal move beyond touchSlop hands the gesture
     * back to the parent. A vertical move beyond touchSlop is taken by the list when it can still
     * scroll that way.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onTouch(motionEvent);
        }
        float y = motionEvent.getY();
        float x = motionEvent.getX();
        if (this.segUiHelper != null) {
            this.segUiHelper.handleTouchDown(motionEvent);
        }
        if (this.segCallback != null && motionEvent.getAction() == 0) {
            this.segCallback.onReset();
        }
        switch (motionEvent.getAction()) {
            case 0:
                this.lastTouchY = y;
                this.lastDownY = y;
                this.lastTouchX = x;
                this.lastDownX = x;
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
                break;
            case 2:
                // Totals from the down point are compared with touchSlop, while the step since the
                // last event gives the direction passed to canScrollFurther. Example: down at y
                // 100, last at 130 and now at 140 gives a total of 40 and a step of +10.
                int abs = (int) Math.abs(y - this.lastDownY);
                int abs2 = (int) Math.abs(x - this.lastDownX);
                boolean canScrollFurther = canScrollFurther((int) (y - this.lastTouchY));
                int abs3 = (int) Math.abs(y - this.lastTouchY);
                int abs4 = (int) Math.abs(x - this.lastTouchX);
                this.lastTouchY = y;
                this.lastTouchX = x;
                // Horizontal wins only if both the total and the latest step favor x and x exceeds
                // the slop. For example, dx 30 against dy 5 with a slop of 16 returns false here.
                if (abs2 > abs && abs4 > abs3 && abs2 > this.touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else if (abs > this.touchSlop && canScrollFurther) {
                    return true;
                } else {
                    break;
                }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    // Keeps the header of the current section pinned at the top of the list.
    public void updateSegment(int i) {
        if (i < 0 || this.segDataProvider == null) {
            this.segmentHeaderVisible = false;
            return;
        }
        // The state of the following index decides the outcome. State 0 hides the header, 1 keeps
        // it at top 0, and 2 slides it up by its overlap with the first child.
        switch (getSegmentState(i + 1)) {
            case 0:
                this.segmentHeaderVisible = false;
                return;
            case 1:
                if (this.segDataProvider == null) {
                    return;
                }
                // A change of view type means a new section, so a fresh header view is fetched.
                // The same type only re-lays out the existing view at top 0 if it had moved.
                int viewType = this.segDataProvider.getViewType(i);
                if (this.currentSegment != viewType) {
                    View viewAt = this.segDataProvider.getViewAt(i);
                    if (viewAt != null) {
                        setHeaderView(viewAt);
                    }
                } else if (this.segmentHeaderView != null && this.segmentHeaderView.getTop() != 0) {
                    this.segmentHeaderView.layout(0, 0, this.segmentHeaderView.getMeasuredWidth(), this.segmentHeaderView.getMeasuredHeight());
                }
                this.currentSegment = viewType;
                break;
            case 2:
                if (this.segDataProvider == null) {
                    return;
                }
                if (this.segmentHeaderView == null) {
                    View viewAt2 = this.segDataProvider.getViewAt(i);
                    if (viewAt2 != null) {
                        setHeaderView(viewAt2);
                        this.segmentHeaderVisible = true;
                    }
                }
                View childAt = getChildAt(0);
                if (childAt == null) {
                    return;
                }
                int bottom = childAt.getBottom();
                int measuredHeight = this.segmentHeaderView != null ? this.segmentHeaderView.getHeight() : 0;
                // The offset is negative only when the first child's bottom is above the header
                // height. Example: bottom 30 with a 50 tall header gives -20, so the header spans
                // -20 to 30 and its lower edge meets that bottom.
                int i2 = bottom < measuredHeight ? bottom - measuredHeight : 0;
                int viewType2 = this.segDataProvider.getViewType(i);
                if (this.currentSegment != viewType2) {
                    View viewAt3 = this.segDataProvider.getViewAt(i);
                    if (viewAt3 != null) {
                        setHeaderView(viewAt3);
                    }
                }
                if (this.segmentHeaderView != null && this.segmentHeaderView.getTop() != i2) {
                    this.segmentHeaderView.layout(0, i2, this.segmentHeaderView.getMeasuredWidth(), this.segmentHeaderView.getMeasuredHeight() + i2);
                }
                this.currentSegment = viewType2;
                break;
            default:
                return;
        }
        // Reached from cases 1 and 2 when they do not return early.
        this.segmentHeaderVisible = true;
    }

    /**
     * Returns 0 for a negative index, for no children, or when the view type at the index plus
     * segmentOffset is -1. Otherwise it returns 2 when that type equals the index and 1 when it
     * differs. Example: segmentOffset 1, index 3 and type 3 at position 4 gives 2. The provider is
     * called without a null check, so callers check it first, as updateSegment does.
     */
    public int getSegmentState(int i) {
        int childCount = getChildCount();
        if (i < 0 || childCount == 0) {
            return 0;
        }
        int viewType = this.segDataProvider.getViewType(this.segmentOffset + i);
        if (viewType == -1) {
            return 0;
        }
        return (viewType == -1 || i != viewType) ? 1 : 2;
    }

    /**
     * Tells whether content lies beyond the edge in the drag direction. A negative step checks for
     * rows after the visible ones or a last row past the bottom padding. A positive step checks
     * for rows before the first visible one or a first row above the top padding, and 0 accepts
     * either. Example: first visible 0, 5 children, 5 items, last bottom 900 in a 1000 tall view
     * with no padding and step -10 gives false.
     */
    public boolean canScrollFurther(int i) {
        int childCount = getChildCount();
        if (childCount == 0 || getLayoutManager() == null || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return false;
        }
        int findFirstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int bottom = getChildAt(childCount - 1).getBottom();
        int i2 = childCount + findFirstVisibleItemPosition;
        int top = getChildAt(0).getTop();
        return i < 0 ? i2 < getAdapter().getItemCount() || bottom > getHeight() - getPaddingBottom() : i > 0 ? findFirstVisibleItemPosition > 0 || top < getPaddingTop() : i2 < getAdapter().getItemCount() || bottom > getHeight() - getPaddingBottom() || findFirstVisibleItemPosition > 0 || top < getPaddingTop();
    }

    /**
     * If the static isEnabled check returns true, every event is consumed unhandled. Otherwise
     * action 0 resets segCallback, and action 1 moves a touchHandler in state 1 to state 2. The
     * pull/push handler then receives the event. Without that handler, touchHandler states 0 and 1
     * go straight to the RecyclerView, and a move that cannot scroll further returns the gesture
     * to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!KonyUtils.isEnabled()) {
            if (this.segCallback != null && motionEvent.getAction() == 0) {
                this.segCallback.onReset();
            }
            if (this.touchHandler != null && this.touchHandler.getCurrentState() == 1 && motionEvent.getAction() == 1) {
                this.touchHandler.applyState(2, -1, -1);
            }
            if (this.segUiHelper != null) {
                this.segUiHelper.handleTouchMoveAndUp(motionEvent);
            } else if (getAdapter() != null && getChildCount() > 0) {
                if (this.touchHandler != null && (this.touchHandler.getCurrentState() == 0 || this.touchHandler.getCurrentState() == 1)) {
                    return super.onTouchEvent(motionEvent);
                }
                if (motionEvent.getAction() == 2 && getParent() != null) {
                    // Storing the point here keeps the next step relative to this event.
                    int y = (int) (motionEvent.getY() - this.lastTouchY);
                    this.lastTouchX = motionEvent.getX();
                    this.lastTouchY = motionEvent.getY();
                    if (!canScrollFurther(y)) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        return false;
                    }
                }
            }
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public void notifyStateChanged() {
        if (this.segCallback != null) {
            this.segCallback.onStart();
        }
    }

    @Override
    public void closeAllDrawers() {
        if (this.segCallback != null) {
            this.segCallback.onPause();
        }
    }

    @Override
    public void refreshContent() {
        if (this.segCallback != null) {
            this.segCallback.onDestroy();
        }
        KonyApplication.rz().Wcz(0, TAG4, " Reaching End callback");
    }

    @Override
    public void clearListeners() {
        if (this.segCallback != null) {
            this.segCallback.onStop();
        }
        KonyApplication.rz().Wcz(0, TAG4, " Reaching Begining callback");
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("SegUIWidth");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("SegUIHeight");
    }

    @Override
    public boolean check() {
        return this.autoHeight;
    }

    @Override
    public String getLabel() {
        return "KonyRecyclerView";
    }

    public int getLockMode() {
        return 0;
    }

    public View getSelfView() {
        return this;
    }

    public float getViewTop() {
        return getTop();
    }

    @Override
    public int getDrawerState() {
        return this.footerSubContainer.getHeight();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public void setVisibilityValue(int value) {
        super.setVisibility(value);
    }

    /**
     * Passes group, row and selection to the listener when one is set.
     */
    public void onRowClicked(int groupIndex, int rowIndex, int itemId, boolean selected) {
        if (this.rowClickListener != null) {
            this.rowClickListener.onRowClicked(groupIndex, rowIndex, selected);
        }
    }

    public Object[] getSelectedItems() {
        return null;
    }

    /**
     * Removes any listener from an earlier call before adding a new RecyclerScrollListener2, so
     * repeated calls keep one such listener.
     */
    public void setEventListener(StringCallback stringCallback) {
        this.eventListener = stringCallback;
        if (this.scrollListener != null) {
            removeOnScrollListener(this.scrollListener);
        }
        this.scrollListener = new RecyclerScrollListener2(this);
        addOnScrollListener(this.scrollListener);
    }

    @Override
    public void setCurrentIndex(int mode) {
        String text;
        switch (mode) {
            case 1:
                text = this.pullText;
                break;
            case 2:
                text = this.releaseText;
                break;
            case 3:
                KonyApplication.rz().Wcz(0, TAG4, " Pull to Refresh callback");
                this.segUiHelper.setHeaderState(0);
                text = "Refresh .. ";
                break;
            default:
                text = "";
                break;
        }
        this.headerText.setText(text);
    }

    @Override
    public int getCurrentIndex() {
        return this.touchState;
    }

    public void setSegmentOffset(int i) {
        this.segmentOffset = i;
    }

    @Override
    public void finishAnimation() {
        setHeaderMargin((this.headerSubContainer.getHeight() + this.headerHeight) * (-1));
        if (this.segCallback.isReady() && getEdgeGravity() > this.headerHeight) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                return;
            }
            linearLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Each call adds another OverscrollScrollListener; the constructor calls this once.
     */
    public void addDefaultScrollListener() {
        addOnScrollListener(new OverscrollScrollListener(this));
    }

    /**
     * Many methods here call segCallback without a null check, so this runs before them and also
     * builds the views through initSegUi.
     */
    public void setDrawerCallback(StateCallbacks callback) {
        this.segCallback = callback;
        initSegUi();
    }

    /**
     * Creates new header and footer views, replacing earlier ones, and a new handler. The handler
     * is seeded with one item, the current headerHeight and footerHeight, header state 0 and
     * footer state 4. Heights measured later reach it through its setters.
     */
    public void initSegUi() {
        createHeaderViews();
        this.segUiHelper = new PullPushEventHandler(this);
        this.segUiHelper.setTotalItemCount(1);
        this.segUiHelper.setPullViewHeight(this.headerHeight);
        this.segUiHelper.setFooterHeight(this.footerHeight);
        this.segUiHelper.setHeaderState(0);
        this.segUiHelper.setFooterState(4);
    }

    public int getSegmentCount() {
        return 0;
    }

    public void setSegDataProvider(ViewResolver viewResolver) {
        this.segDataProvider = viewResolver;
    }

    public void setTouchHandler(FlowController touchHandler) {
        this.touchHandler = touchHandler;
    }

    /**
     * Applies visibility 0 when true and 8 when false to the pinned header; does nothing before a
     * header exists.
     */
    public void setHeaderVisible(boolean state) {
        if (this.segmentHeaderView == null) {
            return;
        }
        this.segmentHeaderView.setVisibility(state ? 0 : 8);
    }

    public void setHeaderEnabled(boolean state) {
        this.headerEnabled = state;
    }

    @Override
    public boolean isDrawerVisible(int visibleCount) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int childCount = linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition();
        int itemCount = linearLayoutManager.getItemCount();
        if (childCount == itemCount) {
            if (this.segCallback.isPaused()) {
                this.footerContainer.setVisibility(0);
                return true;
            }
            return isAtBottom();
        } else if (this.segCallback.isPaused() && childCount == itemCount - 1) {
            return isAtBottom();
        } else {
            return false;
        }
    }

    /**
     * Forgets the pinned header and its section, and detaches the pull scroll listener.
     */
    public void resetHeader() {
        this.segmentHeaderView = null;
        this.currentSegment = -1;
        removeOnScrollListener(this.pullScrollListener);
    }

    @Override
    public int getTotalCount() {
        int findFirstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (findFirstVisibleItemPosition == 0) {
            return getHeaderOffset();
        }
        int i = -1;
        if (findFirstVisibleItemPosition == 1) {
            RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
            int dividerSize = itemDecoration != null ? ((ListDividerDecoration2) itemDecoration).getDividerSize() : i;
            View childAt = getChildAt(1);
            if (dividerSize == 0 && childAt != null && childAt.getTop() - getPaddingTop() == 0) {
                return getHeaderOffset();
            }
            finishAnimation();
            return 1;
        }
        return -1;
    }

    @Override
    public int getEdgeGravity() {
        View childAt = getChildAt(0);
        return childAt != null ? childAt.getHeight() : -1;
    }

    public void setPullEnabled(boolean state) {
        this.pullEnabled = state;
    }

    /**
     * Posts a LayoutRequester only while pull is enabled.
     */
    public void scheduleHeaderUpdate() {
        if (!this.pullEnabled) {
            return;
        }
        post(new LayoutRequester(this));
    }

    /**
     * Measures the inner header container, gives its height to the handler and hides it by that
     * height. segmentOffset also rises by one, so two calls shift data positions by two.
     */
    public void updateHeaderHeight() {
        measureChildView(this.headerSubContainer);
        this.headerHeight = this.headerSubContainer.getMeasuredHeight();
        if (this.segUiHelper != null) {
            this.segUiHelper.setPullViewHeight(this.headerHeight);
        }
        setHeaderMargin(this.headerHeight * (-1));
        this.segmentOffset++;
    }

    /**
     * Footer counterpart that hides the footer with a bottom margin and visibility 4 and leaves
     * segmentOffset alone.
     */
    public void updateFooterHeight() {
        measureChildView(this.footerSubContainer);
        this.footerHeight = this.footerSubContainer.getMeasuredHeight();
        if (this.segUiHelper != null) {
            this.segUiHelper.setFooterHeight(this.footerHeight);
        }
        setFooterMargin(this.footerHeight * (-1));
        this.footerContainer.setVisibility(4);
    }

    /**
     * Attaches the shared pullScrollListener; resetHeader and clearSegUi remove it.
     */
    public void addPullScrollListener() {
        addOnScrollListener(this.pullScrollListener);
    }

    /**
     * Sets the handler's total item count; has no effect before initSegUi.
     */
    public void setSegmentHeight(int segmentCount) {
        if (this.segUiHelper != null) {
            this.segUiHelper.setTotalItemCount(segmentCount);
        }
    }

    /**
     * Applies a fixed height through the stored params, then posts a LayoutRequestRunnable.
     * fixedLayout is left unchanged.
     */
    public void setSegHeight(int height) {
        this.layoutParams.height = height;
        setLayoutParams(this.layoutParams);
        post(new LayoutRequestRunnable(this));
    }

    /**
     * Looks up str through LocaleStore and stores the result. A null str or a null lookup result
     * restores the default.
     */
    public void setPullText(String str) {
        if (str != null) {
            String str2 = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{str});
            if (str2 != null && str2.length() >= 0) {
                this.pullText = str2;
                return;
            }
        }
        this.pullText = "Pull to refresh";
    }

    /**
     * Sets the release label of the pull header, shown by setCurrentIndex for state 2.
     */
    public void setReleaseTextValue(String str) {
        if (str != null) {
            String str2 = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{str});
            if (str2 != null && str2.length() >= 0) {
                this.releaseText = str2;
                return;
            }
        }
        this.releaseText = "Release to refresh";
    }

    /**
     * Sets the release label of the push footer, shown by openDrawerAt for state 6.
     */
    public void setReleaseText(String str) {
        if (str != null) {
            String str2 = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{str});
            if (str2 != null && str2.length() >= 0) {
                this.pushReleaseText = str2;
                return;
            }
        }
        this.pushReleaseText = "Release to refresh";
    }

    public void setPushText(String str) {
        if (str != null) {
            String str2 = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{str});
            if (str2 != null && str2.length() >= 0) {
                this.pushText = str2;
                return;
            }
        }
        this.pushText = "Push to refresh";
    }

    /**
     * Needs at least four values in left, top, right, bottom order. They take effect at the next
     * applyLayoutOnce or setSegHeight.
     */
    public void setMargins(int[] margins) {
        this.layoutParams.leftMargin = margins[0];
        this.layoutParams.topMargin = margins[1];
        this.layoutParams.rightMargin = margins[2];
        this.layoutParams.bottomMargin = margins[3];
    }

    /**
     * Focusable in touch mode is on only around requestFocus, so the list takes focus once without
     * staying focusable for later touches.
     */
    public void requestFocusOnce() {
        setFocusableInTouchMode(true);
        requestFocus();
        setFocusableInTouchMode(false);
    }

    /**
     * After the first call, margins from setMargins are no longer applied through this method.
     */
    public void applyLayoutOnce() {
        if (this.fixedLayout) {
            return;
        }
        setLayoutParams(this.layoutParams);
        this.fixedLayout = true;
    }

    public void setRowClickListener(RowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * Turning it on sets the stored height to -2; turning it off leaves the height as it was.
     */
    public void setAutoHeight(boolean set) {
        this.autoHeight = set;
        if (this.autoHeight) {
            this.layoutParams.height = -2;
        }
    }

    /**
     * Uses the skin's drawable for state true; a null skin clears the background.
     */
    public void setBackgroundSkin(SkinStyle skin) {
        if (skin != null) {
            setBackgroundDrawable(skin.getDrawableForState(true));
        } else {
            setBackgroundDrawable(null);
        }
    }

    /**
     * Stores the skin and its combined drawable and restyles the label. When the views exist, the
     * inner header container is measured again so that headerHeight and the handler follow the new
     * look. The hiding margin keeps its old value.
     */
    public void setHeaderSkin(SkinStyle headerSkin) {
        this.headerSkin = headerSkin;
        if (headerSkin != null) {
            this.headerBackground = headerSkin.getCombinedDrawable();
            applyHeaderSkin();
        } else {
            this.headerBackground = null;
            styleTextView(this.headerText);
        }
        if (this.headerSubContainer == null) {
            return;
        }
        measureChildView(this.headerSubContainer);
        this.headerHeight = this.headerSubContainer.getMeasuredHeight();
        if (this.segUiHelper != null) {
            this.segUiHelper.setPullViewHeight(this.headerHeight);
        }
    }

    /**
     * Footer counterpart of setHeaderSkin, holding the skin in skinProvider.
     */
    public void setFooterSkin(SkinStyle skin) {
        this.skinProvider = skin;
        if (skin != null) {
            this.footerBackground = skin.getCombinedDrawable();
            applyFooterSkin();
        } else {
            this.footerBackground = null;
            styleTextView(this.footerText);
        }
        if (this.footerSubContainer == null) {
            return;
        }
        measureChildView(this.footerSubContainer);
        this.footerHeight = this.footerSubContainer.getMeasuredHeight();
        if (this.segUiHelper != null) {
            this.segUiHelper.setFooterHeight(this.footerHeight);
        }
    }

    @Override
    public void resetScroll() {
        setFooterMargin((this.footerSubContainer.getHeight() + this.footerHeight) * (-1));
        this.footerContainer.setVisibility(4);
    }

    /**
     * Outer header container to place as a row; null before initSegUi or after clearSegUi.
     */
    public View getHeaderView() {
        if (this.headerContainer != null) {
            return this.headerContainer;
        }
        return null;
    }

    public View getFooterView() {
        if (this.footerContainer != null) {
            return this.footerContainer;
        }
        return null;
    }

    @Override
    public void setLockState(int offset) {
        if (this.segCallback.isReady() && offset != 0) {
            KonyApplication.rz().Wcz(0, TAG4, " -------- diff value --- " + offset);
            int i = (-offset) - this.headerHeight;
            KonyApplication.rz().Wcz(0, TAG4, " -------- new margin value --- " + i);
            setHeaderMargin(i);
        }
    }

    @Override
    public void setScrimColor(int height) {
        if (!this.segCallback.isPaused()) {
            return;
        }
        setFooterMargin(height);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean isDrawerOpen() {
        boolean z = false;
        View view = null;
        if (this.segCallback.isReady()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return true;
            }
            view = getChildAt(1);
        } else {
            view = getChildAt(0);
        }
        if (view == null) {
            return false;
        }
        if (view.getTop() - getPaddingTop() == 0) {
            z = true;
        }
        return z;
    }

    /**
     * Posts a DelayedSegmentTask for index i after 200 ms; skipped when no provider is set.
     */
    public void scheduleSegmentUpdate(int i) {
        if (this.segDataProvider == null) {
            return;
        }
        postDelayed(new DelayedSegmentTask(this, i), 200L);
    }

    /**
     * Measures view at this list's measured width and at its own natural height, and returns 0 for
     * null. Before this list is measured, its width is 0.
     */
    public int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        measureChild(view, View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredHeight();
    }

    /**
     * Copies values into the stored array only; the view's own padding is not changed.
     */
    public void setPadding(int[] padding) {
        for (int i = 0; i < padding.length; i++) {
            this.padding[i] = padding[i];
        }
    }

    /**
     * Resets segmentOffset to 0, drops the pinned header, removes the pull and event scroll
     * listeners and clears the focus listener. It also detaches the drawable callbacks and drops
     * the containers and touch listener. The handler, callback and labels stay, so code that uses
     * the containers needs initSegUi again.
     */
    public void clearSegUi() {
        this.segmentOffset = 0;
        resetHeader();
        if (this.scrollListener != null) {
            removeOnScrollListener(this.scrollListener);
        }
        setOnFocusChangeListener(null);
        clearDisappearingChildren();
        if (this.headerBackground != null) {
            this.headerBackground.setCallback(null);
        }
        if (this.footerBackground != null) {
            this.footerBackground.setCallback(null);
        }
        this.headerContainer = null;
        this.footerContainer = null;
        this.touchListener = null;
    }

    /**
     * When header rows are counted, the pinned header is hidden before the adapter is swapped. The
     * adapter is also kept in segAdapter for package classes.
     */
    public void setSegAdapter(BaseRecyclerAdapter segAdapter) {
        if (this.segmentOffset > 0) {
            setHeaderVisible(false);
        }
        setDescendantFocusability(262144);
        this.segAdapter = segAdapter;
        super.setAdapter(segAdapter);
    }

    public void setVisible(boolean state) {
        if (state) {
            super.setVisibility(0);
        } else {
            super.setVisibility(8);
        }
    }

    @Override
    public void openDrawerAt(int state) {
        String text;
        switch (state) {
            case 5:
                text = this.pushText;
                break;
            case 6:
                text = this.pushReleaseText;
                break;
            case 7:
                KonyApplication.rz().Wcz(0, TAG4, " Push to Refresh callback");
                this.segUiHelper.setFooterState(4);
                text = "Refresh .. ";
                break;
            default:
                text = "";
                break;
        }
        this.footerText.setText(text);
    }

    @Override
    public int getTextView() {
        return 0;
    }
}
