/*
 * Shows a month grid date picker: a header holding previous and next buttons around a month title,
 * then a weekday title row and six rows of seven day cells. Styles, date lists and limits can be
 * set at any time, but the views are built only once, by hide(), which scales sizes, creates the
 * views, draws the first month and sets attached; before that, selection setters just store
 * values. The selection is kept as selectedDay, selectedMonth and selectedYear (month counted from
 * 0, -1 meaning none) and mirrored into selectedCalendar, while displayCalendar is moved to the
 * first cell of the grid. refreshCells walks cursorCalendar across the cells and applies the rules
 * for today, weekends, the min and max limits, marked dates and the selected list or range.
 * Changes to the selection and to the shown month are pushed to the StateStore as Lua values.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

/**
 * Several interface methods carry this calendar's state under unrelated names: getSelection,
 * getCount and getMaxLength return the selected month, day and year, and setPadding3 and
 * setSelection change visibility. Many other interface methods have empty bodies.
 */
public class CalendarStyle extends LinearLayout implements WidgetControl, ControlHandler {

    public static final int FIRST_DAY_SUNDAY = Calendar.SUNDAY;
    public static final int MONDAY_FIRST = Calendar.MONDAY;
    public static final int TYPE_DEFAULT = 0;
    public static final int CENTER_GRAVITY = 17;
    public static final int WIDGET_TYPE = 111;
    public static final int TITLE_TEXT_SIZE = 19;
    public static final int DEFAULT_ROW_HEIGHT = 21;
    /**
     * Localization keys looked up by updateTitle, indexed by month number counted from 0, so index
     * 0 is the first month of the year.
     */
    public static String[] monthKeys 
    = {"platform.calendar.january", "platform.calendar.february", "platform.calendar.march", "platform.calendar.april",
        "platform.calendar.may", "platform.calendar.june", "platform.calendar.july", "platform.calendar.august",
        "platform.calendar.september", "platform.calendar.october", "platform.calendar.november", "platform.calendar.december"};
    public static final String CALENDAR_TAG = "KonyCalendar";
    /**
     * Coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent, kept so that later
     * ACTION_MOVE events can measure how far the finger has travelled.
     */
    private int touchDownY;
    private int touchDownX;
    /**
     * System scaled touch slop, read in the constructor; a horizontal move must exceed it before
     * the parent is told to stop intercepting.
     */
    public int touchSlop;
    TouchListener touchListener;
    protected StateStore stateStore;

    private TextView titleLabel;
    /**
     * Set from the cell skin and the border skin through setCallback(SkinStyle) and setOnClick;
     * cleanup releases them.
     */
    private Drawable cellDrawable = null;
    private Drawable borderDrawable = null;
    private Drawable prevDrawable;
    private Drawable nextDrawable;
    private Drawable selectedDrawable;
    private Drawable dayDrawable;
    private Drawable weekdayDrawable;
    private Drawable outsideDrawable;
    private Drawable todayDrawable;
    private Drawable highlightDrawable;
    private Drawable markedDrawable;
    private Drawable selectedRangeDrawable;
    public static int PREV_BUTTON_ID = 1;
    private static final int COLOR_GREY = -7829368;
    private static final int COLOR_BLUE_GREY = -15641191;
    private static final int COLOR_LIGHT_GREY = -5592406;
    protected Callback4 callback;
    private SkinStyle titleSkin;
    private SkinStyle cellSkin;
    private SkinStyle borderSkin;
    /**
     * Current selection. -1 in any of the three means no selection, and the month counts from 0.
     * The constructor seeds all three with today, so there is a selection until clear() runs.
     */
    private int selectedDay = -1;
    private int selectedMonth = -1;
    private int selectedYear = -1;
    private String selectedDateText = "";
    /**
     * At most one of selectedDates and rangeBounds is non-null, because setSelectedDates and
     * setRangeDates each call clearSelection before storing their own value; isSelectedDate relies
     * on this.
     */
    private ArrayList<GregorianCalendar> selectedDates;
    private ArrayList<GregorianCalendar> markedDates;
    private GregorianCalendar[] rangeBounds;
    /**
     * Every day cell in grid order, row by row: 6 rows of 7 give 42 entries once populateGrid has
     * run.
     */
    private ArrayList<CalendarDayView> cellViews;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat emptyFormat = new SimpleDateFormat("");
    private String datePattern = "dd/MM/yyyy";
    /**
     * After alignToWeekStart this holds the date of the grid's first cell, which may fall in the
     * previous month, not the first day of the displayed month.
     */
    private Calendar displayCalendar = Calendar.getInstance();
    /**
     * Set only at construction and in resetToToday, so "today" in the grid does not move forward
     * on its own.
     */
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Walked one day per cell by refreshCells, starting from displayCalendar.
     */
    private Calendar cursorCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * A time of 0 millis marks minDate or maxDate as unset; every bound check tests for this
     * before comparing.
     */
    private Calendar minDate = Calendar.getInstance();
    private Calendar maxDate = Calendar.getInstance();
    LinearLayout gridLayout = null;
    Button prevButton = null;
    Button nextButton = null;
    private int firstDayOfWeek = Calendar.SUNDAY;
    /**
     * Displayed month (counted from 0) and year. They are kept apart from displayCalendar, which
     * points at the first grid cell.
     */
    private int displayMonth = 0;
    private int displayYear = 0;
    /**
     * Sizes in unscaled units. applyDensityScale multiplies them once, inside hide, before any
     * cell or header is created with them.
     */
    private int cellWidth = 38;
    private int headerHeight = 24;
    private int headerTextSize = 12;
    private int cellHeight = 22;
    private int viewMode = 1;
    private static final int COLOR_DARK_GREY = -5614336;
    private static final int COLOR_MUTED = -7816312;
    public SkinStyle todayStyle = null;
    public SkinStyle highlightStyle = null;
    public SkinStyle outsideStyle = null;
    public SkinStyle selectedStyle = null;
    public SkinStyle weekdayStyle = null;
    public SkinStyle dayStyle = null;
    public SkinStyle markedStyle = null;
    public SkinStyle rangeStyle = null;
    public int dayTextColor = -2236963;
    public int outsideTextColor = -986896;
    public int highlightTextColor = -986896;
    public int selectedTextColor = -16768512;
    public int todayTextColor = -16772830;
    public int weekdayTextColor = -14544640;
    /**
     * When false, dates in the selected list or range are disabled. When true, those dates are the
     * ones that stay enabled.
     */
    private boolean rangeInverted = false;
    public int rangeTextColor = -1;
    public int markedTextColor = -1;
    /**
     * Set to false by sanitizeSelection when it had to move the selection to today because the old
     * date broke the list or range rule.
     */
    boolean selectionValid = true;
    protected CalendarViewFactory viewFactory;
    private int horizontalMargin = 8;
    public boolean compact = false;
    /**
     * When this is 1, refreshCells adds factory views only to cells of the displayed month.
     */
    private int selectionMode = 0;
    RippleEffect rippleEffect = null;
    private Rect insets = null;
    /**
     * Set once by hide after the views exist; setters check it to decide whether to redraw now or
     * wait.
     */
    private boolean attached = false;
    private RelativeLayout headerContainer = null;
    private int headerVisibility = View.VISIBLE;
    /**
     * One handler instance is shared by every day cell through createCellRow.
     */
    public QueryListener eventListener = new DayClickHandler(this);
    private View headerRow = null;
    private int headerRowVisibility = View.VISIBLE;
    private OnToggleListener toggleListener = null;
    private boolean tapEnabled;
    /**
     * When true, refreshCells hides the sixth row if that row begins after the displayed month
     * ends.
     */
    private boolean hideExtraRows = false;
    /**
     * When false, weekend days inside the min and max limits are disabled in refreshCells.
     */
    private boolean disabledSelectable = true;
    private boolean titleWhite = false;
    /**
     * Becomes true on the first setDisplayMonth and is never reset in this class; from then on,
     * collapse and computeDisplayCalendar stop moving the display to the selected date.
     */
    private boolean manualNavigation = false;
    private int cellAlignment = 5;
    private LayoutParams layoutParams;
    private LayoutParams marginParams;

