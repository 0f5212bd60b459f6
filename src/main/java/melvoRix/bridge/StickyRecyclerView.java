/*
 * A RecyclerView subclass that pins a section header over its rows, decides which touch gestures
 * its parent may take over, and draws snapshots of configured edge views as the user pulls. A
 * ViewResolver data source supplies header positions and header views. onMeasure calls
 * updateStickyHeader, which attaches, pushes up or hides the header; dispatchDraw paints it above
 * the rows, and dispatchTouchEvent offers touches inside it to the header first. The
 * animation-style interface methods add pull deltas, gated by a StateCallbacks object, and turn
 * the chosen edge views into bitmaps that onDraw paints. initRefreshController measures those edge
 * views against this view's measured size, so it needs a completed measure pass.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StickyRecyclerView
        extends RecyclerView
        implements AnimationState,
                   TimeRange,
                   CheckableState,
                   FlexWidget3 {

    /**
     * OVER_SCROLL_MODE_NEVER has the same value as the platform's View.OVER_SCROLL_NEVER and is
     * the value the constructor passes to setOverScrollMode.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int OVER_SCROLL_MODE_NEVER = 2;
    protected static final String EMPTY_STRING = "";

    /**
     * Single-attribute state sets in the int-array form that Drawable.setState and
     * StateListDrawable lookups take.
     */
    public static final int[] STATE_SELECTED_ARRAY =
            { android.R.attr.state_selected };
    public static final int[] STATE_ENABLED =
            { android.R.attr.state_enabled };
    public static final int[] STATE_PRESSED =
            { android.R.attr.state_pressed };
    public static final int[] STATE_FOCUSED =
            { android.R.attr.state_focused };

    /**
     * Four slots that setPadding fills in argument order; the values go into this array, not into
     * View.setPadding.
     */
    private int[] padding = new int[4];
    /**
     * The same object that setAdapter hands to super.setAdapter, kept here with its concrete type.
     */
    RecyclerBaseAdapter adapter;
    /**
     * Edge views for the pull effects. setHeaders sets secondaryHeader and bottomFooter, and
     * bottomView defaults to secondaryHeader. setBottomHeaders sets primaryHeader and
     * bottomHeaderNext, and topView defaults to primaryHeader. initRefreshController measures all
     * four, and resetState clears them.
     */
    private FlexLayout primaryHeader;
    private FlexLayout bottomFooter;
    private FlexLayout secondaryHeader;
    private FlexLayout bottomHeaderNext;

    /**
     * topShadow holds the bitmap that setAlpha or setRepeatCount takes of bottomView. topView and
     * bottomView are the views those effects currently snapshot, chosen through setDuration and
     * setInterpolatorType.
     */
    public Drawable topShadow;
    public View topView;
    /**
     * The header view pinned over the rows. attachStickyHeader measures and lays it out directly,
     * and dispatchDraw paints it by calling drawChild.
     */
    private View stickyHeader;
    public View bottomView;
    /**
     * eventForwarder sees every event in onInterceptTouchEvent before anything else. When
     * stickyController is set, it replaces the parent-release logic in onTouchEvent.
     */
    TouchEventForwarder eventForwarder;
    public TouchScrollTracker stickyController;

    /**
     * Supplies header information per index (getViewType) and header views (getViewAt). Without it
     * the sticky header stays hidden and scrollDelayed does nothing.
     */
    private ViewResolver dataSource;
    /**
     * The default listener. It is added only by addScrollListenerDefault and removed by
     * clearStickyHeader.
     */
    RecyclerView.OnScrollListener scrollListener = new GridScrollListener(this);
    /**
     * The listener most recently registered by setHeaderListener, kept so that resetState can
     * remove it.
     */
    private RecyclerView.OnScrollListener headerScrollListener;
    protected FlowController touchState;

    private StringCallback headerListener;
    private RowClickListener rowClickListener;
    ListDividerDecoration decoration = null;
    private StateCallbacks scrollCallback;
    /**
     * Default layout params used by applyMargins, setListHeight, setMargins and setWrapContent.
     * All of them change this one shared object.
     */
    private LinearLayout.LayoutParams marginParams;

    private boolean marginsApplied = false;
    private boolean wrapContent = false;
    private boolean headerEnabled;
    private int touchSlop;
    private int headerOffset;
    private int stickyOffsetTemp;
    private int stickyOffsetTemp2;
    /**
     * The value dataSource.getViewType returned for the header that is currently attached. -1
     * means none, which forces the next updateStickyHeader to attach one again.
     */
    private int stickyPosition = -1;
    /**
     * The vertical size of the last ListDividerDecoration passed to addItemDecoration.
     */
    int decorationOffset = 0;
    /**
     * Shift between adapter positions and data-source indexes. onMeasure subtracts it from the
     * first visible position, and getStickyState adds it back before asking the data source.
     */
    private int positionOffset = 0;

    /**
     * scrollYTotal and scrollXTotal add up the deltas from setAlpha and setRepeatCount for
     * bottomView. scrollYTop and scrollXTop add up the deltas from setStartDelay and setPhase for
     * topView. pauseAnimation resets the first pair and stopAnimation resets the second.
     */
    int scrollYTotal = 0;
    int scrollYTop = 0;
    int scrollXTotal = 0;
    int scrollXTop = 0;
    /**
     * Gates postFixedLayout.
     */
    boolean fixed = false;

    /**
     * lastDownX and lastDownY hold the ACTION_DOWN point, while lastY and lastTouchX hold the
     * previous accepted move. Comparing the current point with both decides which direction
     * dominates a gesture.
     */
    private float lastDownX;
    private float lastDownY;
    private float lastY;
    private float lastTouchX;

    /**
     * Set true on ACTION_DOWN in dispatchTouchEvent. While it stays true, a release does not
     * notify headerListener. Other code clears it through setScrollStartPending.
     */
    private boolean touchActive = false;
    /**
     * Draw flag for the sticky header. It is separate from the header view's own visibility, which
     * setStickyVisible changes.
     */
    private boolean stickyVisible;
    private boolean scrollActive;
    public Drawable topShadowDrawable;
    /**
     * Source of the clip sizes. While it is null, onMeasure skips updateClipBounds and
     * dispatchDraw applies no clip.
     */
    private LuaTable dataTable;

    /**
     * clipTimeY and clipTimeX are raw values from SizeUnits.parseSize. clipWidth and clipHeight
     * are those values resolved to pixels against the parent's size.
     */
    private long clipTimeX;
    private long clipTimeY;

    private int clipWidth;
    private int clipHeight;

    /**
     * Turns off fading edges and over-scroll, sets up default margins, works out a
     * density-dependent touch slop and registers the sticky scroll listener. Any failure in the
     * reflective calls leaves the constructor unchanged, through rethrowUnchecked.
     */
    public StickyRecyclerView(Context context) {
        super(context);
        try {
            setVerticalFadingEdgeEnabled(false);
            setHorizontalFadingEdgeEnabled(false);
            setOverScrollMode(OVER_SCROLL_MODE_NEVER);
            setClipChildren(true);
            setDrawingCacheBackgroundColor(0);

            // The defaults fill the parent with a 2px margin on each side. They reach the view
            // only when applyMargins or setListHeight calls setLayoutParams.
            marginParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            marginParams.bottomMargin = 2;
            marginParams.rightMargin = 2;
            marginParams.topMargin = 2;
            marginParams.leftMargin = 2;

            Context viewContext = getContext();
            // Supplies the scaled touch slop that the density factor below is applied to.
            ViewConfiguration config = ViewConfiguration.get(viewContext);

            // The display metrics are reached through a class and method
            // whose names are decoded at runtime.
            short key = (short) (LazyKeyHolder.getKey() ^ 0x5974);
            // Each loop of this shape reads code points from a StringCursor and maps each one
            // through the FlagsMapper chosen for it, using an index that depends on the key and
            // the position. The array size, 23 for class names and 12 for method names, caps the
            // name length.
            int[] classCodes = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                classCodes[classLength] = shifter.getValueAt(key + key + classLength + shifter.getIndexOf(codePoint));
                classLength++;
            }
            // The class is loaded by name, and its public no-argument method is invoked on this
            // view's context. The result is cast to Resources, so a lookup that returns anything
            // else fails with ClassCastException.
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method method = contextClass.getMethod(
                    IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x586d)),
                    parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(viewContext, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // densityDpi alone picks the slop factor below.
            int density = ((Resources) result).getDisplayMetrics().densityDpi;
            // Provisional value; the scaled result is written over it at the end of the
            // constructor.
            touchSlop = config.getScaledTouchSlop();

            // A second lookup of the same kind: a class and a no-argument method resolved and
            // invoked on the context, with the result used as Resources.
            short key2 = (short) (LazyKeyHolder.getKey() ^ 0x3914);
            short keyOffset2 = (short) (LazyKeyHolder.getKey() ^ 0x1a3a);
            int[] classCodes2 = new int[23];
            StringCursor classReader2 = new StringCursor("");
            int classLength2 = 0;
            while (classReader2.hasNext()) {
                int codePoint = classReader2.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                classCodes2[classLength2] = shifter.getValueAt(key2 + classLength2 + shifter.getIndexOf(codePoint) - keyOffset2);
                classLength2++;
            }
            Class<?> contextClass2 = Class.forName(new String(classCodes2, 0, classLength2));
            Class[] parameterTypes2 = new Class[0];
            Object[] arguments2 = new Object[0];
            Method method2 = contextClass2.getMethod(
                    IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x19f8)),
                    parameterTypes2);
            Object result2;
            try {
                method2.setAccessible(true);
                result2 = method2.invoke(viewContext, arguments2);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Resources) result2).getDisplayMetrics();

            double slop;
            double factor;
            // The factor depends on screen density. Above DENSITY_XHIGH (320) it is 0.5; above
            // DENSITY_HIGH (240) up to 320 it is 0.4; otherwise it is 0.3. For example, 480 dpi
            // with a scaled slop of 24px gives 12, and 320 dpi with 16px gives 6, because 6.4 is
            // truncated.
            if (density > DisplayMetrics.DENSITY_XHIGH) {
                slop = config.getScaledTouchSlop();
                factor = 0.5;
            } else {
                // In this branch two more reflective lookups on the context run before the factor
                // is chosen. Their Resources results are only asked for display metrics.
                short key3 = (short) (RandomSeed.nextSeedInt() ^ 0x5a87);
                int[] classCodes3 = new int[23];
                StringCursor classReader3 = new StringCursor("");
                int classLength3 = 0;
                while (classReader3.hasNext()) {
                    int codePoint = classReader3.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    classCodes3[classLength3] = shifter.getValueAt(key3 + classLength3 + shifter.getIndexOf(codePoint));
                    classLength3++;
                }
                Class<?> contextClass3 = Class.forName(new String(classCodes3, 0, classLength3));
                Class[] parameterTypes3 = new Class[0];
                Object[] arguments3 = new Object[0];
                short nameKey3 = (short) (LazyKeyHolder.getKey() ^ 0x3ca5);
                int[] nameCodes3 = new int[12];
                StringCursor nameReader3 = new StringCursor("");
                int nameLength3 = 0;
                while (nameReader3.hasNext()) {
                    int codePoint = nameReader3.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    nameCodes3[nameLength3] = shifter.getValueAt(nameKey3 + nameKey3 + nameKey3 + nameLength3 + shifter.getIndexOf(codePoint));
                    nameLength3++;
                }
                Method method3 = contextClass3.getMethod(new String(nameCodes3, 0, nameLength3), parameterTypes3);
                Object result3;
                try {
                    method3.setAccessible(true);
                    result3 = method3.invoke(viewContext, arguments3);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((Resources) result3).getDisplayMetrics();
                if (density <= DisplayMetrics.DENSITY_XHIGH) {
                    short key4 = (short) (LazyKeyHolder.getKey() ^ 0xffffcd4f);
                    short keyOffset4 = (short) (LazyKeyHolder.getKey() ^ 0xffff86fb);
                    int[] classCodes4 = new int[23];
                    StringCursor classReader4 = new StringCursor("");
                    int classLength4 = 0;
                    while (classReader4.hasNext()) {
                        int codePoint = classReader4.next();
                        FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                        classCodes4[classLength4] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key4 + classLength4) - keyOffset4);
                        classLength4++;
                    }
                    Class<?> contextClass4 = Class.forName(new String(classCodes4, 0, classLength4));
                    Class[] parameterTypes4 = new Class[0];
                    Object[] arguments4 = new Object[0];
                    short nameKey4 = (short) (RandomSeed.nextSeedInt() ^ 0x3931);
                    short nameStep4 = (short) (RandomSeed.nextSeedInt() ^ 0x5d14);
                    int[] nameCodes4 = new int[12];
                    StringCursor nameReader4 = new StringCursor("");
                    int nameLength4 = 0;
                    while (nameReader4.hasNext()) {
                        int codePoint = nameReader4.next();
                        FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                        nameCodes4[nameLength4] = shifter.getValueAt(shifter.getIndexOf(codePoint)
                                - (KeyTable.VALUES[nameLength4 % KeyTable.VALUES.length] ^ nameLength4 * nameStep4 + nameKey4));
                        nameLength4++;
                    }
                    Method method4 = contextClass4.getMethod(new String(nameCodes4, 0, nameLength4), parameterTypes4);
                    Object result4;
                    try {
                        method4.setAccessible(true);
                        result4 = method4.invoke(viewContext, arguments4);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ((Resources) result4).getDisplayMetrics();
                    // Example: 280 dpi with a scaled slop of 21px gives 8, because 8.4 is
                    // truncated. At exactly 240 dpi the 0.3 factor applies instead.
                    if (density > DisplayMetrics.DENSITY_HIGH) {
                        slop = config.getScaledTouchSlop();
                        factor = 0.4;
                    } else {
                        slop = config.getScaledTouchSlop();
                        factor = 0.3;
                    }
                } else {
                    slop = config.getScaledTouchSlop();
                    factor = 0.3;
                }
            }
            // The cast truncates toward zero, so a very small scaled slop can end up as 0.
            touchSlop = (int) (slop * factor);
            // Registered once per instance. It is separate from scrollListener, which is added
            // only on request.
            addScrollListenerInternal();
        } catch (Throwable thrown) {
            // Any Throwable leaves the constructor as the same object, not wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Static accessors that let code elsewhere in the package, holding a reference to this view,
     * read and write private fields directly with no side effects.
     */
    static void setScrolling(StickyRecyclerView view, boolean active) {
        view.scrollActive = active;
    }

    static boolean isScrolling(StickyRecyclerView view) {
        return view.scrollActive;
    }

    static StringCallback getEventTarget(StickyRecyclerView view) {
        return view.headerListener;
    }

    static int getPositionOffset(StickyRecyclerView view) {
        return view.positionOffset;
    }

    /**
     * Despite the name, this reads touchActive, the same flag that dispatchTouchEvent sets on
     * ACTION_DOWN and checks on release.
     */
    static boolean isScrollStartPending(StickyRecyclerView view) {
        return view.touchActive;
    }

    static void setScrollStartPending(StickyRecyclerView view, boolean touchActive) {
        view.touchActive = touchActive;
    }

    static ViewResolver getDataSource(StickyRecyclerView view) {
        return view.dataSource;
    }

    /**
     * Called only from the constructor. The listener receives this view.
     */
    private void addScrollListenerInternal() {
        addOnScrollListener(new StickyScrollListener(this));
    }

    /**
     * The first parsed size from dataTable is resolved against the parent's measured width into
     * clipWidth, and the second against its measured height into clipHeight. If either parse gave
     * the NaN pattern, the method returns before touching the layout manager, and dispatchDraw
     * then skips clipping because it tests the same values. The parent must be a View and the
     * layout manager a FlexLayoutManager, or the casts throw ClassCastException.
     */
    private void updateClipBounds() {
        LuaTable table = dataTable;
        if (table != null) {
            clipTimeY = SizeUnits.parseSize(table.getTable(""));
            clipTimeX = SizeUnits.parseSize(dataTable.getTable(""));
            // 9221120237041090560L is the raw bit pattern of NaN, used for an unset size
            if (clipTimeY != 9221120237041090560L
                    && clipTimeX != 9221120237041090560L) {
                clipWidth = (int) SizeUnits.resolveSize(clipTimeY, SizeUnits.defaultUnit,
                        ((View) getParent()).getMeasuredWidth());
                clipHeight = (int) SizeUnits.resolveSize(clipTimeX, SizeUnits.defaultUnit,
                        ((View) getParent()).getMeasuredHeight());
            } else {
                return;
            }
            ((FlexLayoutManager) getLayoutManager()).setFixedSize(clipWidth, clipHeight);
        }
    }

    /**
     * A null view is ignored and the current header is kept. A FlexLayout header is switched to
     * compact mode and sized from this view's measured height. Every header is measured at this
     * view's exact width with unbounded height and laid out at the origin, so it starts fully
     * shown at the top.
     */
    private void attachStickyHeader(View view) {
        if (view == null) {
            return;
        }
        stickyHeader = view;
        if (view instanceof FlexLayout) {
            ((FlexLayout)stickyHeader).setCompactMode(true);
            ((FlexLayout)stickyHeader).setFixedSize(getMeasuredHeight());
        }
        measureChild(stickyHeader,
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0,
                stickyHeader.getMeasuredWidth(),
                stickyHeader.getMeasuredHeight());
    }

    /**
     * Sets the layout height to the sum of the heights of the children attached right now; for
     * example, rows of 40, 40 and 20 give 100. The layout request is posted so that it runs after
     * the current pass.
     */
    protected void updateWrapHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height += getChildAt(i).getHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
        post(new LayoutRequester5(this));
    }

    /**
     * A null style clears the background; otherwise the drawable for state true is used.
     */
    @Override
    public void setOnClick(SkinStyle style) {
        Drawable background = style == null ? null : style.getDrawableForState(true);
        setBackgroundDrawable(background);
    }

    public void setRowClickListener(RowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * The column argument is not forwarded: the listener gets the index, the section and the flag.
     */
    public void onRowClicked(int index, int section, int column, boolean flag) {
        RowClickListener listener = rowClickListener;
        if (listener != null) {
            listener.onRowClicked(index, section, flag);
        }
    }

    public void setPositionOffset(int i) {
        this.positionOffset = i;
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * When positionOffset is above 0, the current sticky header view is set to GONE before the
     * adapter changes. FOCUS_AFTER_DESCENDANTS lets rows take focus before the list does.
     */
    public void setAdapter(RecyclerBaseAdapter adapter) {
        if (positionOffset > 0) {
            setStickyVisible(false);
        }
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setDataSource(ViewResolver dataSource) {
        this.dataSource = dataSource;
    }

    public void setLayoutLocked(boolean disabled) {
        headerEnabled = disabled;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Does nothing until setFixed(true). Otherwise FixedLayoutTask is posted and runs after the
     * current frame.
     */
    public void postFixedLayout() {
        if (!fixed) {
            return;
        }
        post(new FixedLayoutTask(this));
    }

    /**
     * Applies the shared marginParams with the new height, so margins set earlier take effect too.
     * The layout request is posted, not run at once.
     */
    public void setListHeight(int height) {
        marginParams.height = height;
        setLayoutParams(marginParams);
        post(new RequestLayoutTask(this));
    }

    /**
     * Only true changes the params height, to WRAP_CONTENT. false leaves whatever height was set
     * before. check() reports the flag.
     */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        if (wrapContent) {
            marginParams.height = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Each call adds one more RecyclerScrollListener, but only the latest is remembered, so
     * resetState removes only that one.
     */
    public void setHeaderListener(StringCallback headerListener) {
        this.headerListener = headerListener;
        addOnScrollListener(headerScrollListener = new RecyclerScrollListener(this));
    }

    /**
     * The first argument becomes secondaryHeader and the second bottomFooter.
     * initRefreshController measures them only if both are set.
     */
    public void setHeaders(FlexLayout topHeader, FlexLayout bottomHeader) {
        secondaryHeader = topHeader;
        bottomFooter = bottomHeader;
    }

    /**
     * The first argument becomes primaryHeader and the second bottomHeaderNext. Unless both are
     * set, initRefreshController returns without setting the end and start limits or controller
     * state 4.
     */
    public void setBottomHeaders(FlexLayout bottomFooter,
            FlexLayout bottomHeader) {
        primaryHeader = bottomFooter;
        bottomHeaderNext = bottomHeader;
    }

    public float getTopPosition() {
        return getTop();
    }

    /**
     * ChildMeasureTask runs 200 ms later with the given position. Without a data source nothing is
     * scheduled.
     */
    public void scrollDelayed(int pos) {
        if (dataSource == null) {
            return;
        }

        postDelayed(new ChildMeasureTask(this, pos), 200L);
    }

    /**
     * The clips are applied before super.dispatchDraw, so the rows are drawn inside them. A
     * StateListDrawable background is first reduced to its current state. A PaddedDrawable
     * contributes its clip path, and any exception from clipPath is ignored, so drawing continues
     * without that clip. The sticky header is painted after the rows, so it sits on top, and only
     * while stickyVisible is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dataTable != null && clipTimeY != 9221120237041090560L
                && clipTimeX != 9221120237041090560L) {
            canvas.clipRect(new Rect(0, 0, clipWidth, clipHeight));
        }

        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable != null && backgroundDrawable instanceof StateListDrawable) {
            backgroundDrawable = backgroundDrawable.getCurrent();
        }

        if (backgroundDrawable != null && backgroundDrawable instanceof PaddedDrawable) {
            PaddedDrawable paddedDrawable = (PaddedDrawable) backgroundDrawable;
            Path edgePath = paddedDrawable.getClipPath();
            try {
                canvas.clipPath(edgePath);
            } catch (Exception e) {
            }
        }

        super.dispatchDraw(canvas);
        if (stickyVisible && stickyHeader != null) {
            drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }

    /**
     * The event position is shifted by the scroll offset so that it matches the space the header
     * was laid out in. If the header consumes the event, the list never sees it, and ACTION_UP (1)
     * triggers invalidate to repaint the header. Otherwise normal dispatch runs first and the
     * header listener is notified afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stickyHeader != null) {
            int touchX = (int) event.getX() + getScrollX();
            int touchY = (int) event.getY() + getScrollY();
            Rect hitRect = new Rect();
            stickyHeader.getHitRect(hitRect);
            if (hitRect.contains(touchX, touchY)) {
                boolean consumed = stickyHeader.dispatchTouchEvent(event);
                if (consumed) {
                    if (event.getAction() == 1) {
                        invalidate();
                    }
                    return consumed;
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (headerListener == null) {
            return handled;
        }
        // ACTION_DOWN (0) sets touchActive. ACTION_UP (1) or ACTION_CANCEL (3) sends
        // onScrollTouchReleasedKey only if touchActive was cleared after the down. Other actions
        // change nothing here.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                StringCallback listener = headerListener;
                if (listener != null && !touchActive) {
                    listener.onString(RecyclerSegUI.onScrollTouchReleasedKey);
                }
            }
        } else {
            touchActive = true;
        }
        return handled;
    }

    /**
     * The clip size is pushed to the layout manager before super.onMeasure, so the rows are
     * measured against it. The custom size rules in measureSticky apply only when the parent is
     * not a FlexLayout.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dataTable != null) {
            updateClipBounds();
        }
        super.onMeasure(widthSpec, heightSpec);
        if (!(getParent() instanceof FlexLayout)) {
            measureSticky(widthSpec, heightSpec);
        }
        // Resetting to -1 makes updateStickyHeader treat the header as changed, so it is attached
        // again and measured against the new size.
        stickyPosition = -1;
        if (dataSource != null) {
            updateStickyHeader(
                    ((LinearLayoutManager) getLayoutManager())
                            .findFirstVisibleItemPosition() - positionOffset);
        }
    }

    /**
     * For each axis with mode UNSPECIFIED, the first child's measured size is used; any other mode
     * takes the spec size. For example, width EXACTLY 1080 with height UNSPECIFIED and a first
     * child of 1080x200 gives 1080x200. With no children, an unspecified axis becomes 0.
     */
    private void measureSticky(int widthSpec, int heightSpec) {
        if (getLayoutManager() == null) {
            return;
        }
        int specWidthMode = MeasureSpec.getMode(widthSpec);
        int specHeightMode = MeasureSpec.getMode(heightSpec);
        int specWidth = MeasureSpec.getSize(widthSpec);
        int specHeight = MeasureSpec.getSize(heightSpec);
        int childCount = getChildCount();
        int width = 0;
        int height = 0;
        if (childCount > 0
                && (specWidthMode == MeasureSpec.UNSPECIFIED
                        || specHeightMode == MeasureSpec.UNSPECIFIED)) {
            View child = getChildAt(0);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        setMeasuredDimension(
                specWidthMode == MeasureSpec.UNSPECIFIED ? width : specWidth,
                specHeightMode == MeasureSpec.UNSPECIFIED ? height
                        : specHeight);
    }

    /**
     * Hides the header for a negative index or a missing data source. Otherwise it asks
     * getStickyState about the row after the first visible one, and that state picks how the
     * header is attached and placed.
     */
    public void updateStickyHeader(int firstVisibleIndex) {
        if (firstVisibleIndex < 0) {
            stickyVisible = false;
            return;
        } else if (dataSource == null) {
            stickyVisible = false;
            return;
        }

        int stickyState = getStickyState(firstVisibleIndex + 1);
        switch (stickyState) {
            // State 0: no header applies, so it is hidden.
            case 0:
                stickyVisible = false;
                return;
            // State 1: the header for the first visible index is attached when its view type
            // differs from the one shown. If the same header has been pushed away from the top, it
            // is laid out at 0 again.
            case 1:
                if (dataSource == null) {
                    return;
                }

                int stickyPositionNew =
                        dataSource.getViewType(firstVisibleIndex);
                if (stickyPosition != stickyPositionNew) {
                    View temp =
                            dataSource.getViewAt(firstVisibleIndex);
                    if (temp != null) {
                        attachStickyHeader(temp);
                    }
                } else if (stickyHeader != null
                        && stickyHeader.getTop() != 0) {
                    stickyHeader.layout(0, 0,
                            stickyHeader.getMeasuredWidth(),
                            stickyHeader.getMeasuredHeight());
                }
                stickyPosition = stickyPositionNew;
                break;
            // State 2: the next header is reaching the top, so the current header is pushed up.
            // Example: a header 60 high and a first child whose bottom is at 40 give an offset of
            // -20, and the header is laid out from -20 to 40. If no header is attached yet, one is
            // fetched first.
            case 2:
                if (dataSource == null) {
                    return;
                }
                if (stickyHeader == null) {
                    View temp =
                            dataSource.getViewAt(firstVisibleIndex);
                    if (temp != null) {
                        attachStickyHeader(temp);
                        stickyVisible = true;
                    }
                }
                // getChildAt(0) is the first laid-out child, whose bottom edge limits the header.
                View nextChild = getChildAt(0);
                if (nextChild == null) {
                    return;
                }
                int headerBottom = nextChild.getBottom();
                int headerHeight =
                        stickyHeader != null ? stickyHeader.getHeight() : 0;
                int headerOffsetNew =
                        headerBottom < headerHeight ? headerBottom
                                - headerHeight : 0;
                int nextStickyPosition =
                        dataSource.getViewType(firstVisibleIndex);
                if (stickyPosition != nextStickyPosition) {
                    View temp =
                            dataSource.getViewAt(firstVisibleIndex);
                    if (temp != null) {
                        attachStickyHeader(temp);
                    }
                }

                if (stickyHeader != null && stickyHeader.getTop() != headerOffsetNew) {
                    stickyHeader.layout(0, headerOffsetNew,
                            stickyHeader.getMeasuredWidth(),
                            stickyHeader.getMeasuredHeight() + headerOffsetNew);
                }
                stickyPosition = nextStickyPosition;
                break;
            default:
                return;
        }
        // Reached only through cases 1 and 2 when they run to the end.
        stickyVisible = true;
    }

    /**
     * Returns 0 when there are no children or the index is negative. Otherwise it looks up
     * dataSource.getViewType(positionOffset + index): -1 gives 0, a value equal to the index gives
     * 2, and anything else gives 1. For example, index 5 with a lookup of 5 gives 2. The data
     * source must be non-null whenever children exist, because it is dereferenced without a check.
     */
    public int getStickyState(int firstVisibleIndex) {
        int childCount = getChildCount();
        if (firstVisibleIndex < 0 || childCount == 0) {
            return 0;
        } else {
            int positionNextHeader =
                    dataSource.getViewType(positionOffset + firstVisibleIndex);
            if (positionNextHeader == -1) {
                return 0;
            } else {
                return positionNextHeader == -1
                        || firstVisibleIndex != positionNextHeader ? 1 : 2;
            }
        }
    }

    /**
     * Also removes the default scrollListener. stickyPosition -1 makes the next attach start from
     * nothing.
     */
    public void clearStickyHeader() {
        stickyHeader = null;
        stickyPosition = -1;
        removeOnScrollListener(scrollListener);
    }

    /**
     * Measures the view at this view's exact width with unbounded height and returns the resulting
     * height. A null view gives 0.
     */
    public int measureChildHeight(View view) {
        if (view == null) {
            return 0;
        }
        measureChild(view,
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Passes straight through to RecyclerView.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Resets scrollCallback on ACTION_DOWN, moves touchState on from state 1 when a finger lifts,
     * and on moves decides whether the parent may take the gesture. Each path that releases the
     * gesture returns false without calling super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollCallback != null && ev.getAction() == 0) {
            scrollCallback.onReset();
        }
        // touchState in state 1 on ACTION_UP is set to state 2 with -1 arguments, before the event
        // reaches super.
        if (touchState != null && touchState.getCurrentState() == 1
                && ev.getAction() == 1) {
            touchState.applyState(2, -1, -1);
        }
        
        // A stickyController takes the event and the parent-release checks below are skipped, but
        // super still scrolls the list.
        if (stickyController != null) {
            stickyController.onTouchEvent(ev);
        } else if (getAdapter() != null && getChildCount() > 0) {
            // Only ACTION_MOVE (2) events reach the direction checks, and only when touchState is
            // absent or in a state other than 0 and 1.
            if ((touchState == null || (touchState.getCurrentState() != 0
                    && touchState.getCurrentState() != 1)) && ev.getAction() == 2
                    && getParent() != null) {
                float y = ev.getY();
                float x = ev.getX();
                // Distances from the down point and from the previous move. Example: down at
                // (100,100), previous (110,102), now (130,105) give diffX 30, diffY 5, diffXPrev
                // 20 and diffYPrev 3, so horizontal movement dominates on both counts.
                int diffY = (int) Math.abs(y - lastDownY);
                int diffX = (int) Math.abs(x - lastDownX);
                int diffYPrev = (int) Math.abs(ev.getY() - lastY);
                int diffXPrev = (int) Math.abs(ev.getX() - lastTouchX);
                // With no items there is nothing to scroll, so the parent is allowed to intercept
                // and the event is not consumed.
                if (getChildCount() == 0 || getLayoutManager() == null
                        || getAdapter() == null
                        || getAdapter().getItemCount() == 0) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
                // getOffset picks the branch: 2, 1 or 3. Branch 3 also needs the layout manager to
                // be a FlexLayoutManager.
                int scrollOrientation =
                        ((BaseLayoutManager) getLayoutManager())
                                .getOffset();
                // Branch 2 hands the gesture to the parent when horizontal movement beats vertical
                // both since the down and since the last move and also exceeds the slop, or
                // whenever isReversed is false. With slop 12, the example above releases the
                // gesture.
                if (scrollOrientation == 2) {
                    boolean isReversedLayout =
                            ((BaseLayoutManager) getLayoutManager())
                                    .isReversed();
                    if ((diffX > diffY && diffXPrev > diffYPrev && diffX > (touchSlop))
                            || !isReversedLayout) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (scrollOrientation == 1) {
                    // Branch 1 mirrors branch 2 with the axes swapped, using isVisibleNow in place
                    // of isReversed.
                    boolean isRtl =
                            ((BaseLayoutManager) getLayoutManager())
                                    .isVisibleNow();
                    if ((diffY > diffX && diffYPrev > diffXPrev && diffY > (touchSlop))
                            || !isRtl) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (scrollOrientation == 3) {
                    // Mode 2 releases on horizontal dominance, on a downward move while isRunning,
                    // or on an upward move while isPaused. Mode 3 mirrors this on the other axis
                    // with isDirty and isAnimating. Any other mode needs both a dominant direction
                    // past the slop and the matching flag.
                    int scrollDirection =
                            ((FlexLayoutManager) getLayoutManager())
                                    .getLayoutMode();
                    if (scrollDirection == 2) {
                        // The sign comes from the previous move: a positive deltaY means the
                        // finger moved down the screen.
                        int deltaY = (int) (y - lastY);
                        if ((diffX > diffY && diffXPrev > diffYPrev && diffX > (touchSlop))
                                || (deltaY > 0 && ((FlexLayoutManager) getLayoutManager()).isRunning())
                                || (deltaY < 0 && ((FlexLayoutManager) getLayoutManager()).isPaused())) {
                            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    } else if (scrollDirection == 3) {
                        int deltaX = (int) (x - lastTouchX);
                        if ((diffY > diffX && diffYPrev > diffXPrev && diffY > (touchSlop))
                                || (deltaX > 0 && ((FlexLayoutManager) getLayoutManager()).isDirty())
                                || (deltaX < 0 && ((FlexLayoutManager) getLayoutManager()).isAnimating())) {
                            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    } else {
                        int deltaX = (int) (x - lastTouchX);
                        if (diffX > diffY && diffXPrev > diffYPrev && diffX > (touchSlop)
                                && ((deltaX > 0 && ((FlexLayoutManager) getLayoutManager()).isDirty())
                                        || (deltaX < 0 && ((FlexLayoutManager) getLayoutManager()).isAnimating()))) {
                            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        int deltaY = (int) (y - lastY);
                        if (diffY > diffX && diffYPrev > diffXPrev && diffY > (touchSlop)
                                && ((deltaY > 0 && ((FlexLayoutManager) getLayoutManager()).isRunning())
                                        || (deltaY < 0 && ((FlexLayoutManager) getLayoutManager()).isPaused()))) {
                            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    }
                }
                // Updated only when no early return happened, so a gesture handed to the parent
                // keeps the older reference point.
                lastTouchX = ev.getX();
                lastY = ev.getY();
            }
        }
        // The list scrolls only here, through RecyclerView's own handling.
        return super.onTouchEvent(ev);
    }

    /**
     * eventForwarder and stickyController see every action first. A down asks the parent not to
     * intercept; a move either returns the gesture to the parent or takes it from the children.
     * The layout manager must be a BaseLayoutManager and the parent a ViewGroup, or the casts
     * fail.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (eventForwarder != null) {
            eventForwarder.onTouch(ev);
        }

        float y = ev.getY();
        float x = ev.getX();
        // Called for every action, not just downs.
        if (stickyController != null) {
            stickyController.onTouchDown(ev);
        }
        if (scrollCallback != null && ev.getAction() == 0) {
            scrollCallback.onReset();
        }
        switch (ev.getAction()) {
            // Both the start point and the previous point are set to the down position. Blocking
            // the parent here lets the move checks decide later which side gets the gesture.
            case 0:
                lastY = y;
                lastDownY = y;
                lastTouchX = x;
                lastDownX = x;
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
                break;
            case 2:
                int diffY = (int) Math.abs(y - lastDownY);
                int diffX = (int) Math.abs(x - lastDownX);
                int diffYPrev = (int) Math.abs(y - lastY);
                int diffXPrev = (int) Math.abs(x - lastTouchX);
                int scrollOrientation =
                        ((BaseLayoutManager) getLayoutManager())
                                .getOffset();
                boolean isRtl =
                        ((BaseLayoutManager) getLayoutManager())
                                .isVisibleNow();
                boolean isVertical =
                        ((BaseLayoutManager) getLayoutManager())
                                .isReversed();
                // In branch 2, clear horizontal dominance hands the gesture back. Vertical travel
                // beyond the slop while isReversed is true returns true, so this view takes the
                // gesture from its children.
                if (scrollOrientation == 2) {
                    if (diffX > diffY && diffXPrev > diffYPrev && diffX > (touchSlop)) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    if (diffY > (touchSlop) && isVertical) {
                        return true;
                    }
                } else if (scrollOrientation == 1) {
                    if (diffY > diffX && diffYPrev > diffXPrev && diffY > (touchSlop)) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    if (diffX > (touchSlop) && isRtl) {
                        return true;
                    }
                } else if (scrollOrientation == 3) {
                    // Branch 3 only hands gestures back: horizontal dominance in mode 2 or
                    // vertical dominance in mode 3. It never intercepts.
                    int readingDirection =
                            ((FlexLayoutManager) getLayoutManager())
                                    .getLayoutMode();
                    if ((diffX > diffY && diffXPrev > diffYPrev && diffX > (touchSlop)
                            && readingDirection == 2)
                            || (diffY > diffX && diffYPrev > diffXPrev && diffY > (touchSlop)
                                    && readingDirection == 3)) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
                // Skipped by the early returns, like the matching step in onTouchEvent.
                lastY = y;
                lastTouchX = x;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each call also adds another pre-draw listener, so calling it repeatedly stacks listeners.
     */
    public void setScrollCallback(StateCallbacks scrollCallback) {
        this.scrollCallback = scrollCallback;
        registerPreDrawListener();
    }

    public void setTouchState(FlowController touchState) {
        this.touchState = touchState;
    }

    public void setEventForwarder(TouchEventForwarder eventForwarder) {
        this.eventForwarder = eventForwarder;
    }

    private void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(
                new PreDrawListener2(this));
    }

    /**
     * Takes effect at the next measure, when onMeasure calls updateClipBounds.
     */
    public void setDataTable(LuaTable dataTable2) {
        dataTable = dataTable2;
    }

    /**
     * requestFocus can succeed in touch mode only while the view is focusable in touch mode, so
     * that flag is on just for the request.
     */
    public void requestFocusCompat() {
        setFocusableInTouchMode(true);
        requestFocus();
        setFocusableInTouchMode(false);
    }

    /**
     * Copies up to the array's four slots. More than four values throw
     * ArrayIndexOutOfBoundsException, and fewer leave the remaining slots as they were.
     */
    public void setPadding(int[] values) {
        for (int i = 0; i < values.length; i++) {
            padding[i] = values[i];
        }
    }

    /**
     * Order is left, top, right, bottom, and at least four values are needed. The params reach the
     * view only through applyMargins or setListHeight.
     */
    public void setMargins(int[] values) {
        marginParams.leftMargin = values[0];
        marginParams.topMargin = values[1];
        marginParams.rightMargin = values[2];
        marginParams.bottomMargin = values[3];
    }

    /**
     * Runs once per instance; later calls return at once. setListHeight still applies the same
     * params object again.
     */
    public void applyMargins() {
        if (marginsApplied) {
            return;
        }
        setLayoutParams(marginParams);
        marginsApplied = true;
    }

    /**
     * Drops the adapter's items, the recycled view pool and the layout manager's state, so rows
     * are created again under the new configuration. Without an adapter nothing happens.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getAdapter() == null) {
            return;
        }
        RecyclerBaseAdapter callbackAdapter = (RecyclerBaseAdapter) getAdapter();
        if (callbackAdapter == null) {
            return;
        }
        callbackAdapter.clearItems();
        getRecycledViewPool().clear();
        ((BaseLayoutManager) getLayoutManager()).reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The edge snapshots are painted after the list's own drawing, in the bounds that setAlpha,
     * setRepeatCount, setPhase or setStartDelay gave them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topShadow != null) {
            topShadow.draw(canvas);
        }

        if (topShadowDrawable != null) {
            topShadowDrawable.draw(canvas);
        }
    }

    /**
     * Creates the tracker for the layout manager's orientation, then measures the edge views. With
     * orientation 2, heights are resolved against this view's measured height and widths are
     * exact; with orientation 1 the axes swap. Limits come from secondaryHeader and primaryHeader.
     * Any other orientation returns right after the tracker is created.
     */
    public void initRefreshController() {
        int orientation = ((BaseLayoutManager) getLayoutManager()).getOffset();
        stickyController = new TouchScrollTracker(this, orientation);
        if (orientation == 2) {
            FlexLayout header = secondaryHeader;
            if (header != null && bottomFooter != null) {
                FlexLayoutParams headerInfo = header.getLayoutParamsFlex();
                // A heightValue equal to the NaN pattern counts as unset and is replaced by a
                // parsed default. widthValue is overwritten in every case. 805306368L is passed as
                // the unit argument. The same size is reused for bottomFooter, so both views get
                // the header's height.
                if (headerInfo.heightValue == 9221120237041090560L) {
                    headerInfo.heightValue = SizeUnits.parseSize("");
                }
                headerInfo.widthValue = SizeUnits.parseSize("");
                int size = (int) SizeUnits.resolveSize(headerInfo.heightValue, 805306368L, getMeasuredHeight());
                secondaryHeader.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                FlexLayoutParams footerInfo = bottomFooter.getLayoutParamsFlex();
                if (footerInfo.heightValue == 9221120237041090560L) {
                    footerInfo.heightValue = SizeUnits.parseSize("");
                }
                footerInfo.widthValue = SizeUnits.parseSize("");
                bottomFooter.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                // Limits come from secondaryHeader's measured width and height, and the step
                // restarts at 0.
                stickyController.setBottomLimit(secondaryHeader.getMeasuredWidth());
                stickyController.setTopLimit(secondaryHeader.getMeasuredHeight());
                stickyController.setStep(0);
            }
            // The second pair is measured with primaryHeader's resolved height. If either view is
            // missing, the method returns before the end and start limits and state 4.
            FlexLayout footer = primaryHeader;
            if (footer == null || bottomHeaderNext == null) {
                return;
            }
            FlexLayoutParams footerInfo = footer.getLayoutParamsFlex();
            if (footerInfo.heightValue == 9221120237041090560L) {
                footerInfo.heightValue = SizeUnits.parseSize("");
            }
            footerInfo.widthValue = SizeUnits.parseSize("");
            int size = (int) SizeUnits.resolveSize(footerInfo.heightValue, 805306368L, getMeasuredHeight());
            primaryHeader.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            FlexLayoutParams nextInfo = bottomHeaderNext.getLayoutParamsFlex();
            if (nextInfo.heightValue == 9221120237041090560L) {
                nextInfo.heightValue = SizeUnits.parseSize("");
            }
            nextInfo.widthValue = SizeUnits.parseSize("");
            bottomHeaderNext.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        } else {
            // Orientations other than 1 and 2 keep the new tracker without limits.
            if (orientation != 1) {
                return;
            }
            FlexLayout header = secondaryHeader;
            // Same steps with the axes swapped: widthValue may be defaulted, heightValue is always
            // overwritten, and the width is resolved against this view's measured width.
            if (header != null && bottomFooter != null) {
                FlexLayoutParams headerInfo = header.getLayoutParamsFlex();
                if (headerInfo.widthValue == 9221120237041090560L) {
                    headerInfo.widthValue = SizeUnits.parseSize("");
                }
                headerInfo.heightValue = SizeUnits.parseSize("");
                int size = (int) SizeUnits.resolveSize(headerInfo.widthValue, 805306368L, getMeasuredWidth());
                secondaryHeader.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                FlexLayoutParams footerInfo = bottomFooter.getLayoutParamsFlex();
                if (footerInfo.widthValue == 9221120237041090560L) {
                    footerInfo.widthValue = SizeUnits.parseSize("");
                }
                footerInfo.heightValue = SizeUnits.parseSize("");
                bottomFooter.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                stickyController.setBottomLimit(secondaryHeader.getMeasuredWidth());
                stickyController.setTopLimit(secondaryHeader.getMeasuredHeight());
                stickyController.setStep(0);
            }
            FlexLayout footer = primaryHeader;
            if (footer == null || bottomHeaderNext == null) {
                return;
            }
            FlexLayoutParams footerInfo = footer.getLayoutParamsFlex();
            if (footerInfo.widthValue == 9221120237041090560L) {
                footerInfo.widthValue = SizeUnits.parseSize("");
            }
            footerInfo.heightValue = SizeUnits.parseSize("");
            int size = (int) SizeUnits.resolveSize(footerInfo.widthValue, 805306368L, getMeasuredWidth());
            primaryHeader.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            FlexLayoutParams nextInfo = bottomHeaderNext.getLayoutParamsFlex();
            if (nextInfo.widthValue == 9221120237041090560L) {
                nextInfo.widthValue = SizeUnits.parseSize("");
            }
            nextInfo.heightValue = SizeUnits.parseSize("");
            bottomHeaderNext.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        // Reached only when primaryHeader and bottomHeaderNext are both set.
        stickyController.setEndLimit(primaryHeader.getMeasuredWidth());
        stickyController.setStartLimit(primaryHeader.getMeasuredHeight());
        stickyController.setState(4);
    }

    /**
     * 5 selects primaryHeader and 6 selects bottomHeaderNext as topView. 7 makes the application
     * call shown and sets the tracker to state 4, which needs stickyController to be set. Other
     * values are ignored.
     */
    @Override
    public void setDuration(int i) {
        int stateMatched = i;
        if (stateMatched == 5) {
            topView = primaryHeader;
        } else if (stateMatched != 6) {
            if (stateMatched == 7) {
                KonyApplication.rz().Wcz(0, "", "");
                stickyController.setState(4);
            }
        } else {
            topView = bottomHeaderNext;
        }
    }

    /**
     * 1 selects secondaryHeader and 2 selects bottomFooter as bottomView. 3 makes the application
     * call shown and resets the tracker step to 0, which needs stickyController to be set. Other
     * values are ignored.
     */
    @Override
    public void setInterpolatorType(int i) {
        int interpolatorType = i;
        if (interpolatorType == 1) {
            bottomView = secondaryHeader;
        } else if (interpolatorType != 2) {
            if (interpolatorType == 3) {
                KonyApplication.rz().Wcz(0, "", "");
                stickyController.setStep(0);
            }
        } else {
            bottomView = bottomFooter;
        }
    }

    /**
     * Delegates to the layout manager's flag. This and the other flag queries below need a
     * BaseLayoutManager.
     */
    @Override
    public boolean isRunning() {
        return ((BaseLayoutManager) getLayoutManager())
                .isRunning();
    }

    /**
     * Returns the cached long from ResourceReader.
     */
    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("");
    }

    /**
     * A zero delta, or a scrollCallback that is not ready, leaves everything as it is. A null
     * scrollCallback throws NullPointerException, which is passed on through rethrowUnchecked.
     */
    @Override
    public void setAlpha(int alpha) {
        try {
            if (scrollCallback.isReady() && alpha != 0) {
                if (bottomView == null) {
                    bottomView = this.secondaryHeader;
                }
                // Cumulative, so negative deltas shrink the exposed part.
                scrollYTotal += alpha;
                bottomView.layout(0, 0, bottomView.getMeasuredWidth(),
                        bottomView.getMeasuredHeight());
                // The view is laid out at the origin first, so the drawing cache holds it at its
                // measured size.
                bottomView.setDrawingCacheEnabled(true);
                Bitmap bitmap = bottomView.getDrawingCache(true);
                Context appContext = KonyMain.getAppContext();
                short classKey = (short) (LazyKeyHolder.getKey() ^ 0x4ff8);
                int[] classCodes = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    classCodes[classLength] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (classKey ^ classLength));
                    classLength++;
                }
                // A reflective call on the application context, as in the constructor, supplies
                // the Resources for the BitmapDrawable.
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x13ee);
                short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x6bcd);
                int[] nameCodes = new int[12];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int value = shifter.getIndexOf(codePoint);
                    nameCodes[nameLength] = shifter.getValueAt(
                            (KeyTable.VALUES[nameLength % KeyTable.VALUES.length] ^ nameKey + nameKey + nameLength * nameStep) + value);
                    nameLength++;
                }
                Method method = contextClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources resources = (Resources) result;
                topShadow = new BitmapDrawable(resources, bitmap);
                int height = bottomView.getMeasuredHeight();
                int width = bottomView.getMeasuredWidth();
                // The snapshot slides down from above the top edge. Example: height 100 with a
                // total of 30 gives bounds from -70 to 30; once the total passes 100 the bounds
                // stay at 0 to 100.
                if (scrollYTotal <= height) {
                    topShadow.setBounds(0, -height + scrollYTotal, width,
                            scrollYTotal);
                } else {
                    topShadow.setBounds(0, 0, width, height);
                }
                // onDraw paints the new topShadow on the next frame.
                requestLayout();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean isFinished() {
        return ((BaseLayoutManager) getLayoutManager())
                .isDirty();
    }

    @Override
    public boolean isCancelled() {
        return ((BaseLayoutManager) getLayoutManager())
                .isAnimating();
    }

    /**
     * Returns the vertical total from setAlpha.
     */
    @Override
    public int getPhase() {
        return scrollYTotal;
    }

    @Override
    public int getScrollXTotal() {
        return scrollXTotal;
    }

    /**
     * Returns a constant empty string.
     */
    @Override
    public String getLabel() {
        return "";
    }

    /**
     * Same gate and snapshot steps as setAlpha, but it uses topView and scrollCallback.isPaused
     * and adds the delta to scrollXTop.
     */
    @Override
    public void setPhase(int i) {
        try {
            if (scrollCallback.isPaused() && i != 0) {
                if (topView == null) {
                    topView = primaryHeader;
                }
                scrollXTop += i;
                topView.layout(0, 0, topView.getMeasuredWidth(),
                        topView.getMeasuredHeight());
                topView.setDrawingCacheEnabled(true);
                Bitmap bitmap = topView.getDrawingCache(true);
                Context appContext = KonyMain.getAppContext();
                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (SeedGenerator.getSeedInt() ^ 0x54e0)));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                Method method = contextClass.getMethod(
                        LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9045)),
                        parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources resources = (Resources) result;
                topShadowDrawable = new BitmapDrawable(resources, bitmap);
                int height = topView.getMeasuredHeight();
                int width = topView.getMeasuredWidth();
                // The snapshot slides in from the right edge. Example: a 1080-wide list, a
                // 200-wide topView and scrollXTop 50 give bounds from 1030 to 1230; past 200 they
                // stay at 880 to 1080.
                if (scrollXTop <= width) {
                    topShadowDrawable.setBounds(
                            getMeasuredWidth() - scrollXTop, 0,
                            getMeasuredWidth() - scrollXTop + width,
                            height);
                } else {
                    topShadowDrawable.setBounds(
                            getMeasuredWidth() - width, 0, getMeasuredWidth(),
                            height);
                }
                // A FlexLayoutManager lays out again. Other managers shift the current children
                // left by the delta so they follow the snapshot, and stopAnimation undoes that
                // shift for GridLayoutManager.
                if (getLayoutManager() instanceof FlexLayoutManager) {
                    requestLayout();
                } else {
                    offsetChildrenHorizontal(-i);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the cached long from ResourceReader.
     */
    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("");
    }

    /**
     * Returns null, not an empty array.
     */
    public Object[] getEmptyArray() {
        return null;
    }

    /**
     * Pairs with clearStickyHeader, which removes the same listener object.
     */
    public void addScrollListenerDefault() {
        addOnScrollListener(scrollListener);
    }

    @Override
    public boolean check() {
        return wrapContent;
    }

    /**
     * Clears the offset, the sticky header, the default listener and the most recent header
     * listener, then drops every edge view and snapshot. After it, setHeaders and setBottomHeaders
     * must run again before initRefreshController can measure anything.
     */
    public void resetState() {
        positionOffset = 0;
        clearStickyHeader();
        if (headerScrollListener != null) {
            removeOnScrollListener(headerScrollListener);
        }
        setOnFocusChangeListener(null);
        clearDisappearingChildren();
        bottomView = null;
        topView = null;
        topShadow = null;
        topShadowDrawable = null;
        primaryHeader = null;
        bottomHeaderNext = null;
        secondaryHeader = null;
        bottomFooter = null;
        eventForwarder = null;
    }

    /**
     * Returns the horizontal total from setPhase.
     */
    @Override
    public int getRepeatCount() {
        return scrollXTop;
    }

    /**
     * The horizontal version of setAlpha, using scrollXTotal. The snapshot slides in from the
     * left: a width of 200 with a total of 50 gives bounds from -150 to 50, and past 200 they stay
     * at 0 to 200.
     */
    @Override
    public void setRepeatCount(int i) {
        try {
            if (!scrollCallback.isReady() || i == 0) {
                return;
            }

            if (bottomView == null) {
                bottomView = this.secondaryHeader;
            }
            scrollXTotal += i;
            bottomView.layout(0, 0, bottomView.getMeasuredWidth(),
                    bottomView.getMeasuredHeight());
            bottomView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = bottomView.getDrawingCache(true);
            Context appContext = KonyMain.getAppContext();
            // A reflective call on the application context supplies the Resources, as in setAlpha.
            Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x5684),
                    (short) (LazyKeyHolder.getKey() ^ 0x6be2)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method method = contextClass.getMethod(NativeUtils.decodeString("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x3116),
                    (short) (RandomSeed.nextSeedInt() ^ 0x527b)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources resources = (Resources) result;
            topShadow = new BitmapDrawable(resources, drawingCache);
            int drawableHeight = bottomView.getMeasuredHeight();
            int drawableWidth = bottomView.getMeasuredWidth();
            if (scrollXTotal <= drawableWidth) {
                topShadow.setBounds(-drawableWidth + scrollXTotal, 0,
                        scrollXTotal, drawableHeight);
            } else {
                topShadow.setBounds(0, 0, drawableWidth, drawableHeight);
            }
            requestLayout();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean isVisible() {
        return ((BaseLayoutManager) getLayoutManager())
                .isPaused();
    }

    /**
     * Changes only the header view's visibility, not stickyVisible. Without an attached header it
     * does nothing.
     */
    public void setStickyVisible(boolean stickyVisible) {
        if (stickyHeader == null) {
            return;
        }
        stickyHeader
                .setVisibility(stickyVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards to scrollCallback.onPause when a callback is set.
     */
    @Override
    public void startAnimation() {
        if (scrollCallback != null) {
            scrollCallback.onPause();
        }
    }

    /**
     * For a GridLayoutManager, children move back by the accumulated top-side offsets before those
     * counters are zeroed; the order matters, because zeroing first would leave the shift in
     * place. topView is then collapsed to zero size and its snapshot is dropped.
     */
    @Override
    public void stopAnimation() {
        if (getLayoutManager() instanceof GridLayoutManager) {
            offsetChildrenVertical(scrollYTop);
            offsetChildrenHorizontal(scrollXTop);
        }
        if (topView != null) {
            topView.layout(0, 0, 0, 0);
            scrollXTop = 0;
            scrollYTop = 0;
            topView = null;
            topShadowDrawable = null;
            requestLayout();
        }
    }

    /**
     * Forwards to scrollCallback.onStart when a callback is set.
     */
    @Override
    public void resetAnimation() {
        if (scrollCallback != null) {
            scrollCallback.onStart();
        }
    }

    /**
     * Collapses bottomView, zeroes both bottom-side totals and drops topShadow. Without a
     * bottomView nothing changes.
     */
    @Override
    public void pauseAnimation() {
        if (bottomView != null) {
            bottomView.layout(0, 0, 0, 0);
            scrollXTotal = 0;
            scrollYTotal = 0;
            bottomView = null;
            topShadow = null;
            requestLayout();
        }
    }

    /**
     * Returns a constant 0.
     */
    public int getZero() {
        return 0;
    }

    /**
     * Returns the vertical total from setStartDelay.
     */
    @Override
    public int getDuration() {
        return scrollYTop;
    }

    public int getZeroOffset() {
        return 0;
    }

    /**
     * The vertical version of setPhase, gated by isPaused, adding to scrollYTop and sliding the
     * snapshot up from the bottom edge.
     */
    @Override
    public void setStartDelay(int i) {
        try {
            if (!scrollCallback.isPaused() || i == 0) {
                return;
            }

            if (topView == null) {
                topView = primaryHeader;
            }
            scrollYTop += i;
            topView.layout(0, 0, topView.getMeasuredWidth(),
                    topView.getMeasuredHeight());
            topView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = topView.getDrawingCache(true);
            Context appContext = KonyMain.getAppContext();
            // A reflective call on the application context supplies the Resources for the
            // snapshot.
            short classKey = (short) (RandomSeed.nextSeedInt() ^ 0x7306);
            short classKeyOffset = (short) (RandomSeed.nextSeedInt() ^ 0x29ec);
            int[] classCodes = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                classCodes[classLength] = shifter.getValueAt(classKey + classLength + shifter.getIndexOf(codePoint) + classKeyOffset);
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x4907);
            int[] nameCodes = new int[12];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                nameCodes[nameLength] = shifter.getValueAt((nameKey ^ nameLength) + shifter.getIndexOf(codePoint));
                nameLength++;
            }
            Method method = contextClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources resources = (Resources) result;
            topShadowDrawable = new BitmapDrawable(resources, drawingCache);
            int heightDrawable = topView.getMeasuredHeight();
            int widthDrawable = topView.getMeasuredWidth();
            // Example: list height 1920, topView height 150 and scrollYTop 40 give bounds from
            // 1880 to 2030; past 150 they stay at 1770 to 1920.
            if (scrollYTop <= heightDrawable) {
                topShadowDrawable.setBounds(0,
                        getMeasuredHeight() - scrollYTop, widthDrawable,
                        getMeasuredHeight() - scrollYTop + heightDrawable);
            } else {
                topShadowDrawable.setBounds(
                        0, getMeasuredHeight() - heightDrawable,
                        widthDrawable, getMeasuredHeight());
            }
            // A FlexLayoutManager lays out again; otherwise the children move up by the delta, and
            // stopAnimation reverses that for GridLayoutManager.
            if (getLayoutManager() instanceof FlexLayoutManager) {
                requestLayout();
            } else {
                offsetChildrenVertical(-i);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public View asView() {
        return this;
    }

    /**
     * false maps to GONE, not INVISIBLE, so the view gives up its space in layout.
     */
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityInt(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * The last ListDividerDecoration added wins for decoration and decorationOffset. Every
     * decoration, of any type, is still passed to super.
     */
    @Override
    public void addItemDecoration(ItemDecoration decoration2) {
        if (decoration2 instanceof ListDividerDecoration) {
            decoration = (ListDividerDecoration) decoration2;
            decorationOffset = decoration.getVerticalSize();
        }
        super.addItemDecoration(decoration2);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // method never returns; its RuntimeException return type only lets callers write throw so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
