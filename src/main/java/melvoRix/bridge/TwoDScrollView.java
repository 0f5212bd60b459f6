/*
 * Hosts exactly one child in a FrameLayout and scrolls it along the axes chosen by scrollMode:
 * horizontal, vertical, both, or none. A touch flows through dispatchTouchEvent, which finds a
 * nested TwoDScrollView under a down, then onInterceptTouchEvent, which claims the gesture past
 * touchSlop, then onTouchEvent, which moves the content, hands edge or cross-axis gestures back to
 * the parent, and on release flings or settles on a page. Animated motion is stepped frame by
 * frame in computeScroll from the shared Scroller, and every position passes through the clamping
 * scrollTo override. The touch methods share lastTouch, down, prevScroll and drag fields, plus the
 * needsScrollAdjust and isSnapping flags that briefly relax and then freeze clamping.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TwoDScrollView extends FrameLayout {

    private static final String TAG = "Kony2DScrollView";
    /**
     * Values for scrollMode. MODE_HORIZONTAL is also the default for both edge modes, where it
     * turns edge handling off in onTouchEvent and scrollTo.
     */
    public static final int MODE_HORIZONTAL = 1;
    public static final int MODE_VERTICAL = 2;
    public static final int MODE_BOTH = 3;
    public static final int MODE_NONE = 4;
    private static final int DEFAULT_DURATION_MS = 500;
    /**
     * Upper bound, in milliseconds, on the duration of an animated scroll started by
     * smoothScrollBy or smoothScrollByImmediate.
     */
    private static final int MAX_SCROLL_DURATION_MS = 600;
    /**
     * Delay before the first redraw that starts stepping an animation in computeScroll after
     * smoothScrollBy.
     */
    private static final long FRAME_DELAY_MS = 10;
    /**
     * An animated scroll requested within this many milliseconds of the previous one jumps
     * straight to its target instead of animating.
     */
    static final int SMOOTH_SCROLL_THRESHOLD_MS = 250;
    /**
     * SCROLL_BOTH and SCROLL_VERTICAL have the same values as MODE_BOTH and MODE_VERTICAL and are
     * compared against scrollMode in the same way, as is FLING_HORIZONTAL against MODE_HORIZONTAL.
     */
    public static final int SCROLL_BOTH = 3;
    static final float DRAG_RATIO = 0.5f;
    public static final int SCROLL_VERTICAL = 2;
    public static final int FLING_HORIZONTAL = 1;
    /**
     * Read on every measure, touch, fling and accessibility call. Change it through setScrollMode
     * so that the scroll bars follow.
     */
    protected int scrollMode = MODE_HORIZONTAL;
    /**
     * True once onInterceptTouchEvent has claimed the current gesture. While it is set, move
     * events are intercepted without any further checks.
     */
    private boolean isBeingDragged = false;
    /**
     * Position of the last ACTION_DOWN in view coordinates. Slop, the isMoved test and paging
     * distances are all measured from this point.
     */
    private float downX;
    private float downY;
    /**
     * The system touch slop scaled down by a density-based ratio in initScroller. touchSlopSquared
     * holds its square.
     */
    private int touchSlop;
    /**
     * Finger position at the previous event. The difference from it gives the per-move scroll
     * delta in onTouchEvent.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Compared in onTouchEvent with the sum of the absolute x and y velocities, in pixels per
     * second, to decide whether releasing the finger starts a fling.
     */
    private int minFlingVelocity;
    protected Scroller scroller;
    /**
     * Animation clock time of the last animated-scroll request, used to measure the gap to the
     * next one. It starts at 0, so the first request animates for the full cap.
     */
    private long lastScrollTime;
    private boolean pagingEnabled = false;
    /**
     * Page indices last used when settling on a page. Each is derived as scroll offset divided by
     * view size, so a page equals one view width or height.
     */
    private int currentPageX = 0;
    private int currentPageY = 0;
    /**
     * When false and paging is on, computeScroll notifies a PullToRefreshView parent at the first
     * and last pages, and dispatchTouchEvent forwards an unconsumed first move to the parent.
     */
    private boolean parentScrollEnabled = true;
    private VelocityTracker velocityTracker;
    /**
     * Horizontal scroll offset at which the view last came to rest. computeScroll compares it with
     * the current offset to detect that a new page was reached.
     */
    private float settleScrollX;
    /**
     * True from requestLayout until the next onLayout. While it is set, requestChildFocus stores
     * the focused view instead of scrolling to it, because child positions may be stale.
     */
    private boolean layoutRequested = true;
    private View pendingFocusChild = null;
    /**
     * Set while paging when a move is more horizontal than vertical. Only the ACTION_CANCEL path
     * still sees it set, because ACTION_UP clears it before falling through.
     */
    private boolean pagingStarted = false;
    /**
     * The current ACTION_DOWN event, cleared on up, on cancel or at the first unconsumed move.
     * dispatchTouchEvent only tests it for null, to run its takeover logic once per gesture.
     */
    private MotionEvent lastDownEvent;
    /**
     * Cleared by onInterceptTouchEvent when it does not update the last-touch position.
     * onTouchEvent then resets that position on its next move so that the first delta is not
     * measured from the down point.
     */
    private boolean touchMoveProcessed = true;
    /**
     * Set by smoothScrollTo and cleared at each ACTION_DOWN.
     */
    public boolean scrollRequested = false;
    /**
     * When false, both touch handlers give every move back to the parent.
     */
    private boolean touchInterceptable = true;
    /**
     * Per-axis switches for edge overscroll. Together with edgeScrollEnabled, they decide whether
     * a drag past the content end moves the view beyond its bounds.
     */
    private boolean verticalEdgeEnabled = true;
    private boolean horizontalEdgeEnabled = true;
    /**
     * Per-axis edge behaviour checked in onTouchEvent. MODE_HORIZONTAL hands edge gestures to the
     * parent, and MODE_BOTH keeps the gesture even when nothing has moved.
     */
    private int horizontalEdgeMode = MODE_HORIZONTAL;
    private int verticalEdgeMode = MODE_HORIZONTAL;

    public TwoDScrollView(Context context) {
        this(context, null);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The tag is produced at runtime and is used only by the log calls in the catch blocks
        // below.
        final String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa44f));
        try {
            // Runs before the attribute step, so the Scroller and slop values exist even if that
            // step fails and only logs.
            initScroller();
            // The attribute step is skipped only when KonyMain.zo lies strictly between 19 and 21.
            if (KonyMain.zo <= 19 || KonyMain.zo >= 21) {
                // Applies the scrollbar attributes to this view through reflection
                final Object[] args = new Object[]{getScrollAttributeIds()};
                final String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2de1));
                try {
                    // The class and method names are produced at runtime. The method takes an
                    // int[] and its result is cast to TypedArray.
                    final Class<?> contextClass = Class.forName(contextClassName);
                    final Class[] paramTypes = new Class[]{int[].class};
                    final Method saveAttributes = contextClass.getMethod(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6db7)), paramTypes);
                    TypedArray attrArray;
                    try {
                        saveAttributes.setAccessible(true);
                        attrArray = (TypedArray) saveAttributes.invoke(context, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so that the exception actually thrown by
                        // the target method reaches the outer catch blocks.
                        throw e.getCause();
                    }
                    final Class<?> viewClass1 = View.class;
                    // A declared View method taking a TypedArray, again found by a runtime-built
                    // name, is invoked on this view with the attributes just read.
                    final Method saveDeclaredMethodIcs = viewClass1.getDeclaredMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x380a), (short) (LazyKeyHolder.getKey() ^ 0x407f)), TypedArray.class);
                    if (saveDeclaredMethodIcs != null) {
                        saveDeclaredMethodIcs.invoke(this, attrArray);
                    }
                    // The TypedArray is recycled only on the success path, and the return then
                    // skips both logging branches.
                    attrArray.recycle();
                    return;
                } catch (final ArrayIndexOutOfBoundsException e) {
                    KonyApplication.rz().logToNative(0, tag, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x1270)));
                } catch (final Exception e) {
                    short baseKey = (short) (LazyKeyHolder.getKey() ^ 0x6ab);
                    short stepKey = (short) (LazyKeyHolder.getKey() ^ 0x28b6);
                    // Builds the log message one code point at a time through a keyed character
                    // transform, then logs it. The array holds at most 75 characters.
                    int[] chars = new int[75];
                    StringCursor iterator = new StringCursor("");
                    int length = 0;
                    while (iterator.hasNext()) {
                        int codePoint = iterator.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        chars[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[length % KeyTable.keys.length] ^ length * stepKey + baseKey));
                        length++;
                    }
                    KonyApplication.rz().logToNative(0, tag, new String(chars, 0, length));
                }
            }
        } catch (Throwable t) {
            // Reaches only failures from initScroller or from the logging itself, and rethrows
            // them unchanged through the unchecked helper.
            throw rethrow(t);
        }
    }

    @Override
    public void addView(View child) {
        // Each addView overload enforces the single-child rule, which all the measure, scroll and
        // range code relies on by reading child 0.
        if (getChildCount() > 0) {
            throw new IllegalStateException("Kony2DScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("Kony2DScrollView can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("Kony2DScrollView can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("Kony2DScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    /**
     * Scrollbar-related framework attribute ids passed to the reflected attribute reader in the
     * constructor. The order of the array fixes the index of each value in the returned
     * TypedArray.
     */
    public static int[] getScrollAttributeIds() {
        return new int[]{
                android.R.attr.scrollbarSize,
                android.R.attr.scrollbarThumbHorizontal,
                android.R.attr.scrollbarThumbVertical,
                android.R.attr.scrollbarStyle,
                android.R.attr.scrollbarAlwaysDrawHorizontalTrack,
                android.R.attr.scrollbarAlwaysDrawVerticalTrack,
                android.R.attr.scrollbarDefaultDelayBeforeFade,
                android.R.attr.scrollbarFadeDuration,
                android.R.attr.scrollbars,
                android.R.attr.scrollbarStyle,
                android.R.attr.scrollbarTrackHorizontal,
                android.R.attr.scrollbarTrackVertical,
                android.R.attr.scrollHorizontally,
                android.R.attr.scrollingCache,
                android.R.attr.scrollViewStyle,
                android.R.attr.fadeScrollbars
        };
    }

    // Sets up the scroller and a touch slop scaled by the screen density
    private void initScroller() {
        try {
            // The Scroller drives both fling and smooth-scroll animation, and computeScroll reads
            // its position each frame.
            scroller = new Scroller(getContext());
            setFocusable(true);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            // Lets this view run its own draw pass, which is turned off by default for view
            // groups.
            setWillNotDraw(false);
            final Context context = getContext();
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            short baseKey = (short) (LazyKeyHolder.getKey() ^ 0x92);
            short stepKey = (short) (LazyKeyHolder.getKey() ^ 0x7c52);
            int[] chars = new int[23];
            StringCursor iterator = new StringCursor("");
            int length = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                chars[length] = codec.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ baseKey + baseKey + length * stepKey) + value);
                length++;
            }
            // Loads a class named by a runtime-built string and invokes one of its no-argument
            // methods on the context. The result is cast to Resources to read densityDpi.
            Class<?> ownerClass = Class.forName(new String(chars, 0, length));
            Class[] paramTypes = new Class[0];
            Object[] args = new Object[0];
            Method resourcesGetter = ownerClass.getMethod(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6d73), (short) (RandomSeed.nextSeedInt() ^ 0x3db8)),
                    paramTypes);
            Object resources;
            try {
                resourcesGetter.setAccessible(true);
                resources = resourcesGetter.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final int densityDpi = ((Resources) resources).getDisplayMetrics().densityDpi;
            // Two further reflective lookups of the same shape follow. They read display metrics
            // and discard them, so only densityDpi from the first lookup affects the result.
            Class<?> ownerClass1 = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8c7f),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffb459)));
            Class[] paramTypes1 = new Class[0];
            Object[] args1 = new Object[0];
            Method resourcesGetter1 = ownerClass1.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2f5e),
                    (short) (LazyKeyHolder.getKey() ^ 0x7fb5)), paramTypes1);
            Object resources1;
            try {
                resourcesGetter1.setAccessible(true);
                resources1 = resourcesGetter1.invoke(context, args1);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Resources) resources1).getDisplayMetrics();
            double slop;
            double ratio;
            // Picks the fraction of the system touch slop by density: 0.5 above 320 dpi, 0.4 from
            // 241 to 320 dpi, and 0.3 at 240 dpi or below.
            if (densityDpi > 320) {
                slop = configuration.getScaledTouchSlop();
                ratio = 0.5;
            } else {
                short densityKey = (short) (LazyKeyHolder.getKey() ^ 0x5a09);
                int[] chars2 = new int[23];
                StringCursor iterator2 = new StringCursor("");
                int length2 = 0;
                while (iterator2.hasNext()) {
                    int codePoint = iterator2.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    chars2[length2] = codec.getValueAt((densityKey ^ length2) + codec.getIndexOf(codePoint));
                    length2++;
                }
                Class<?> ownerClass2 = Class.forName(new String(chars2, 0, length2));
                Class[] paramTypes2 = new Class[0];
                Object[] args2 = new Object[0];
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x6941);
                int[] nameChars = new int[12];
                StringCursor nameIterator = new StringCursor("");
                int nameLength = 0;
                while (nameIterator.hasNext()) {
                    int codePoint = nameIterator.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameKey + nameKey + nameLength));
                    nameLength++;
                }
                Method resourcesGetter2 = ownerClass2.getMethod(new String(nameChars, 0, nameLength), paramTypes2);
                Object resources2;
                try {
                    resourcesGetter2.setAccessible(true);
                    resources2 = resourcesGetter2.invoke(context, args2);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((Resources) resources2).getDisplayMetrics();
                // Always true here, since the enclosing branch already has densityDpi at or below
                // 320.
                if (densityDpi <= 320) {
                    short ownerKey = (short) (LazyKeyHolder.getKey() ^ 0x5cd8);
                    int[] chars3 = new int[23];
                    StringCursor iterator3 = new StringCursor("");
                    int length3 = 0;
                    while (iterator3.hasNext()) {
                        int codePoint = iterator3.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        chars3[length3] = codec.getValueAt(codec.getIndexOf(codePoint) - (ownerKey + length3));
                        length3++;
                    }
                    Class<?> ownerClass3 = Class.forName(new String(chars3, 0, length3));
                    Class[] paramTypes3 = new Class[0];
                    Object[] args3 = new Object[0];
                    Method resourcesGetter3 = ownerClass3.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc645)),
                            paramTypes3);
                    Object resources3;
                    try {
                        resourcesGetter3.setAccessible(true);
                        resources3 = resourcesGetter3.invoke(context, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ((Resources) resources3).getDisplayMetrics();
                    if (densityDpi > 240) {
                        slop = configuration.getScaledTouchSlop();
                        ratio = 0.4;
                    } else {
                        slop = configuration.getScaledTouchSlop();
                        ratio = 0.3;
                    }
                } else {
                    slop = configuration.getScaledTouchSlop();
                    ratio = 0.3;
                }
            }
            // Truncates toward zero. For example, if getScaledTouchSlop returns 24 at 480 dpi,
            // then 24 × 0.5 = 12, so touchSlop is 12 and touchSlopSquared is 144.
            touchSlop = (int) (slop * ratio);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlopSquared = touchSlop * touchSlop;
            // Starts the settle reference at the current offset, so computeScroll does not report
            // a page change before any scrolling has happened.
            settleScrollX = getScrollX();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    protected void measureChild(final View child, final int parentWidthMeasureSpec, final int parentHeightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED with size 0. An unknown scrollMode leaves both specs at 0, so
        // the child is measured unbounded on both axes.
        int childHeightMeasureSpec = 0;
        int childWidthMeasureSpec = 0;
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        // The scrolling axis gets UNSPECIFIED so the child may be as long as its content. The
        // other axis is bounded by this view's spec minus padding, and MODE_NONE is measured like
        // horizontal.
        if (scrollMode == MODE_VERTICAL) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        } else if (scrollMode == MODE_HORIZONTAL) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (scrollMode == MODE_NONE) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (scrollMode == MODE_BOTH) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(final View child, final int parentWidthMeasureSpec, final int widthUsed, final int parentHeightMeasureSpec, final int heightUsed) {
        int childHeightMeasureSpec = 0;
        int childWidthMeasureSpec = 0;
        // Margins are folded into the size passed to UNSPECIFIED specs and into the padding of
        // bounded specs. The both-axis branch ignores margins and the used space.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        if (scrollMode == MODE_VERTICAL) {
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

        } else if (scrollMode == MODE_HORIZONTAL) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
        } else if (scrollMode == MODE_NONE) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
        } else if (scrollMode == MODE_BOTH) {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        }
        // Forces the child to run its own measure even when the specs match its last ones, so its
        // measured size is recomputed.
        child.forceLayout();
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // super.onLayout positions the child before the pending focus target is scrolled into
        // view.
        super.onLayout(changed, l, t, r, b);
        layoutRequested = false;
        // The stored focus target is scrolled to only if it is still inside this view, and it is
        // cleared either way.
        if (pendingFocusChild != null && isDescendantOf(pendingFocusChild, this)) {
            scrollToChild(pendingFocusChild);
        }
        pendingFocusChild = null;
        // Re-applying the current offset through the clamping scrollTo keeps it within range after
        // the child or view changes size.
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // FrameLayout has measured the child through measureChild or measureChildWithMargins. The
        // code below only enlarges a child smaller than this view along the scroll axis, like a
        // fill-viewport option.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        if (scrollMode == MODE_HORIZONTAL || scrollMode == MODE_NONE) {
            // Stretch the child to the view's width
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // With an unspecified width there is no size to fill, so the child keeps its own
            // measurement.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                return;
            }

            if (getChildCount() > 0) {
                if (child.getMeasuredWidth() < parentWidth) {
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int childMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

                    // For example, a view 400 px wide with 10 px of padding on each side and a
                    // child measured at 300 px remeasures the child to exactly 380 px.
                    final int width = parentWidth - getPaddingLeft() - getPaddingRight();
                    final int widthSpec = MeasureSpec.makeMeasureSpec(
                            width, MeasureSpec.EXACTLY);
                    child.measure(widthSpec, childMeasureSpec);
                }
            }
        } else if (scrollMode == MODE_VERTICAL) {
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                return;
            }
            if (getChildCount() > 0) {
                if (child.getMeasuredHeight() < parentHeight) {
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int childMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                    final int height = parentHeight - getPaddingTop() - getPaddingBottom();
                    final int heightSpec = MeasureSpec.makeMeasureSpec(
                            height, MeasureSpec.EXACTLY);
                    child.measure(childMeasureSpec, heightSpec);
                }
            }
        } else if (scrollMode == MODE_BOTH) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                return;
            }
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                return;
            }
            // Each axis is remeasured EXACTLY to the padded view size only if the child is smaller
            // on it. An axis that is not enlarged keeps spec 0, which is UNSPECIFIED.
            if (getChildCount() > 0) {
                int childWidthSpec = 0;
                int childHeightSpec = 0;
                if (child.getMeasuredWidth() < parentWidth) {
                    int width = parentWidth - getPaddingLeft() - getPaddingRight();
                    childWidthSpec = MeasureSpec.makeMeasureSpec(
                            width, MeasureSpec.EXACTLY);
                }
                if (child.getMeasuredHeight() < parentHeight) {
                    int height = parentHeight - getPaddingTop() - getPaddingBottom();
                    childHeightSpec = MeasureSpec.makeMeasureSpec(
                            height, MeasureSpec.EXACTLY);

                }
                child.measure(childWidthSpec, childHeightSpec);


            }
        }

    }

    /**
     * Compared in onTouchEvent with the squared straight-line distance from the down point.
     */
    private int touchSlopSquared;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();

        // During an ongoing drag every move is taken at once, without the slop and axis checks
        // below.
        if ((action == MotionEvent.ACTION_MOVE) && (isBeingDragged)) {
            // We're being dragged so we don't need to do anything
            return true;
        }
        // Every other event first stops the parent from intercepting. The move checks below may
        // give the gesture back.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float y = ev.getY();
        float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int yDiff = (int) Math.abs(y - downY);
                final int xDiff = (int) Math.abs(x - downX);

                // Movement beyond touchSlop on either axis starts a drag.
                if (yDiff > touchSlop || xDiff > touchSlop) {
                    isBeingDragged = true;
                }
                // Gives the gesture back when it runs mostly across this view's only scroll axis
                // by more than the slop. For example, in vertical mode with slop 12, dx 30 and dy
                // 5 is released. MODE_NONE and a non-interceptable view always release.
                if ((xDiff > yDiff && scrollMode == MODE_VERTICAL && xDiff > touchSlop)
                        || (yDiff > xDiff && scrollMode == MODE_HORIZONTAL && yDiff > touchSlop)
                        || scrollMode == MODE_NONE
                        || !touchInterceptable) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    isBeingDragged = false;
                }
                // The last-touch baseline is updated here only when KonyMain.zo is at least 14.
                // Otherwise onTouchEvent is told to reset the baseline itself.
                if (KonyMain.zo >= 14) {
                    lastTouchY = y;
                    lastTouchX = x;
                } else {
                    touchMoveProcessed = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                lastTouchY = y;
                downY = y;
                lastTouchX = x;
                downX = x;
                // A down that lands while the Scroller is still animating is intercepted
                // immediately, so the touch catches the moving content.
                isBeingDragged = !scroller.isFinished();
                // The scroll position at the down is the reference used by the edge checks at the
                // end of onTouchEvent.
                prevScrollX = getScrollX();
                prevScrollY = getScrollY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            // Touches that start at a screen edge are not handled
            return false;
        }

        // Distance moved since the previous event on each axis. It decides the dominant direction
        // and, at an edge, how far the view overscrolls.
        int saveTouchY = 0, saveTouchX = 0;
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            if (!touchMoveProcessed) {
                touchMoveProcessed = true;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
            }
            saveTouchY = (int) Math.abs(ev.getY() - lastTouchY);
            saveTouchX = (int) Math.abs(ev.getX() - lastTouchX);
            int dX = (int) (ev.getX() - downX);
            int dY = (int) (ev.getY() - downY);
            // True once the finger has moved beyond touchSlop in a straight line from the down
            // point. For example, with slop 12, dX 9 and dY 5 give 106, which is not more than
            // 144.
            boolean isMoved = ((dX * dX) + (dY * dY)) > touchSlopSquared;

            // A move mostly across the only scroll axis, any move in MODE_NONE, or any move while
            // touch interception is off is refused and handed back to the parent.
            if ((saveTouchX > saveTouchY && Math.abs(dX) > Math.abs(dY) && scrollMode == MODE_VERTICAL && isMoved)
                    || (saveTouchY > saveTouchX && Math.abs(dY) > Math.abs(dX) && scrollMode == MODE_HORIZONTAL && isMoved)
                    || scrollMode == MODE_NONE
                    || !touchInterceptable) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            } else if (isMoved && saveTouchY > saveTouchX && Math.abs(dY) > Math.abs(dX)) {
                // The check returns true when the child plus padding is at least as tall as the
                // view. Content shorter than the view at the top or bottom offset releases the
                // gesture to the parent.
                boolean contentFits = isVerticalContentFits(this, (int) ev.getY(), saveTouchY);
                if (!contentFits) {
                    if (((getScrollY() + getMeasuredHeight() == getChildAt(0).getMeasuredHeight()) || (getScrollY() == 0))) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
                // Commits the gesture to the vertical axis for the edge logic below and for
                // vertical paging on release.
                isVerticalDrag = true;
                isHorizontalDrag = false;
            } else if (isMoved && saveTouchX > saveTouchY && Math.abs(dX) > Math.abs(dY)) {
                boolean contentFits = isHorizontalContentFits(this, (int) ev.getX(), saveTouchX);
                if (!contentFits) {
                    if (((getScrollX() + getMeasuredWidth() == getChildAt(0).getMeasuredWidth()) || (getScrollX() == 0))) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
                isHorizontalDrag = true;
                isVerticalDrag = false;
            } else if (!pagingEnabled) {
                isHorizontalDrag = false;
                isVerticalDrag = false;
            }
        }

        // Created lazily at the first event. It is recycled only on the non-paging release path.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();

        final float y = ev.getY();
        final float x = ev.getX();
        int deltaX = 0, deltaY = 0;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Stops any running fling or smooth scroll so the content stays under the finger.
                // MODE_NONE leaves the animation running.
                if (!scroller.isFinished() && scrollMode != MODE_NONE) {
                    scroller.abortAnimation();
                }
                // Remember where the motion event started
                lastTouchY = y;
                downY = y;
                lastTouchX = x;
                downX = x;
                isVerticalDrag = false;
                isHorizontalDrag = false;
                scrollRequested = false;
                // The scroll offsets at the down are the fallback targets when both-axis paging
                // does not move far enough on an axis.
                if (scrollMode == MODE_BOTH && pagingEnabled) {
                    downScrollX = getScrollX();
                    downScrollY = getScrollY();
                }
                prevScrollX = getScrollX();
                prevScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left or up, which scrolls the content right or
                // down.
                deltaX = (int) (lastTouchX - x);
                deltaY = (int) (lastTouchY - y);
                lastTouchY = y;
                lastTouchX = x;
                if (pagingEnabled && Math.abs(deltaX) > Math.abs(deltaY)) {
                    pagingStarted = true;
                }
                int currXDelta = 0, currYDelta = 0;
                // A forward delta is capped to the distance left before the child's right edge
                // reaches the padded right bound. For example, with child right 1000, scrollX 480
                // and width 500, 20 px remain, so a delta of 35 becomes 20. A backward delta
                // passes through, and scrollTo clamps it later. A backward delta is dropped while
                // the offset is negative.
                if (deltaX >= 0 || getScrollX() >= 0) {
                    if (deltaX > 0) {
                        final int rightBound = getWidth() - getPaddingRight();
                        int currScrollDelta = getChildAt(0).getRight() - getScrollX() - rightBound;
                        if (currScrollDelta > 0) {
                            currXDelta = Math.min(currScrollDelta, deltaX);
                        }
                    } else {
                        currXDelta = deltaX;
                    }
                }
                if (deltaY >= 0 || getScrollY() >= 0) {
                    if (deltaY > 0) {
                        final int bottomBound = getHeight() - getPaddingBottom();
                        int currScrollDelta = getChildAt(0).getBottom() - getScrollY() - bottomBound;
                        if (currScrollDelta > 0) {
                            currYDelta = Math.min(currScrollDelta, deltaY);
                        }
                    } else {
                        currYDelta = deltaY;
                    }
                }

                // Scroll to follow the motion event
                if ((currYDelta != 0) || (currXDelta != 0)) {
                    // scrollByMode zeroes the axes that the current scrollMode does not scroll.
                    scrollByMode(currXDelta, currYDelta);
                }

                // When a drag starts at the top edge and pulls further up, or at the bottom edge
                // and pushes further down, the edge reference is reset to the current offset. The
                // edge check below then sees no movement and releases the gesture.
                if ((prevScrollY == 0 && currYDelta < 0) ||
                        ((prevScrollY + getMeasuredHeight()) == (getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) &&
                                currYDelta > 0)) {
                    prevScrollY = getScrollY();
                }
                if ((prevScrollX == 0 && currXDelta < 0) ||
                        ((prevScrollX + getMeasuredWidth()) == (getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight()) &&
                                currXDelta > 0)) {
                    prevScrollX = getScrollX();
                }
                break;
            case MotionEvent.ACTION_UP:
                pagingStarted = false;
                // Puts the view back within range if the drag left it overscrolled at an edge.
                if (needsScrollAdjust) {
                    snapToBounds();
                }
                if (!pagingEnabled) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocities are in pixels per second. They are negated for the fling because
                    // the content scrolls opposite to the finger.
                    velocityTracker.computeCurrentVelocity(1000);
                    int initialXVelocity = (int) velocityTracker.getXVelocity();
                    int initialYVelocity = (int) velocityTracker.getYVelocity();
                    if ((Math.abs(initialXVelocity) + Math.abs(initialYVelocity) > minFlingVelocity) && getChildCount() > 0) {
                        flingConstrained(-initialXVelocity, -initialYVelocity);
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                } else {
                    // Paging: settle on a page
                    if (isVerticalDrag && scrollMode == MODE_VERTICAL) {
                        int scrollY = getScrollY();
                        final int height = getHeight();
                        // The page index is rounded down. Past 30 % of the height, an upward
                        // finger moves one page on. Below that, a downward finger adds one back.
                        // For example, with a height of 800 at page 2 (scrollY 1600), a drag down
                        // of 100 px floors to page 1 and then returns to page 2, while a drag up
                        // of 300 px floors to 2 and moves on to 3.
                        currentPageY = scrollY / height;
                        int scrollDelta = (int) (y - downY);
                        if (Math.abs(scrollDelta) > height * 0.3 ? scrollDelta < 0 : scrollDelta > 0) {
                            currentPageY++;
                        }
                        smoothScrollTo(0, currentPageY * height);

                    } else if (isHorizontalDrag && scrollMode == MODE_HORIZONTAL) {
                        int scrollX = getScrollX();
                        final int width = getWidth();
                        currentPageX = scrollX / width;
                        int scrollDelta = (int) (x - downX);
                        if (Math.abs(scrollDelta) > width * 0.3 ? scrollDelta < 0 : scrollDelta > 0) {
                            currentPageX++;
                        }
                        smoothScrollTo(currentPageX * width, 0);
                    } else if (scrollMode == SCROLL_BOTH) {
                        int scrollX = getScrollX();
                        final int width = getWidth();
                        currentPageX = scrollX / width;
                        int scrollDelta = (int) (x - downX);
                        int scrollY = getScrollY();
                        final int height = getHeight();
                        currentPageY = scrollY / height;
                        int yDelta = (int) (y - downY);

                        if (Math.abs(scrollDelta) > (width * 0.3) && Math.abs(yDelta) > (height * 0.3)) {
                            if (scrollDelta < 0) {
                                currentPageX++;
                            }
                            scrollX = currentPageX * width;

                            if (yDelta < 0) {
                                currentPageY++;
                            }
                            scrollY = currentPageY * height;
                        } else if (Math.abs(scrollDelta) > (width * 0.3)) {
                            if (scrollDelta < 0) {
                                currentPageX++;
                            }
                            scrollX = currentPageX * width;
                            scrollY = downScrollY;
                        } else if (Math.abs(yDelta) > (height * 0.3)) {
                            if (yDelta < 0) {
                                currentPageY++;
                            }
                            scrollY = currentPageY * height;
                            scrollX = downScrollX;
                        } else {
                            scrollX = downScrollX;
                            scrollY = downScrollY;
                        }
                        smoothScrollTo(scrollX, scrollY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (pagingEnabled) {
                    // Steps one page against the finger direction. It runs only for ACTION_CANCEL,
                    // because the up path has already cleared pagingStarted.
                    if (isVerticalDrag && pagingStarted && scrollMode == MODE_HORIZONTAL) {
                        pagingStarted = false;
                        final int width = getWidth();
                        currentPageX = (ev.getX() - downX > 0) ? (currentPageX - 1) : (currentPageX + 1);
                        int scrollX = currentPageX * width;
                        smoothScrollTo(scrollX, 0);
                    }
                }
                if (needsScrollAdjust) {
                    snapToBounds();
                }
                break;
        }
        // Edge handling for the committed axis when no further scrolling is possible in the
        // delta's direction. If the view moved during this gesture, it marks an adjustment,
        // optionally overscrolls by the last move distance and keeps the gesture. MODE_BOTH also
        // keeps it. Otherwise the gesture goes back to the parent.
        if (((ev.getAction() == MotionEvent.ACTION_MOVE) || (ev.getAction() == MotionEvent.ACTION_UP)) && getParent() != null) {
            if (isVerticalDrag && !canScrollVerticallyBy(this, deltaY)) {
                if (verticalEdgeMode != MODE_HORIZONTAL) {
                    if (prevScrollY != getScrollY()) {
                        needsScrollAdjust = true;
                        if (edgeScrollEnabled && verticalEdgeEnabled) {
                            // Overscroll follows the raw move distance. scrollTo lets it pass
                            // unclamped because needsScrollAdjust is now set.
                            int currY = deltaY > 0 ? getScrollY() + Math.abs(saveTouchY) : getScrollY() - Math.abs(saveTouchY);
                            scrollTo(scroller.getCurrX(), currY);
                        }
                        return true;
                    }
                    if (verticalEdgeMode == MODE_BOTH) {
                        return true;
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                super.onStartTemporaryDetach();
                return false;
            }
            if (isHorizontalDrag && !canScrollHorizontallyBy(this, deltaX)) {
                if (horizontalEdgeMode != MODE_HORIZONTAL) {
                    if (prevScrollX != getScrollX()) {
                        needsScrollAdjust = true;
                        if (edgeScrollEnabled && horizontalEdgeEnabled) {
                            int currX = deltaX > 0 ? getScrollX() + Math.abs(saveTouchX) : getScrollX() - Math.abs(saveTouchX);
                            scrollTo(currX, scroller.getCurrY());
                        }
                        return true;
                    }
                    if (horizontalEdgeMode == MODE_BOTH) {
                        return true;
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                super.onStartTemporaryDetach();
                return false;
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling or smooth scroll is in progress and advances the Scroller to
        // the current frame.
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int currentX = scroller.getCurrX();
            final int currentY = scroller.getCurrY();
            if (getChildCount() > 0) {
                final View child = getChildAt(0);
                // Clamps each animated position to between 0 and child size minus padded view
                // size. Offsets past the content end are never drawn.
                final int scrollX = clampScroll(currentX,
                        getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth());
                final int scrollY = clampScroll(currentY,
                        getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight());
                scrollTo(scrollX, scrollY);
            } else {
                scrollTo(currentX, currentY);
            }

            if (oldX != getScrollX() || oldY != getScrollY()) {
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }

            // Keep on drawing until the animation has finished.
            postInvalidate();
        } else {

            // Runs once the Scroller is idle. It reports arrival at the first or last page to a
            // PullToRefreshView parent, but only when the horizontal offset differs from the last
            // settled one.
            if (!parentScrollEnabled && pagingEnabled) {
                if (getScrollX() != settleScrollX) {
                    // First page
                    if (getScrollX() == 0) {
                        if ((getParent() != null) && (getParent() instanceof PullToRefreshView)) {
                            ((PullToRefreshView) this.getParent()).onPushRefresh();
                        }
                    } else {
                        // Last page
                        if (getScrollX() + getMeasuredWidth() == getChildAt(0).getMeasuredWidth()) {
                            if ((getParent() != null) && (getParent() instanceof PullToRefreshView)) {
                                ((PullToRefreshView) this.getParent()).onPullRefresh();
                            }
                        }
                    }
                    // Integer division gives the page index. For example, scrollX 1440 with width
                    // 480 is page 3.
                    currentPageX = getScrollX() / getWidth();
                }
                settleScrollX = getScrollX();
            }
            // Ends the snap freeze set by snapToBounds, so scrollTo works again once all animation
            // has finished.
            isSnapping = false;
        }
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        final int length = getVerticalFadingEdgeLength();
        // Fades in over the first fading-edge length of scrolling. For example, with a length of
        // 40 and scrollY 10, the strength is 0.25.
        if (getScrollY() < length) {
            return getScrollY() / (float) length;
        }
        return 1.0f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        final int length = getVerticalFadingEdgeLength();
        final int bottomEdge = getHeight() - getPaddingBottom();
        // Distance from the visible bottom to the child's bottom. Below one fading-edge length,
        // the strength shrinks in proportion.
        final int span = getChildAt(0).getBottom() - getScrollY() - bottomEdge;
        if (span < length) {
            return span / (float) length;
        }
        return 1.0f;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Uses the child's bottom edge as the scroll bar range, or the view height when there is
        // no child.
        return getChildCount() == 0 ? getHeight() : getChildAt(0).getBottom();
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        final int length = getHorizontalFadingEdgeLength();
        if (getScrollX() < length) {
            return getScrollX() / (float) length;
        }
        return 1.0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        final int length = getHorizontalFadingEdgeLength();
        final int rightEdge = getWidth() - getPaddingRight();
        final int span = getChildAt(0).getRight() - getScrollX() - rightEdge;
        if (span < length) {
            return span / (float) length;
        }
        return 1.0f;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return getChildCount() == 0 ? getWidth() : getChildAt(0).getRight();
    }

    /**
     * <p>How far the child is wider than the padded visible area, or 0.</p>
     */
    private int getHorizontalScrollRange() {
        // For example, a 1200 px wide child in a 520 px view with 10 px of padding on each side
        // gives 1200 − 500 = 700. A child narrower than that gives 0.
        int scrollRange = 0;
        final int left = getPaddingLeft();
        final int right = getPaddingRight();
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            scrollRange = Math.max(0, child.getWidth() - (getWidth() - left - right));
        }
        return scrollRange;
    }

    /**
     * <p>How far the child is taller than the padded visible area, or 0.</p>
     */
    private int getVerticalScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            scrollRange = Math.max(0,
                    child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        return scrollRange;
    }

    public final void smoothScrollByImmediate(final int dx, final int dy) {
        // Time since the previous animated-scroll request. It both selects between animating and
        // jumping and sets the animation duration.
        final long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
        if (duration > SMOOTH_SCROLL_THRESHOLD_MS) {
            // Animates for the gap since the last request, capped at the maximum. For example, a
            // request 300 ms after the previous one animates for 300 ms, and the first one ever
            // animates for 600 ms. Unlike smoothScrollBy, it redraws at once.
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy,
                    (int) Math.min(duration,
                            MAX_SCROLL_DURATION_MS));
            invalidate();
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // Requests that arrive in quick succession cancel any running animation and jump
            // directly.
            scrollBy(dx, dy);
        }

        // Recorded after either path, so a burst of requests keeps jumping until a gap longer than
        // the threshold occurs.
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // While a snap is settling and either edge mode is not the default, every scrollTo is
        // ignored until computeScroll clears isSnapping.
        if (isSnapping && (horizontalEdgeMode != MODE_HORIZONTAL || verticalEdgeMode != MODE_HORIZONTAL)) {
            return;
        }
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // Each axis is clamped to the child's range, unless an edge adjustment is pending with
            // edge scrolling enabled on that axis.
            final int scrollX = edgeClampedDelta(x,
                    getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth(), MODE_HORIZONTAL);
            final int scrollY = edgeClampedDelta(y,
                    getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight(), MODE_VERTICAL);
            final int currentX = getScrollX();
            final int currentY = getScrollY();
            // super.scrollTo is called only when the offset actually changes.
            if (scrollX != currentX || scrollY != currentY) {
                super.scrollTo(scrollX, scrollY);
            }
        }
    }

    /**
     * Returns a value from 0 to childSize − size. It returns 0 when the child fits or the request
     * is negative. For example, with size 500 and childSize 1200, 800 becomes 700, −20 becomes 0,
     * and any request with a 400 px child becomes 0.
     */
    private int clampScroll(final int delta, final int size, final int childSize) {
        int scrollValue = 0;
        if ((size < childSize) && (delta >= 0)) {
            scrollValue = delta;
            if (size + scrollValue > childSize) {
                scrollValue = childSize - size;
            }
        }
        return scrollValue;
    }

    private boolean needsScrollAdjust = false;

    private int edgeClampedDelta(final int delta, final int size, final int childSize, final int direction) {
        // During an edge adjustment on an enabled axis the raw value passes through, allowing
        // overscroll. Otherwise the value is clamped.
        int scrollValue = needsScrollAdjust && ((direction == MODE_HORIZONTAL && edgeScrollEnabled && horizontalEdgeEnabled) ||
                (direction == MODE_VERTICAL && edgeScrollEnabled && verticalEdgeEnabled)) ?
                delta : clampScroll(delta, size, childSize);
        return scrollValue;
    }

    private void scrollByMode(final int dx, final int dy) {
        int sx = dx, sy = dy;
        // MODE_BOTH and any unknown value scroll both axes unchanged.
        if (scrollMode == MODE_HORIZONTAL) {
            sy = 0;
        } else if (scrollMode == MODE_VERTICAL) {
            sx = 0;
        } else if (scrollMode == MODE_NONE) {
            sx = 0;
            sy = 0;
        }
        scrollBy(sx, sy);
    }

    private void smoothScrollByMode(final int dx, final int dy) {
        int sx = dx, sy = dy;
        if (scrollMode == MODE_HORIZONTAL) {
            sy = 0;
        } else if (scrollMode == MODE_VERTICAL) {
            sx = 0;
        } else if (scrollMode == MODE_NONE) {
            sx = 0;
            sy = 0;
        }

        smoothScrollBy(sx, sy);


    }

    /**
     * Returns whether any scroll was needed. immediate selects a direct scrollBy over the animated
     * path, and both paths drop the axes that scrollMode does not scroll.
     */
    private boolean scrollToRectVisible(Rect rect, final boolean immediate) {
        final int dx = computeScrollDeltaX(rect);
        final int dy = computeScrollDeltaY(rect);
        boolean scroll = (dx != 0) || (dy != 0);
        if (scroll) {
            if (immediate) {
                scrollByMode(dx, dy);
            } else {
                smoothScrollByMode(dx, dy);
            }
        }
        return scroll;
    }

    /**
     * Both arguments are absolute target offsets, not deltas. The call goes straight to
     * super.scrollTo, so it ignores the snap freeze and edge adjustment, and it does nothing
     * without a child.
     */
    public void scrollToClamped(final int dx, final int dy) {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            final int scrollX = clampScroll(dx,
                    getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth());
            final int scrollY = clampScroll(dy,
                    getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight());
            super.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * The first argument picks the vertical direction (FOCUS_UP or FOCUS_DOWN) and the second the
     * horizontal one (FOCUS_LEFT or FOCUS_RIGHT). Each jumps to the very start or end of the
     * content rather than by a page.
     */
    public boolean arrowScroll(final int extDeltaY, final int extDeltaX) {
        int deltaX = 0, deltaY = 0;

        switch (extDeltaY) {
            case View.FOCUS_UP:
                deltaY = -getScrollY();
                break;
            case View.FOCUS_DOWN:
                final int count = getChildCount();
                if (count > 0) {
                    // For example, with the child's bottom at 2000, a height of 800 and scrollY
                    // 300, the delta is 900, which lands on the last screen.
                    deltaY = (getChildAt(count - 1).getBottom()
                            - getHeight() - getScrollY());
                }
                break;
        }

        switch (extDeltaX) {
            case FOCUS_LEFT:
                deltaX = -getScrollX();
                break;
            case FOCUS_RIGHT:
                final int count = getChildCount();
                if (count > 0) {
                    deltaX = getChildAt(count - 1).getRight() - getWidth() - getScrollX();
                }

                break;
        }

        final boolean result = deltaX != 0 || deltaY != 0;

        if (result) {
            this.smoothScrollIfMoved(deltaX, deltaY);
        }
        return result;
    }

    /**
     * Returns how far to scroll horizontally to bring a rect, in content coordinates, into view. A
     * fading-edge margin is kept on each side unless the rect touches that end of the content.
     */
    protected int computeScrollDeltaX(final Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }

        final int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = (screenLeft + width);

        final int fadingEdge = getHorizontalFadingEdgeLength();
        if (rect.left > 0) {
            screenLeft += fadingEdge;
        }

        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }

        int scrollXDelta = 0;

        // A rect past the right edge scrolls until its right side is visible, or its left side if
        // it is wider than the view, but never beyond the content end. For example, with width
        // 400, scrollX 0, no fading edge and a rect from 350 to 450, the delta is 50.
        if ((rect.right > screenRight) && (rect.left > screenLeft)) {
            if (rect.width() > width) {
                scrollXDelta += (rect.left - screenLeft);
            } else {
                scrollXDelta += (rect.right - screenRight);
            }

            final int right = getChildAt(0).getRight();
            final int distanceToRight = right - screenRight;
            scrollXDelta = Math.min(scrollXDelta, distanceToRight);

        } else if ((rect.left < screenLeft) && (rect.right < screenRight)) {
            if (rect.width() > width) {
                scrollXDelta -= (screenRight - rect.right);
            } else {
                scrollXDelta -= (screenLeft - rect.left);
            }
            // Scrolling back never goes below offset 0.
            scrollXDelta = Math.max(scrollXDelta, -getScrollX());
        }
        return scrollXDelta;
    }

    public void setHorizontalEdgeEnabled(boolean horizontalEdgeEnabled) {
        this.horizontalEdgeEnabled = horizontalEdgeEnabled;
    }

    /**
     * The vertical twin of computeScrollDeltaX. It uses top and bottom, the vertical fading edge
     * and the child's bottom as the limit.
     */
    protected int computeScrollDeltaY(final Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }

        final int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = (screenTop + height);

        final int fadingEdge = getVerticalFadingEdgeLength();

        if (rect.top > 0) {
            screenTop += fadingEdge;
        }

        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        if ((rect.bottom > screenBottom) && (rect.top > screenTop)) {

            if (rect.height() > height) {
                scrollYDelta += (rect.top - screenTop);
            } else {
                scrollYDelta += (rect.bottom - screenBottom);
            }

            final int bottom = getChildAt(0).getBottom();
            final int distanceToBottom = bottom - screenBottom;
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);

        } else if ((rect.top < screenTop) && (rect.bottom < screenBottom)) {
            if (rect.height() > height) {
                scrollYDelta -= (screenBottom - rect.bottom);
            } else {
                scrollYDelta -= (screenTop - rect.top);
            }
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        return scrollYDelta;
    }

    public boolean canScrollHorizontallyBy(View v, int delta) {
        boolean canScroll;
        // False only at an exact end: when moving forward with the right side of the view on the
        // child's width plus padding, or when moving back at offset 0. An overscrolled offset that
        // skips past either end still counts as scrollable.
        if (delta > 0 && getScrollX() + getMeasuredWidth() == getChildAt(0).getMeasuredWidth() + v.getPaddingLeft() + v.getPaddingRight()) {
            canScroll = false;
        } else if (delta < 0 && getScrollX() == 0) {
            canScroll = false;
        } else {
            canScroll = true;
        }
        return canScroll;

    }

    public boolean canScrollVerticallyBy(View v, int delta) {
        boolean canScroll;
        // For example, with a measured height of 800, a child 2000 tall and no padding, a downward
        // delta at scrollY 1200 returns false.
        if (delta > 0 && getScrollY() + getMeasuredHeight() == getChildAt(0).getMeasuredHeight() + v.getPaddingTop() + v.getPaddingBottom()) {
            canScroll = false;
        } else if (delta < 0 && getScrollY() == 0) {
            canScroll = false;
        } else {
            canScroll = true;
        }
        return canScroll;
    }

    /**
     * Walks up the parent chain from the child. The walk stops with false at the first parent that
     * is not a ViewGroup, such as the view root.
     */
    private static boolean isDescendantOf(final View child, final View parent) {
        if (child == parent) {
            return true;
        }
        final ViewParent theParent = child.getParent();
        return (theParent instanceof ViewGroup) && isDescendantOf((View) theParent, parent);
    }

    final boolean isPointInView(final View v, final float x, final float y) {
        // The point is taken in the view's local coordinates, from 0 up to width and height. Every
        // call also writes the bounds and result to the native log.
        boolean flag = x >= 0.0F && x < (float) (v.getRight() - v.getLeft()) && y >= 0.0F && y < (float) (v.getBottom() - v.getTop());
        KonyApplication.rz().logToNative(0, TAG, " The point in view" + v + "" + flag + "top" + v.getTop() + "Bottom" + v.getBottom() + "left" + v.getLeft() + "right" + v.getRight());
        return flag;
    }

    /**
     * Looks at the direct children of the parent's first child that contain the point. Each hit
     * that is not itself a TwoDScrollView is replaced by the first TwoDScrollView nested inside it
     * and searched recursively, so the result is the innermost scroll view found, or the parent
     * itself.
     */
    private View findTouchTarget(View parent, Rect hitRect, int xCoord, int yCoord) {
        View target = null;
        final View content = parent instanceof ViewGroup ? ((ViewGroup) parent).getChildAt(0) : parent;
        final ViewGroup viewToBeSearched = content instanceof ViewGroup ? (ViewGroup) content : null;
        final int childrenCount = viewToBeSearched != null ? viewToBeSearched.getChildCount() : 0;
        final boolean customOrder = isChildrenDrawingOrderEnabled();
        // Walks from the highest index down, but each hit overwrites the target, so among
        // overlapping hits the lowest-index one is used.
        for (int i = childrenCount - 1; i >= 0; i--) {
            final int childIndex = customOrder ? getChildDrawingOrder(childrenCount, i) : i;
            View child = viewToBeSearched.getChildAt(childIndex);
            Rect childRect = new Rect();
            child.getHitRect(childRect);
            if (childRect.contains(xCoord, yCoord)) {
                if (!(child instanceof TwoDScrollView)) {
                    child = findNestedScrollView(child);
                    if (child == null) {
                        continue;
                    }
                }
                target = findTouchTarget(child, hitRect, xCoord, yCoord);
            }
        }
        if (target != null) {
            return target;
        }
        return parent;
    }

    private View findNestedScrollView(View parent) {
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup vg = (ViewGroup) parent;
        final int childrenCount = vg.getChildCount();
        final boolean customOrder = isChildrenDrawingOrderEnabled();
        View found = null;
        // Depth-first search from the last child. It returns the first TwoDScrollView met and
        // never checks the view passed in.
        for (int i = childrenCount - 1; i >= 0 && found == null; i--) {
            final int childIndex = customOrder ? getChildDrawingOrder(childrenCount, i) : i;
            View child = vg.getChildAt(childIndex);
            if (child instanceof TwoDScrollView) {
                return child;
            } else if (child instanceof ViewGroup) {
                found = findNestedScrollView(child);
            }
        }
        return found;
    }


    public final void smoothScrollBy(final int dx, final int dy) {

        // Uses the same timing rule as smoothScrollByImmediate, but the first animation frame is
        // posted after FRAME_DELAY_MS instead of redrawing at once.
        final long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
        if (duration > SMOOTH_SCROLL_THRESHOLD_MS) {
            int calcDuration = (int) Math.min(duration,
                    MAX_SCROLL_DURATION_MS);
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy,
                    calcDuration);
            postInvalidateDelayed(FRAME_DELAY_MS);
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }

        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Converts an absolute target to a delta. It does nothing when already there, and otherwise
     * sets scrollRequested before animating.
     */
    public final void smoothScrollTo(int x, int y) {
        int dx = x - getScrollX();
        int dy = y - getScrollY();
        if (dx == 0 && dy == 0) {
            return;
        }
        scrollRequested = true;
        smoothScrollBy(dx, dy);
    }

    private void smoothScrollIfMoved(final int dx, final int dy) {
        if (dx != 0 || dy != 0) {
            smoothScrollBy(dx, dy);
        }
    }

    /**
     * Bounds the fling between 0 and child size minus the padded view size on each axis.
     * computeScroll clamps each frame as well.
     */
    public void fling(int velocityX, int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int bottom = getChildAt(0).getHeight();
            int width = getWidth() - getPaddingRight() - getPaddingLeft();
            int right = getChildAt(0).getWidth();
            scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, right - width, 0, bottom - height);
            invalidate();
        }
    }

    /**
     * Zeroes the velocity on each axis that scrollMode does not scroll, so a diagonal swipe on a
     * single-axis view flings along that axis only.
     */
    private void flingConstrained(int xVelocity, int yVelocity) {
        if (scrollMode == SCROLL_VERTICAL) {
            xVelocity = 0;
        } else if (scrollMode == MODE_HORIZONTAL) {
            yVelocity = 0;
        } else if (scrollMode == MODE_NONE) {
            xVelocity = 0;
            yVelocity = 0;
        }
        fling(xVelocity, yVelocity);
    }

    /**
     * Despite its name, returns true when the child plus vertical padding is at least as tall as
     * the view, and false when there is no child. The y and scrollDelta arguments are not read.
     */
    private boolean isVerticalContentFits(View v, int y, int scrollDelta) {
        ViewGroup vg = (ViewGroup) v;
        View child = vg.getChildAt(0);
        boolean contentFits = false;
        if (child != null) {
            boolean fitsEntireHeight = (v.getHeight()) <= (child.getHeight() + v.getPaddingTop() + v.getPaddingBottom());
            if (fitsEntireHeight) {
                contentFits = true;
            }
        }
        return contentFits;
    }

    /**
     * Horizontal twin: true when the child plus horizontal padding is at least as wide as the
     * view.
     */
    private boolean isHorizontalContentFits(View v, int x, int scrollDelta) {
        ViewGroup vg = (ViewGroup) v;
        View child = vg.getChildAt(0);
        boolean contentFits = false;
        if (child != null) {
            boolean fitsEntireWidth = (v.getWidth()) <= (child.getWidth() + v.getPaddingLeft() + v.getPaddingRight());
            if (fitsEntireWidth) {
                contentFits = true;
            }
        }
        return contentFits;
    }

    /**
     * True when the child plus padding is larger than this view on either axis. It returns false
     * without a child.
     */
    private boolean isContentLarger(View v) {
        ViewGroup vg = (ViewGroup) v;
        View child = vg.getChildAt(0);
        boolean contentFits = false;
        if (child != null) {
            boolean fitsEntireHeight = (
                    this.getHeight() < (child.getHeight() + this.getPaddingTop() + this.getPaddingBottom())
                            || this.getWidth() < (child.getWidth() + this.getPaddingLeft() + this.getPaddingRight()));
            if (fitsEntireHeight) {
                contentFits = true;
            }
        }
        return contentFits;
    }

    /**
     * Scroll offsets at the down, reset at an edge during a move. A difference from the current
     * offset tells the edge logic that the gesture actually moved the view.
     */
    private int prevScrollX;
    private int prevScrollY;
    /**
     * Offsets at the down, kept only for both-axis paging. They are the targets when a release
     * moves less than 30 % on an axis.
     */
    private int downScrollX;
    private int downScrollY;
    /**
     * The axis the current gesture committed to once past the slop. Both are cleared at each down.
     */
    private boolean isVerticalDrag;
    private boolean isHorizontalDrag;
    private boolean overscrollEnabled = false;

    public void setParentScrollEnabled(boolean parentScrollEnabled) {
        this.parentScrollEnabled = parentScrollEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setOverscrollEnabled(boolean overScrollEnable) {
        this.overscrollEnabled = overScrollEnable;
    }

    /**
     * Only hides the scroll bars of axes that the new mode does not scroll. MODE_NONE also removes
     * the fading edges. It never re-enables a scroll bar.
     */
    public void setScrollMode(final int mode) {
        this.scrollMode = mode;
        if (mode == MODE_VERTICAL) {
            setHorizontalScrollBarEnabled(false);
        } else if (mode == MODE_HORIZONTAL) {
            setVerticalScrollBarEnabled(false);
        } else if (mode == MODE_NONE) {
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            setFadingEdgeLength(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastDownEvent = ev;
            // The hit test uses content coordinates, so the touch point is shifted by the current
            // scroll offset before searching for a nested scroll view.
            int targetedViewCoord_X = (int) ev.getX() + getScrollX();
            int targetedViewCoord_Y = (int) ev.getY() + getScrollY();
            Rect rect = new Rect();
            this.getHitRect(rect);
            this.touchTarget = findTouchTarget(this, rect, targetedViewCoord_X, targetedViewCoord_Y);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastDownEvent = null;
        }
        // Takeover logic runs only at the first move after a down that no child or handler
        // consumed. lastDownEvent is cleared there, so later moves skip it.
        if (action == MotionEvent.ACTION_MOVE) {
            boolean consumed = super.dispatchTouchEvent(ev);
            if (consumed) {
                return consumed;
            } else if (lastDownEvent == null) {
                return consumed;
            } else {
                lastDownEvent = null;
                // With parent scrolling off, the move is handed straight to the parent's dispatch,
                // which allows the parent to intercept.
                if (!parentScrollEnabled) {
                    // Hand the event to the parent as it is
                    ev.setAction(MotionEvent.ACTION_MOVE);
                    if (this.getParent() != null) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return ((View) this.getParent()).dispatchTouchEvent(ev);
                } else if (touchTarget != null && touchTarget != this) {
                    KonyApplication.rz().logToNative(0, TAG, "Sending to parent 2d as this is not able to handle");
                    touchTarget = null;
                    if (this.getParent() != null) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dispatchTouchEvent(ev);
                } else {
                    int deltaX = (int) (lastTouchX - ev.getX());
                    int deltaY = (int) (lastTouchY - ev.getY());
                    // Returns false unless this view can scroll in the dominant direction for its
                    // mode, or on either axis in MODE_BOTH. If it can, it reclaims the gesture and
                    // the move is dispatched again below.
                    if ((Math.abs(deltaY) <= Math.abs(deltaX) || scrollMode != MODE_VERTICAL || !canScrollVerticallyBy(this, deltaY))
                            && (Math.abs(deltaX) <= Math.abs(deltaY) || scrollMode != MODE_HORIZONTAL || !canScrollHorizontallyBy(this, deltaX))
                            && (scrollMode != MODE_BOTH || !canScrollVerticallyBy(this, deltaY) && !canScrollHorizontallyBy(this, deltaX))) {
                        return consumed;
                    }
                    if (this.getParent() != null) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set by snapToBounds and cleared by computeScroll once the Scroller is idle. In between, the
     * scrollTo override ignores requests.
     */
    private boolean isSnapping = false;
    /**
     * Master switch that, together with the per-axis edge flags, lets a drag overscroll past the
     * content ends.
     */
    private boolean edgeScrollEnabled = true;
    /**
     * Set at each down by findTouchTarget. At the first unconsumed move, a value other than this
     * view selects the re-dispatch path.
     */
    private View touchTarget = null;

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // The framework handles an action first. Only the two scroll actions are handled here, and
        // only for single-axis modes.
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (scrollMode == MODE_VERTICAL) {
                    // Scrolls back by one padded viewport, not below 0. For example, with a
                    // viewport of 600 at scrollY 1000 the target is 400. It returns false when
                    // already at the start.
                    int viewportHeight = getHeight() - getPaddingBottom() - getPaddingTop();
                    int targetScrollY = Math.max(getScrollY() - viewportHeight, 0);
                    if (targetScrollY != getScrollY()) {
                        smoothScrollTo(0, targetScrollY);
                        return true;
                    }
                } else if (scrollMode == MODE_HORIZONTAL) {
                    int viewportWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    int targetScrollX = Math.max(0, getScrollX() - viewportWidth);
                    if (targetScrollX != getScrollX()) {
                        smoothScrollTo(targetScrollX, 0);
                        return true;
                    }
                }
            }
            return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                if (scrollMode == MODE_VERTICAL) {
                    int viewportHeight = getHeight() - getPaddingBottom() - getPaddingTop();
                    // Scrolls forward by one viewport, capped at the vertical scroll range, so no
                    // action is reported once the end is reached.
                    int targetScrollY = Math.min(getScrollY() + viewportHeight, getVerticalScrollRange());
                    if (targetScrollY != getScrollY()) {
                        smoothScrollTo(0, targetScrollY);
                        return true;
                    }
                } else if (scrollMode == MODE_HORIZONTAL) {
                    int viewportWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    int targetScrollX = Math.min(getScrollX() + viewportWidth, getHorizontalScrollRange());
                    if (targetScrollX != getScrollX()) {
                        smoothScrollTo(targetScrollX, 0);
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        if (!isEnabled()) {
            return;
        }
        // Reports the framework scroll view class for the active axis, so accessibility services
        // treat the view as that class. Scroll actions are offered only where movement is
        // possible.
        if (scrollMode == MODE_VERTICAL) {
            info.setClassName(ScrollView.class.getName());
            final int scrollRange = getVerticalScrollRange();
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (getScrollY() > 0) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                if (getScrollY() < scrollRange) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }

            }
        } else if (scrollMode == MODE_HORIZONTAL) {
            final int scrollRange = getHorizontalScrollRange();
            info.setClassName(HorizontalScrollView.class.getName());
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (isEnabled() && getScrollX() > 0) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                if (isEnabled() && getScrollX() < scrollRange) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        // Fills the scroll event for single-axis modes. The maximum on the unused axis is reported
        // as its current offset.
        if (scrollMode == MODE_VERTICAL) {
            event.setClassName(ScrollView.class.getName());
            final boolean scrollable = getVerticalScrollRange() > 0;
            event.setScrollable(scrollable);
            event.setScrollX(getScrollX());
            event.setScrollY(getScrollY());
            event.setMaxScrollX(getScrollX());
            event.setMaxScrollY(getVerticalScrollRange());
        } else if (scrollMode == MODE_HORIZONTAL) {
            event.setClassName(HorizontalScrollView.class.getName());
            final boolean scrollable = getHorizontalScrollRange() > 0;
            event.setScrollable(scrollable);
            event.setScrollX(getScrollX());
            event.setScrollY(getScrollY());
            event.setMaxScrollX(getHorizontalScrollRange());
            event.setMaxScrollY(getScrollY());
        }
    }

    @Override
    public void requestChildFocus(android.view.View child, android.view.View focused) {
        // Scrolls to the newly focused view at once if layout is current. Otherwise it waits for
        // onLayout, because positions may change first.
        if (!layoutRequested) {
            scrollToChild(focused);
        } else {
            pendingFocusChild = focused;
        }
        super.requestChildFocus(child, focused);
    }

    @Override
    public void requestLayout() {
        // Marks the layout as pending so that focus scrolling is deferred until onLayout.
        layoutRequested = true;
        super.requestLayout();
    }

    public void scrollToChild(final View view) {
        Rect tempRect = new Rect();
        // The drawing rect is converted into this view's coordinates. The computed deltas are
        // applied with scrollBy, which passes through the clamping scrollTo, without animation.
        view.getDrawingRect(tempRect);
        int deltaX = 0;
        int deltaY = 0;
        offsetDescendantRectToMyCoords(view, tempRect);
        // MODE_NONE is treated like horizontal here, so focus can still move the content sideways.
        if (scrollMode == MODE_HORIZONTAL || scrollMode == MODE_NONE) {
            deltaX = computeScrollDeltaX(tempRect);
            if (deltaX != 0) {
                scrollBy(deltaX, 0);
            }
        } else if (scrollMode == MODE_VERTICAL) {
            deltaY = computeScrollDeltaY(tempRect);
            if (deltaY != 0) {
                scrollBy(0, deltaY);
            }
        } else {
            deltaX = computeScrollDeltaX(tempRect);
            deltaY = computeScrollDeltaY(tempRect);
            if (deltaX != 0 || deltaY != 0) {
                scrollBy(deltaX, deltaY);
            }
        }

    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {

        // Moves the rect from the child's scrolled coordinates into this view's content
        // coordinates. The caller's rect is changed in place.
        rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        return scrollToRectVisible(rectangle, immediate);
    }

    public void setEdgeScrollEnabled(boolean edgeScrollEnabled) {
        this.edgeScrollEnabled = edgeScrollEnabled;
    }

    public void setVerticalEdgeEnabled(boolean verticalEdgeEnabled) {
        this.verticalEdgeEnabled = verticalEdgeEnabled;
    }

    public void setHorizontalEdgeMode(int horizontalEdgeMode) {
        this.horizontalEdgeMode = horizontalEdgeMode;
    }

    public void setVerticalEdgeMode(int verticalEdgeMode) {
        this.verticalEdgeMode = verticalEdgeMode;
    }

    public void setTouchInterceptable(boolean isInterceptable) {
        this.touchInterceptable = isInterceptable;
    }

    private void snapToBounds() {
        // Clears the adjustment flag first, so the scrollTo calls below clamp normally again.
        needsScrollAdjust = false;
        if (getScrollX() < 0) {
            // The axis not being corrected is taken from the Scroller's last position, not from
            // the view's current offset.
            scrollTo(0, scroller.getCurrY());
        } else if (getScrollX() > 0) {
            // The limit is the full content width including padding. scrollTo then clamps it to
            // the real maximum. For example, with a 500 px view overscrolled to 760 over a 1200 px
            // child, 760 + 500 is more than 1200, so scrollTo(1200) lands on 700.
            final int maxScrollX = getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            if ((getScrollX() + getMeasuredWidth()) > maxScrollX) {
                scrollTo(maxScrollX, scroller.getCurrY());
            }
        }
        if (getScrollY() < 0) {
            scrollTo(scroller.getCurrX(), 0);
        } else if (getScrollY() > 0) {
            final int maxScrollY = getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if ((getScrollY() + getMeasuredHeight()) > maxScrollY) {
                scrollTo(scroller.getCurrX(), maxScrollY);
            }
        }
        // Freezes scrollTo from now on when either edge mode is not the default, until
        // computeScroll finds the Scroller idle.
        isSnapping = true;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so any Throwable, checked or not, escapes as it is. The
        // RuntimeException return type lets callers write throw rethrow(t) so that the branch
        // visibly ends.
        throw (T) thrown;
    }
}
