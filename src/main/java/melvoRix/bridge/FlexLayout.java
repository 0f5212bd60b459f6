/*
 * Places child views at frames worked out by a flex algorithm. In native mode it also wraps itself
 * in a FlexScrollView, and optionally a PullPushView, so the content can scroll. onMeasure sizes
 * the layout from the unit-encoded values in its FlexLayoutParams, indexes children by draw order,
 * runs the algorithm chosen by layoutMode and, in native mode, measures the scrollable content.
 * onLayout then puts each child at the frame kept in its params' insets. Scroll-view settings are
 * stored in fields and replayed when getParentContainer first builds the scroll view, so they may
 * be set before or after it exists.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

public class FlexLayout extends ViewGroup implements ContainerView, LayoutHost, SheetResultCallback, TimeRange, Checkable, FlexWidget3 {

    public static final int FLEX_END = 3;
    public static final int FLEX_START = 0;
    public static final int MODE_ROW = 1;
    public static final int MODE_COLUMN = 1;
    public static final int ALIGN_END = 3;
    /**
     * Id given to the FlexScrollView that getParentContainer creates.
     */
    private static final int VIEW_ID = 333;
    public static final int ALIGN_CENTER = 3;
    public static final int ALIGN_STRETCH = 4;
    public static final int SCROLL_NONE = 1;
    public static final String FLEX_CONTAINER_NAME = "KonyFlexLayout";
    public static final int SCROLL_X = 1;
    public static final int SCROLL_Y = 2;
    public static final int WRAP_NONE = 0;
    public static final int WRAP_SINGLE = 0;
    public static final int WRAP_REVERSE = 4;
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUSY = 3;
    public static final int STATE_DONE = 2;
    public static final int STATE_PENDING = 2;
    public static final int SCROLL_MODE_TWO = 2;
    public static final int SCROLL_MODE_ONE = 1;
    public static final int SCROLL_MODE_THREE = 2;
    /**
     * A negated attribute matches a view lacking that state, so this set matches a disabled view;
     * applyBackground maps it to the normal drawable.
     */
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    protected Drawable focusedDrawable;
    private StateCallbacks behaviorListener;
    public boolean childrenChanged;
    boolean measureLocked;
    /**
     * Unit-encoded y of the last animateTo call, kept unresolved; scrollXRaw holds the matching x.
     */
    private long scrollYRaw;
    private RippleDrawableBuilder backgroundProvider;
    private int scrollPosition;
    private boolean scrollRequested;
    /**
     * Which request last asked for a scroll: 1 scrollToStart, 2 scrollToEnd, 3
     * scrollToFocusedView, 4 animateTo. scrollToView and the smooth-scroll paths set it back to 0.
     */
    private int scrollSource;
    /**
     * Position argument of the last scrollToStart or scrollToEnd, kept so it can be read again
     * through scrollAmountOf.
     */
    private int scrollAmount;
    protected Drawable normalDrawable;
    private long scrollXRaw;
    private View focusedView;
    /**
     * Size values of this layout. Its insets object doubles as the frame: paddingLeft and
     * paddingTop are x and y, marginRight is the width and marginBottom the height, the same way
     * onLayout reads child frames.
     */
    protected FlexLayoutParams flexParams;
    TouchListener touchHandler;
    private float defaultWeight;
    private TaskCallback layoutListener;
    /**
     * Margins last passed to setMarginValues; setMinHeight subtracts their vertical part from a
     * requested minimum height.
     */
    private int[] paddingValues;
    protected boolean fitContentHeight;
    StateStore stateStore;
    private float lastScale;
    private String contentDescription;
    private Handler postHandler;
    private boolean scrollToFocus;
    private StateListDrawable stateDrawable;
    private StatusCallback lifecycleListener;
    ScrollEventListener scrollCallback;
    ScrollCallback layoutHelper;
    private ColorStateList tintList;
    protected boolean fillWidth;
    protected SkinStyle backgroundStyle = null;
    protected SkinStyle focusStyle = null;
    /**
     * Child indexes grouped by their order value; buildChildOrderIndex fills it and
     * getChildDrawingOrder reads it to pick the drawing sequence.
     */
    public SparseArray<SparseIntArray> childOrderIndex = new SparseArray<>();
    /**
     * Detectors keyed first by gesture type, then by a rising sequence number given out by
     * addGestureDetector; scaleDetectors below has the same two-level shape.
     */
    SparseArray<SparseArray<GestureDetector>> gestureDetectors = new SparseArray<>();
    SparseArray<SparseArray<ScaleGestureDetector>> scaleDetectors = new SparseArray<>();
    protected Rect paddingRect = null;
    protected int layoutMode = 1;
    boolean backgroundApplied = false;
    boolean nativeMode = false;
    private boolean scrollingEnabled = true;
    private boolean clipEnabled = true;
    private boolean overScrollEnabled = true;
    private boolean verticalFading = true;
    private int overScrollMode = 1;
    private int scrollMode = 1;
    long scaleUnit = SizeUnits.defaultUnit;
    private boolean clipChildren = true;
    private boolean contentDescriptionFlag = false;
    /**
     * In non-native mode under a FlexLayout parent, false makes measurement reuse the size the
     * parent's measureChild stored; forceLayout sets it back to true.
     */
    boolean needsMeasure = true;
    boolean customLayoutEnabled = false;
    public RippleEffect shadowHelper = null;
    public boolean accessibilityFocusable = false;
    private PullPushView popupContainer = null;
    public boolean hasContainerLayout = false;
    private String leftText = null;
    private String rightText = null;
    private String topText = null;
    private String bottomText = null;
    private SkinStyle activeStyle = null;
    private SkinStyle inactiveStyle = null;
    private boolean useCustomPadding = false;
    private Rect computedPadding = null;
    public boolean accessibilityMode = false;
    boolean wrapContent = false;
    /**
     * Set by setFlexDirection: 0 or 1 under layoutMode 3, 2 or 3 under layoutMode 2 and 4. Values
     * 1 and 3 mark reversed order.
     */
    int layoutDirection = 0;
    private FlexScrollView scrollView = null;
    /**
     * Scroll axis passed to the scroll view. Values 1 to 4 pick separate branches in the scroll
     * and content-measure code, and 4 is forced while scrolling is disabled.
     */
    private int flexMode = 1;
    /**
     * flexMode held aside while scrolling is disabled and put back when it is enabled again.
     */
    private int savedFlexMode = 1;
    private boolean horizontalScrollEnabled = true;
    private boolean verticalScrollEnabled = true;
    private boolean selectionEnabled = false;
    private boolean horizontalFading = true;
    private int fadingEdgeLength = SkinStyle.dpToPx(12);
    private boolean fadingEdgeLengthSet = false;
    /**
     * While true, scroll requests are posted to the scroll view and run as animated scrolls
     * instead of immediate jumps.
     */
    private boolean postLayoutPending = false;
    /**
     * Visibility given to setVisibilityValue, copied onto the scroll view when getParentContainer
     * creates it.
     */
    private int visibility = 0;
    private boolean firstLayout = true;
    InputMethodManager inputMethodManager = null;
    /**
     * Reference length for resolving the height when this layout is not under a FlexLayout; -1
     * means none was set.
     */
    int fixedSize = -1;
    boolean verticalOverflow = false;
    boolean contentOverflowHorizontally = false;
    private boolean compactMode = false;
    private boolean alternateMeasure = false;
    private boolean nestedScroll = false;
    private boolean wrapWidth = false;
    private boolean verticalLayout = false;
    private boolean horizontalLayout = false;
    ViewGroup contentRoot = null;
    boolean pendingLayoutFlag = false;
    int savedWidth = 0;
    int savedHeight = 0;
    /**
     * Registered by this layout's helper; release removes it from the content root's observer.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new LayoutListener(this);
    int pendingHeight = 0;
    Vector<TouchListener> touchListeners = null;
    public boolean zoomable = false;
    LinearLayout.LayoutParams childLayoutParams;
    /**
     * Layer type the view had at construction; setLayerTypeFlex falls back to it for any type
     * other than 1 or 2.
     */
    private int defaultLayerType;
    /**
     * dispatchDraw resets this from 1 to 0 and, when an overlay exists, marks the overlay content
     * as not yet drawn.
     */
    public int drawPass;

    public FlexLayout(Context context) {
        super(context);
        try {
            // Adds the pre-draw listener at once, and child drawing order is enabled so
            // getChildDrawingOrder is consulted on every draw.
            registerPreDrawListener();
            setChildrenDrawingOrderEnabled(true);
            // Wrap-content params used for the scroll view in native mode; setWeight and
            // setMarginValues edit this object instead of this view's own params.
            childLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            defaultLayerType = getLayerType();
            // Cached so getObscuredHeight can measure the content area and release can remove the
            // global layout listener from it.
            contentRoot = (ViewGroup) KonyMain.getActContext().getWindow().getDecorView().findViewById(android.R.id.content);
            KonyMain activity = KonyMain.getActContext();
            // Builds an argument string, a class name and a method name at run time, then invokes
            // that method reflectively on the activity. The result is kept as inputMethodManager,
            // which release later drops.
            String argument = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1828),
                    (short) (SeedGenerator.getSeedInt() ^ 0x201e));
            Class<?> targetClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x6b4a)));
            Class<?>[] paramTypes = new Class<?>[1];
            short key = (short) (LazyKeyHolder.getKey() ^ 0x625d);
            int[] chars = new int[16];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + length));
                length++;
            }
            paramTypes[0] = Class.forName(new String(chars, 0, length));
            Object[] args = {argument};
            Method method = targetClass.getMethod(LibraryLocator.decodeSequence("", (short) (SeedGenerator.getSeedInt() ^ 0x43d1)), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(activity, args);
            } catch (InvocationTargetException e) {
                // Rethrows what the invoked method threw instead of the reflection wrapper, so
                // callers see the real cause.
                throw e.getCause();
            }
            inputMethodManager = (InputMethodManager) result;
            drawPass = 0;
            // When both KonyMain.zo and KonyMain.wo are at least 17, forces left-to-right
            // direction regardless of locale.
            if (KonyMain.zo >= 17 && KonyMain.wo >= 17) {
                setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves the constructor unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static accessors like this give other classes in the package direct access to private state;
     * each only reads or writes the one field.
     */
    static boolean firstLayoutOf(FlexLayout layout) {
        return layout.firstLayout;
    }

    static long scaleUnitOf(FlexLayout layout) {
        return layout.scaleUnit;
    }

    static ScrollCallback layoutHelperOf(FlexLayout layout) {
        return layout.layoutHelper;
    }

    static ScrollEventListener getEventListener(FlexLayout layout) {
        return layout.scrollCallback;
    }

    static StatusCallback lifecycleListenerOf(FlexLayout layout) {
        return layout.lifecycleListener;
    }

    static void setPostLayoutPending(FlexLayout layout, boolean pending) {
        layout.postLayoutPending = pending;
    }

    /**
     * Scrolls to the end of the content along the current flex mode.
     */
    private void applyChildScroll(TwoDScrollView scroller, int position) {
        // Needs a scroller with at least one child, because the target starts as that child's
        // measured size: the far edge of the content.
        if (scroller != null && scroller.getChildCount() != 0 && scrollView != null) {
            int targetX = scroller.getChildAt(0).getMeasuredWidth();
            int targetY = scroller.getChildAt(0).getMeasuredHeight();
            // Right and bottom edges of the visible window in content coordinates. When they
            // already equal the content size the branch returns without scrolling. For example,
            // content width 1200, scroller width 400 and scrollX 800 give 1200, so nothing moves.
            int visibleRight = scroller.getScrollX() + scroller.getMeasuredWidth();
            int visibleBottom = scroller.getScrollY() + scroller.getMeasuredHeight();
            int mode = this.flexMode;
            // Modes 1 and 4 scroll to the right edge at y 0. Mode 2 scrolls to the bottom at x 0.
            // Mode 3 picks its axis from position. Any other mode goes back to the origin.
            if (mode != 1 && mode != 4) {
                if (mode == 2) {
                    if (visibleBottom == targetY) {
                        return;
                    }
                    targetX = 0;
                } else if (mode == 3) {
                    // Position 1 moves only horizontally and keeps the current y. Position 2 moves
                    // only vertically and keeps the current x. Position 3 moves to the
                    // bottom-right corner. Any other value returns to the origin.
                    if (position == 1) {
                        if (visibleRight == targetX) {
                            return;
                        }
                        targetY = scroller.getScrollY();
                    } else if (position == 2) {
                        if (visibleBottom == targetY) {
                            return;
                        }
                        targetX = scroller.getScrollX();
                    } else if (position == 3) {
                        if (visibleRight == targetX && visibleBottom == targetY) {
                            return;
                        }
                    } else {
                        targetX = 0;
                        targetY = 0;
                    }
                } else {
                    targetX = 0;
                    targetY = 0;
                }
            } else {
                if (visibleRight == targetX) {
                    return;
                }
                targetY = 0;
            }
            // While a post-layout pass is pending the scroll is animated and scrollSource cleared;
            // otherwise it jumps at once and scrollSource keeps the request's value.
            if (postLayoutPending) {
                scroller.smoothScrollTo(targetX, targetY);
                scrollSource = 0;
            } else {
                scroller.scrollTo(targetX, targetY);
            }
        }
    }

    static void setScrollSource(FlexLayout layout, int source) {
        layout.scrollSource = source;
    }

    /**
     * Scrolls back to the start of the content along the current flex mode.
     */
    private void applyVerticalScroll(TwoDScrollView scroller, int position) {
        if (scroller != null && scrollView != null) {
            int scrollY;
            int scrollX;
            // Only flexMode 3 keeps one axis: position 1 returns x to 0 and keeps y, and position
            // 2 returns y to 0 and keeps x. Every other case goes to the origin.
            if (flexMode == 3) {
                if (position == 1) {
                    scrollY = scroller.getScrollY();
                    scrollX = 0;
                } else {
                    if (position == 2) {
                        scrollX = scroller.getScrollX();
                    } else {
                        scrollX = 0;
                    }
                    scrollY = 0;
                }
            } else {
                scrollX = 0;
                scrollY = 0;
            }
            // Same animated-or-immediate choice as applyChildScroll, including clearing
            // scrollSource only on the animated path.
            if (postLayoutPending) {
                scroller.smoothScrollTo(scrollX, scrollY);
                scrollSource = 0;
            } else {
                scroller.scrollTo(scrollX, scrollY);
            }
        }
    }

    static SparseArray scaleDetectorsOf(FlexLayout layout) {
        return layout.scaleDetectors;
    }

    static FlexScrollView scrollViewOf(FlexLayout layout) {
        return layout.scrollView;
    }

    private void updateClipping(boolean clip) {
        // In native mode clipping on this view is only ever turned off here, never back on; the
        // scroll view parent gets the flag either way.
        if (nativeMode) {
            if (!clip) {
                setClipChildren(clip);
                setClipToPadding(clip);
            }
            ViewParent parent = getParent();
            if (parent instanceof FlexScrollView) {
                ((FlexScrollView) parent).applyClipping(clip);
            }
        } else {
            // Outside native mode the parent is asked first; setParentClip may refuse to re-enable
            // its clipping.
            setParentClip(getParent(), clip);
            setClipChildren(clip);
            setClipToPadding(clip);
        }
    }

    /**
     * Sets the measured size from the unit-encoded width and height values. Under a FlexLayout
     * parent this is either a cached size or a resolve against the spec; otherwise it applies
     * several size rules and records the result as this layout's own frame.
     */
    private void measureFlexLayout(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            View parent = (ViewGroup) getParent();
            // Skips resolving when nothing changed and reuses the width and height that the
            // parent's measureChild stored in flexParams.
            if (!needsMeasure && parent instanceof FlexLayout) {
                setMeasuredDimension(flexParams.width, flexParams.height);
                if (KonyMain.zo >= 11) {
                    ViewUtils.applyPivot(this, flexParams.pivotX, flexParams.pivotY);
                }
                return;
            }
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            if (parent instanceof FlexLayout) {
                // Only non-exact specs are resolved; an exact spec already carries the parent's
                // chosen size.
                if (widthMode != View.MeasureSpec.EXACTLY) {
                    width = (int) SizeUnits.resolveSize(flexParams.widthValue, scaleUnit, width);
                }
                if (heightMode != View.MeasureSpec.EXACTLY) {
                    height = (int) SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, height);
                }
            } else {
                // 9221120237041090560L is the bit pattern of Double.NaN and marks an unset size
                int resolvedWidth = (int) SizeUnits.resolveSize(flexParams.widthValue == 9221120237041090560L ? getStartTime() : flexParams.widthValue, scaleUnit, width);
                int resolvedHeight;
                if (flexParams.heightValue == 9221120237041090560L) {
                    // An unset height falls back to the default container height and, like the
                    // fallback width, is resolved against the spec width.
                    resolvedHeight = (int) SizeUnits.resolveSize(getEndTime(), scaleUnit, width);
                    // With wrapWidth and any of these flags, an interim measured size is set
                    // first, so the algorithm's computeHeight can read this layout's width while
                    // deriving a content height.
                    if (wrapWidth && (this.wrapContent || compactMode || verticalLayout || horizontalLayout || nestedScroll)) {
                        setMeasuredDimension(resolvedWidth, resolvedHeight);
                        resolvedHeight = FlexAlgorithm.createAlgorithm(layoutMode).computeHeight(this, resolvedHeight);
                    }
                } else if (fixedSize != -1) {
                    resolvedHeight = (int) SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, fixedSize);
                } else if (compactMode) {
                    if (flexParams.heightValue != 9221120237041090560L) {
                        long unit = SizeUnits.unitBits(flexParams.heightValue);
                        long resolved;
                        // Resolves against fixedSize unless the unit bits equal 536870912L, or are
                        // zero while scaleUnit equals it. Those cases use one of the two branches
                        // below.
                        if (unit != 536870912L && (unit != 0L || scaleUnit != 536870912L)) {
                            resolved = SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, fixedSize);
                        } else if (alternateMeasure) {
                            long heightValue = flexParams.heightValue;
                            Context appContext = KonyMain.getAppContext();
                            short key = (short) (LazyKeyHolder.getKey() ^ 0x7d55);
                            int[] chars = new int[23];
                            StringCursor reader = new StringCursor("");
                            int length = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                int index = mapper.getIndexOf(codePoint);
                                chars[length] = mapper.getValueAt((KeyTable.values[length % KeyTable.values.length] ^ key + key + length) + index);
                                length++;
                            }
                            Class<?> targetClass = Class.forName(new String(chars, 0, length));
                            Class<?>[] paramTypes = new Class<?>[0];
                            Object[] args = new Object[0];
                            short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x6371);
                            short nameStep = (short) (SeedGenerator.getSeedInt() ^ 0x4924);
                            int[] nameChars = new int[12];
                            StringCursor nameReader = new StringCursor("");
                            int nameLength = 0;
                            while (nameReader.hasNext()) {
                                int codePoint = nameReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameLength * nameStep ^ nameKey));
                                nameLength++;
                            }
                            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
                            Object result;
                            try {
                                method.setAccessible(true);
                                result = method.invoke(appContext, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            resolved = SizeUnits.resolveSize(heightValue, unit, ((Resources) result).getDisplayMetrics().heightPixels);
                        } else {
                            // Otherwise resolves a cached value, read under a key built at run
                            // time, against a reference of 0.
                            resolved = SizeUnits.resolveSize(ResourceReader.getCachedLong(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff81aa))), scaleUnit, 0);
                        }
                        resolvedHeight = (int) resolved;
                    } else {
                        resolvedHeight = 0;
                    }
                } else {
                    // Height normally resolves against the width; with vertical or horizontal
                    // layout it resolves against the spec height instead.
                    resolvedHeight = (int) (!verticalLayout && !horizontalLayout
                            ? SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, width)
                            : SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, height));
                }
                if (parent instanceof BoxLayout) {
                    BoxLayout box = (BoxLayout) parent;
                    int reference;
                    long resolved;
                    // In strict mode the reference is the width share for one unit of weight. For
                    // example, width 600 and weight 2 give 300, and both sizes resolve against it.
                    // Otherwise the parent's measured width is the reference.
                    if (box.isAdhereStrict()) {
                        reference = (int) (width / ((LinearLayout.LayoutParams) getLayoutParams()).weight);
                        if (flexParams.widthValue != 9221120237041090560L) {
                            resolvedWidth = (int) SizeUnits.resolveSize(flexParams.widthValue, scaleUnit, reference);
                        }
                        if (flexParams.heightValue != 9221120237041090560L) {
                            resolved = SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, reference);
                            resolvedHeight = (int) resolved;
                        }
                    } else {
                        reference = parent.getMeasuredWidth();
                        resolvedWidth = (int) SizeUnits.resolveSize(flexParams.widthValue == 9221120237041090560L ? getStartTime() : flexParams.widthValue, scaleUnit, reference);
                        if (flexParams.heightValue == 9221120237041090560L) {
                            resolved = SizeUnits.resolveSize(getEndTime(), scaleUnit, reference);
                        } else {
                            resolved = SizeUnits.resolveSize(flexParams.heightValue, scaleUnit, reference);
                        }
                        resolvedHeight = (int) resolved;
                    }
                    // The resolved width replaces the spec width unless fillWidth is set or the
                    // box's orientation is 1.
                    if (!fillWidth && box.getOrientation() != 1) {
                        width = resolvedWidth;
                    }
                    // The spec height is kept only when fitContentHeight is on and the height spec
                    // is exact; otherwise the resolved height wins.
                    if (!fitContentHeight || heightMode != View.MeasureSpec.EXACTLY) {
                        resolvedWidth = width;
                        height = resolvedHeight;
                        width = resolvedWidth;
                    }
                } else if (fixedSize == -1 && !compactMode && heightMode == View.MeasureSpec.EXACTLY) {
                    width = resolvedWidth;
                } else {
                    height = resolvedHeight;
                    width = resolvedWidth;
                }
                // Records this layout's own frame (position and chosen size) in its insets, so
                // that what onLayout and the algorithm read stays in step with this measure.
                flexParams.insets.paddingLeft = getLeft();
                flexParams.insets.paddingTop = getTop();
                flexParams.insets.marginBottom = height;
                flexParams.insets.marginRight = width;
                // Reversed layouts skip this; onLayout runs the reversed algorithm pass for them
                // instead.
                if (!isReverseOrder()) {
                    doChildLayout(null);
                }
            }
            setMeasuredDimension(width, height);
            if (KonyMain.zo >= 11) {
                ViewUtils.applyPivot(this, flexParams.pivotX, flexParams.pivotY);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void runVerticalScroll(FlexLayout layout, TwoDScrollView scroller, int position) {
        layout.applyVerticalScroll(scroller, position);
    }

    static void runChildScroll(FlexLayout layout, TwoDScrollView scroller, int position) {
        layout.applyChildScroll(scroller, position);
    }

    static boolean scrollToFocusOf(FlexLayout layout) {
        return layout.scrollToFocus;
    }

    static int scrollSourceOf(FlexLayout layout) {
        return layout.scrollSource;
    }

    static void setScrollRequested(FlexLayout layout, boolean requested) {
        layout.scrollRequested = requested;
    }

    static StateStore stateStoreOf(FlexLayout layout) {
        return layout.stateStore;
    }

    static void setVerticalOverflow(FlexLayout layout, boolean overflow) {
        layout.verticalOverflow = overflow;
    }

    static void setMeasureLocked(FlexLayout layout, boolean locked) {
        layout.measureLocked = locked;
    }

    static LinearLayout.LayoutParams childLayoutParamsOf(FlexLayout layout) {
        return layout.childLayoutParams;
    }

    static void setNeedsMeasure(FlexLayout layout, boolean needsMeasure) {
        layout.needsMeasure = needsMeasure;
    }

    static boolean measureLockedOf(FlexLayout layout) {
        return layout.measureLocked;
    }

    static int scrollAmountOf(FlexLayout layout) {
        return layout.scrollAmount;
    }

    static int obscuredHeightOf(FlexLayout layout) {
        return layout.getObscuredHeight();
    }

    static boolean verticalOverflowOf(FlexLayout layout) {
        return layout.verticalOverflow;
    }

    /**
     * Measures the scrollable content when this layout is wrapped in a scroll view.
     */
    private void measureContent() {
        // Explicit content width and height skip summing the children; they resolve against the
        // parent's measured size.
        if (flexParams.contentWidth != 9221120237041090560L && flexParams.contentHeight != 9221120237041090560L) {
            View parent = (ViewGroup) getParent();
            int fixedWidth = (int) SizeUnits.resolveSize(flexParams.contentWidth, scaleUnit, parent.getMeasuredWidth());
            int fixedHeight = (int) SizeUnits.resolveSize(flexParams.contentHeight, scaleUnit, parent.getMeasuredHeight());
            setMeasuredDimension(fixedWidth, fixedHeight);
            StateStore store = this.stateStore;
            if (store != null) {
                store.updateState(StateKeys.WIDTH, fixedWidth);
                this.stateStore.updateState(StateKeys.HEIGHT, fixedHeight);
            }
            return;
        }
        int contentWidth;
        int contentHeight;
        // Wrapped layouts (layoutMode 4) take their size from measureLines; the other modes sum or
        // take maxima over child frames.
        if (layoutMode == 4) {
            int[] size = measureLines(0, 0);
            contentWidth = size[0];
            contentHeight = size[1];
        } else {
            contentWidth = 0;
            contentHeight = 0;
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                FlexLayoutParams params = (FlexLayoutParams) child.getLayoutParams();
                if (params == null || params.insets == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                // right and bottom are a child's far edges. The spans add the child's extent to
                // its leading and trailing insets, for layouts that stack children end to end.
                int right = params.insets.paddingLeft + params.insets.marginRight;
                int bottom = params.insets.paddingTop + params.insets.marginBottom;
                int horizontalSpan = params.insets.paddingRight + params.insets.marginRight + params.insets.marginLeft;
                int verticalSpan = params.insets.paddingBottom + params.insets.marginBottom + params.insets.marginTop;
                int mode = this.flexMode;
                // Horizontal scrolling (mode 1): layoutModes 1 and 3 take the furthest right edge,
                // while layoutMode 2 adds spans. For example, spans 100 and 150 give 250. Height
                // is the lowest bottom.
                if (mode == 1) {
                    if (layoutMode == 1 || layoutMode == 3) {
                        if (right > contentWidth) {
                            contentWidth = right;
                        }
                    } else if (layoutMode == 2) {
                        if (horizontalSpan > 0) {
                            contentWidth += horizontalSpan;
                        }
                    }
                    if (bottom > contentHeight) {
                        contentHeight = bottom;
                    }
                } else if (mode == 2) {
                    if (layoutMode == 1 || layoutMode == 2) {
                        if (bottom > contentHeight) {
                            contentHeight = bottom;
                        }
                    } else if (layoutMode == 3) {
                        if (verticalSpan > 0) {
                            contentHeight += verticalSpan;
                        }
                    }
                    if (right > contentWidth) {
                        contentWidth = right;
                    }
                } else if (mode == 3 || mode == 4) {
                    if (layoutMode == 1) {
                        if (right > contentWidth) {
                            contentWidth = right;
                        }
                        if (bottom > contentHeight) {
                            contentHeight = bottom;
                        }
                    } else if (layoutMode == 2) {
                        if (horizontalSpan > 0) {
                            contentWidth += horizontalSpan;
                        }
                        if (bottom > contentHeight) {
                            contentHeight = bottom;
                        }
                    } else if (layoutMode == 3) {
                        if (right > contentWidth) {
                            contentWidth = right;
                        }
                        if (verticalSpan > 0) {
                            contentHeight += verticalSpan;
                        }
                    }
                }
            }
        }
        View parent = (View) getParent();
        // Content is never smaller than the viewport, so a short list still fills the scroll view.
        if (contentWidth < parent.getMeasuredWidth()) {
            contentWidth = parent.getMeasuredWidth();
        }
        if (contentHeight < parent.getMeasuredHeight()) {
            contentHeight = parent.getMeasuredHeight();
        }
        setMeasuredDimension(contentWidth, contentHeight);
        StateStore store = this.stateStore;
        if (store != null) {
            store.updateState(StateKeys.WIDTH, contentWidth);
            this.stateStore.updateState(StateKeys.HEIGHT, contentHeight);
        }
    }

    static void applyParentClip(FlexLayout layout, ViewParent parent, boolean clip) {
        layout.setParentClip(parent, clip);
    }

    static int layoutDirectionOf(FlexLayout layout) {
        return layout.layoutDirection;
    }

    static TouchListener touchHandlerOf(FlexLayout layout) {
        return layout.touchHandler;
    }

    static boolean nativeModeOf(FlexLayout layout) {
        return layout.nativeMode;
    }

    static long scrollXRawOf(FlexLayout layout) {
        return layout.scrollXRaw;
    }

    private void registerPreDrawListener() {
        // Each call adds a further listener; setVisibilityValue calls this again in native mode.
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener3(this));
    }

    static boolean needsMeasureOf(FlexLayout layout) {
        return layout.needsMeasure;
    }

    /**
     * True when this group should stop a parent from re-enabling clipping: a FlexLayout that does
     * not clip its children, or another group that clips while KonyMain.zo is above 17.
     */
    private boolean isClipBlocked(ViewGroup group) {
        if (group instanceof FlexLayout) {
            if (!((FlexLayout) group).isClipChildren()) {
                return true;
            }
        } else if (KonyMain.zo > 17 && group.getClipChildren()) {
            return true;
        }
        return false;
    }

    /**
     * True when a direct child is a non-clipping FlexLayout, or a FlexScrollView that does not
     * clip while KonyMain.zo is above 17.
     */
    private boolean hasUnclippedChild(ViewGroup group) {
        for (int index = 0; index < group.getChildCount(); index++) {
            View child = group.getChildAt(index);
            if (child instanceof FlexLayout) {
                if (!((FlexLayout) child).isClipChildren()) {
                    return true;
                }
            } else if (child instanceof FlexScrollView && KonyMain.zo > 17 && !((FlexScrollView) child).getClipChildren()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Height of the content root not covered by the visible window frame.
     */
    private int getObscuredHeight() {
        // Content-root height minus the bottom of the visible window frame. For example, height
        // 1920 and frame bottom 1200 give 720. The result is negative if the frame reaches
        // further.
        int height = contentRoot.getHeight();
        Rect rect = new Rect();
        KonyMain.getActContext().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return height - rect.bottom;
    }

    static void runScrollToView(FlexLayout layout, TwoDScrollView scroller, View view) {
        layout.scrollToView(scroller, view);
    }

    private void setParentClip(ViewParent parent, boolean clip) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Turning clipping off is always applied. Turning it on is applied only when neither
            // the group nor any child blocks it, so overflowing content stays visible.
            if (!clip || !isClipBlocked(group) && !hasUnclippedChild(group)) {
                group.setClipChildren(clip);
            }
        }
    }

    static View focusedViewOf(FlexLayout layout) {
        return layout.focusedView;
    }

    static boolean customLayoutEnabledOf(FlexLayout layout) {
        return layout.customLayoutEnabled;
    }

    static long scrollYRawOf(FlexLayout layout) {
        return layout.scrollYRaw;
    }

    /**
     * Returns {maxLineWidth, totalHeight} of the wrapped lines, padding included.
     */
    private int[] measureLines(int totalHeight, int maxWidth) {
        // Parameters are starting totals; callers pass 0 and 0.
        ArrayList<ViewPool> lines = new WrapAlgorithm().buildLines(this);
        int lineSpacing = getLineSpacing();
        for (ViewPool line : lines) {
            int lineWidth = 0;
            for (View view : line.views) {
                FlexLayoutParams params = (FlexLayoutParams) view.getLayoutParams();
                lineWidth += params.insets.paddingRight + params.insets.marginRight + params.insets.marginLeft;
                int childHeight = params.insets.marginBottom;
                // Each line's height is raised to at least its tallest child, then the line
                // spacing is added.
                if (line.count < childHeight) {
                    line.count = childHeight;
                }
            }
            line.count += lineSpacing;
            int mode = this.flexMode;
            if (mode != 1) {
                if (mode == 2) {
                    if (line.count > 0) {
                        totalHeight += line.count;
                    }
                    continue;
                }
                if (mode != 3 && mode != 4) {
                    continue;
                }
                if (line.count > 0) {
                    totalHeight += line.count;
                }
                if (maxWidth >= lineWidth) {
                    continue;
                }
            } else if (maxWidth >= lineWidth) {
                continue;
            }
            maxWidth = lineWidth;
        }
        Rect padding = getPaddingRect();
        if (padding != null) {
            totalHeight += padding.top + padding.bottom;
            maxWidth += padding.left + padding.right;
        }
        return new int[]{maxWidth, totalHeight};
    }

    static SparseArray gestureDetectorsOf(FlexLayout layout) {
        return layout.gestureDetectors;
    }

    static void applyClipping(FlexLayout layout, boolean clip) {
        layout.updateClipping(clip);
    }

    private void scrollToView(TwoDScrollView scroller, View view) {
        if (view == null) {
            return;
        }
        // Target defaults to the view's own top-left corner in the content.
        int left = view.getLeft();
        int top = view.getTop();
        // With automation on, the target starts at the current scroll, and only the axis of the
        // flex mode moves to the view: mode 1 x, mode 2 y, mode 3 both. Other modes stay put.
        if (KonyApplication.automationEnabled) {
            left = scroller.getScrollX();
            top = scroller.getScrollY();
            int mode = this.flexMode;
            if (mode != 2) {
                if (mode == 1) {
                    left = view.getLeft();
                } else if (mode == 3) {
                    left = view.getLeft();
                    top = view.getTop();
                }
            } else {
                top = view.getTop();
            }
        }
        if (scroller != null && scrollView != null) {
            // Animates whenever scrollToFocus is set; postLayoutPending does not change the
            // outcome of this test.
            if (postLayoutPending && scrollToFocus || scrollToFocus) {
                scroller.smoothScrollTo(left, top);
            } else {
                scroller.scrollTo(left, top);
            }
            scrollSource = 0;
        }
    }

    static boolean scrollRequestedOf(FlexLayout layout) {
        return layout.scrollRequested;
    }

    static int fixedSizeOf(FlexLayout layout) {
        return layout.fixedSize;
    }

    public void setUseCustomPadding(boolean useCustomPadding) {
        this.useCustomPadding = useCustomPadding;
    }

    /**
     * Ignores the weight; setWeight is the method that applies one.
     */
    public void setDefaultWeight(float weight) {
    }

    public void setClipEnabled(boolean clip) {
        // Ignores repeats. Without a scroll view the flag waits for getParentContainer to apply
        // it.
        if (clipEnabled == clip) {
            return;
        }
        this.clipEnabled = clip;
        FlexScrollView scroller = scrollView;
        if (scroller != null) {
            scroller.applyClipping(clip);
        }
    }

    public void applyBackgroundOnce() {
        // Applies the background only once until reapplyBackground clears the flag.
        if (backgroundApplied) {
            return;
        }
        applyBackground();
        backgroundApplied = true;
    }

    @Override
    public void setFlexParams(FlexLayoutParams params) {
        this.flexParams = params;
        // Gives the params a fresh insets object, so any frame they held before is dropped and
        // rebuilt on the next measure.
        params.insets = new Insets2();
    }

    public void setLeftText(String text) {
        // Pull/push texts apply only to a vertical layout (flexMode 2) that has a container
        // layout. The text is resolved through the locale store, and null clears it.
        if (flexMode == 2 && hasContainerLayout) {
            leftText = text != null ? resolveTextValue(text) : null;
            if (popupContainer != null) {
                popupContainer.setPullText(leftText);
            }
        }
    }

    public void setAlternateMeasure(boolean flag) {
        alternateMeasure = flag;
    }

    public void setWeight(float weight) {
        ViewGroup.LayoutParams lparams = getLayoutParams();
        if (lparams instanceof LinearLayout.LayoutParams) {
            // Width 0 with a weight lets the LinearLayout parent share out space. In native mode
            // the scroll view's params get the weight, since the scroll view is what sits in that
            // parent.
            if (nativeMode) {
                childLayoutParams.width = 0;
                childLayoutParams.weight = weight;
            } else {
                lparams.width = 0;
                ((LinearLayout.LayoutParams) lparams).weight = weight;
                setLayoutParams(lparams);
            }
        }
    }

    @Override
    public void setFadingEdgesEnabled(boolean fadingEdge) {
        horizontalFading = fadingEdge;
        if (scrollView != null) {
            scrollView.setHorizontalFadingEdgeEnabled(fadingEdge);
            scrollView.setVerticalFadingEdgeEnabled(fadingEdge);
        }
    }

    public void setBehaviorListener(StateCallbacks listener) {
        int mode = this.flexMode;
        // Only flexModes 1 and 2 accept a listener. Setting one marks hasContainerLayout, which
        // must happen before the first getParentContainer call for the pull/push wrapper to be
        // built.
        if (mode == 1 || mode == 2) {
            behaviorListener = listener;
            hasContainerLayout = true;
        }
    }

    public void setMarginValues(int[] margins) {
        // Expects left, top, right and bottom at indexes 0 to 3; the array is kept for
        // setMinHeight.
        paddingValues = margins;
        int left = margins[0];
        int top = margins[1];
        int right = margins[2];
        int bottom = margins[3];
        if (nativeMode) {
            this.childLayoutParams.setMargins(left, top, right, bottom);
            if (scrollView != null) {
                scrollView.setLayoutParams(this.childLayoutParams);
            }
        } else {
            ViewGroup.LayoutParams lparams = getLayoutParams();
            if (lparams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lparams).setMargins(left, top, right, bottom);
                setLayoutParams(lparams);
            }
        }
    }

    public void setGravity(int gravity) {
        ViewGroup.LayoutParams lparams = getLayoutParams();
        if (lparams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lparams).gravity = gravity;
            setLayoutParams(lparams);
        }
    }

    @Override
    public long getStartTime() {
        // Default width, used in measuring when flexParams leaves the width unset.
        return ResourceReader.getCachedLong("FlexContainerWidth");
    }

    public void setInactiveStyle(SkinStyle theme) {
        // Uses a non-short-circuit &, which gives the same result here as && because both sides
        // are plain booleans.
        if (flexMode == 2 & hasContainerLayout) {
            inactiveStyle = theme;
            if (hasContainerLayout && popupContainer != null) {
                popupContainer.setPushTheme(theme);
            }
        }
    }

    @Override
    public void insertView(View child, int index, ViewGroup.LayoutParams params) {
        // An index past the end is clamped. For example, with 3 children index 10 inserts at 3.
        // Marking childrenChanged forces the draw-order index to be rebuilt.
        super.addView(child, (index > getChildCount()) ? getChildCount() : index,
                params);
        childrenChanged = true;
        if (accessibilityMode) {
            setAccessibilityImportance(child);
        }
    }

    @Override
    public void setScrollingEnabled(boolean enabled) {
        // The same-value check keeps a second disable from overwriting savedFlexMode with 4. A
        // flexMode set while disabled is replaced by the saved one on re-enable.
        if (scrollingEnabled == enabled) {
            return;
        }
        scrollingEnabled = enabled;
        if (!enabled) {
            savedFlexMode = flexMode;
            flexMode = 4;
            if (scrollView == null) {
                return;
            }
        } else {
            flexMode = savedFlexMode;
            if (scrollView == null) {
                return;
            }
        }
        scrollView.setScrollMode(flexMode);
    }

    /**
     * Turns caching off for the whole subtree, leaving BlurView leaves untouched.
     */
    void disableDrawingCache(ViewGroup group) {
        group.setDrawingCacheEnabled(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                disableDrawingCache((ViewGroup) view);
            } else if (!(view instanceof BlurView)) {
                view.setDrawingCacheEnabled(false);
            }
        }
    }

    @Override
    public boolean check() {
        return this.wrapWidth;
    }

    public void removeGestureDetector(GestureDetector gestureDetector, int gestureType) {
        SparseArray<GestureDetector> gestureInstances = gestureDetectors.get(gestureType);
        if (gestureInstances != null) {
            // Finds the detector's sequence key from its slot and drops it; an emptied type bucket
            // is removed, so the outer array's size counts only live types.
            gestureInstances.remove(gestureInstances.keyAt(gestureInstances.indexOfValue(gestureDetector)));
            if (gestureInstances.size() == 0) {
                gestureDetectors.remove(gestureType);
            }
        }
    }

    @Override
    public int getViewHeight() {
        // In native mode the scroll view's height is the visible height.
        if (nativeMode && scrollView != null) {
            return scrollView.getMeasuredHeight();
        }
        return this.getMeasuredHeight();
    }

    public void addScaleDetector(ScaleGestureDetector detector, int gestureType) {
        SparseArray<ScaleGestureDetector> detectors;
        if (scaleDetectors.indexOfKey(gestureType) < 0) {
            detectors = new SparseArray<>();
        } else {
            detectors = scaleDetectors.get(gestureType);
        }
        // New key is one past the last key, so keys keep rising and removed numbers are not
        // reused. For example, with keys 0, 1 and 2 and key 1 removed, the next add uses 3.
        detectors.put(detectors.size() == 0 ? 0 : detectors.keyAt(detectors.size() - 1) + 1, detector);
        scaleDetectors.put(gestureType, detectors);
    }

    public void setVisibilityValue(int visibility) {
        this.visibility = visibility;
        // In native mode the scroll view carries the visibility. Otherwise the layout also drives
        // a shared accessibility flag: a visible, accessibility-focusable layout turns it on and
        // sends focus events, and any other case turns it off and refocuses the view recorded by
        // onPopulateAccessibilityEvent.
        if (nativeMode) {
            if (scrollView != null) {
                scrollView.setVisibility(visibility);
                registerPreDrawListener();
            }
        } else {
            super.setVisibility(visibility);
            if (accessibilityFocusable && visibility == View.VISIBLE) {
                AccessibilityChecker.accessibilityEnabled = true;
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            } else {
                AccessibilityChecker.accessibilityEnabled = false;
                if (AccessibilityChecker.rootView != null) {
                    AccessibilityChecker.rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    AccessibilityChecker.rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
    }

    public void setAccessibilityFocusable(boolean enable) {
        this.accessibilityFocusable = enable;
    }

    @Override
    public void animateTo(long x, long y, boolean animate) {
        // Keeps the raw x and y with source 4, then resolves them against the scroll view's
        // measured size, so percentage-like units scroll relative to the viewport.
        scrollSource = 4;
        scrollXRaw = x;
        scrollYRaw = y;
        if (scrollView != null) {
            int actualX = (int) SizeUnits.resolveSize(x, scaleUnit, scrollView.getMeasuredWidth());
            int actualY = (int) SizeUnits.resolveSize(y, scaleUnit, scrollView.getMeasuredHeight());
            if (animate) {
                scrollView.smoothScrollTo(actualX, actualY);
            } else {
                scrollView.scrollTo(actualX, actualY);
            }
        }
    }

    public void releaseOverlay() {
        if (shadowHelper != null) {
            shadowHelper.removeContent(this);
            shadowHelper = null;
            // Clears the parent scroll view's background flag so its background is set up again
            // without the overlay.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent instanceof FlexScrollView) {
                ((FlexScrollView) parent).setBackgroundApplied(false);
            }
        }
    }

    public void setFitContentHeight(boolean enabled) {
        this.fitContentHeight = enabled;
    }

    public void setMinHeight(int height) {
        int minimumHeight = height;
        // Acts only when fitContentHeight is on, and only raises the height: the minimum, less the
        // stored vertical margins, must exceed the current measured height.
        if (!this.fitContentHeight) {
            return;
        }
        if (paddingValues != null) {
            minimumHeight = InsetApplier.subtractVerticalInsets(minimumHeight, paddingValues);
        }
        if (getMeasuredHeight() >= minimumHeight) {
            return;
        }
        this.setMinimumHeight(minimumHeight);
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.height = minimumHeight;
            this.setLayoutParams(layoutParams);
        }
    }

    public int getLeadingSize() {
        if (flexParams.leadingSize != 9221120237041090560L) {
            // Resolved against the layout's width; an unset value counts as 0.
            return (int) SizeUnits.resolveSize(flexParams.leadingSize, scaleUnit, getViewWidthCompat());
        } else {
            return 0;
        }
    }

    @Override
    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void removeTouchListener(TouchListener listener) {
        if (touchListeners == null) {
            return;
        }
        touchListeners.remove(listener);
    }

    public void setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
    }

    /**
     * Groups child indexes by their order value for drawing.
     */
    protected void buildChildOrderIndex() {
        // Clears the index only after the children changed; otherwise an existing index is kept as
        // built.
        if (childOrderIndex != null && childrenChanged) {
            childOrderIndex.clear();
            childrenChanged = false;
        }
        if (childOrderIndex != null && childOrderIndex.size() == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                FlexLayoutParams param = (FlexLayoutParams) getChildAt(i).getLayoutParams();
                // Orders 1 and below share group 1. Because SparseArray keys are sorted, groups
                // draw in ascending order and children within a group in index order. For example,
                // orders 1, 3, 1 and 2 draw children 0, 2, 3 and then 1.
                if (param.order > 1) {
                    SparseIntArray groupIndex = childOrderIndex.get(param.order);
                    if (groupIndex == null) {
                        groupIndex = new SparseIntArray();
                    }
                    groupIndex.append(groupIndex.size(), i);
                    childOrderIndex.put(param.order, groupIndex);
                } else {
                    SparseIntArray groupIndex = childOrderIndex.get(1);
                    if (groupIndex == null) {
                        groupIndex = new SparseIntArray();
                    }
                    groupIndex.append(groupIndex.size(), i);
                    childOrderIndex.put(1, groupIndex);
                }
            }
        }
    }

    public void addTouchListener(TouchListener listener) {
        if (touchListeners == null) {
            touchListeners = new Vector<TouchListener>();
        }
        touchListeners.add(listener);
    }

    public boolean isReverseLayout() {
        // Only direction 3 counts here, whereas isReverseOrder also accepts 1.
        return layoutDirection == 3;
    }

    @Override
    public long getDefaultSize() {
        return scaleUnit;
    }

    @Override
    public void setMode(int mode) {
        // A repeated mode is ignored; without a scroll view the mode waits for getParentContainer.
        if (scrollMode == mode) {
            return;
        }
        scrollMode = mode;
        if (scrollView != null) {
            scrollView.applyScrollMode(mode);
        }
    }

    @Override
    public void addContentView(View child) {
        super.addView(child);
        childrenChanged = true;
        if (accessibilityMode) {
            setAccessibilityImportance(child);
        }
    }

    @Override
    public int getViewWidth() {
        // Before the first measure in native mode, falls back to the width stored in the frame.
        if (nativeMode && scrollView != null && (this.getLayoutParams() instanceof FlexLayoutParams)
                && (this.getMeasuredWidth() == 0)) {
            return ((FlexLayoutParams) this.getLayoutParams()).insets.marginRight;
        }
        return this.getMeasuredWidth();
    }

    public void scrollToFocusedView(View child, boolean animated) {
        // Stores the view and animation flag, then scrolls now or posts the scroll to run after
        // the pending layout.
        scrollSource = 3;
        focusedView = child;
        scrollToFocus = animated;
        FlexScrollView scroller = scrollView;
        if (scroller == null) {
            return;
        }
        if (!postLayoutPending) {
            scrollToView(scroller, child);
        } else {
            scroller.post(new ScrollToViewTask(this, scroller, child));
        }
    }

    @Override
    public void addViewWithParams(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        childrenChanged = true;
        getChildCount();
        if (accessibilityMode) {
            setAccessibilityImportance(view);
        }
    }

    public void setHintStart(String hint) {
        // Pull image applies in flexMode 1, or in flexMode 2 when neither left nor right text is
        // set.
        if ((flexMode == 2 && hasContainerLayout && leftText == null && rightText == null)
                || (flexMode == 1 && hasContainerLayout)) {
            if (popupContainer != null) {
                popupContainer.setPullImage(hint);
            }
        }
    }

    @Override
    public void setFocusSkin(SkinStyle style) {
        focusStyle = style;
        if (style != null) {
            // Padded drawables are flagged so the background path can be used for clipping in
            // dispatchDraw. Focus skins also make the view focusable.
            Drawable drawable = style.getCombinedDrawable();
            focusedDrawable = drawable;
            if (drawable instanceof PaddedDrawable) {
                ((PaddedDrawable) drawable).setPadded(true);
            }
            this.setFocusable(true);
        } else {
            focusedDrawable = null;
        }
    }

    public void setCompactMode(boolean enabled) {
        this.compactMode = enabled;
    }

    public SkinStyle getFocusStyle() {
        return focusStyle;
    }

    public void setBottomText(String text) {
        if (flexMode == 2 && hasContainerLayout) {
            bottomText = text != null ? resolveTextValue(text) : null;
            if (hasContainerLayout && popupContainer != null) {
                popupContainer.setPushReleaseText(bottomText);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void scrollToStart(int position) {
        scrollSource = 1;
        scrollAmount = position;
        FlexScrollView scroller = scrollView;
        if (scroller == null) {
            return;
        }
        if (!postLayoutPending) {
            applyVerticalScroll(scroller, position);
        } else {
            scroller.post(new ScrollToStartTask(this, scroller, position));
        }
    }

    public void setRightText(String text) {
        if (flexMode == 2 && hasContainerLayout) {
            rightText = text != null ? resolveTextValue(text) : null;
            if (popupContainer != null) {
                popupContainer.setPullReleaseText(rightText);
            }
        }
    }

    public void setContentDescriptionState(String description, boolean hideDescendants) {
        contentDescription = description;
        contentDescriptionFlag = hideDescendants;
        // Nothing happens unless KonyMain.zo is above 3. The stored description is replayed by
        // getParentContainer when the scroll view is created.
        if (KonyMain.zo > 3) {
            boolean focusable;
            if (description != null) {
                if (nativeMode) {
                    if (scrollView != null) {
                        scrollView.setContentDescription(description);
                    }
                } else {
                    setContentDescription(description);
                }
                focusable = true;
                // When KonyMain.zo is at least 16, importance for accessibility is set and the
                // method returns without changing focusability; lower values set focusability
                // instead.
                if (KonyMain.zo >= 16) {
                    if (nativeMode) {
                        if (scrollView != null) {
                            scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        }
                    } else {
                        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                }
                if (KonyMain.zo >= 16) {
                    return;
                }
                if (nativeMode) {
                    if (scrollView == null) {
                        return;
                    }
                    scrollView.setFocusable(focusable);
                    return;
                }
            } else {
                // With no description and KonyMain.zo at least 16, the view is marked unimportant,
                // hiding descendants too when the flag is set. Lower values clear the description
                // and make the view unfocusable.
                focusable = false;
                if (KonyMain.zo >= 16) {
                    if (nativeMode) {
                        if (scrollView != null) {
                            scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            if (contentDescriptionFlag) {
                                scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            }
                        }
                    } else {
                        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        if (contentDescriptionFlag) {
                            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        }
                    }
                    if (KonyMain.zo >= 16) {
                        return;
                    }
                    if (nativeMode) {
                        if (scrollView == null) {
                            return;
                        }
                        scrollView.setFocusable(focusable);
                        return;
                    }
                } else {
                    if (nativeMode) {
                        if (scrollView != null) {
                            scrollView.setContentDescription("");
                        }
                    } else {
                        setContentDescription("");
                    }
                    if (KonyMain.zo >= 16) {
                        return;
                    }
                    if (nativeMode) {
                        if (scrollView == null) {
                            return;
                        }
                        scrollView.setFocusable(focusable);
                        return;
                    }
                }
            }
            setFocusable(focusable);
        }
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public void setShadowFactor(float factor) {
        if (shadowHelper == null) {
            shadowHelper = new RippleEffect();
        }
        // Creates the overlay helper on first use and resets the parent scroll view's background
        // flag so the background is set up again.
        shadowHelper.attachContent(this, factor);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent instanceof FlexScrollView) {
            ((FlexScrollView) parent).setBackgroundApplied(false);
        }
    }

    /**
     * Applies the background, the focus state list and the stroke tint to this
     * layout or, in native mode, to its scroll view.
     */
    @Override
    public void applyBackground() {
        Drawable drawable = null;
        // A provider's drawable takes priority: it becomes the background and the view is made
        // clickable, skipping the state list and stroke tint.
        if (backgroundProvider != null) {
            drawable = backgroundProvider.build();
        }
        if (drawable != null) {
            setBackgroundDrawable(drawable);
            this.setClickable(true);
            return;
        }
        if (focusedDrawable != null) {
            // StateListDrawable uses the first state set that matches, so focused and
            // pressed-enabled show the focused drawable before the enabled entry can match.
            stateDrawable = new StateListDrawable();
            stateDrawable.addState(FOCUSED_STATE_SET, focusedDrawable);
            stateDrawable.addState(PRESSED_ENABLED_STATE_SET, focusedDrawable);
            stateDrawable.addState(ENABLED_STATE_SET, normalDrawable);
            stateDrawable.addState(DISABLED_STATE_SET, normalDrawable);
            // In native mode the scroll view carries the background and this view's own is
            // cleared, so it is not drawn twice.
            if (nativeMode && scrollView != null) {
                scrollView.setBackgroundApplied(false);
                scrollView.setBackgroundDrawable(stateDrawable);
                setBackgroundDrawable(null);
            } else {
                setBackgroundDrawable(stateDrawable);
            }
        } else {
            if (nativeMode && scrollView != null) {
                scrollView.setBackgroundApplied(false);
                scrollView.setBackgroundDrawable(normalDrawable);
                setBackgroundDrawable(null);
            } else {
                setBackgroundDrawable(normalDrawable);
            }
        }
        if ((backgroundStyle != null && backgroundStyle.isStrokeEnabled())
                || (focusStyle != null && focusStyle.isStrokeEnabled())) {
            int colors[] = new int[]{android.graphics.Color.TRANSPARENT,
                    android.graphics.Color.TRANSPARENT};
            int states[][] = {ENABLED_STATE_SET, FOCUSED_STATE_SET};
            // First color is the background stroke and second the focus stroke, each falling back
            // to the first color when its style is missing.
            colors[0] = backgroundStyle != null ? backgroundStyle.getStrokeColor() : colors[0];
            colors[1] = focusStyle != null ? focusStyle.getStrokeColor() : colors[0];
            tintList = new ColorStateList(states, colors);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
            if (backgroundStyle != null) {
                mode = backgroundStyle.getBlendMode();
            }
            if (nativeMode) {
                if (scrollView != null) {
                    ViewCompat.setBackgroundTintList(scrollView, tintList);
                    ViewCompat.setBackgroundTintMode(scrollView, mode);
                }
            } else {
                ViewCompat.setBackgroundTintList(this, tintList);
                ViewCompat.setBackgroundTintMode(this, mode);
            }
        }
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("FlexContainerHeight");
    }

    public void setBackgroundProvider(RippleDrawableBuilder provider) {
        backgroundProvider = provider;
    }

    @Override
    public int[] measureChild(View child, FlexLayoutParams layout) {
        if (child.getVisibility() != View.GONE) {
            // Passes the stored frame width and height as the child's measure specs. The measured
            // size is then written back to the params, even for GONE children that keep their
            // previous size.
            child.measure(layout.insets.marginRight, layout.insets.marginBottom);
        }
        layout.width = child.getMeasuredWidth();
        layout.height = child.getMeasuredHeight();
        return new int[]{layout.width, layout.height};
    }

    @Override
    public void setHorizontalScrollBarFlag(boolean enabled) {
        horizontalScrollEnabled = enabled;
        if (scrollView != null) {
            scrollView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    public void setActiveStyle(SkinStyle theme) {
        if (flexMode == 2 && hasContainerLayout) {
            activeStyle = theme;
            if (hasContainerLayout && popupContainer != null) {
                popupContainer.setPullTheme(theme);
            }
        }
    }

    public void setNestedScroll(boolean nestedScroll) {
        this.nestedScroll = nestedScroll;
    }

    public String resolveTextValue(String input) {
        Object[] arguments = {input};
        // Looks the input up in the locale store; a null result passes through as null.
        LocaleStore localeStore = LocaleStore.getInstance(KonyMain.getAppContext());
        String locale = (String) localeStore.queryLocale(arguments);
        if (locale == null || locale.length() < 0) {
            locale = null;
        }
        return locale;
    }

    @Override
    public void attachView(View child, int index) {
        super.addView(child, (index > getChildCount()) ? getChildCount() : index);
        childrenChanged = true;
        if (accessibilityMode) {
            setAccessibilityImportance(child);
        }
    }

    @Override
    public void setRenderer(StateStore store) {
        stateStore = store;
    }

    @Override
    public int getViewWidthCompat() {
        if (nativeMode && scrollView != null) {
            return scrollView.getMeasuredWidth();
        }
        // Before the first measure the measured width is 0, so the frame width in the insets
        // stands in.
        if (this.getLayoutParams() instanceof FlexLayoutParams) {
            if (this.getMeasuredWidth() == 0) {
                return ((FlexLayoutParams) this.getLayoutParams()).insets.marginRight;
            }
        }
        return this.getMeasuredWidth();
    }

    void enableDrawingCacheForChildren(ViewGroup group) {
        // Only the named widget types get a cache. Nested groups are switched off through
        // disableDrawingCache instead of being enabled.
        if (isDrawingCacheSupported(group)) {
            group.setDrawingCacheEnabled(true);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableDrawingCache((ViewGroup) child);
            } else if (isDrawingCacheSupported(child)) {
                child.setDrawingCacheEnabled(true);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In non-native mode with clipping on, children are clipped to the background path, taking
        // the current state of a state list. If the path cannot be used, or there is no padded
        // drawable, they are clipped to the frame rectangle.
        if (isClipChildren() && !nativeMode) {
            Drawable bkgd = getBackground();
            if (bkgd != null && bkgd instanceof StateListDrawable) {
                bkgd = bkgd.getCurrent();
            }
            if (bkgd != null && bkgd instanceof PaddedDrawable) {
                Path bkgdClip = ((PaddedDrawable) bkgd).getPath();
                try {
                    canvas.clipPath(bkgdClip);
                } catch (Exception e) {
                    Insets2 insets = getLayoutParamsFlex().insets;
                    Rect r = new Rect(0, 0, insets.marginRight, insets.marginBottom);
                    canvas.clipRect(r);
                }
            } else {
                Insets2 insets = getLayoutParamsFlex().insets;
                Rect r = new Rect(0, 0, insets.marginRight, insets.marginBottom);
                canvas.clipRect(r);
            }
        }
        if (shadowHelper != null) {
            // Caching is off during the draw while an overlay exists and is turned back on for
            // supported views afterwards.
            disableDrawingCache(this);
            if (drawPass == 1) {
                shadowHelper.getContentView().drawn = false;
                drawPass = 0;
            }
        }
        super.dispatchDraw(canvas);
        if (shadowHelper != null) {
            enableDrawingCacheForChildren(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A disabled layout consumes the event, so its children never receive it.
        if (isEnabled()) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same as for key events: when disabled, touches are swallowed.
        if (isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setOptions(int options) {
    }

    public void setWrapWidthFlag(boolean enabled) {
        wrapWidth = enabled;
    }

    public FlexLayoutParams getLayoutParamsFlex() {
        return flexParams;
    }

    public void removeScaleDetector(ScaleGestureDetector scaleDetector, int gestureType) {
        SparseArray<ScaleGestureDetector> scaleDetectorSet = scaleDetectors.get(gestureType);
        if (scaleDetectorSet != null) {
            scaleDetectorSet.remove(scaleDetectorSet.keyAt(scaleDetectorSet.indexOfValue(scaleDetector)));
            if (scaleDetectorSet.size() == 0) {
                scaleDetectors.remove(gestureType);
            }
        }
    }

    @Override
    public void forceLayout() {
        // Native layouts always run the algorithm in onMeasure, so only non-native ones need the
        // flag.
        if (!nativeMode) {
            needsMeasure = true;
        }
        super.forceLayout();
    }

    public int getScrollXValue() {
        if (scrollView == null) {
            return 0;
        }
        return scrollView.getScrollX();
    }

    public void setAccessibilityMode(boolean enabled) {
        accessibilityMode = enabled;
    }

    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Walks the groups in key order, counting drawing positions, and returns the child index
        // stored at the matching slot.
        if (childrenChanged) {
            buildChildOrderIndex();
        }
        if (childOrderIndex != null && childOrderIndex.size() > 0) {
            FormLayout scrollContainer = AnimationHelper.getCurrent() != null ? AnimationHelper.getCurrent().getScrollContainer() : null;
            int index = 0;
            for (int group = 0; group < childOrderIndex.size(); group++) {
                int key = childOrderIndex.keyAt(group);
                SparseIntArray groupIndex = childOrderIndex.get(key);
                if (groupIndex != null) {
                    for (int j = 0; j < groupIndex.size(); j++) {
                        if (drawingPosition == index) {
                            View view = getChildAt(drawingPosition);
                            // When an animation's scroll container exists and the view at this
                            // position is a visible, accessibility-focusable, non-compact
                            // FlexLayout with a size, its frame relative to the container is set
                            // as the overlay.
                            if (scrollContainer != null && view instanceof FlexLayout) {
                                FlexLayout flex = (FlexLayout) view;
                                if (flex.accessibilityFocusable && flex.visibility == View.VISIBLE && !flex.compactMode) {
                                    Rect frame = new Rect();
                                    int[] childLocation = new int[2];
                                    int[] containerLocation = new int[2];
                                    view.getLocationInWindow(childLocation);
                                    scrollContainer.getLocationInWindow(containerLocation);
                                    int startX = childLocation[0] - containerLocation[0];
                                    int startY = childLocation[1] - containerLocation[1];
                                    if (view.getWidth() > 0 || view.getHeight() > 0) {
                                        frame.set(startX, startY, view.getWidth() + startX, view.getHeight() + startY);
                                        scrollContainer.setOverlay(frame, view);
                                    }
                                }
                            }
                            return groupIndex.get(j);
                        }
                        index++;
                    }
                }
            }
            // Reaching here means no slot matched; the overlay is cleared and child 0 is returned.
            if (scrollContainer != null) {
                scrollContainer.setOverlay(null, null);
            }
            return 0;
        }
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    @Override
    public void setEventListener(StatusCallback listener) {
        lifecycleListener = listener;
    }

    public boolean isClipChildren() {
        return clipChildren;
    }

    public void setOverScrollModeValue(int mode) {
        if (overScrollMode == mode) {
            return;
        }
        overScrollMode = mode;
        if (scrollView != null) {
            scrollView.setOverScrollMode(mode);
        }
    }

    @Override
    public void setFlexMode(int mode) {
        flexMode = mode;
        if (scrollView != null) {
            scrollView.setScrollMode(mode);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setLayerTypeFlex(int type) {
        int layerType = defaultLayerType;
        // Type 1 selects software, type 2 hardware, and anything else the type saved at
        // construction. The call is skipped when nothing would change.
        if (type == 1) {
            layerType = LAYER_TYPE_SOFTWARE;
        } else if (type == 2) {
            layerType = LAYER_TYPE_HARDWARE;
        }
        if (layerType != this.getLayerType()) {
            this.setLayerType(layerType, null);
        }
    }

    @Override
    public int getHeightCompat() {
        return getMeasuredHeight();
    }

    @Override
    public void setScaleUnit(long unit) {
        scaleUnit = unit;
    }

    public void setAccessibilityImportance(View childView) {
        // Groups hide their descendants too, so a child's subtree is dropped from accessibility
        // when accessibilityMode is on.
        childView.setImportantForAccessibility(childView instanceof ViewGroup
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setVerticalLayout(boolean enabled) {
        verticalLayout = enabled;
    }

    public View getContentView() {
        // In native mode the view to attach is the wrapping container, and getParentContainer
        // builds it on first use.
        return nativeMode ? getParentContainer() : this;
    }

    public void setLayoutHelper(boolean enabled, ScrollCallback helper) {
        customLayoutEnabled = enabled;
        layoutHelper = helper;
    }

    public void scrollToEnd(int position) {
        // Mirrors scrollToStart with source 2, running applyChildScroll now or after the pending
        // layout.
        scrollSource = 2;
        scrollAmount = position;
        FlexScrollView scroller = scrollView;
        if (scroller == null) {
            return;
        }
        if (!postLayoutPending) {
            applyChildScroll(scroller, position);
        } else {
            scroller.post(new ScrollToEndTask(this, scroller, position));
        }
    }

    public void setOverScrollEnabled(boolean enabled) {
        if (overScrollEnabled == enabled) {
            return;
        }
        overScrollEnabled = enabled;
        if (scrollView != null) {
            scrollView.setOverscrollEnabled(enabled);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public void scrollToBeginning() {
        scrollToStart(2);
    }

    public void release() {
        if (normalDrawable != null) {
            normalDrawable.setCallback(null);
            SkinStyle.releaseDrawable(normalDrawable);
        }
        if (focusedDrawable != null) {
            focusedDrawable.setCallback(null);
        }
        releaseOverlay();
        setBackgroundDrawable(null);
        normalDrawable = null;
        focusedDrawable = null;
        shadowHelper = null;
        if (scrollView != null) {
            // Removes this view from the scroll view before dropping the reference, then clears
            // its own children.
            scrollView.removeAllViews();
        }
        // Removing the listener needs a live observer; the content root is dropped only after a
        // successful removal.
        if (contentRoot != null && contentRoot.getViewTreeObserver().isAlive()) {
            contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            contentRoot = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }
        focusedView = null;
        scrollView = null;
        removeAllViews();
    }

    public void setPaddingRect(int[] paddingRect) {
        // Values are percentages of the parent FlexLayout's width, resolved by getPaddingRect
        // unless custom padding is on.
        this.paddingRect = new Rect();
        this.paddingRect.left = paddingRect[0];
        this.paddingRect.top = paddingRect[1];
        this.paddingRect.right = paddingRect[2];
        this.paddingRect.bottom = paddingRect[3];
    }

    public void setFadingEdgeLengthDp(int length) {
        fadingEdgeLength = SkinStyle.dpToPx(length);
        fadingEdgeLengthSet = true;
        if (scrollView != null) {
            scrollView.setFadingEdgeLength(fadingEdgeLength);
        }
    }

    public void setTopText(String text) {
        if (flexMode == 2 && hasContainerLayout) {
            topText = text != null ? resolveTextValue(text) : null;
            if (popupContainer != null) {
                popupContainer.setPushText(topText);
            }
        }
    }

    public void setZoomable(boolean enabled) {
        this.zoomable = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception keeps the default result. Outside native mode every event is only copied to
        // the touch handler and all registered detectors, so they observe touches that still reach
        // the children.
        boolean orig = super.onInterceptTouchEvent(event);
        int count = gestureDetectors.size();
        int itemcount = scaleDetectors.size();
        if (!nativeMode && touchHandler != null) {
            touchHandler.onTouch(event);
        }
        if (!nativeMode && (count > 0 || itemcount > 0)) {
            for (int i = 0; i < count; i++) {
                SparseArray<GestureDetector> gestureDetectorSet = gestureDetectors.valueAt(i);
                for (int j = 0; j < gestureDetectorSet.size(); j++) {
                    gestureDetectorSet.valueAt(j).onTouchEvent(event);
                }
            }
            for (int i = 0; i < itemcount; i++) {
                SparseArray<ScaleGestureDetector> scaleDetectorSet = scaleDetectors.valueAt(i);
                for (int j = 0; j < scaleDetectorSet.size(); j++) {
                    scaleDetectorSet.valueAt(j).onTouchEvent(event);
                }
            }
        }
        return orig;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reversed directions let the algorithm arrange frames before placement: direction 1
        // through postLayout and direction 3 through layoutChildren.
        if (!nativeMode) {
            if (layoutDirection == 1) {
                FlexAlgorithm.createAlgorithm(layoutMode).postLayout(this);
            } else if (layoutDirection == 3) {
                FlexAlgorithm.createAlgorithm(layoutMode).layoutChildren(this);
            }
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                FlexLayoutParams params = (FlexLayoutParams) child.getLayoutParams();
                if (params.insets != null) {
                    // BlurView children are not placed here, though their pivot is still applied.
                    if (!(child instanceof BlurView)) {
                        child.layout(params.insets.paddingLeft, params.insets.paddingTop,
                                params.insets.paddingLeft + params.insets.marginRight,
                                params.insets.paddingTop + params.insets.marginBottom);
                    }
                    if (KonyMain.zo >= 11) {
                        ViewUtils.applyPivot(child, params.pivotX, params.pivotY);
                    }
                }
            }
        }
        if (layoutListener != null) {
            layoutListener.onTaskDone();
        }
        // Marks the first layout done, which isLayoutDone and firstLayoutOf report, then resizes
        // the overlay content to match.
        firstLayout = false;
        if (shadowHelper != null) {
            shadowHelper.getContentView().drawn = false;
            shadowHelper.getContentView().layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Order matters. This layout sizes itself first, then the draw-order index is refreshed
        // and any overlay cleared. The algorithm runs next, when needsMeasure is set or in native
        // mode, and native content measuring comes last because it reads the child frames.
        if (!this.nativeMode) {
            measureFlexLayout(widthMeasureSpec, heightMeasureSpec);
        }
        buildChildOrderIndex();
        if (AnimationHelper.getCurrent() != null && !this.compactMode) {
            AnimationHelper.getCurrent().getScrollContainer().setOverlay(null, null);
        }
        if (!nativeMode && needsMeasure || nativeMode) {
            FlexAlgorithm algorithm = FlexAlgorithm.createAlgorithm(layoutMode);
            if (algorithm != null) {
                algorithm.onAttach(this);
            }
        }
        if (this.nativeMode) {
            measureContent();
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // While the shared flag is off, remembers this view so setVisibilityValue can refocus it
        // later.
        if (!AccessibilityChecker.accessibilityEnabled) {
            AccessibilityChecker.rootView = this;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (InputLock.isLocked()) {
            return false;
        }
        FormLayout scrollContainer = AnimationHelper.getCurrent() != null ? AnimationHelper.getCurrent().getScrollContainer() : null;
        // A non-clickable view shown as the container's overlay swallows touches.
        if (scrollContainer != null
                && scrollContainer.hasOverlay()
                && (scrollContainer.getOverlayView() == this)
                && (!isClickable())) {
            return true;
        }
        int listenercnt;
        // Outside native mode, registered listeners all receive the event and it is consumed.
        if ((!nativeMode) && (null != touchListeners) && ((listenercnt = touchListeners.size()) > 0)) {
            for (int i = 0; i < listenercnt; i++) {
                touchListeners.elementAt(i).onTouch(ev);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public SkinStyle getBackgroundStyle() {
        return backgroundStyle;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!AccessibilityChecker.accessibilityEnabled) {
            return super.performAccessibilityAction(action, arguments);
        }
        // When the shared accessibility flag is on, only focusable or zoomable layouts perform
        // actions.
        if (!accessibilityFocusable && !zoomable) {
            return false;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * Posts through a handler on the current looper while the view is detached.
     */
    @Override
    public boolean post(Runnable action) {
        try {
            // A detached view cannot use its own post, so the action goes through a new Handler on
            // the calling thread's looper. The class and method are looked up by names built at
            // run time, and the boolean result comes back to the caller.
            if (action != null && !isAttachedToWindow()) {
                Handler handler = postHandler = new Handler(Looper.myLooper());
                short key = (short) (LazyKeyHolder.getKey() ^ 0x3460);
                int[] chars = new int[18];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + key + length));
                    length++;
                }
                Class<?> targetClass = Class.forName(new String(chars, 0, length));
                Class<?>[] paramTypes = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7d58),
                        (short) (LazyKeyHolder.getKey() ^ 0x30a0)))};
                Object[] args = {action};
                short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x6f50);
                int[] nameChars = new int[4];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[nameLength % KeyTable.values.length] ^ nameKey + nameLength));
                    nameLength++;
                }
                Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (Boolean) result;
            }
            return super.post(action);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int getFlexLayoutMode() {
        return layoutMode;
    }

    public void setAccessibilityModeGlobal(boolean enabled) {
        if (accessibilityMode == enabled) {
            return;
        }
        accessibilityMode = enabled;
        int childCount = getChildCount();
        int accessibilityValue = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            // Enabling hides every child from accessibility (groups with their descendants), and
            // disabling marks every child important. The layout itself is always marked important.
            if (accessibilityMode) {
                accessibilityValue = (childView instanceof ViewGroup)
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        : View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            childView.setImportantForAccessibility(accessibilityValue);
        }
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public int getLineSpacing() {
        if (flexParams.lineSpacing != 9221120237041090560L) {
            // Resolved against the layout's height; unset spacing is 0.
            return (int) SizeUnits.resolveSize(flexParams.lineSpacing, scaleUnit, getViewHeight());
        } else {
            return 0;
        }
    }

    public void setTouchHandler(TouchListener listener) {
        this.touchHandler = listener;
    }

    @Override
    public void setNormalSkin(SkinStyle style) {
        backgroundStyle = style;
        // The new drawable takes effect only when applyBackground runs, as refreshStyles does.
        if (style != null) {
            Drawable drawable = style.getCombinedDrawable();
            normalDrawable = drawable;
            if (drawable instanceof PaddedDrawable) {
                ((PaddedDrawable) drawable).setPadded(true);
            }
        } else {
            normalDrawable = null;
        }
    }

    public void setContainerFlag(boolean enabled) {
        if (popupContainer != null) {
            popupContainer.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void setNativeMode(boolean nativeMode) {
        this.nativeMode = nativeMode;
    }

    @Override
    public void detachView(View view) {
        // Marks childrenChanged so the draw-order index is rebuilt without the removed view.
        super.removeView(view);
        childrenChanged = true;
    }

    public int getScrollYValue() {
        if (scrollView == null) {
            return 0;
        }
        return scrollView.getScrollY();
    }

    @Override
    public void setVerticalScrollBarFlag(boolean enabled) {
        this.verticalScrollEnabled = enabled;
        if (scrollView != null) {
            scrollView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public String getLabel() {
        return FLEX_CONTAINER_NAME;
    }

    public void setHintEnd(String hint) {
        // Push image applies in flexMode 1, or in flexMode 2 when neither top nor bottom text is
        // set.
        if ((flexMode == 2 && hasContainerLayout && topText == null && bottomText == null)
                || (flexMode == 1 && hasContainerLayout)) {
            if (popupContainer != null) {
                popupContainer.setPushImage(hint);
            }
        }
    }

    boolean isDrawingCacheSupported(View view) {
        if (view instanceof Labeled) {
            // Only these labels allow a drawing cache; other views and unlabeled views get none.
            String label = ((Labeled) view).getLabel().intern();
            if (Objects.equals(label, "KonyButton") || Objects.equals(label, "KonyLabel") || Objects.equals(label, "KonyRichText")
                    || Objects.equals(label, "KonyCollapsibleWidget")
                    || Objects.equals(label, "KonyBoxLayout") || Objects.equals(label, "KonyGridCalendar")) {
                return true;
            }
        }
        return false;
    }

    public void setFixedSize(int size) {
        fixedSize = size;
    }

    public void setFlexDirection(boolean reversed) {
        // layoutMode 3 uses directions 0 and 1; layoutModes 2 and 4 use 2 and 3. Other modes leave
        // the direction as it was.
        if (layoutMode == 3) {
            layoutDirection = 0;
            if (reversed) {
                layoutDirection = 1;
            }
        } else if (layoutMode == 2 || layoutMode == 4) {
            layoutDirection = 2;
            if (reversed) {
                layoutDirection = 3;
            }
        }
    }

    public void restoreScroll() {
        // Only in native mode. A reversed vertical layout scrolls to its bottom using its measured
        // height, and a reversed horizontal one to its right edge. Otherwise the current offset
        // along the other axis is kept and the scroll axis goes to 0.
        if (nativeMode) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int offset = 0;
            if (flexMode == 2) {
                if (layoutDirection == 1) {
                    offset = getMeasuredHeight();
                    scrollX = 0;
                }
                scrollView.scrollTo(scrollX, offset);
            } else if (flexMode == 1) {
                if (layoutDirection == 3) {
                    offset = getMeasuredWidth();
                    scrollY = 0;
                }
                scrollView.scrollTo(offset, scrollY);
            }
        }
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        if (scrollView != null) {
            scrollView.applySelectionEnabled(enabled);
        }
    }

    public void setFadingEdgeFlag(boolean fadingEdge) {
        if (verticalFading == fadingEdge) {
            return;
        }
        verticalFading = fadingEdge;
        if (scrollView != null) {
            scrollView.applyFadingFlag(fadingEdge);
        }
    }

    @Override
    public void scrollToEndEdge() {
        scrollToEnd(2);
    }

    public void refreshStyles() {
        // Rebuilds both drawables from the stored styles, then applies them.
        setNormalSkin(backgroundStyle);
        setFocusSkin(focusStyle);
        applyBackground();
    }

    public void setClipChildrenFlag(boolean clipChildren) {
        this.clipChildren = clipChildren;
        updateClipping(clipChildren);
    }

    /**
     * Runs the deferred layout of the given child, or of this layout when child is null.
     */
    @Override
    public void doChildLayout(View child) {
        FlexLayoutParams params;
        // Each child, or this layout when null, runs its own layoutable; params without one are
        // skipped.
        if (child != null) {
            params = (FlexLayoutParams) child.getLayoutParams();
            if (params.layoutable == null) {
                return;
            }
        } else {
            if (flexParams.layoutable == null) {
                return;
            }
            params = flexParams;
        }
        params.layoutable.doLayout();
    }

    @Override
    public void setSize(int x, int y) {
        // Scrolls the content to the given offset rather than resizing; nothing happens without a
        // scroll view.
        if (scrollView != null) {
            scrollView.scrollTo(x, y);
        }
    }

    public void reapplyBackground() {
        backgroundApplied = false;
        applyBackgroundOnce();
    }

    public void setLayoutListener(TaskCallback callback) {
        layoutListener = callback;
    }

    @Override
    public boolean isReverseOrder() {
        // Directions 1 and 3 are the reversed ones; measureFlexLayout skips doChildLayout for
        // them.
        return layoutDirection == 1 || layoutDirection == 3;
    }

    public void addGestureDetector(GestureDetector gestureDetector, int type) {
        SparseArray<GestureDetector> gestureDetectorSet;
        if (gestureDetectors.indexOfKey(type) < 0) {
            gestureDetectorSet = new SparseArray<>();
        } else {
            gestureDetectorSet = gestureDetectors.get(type);
        }
        // Same rising sequence-key scheme as addScaleDetector.
        gestureDetectorSet.put(gestureDetectorSet.size() == 0 ? 0 : gestureDetectorSet.keyAt(gestureDetectorSet.size() - 1) + 1, gestureDetector);
        gestureDetectors.put(type, gestureDetectorSet);
    }

    public void setHorizontalLayout(boolean enabled) {
        horizontalLayout = enabled;
    }

    /**
     * Creates the scroll view wrapping this layout on first call and returns the
     * view to attach: the pull/push container when one is used, else the scroll view.
     */
    @Override
    public ViewGroup getParentContainer() {
        ViewGroup view = scrollView;
        // Later calls return the existing wrapper: the pull/push container when hasContainerLayout
        // is set, else the scroll view.
        if (view != null) {
            return hasContainerLayout ? popupContainer : view;
        }
        scrollView = new FlexScrollView(this, KonyMain.getActivityContext());
        scrollView.setId(VIEW_ID);
        scrollView.setScrollContainer(true);
        scrollView.setVisibility(visibility);
        // Replays each stored setting onto the new scroll view, so setters called earlier take
        // effect.
        if (null != contentDescription) {
            setContentDescriptionState(contentDescription, contentDescriptionFlag);
        }
        if (KonyMain.zo >= 16 && getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
            scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (contentDescriptionFlag) {
                scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
        if (horizontalScrollEnabled) {
            scrollView.setHorizontalScrollBarEnabled(true);
        }
        if (verticalScrollEnabled) {
            scrollView.setVerticalScrollBarEnabled(true);
        } else {
            // Disabling vertical scroll bars also turns off horizontal ones, even if horizontal
            // ones were enabled above.
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
        }
        // horizontalFading controls fading edges on both axes; verticalFading is applied
        // separately through applyFadingFlag.
        if (horizontalFading) {
            scrollView.setVerticalFadingEdgeEnabled(true);
            scrollView.setHorizontalFadingEdgeEnabled(true);
        } else {
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setHorizontalFadingEdgeEnabled(false);
        }
        if (fadingEdgeLengthSet) {
            scrollView.setFadingEdgeLength(fadingEdgeLength);
        }
        if (!clipEnabled) {
            scrollView.applyClipping(false);
        }
        if (!overScrollEnabled) {
            scrollView.setOverscrollEnabled(false);
        }
        if (!verticalFading) {
            scrollView.applyFadingFlag(false);
        }
        scrollView.setOverScrollMode(overScrollMode);
        scrollView.applyScrollMode(scrollMode);
        // Applied here because, with the scroll view now present, native mode moves the background
        // onto it.
        applyBackground();
        scrollView.applySelectionEnabled(selectionEnabled);
        scrollView.setScrollMode(flexMode);
        scrollView.setLayoutParams(childLayoutParams);
        scrollView.addView(this);
        ViewGroup container = scrollView;
        // Pull/push wrapping happens only for flexModes 1 and 2. Touch interception is turned off
        // on the scroll view, and mode 1 gets orientation 1.
        if (hasContainerLayout && (flexMode == 1 || flexMode == 2)) {
            PullPushView pullPushView = new PullPushView(KonyMain.getActivityContext(), true, true, childLayoutParams);
            container = pullPushView;
            popupContainer = pullPushView;
            scrollView.setTouchInterceptable(false);
            if (flexMode == 1) {
                popupContainer.setScrollOrientation(1);
            }
            popupContainer.setContentView(scrollView);
            popupContainer.setRefreshListener(behaviorListener);
        }
        return container;
    }

    /**
     * Returns the padding rect; percentage padding is resolved against the
     * width of the parent FlexLayout.
     */
    public Rect getPaddingRect() {
        // Padding of a FormLayout that holds the scroll view takes priority over this layout's own
        // values.
        if (scrollView != null && (scrollView.getParent() instanceof FormLayout)) {
            return ((FormLayout) scrollView.getParent()).getPaddingRect();
        }
        if (useCustomPadding) {
            return this.paddingRect;
        }
        if (this.paddingRect != null) {
            ViewParent parent;
            if (this.scrollView != null) {
                parent = getParentContainer().getParent();
            } else {
                if (!(getParent() instanceof FlexLayout)) {
                    return null;
                }
                parent = getParent();
            }
            // Each side is a percentage of the parent FlexLayout's width. For example, 5, 2, 5 and
            // 2 with width 400 give 20, 8, 20 and 8 pixels.
            int reference = ((FlexLayout) parent).getViewWidthCompat();
            computedPadding = new Rect();
            int rectLeft = this.paddingRect.left;
            int rectTop = this.paddingRect.top;
            int rectRight = this.paddingRect.right;
            int rectBottom = this.paddingRect.bottom;
            computedPadding.left = rectLeft * reference / 100;
            computedPadding.top = rectTop * reference / 100;
            computedPadding.right = rectRight * reference / 100;
            computedPadding.bottom = rectBottom * reference / 100;
        }
        // With no padding rect set, whatever was last computed is returned, which may be null.
        return computedPadding;
    }

    @Override
    public void setAdapter(FlexLayoutParams params) {
        // Members from here on adapt the implemented interfaces onto the layout's own setters and
        // queries.
        setFlexParams(params);
    }

    @Override
    public void setTimeout(long unit) {
        setScaleUnit(unit);
    }

    @Override
    public void updateView(View view, ViewGroup.LayoutParams params) {
        addViewWithParams(view, params);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        setScrollingEnabled(enabled);
    }

    @Override
    public void setScrollable(boolean scrollable) {
        setScrollingEnabled(scrollable);
    }

    @Override
    public void setOrientation(int orientation) {
        setFlexMode(orientation);
    }

    @Override
    public void setPosition(int mode) {
        setLayoutMode(mode);
    }

    @Override
    public void setClickable2(boolean clickable) {
        setClickable(clickable);
    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    /** The layout has no cancel state of its own. */
    @Override
    public void setCancelable(boolean cancelable) {
    }

    /** The layout shows no loading state of its own. */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setHeader(View header) {
        attachView(header, 0);
    }

    /** Removes all the content views. */
    @Override
    public void clear() {
        super.removeAllViews();
        childrenChanged = true;
    }

    /** Scrolls the content back to its origin. */
    @Override
    public void reset() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public int[] computeInsets(View child, FlexLayoutParams params) {
        return measureChild(child, params);
    }

    @Override
    public long getLastUpdated() {
        return getDefaultSize();
    }

    @Override
    public void removeChild(View child) {
        detachView(child);
    }

    @Override
    public boolean isLayoutDone() {
        return !firstLayout;
    }

    /** The number of lines the children wrap into. */
    @Override
    public int getRowCount() {
        // Builds the wrapped lines again on each call; nothing is cached.
        return new WrapAlgorithm().buildLines(this).size();
    }

    /** The number of children in the longest line. */
    @Override
    public int getColumnCount() {
        int columns = 0;
        // Longest line by child count, or 0 with no lines.
        for (ViewPool line : new WrapAlgorithm().buildLines(this)) {
            columns = Math.max(columns, line.views.size());
        }
        return columns;
    }

    @Override
    public int getSpacing() {
        return getLineSpacing();
    }

    /** The layout draws no dividers between its children. */
    @Override
    public int getDividerSize() {
        return 0;
    }

    /**
     * The unchecked cast lets any throwable, checked ones included, propagate without being
     * declared. The method never returns, and its RuntimeException type lets callers write throw
     * so the compiler accepts it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
