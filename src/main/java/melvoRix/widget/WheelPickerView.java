/*
 * Draws a vertical picker that shows five adapter items and treats the middle child, index 2, as
 * the selection. Touch moves go through handleScroll, which turns finger distance into
 * scrollOffset and calls scrollItems. That method adds the next edge item, detaches the one that
 * has scrolled out, keeps it as recycledView for reuse and relays out the children. On release the
 * picker either hands a snap animation to the Scroller and the ScrollHandler, or recomputes
 * selectedIndex and reports it to the listener. setAdapter has to run first: until then measure
 * and layout return early and touch falls back to the superclass.
 */
package melvoRix.widget;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.FlexLayout;
import melvoRix.bridge.FlexLayoutParams;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Adapter;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wheel of five text items that scrolls vertically; the middle child is the selection.
 */
public class WheelPickerView extends ViewGroup
{
	/**
	 * Value for mode in which scrolling halts at adapter index 0 and itemCount - 1 instead of
	 * wrapping. In this mode select and setSelectedIndex add two to the requested index, and
	 * updateSelection takes firstIndex, capped at itemCount - 5, as the selection.
	 */
	public static final int MODE_WRAP = 1985;
	public static final int MODE_HALF = 1984;
	/**
	 * Message codes for the ScrollHandler; in this class snapToItem sends MSG_START and
	 * onTouchEvent sends MSG_STOP when an overscroll is released.
	 */
	protected static final int MSG_SETTLE = 1731;
	protected static final int MSG_STOP = 1732;
	private static final int MSG_INIT = 1729;
	private static final int MSG_START = 1730;
	/**
	 * Values of scrollDirection: DIRECTION_UP is set when children move down and an earlier item
	 * is inserted at the top, 0 when children move up and the next item is appended at the bottom,
	 * and -1 when no scroll step is in progress.
	 */
	private static final int DIRECTION_UP = 1;
	/**
	 * Values that snapToItem stores in settleTarget; -1 means none has been chosen yet.
	 */
	private static final int DIRECTION_FORWARD = 1037;
	private static final int DIRECTION_BACK = 1038;
	private static final int MODE_NONE = 0;
	/**
	 * Background layouts for applyBackground: MODE_PLAIN draws two black lines from onDraw and
	 * insets layer 1, MODE_MARKED draws no lines and insets layer 2.
	 */
	public static final int MODE_PLAIN = 2000;
	public static final int MODE_MARKED = 2001;
	private static final String EMPTY = "";
	private static final int VALUE_MIN = Integer.MIN_VALUE;
	private static final int VALUE_MAX = Integer.MAX_VALUE;
	/**
	 * -1 marks that no selected color has been set, so child 2 is then left in its style color.
	 */
	private int selectedTextColor = -1;
	private TextStyle textStyle;
	/**
	 * Built on the looper of the thread that constructs the view, so its messages are handled on
	 * that thread; the handler is given this view.
	 */
	private Handler handler = new ScrollHandler(this, Looper.myLooper());
	private int itemCount;
	/**
	 * Pixels scrolled into the current item step, reduced by itemHeight whenever a whole item has
	 * passed. While atEnd or flingingForward is set it instead holds the overscroll distance,
	 * bounded by maxScroll.
	 */
	protected int scrollOffset;
	/**
	 * Overscroll limit, set to two item heights in onMeasure; 60-pixel items allow 120 pixels.
	 */
	private int maxScroll;
	/**
	 * Height of one slot; onMeasure takes it from child 0, or measureChildHeight takes it from a
	 * sample view, depending on KonyMain.zo.
	 */
	private int itemHeight;
	/** first item index */
	private int firstIndex;
	/** last item index */
	private int lastIndex;
	/**
	 * Non-null only in MODE_PLAIN; onDraw draws the divider lines only when it is set.
	 */
	private Paint dividerPaint;
	/**
	 * atEnd is set when a forward scroll reaches the last adapter item in MODE_WRAP,
	 * flingingForward when a backward scroll reaches index 0; while either is true handleScroll
	 * treats movement as overscroll.
	 */
	private boolean atEnd = false;
	private boolean flingingForward = false;
	/**
	 * Set when a DOWN arrives while a settle animation runs; read elsewhere through
	 * isFlingingBackward.
	 */
	private boolean flingingBackward = false;
	/**
	 * Last measure specs from onMeasure, reused by layoutChildren and measureChildHeight when they
	 * measure children outside a measure pass.
	 */
	private int widthSpec;
	private int heightSpec;
	/**
	 * Layer of the background LayerDrawable that applyDividerInsets fits around the middle slot.
	 */
	private int dividerIndex;
	private int scrollDirection = -1;
	private int settleTarget = -1;
	private int selectedIndex;
	private boolean animating;
	/**
	 * True when the next scroll step may add a new edge item. It is cleared once one is added and
	 * set again when a full itemHeight has passed and the opposite edge child is detached, so one
	 * child is added per item step.
	 */
	private boolean recycleFlag = true;
	/**
	 * Child most recently detached by scrollItems; it is passed to the adapter as the convert view
	 * and reattached instead of creating a new view.
	 */
	private View recycledView;
	/**
	 * Allows the selection callback on release; reset to true on each DOWN and writable through
	 * setClickEnabled.
	 */
	private boolean clickEnabled = true;
	private int backgroundResId;
	/**
	 * Child with the longest text, built in onMeasure only to size the width under a FlexLayout.
	 */
	private View measureView;
	/**
	 * Background layout chosen in applyBackground; separate from mode, which controls scrolling.
	 */
	private int layoutMode = MODE_PLAIN;
	/**
	 * Y of the previous MOVE; 0 means no earlier sample, so the first MOVE after a release only
	 * records its position.
	 */
	private float lastTouchY;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private ItemListAdapter adapter;
	private ResultCallback9 listener;
	private int touchStartY;
	private int touchStartX;
	private int touchSlop;
	/**
	 * Scrolling mode: MODE_WRAP stops at the list ends, while any other value wraps positions
	 * modulo itemCount. Written by the constructor, setLayoutMode and setMode.
	 */
	private int mode = MODE_WRAP;
	private static final int EXTRA_ITEMS = 2;
	/**
	 * Five slots: two above the selection, the selection itself and two below.
	 */
	private static final int VISIBLE_COUNT = EXTRA_ITEMS * 2 + 1;
	/**
	 * Layer ids of the top and bottom divider drawables, resolved in the static initializer and
	 * used by setDividers.
	 */
	private static final int DIVIDER_TOP_ID;
	private static final int DIVIDER_BOTTOM_ID;
	/**
	 * Sticky once an event passes checkScrollGesture, so a gesture that later drifts sideways
	 * keeps scrolling; cleared on UP.
	 */
	private boolean scrollGesture;
	/**
	 * Type of the last accessibility event a child asked to send; the scroll actions are offered
	 * and performed only when it is TYPE_VIEW_ACCESSIBILITY_FOCUSED. Holds -1 before any event.
	 */
	private int accessibilityEventType = -1;

