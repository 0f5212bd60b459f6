/*
 * A date-entry widget: this TextView shows the chosen date, or a format pattern as a placeholder,
 * next to a calendar icon. Both sit in a LinearLayout wrapper inside the CalendarLayout container
 * that getView and getParentView return. Day, zero-based month and year are held in fields, with
 * -1 meaning unset. setColor stores them, and refreshState formats them, redraws the text and
 * pushes the values to the StateStore. showDatePicker opens a single DatePickerDialog seeded from
 * the stored date and limited by minDate and maxDate. hide must run once to assemble the views,
 * and cleanup dismisses the dialog and releases skin drawables.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class CalendarField extends TextView implements View.OnCreateContextMenuListener, WidgetControl, ControlHandler {

    public static final int TOP_CENTER = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int CENTER_VERTICAL_LEFT = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
    public static final int CENTER_TOP_RIGHT_53 = Gravity.CENTER | Gravity.TOP | Gravity.RIGHT;
    public static final int CENTER = Gravity.CENTER;
    public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static final int BOTTOM_LEFT = Gravity.BOTTOM | Gravity.LEFT;
    public static final int BOTTOM_RIGHT = Gravity.BOTTOM | Gravity.RIGHT;
    public static final String TAG7 = "KonyCalendar";
    public static final int CENTER_VERTICAL_RIGHT = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    private boolean pendingFlag;
    /**
     * Set by setGesture and dropped by cleanup.
     */
    TouchListener ownerListener;
    /**
     * When non-null, this is shown instead of the pattern whenever the text falls back to a
     * placeholder (setHint, clear, setText3).
     */
    private String customFormat;
    private Drawable iconDrawable;
    /**
     * show() places the icon before the text only when this is 1; any other value puts it after.
     */
    private int iconPosition;
    private CalendarLayout container;
    private LinearLayout.LayoutParams containerParams;
    private LinearLayout.LayoutParams wrapperParams;
    private LinearLayout.LayoutParams textParams;
    private LinearLayout.LayoutParams iconParams;
    private ImageView iconView;
    private Drawable normalDrawable;
    private StateStore stateListener;
    private Drawable focusedDrawable;
    private SkinStyle normalSkin;
    private SkinStyle focusedSkin;
    /**
     * The date parts use -1 for unset, and the month is zero-based as in Calendar, so refreshState
     * reports month + 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Pattern shown as the hint while the date is incomplete; it is kept in step with dateFormat
     * by setHint.
     */
    private String dateFormatPattern;
    /**
     * Empty until refreshState formats a complete date; getText2 returns it.
     */
    private String formattedDate;
    private SimpleDateFormat dateFormat;
    private LinearLayout wrapper;
    /**
     * An epoch value of 0 means no limit; applyDatePickerLimits skips any bound that is not
     * positive.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Null leaves the picker's own default for the calendar view.
     */
    private Boolean calendarViewShown;
    /**
     * Prepended to the raw text to build the wrapper's content description.
     */
    private String accessibilityPrefix;
    /**
     * Stays null until setIndices runs.
     */
    private Rect padding;
    boolean dialogPending;
    private CancelListener2 callback;
    RippleEffect touchHandler;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private View.OnClickListener clickListener;
    boolean initialized;
    public View.OnFocusChangeListener focusListener;
    private OnToggleListener changeListener;
    /**
     * While non-null, showDatePicker opens no new dialog; helper classes replace it through the
     * static setter.
     */
    private DatePickerDialog datePickerDialog;

    public CalendarField(Context context) {
        super(context);
        this.focusedDrawable = null;
        this.normalDrawable = null;
        this.year = -1;
        this.month = -1;
        this.day = -1;
        this.dateFormatPattern = "dd/MM/yyyy";
        this.formattedDate = "";
        // Both limits are zeroed further down, so they start as "no limit".
        this.minDate = Calendar.getInstance();
        this.maxDate = Calendar.getInstance();
        this.calendarViewShown = null;
        this.accessibilityPrefix = "";
        this.padding = null;
        this.dialogPending = false;
        this.callback = null;
        this.touchHandler = null;
        this.dateSetListener = new CalendarDateSetListener(this);
        this.dismissListener = new DialogDismissListener4(this);
        this.cancelListener = new DialogCancelListener(this);
        this.clickListener = new ClickForwarder2(this);
        this.initialized = false;
        this.focusListener = new CalendarFocusListener2(this);
        this.changeListener = null;
        this.iconView = new ImageView(context);
        // Fixed ids for the text and the icon inside the wrapper.
        this.setId(111);
        this.iconView.setId(222);
        this.iconDrawable = SkinStyle.resolveImage("ic_cal_icon.png");
        this.container = new CalendarLayout(this, context);
        this.wrapper = new LinearLayout(context);
        this.containerParams = new LinearLayout.LayoutParams(-2, -2);
        this.wrapperParams = new LinearLayout.LayoutParams(-2, -2);
        this.textParams = new LinearLayout.LayoutParams(-2, -2);
        this.iconParams = new LinearLayout.LayoutParams(-2, -2);
        this.wrapper.setGravity(19);
        this.container.setOnCreateContextMenuListener(this);
        this.container.setFocusable(true);
        this.container.setOnFocusChangeListener(this.focusListener);
        this.wrapper.setOnClickListener(this.clickListener);
        this.setOnClickListener(this.clickListener);
        // A locale string such as "en_US" splits into Locale("en", "US"), and "fr" gives
        // Locale("fr"); any parts after the second are ignored.
        LocaleStore localeStore = LocaleStore.getInstance(KonyMain.getAppContext());
        String[] localeParts = localeStore.getCurrentLocale().split("_");
        Locale locale;
            if (localeParts.length > 1) {
                locale = new Locale(localeParts[0], localeParts[1]);
            } else {
                locale = new Locale(localeParts[0]);
            }
        // Starts with the same pattern as dateFormatPattern; setHint reapplies later patterns.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
        this.maxDate.setTimeInMillis(0L);
        this.minDate.setTimeInMillis(0L);
        // The text and the container are taken out of accessibility, so the wrapper's description,
        // set in updateAccessibility, is what gets read.
        if (KonyMain.zo >= 16) {
            this.setImportantForAccessibility(2);
            this.container.setImportantForAccessibility(2);
        }

    }

    /**
     * The focused skin decorates the text only when the view has focus and focusedSkin is set;
     * otherwise normalSkin is used, so normalSkin must already be set. The accessibility text uses
     * the raw, undecorated string.
     */
    private void updateText(CharSequence text) {
        setText(this.hasFocus() && this.focusedSkin != null ? this.focusedSkin.getDecoratedText(text.toString()) : this.normalSkin.getDecoratedText(text.toString()));
        this.updateAccessibility(this.accessibilityPrefix + text.toString());
    }

    /**
     * Static accessors let the listener classes read and write private state.
     */
    static void setDatePickerDialog(CalendarField field, DatePickerDialog dialog) {
        field.datePickerDialog = dialog;
    }

    static CancelListener2 getCallback(CalendarField field) {
        return field.callback;
    }

    /**
     * A fresh formatter tries the pattern. "dd/MM/yyyy" gives true, while a pattern with an
     * unknown letter makes applyPattern throw IllegalArgumentException, which is logged and gives
     * false.
     */
    public static boolean isValidPattern(String pattern) {
        boolean valid = false;
        SimpleDateFormat format = new SimpleDateFormat();

        try {
            format.applyPattern(pattern);
            valid = true;
        } catch (IllegalArgumentException e) {
            KonyApplication.rz().Wcz(0, "KonyCalendar", pattern + " date format pattern is not valid " + e.toString());
        }

        return valid;
    }

    static OnToggleListener getChangeListener(CalendarField field) {
        return field.changeListener;
    }

    private void updateIcon() {
        this.iconView.setImageDrawable(this.iconDrawable);
    }

    static String getDateFormatPattern(CalendarField field) {
        return field.dateFormatPattern;
    }

    static void setDay(CalendarField field, int day) {
        field.day = day;
    }

    /**
     * Matching ignores case and needs an exact three-letter English abbreviation, returning a
     * zero-based index. "Mar" gives 2, while "March" or "" gives -1.
     */
    public static int parseMonth(String name) {
        int result = -1;
        String lowerName = name.toLowerCase();
        String[] months = new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
        int count = months.length;

        for(int index = 0; index < count; ++index) {
            if (Objects.equals(months[index], lowerName)) {
                result = index;
            }
        }

        return result;
    }

    /**
     * A non-lenient Calendar throws from getTime on out-of-range fields. The month is zero-based,
     * so (31, 1, 2023) gives false (no 31 February) and (29, 1, 2024) gives true.
     */
    public static boolean isValidDate(int day, int month, int year) {
        boolean valid = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.set(year, month, day);

        try {
            calendar.getTime();
            valid = true;
        } catch (IllegalArgumentException e) {
            ;
        }

        return valid;
    }

    static void setMonth(CalendarField field, int month) {
        field.month = month;
    }

    static void setYear(CalendarField field, int year) {
        field.year = year;
    }

    static Rect getPadding(CalendarField field) {
        return field.padding;
    }

    /**
     * Needs at least four values, in the order left, top, right, bottom. The Rect is kept so
     * getPadding can return it.
     */
    @Override
    public void setIndices(int[] values) {
        this.padding = new Rect();

        this.padding.left = values[0];
        this.padding.top = values[1];
        this.padding.right = values[2];
        this.padding.bottom = values[3];
        this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWidgetEnabled(boolean enabled) {
    }

    @Override
    public void setAlignment(int position) {
        this.iconPosition = position;
    }

    /**
     * With mode -1, any visibility other than 0 (VISIBLE) hides the wrapper as 8 (GONE); for
     * example, 4 becomes 8. Other modes pass the value through unchanged.
     */
    @Override
    public void setPadding3(int mode, int visibility) {
        this.setVisibility(visibility);
        if (mode == -1) {
            this.wrapper.setVisibility(visibility == 0 ? 0 : 8);
        } else {
            this.wrapper.setVisibility(visibility);
        }

        this.container.setVisibility(visibility);
    }

    /**
     * The stored date seeds the picker only when year >= 1900, month >= 0 and day > 0. With the
     * unset -1 values, today's YEAR, MONTH and DAY_OF_MONTH are used instead. Without an activity
     * nothing is shown.
     */
    public void showDatePicker() {
        if (this.datePickerDialog == null) {
            int initialYear;
            int initialMonth;
            int initialDay;
            if (this.year >= 1900 && this.month >= 0 && this.day > 0) {
                initialYear = this.year;
                initialMonth = this.month;
                initialDay = this.day;
            } else {
                Calendar now = Calendar.getInstance();
                initialYear = now.get(1);
                initialMonth = now.get(2);
                initialDay = now.get(5);
            }

            KonyMain activity = KonyMain.getActContext();
            if (activity == null) {
                return;
            }

            this.datePickerDialog = new CalendarDatePickerDialog(this, activity, this.dateSetListener, initialYear, initialMonth, initialDay);
            this.datePickerDialog.setOnCancelListener(this.cancelListener);
            this.datePickerDialog.setOnDismissListener(this.dismissListener);

            // Min and max limits are applied only when KonyMain.zo is at least 11.
            if (KonyMain.zo >= 11) {
                this.applyDatePickerLimits();
            }

            this.datePickerDialog.show();
            CommonUtil.Gz(this.datePickerDialog);
        }

    }

    @Override
    public void setColor(int day, int month, int year) {
        this.month = month;
        this.day = day;
        this.year = year;
        this.refreshState();
    }

    @Override
    public void setText3(String format) {
        this.customFormat = format;
        String text = format;
        if (format == null) {
            text = this.dateFormat.toPattern();
        }

        this.updateText(text);
    }

    @Override
    public void reset2() {
        Activity activity = KonyMain.getActContext();
        if (activity != null && !activity.isFinishing()) {
            KonyMain.getActContext().Wj();
            this.focusListener.onFocusChange(this, true);
            this.dialogPending = false;
            this.showDatePicker();
        }

    }

    @Override
    public void setDirection(int gravity) {
        this.containerParams.gravity = gravity;
        this.container.setGravity(gravity);
    }

    @Override
    public void setGesture(TouchListener listener) {
        this.ownerListener = listener;
    }

    public OnToggleListener getChangeListener() {
        return this.changeListener;
    }

    @Override
    public void setRange(int day, int month, int year) {
        this.minDate.set(year, month, day, 0, 0, 0);
    }

    @Override
    public boolean isEnabled2() {
        return this.container.isEnabled2();
    }

    /**
     * DAY, MONTH and YEAR go out as Doubles, or as LuaNil when -1; a stored month of 2 is reported
     * as 3.0. DATE_FORMAT receives the formatter object itself. With a complete date, the
     * non-lenient calendar throws from getTime for an impossible date such as day 31 of month 1,
     * so callers should pass dates that isValidDate accepts. Otherwise setHint restores the
     * placeholder.
     */
    public void refreshState() {
        if (this.stateListener != null) {
            this.stateListener.updateState(ActionContext.DAY, this.day != -1? new Double(this.day) : LuaNil.nil);
            this.stateListener.updateState(ActionContext.MONTH, this.month != -1? new Double(this.month) + 1.0D : LuaNil.nil);
            this.stateListener.updateState(ActionContext.YEAR, this.year != -1? new Double(this.year) : LuaNil.nil);
            this.stateListener.updateState(ActionContext.DATE_FORMAT, this.dateFormat);
        }

        if (this.day != -1 && this.month != -1 && this.year != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setLenient(false);
            calendar.set(this.year, this.month, this.day);
            this.formattedDate = this.dateFormat.format(calendar.getTime());
            this.updateText(this.formattedDate);
            // Reporting focus lost lets the focus listener restyle the field after the new text is
            // set.
            this.focusListener.onFocusChange(this, false);
            if (this.stateListener != null) {
                this.stateListener.updateState(ActionContext.FORMATTED_DATE, this.formattedDate);
                // Six slots: day, one-based month and year, then three zeros.
                LuaTable components = new LuaTable(6, 0);
                components.list.add(this.day != -1? new Double(this.day) : LuaNil.nil);
                components.list.add(this.month != -1? new Double(this.month) + 1.0D : LuaNil.nil);
                components.list.add(this.year != -1? new Double(this.year) : LuaNil.nil);
                components.list.add(0.0D);
                components.list.add(0.0D);
                components.list.add(0.0D);
                this.stateListener.updateState(ActionContext.DATE_COMPONENTS, components);
            }
        } else {
            this.setHint(this.dateFormatPattern);
        }

    }

    @Override
    public void setBounds(int day, int month, int year) {
        this.maxDate.set(year, month, day);
    }

    @Override
    public void setCallback(SkinStyle skin) {
        this.focusedSkin = skin;
        this.focusedDrawable = skin.getDrawableForState(true);
    }

    @Override
    public void setMode(int mode) {
        this.container.setMode(mode);
    }

    /**
     * Runs only when KonyMain.zo > 3. A non-null description goes on the wrapper, which is marked
     * important from zo 16 on. A null description clears the text below 16; from 16 on it clears
     * the prefix and hides the wrapper from accessibility.
     */
    public void updateAccessibility(String description) {
        if (KonyMain.zo > 3) {
            if (description != null) {
                this.wrapper.setContentDescription(description);
                if (KonyMain.zo >= 16) {
                    this.wrapper.setImportantForAccessibility(1);
                }
            } else if (KonyMain.zo < 16) {
                this.wrapper.setContentDescription("");
            } else {
                this.accessibilityPrefix = "";
                this.wrapper.setImportantForAccessibility(2);
            }
        }

    }

    @Override
    public void hide() {
        if (!this.initialized) {
            this.container.addView(this.wrapper, this.wrapperParams);
            this.container.setLayoutParams(this.containerParams);
            this.show();
            this.collapse();
            this.initialized = true;
        }
    }

    @Override
    public void setSelection(int visibility) {
        // The wrapper is visible only for 0 and is otherwise GONE.
        this.wrapper.setVisibility(visibility == 0 ? 0 : 8);
        this.container.setVisibility(visibility);
    }

    @Override
    public int getSelection() {
        return this.month;
    }

    @Override
    public void setChecked(boolean fill) {
        this.containerParams.width = fill?-1:-2;
        this.wrapperParams.width = fill?-1:-2;
        this.textParams.weight = fill?1.0F:0.0F;
        this.setLayoutParams(this.textParams);
        this.wrapper.setLayoutParams(this.wrapperParams);
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public String getText2() {
        return this.formattedDate;
    }

    public void setCalendarViewShown(Boolean shown) {
        this.calendarViewShown = shown;
    }

    @Override
    public void show() {
        if (this.wrapper.getChildCount() > 0) {
            this.wrapper.removeAllViews();
        }

        if (this.iconPosition == 1) {
            this.wrapper.addView(this.iconView, this.iconParams);
            this.wrapper.addView(this, this.textParams);
        } else {
            this.wrapper.addView(this, this.textParams);
            this.wrapper.addView(this.iconView, this.iconParams);
        }

    }

    @Override
    public void setHint(String pattern) {
        this.dateFormatPattern = pattern;
        if (this.customFormat != null) {
            this.updateText(this.customFormat);
        } else {
            this.updateText(pattern);
        }

        this.dateFormat.applyPattern(pattern);
    }

    @Override
    public void setScale(float weight) {
        this.containerParams.width = 0;
        this.containerParams.weight = weight;
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public void setTitle(String title) {
        String description;
        if (title != null) {
            this.accessibilityPrefix = title;
            description = this.accessibilityPrefix + this.getText().toString();
        } else {
            description = null;
        }

        this.updateAccessibility(description);
    }

    @Override
    public void releaseResources() {
        this.collapse();
    }

    @Override
    public void setFocusable2(boolean focused) {
        if (focused) {
            if (this.focusedSkin == null) {
                return;
            }

            this.focusedSkin.applyTextAppearance(this);
            this.wrapper.setBackgroundDrawable(this.focusedDrawable);
        } else {
            this.normalSkin.applyTextAppearance(this);
            this.wrapper.setBackgroundDrawable(this.normalDrawable);
        }

    }

    @Override
    public void refresh() {
        if (this.touchHandler != null) {
            this.touchHandler.detachContent();
            this.touchHandler = null;
        }

    }

    @Override
    public void reset() {
        this.container.reset();
    }

    /**
     * If min is later than max, for example when only min is set and max is still 0, only min is
     * applied. Otherwise each bound is applied only when it is positive, so min 0 with a max set
     * applies just the max.
     */
    public void applyDatePickerLimits() {
        if (this.datePickerDialog != null) {
            DatePicker datePicker = this.datePickerDialog.getDatePicker();
            if (this.calendarViewShown != null) {
                datePicker.setCalendarViewShown(this.calendarViewShown);
            }

            if (this.minDate.getTimeInMillis() > this.maxDate.getTimeInMillis()) {
                datePicker.setMinDate(this.minDate.getTimeInMillis());
            } else {
                if (this.minDate.getTimeInMillis() > 0L) {
                    datePicker.setMinDate(this.minDate.getTimeInMillis());
                }

                if (this.maxDate.getTimeInMillis() > 0L) {
                    datePicker.setMaxDate(this.maxDate.getTimeInMillis());
                }
            }
        }

    }

    @Override
    public void setListener(StateStore listener) {
        this.stateListener = listener;
    }

    @Override
    public void cleanup() {
        if (this.datePickerDialog != null) {
            this.datePickerDialog.dismiss();
        }

        if (this.focusedDrawable != null) {
            this.focusedDrawable.setCallback(null);
        }

        SkinStyle.releaseDrawable(this.focusedDrawable);
        if (this.normalDrawable != null) {
            this.normalDrawable.setCallback(null);
        }

        SkinStyle.releaseDrawable(this.normalDrawable);
        this.ownerListener = null;
        this.refresh();
    }

    @Override
    public void clear() {
        this.year = -1;
        this.month = -1;
        this.day = -1;
        String text = this.customFormat != null?this.customFormat:this.dateFormat.toPattern();
        this.updateText(text);
    }

    @Override
    public void clearContent() {
        // Cancelling fires cancelListener, as a user cancel would.
        if (this.datePickerDialog != null && this.datePickerDialog.isShowing()) {
            this.datePickerDialog.cancel();
        }

    }

    @Override
    public View getView() {
        this.wrapperParams.width = -1;
        this.wrapperParams.height = -1;
        this.wrapper.setLayoutParams(this.wrapperParams);
        this.textParams.weight = 1.0F;
        this.setLayoutParams(this.textParams);
        this.iconView.setAdjustViewBounds(true);
        return this.container;
    }

    @Override
    public int getCount() {
        return this.day;
    }

    @Override
    public void setValue(Object image) {
        boolean apply = false;
        Drawable drawable;
        if (image instanceof String) {
            drawable = SkinStyle.resolveImage((String)image);
            apply = true;
        } else {
            drawable = SkinStyle.toBitmapDrawable(image);
            apply = drawable != null;
        }

        if (apply) {
            this.iconDrawable = drawable;
            this.iconView.setImageDrawable(drawable);
        }

    }

    @Override
    public void setOffset(float first, float second) {
        if (this.touchHandler == null) {
            this.touchHandler = new RippleEffect();
        }

        this.touchHandler.attachAfter(this.container, first, (int)second);
    }

    public int getIconPosition() {
        return this.iconPosition;
    }

    @Override
    public void setEventHandler(CancelListener2 handler) {
        this.callback = handler;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public void collapse() {
        int normalRadius = this.normalSkin != null?this.normalSkin.getCornerRadius():0;
        int focusedRadius = this.focusedSkin != null?this.focusedSkin.getCornerRadius():0;

        if (normalRadius > focusedRadius) {
            this.textParams.setMargins(normalRadius, normalRadius, normalRadius, normalRadius);
        } else {
            this.textParams.setMargins(focusedRadius, focusedRadius, focusedRadius, focusedRadius);
        }

        this.updateIcon();
        this.setFocusable2(false);
    }

    @Override
    public void setVisible2(boolean enabled) {
        if (enabled) {
            this.wrapper.setOnClickListener(this.clickListener);
            this.setOnClickListener(this.clickListener);
            this.iconView.setOnClickListener(this.clickListener);
        } else {
            this.wrapper.setOnClickListener(null);
            this.setOnClickListener(null);
            this.iconView.setOnClickListener(null);
        }

        this.container.setClickable(enabled);
        this.wrapper.setClickable(enabled);
        this.container.setLongClickable(enabled);
        this.container.setFocusable(enabled);
        this.wrapper.setFocusable(enabled);
        this.setClickable(enabled);
        this.iconView.setClickable(enabled);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        menu.add("Clear").setOnMenuItemClickListener(new ClearDateMenuListener(this));
    }

    @Override
    public void expand() {
        this.minDate.setTimeInMillis(0L);
    }

    @Override
    public void setOrder(int[] values) {
        int first = values[0];
        int second = values[1];
        int third = values[2];
        int fourth = values[3];
        // InsetApplier writes the insets into containerParams, which are then reapplied.
        InsetApplier.applyInsets(values, this.container, this.containerParams);
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public void setOnClick(SkinStyle skin) {
        this.normalSkin = skin;
        this.normalDrawable = skin.getDrawableForState(true);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public void setHeight(int height) {
        this.containerParams.height = height;
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public String getLabel() {
        return "KonyCalendar";
    }

    @Override
    public void requestFocus2() {
        this.container.setFocusableInTouchMode(true);
        this.container.requestFocus();
        this.container.setFocusableInTouchMode(false);
    }

    @Override
    public void setMaxLength(int gravity) {
        this.setGravity(gravity);
    }

    @Override
    public int getMaxLength() {
        return this.year;
    }

    @Override
    public View getParentView() {
        return this.container;
    }

    @Override
    public void setVisible(boolean visible) {
        this.container.setVisible(visible);
    }

    @Override
    public void setObserver(OnToggleListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void update() {
        this.maxDate.setTimeInMillis(0L);
    }
}