    public CalendarStyle(Context context) {
        super(context);
        cellViews = new ArrayList<CalendarDayView>();
        // Margins use horizontalMargin as it is here, without density scaling, because the
        // constructor runs before applyDensityScale.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        marginParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Plain color fills used until a style setter supplies its own drawable.
        dayDrawable = createSolidDrawable(-7829368);
        weekdayDrawable = createSolidDrawable(-5614336);
        todayDrawable = createSolidDrawable(-15641191);
        highlightDrawable = createSolidDrawable(-5592406);
        outsideDrawable = createSolidDrawable(-5592406);
        selectedDrawable = createSolidDrawable(-7816312);
        // Seed the selection with the current date so a new calendar starts with today selected.
        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
        selectedYear = selectedCalendar.get(1);
        selectedMonth = selectedCalendar.get(2);
        selectedDay = selectedCalendar.get(5);
        // Zero millis means no lower and no upper limit until setRange or setBounds is called.
        maxDate.setTimeInMillis(0L);
        minDate.setTimeInMillis(0L);
        String deviceLocale = LocaleStore.getInstance(KonyMain.getAppContext())
                .getCurrentLocale();
        // A locale string such as "en_US" splits into language "en" and country "US"; a string
        // without an underscore gives a language-only Locale.
        String[] localeParts = deviceLocale.split("_");
        Locale formatLocale = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(localeParts[0]);
        dateFormat = new SimpleDateFormat(datePattern, formatLocale);
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();
        if (KonyMain.zo > 14) {
            setDrawingCacheEnabled(true);
        }
    }