    /**
     * Field initializers run before the constructor body, so the listener exists when the
     * constructor creates the GestureDetector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new PickerGestureListener(this);

    // Resolves the layer ids of the two divider drawables in the background.
    static
    {
        // Each lookup follows one pattern: build a class name and a method name, fetch a
        // no-argument method by reflection, invoke it on the application context and cast the
        // result. The Resources objects and package names obtained this way then feed
        // getIdentifier together with the shared resourceType.
        try
        {
            Context topResourcesContext = KonyMain.getAppContext();
            short topClassSeed = (short) (LazyKeyHolder.getKey() ^ 0xdd5);
            short topClassStep = (short) (LazyKeyHolder.getKey() ^ 0x4ccc);
            int[] topClassCodes = new int[23];
            StringCursor topClassReader = new StringCursor("");
            int topClassLength = 0;
            // Turns each code from the StringCursor into a character through FlagsMapper, offset
            // by KeyTable, a seed and a step that grows with the position; the array holds at most
            // 23 characters.
            while (topClassReader.hasNext())
            {
                int code = topClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                topClassCodes[topClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[topClassLength % KeyTable.keys.length] ^ topClassLength * topClassStep + topClassSeed));
                topClassLength++;
            }
            Class<?> topResourcesClass = Class.forName(new String(topClassCodes, 0, topClassLength));
            Class[] topResourcesParams = new Class[0];
            Object[] topResourcesArgs = new Object[0];
            Method topResourcesMethod = topResourcesClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5812)), topResourcesParams);
            Object topResourcesResult;
            try
            {
                // setAccessible runs before the invoke, and an InvocationTargetException is
                // unwrapped so the exception thrown by the called method itself propagates.
                topResourcesMethod.setAccessible(true);
                topResourcesResult = topResourcesMethod.invoke(topResourcesContext, topResourcesArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            // The reflective call must return a Resources object, or the cast throws a
            // ClassCastException that ends class initialization.
            Resources topResources = (Resources) topResourcesResult;
            Context topPackageContext = KonyMain.getAppContext();
            short topPackageClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x145d);
            short topPackageClassStep = (short) (LazyKeyHolder.getKey() ^ 0x763);
            int[] topPackageClassCodes = new int[23];
            StringCursor topPackageClassReader = new StringCursor("");
            int topPackageClassLength = 0;
            while (topPackageClassReader.hasNext())
            {
                int code = topPackageClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                topPackageClassCodes[topPackageClassLength] = mapper.getValueAt((KeyTable.keys[topPackageClassLength % KeyTable.keys.length] ^ topPackageClassSeed + topPackageClassSeed + topPackageClassLength * topPackageClassStep) + index);
                topPackageClassLength++;
            }
            Class<?> topPackageClass = Class.forName(new String(topPackageClassCodes, 0, topPackageClassLength));
            Class[] topPackageParams = new Class[0];
            Object[] topPackageArgs = new Object[0];
            short topPackageMethodSeed = (short) (LazyKeyHolder.getKey() ^ 0x404d);
            short topPackageMethodStep = (short) (LazyKeyHolder.getKey() ^ 0x211);
            int[] topPackageMethodCodes = new int[14];
            StringCursor topPackageMethodReader = new StringCursor("");
            int topPackageMethodLength = 0;
            while (topPackageMethodReader.hasNext())
            {
                int code = topPackageMethodReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                topPackageMethodCodes[topPackageMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (topPackageMethodSeed + topPackageMethodLength) + topPackageMethodStep);
                topPackageMethodLength++;
            }
            Method topPackageMethod = topPackageClass.getMethod(new String(topPackageMethodCodes, 0, topPackageMethodLength), topPackageParams);
            Object topPackageResult;
            try
            {
                topPackageMethod.setAccessible(true);
                topPackageResult = topPackageMethod.invoke(topPackageContext, topPackageArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            // Package name passed as defPackage to getIdentifier for the top divider.
            String topPackage = (String) topPackageResult;
            String topName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x9f7), (short) (LazyKeyHolder.getKey() ^ 0x70fb));
            short typeSeed = (short) (LazyKeyHolder.getKey() ^ 0xe01);
            short typeStep = (short) (LazyKeyHolder.getKey() ^ 0x186d);
            int[] typeCodes = new int[2];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext())
            {
                int code = typeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                typeCodes[typeLength] = mapper.getValueAt(typeSeed + typeLength + mapper.getIndexOf(code) + typeStep);
                typeLength++;
            }
            // Resource type string shared by the top and bottom lookups.
            String resourceType = new String(typeCodes, 0, typeLength);
            // getIdentifier yields 0 when no resource matches the name, type and package.
            DIVIDER_TOP_ID = topResources.getIdentifier(topName, resourceType, topPackage);
            // The bottom id is resolved by a second, independent round of reflective calls instead
            // of reusing topResources and topPackage.
            Context bottomResourcesContext = KonyMain.getAppContext();
            short bottomClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x61c4);
            int[] bottomClassCodes = new int[23];
            StringCursor bottomClassReader = new StringCursor("");
            int bottomClassLength = 0;
            while (bottomClassReader.hasNext())
            {
                int code = bottomClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                bottomClassCodes[bottomClassLength] = mapper.getValueAt((bottomClassSeed ^ bottomClassLength) + mapper.getIndexOf(code));
                bottomClassLength++;
            }
            Class<?> bottomResourcesClass = Class.forName(new String(bottomClassCodes, 0, bottomClassLength));
            Class[] bottomResourcesParams = new Class[0];
            Object[] bottomResourcesArgs = new Object[0];
            Method bottomResourcesMethod = bottomResourcesClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6b37)), bottomResourcesParams);
            Object bottomResourcesResult;
            try
            {
                bottomResourcesMethod.setAccessible(true);
                bottomResourcesResult = bottomResourcesMethod.invoke(bottomResourcesContext, bottomResourcesArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            Resources bottomResources = (Resources) bottomResourcesResult;
            Context bottomPackageContext = KonyMain.getAppContext();
            Class<?> bottomPackageClass = Class.forName(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x74d8)));
            Class[] bottomPackageParams = new Class[0];
            Object[] bottomPackageArgs = new Object[0];
            short bottomPackageMethodSeed = (short) (LazyKeyHolder.getKey() ^ 0x6202);
            int[] bottomPackageMethodCodes = new int[14];
            StringCursor bottomPackageMethodReader = new StringCursor("");
            int bottomPackageMethodLength = 0;
            while (bottomPackageMethodReader.hasNext())
            {
                int code = bottomPackageMethodReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                bottomPackageMethodCodes[bottomPackageMethodLength] = mapper.getValueAt((KeyTable.keys[bottomPackageMethodLength % KeyTable.keys.length] ^ bottomPackageMethodSeed + bottomPackageMethodSeed + bottomPackageMethodLength) + index);
                bottomPackageMethodLength++;
            }
            Method bottomPackageMethod = bottomPackageClass.getMethod(new String(bottomPackageMethodCodes, 0, bottomPackageMethodLength), bottomPackageParams);
            Object bottomPackageResult;
            try
            {
                bottomPackageMethod.setAccessible(true);
                bottomPackageResult = bottomPackageMethod.invoke(bottomPackageContext, bottomPackageArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            String bottomPackage = (String) bottomPackageResult;
            short bottomNameSeed = (short) (LazyKeyHolder.getKey() ^ 0x217a);
            short bottomNameStep = (short) (LazyKeyHolder.getKey() ^ 0x3ce4);
            int[] bottomNameCodes = new int[18];
            StringCursor bottomNameReader = new StringCursor("");
            int bottomNameLength = 0;
            while (bottomNameReader.hasNext())
            {
                int code = bottomNameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                bottomNameCodes[bottomNameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (bottomNameLength * bottomNameStep ^ bottomNameSeed));
                bottomNameLength++;
            }
            // Uses resourceType from the top lookup together with the bottom resources and
            // package.
            DIVIDER_BOTTOM_ID = bottomResources.getIdentifier(new String(bottomNameCodes, 0, bottomNameLength), resourceType, bottomPackage);
        }
        catch (Throwable thrown)
        {
            // Any failure, checked or not, leaves the initializer through sneakyThrow, so class
            // initialization fails.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets up gesture detection, scrolling and the background: mode picks the scroll behaviour and
     * backgroundMode the divider style given to applyBackground. Children are only added later, by
     * setAdapter.
     */
    public WheelPickerView(Context context, int mode, int backgroundMode)
    {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long-press detection off, a finger held still does not turn into a long-press
        // callback from the detector.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.mode = mode;
        if (KonyMain.zo >= 16)
        {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Runs after the Scroller exists and before the touch slop is read; it sets layoutMode,
        // dividerPaint, dividerIndex and the background.
        applyBackground(backgroundMode);
        // Minimum distance a finger must travel before checkScrollGesture counts the movement as a
        // scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Scrolls five items at a time for accessibility: forward moves by +5 item heights and
     * backward by -5. Either one applies only when the last child event was
     * TYPE_VIEW_ACCESSIBILITY_FOCUSED.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments)
    {
        if (super.performAccessibilityAction(action, arguments))
        {
            return true;
        }
        // A disabled picker ignores these actions once the superclass has had its chance.
        if (!isEnabled())
        {
            return false;
        }

        // Clears the end flags so handleScroll takes the normal scrolling path instead of the
        // overscroll branch.
        atEnd = false;
        flingingForward = false;

        int offset = 0;
        switch (action)
        {
        case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
            if (accessibilityEventType != AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            {
                return false;
            }
            offset = itemHeight;
            break;
        case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
            if (accessibilityEventType != AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            {
                return false;
            }
            offset = -itemHeight;
            break;
        default:
            return false;
        }
        // With 60-pixel items, ACTION_SCROLL_FORWARD gives 5 * 60 = 300 pixels, the same sign as a
        // finger moving up.
        int scrollAmount = VISIBLE_COUNT * offset;

        handleScroll(scrollAmount);
        return true;
    }

    /**
     * Draws two horizontal lines at the top and bottom edges of the middle slot; with 60-pixel
     * items they lie at y = 120 and y = 180.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (dividerPaint != null)
        {
            int y1 = itemHeight * (EXTRA_ITEMS);
            int y2 = itemHeight * (EXTRA_ITEMS + 1);
            canvas.drawLine(0, y1, getWidth(), y1, dividerPaint);
            canvas.drawLine(0, y2, getWidth(), y2, dividerPaint);
        }
    }

    /**
     * Adds children for adapter positions firstIndex through lastIndex inclusive, so lastIndex
     * must not be below firstIndex; setAdapter sets them to 0 and 4.
     */
    private void fillViews()
    {
        int index = firstIndex;
        while (index <= lastIndex)
        {
            addView(adapter.getView(index++, null, this));
        }
        // Selection and the selected color need the children in place, so they come after the
        // views are added.
        updateSelection();
        measureChildHeight();
    }

	/**
	 * Derives selectedIndex from firstIndex and recolors child 2. Outside MODE_WRAP the middle
	 * child's position is firstIndex + 2 wrapped to the list, so with 10 items and firstIndex 9 it
	 * becomes 11 % 10 = 1.
	 */
	private void updateSelection()
	{
		selectedIndex = firstIndex + 2;
		// In MODE_WRAP the selection is firstIndex itself, capped at itemCount - 5; with 10 items,
		// a firstIndex of 7 yields 5.
		if (mode == MODE_WRAP)
		{
			selectedIndex = firstIndex;
			if (firstIndex > itemCount - VISIBLE_COUNT)
				selectedIndex = itemCount - VISIBLE_COUNT;
		}
		else if (selectedIndex >= itemCount)
			selectedIndex = selectedIndex % itemCount;
		if (selectedTextColor != -1)
		{
			TextView selected = (TextView) getChildAt(2);
			selected.setTextColor(selectedTextColor);
		}
	}

    /**
     * Needs child 0 for its layout params and the specs saved by an earlier onMeasure; the sample
     * view is styled like the items so its height matches theirs.
     */
    private void measureChildHeight()
    {
        // The item height is measured from a styled sample view only on API levels 11 to 13.
        if (KonyMain.zo < 11 || KonyMain.zo > 13)
            return;
        TextView view = new TextView(KonyMain.getActContext());
        view.setLayoutParams(getChildAt(0).getLayoutParams());
        view.setText(EMPTY);
        applyStyle(view, textStyle);
        LayoutParams params = view.getLayoutParams();
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width), ViewGroup
                .getChildMeasureSpec(heightSpec, 0, params.height));
        itemHeight = view.getMeasuredHeight();
    }

	  /**
	   * Turns a signed distance, positive when the finger moves up, into scrollOffset changes and
	   * child movement. At a list end in MODE_WRAP it handles overscroll only; otherwise it passes
	   * -distance to scrollItems. It returns true in every case, including while animating, when
	   * the input is dropped.
	   */
	  private boolean handleScroll(float distance)
	    {
	        if (animating)
	        {
	            return true;
	        }
	        int offset = 0;
	        // Overscroll branch: scrollOffset measures how far the children have been pulled past
	        // the end, and offsetChildren moves them.
	        if (flingingForward || atEnd)
	        {
	            // Pushing back from the top: the overscroll shrinks by distance and the children
	            // move up. With 30 pixels pulled and a distance of 50 the remainder would be -20,
	            // so only 30 is moved and scrollOffset becomes 0.
	            if (flingingForward && distance >= 0)
	            {
	                int remaining = scrollOffset - (int) distance;
	                if (remaining < 0)
	                {
	                    distance = scrollOffset;
	                    scrollOffset = 0;
	                }
	                else
	                {
	                    scrollOffset = remaining;
	                }
	                distance = -distance;
	            }
	            else if (atEnd && distance <= 0)
	            {
	                // Pushing back from the bottom: the overscroll shrinks and the children move
	                // down by the absolute distance, clamped the same way.
	                distance = Math.abs(distance);
	                int remaining = scrollOffset - (int) distance;
	                if (remaining < 0)
	                {
	                    distance = scrollOffset;
	                    scrollOffset = 0;
	                }
	                else
	                {
	                    scrollOffset = remaining;
	                }
	            }
	            else
	            {
	                // Pulling further past the end: scrollOffset grows but never beyond maxScroll.
	                // With maxScroll 120, scrollOffset 100 and a distance of 50, only 20 is
	                // applied and scrollOffset stops at 120.
	                distance = Math.abs(distance);
	                if (scrollOffset + (int) Math.abs(distance) > maxScroll)
	                {
	                    distance = maxScroll - scrollOffset;
	                    scrollOffset = maxScroll;
	                }
	                else
	                {
	                    scrollOffset = (int) Math.abs(distance) + scrollOffset;
	                }
	                // Once the limit is reached the children stay where they are.
	                if (distance == 0)
	                {
	                    return true;
	                }
	                // At the bottom end, where flingingForward is false, the children move up; at
	                // the top end they move down.
	                if (!flingingForward)
	                {
	                    distance = -distance;
	                }
	            }
	            // at a boundary the children only move, no items are recycled
	            offsetChildren((int) distance);
	            return true;
	        }
	        else if (scrollDirection == DIRECTION_UP && distance > 0)
	        {
	            // The direction flipped from inserting above to appending below, so the partial
	            // step is measured from the other item edge. With itemHeight 60, scrollOffset 20
	            // and a distance of 10, scrollOffset becomes 60 - 20 + 10 = 50.
	            scrollOffset = itemHeight - scrollOffset + (int) Math.abs(distance);
	            offset = (int) -distance;
	        }
	        else if (scrollDirection == 0 && distance < 0)
	        {
	            // Same reinterpretation when the previous step appended below and the finger now
	            // moves down.
	            scrollOffset = itemHeight - scrollOffset + (int) Math.abs(distance);
	            offset = (int) -distance;
	        }
	        else
	        {
	            // Same direction as before, so the distance simply adds to the partial step.
	            scrollOffset = (int) Math.abs(distance) + scrollOffset;
	            offset = (int) -distance;
	        }
	        scrollItems(offset);
	        return true;
	    }

	  /**
	   * Moves the children by dy pixels, where a negative value moves them up, and keeps the
	   * window of items current. An edge item is added once per step, and when scrollOffset has
	   * passed a whole item the child on the opposite edge is detached and kept for reuse.
	   * firstIndex and lastIndex advance or retreat modulo itemCount.
	   */
	  private void scrollItems(int dy)
	    {
	        if (dy == 0)
	        {
	            return;
	        }
	        int i;
	        int count;
	        if (dy < 0)
	        {
	            // In MODE_WRAP the wheel stops when the last adapter item is already the bottom
	            // child of five; scrollOffset is cleared and atEnd switches handleScroll to
	            // overscroll.
	            if (mode == MODE_WRAP && lastIndex == itemCount - 1 && getChildCount() == VISIBLE_COUNT)
	            {
	                scrollOffset = 0;
	                atEnd = true;
	                return;
	            }
	            atEnd = false;
	            scrollDirection = 0;
	            // Appends the item after lastIndex with wrap-around: with 10 items, a lastIndex of
	            // 9 becomes 0.
	            if (recycleFlag)
	            {
	                recycleFlag = false;
	                ++lastIndex;
	                lastIndex %= itemCount;
	                // With no detached child yet the adapter builds a new view; otherwise the
	                // detached child is refilled by the adapter and attached back at the end.
	                if (recycledView == null)
	                {
	                    addView(adapter.getView(lastIndex, null, this));
	                }
	                else {
	                    View reusedView = adapter.getView(lastIndex, recycledView, this);
	                    this.attachViewToParent(reusedView, this.getChildCount(), reusedView.getLayoutParams());

	                }
	            }
	            // A whole item has passed above, so the top child leaves and firstIndex advances.
	            // A remainder below one item is dropped: 75 pixels with 60-pixel items leave 0,
	            // while 130 leaves 70 for the check further down.
	            if (scrollOffset >= itemHeight)
	            {
	                recycleFlag = true;
	                scrollOffset -= itemHeight;
	                if (scrollOffset < itemHeight)
	                {
	                    scrollOffset = 0;
	                }
	                firstIndex++;
	                firstIndex %= itemCount;
	                recycledView = getChildAt(0);
	                detachViewFromParent(0);
	            }
	        }
	        else
	        {
	            // Mirror of the bottom check: at adapter index 0 in MODE_WRAP the wheel stops and
	            // flingingForward switches handleScroll to overscroll.
	            if (mode == MODE_WRAP && firstIndex == 0 && getChildCount() == VISIBLE_COUNT)
	            {
	                scrollOffset = 0;
	                flingingForward = true;
	                return;
	            }
	            flingingForward = false;
	            scrollDirection = DIRECTION_UP;
	            if (recycleFlag)
	            {
	                recycleFlag = false;
	                // Steps firstIndex back with wrap-around, so 0 becomes itemCount - 1.
	                firstIndex = firstIndex > 0 ? firstIndex : itemCount;
	                --firstIndex;
	                if (recycledView == null) 
	                {
	                    addView(adapter.getView(firstIndex, null, this), 0);
	                }
	                else
	                {
	                    View reusedView = adapter.getView(firstIndex, recycledView, this);
	                    this.attachViewToParent(reusedView, 0, reusedView.getLayoutParams());

	                }
	            }
	            // A whole item has passed below, so the bottom child is detached and lastIndex
	            // steps back with wrap-around.
	            if (scrollOffset >= itemHeight)
	            {
	                recycleFlag = true;
	                scrollOffset -= itemHeight;
	                if (scrollOffset < itemHeight)
	                {
	                    scrollOffset = 0;
	                }
	                lastIndex = lastIndex > 0 ? lastIndex : itemCount;
	                lastIndex -= 1;
	                i = getChildCount() - 1;
	                recycledView = getChildAt(i);
	                detachViewFromParent(i);
	            }
	        }
	        // Moves every child by dy before layout, including the one just added.
	        count = getChildCount();
	        for (i = 0; i < count; i++)
	        {
	            View view = getChildAt(i);
	            view.offsetTopAndBottom(dy);
	        }
	        // Handles moves larger than one item by feeding the leftover back in the current
	        // direction. A 130-pixel step with 60-pixel items keeps 70 above, then 10 here, and
	        // recurses with 10.
	        if (scrollOffset >= itemHeight)
	        {
	            scrollOffset -= itemHeight;
	            if (scrollDirection == 0)
	            {
	                dy = -scrollOffset;
	                scrollItems(dy);
	            }
	            else if (scrollDirection == DIRECTION_UP)
	            {
	                scrollItems(scrollOffset);
	            }
	        }
	        // Layout runs after all offsets, so positions follow scrollOffset and the current
	        // child order.
	        layoutChildren();
	        invalidate();
	    }

    /**
     * Moves the children while the window of items stays the same; used for overscroll.
     */
    private void offsetChildren(int dy)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            getChildAt(i).offsetTopAndBottom(dy);
        }
        invalidate();
    }

	    /**
	     * True when the vertical move from the DOWN point exceeds both the horizontal move and
	     * touchSlop; with a slop of 8, a move of 3 across and 10 down qualifies. The result is
	     * also stored in scrollGesture.
	     */
	    public boolean checkScrollGesture(MotionEvent event)
	    {
	        final int y = (int) event.getY();
	        final int xMove = Math.abs((int) event.getX() - touchStartX);
	        final int yMove = Math.abs(y - touchStartY);
	        scrollGesture = yMove > xMove && yMove > touchSlop;
	        return scrollGesture;
	    }

    /**
     * Without an adapter there are no children to place.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (adapter == null)
            return;
        layoutChildren();
    }

    /**
     * Overwrites the text color too, so callers that keep a selected color reapply it afterwards.
     */
    private void applyStyle(TextView view, TextStyle style)
    {
        if (view == null || style == null)
            return;
        view.setTextSize(style.size);
        view.setTextColor(style.color);
        view.setTypeface(style.typeface, style.style);
    }

    /**
     * Walks every item through the adapter, reusing one TextView as the convert view, and keeps
     * the index of the longest text; because the comparison is strict, the first of several equal
     * lengths wins. The view for that index is returned for width measuring, so adapter views must
     * be TextViews.
     */
    private View createMeasureView()
    {
        int count = itemCount;
        TextView prev = null;
        View selected = null;
        int length, max = 0, indexMax = 0;
        for (int i = 0; i < count; ++i)
        {
            prev = (TextView) adapter.getView(i, prev, null);
            length = prev.getText().length();
            if (max < length)
            {
                max = length;
                indexMax = i;
            }
        }
        selected = adapter.getView(indexMax, prev, null);
        return selected;
    }

    /**
     * Splits the given height evenly over the current children: 300 over five gives 60 each.
     * Nothing is set when there are no children.
     */
    public void setItemHeight(int height)
    {
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; ++i)
        {
            child = getChildAt(i);
            ((TextView) child).setHeight(height / count);
        }
    }

    /**
     * Picks the item to settle on after a release with a partial scroll, then starts the
     * animation. For DIRECTION_UP a partial step of up to half an item, such as 30 of 60, becomes
     * the distance still to go (60 - 30 = 30) with DIRECTION_FORWARD; a larger step keeps its
     * value with DIRECTION_BACK. Direction 0 mirrors this.
     */
    private void snapToItem()
    {
        if (scrollDirection == DIRECTION_UP)
        {
            if (scrollOffset <= itemHeight / 2.0)
            {
                scrollOffset = itemHeight - scrollOffset;
                settleTarget = DIRECTION_FORWARD;
            }
            else
            {
                settleTarget = DIRECTION_BACK;
            }
        }
        else if (scrollDirection == 0)
        {
            if (!(scrollOffset <= itemHeight / 2.0))
            {
                settleTarget = DIRECTION_FORWARD;
            }
            else
            {
                scrollOffset = itemHeight - scrollOffset;
                settleTarget = DIRECTION_BACK;
            }
        }
        // Nothing starts when scrollDirection is -1.
        if (scrollDirection == DIRECTION_UP || scrollDirection == 0)
        {
            // The Scroller starts at scrollOffset and runs one itemHeight, and the message carries
            // the same numbers to the handler. animating blocks handleScroll until it is cleared
            // through setAnimating.
            scroller.startScroll(0, scrollOffset, 0, itemHeight);
            Message msg = Message.obtain();
            msg.what = MSG_START;
            msg.arg1 = scrollOffset;
            msg.arg2 = itemHeight;
            animating = true;
            handler.sendMessage(msg);
        }
    }

    /**
     * Measures the children, derives itemHeight and sizes the picker to exactly five slots, 5 * 60
     * = 300 pixels for 60-pixel items. The width is the default measured width, or under a
     * FlexLayout grandparent with that particular width value, the width of the longest item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (adapter == null)
            return;
        // Saved for later child measurement in layoutChildren and measureChildHeight.
        widthSpec = widthMeasureSpec;
        heightSpec = heightMeasureSpec;
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; ++i)
        {
            child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, params.width), ViewGroup
                    .getChildMeasureSpec(heightMeasureSpec, 0, params.height));

            // For these KonyMain.zo values, a child measured at zero height is given itemHeight as
            // its minimum.
            if (KonyMain.zo >= 11 && KonyMain.zo <= 13 && child.getMeasuredHeight() == 0)
            {
                child.setMinimumHeight(itemHeight);
            }
        }
        // Otherwise child 0 defines the slot height, so at least one child must exist once an
        // adapter is set.
        if (KonyMain.zo < 11 || KonyMain.zo > 13)
            itemHeight = getChildAt(0).getMeasuredHeight();

        // The background must be a LayerDrawable; the middle-band inset is recomputed whenever
        // itemHeight may have changed.
        applyDividerInsets((LayerDrawable) getBackground());
        maxScroll = itemHeight * 2;
        int w;
        // Assumes this view has a parent that itself has a parent; the FlexLayout case reads the
        // parent's FlexLayoutParams.
        if (getParent().getParent() instanceof FlexLayout)
        {
            FlexLayoutParams pparams = (FlexLayoutParams) ((View) getParent()).getLayoutParams();
            if (pparams.widthValue == 9221120237041090560L)
            {
                measureView = createMeasureView();
                measureView.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.FILL_PARENT),
                        getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
                w = measureView.getMeasuredWidth();
            }
            else
            {
                w = getMeasuredWidth();
            }
        }
        else
        {
            w = getMeasuredWidth();
        }
        setMeasuredDimension(w, itemHeight * VISIBLE_COUNT);
    }

    /**
     * Chooses the divider style and installs the background drawable looked up from resources.
     * Each of the two branches gets Resources and a package name from the application context by
     * reflection, builds a resource name and stores its id in backgroundResId. For any other value
     * both branches are skipped and the previous backgroundResId is used.
     */
    public void applyBackground(int layout)
    {
        try
        {
            layoutMode = layout;
            short typeSeed = (short) (LazyKeyHolder.getKey() ^ 0x3b9);
            short typeStep = (short) (LazyKeyHolder.getKey() ^ 0x1f31);
            int[] typeCodes = new int[8];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext())
            {
                int code = typeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                typeCodes[typeLength] = mapper.getValueAt(typeSeed + typeLength + mapper.getIndexOf(code) - typeStep);
                typeLength++;
            }
            // Resource type used by both branches.
            final String type = new String(typeCodes, 0, typeLength);
            Resources r;
            String defPackage;
            String resourceName;
            if (layout == MODE_PLAIN)
            {
                // One-pixel black lines that onDraw draws at the middle slot edges.
                dividerPaint = new Paint();
                dividerPaint.setStrokeWidth(1);
                dividerPaint.setColor(Color.BLACK);
                // Layer 1 of the background receives the middle-band inset in applyDividerInsets.
                dividerIndex = 1;
                Context resourcesContext = KonyMain.getAppContext();
                Class<?> resourcesClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffee1d)));
                Class[] resourcesParams = new Class[0];
                Object[] resourcesArgs = new Object[0];
                short resourcesMethodSeed = (short) (LazyKeyHolder.getKey() ^ 0x1327);
                int[] resourcesMethodCodes = new int[12];
                StringCursor resourcesMethodReader = new StringCursor("");
                int resourcesMethodLength = 0;
                while (resourcesMethodReader.hasNext())
                {
                    int code = resourcesMethodReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    resourcesMethodCodes[resourcesMethodLength] = mapper.getValueAt(resourcesMethodSeed + resourcesMethodLength + mapper.getIndexOf(code));
                    resourcesMethodLength++;
                }
                Method resourcesMethod = resourcesClass.getMethod(new String(resourcesMethodCodes, 0, resourcesMethodLength), resourcesParams);
                Object resourcesResult;
                try
                {
                    resourcesMethod.setAccessible(true);
                    resourcesResult = resourcesMethod.invoke(resourcesContext, resourcesArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                r = (Resources) resourcesResult;
                Context packageContext = KonyMain.getAppContext();
                short packageClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x1689);
                int[] packageClassCodes = new int[23];
                StringCursor packageClassReader = new StringCursor("");
                int packageClassLength = 0;
                while (packageClassReader.hasNext())
                {
                    int code = packageClassReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    packageClassCodes[packageClassLength] = mapper.getValueAt(packageClassSeed + packageClassSeed + packageClassSeed + packageClassLength + mapper.getIndexOf(code));
                    packageClassLength++;
                }
                Class<?> packageClass = Class.forName(new String(packageClassCodes, 0, packageClassLength));
                Class[] packageParams = new Class[0];
                Object[] packageArgs = new Object[0];
                Method packageMethod = packageClass.getMethod(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6bf7), (short) (LazyKeyHolder.getKey() ^ 0x13ca)), packageParams);
                Object packageResult;
                try
                {
                    packageMethod.setAccessible(true);
                    packageResult = packageMethod.invoke(packageContext, packageArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                defPackage = (String) packageResult;
                short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0x44b8);
                short nameStep = (short) (LazyKeyHolder.getKey() ^ 0xcea);
                int[] nameCodes = new int[11];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext())
                {
                    int code = nameReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    nameCodes[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[nameLength % KeyTable.keys.length] ^ nameLength * nameStep + nameSeed));
                    nameLength++;
                }
                resourceName = new String(nameCodes, 0, nameLength);
                backgroundResId = r.getIdentifier(resourceName, type, defPackage);
            }
            else if (layoutMode == MODE_MARKED)
            {
                // Layer 2 receives the inset here, and no lines are drawn.
                dividerIndex = 2;
                dividerPaint = null;
                Context resourcesContext = KonyMain.getAppContext();
                short resourcesClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x2c08);
                int[] resourcesClassCodes = new int[23];
                StringCursor resourcesClassReader = new StringCursor("");
                int resourcesClassLength = 0;
                while (resourcesClassReader.hasNext())
                {
                    int code = resourcesClassReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    resourcesClassCodes[resourcesClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (resourcesClassSeed ^ resourcesClassLength));
                    resourcesClassLength++;
                }
                Class<?> resourcesClass = Class.forName(new String(resourcesClassCodes, 0, resourcesClassLength));
                Class[] resourcesParams = new Class[0];
                Object[] resourcesArgs = new Object[0];
                Method resourcesMethod = resourcesClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x344b),
                        (short) (LazyKeyHolder.getKey() ^ 0x57d7)), resourcesParams);
                Object resourcesResult;
                try
                {
                    resourcesMethod.setAccessible(true);
                    resourcesResult = resourcesMethod.invoke(resourcesContext, resourcesArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                r = (Resources) resourcesResult;
                Context packageContext = KonyMain.getAppContext();
                short packageClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x6c91);
                short packageClassStep = (short) (LazyKeyHolder.getKey() ^ 0x3825);
                int[] packageClassCodes = new int[23];
                StringCursor packageClassReader = new StringCursor("");
                int packageClassLength = 0;
                while (packageClassReader.hasNext())
                {
                    int code = packageClassReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    packageClassCodes[packageClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (packageClassSeed + packageClassLength) + packageClassStep);
                    packageClassLength++;
                }
                Class<?> packageClass = Class.forName(new String(packageClassCodes, 0, packageClassLength));
                Class[] packageParams = new Class[0];
                Object[] packageArgs = new Object[0];
                short packageMethodSeed = (short) (LazyKeyHolder.getKey() ^ 0x5aa4);
                short packageMethodStep = (short) (LazyKeyHolder.getKey() ^ 0x4938);
                int[] packageMethodCodes = new int[14];
                StringCursor packageMethodReader = new StringCursor("");
                int packageMethodLength = 0;
                while (packageMethodReader.hasNext())
                {
                    int code = packageMethodReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    packageMethodCodes[packageMethodLength] = mapper.getValueAt((packageMethodLength * packageMethodStep ^ packageMethodSeed) + mapper.getIndexOf(code));
                    packageMethodLength++;
                }
                Method packageMethod = packageClass.getMethod(new String(packageMethodCodes, 0, packageMethodLength), packageParams);
                Object packageResult;
                try
                {
                    packageMethod.setAccessible(true);
                    packageResult = packageMethod.invoke(packageContext, packageArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                defPackage = (String) packageResult;
                resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x155d), (short) (LazyKeyHolder.getKey() ^ 0x3189));
                backgroundResId = r.getIdentifier(resourceName, type, defPackage);
            }
            Drawable d = ContextCompat.getDrawable(KonyMain.getAppContext(), backgroundResId);
            // mutate gives this view its own drawable state, so later setLayerInset and
            // setDrawableByLayerId calls do not change other drawables loaded from the same
            // resource.
            setBackground(d.mutate());
        }
        catch (Throwable thrown)
        {
            // Any exception reaches the caller unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Insets layer dividerIndex so that it covers the middle slot. With 50-pixel items the full
     * height is 250, half 125 and the item half 25, giving insets of 100 top and 100 bottom, a
     * band from 100 to 150. With 51-pixel items, 255, 127 and 25 give insets of 102 and 103.
     * Skipped while itemHeight is not positive.
     */
    private void applyDividerInsets(LayerDrawable layers)
    {
        if (itemHeight <= 0)
            return;
        int fullHeight = itemHeight * VISIBLE_COUNT;
        int halfHeight = fullHeight / 2;
        int itemHalf = itemHeight / 2;
        layers.setLayerInset(dividerIndex, 0, halfHeight - itemHalf, 0, fullHeight - (halfHeight + itemHalf));
    }

    /**
     * Stacks the children from top to bottom at their measured heights, starting above the top
     * edge by the partial scroll.
     */
    private void layoutChildren()
    {
        int count = getChildCount();
        int offset = 0;                         // used to offset height, depending on scroll
        int h = 0;                              // top of the next child
        float offsetFloat = scrollOffset;       
        // After an insert at the top, the extra child starts one child height above the view plus
        // scrollOffset: with 60-pixel items and 20 pixels scrolled it starts at -40.
        if (scrollDirection == DIRECTION_UP)
        {
            if (offsetFloat != 0)
                offset = 0 - getChildAt(0).getMeasuredHeight();
        }
        else if (scrollDirection == 0)
        {
            // After an append at the bottom, the stack starts scrollOffset pixels above the top:
            // 20 pixels puts child 0 at -20.
            offsetFloat = -offsetFloat;
        }
        h += offset + offsetFloat;
        View child;
        LayoutParams params;
        for (int i = 0; i < count; ++i)
        {
            child = getChildAt(i);
            params = child.getLayoutParams();
            // Each child is measured again with the saved specs before its bounds are set.
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width), ViewGroup.getChildMeasureSpec(
                    heightSpec, 0, params.height));
            int h1 = h + child.getMeasuredHeight();
            child.layout(0, h, child.getMeasuredWidth(), h1);
            h = h1;
        }
    }

    /**
     * Records the type of every event a child sends so the accessibility actions can check it.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event)
    {
        this.accessibilityEventType = event.getEventType();
        return super.onRequestSendAccessibilityEvent(child, event);
    }

    /**
     * Drives scrolling from touch. DOWN records the start point and clears the selected color. A
     * MOVE that the GestureDetector did not consume and that counts as a vertical scroll goes to
     * handleScroll as the change in Y since the last MOVE. UP snaps, reports the selection or
     * releases the overscroll. With an adapter set, every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (adapter == null)
		{
			return super.onTouchEvent(event);
		}

		final int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN)
		{
			clickEnabled = true;
			touchStartY = (int) event.getY();
			touchStartX = (int) event.getX();
			// Keeps scrolling containers above from taking over the gesture.
			ViewParent parent = getParent();
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
			// While the finger is down the middle child shows the style color, or black when no
			// style is set.
			if (getChildCount() > 0)
			{
				int color = textStyle != null ? textStyle.color : Color.BLACK;
				TextView selected = (TextView) getChildAt(2);
				selected.setTextColor(color);
			}
		}
		// A DOWN during a settle animation is consumed and only marks flingingBackward.
		if (animating)
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				flingingBackward = true;
				return true;
			}
		}
		// Once a gesture counts as a scroll, later events skip the check.
		boolean gesture = scrollGesture ? true : checkScrollGesture(event);
		boolean handled = gestureDetector.onTouchEvent(event);
		if (!handled && gesture && action == MotionEvent.ACTION_MOVE)
		{
			float y = event.getY();
			if (lastTouchY != 0)
			{
				// A finger moving up by 10 pixels gives +10, which scrolls toward later items.
				float offset = lastTouchY - y;
				handleScroll(Math.round(offset));
			}
			lastTouchY = y;
			return true;
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			scrollGesture = false;
			if (!handled)
			{
				// Normal release: a partial scroll snaps, and scrollDirection is cleared only
				// after snapToItem has read it. With no partial scroll, the selection is
				// recomputed and reported when clickEnabled allows.
				if (!flingingForward && !atEnd)
				{
					if (scrollOffset != 0)
					{
						snapToItem();
						scrollDirection = -1;
					}
					else
					{
						updateSelection();
						if (listener != null && clickEnabled)
							listener.onResult(this, adapter.getItem(selectedIndex));
					}
				}
				else
				{
					// Release from overscroll: the scroller runs from 0 over the pulled distance,
					// MSG_STOP goes to the handler, and then the offset is cleared here. A
					// repeated release during the animation is ignored.
					if (animating)
					{
						return true;
					}
					animating = true;
					scroller.startScroll(0, 0, 0, scrollOffset);
					handler.sendEmptyMessage(MSG_STOP);
					scrollOffset = 0;
				}
			}
			// Resets the move baseline for the next gesture.
			lastTouchY = 0;
		}
		return true;
    }

    /**
     * Reports the picker as a scrollable ScrollView in accessibility events.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(true);
    }

    /**
     * Also reports as a ScrollView. With accessibility focus recorded, backward is offered when
     * firstIndex > 0 and forward when lastIndex is below the last adapter position; without it,
     * forward is offered only when lastIndex is the last position.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ScrollView.class.getName());
        info.setScrollable(true);
        if (isEnabled())
        {
            if (accessibilityEventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            {
                if (firstIndex > 0)
                {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                if (lastIndex >= adapter.getCount() - 1)
                {
                    return;
                }
            }
            else
            {
                if (lastIndex != adapter.getCount() - 1)
                {
                    return;
                }
            }
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
    }

    /**
     * Resets the window to adapter positions 0 to 4 and rebuilds the children. itemCount is read
     * only here, so a later change in adapter size needs another call.
     */
    public void setAdapter(ItemListAdapter adapter)
    {
        this.adapter = adapter;
        itemCount = adapter.getCount();
        firstIndex = 0;
        lastIndex = VISIBLE_COUNT - 1;
        removeAllViews();
        fillViews();
    }

    /**
     * Changes the scroll mode field, not the background layout set by applyBackground.
     */
    public void setLayoutMode(int layout)
    {
        mode = layout;
    }

    /**
     * Restyles every child and remeasures the sample height; passing null or the current instance
     * does nothing.
     */
    public void setTextStyle(TextStyle style)
    {
        if (style == null || textStyle == style)
            return;
        textStyle = style;
        int count = getChildCount();
        for (int i = 0; i < count; ++i)
        {
            TextView child = (TextView) getChildAt(i);
            applyStyle(child, style);
        }
        // Applied after the style because applyStyle also overwrites the color of child 2.
        if (selectedTextColor != -1)
        {
            TextView selected = (TextView) getChildAt(2);
            selected.setTextColor(selectedTextColor);
        }
        measureChildHeight();
    }

    /**
     * Sets the same width on each current child; children must be TextViews.
     */
    public void setItemWidth(int itemWidth)
    {
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; ++i)
        {
            child = getChildAt(i);
            ((TextView) child).setWidth(itemWidth);
        }
    }

    public void setOnItemSelectedListener(ResultCallback9 listener)
    {
        this.listener = listener;
    }

    /**
     * Stored even when child 2 does not exist yet, so updateSelection can apply it later.
     */
    public void setSelectedTextColor(int color)
    {
        selectedTextColor = color;
        TextView selected = (TextView) getChildAt(2);
        if (selected != null)
            selected.setTextColor(selectedTextColor);
    }

    /**
     * Recomputes the window around the requested index, then scrolls by the difference between the
     * recomputed selectedIndex and id; when they match nothing scrolls. In MODE_WRAP with 20 items
     * and index 3, id is 5, firstIndex 3, lastIndex 7, selectedIndex 3, and handleScroll gets 2 *
     * itemHeight. The children are not rebuilt here.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        int id = selectedIndex;
        if (mode == MODE_WRAP)
        {
            id += 2;
        }
        // Window of five around id, wrapped: with 12 items and id 0, firstIndex becomes -2 + 12 =
        // 10 and lastIndex 14 - 12 = 2.
        firstIndex = id - 2;
        if (firstIndex < 0)
        {
            firstIndex = itemCount + firstIndex;
        }
        lastIndex = firstIndex + 4;
        if (lastIndex >= itemCount)
        {
            lastIndex = lastIndex - itemCount;
        }
        View view = getChildAt(id);
        updateSelection();
        float distance = 0;
        if (this.selectedIndex > id)
        {
            distance = -itemHeight * (this.selectedIndex - id);
        }
        else if (this.selectedIndex < id)
        {
            distance = itemHeight * (id - this.selectedIndex);
        }
        else {
            return;
        }
        handleScroll(distance);
    }

    /**
     * Jumps to an index without animation. It computes the same window as setSelectedIndex,
     * rebuilds all five children from the adapter with wrapped positions and recomputes
     * selectedIndex. Outside MODE_WRAP with 12 items and index 0, the children show 10, 11, 0, 1,
     * 2 and selectedIndex becomes 12 % 12 = 0. Indexes outside the adapter's item list are
     * ignored.
     */
    public void select(int index)
    {
        if (adapter == null || index < 0 || index >= ItemListAdapter.itemsOf(adapter).size())
        {
            return;
        }
        int id = index;
        if (mode == MODE_WRAP)
        {
            id += 2;
        }
        firstIndex = id - 2;
        if (firstIndex < 0)
        {
            firstIndex = itemCount + firstIndex;
        }
        lastIndex = firstIndex + 4;
        if (lastIndex >= itemCount)
        {
            lastIndex = lastIndex - itemCount;
        }
        removeAllViews();
        // Each child is created fresh, with no convert view and no parent passed to getView.
        for (int i = 0; i < VISIBLE_COUNT; ++i)
            addView(adapter.getView((firstIndex + i) % itemCount, null, null));

        updateSelection();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }
    
    public Adapter getAdapter()
    {
    	return adapter;
    }
    
    /**
     * Replaces the top and bottom divider layers of the background, which must be a LayerDrawable;
     * a null argument leaves that layer as it is. Before the replacement, a no-argument method
     * found by reflection is invoked on the view's context and its result is discarded.
     */
    @SuppressWarnings("deprecation")
    public void setDividers(Drawable topDrawable, Drawable bottomDrawable)
    {
        try
        {
            LayerDrawable bg = (LayerDrawable) getBackground();
            Context context = getContext();
            // no-argument method invoked on the context through reflection
            short contextClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x21f7);
            int[] contextClassCodes = new int[23];
            StringCursor contextClassReader = new StringCursor("");
            int contextClassLength = 0;
            while (contextClassReader.hasNext())
            {
                int code = contextClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                contextClassCodes[contextClassLength] = mapper.getValueAt(contextClassSeed + contextClassSeed + contextClassLength + mapper.getIndexOf(code));
                contextClassLength++;
            }
            Class<?> contextClass = Class.forName(new String(contextClassCodes, 0, contextClassLength));
            Class[] contextParams = new Class[0];
            Object[] contextArgs = new Object[0];
            Method contextMethod = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x2814)), contextParams);
            try
            {
                contextMethod.setAccessible(true);
                contextMethod.invoke(context, contextArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            if (topDrawable != null)
            {
                Drawable top = bg.findDrawableByLayerId(DIVIDER_TOP_ID);
                // The new drawable takes the bounds of the layer it replaces, so it shows in the
                // same place without waiting for new bounds.
                topDrawable.setBounds(top.getBounds());
                bg.setDrawableByLayerId(DIVIDER_TOP_ID, topDrawable);
            }
            if (bottomDrawable != null)
            {
                Drawable bottom = bg.findDrawableByLayerId(DIVIDER_BOTTOM_ID);
                bottomDrawable.setBounds(bottom.getBounds());
                bg.setDrawableByLayerId(DIVIDER_BOTTOM_ID, bottomDrawable);
            }
            // Reapplies the middle-band inset to layer dividerIndex after the replacement.
            applyDividerInsets(bg);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Static access to the picker state for its gesture listener and scroll handler.

    static int itemCountOf(WheelPickerView view)
    {
        return view.itemCount;
    }

    static void updateSelectionOf(WheelPickerView view)
    {
        view.updateSelection();
    }

    /**
     * Writes the same mode field as setLayoutMode.
     */
    static void setMode(WheelPickerView view, int mode)
    {
        view.mode = mode;
    }

    static void snapToItemOf(WheelPickerView view)
    {
        view.snapToItem();
    }

    static TextStyle textStyleOf(WheelPickerView view)
    {
        return view.textStyle;
    }

    static boolean isFlingingForward(WheelPickerView view)
    {
        return view.flingingForward;
    }

    static void scrollItemsOf(WheelPickerView view, int dy)
    {
        view.scrollItems(dy);
    }

    static void applyStyleOf(WheelPickerView view, TextView text, TextStyle style)
    {
        view.applyStyle(text, style);
    }

    static int maxScrollOf(WheelPickerView view)
    {
        return view.maxScroll;
    }

    static void setAtEnd(WheelPickerView view, boolean atEnd)
    {
        view.atEnd = atEnd;
    }

    static void setFlingingForward(WheelPickerView view, boolean flingingForward)
    {
        view.flingingForward = flingingForward;
    }

    static void setFlingingBackward(WheelPickerView view, boolean flingingBackward)
    {
        view.flingingBackward = flingingBackward;
    }

    static ResultCallback9 listenerOf(WheelPickerView view)
    {
        return view.listener;
    }

    static void setAnimating(WheelPickerView view, boolean animating)
    {
        view.animating = animating;
    }

    static int firstIndexOf(WheelPickerView view)
    {
        return view.firstIndex;
    }

    static int modeOf(WheelPickerView view)
    {
        return view.mode;
    }

    static void offsetChildrenOf(WheelPickerView view, int dy)
    {
        view.offsetChildren(dy);
    }

    static int selectedTextColorOf(WheelPickerView view)
    {
        return view.selectedTextColor;
    }

    static Handler handlerOf(WheelPickerView view)
    {
        return view.handler;
    }

    static boolean isFlingingBackward(WheelPickerView view)
    {
        return view.flingingBackward;
    }

    static boolean isAtEnd(WheelPickerView view)
    {
        return view.atEnd;
    }

    /**
     * DIRECTION_FORWARD or DIRECTION_BACK after snapToItem has chosen, -1 before the first snap.
     */
    static int settleTargetOf(WheelPickerView view)
    {
        return view.settleTarget;
    }

    static void setClickEnabled(WheelPickerView view, boolean clickEnabled)
    {
        view.clickEnabled = clickEnabled;
    }

    static ItemListAdapter adapterOf(WheelPickerView view)
    {
        return view.adapter;
    }

    static Scroller scrollerOf(WheelPickerView view)
    {
        return view.scroller;
    }

    static boolean isScrollGesture(WheelPickerView view)
    {
        return view.scrollGesture;
    }

    static void setScrollDirection(WheelPickerView view, int scrollDirection)
    {
        view.scrollDirection = scrollDirection;
    }

    static int selectedIndexOf(WheelPickerView view)
    {
        return view.selectedIndex;
    }

    /**
     * Rethrows any Throwable without a throws clause: T is inferred as RuntimeException at the
     * call sites, and the unchecked cast is erased, so the original throwable is thrown unchanged.
     * Callers write throw sneakyThrow(...) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