    private boolean isSelectedDate(GregorianCalendar dateToCheck) {
        // With a list, a date matches only if some entry is equal to it. GregorianCalendar.equals
        // needs the same instant and the same calendar settings, so entries must be built like the
        // midnight dates that callers pass in.
        if (selectedDates != null) {
            for (int i = 0, size = selectedDates.size(); i < size; i++) {
                if (selectedDates.get(i).equals(dateToCheck)) {
                    return true;
                }
            }
        } else {
            // Reached only when selectedDates is null; callers first check that selectedDates or
            // rangeBounds is non-null, and rangeBounds needs two entries, start then end.
            GregorianCalendar rangeStart = rangeBounds[0];
            GregorianCalendar rangeEnd = rangeBounds[1];
            if (dateToCheck.equals(rangeStart) || dateToCheck.equals(rangeEnd)) {
                return true;
            }
            // Both ends are included: with bounds on day 5 and day 9, day 9 matches through the
            // equals test above and day 7 matches here, being after day 5 and before day 9.
            if (dateToCheck.after(rangeStart) && dateToCheck.before(rangeEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
    * Initializes the views for this widget.  
    * This method is called only during initialization.
    */
    private void initViews() {
        // The header is built before the grid is filled, and both are added in that order, so the
        // title sits above the weekday row.
        setOrientation(LinearLayout.VERTICAL);
        headerContainer = new RelativeLayout(getContext());
        headerContainer.setVisibility(headerVisibility);
        gridLayout = createGridLayout(LinearLayout.VERTICAL);
        buildHeader(headerContainer);
        populateGrid();
        addView(headerContainer);
        addView(gridLayout);
    }

    private LuaTable buildSelectionTable()
    {
    	// Month is stored as displayMonth + 1, so the Lua side sees months numbered 1 to 12,
    	// followed by the year.
    	LuaTable tbl = new LuaTable(2, 0);
        tbl.list.add(new Double(displayMonth+1));
        tbl.list.add(new Double(displayYear));
        return tbl;
    }

    private void notifyMonthState() {
        // Does nothing until setListener provides a StateStore, so navigation before that is not
        // published.
        if (stateStore != null) stateStore.updateState(ActionContext.SELECTION, buildSelectionTable());

    }

    /**
    * Populates the calendar grid with the individual widget views.
    */
    private void populateGrid() {
        // One weekday title row plus six rows of seven cells always gives 42 cells, enough for any
        // month whatever day it starts on.
        gridLayout.setGravity(Gravity.CENTER);
        headerRow = createWeekdayHeader();
        headerRow.setVisibility(headerRowVisibility);
        gridLayout.addView(headerRow);
        // Emptying the list first means cellViews holds only the cells created in this pass.
        cellViews.clear();
        int gridRows = 6;
        for (int gridIndex = 0; gridIndex < gridRows; ++gridIndex) {
            View dayRowLayout = createCellRow();
            gridLayout.addView(dayRowLayout);
        }
    }

    /**
    * Creates the week day title views displayed in the first row of the calendar.
    */
    private View createWeekdayHeader() {
        LinearLayout headerRow = createHeaderRowLayout(0);
        // Labels come from CalendarNames.weekdayTitle with the current firstDayOfWeek; hide sets
        // that to Sunday just before initViews.
        for (int dayIndex = 0; dayIndex < 7; ++dayIndex) {
            WeekdayHeaderView dayHeaderView = new WeekdayHeaderView(getContext(), cellWidth, headerHeight, headerTextSize);
            dayHeaderView.setLabel(CalendarNames.weekdayTitle(dayIndex, firstDayOfWeek));
            headerRow.addView(dayHeaderView);
        }
        return headerRow;
    }

    /**
    * Creates one row of seven day cells and registers them in the cell list.
    */
    private View createCellRow() {
        LinearLayout rowLayout = createDayRowLayout(0);
        for (int dayIndex = 0; dayIndex < 7; ++dayIndex) {
            // Each cell keeps a reference back to this calendar, which supplies its drawables and
            // colors, and all cells share eventListener for clicks.
            CalendarDayView dayView = new CalendarDayView(this, getContext(), cellWidth, cellHeight);
            dayView.setListener(eventListener);
            cellViews.add(dayView);
            rowLayout.addView(dayView.getContainer());
        }
        return rowLayout;
    }

    /**
    * Returns a solid drawable with the color specified
    */
    private Drawable createSolidDrawable(int color) {
        return new PaintDrawable(color);
    }

    /**
    * Method to verify if date is valid or not
    */
    public static boolean isValidDate(int day, int month, int year) {
        Calendar validationCalendar = Calendar.getInstance();
        // Non-lenient mode makes getTime throw for out-of-range fields instead of rolling over.
        // For example, day 31 with month 3 (counted from 0) fails because that month has 30 days.
        validationCalendar.setLenient(false);
        validationCalendar.set(year, month, day);
        try {
            validationCalendar.getTime();
            return true;
        } catch (IllegalArgumentException dateParseError) {
            return false;
        }
    }

    /**
    * Method to set title for the calendar
    */
    private void updateTitle() {
        // Month counts from 0 and indexes monthKeys. A null or empty localized string falls back
        // to CalendarNames.monthName, and the title is "<month> <year>".
        int currentMonth = displayCalendar.get(2);
        String localizedMonth = (String)LocaleStore.getInstance(KonyMain.getAppContext())
                .queryLocale(new Object[]{monthKeys[currentMonth]});
        String monthTitle = localizedMonth == null || localizedMonth.length() == 0 ? CalendarNames.monthName(currentMonth) : localizedMonth;
        String displayTitle = monthTitle + " " + displayCalendar.get(1);
        if (titleSkin != null)
            titleLabel.setText(titleSkin.getDecoratedText(displayTitle));
        else
            titleLabel.setText(displayTitle);
    }

    /**
    * Method to validate the selected date
    */
    private void sanitizeSelection() {
        // Without a full selection there is nothing to check, and selectionValid keeps its
        // previous value.
        if (selectedDay == -1 || selectedMonth == -1 || selectedYear == -1)
            return;
        selectionValid = true;
        GregorianCalendar selectedDate = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        // With neither a date list nor a range there is no rule to break, so the selection stays
        // valid.
        if (selectedDates == null && rangeBounds == null)
            return;
        // Listed dates are disabled when not inverted and are the only allowed ones when inverted.
        // Breaking either rule moves the selection to the current date and marks it not valid.
        boolean isValid = rangeInverted;
        boolean isDateSelected = isSelectedDate(selectedDate);
        if (isValid == false && isDateSelected == true) {
            selectionValid = false;
            selectedCalendar.setTimeInMillis(System.currentTimeMillis());
            selectedYear = selectedCalendar.get(1);
            selectedMonth = selectedCalendar.get(2);
            selectedDay = selectedCalendar.get(5);
        } else if (isValid == true && isDateSelected == false) {
            selectionValid = false;
            selectedCalendar.setTimeInMillis(System.currentTimeMillis());
            selectedYear = selectedCalendar.get(1);
            selectedMonth = selectedCalendar.get(2);
            selectedDay = selectedCalendar.get(5);
        }
    }

    /**
    * Utility method reset the calendar
    */
    private Calendar computeDisplayCalendar() {
        // cursorCalendar gets the current time here, but refreshCells overwrites it from
        // displayCalendar before using it.
        cursorCalendar.setTimeInMillis(System.currentTimeMillis());
        cursorCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // Zero millis on selectedCalendar means the selection was cleared, so the display falls
        // back to now; otherwise it follows the selected date. Both cases are skipped once
        // manualNavigation is set.
        if (selectedCalendar.getTimeInMillis() == 0L) {
            if (!manualNavigation) {
                displayCalendar.setTimeInMillis(System.currentTimeMillis());
            }
        } else if (!manualNavigation) {
            displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        }
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        alignToWeekStart();
        return displayCalendar;
    }

    /**
    * Moves the display calendar back to the first cell shown for its month
    */
    private void alignToWeekStart() {
        int weekdayAdjustment = 0;
        // The month and year are read before the date moves back into the previous month, so
        // displayMonth names the month being shown.
        displayMonth = displayCalendar.get(2);
        displayYear = displayCalendar.get(1);
        notifyMonthState();
        // Moving to day 1 before reading DAY_OF_WEEK gives the weekday the month starts on, which
        // sets how many leading cells belong to the previous month.
        displayCalendar.set(5, 1);
        updateTitle();
        // For example, a month starting on a Wednesday (DAY_OF_WEEK 4) needs 2 leading cells when
        // Monday comes first and 3 when Sunday comes first; a Sunday start (1) under Monday-first
        // gives -1, which is turned into 6.
        if (firstDayOfWeek == Calendar.MONDAY) {
            weekdayAdjustment = displayCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (weekdayAdjustment < 0) {
                weekdayAdjustment = 6;
            }
        }
        if (firstDayOfWeek == Calendar.SUNDAY) {
            weekdayAdjustment = displayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekdayAdjustment < 0) {
                weekdayAdjustment = 6;
            }
        }
        // Steps back to the first grid cell. Any firstDayOfWeek other than Sunday or Monday leaves
        // the adjustment at 0.
        displayCalendar.add(Calendar.DAY_OF_WEEK, -weekdayAdjustment);
    }

    /**
    * Utility method to create a view for a particular day in the month.
    */
    private void bindCustomView(GregorianCalendar currentDate, CalendarDayView dayView) {
        // viewFactory must be set before any refresh reaches this call. A null view leaves the
        // cell without an extra child.
        View dayEntryView = viewFactory.createView(currentDate);
        if (dayEntryView != null)
            dayView.addChildView(dayEntryView);
    }

    /**
    * Returns the selected month
    */
    @Override
    public int getSelection() {
        // Month counted from 0, or -1 after clear().
        return selectedMonth;
    }

    @Override
    public int getCount() {
        return selectedDay;
    }

    @Override
    public void setColor(int day, int month, int year) {
        // Dates outside the min and max limits are ignored. Before hide the values are only
        // stored, and collapse applies them later.
        if (isDateSelectable(day, month, year)) {
            selectedMonth = month;
            selectedDay = day;
            selectedYear = year;
            if (attached) {
                applySelectionIfValid();
            }
        }
    }

    @Override
    public void setDirection(int gravity) {
        setGravity(gravity);
    }

    @Override
    public void setCallback(SkinStyle skin) {
        // Also used by getStrokeWidth and, through its corner radius, by collapse when it works
        // out the margins.
        cellSkin = skin;
        cellDrawable = skin.getCombinedDrawable();
    }

    @Override
    public void setOnClick(SkinStyle clickSkin) {
        borderSkin = clickSkin;
        borderDrawable = clickSkin.getCombinedDrawable();
    }

    @Override
    public void setHeight(int height) {
        // Reuses the shared layoutParams, so the width, weight and margins set through other
        // setters are kept.
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setObserver(OnToggleListener listener) {
        toggleListener = listener;
    }

    @Override
    public View getParentView() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRange(int day, int month, int year) {
        // Sets the lower limit. If an upper limit exists and now lies before the new lower limit,
        // the lower limit is cleared back to zero instead.
        minDate.set(year, month, day);
        if (maxDate.getTimeInMillis() == 0L) {
            return;
        }
        if (maxDate.getTimeInMillis() < minDate.getTimeInMillis()) {
            minDate.setTimeInMillis(0L);
        }
    }

    @Override
    public void setBounds(int day, int month, int year) {
        // If the new upper limit lies before the lower limit, the upper limit is cleared to zero.
        // An unset lower limit, at time zero, is earlier than any later date, so it passes this
        // check.
        maxDate.set(year, month, day);
        if (maxDate.getTimeInMillis() < minDate.getTimeInMillis()) {
            maxDate.setTimeInMillis(0L);
        }
    }

    @Override
    public void expand() {
        // Clears only the lower limit; update() clears the upper one.
        minDate.setTimeInMillis(0L);
    }

    @Override
    public void update() {
        maxDate.setTimeInMillis(0L);
    }

    @Override
    public void setMode(int mode) {}

    public void applyPrevBackground(Object imageParams) {
        // A String is resolved as an image name; any other non-null value goes through
        // SkinStyle.toBitmapDrawable. Unlike applyNextBackground, the background below is set
        // again even when no new image is given.
        if (prevButton != null && imageParams != null) {
            if (imageParams instanceof String)
                prevDrawable = SkinStyle.resolveImage((String)imageParams);
            else
                prevDrawable = SkinStyle.toBitmapDrawable(imageParams);
        }
        if (prevButton != null)
            prevButton.setBackgroundDrawable(prevDrawable != null ? prevDrawable : SkinStyle.resolveImage(""));
    }

    public void applyNextBackground(Object imageParams) {
        // Both storing and setting the background happen only when the button exists and the
        // argument is non-null.
        if (nextButton != null && imageParams != null) {
            if (imageParams instanceof String)
                nextDrawable = SkinStyle.resolveImage((String)imageParams);
            else
                nextDrawable = SkinStyle.toBitmapDrawable(imageParams);
            nextButton.setBackgroundDrawable(nextDrawable != null ? nextDrawable : SkinStyle.resolveImage(""));
        }
    }

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public void setTitle(String title) {
        if (KonyMain.zo > 3)
            setContentDescription(title);
    }

    @Override
    public void requestFocus2() {
        // Focusable-in-touch-mode is switched on only for this request, so later taps do not give
        // the view focus.
        setFocusableInTouchMode(true);
        requestFocus();
        setFocusableInTouchMode(false);
    }

    @Override
    public void setVisible2(boolean visible) {
        // Changes clickability and focusability only; the view stays on screen.
        setClickable(visible);
        setFocusable(visible);
    }

    @Override
    public void setMaxLength(int maxLength) {}

    @Override
    public String getLabel() {
        return "KonyGridCalendar";
    }

    @Override
    public int getMaxLength() {
        return selectedYear;
    }

    @Override
    public void reset() {}

    @Override
    public String getText2() {
        return selectedDateText;
    }

    @Override
    public void setScale(float scale) {
        // A width of 0 with a weight lets a parent LinearLayout size this view by its share of the
        // weight.
        layoutParams.width = 0;
        layoutParams.weight = scale;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setChecked(boolean fill) {
        // Changes only the stored params; the new width takes effect at the next setLayoutParams
        // call, such as from setHeight or hide.
        layoutParams.width = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isEnabled2() {
        return true;
    }

    @Override
    public void setGesture(TouchListener gesture) {
        this.touchListener = gesture;
    }

    @Override
    public void setAlignment(int scroll) {}

    @Override
    public void setIndices(int[] padding) {}

    public void setReadOnly(boolean readOnly) {}

    @Override
    public void setFocusable2(boolean autoFocus) {}

    @Override
    public void setText3(String placeholder) {}

    @Override
    public void reset2() {}

    @Override
    public void show() {}

    @Override
    public void clearContent() {}

    @Override
    public void setValue(Object data) {}

    @Override
    public void setEventHandler(CancelListener2 config) {}

    @Override
    public void setListener(StateStore stateStore) {
        this.stateStore = stateStore;
    }

    @Override
    public void setHint(String pattern) {
        // Later calls to updateSelectionState format the selected date with this pattern.
        datePattern = pattern;
        dateFormat.applyPattern(pattern);
    }

    public String getDatePattern() {
        return datePattern;
    }

    public int getStrokeWidth() {
        // Without a cell skin the stroke width defaults to 1.
        return cellSkin != null ? cellSkin.getStrokeWidth() : 1;
    }

    @Override
    public void setOrder(int[] padding) {
        // The array is read as left, top, right, bottom and needs at least four entries.
        insets = new Rect();
        insets.left = padding[0];
        insets.top = padding[1];
        insets.right = padding[2];
        insets.bottom = padding[3];
        InsetApplier.applyInsets(padding, this, layoutParams);
        setLayoutParams(layoutParams);
    }

    @Override
    public void releaseResources() {
        // With a title skin, the grid takes the skin's fill color and the title its text
        // appearance; without one, the title is bold at TITLE_TEXT_SIZE, in a color that depends
        // on useWhiteTitle.
        if (titleSkin != null) {
            gridLayout.setBackgroundColor(titleSkin.getFillColor());
            titleSkin.applyTextAppearance(titleLabel);
        } else {
            titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            titleLabel.setTextSize(TITLE_TEXT_SIZE);
            titleLabel.setTextColor(titleWhite ? -1 : -12303292);
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
    * Sets the visibility of this widget
    */
    @Override
    public void setPadding3(int left, int right) {
        // Only the second argument is used, and it is passed to setVisibility as a visibility
        // constant.
        setVisibility(right);
    }

    @Override
    public void setSelection(int visibility) {
        // Any value other than VISIBLE hides the view with GONE, so INVISIBLE is never used.
        setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        // The build runs only once; later calls return at once, and cleanup does not reset
        // attached.
        if (attached) {
            return;
        }
        // Scaling must happen before initViews, because cells and header views take cellWidth,
        // cellHeight and the header sizes when they are created.
        applyDensityScale();
        firstDayOfWeek = Calendar.SUNDAY;
        initViews();
        setLayoutParams(layoutParams);
        // collapse draws the first month, so every style, limit and selection set before hide
        // shows up now.
        collapse();
        attached = true;
    }

    @Override
    public void collapse() {
        int borderMargin;
        int cellMargin = 0;
        // Margins use the larger of the border and cell corner radii on all four sides; with
        // radius 4 and 6, all margins are 6.
        if (borderSkin != null) {
            borderMargin = borderSkin.getCornerRadius();
        } else {
            borderMargin = 0;
        }
        if (cellSkin != null) {
            cellMargin = cellSkin.getCornerRadius();
        }
        if (borderMargin > cellMargin) {
            marginParams.setMargins(borderMargin, borderMargin, borderMargin, borderMargin);
        } else {
            marginParams.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
        }
        releaseResources();
        // Copies the stored selection into selectedCalendar, so the cells and the state store
        // agree.
        selectedCalendar.set(selectedYear, selectedMonth, selectedDay);
        if (!manualNavigation) {
            displayCalendar.set(selectedYear, selectedMonth, selectedDay);
        }
        // Publishes the selection before computeDisplayCalendar moves displayCalendar to the first
        // grid cell.
        updateSelectionState();
        displayCalendar = computeDisplayCalendar();
        // refreshCells returns the selected cell, if one is shown, and it receives focus.
        View selectedView = refreshCells();
        if (selectedView != null) {
            selectedView.requestFocus();
        }
    }

    @Override
    public void setOffset(float startValue, float duration) {
        // The ripple effect is created on first use and kept until refresh() detaches it.
        if (rippleEffect == null) {
            rippleEffect = new RippleEffect();
        }
        rippleEffect.attachAfter(this, startValue, (int) duration);
    }

    @Override
    public void refresh() {
        if (rippleEffect != null) {
            rippleEffect.detachContent();
            rippleEffect = null;
        }
    }

    @Override
    public void cleanup() {
        // Each drawable's callback is cleared before it is released, so it no longer refers back
        // to a view.
        if (cellDrawable != null)
            cellDrawable.setCallback(null);
        SkinStyle.releaseDrawable(cellDrawable);
        if (borderDrawable != null)
            borderDrawable.setCallback(null);
        SkinStyle.releaseDrawable(borderDrawable);
        if (dayDrawable != null)
            dayDrawable.setCallback(null);
        SkinStyle.releaseDrawable(dayDrawable);
        if (weekdayDrawable != null)
            weekdayDrawable.setCallback(null);
        SkinStyle.releaseDrawable(weekdayDrawable);
        if (todayDrawable != null)
            todayDrawable.setCallback(null);
        SkinStyle.releaseDrawable(todayDrawable);
        if (highlightDrawable != null)
            highlightDrawable.setCallback(null);
        SkinStyle.releaseDrawable(highlightDrawable);
        if (selectedDrawable != null)
            selectedDrawable.setCallback(null);
        SkinStyle.releaseDrawable(selectedDrawable);
        if (outsideDrawable != null)
            outsideDrawable.setCallback(null);
        SkinStyle.releaseDrawable(outsideDrawable);
        if (prevDrawable != null)
            prevDrawable.setCallback(null);
        SkinStyle.releaseDrawable(prevDrawable);
        if (nextDrawable != null)
            nextDrawable.setCallback(null);
        SkinStyle.releaseDrawable(nextDrawable);
        if (selectedRangeDrawable != null)
            selectedRangeDrawable.setCallback(null);
        SkinStyle.releaseDrawable(selectedRangeDrawable);
        if (markedDrawable != null)
            markedDrawable.setCallback(null);
        SkinStyle.releaseDrawable(markedDrawable);
        // After this the view has no children. Because attached stays true, hide will not build
        // them again.
        removeAllViews();
        touchListener = null;
        refresh();
    }

    @Override
    public void clear() {
        // -1 in all three fields means no selection. updateSelectionState then publishes nil for
        // them, and applySelectionIfValid returns without doing anything.
        selectedYear = -1;
        selectedMonth = -1;
        selectedDay = -1;
        clearSelectedCells();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Tells the ripple effect that children have been drawn at least once.
        if (rippleEffect != null) {
            rippleEffect.markLaidOut();
        }
    }

    public void setCallback(Callback4 calendarCallback) {
        callback = calendarCallback;
    }

    public void setCellAlignment(int alignment) {
        cellAlignment = alignment;
    }

    public void setWeekdayStyle(SkinStyle style) {
        // A style without a drawable keeps the current fill, but its text color is always taken.
        // The same pattern holds in the other style setters below.
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            weekdayDrawable = styleDrawable;
        weekdayTextColor = style.getTextColor();
        weekdayStyle = style;
    }

    public void setHighlightStyle(SkinStyle style) {
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            highlightDrawable = styleDrawable;
        highlightTextColor = style.getTextColor();
        highlightStyle = style;
    }

    public void setOutsideStyle(SkinStyle style) {
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            outsideDrawable = styleDrawable;
        outsideTextColor = style.getTextColor();
        outsideStyle = style;
    }

    public void setSelectedStyle(SkinStyle style) {
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            selectedDrawable = styleDrawable;
        selectedTextColor = style.getTextColor();
        selectedStyle = style;
    }

    public void setDayStyle(SkinStyle style) {
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            dayDrawable = styleDrawable;
        dayTextColor = style.getTextColor();
        dayStyle = style;
    }

    public void setTodayStyle(SkinStyle style) {
        Drawable styleDrawable = style.getCombinedDrawable();
        if (styleDrawable != null)
            todayDrawable = styleDrawable;
        todayTextColor = style.getTextColor();
        todayStyle = style;
    }

    public void setTitleSkin(SkinStyle titleSkin) {
        this.titleSkin = titleSkin;
    }

    public void setViewFactory(CalendarViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        // Redraws at once. Before hide, cellViews is empty, so only callback.onFinished runs.
        refreshCells();
    }

    public int getSelectionMode() {
    	return selectionMode;
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public void setHideExtraRows(boolean hideExtraRows) {
        this.hideExtraRows = hideExtraRows;
    }

    public void useWhiteTitle() {
        titleWhite = true;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public int getViewMode() {
    	return viewMode;
    }

    public OnToggleListener getToggleListener() {
        return toggleListener;
    }

    protected void onInit() {}

    public void setHeaderHidden(boolean hide) {
        // The visibility is stored so that initViews applies it if the header does not exist yet.
        headerVisibility = hide ? View.GONE : View.VISIBLE;
        if (headerContainer != null) {
            headerContainer.setVisibility(headerVisibility);
        }
    }

    public void setHeaderRowHidden(boolean hide) {
        headerRowVisibility = hide ? View.GONE : View.VISIBLE;
        if (headerRow != null) {
            headerRow.setVisibility(headerRowVisibility);
        }
    }

    public void setDisplayMonth(int month, int year) {
        displayMonth = month;
        displayYear = year;
        notifyMonthState();
        // From here on, collapse and computeDisplayCalendar leave displayCalendar alone; only
        // navigation and selection calls move it.
        manualNavigation = true;
        // Day 1 is set first so that moving to a shorter month cannot roll over; day 31 kept while
        // moving to a 30-day month would land in the month after.
        displayCalendar.set(5, 1);
        displayCalendar.set(2, displayMonth);
        displayCalendar.set(1, displayYear);
        if (attached) {
            alignToWeekStart();
            // Before hide, only the fields change; collapse then keeps this month because
            // manualNavigation is set.
            refreshCells();
        }
    }

    public void previousMonth() {
        // Going back from month 0 wraps to month 11 of the year before.
        if (--displayMonth == -1) {
            displayMonth = 11;
            displayYear--;
        }
        notifyMonthState();
        displayCalendar.set(5, 1);
        displayCalendar.set(2, displayMonth);
        displayCalendar.set(1, displayYear);
        alignToWeekStart();
        refreshCells();
    }

    public void nextMonth() {
        // Going forward from month 11 wraps to month 0 of the next year.
        if (++displayMonth == 12) {
            displayMonth = 0;
            displayYear++;
        }
        notifyMonthState();
        displayCalendar.set(5, 1);
        displayCalendar.set(2, displayMonth);
        displayCalendar.set(1, displayYear);
        alignToWeekStart();
        refreshCells();
    }

    public void previousYear() {
        // The month stays the same; only the year changes.
        displayYear--;
        notifyMonthState();
        displayCalendar.set(5, 1);
        displayCalendar.set(2, displayMonth);
        displayCalendar.set(1, displayYear);
        alignToWeekStart();
        refreshCells();
    }

    public void nextYear() {
        displayYear++;
        notifyMonthState();
        displayCalendar.set(5, 1);
        displayCalendar.set(2, displayMonth);
        displayCalendar.set(1, displayYear);
        alignToWeekStart();
        refreshCells();
    }

    public void setDisabledSelectable(boolean disabledSelectable) {
        this.disabledSelectable = disabledSelectable;
    }

    public void setMarkedDates(ArrayList<GregorianCalendar> markedDates, SkinStyle markedStyle) {
        this.markedDates = markedDates;
        // The marked drawable and color are reset first, so passing a null style drops any earlier
        // marked styling.
        markedDrawable = null;
        markedTextColor = -1;
        if (markedStyle != null) {
            this.markedStyle = markedStyle;
            markedDrawable = markedStyle.getCombinedDrawable();
            markedTextColor = markedStyle.getTextColor();
        }
        if (attached)
            refreshCells();
    }

    public void setSelectedDates(ArrayList<GregorianCalendar> dates, SkinStyle rangeStyle, boolean inverted) {
        // Clears any earlier list or range, so this list replaces it instead of adding to it.
        clearSelection();
        selectedDates = dates;
        rangeInverted = inverted;
        if (rangeStyle != null) {
            this.rangeStyle = rangeStyle;
            selectedRangeDrawable = rangeStyle.getCombinedDrawable();
            rangeTextColor = rangeStyle.getTextColor();
        }
        // Runs before the redraw so that a selection broken by the new list is moved to today
        // first.
        sanitizeSelection();
        if (attached) {
            applySelectionIfValid();
        }
    }

    public void setRangeDates(GregorianCalendar[] rangeDates, SkinStyle rangeStyle, boolean inverted) {
        clearSelection();
        // rangeDates needs a start entry and an end entry; isSelectedDate reads indexes 0 and 1,
        // both included.
        rangeBounds = rangeDates;
        rangeInverted = inverted;
        if (rangeStyle != null) {
            this.rangeStyle = rangeStyle;
            selectedRangeDrawable = rangeStyle.getCombinedDrawable();
            rangeTextColor = rangeStyle.getTextColor();
        }
        sanitizeSelection();
        if (attached) {
            applySelectionIfValid();
        }
    }

    public void reloadMarks() {
        // Clears the selected list or range and its style, then redraws with the plain min and max
        // rules.
        clearSelection();
        if (attached)
            applySelectionIfValid();
    }

    /**
    * Updates every day cell for the displayed month and returns the selected cell, if any
    */
    public CalendarDayView refreshCells() {
        // Zero millis on selectedCalendar means no selection, so no cell is marked selected.
        boolean hasSelection = selectedCalendar.getTimeInMillis() != 0L;
        int selectedCalYear = selectedCalendar.get(1);
        int selectedCalMonth = selectedCalendar.get(2);
        int selectedCalDay = selectedCalendar.get(5);
        // An unset limit holds time zero, whose fields give the epoch date, so an unset minimum
        // lets nearly every shown date count as after it.
        int maxYear = maxDate.get(1);
        int maxMonth = maxDate.get(2);
        int maxDay = maxDate.get(5);
        int minYear = minDate.get(1);
        int minMonth = minDate.get(2);
        int minDay = minDate.get(5);
        // Starts the walk at the first grid cell; the loop adds one day per cell it handles.
        cursorCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());
        // callback is called on every refresh without a null check, so setCallback(Callback4) must
        // come first.
        callback.onFinished();
        boolean extraRowsDisplayed = false;
        CalendarDayView selectedDayView = null;
        for (int cellIndex = 0; cellIndex < cellViews.size(); ++cellIndex) {
            int currentMonth = cursorCalendar.get(Calendar.MONTH);
            CalendarDayView dayView = cellViews.get(cellIndex);
            dayView.removeChildView();
            // Index 35 starts the sixth row. If its first cell is already past the displayed
            // month, the whole row is hidden; the cursor is not advanced for hidden cells, and all
            // of them lie past the month anyway.
            if (hideExtraRows && cellIndex > 34) {
                if (!extraRowsDisplayed && currentMonth != displayMonth) {
                    dayView.setVisibility(View.GONE);
                    continue;
                }
                dayView.setVisibility(View.VISIBLE);
                extraRowsDisplayed = true;
            }
            int currentYear = cursorCalendar.get(Calendar.YEAR);
            int dayOfMonth = cursorCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cursorCalendar.get(Calendar.DAY_OF_WEEK);
            // Cells on a marked date are passed to setInactive; without a marked list all cells
            // get false.
            dayView.setInactive(markedDates != null ? isMarkedDate(currentYear, currentMonth, dayOfMonth) : false);
            boolean isToday = (todayCalendar.get(Calendar.YEAR) == currentYear) && (todayCalendar.get(Calendar.MONTH) == currentMonth)
                && (todayCalendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth);
            boolean isWeekend = (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY);
            dayView.bind(currentYear, currentMonth, dayOfMonth, isToday, isWeekend, displayMonth);
            boolean isSelected = hasSelection && (selectedCalDay == dayOfMonth) && (selectedCalMonth == currentMonth)
                && (selectedCalYear == currentYear);
            dayView.setSelected(isSelected);
            if (isSelected)
                selectedDayView = dayView;
            // The year, month and day are compared in order, with both limits included: with the
            // minimum on day 10 of a month, a cell on day 9 of that month fails and day 10 passes.
            boolean afterMin = currentYear > minYear || currentYear == minYear
                && (currentMonth > minMonth || currentMonth == minMonth && dayOfMonth >= minDay);
            boolean inRange;
            // With no upper limit, a cell is in range when it is on or after the minimum.
            if (maxDate.getTimeInMillis() != 0L) {
                inRange = afterMin && (currentYear < maxYear || currentYear == maxYear
                    && (currentMonth < maxMonth || currentMonth == maxMonth && dayOfMonth <= maxDay));
            } else {
                inRange = afterMin;
            }
            boolean isEnabled;
            // When disabledSelectable is false, an in-range weekend cell is disabled; otherwise
            // enabled means in range.
            if (!disabledSelectable && inRange && isWeekend) {
                dayView.setDayEnabled(false);
                isEnabled = false;
            } else {
                dayView.setDayEnabled(true);
                isEnabled = inRange;
            }
            dayView.setMarked(false);
            dayView.setUnavailable(false);
            GregorianCalendar currentDate = new GregorianCalendar(currentYear, currentMonth, dayOfMonth);
            // Only in-range cells follow the list or range rules. A listed date is enabled only
            // when inverted; an unlisted weekday is enabled only when not inverted; an unlisted
            // weekend keeps the result from above.
            if (inRange && (selectedDates != null || rangeBounds != null)) {
                if (isSelectedDate(currentDate)) {
                    isEnabled = rangeInverted;
                    dayView.setMarked(true);
                    // A selected cell on a disabled date loses its selection unless it is today.
                    if (!rangeInverted && isSelected && !isToday) {
                        dayView.setSelected(false);
                        selectedDayView = null;
                    }
                } else if (!isWeekend) {
                    dayView.setUnavailable(true);
                    isEnabled = !rangeInverted;
                    if (isSelected && !isEnabled && !isToday) {
                        dayView.setSelected(false);
                        selectedDayView = null;
                    }
                }
            }
            // Cells from the previous and next months get factory views only when selectionMode is
            // not 1.
            if (selectionMode != 1 || currentMonth == displayMonth) {
                bindCustomView(currentDate, dayView);
            }
            dayView.setHighlighted(isEnabled);
            dayView.setAlignment(cellAlignment);
            dayView.invalidate();
            // Moves the cursor to the next cell's date; DATE crosses month and year boundaries.
            cursorCalendar.add(Calendar.DATE, 1);
        }
        return selectedDayView;
    }

    /**
    * Method to check if a date is marked
    */
    private boolean isMarkedDate(int year, int month, int day) {
        if (markedDates != null) {
            // Built at midnight, like the cell dates, so equals can match list entries built the
            // same way.
            GregorianCalendar testDate = new GregorianCalendar(year, month, day);
            for (int i = 0, size = markedDates.size(); i < size; i++) {
                if (markedDates.get(i).equals(testDate))
                    return true;
            }
        }
        return false;
    }

    public void setPrevDrawable(Object drawable) {
        // Only stores the drawable; it reaches the button when buildHeader runs or through
        // applyPrevBackground.
        if (drawable instanceof String)
            prevDrawable = SkinStyle.resolveImage((String)drawable);
        else
            prevDrawable = SkinStyle.toBitmapDrawable(drawable);
    }

    public void setNextDrawable(Object drawable) {
        if (drawable instanceof String)
            nextDrawable = SkinStyle.resolveImage((String)drawable);
        else
            nextDrawable = SkinStyle.toBitmapDrawable(drawable);
    }

    /**
    * Applies selection using present value of selectedDay, selectedMonth and selectedYear
    */
    public void applySelectionIfValid() {
        if (selectedDay == -1 || selectedMonth == -1 || selectedYear == -1)
            return;
        // Both calendars move to the selected date, so the shown month jumps to the selection even
        // when it was changed by navigation.
        selectedCalendar.set(selectedYear, selectedMonth, selectedDay);
        displayCalendar.set(selectedYear, selectedMonth, selectedDay);
        updateSelectionState();
        alignToWeekStart();
        refreshCells();
    }

    /**
    * Publishes the selected day, month, year, format and formatted text to the state store
    */
    public void updateSelectionState() {
        if (stateStore != null) {
            // Nil is published for any field at -1. MONTH is sent as selectedMonth + 1, so the Lua
            // side gets 1 to 12.
            stateStore.updateState(ActionContext.DAY, selectedDay != -1 ? new Double(selectedDay) : LuaNil.nil);
            stateStore.updateState(ActionContext.MONTH,
                    selectedMonth != -1 ? Double.valueOf(new Double(selectedMonth).doubleValue() + 1.0) : LuaNil.nil);
            stateStore.updateState(ActionContext.YEAR, selectedYear != -1 ? new Double(selectedYear) : LuaNil.nil);
            stateStore.updateState(ActionContext.DATE_FORMAT, dateFormat);
        }
        // The date text and date table are built only for a full selection; the non-lenient
        // calendar makes getTime throw for an impossible date.
        if (selectedDay != -1 && selectedMonth != -1 && selectedYear != -1) {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setLenient(false);
            selectedCal.set(selectedYear, selectedMonth, selectedDay);
            selectedDateText = dateFormat.format(selectedCal.getTime());
            if (stateStore != null) {
                stateStore.updateState(ActionContext.DATE_TEXT, selectedDateText);
                LuaTable dateTable = new LuaTable(6, 0);
                // Unlike MONTH above, the month here is sent counted from 0. It is followed by
                // three zero entries.
                dateTable.list.add(selectedDay != -1 ? new Double(selectedDay) : LuaNil.nil);
                dateTable.list.add(selectedMonth != -1 ? new Double(selectedMonth) : LuaNil.nil);
                dateTable.list.add(selectedYear != -1 ? new Double(selectedYear) : LuaNil.nil);
                dateTable.list.add(Double.valueOf(0.0));
                dateTable.list.add(Double.valueOf(0.0));
                dateTable.list.add(Double.valueOf(0.0));
                stateStore.updateState(ActionContext.DATE_COMPONENTS, dateTable);
            }
        }
    }

    /**
    * Resets the calendar to today's date.
    */
    public void resetToToday() {
        // Refreshes "today" and shows its month without touching the selection.
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        displayCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        alignToWeekStart();
        refreshCells();
    }

    /**
    * Scales the cell and header sizes by the display's scaled-pixel density
    */
    private void applyDensityScale() {
        try {
            Context context = getContext();
            // Finds a class and a no-argument method through names from helper calls, invokes the
            // method on this view's context, and uses the result as Resources.
            Class<?> contextClass = Class.forName(ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6131)));
            Class<?>[] methodParams = new Class<?>[0];
            Object[] methodArgs = new Object[0];
            Method method = contextClass.getMethod(IntegrityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6224)), methodParams);
            Resources res;
            try {
                method.setAccessible(true);
                res = (Resources)method.invoke(context, methodArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            // One scaled pixel converted to pixels gives the scaling factor; it depends on both
            // density and the user's font scale.
            float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f,
                    res.getDisplayMetrics());
            // Adding 0.5 before truncating rounds to the nearest whole pixel: with a factor of
            // 1.5, 38 becomes 57.5 and then 57.
            cellWidth = (int)(cellWidth * density + 0.5);
            headerHeight = (int)(headerHeight * density + 0.5);
            headerTextSize = (int)(headerTextSize * density + 0.5);
            cellHeight = (int)(cellHeight * density + 0.5);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
    * Builds the header with the title and the previous and next buttons
    */
    public void buildHeader(RelativeLayout layout) {
        try {
            // -2 is WRAP_CONTENT for both sizes; the 1 pixel of bottom padding separates the
            // header from the grid.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            layout.setPadding(0, 0, 0, 1);
            titleLabel = new TextView(getContext());
            titleLabel.setText("");
            Context appContext = KonyMain.getAppContext();
            short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x46e3);
            short argumentOffset = (short) (LazyKeyHolder.getKey() ^ 0x150a);
            // Each loop of this form builds a string one code point at a time, mapping each code
            // point of a StringCursor through FlagsMapper with keys from LazyKeyHolder.
            int[] argumentChars = new int[13];
            StringCursor argumentIterator = new StringCursor("");
            int argumentLength = 0;
            while (argumentIterator.hasNext()) {
                int codePoint = argumentIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                argumentChars[argumentLength] = mapper.getValueAt(argumentKey + argumentLength + mapper.getIndexOf(codePoint) - argumentOffset);
                argumentLength++;
            }
            String argument = new String(argumentChars, 0, argumentLength);
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x37b1);
            int[] classChars = new int[23];
            StringCursor classIterator = new StringCursor("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                        - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classLength));
                classLength++;
            }
            // A class whose one-argument method is invoked on the application context with the
            // string built above; the result is cast to AccessibilityManager.
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] lookupParams = {Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x744a)))};
            Object[] lookupArgs = {argument};
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x1cfd);
            int[] methodChars = new int[16];
            StringCursor methodIterator = new StringCursor("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int codePoint = methodIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                methodChars[methodLength] = mapper.getValueAt(methodKey + methodKey + methodKey + methodLength + mapper.getIndexOf(codePoint));
                methodLength++;
            }
            Method lookupMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), lookupParams);
            Object lookupResult;
            try {
                lookupMethod.setAccessible(true);
                lookupResult = lookupMethod.invoke(appContext, lookupArgs);
            } catch (InvocationTargetException ite) {
                // A failure inside the invoked method is unwrapped to its own cause, and the outer
                // catch rethrows it unchecked.
                throw ite.getCause();
            }
            AccessibilityManager manager = (AccessibilityManager) lookupResult;
            short managerKey = (short) (LazyKeyHolder.getKey() ^ 0x4150);
            short managerOffset = (short) (LazyKeyHolder.getKey() ^ 0x1649);
            int[] managerClassChars = new int[47];
            StringCursor managerIterator = new StringCursor("");
            int managerClassLength = 0;
            while (managerIterator.hasNext()) {
                int codePoint = managerIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                managerClassChars[managerClassLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (managerKey + managerClassLength) - managerOffset);
                managerClassLength++;
            }
            // A second class is looked up the same way, and a no-argument method on it is invoked
            // on the manager; its result is read as a Boolean below.
            Class<?> managerClass = Class.forName(new String(managerClassChars, 0, managerClassLength));
            Class<?>[] checkParams = new Class<?>[0];
            Object[] checkArgs = new Object[0];
            Method checkMethod = managerClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff9062),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffdde2)), checkParams);
            Object checkResult;
            try {
                checkMethod.setAccessible(true);
                checkResult = checkMethod.invoke(manager, checkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            // The title becomes focusable when the accessibility manager check reports true
            if ((Boolean) checkResult) {
                titleLabel.setFocusable(true);
            }
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLabel.setLayoutParams(titleParams);
            titleLabel.setGravity(Gravity.CENTER);
            // The previous button is pinned to the top left and given PREV_BUTTON_ID, and its
            // content description comes from a helper call.
            prevButton = new Button(getContext());
            prevButton.setContentDescription(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbb70)));
            RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(-2, -2);
            prevParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            prevParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            prevButton.setLayoutParams(prevParams);
            prevButton.setId(PREV_BUTTON_ID);
            // A drawable set earlier through setPrevDrawable wins; otherwise an image resolved
            // from a built name is used.
            Drawable prevBackground = prevDrawable;
            if (prevBackground == null) {
                short imageKey = (short) (LazyKeyHolder.getKey() ^ 0x3442);
                short imageStep = (short) (LazyKeyHolder.getKey() ^ 0x2fee);
                int[] imageChars = new int[11];
                StringCursor imageIterator = new StringCursor("");
                int imageLength = 0;
                while (imageIterator.hasNext()) {
                    int codePoint = imageIterator.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    imageChars[imageLength] = mapper.getValueAt((KeyTable.KEYS[imageLength % KeyTable.KEYS.length]
                            ^ imageKey + imageKey + imageLength * imageStep) + index);
                    imageLength++;
                }
                prevBackground = SkinStyle.resolveImage(new String(imageChars, 0, imageLength));
            }
            prevButton.setBackgroundDrawable(prevBackground);
            // The next button is pinned to the top right and follows the same fallback rule with
            // nextDrawable.
            nextButton = new Button(getContext());
            nextButton.setContentDescription(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x51c1),
                    (short) (LazyKeyHolder.getKey() ^ 0x252)));
            RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(-2, -2);
            nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nextButton.setLayoutParams(nextParams);
            Drawable nextBackground = nextDrawable;
            if (nextBackground == null) {
                short imageKey = (short) (LazyKeyHolder.getKey() ^ 0x511b);
                short imageStep = (short) (LazyKeyHolder.getKey() ^ 0x20ea);
                int[] imageChars = new int[11];
                StringCursor imageIterator = new StringCursor("");
                int imageLength = 0;
                while (imageIterator.hasNext()) {
                    int codePoint = imageIterator.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    imageChars[imageLength] = mapper.getValueAt((imageLength * imageStep ^ imageKey) + mapper.getIndexOf(codePoint));
                    imageLength++;
                }
                nextBackground = SkinStyle.resolveImage(new String(imageChars, 0, imageLength));
            }
            nextButton.setBackgroundDrawable(nextBackground);
            // Each listener gets this calendar; the title is added between the two buttons.
            prevButton.setOnClickListener(new PrevMonthClickListener(this));
            nextButton.setOnClickListener(new NextMonthClickListener(this));
            layout.setGravity(Gravity.CENTER);
            layout.addView(prevButton);
            layout.addView(titleLabel);
            layout.addView(nextButton);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public Drawable pickBackground(boolean inactive, boolean selected) {
        // Selected wins over inactive, and inactive wins over a plain day. pickTextColor below
        // uses the same order.
        if (selected) {
            return selectedDrawable;
        } else if (inactive) {
            return outsideDrawable;
        } else {
            return dayDrawable;
        }
    }

    public int pickTextColor(boolean inactive, boolean selected) {
        if (selected) {
            return selectedTextColor;
        } else if (inactive) {
            return outsideTextColor;
            
        } else {
            return dayTextColor;
        }
    }

    public Drawable getMarkedDrawable() {
        return markedDrawable;
    }

    public Drawable getSelectedRangeDrawable() {
        return selectedRangeDrawable;
    }

    public Drawable getDayDrawable() {
        return dayDrawable;
    }

    public Drawable getWeekdayDrawable() {
        return weekdayDrawable;
    }

    public Drawable getTodayDrawable() {
        return todayDrawable;
    }

    public Drawable getHighlightDrawable() {
        return highlightDrawable;
    }

    public Drawable getOutsideDrawable() {
        return outsideDrawable;
    }

    public Drawable getSelectedDrawable() {
        return selectedDrawable;
    }

    /**
    * Clears the selection values
    */
    private void clearSelection() {
        // Drops both the list and the range, turns off inversion and forgets the range style.
        // Callers then store exactly one of the two.
        selectedDates = null;
        rangeBounds = null;
        rangeInverted = false;
        selectedRangeDrawable = null;
        rangeTextColor = -1;
    }

    public boolean isSelectionValid() {
        return selectionValid;
    }

    public void clearSelectedCells() {
        // Zero millis on selectedCalendar makes the next refreshCells mark no cell as selected.
        // The day, month and year fields are not changed here.
        selectedCalendar.setTimeInMillis(0L);
        for (int i = 0; i < cellViews.size(); i++) {
            CalendarDayView dayView = cellViews.get(i);
            if (dayView.isDaySelected()) {
                dayView.setSelected(false);
            }
        }
    }

    public void invalidateCells() {
        // Only asks for a redraw; no cell state is recomputed.
        for (CalendarDayView dayView : cellViews) {
            dayView.invalidate();
        }
    }

    public LinearLayout createGridLayout(int orientation) {
        // A WeekLayout that refers back to this calendar, filling the width and wrapping the
        // height.
        LinearLayout gridLayout = new WeekLayout(this, getContext());
        gridLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridLayout.setOrientation(orientation);
        gridLayout.setGravity(Gravity.CENTER);
        return gridLayout;
    }

    public LinearLayout createDayRowLayout(int orientation) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(orientation);
        rowLayout.setGravity(Gravity.CENTER);
        return rowLayout;
    }

    public LinearLayout createHeaderRowLayout(int orientation) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(orientation);
        rowLayout.setGravity(Gravity.CENTER);
        return rowLayout;
    }

    public static int monthIndexOf(String monthName) {
        // The lowercased input is compared with each of the twelve entries in the local table; the
        // index of the first match is returned, or -1 if none matches. A null name throws from
        // toLowerCase.
        String normalizedMonth = monthName.toLowerCase();
        String[] calendarMonths = {"", "", "", "", "", "", "", "", "", "", "", ""};
        for (int monthIndex = 0; monthIndex < 12; ++monthIndex) {
            if (Objects.equals(calendarMonths[monthIndex], normalizedMonth))
                return monthIndex;
        }
        return -1;
    }

    private boolean isDateSelectable(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Clearing to time zero first means the time-of-day fields come from time zero, not from
        // the current moment.
        calendar.setTimeInMillis(0L);
        calendar.set(year, month, day);
        // With no limits, every date is allowed; with one limit, only that side is checked, both
        // ends included.
        if (minDate.getTimeInMillis() == 0L && maxDate.getTimeInMillis() == 0L) {
            return true;
        }
        if (maxDate.getTimeInMillis() == 0L) {
            return calendar.equals(minDate) || calendar.after(minDate);
        }
        if (minDate.getTimeInMillis() == 0L) {
            return calendar.equals(maxDate) || calendar.before(maxDate);
        }
        return calendar.equals(minDate) || calendar.equals(maxDate) || calendar.after(minDate) && calendar.before(maxDate);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When KonyUtils.isEnabled() is true, every touch is taken from the children, so day cells
        // get no events.
        if (KonyUtils.isEnabled()) {
            return true;
        }
        int action = ev.getAction();
        // The gesture listener sees each event before the slop logic runs.
        if (touchListener != null)
            touchListener.onTouch(ev);
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            touchDownY = (int)ev.getY();
            touchDownX = (int)ev.getX();
            return false;
        }
        case MotionEvent.ACTION_MOVE: {
            float currentY = ev.getY();
            float currentX = ev.getX();
            int moveY = (int)Math.abs(currentY - touchDownY);
            int moveX = (int)Math.abs(currentX - touchDownX);
            // A mostly horizontal move past the slop tells the parent to stop intercepting, so a
            // scrolling parent does not take a sideways swipe from the calendar.
            if (moveX > moveY && moveX > touchSlop) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // ACTION_MOVE falls through to here, so this method returns false for every action unless
        // the branch above intercepted everything.
        default: {
            return false;
        }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// The ripple effect gets this view's new bounds after the children are laid out.
    	if(rippleEffect!=null)
    		 rippleEffect.layoutContent(left, top, right, bottom);
    }

    /**
     * Static accessors give other classes in the package read and write access to private
     * selection state without making the fields public.
     */
    static Calendar accessSelectedCalendar(CalendarStyle calendar) {
        return calendar.selectedCalendar;
    }

    static int accessDisplayMonth(CalendarStyle calendar) {
        return calendar.displayMonth;
    }

    static int accessDisplayYear(CalendarStyle calendar) {
        return calendar.displayYear;
    }

    static int accessSelectionMode(CalendarStyle calendar) {
        return calendar.selectionMode;
    }

    static boolean accessTapEnabled(CalendarStyle calendar) {
        return calendar.tapEnabled;
    }

    static OnToggleListener accessToggleListener(CalendarStyle calendar) {
        return calendar.toggleListener;
    }

    static void assignSelectedDay(CalendarStyle calendar, int day) {
        calendar.selectedDay = day;
    }

    static void assignSelectedMonth(CalendarStyle calendar, int month) {
        calendar.selectedMonth = month;
    }

    static void assignSelectedYear(CalendarStyle calendar, int year) {
        calendar.selectedYear = year;
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, be thrown without being declared. It
     * never returns; the return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
