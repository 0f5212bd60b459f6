/*
 * A Lua-facing toast widget. The constructor and the setTable override copy each recognized key
 * into the widget table and into a cached typed field, so both stay in step. show picks one of two
 * paths: a template path, which wraps a GestureWidget template and fills its children from data
 * through widgetDataMap, or a plain text path. Both paths first refresh the screen size and
 * offsets with updateOffsets, then record a text fingerprint under automationProperty, and then
 * hand the view or text and position to a ToastHelper to display. The widget has no view, children
 * or parent of its own, so most LuaWidget overrides are empty.
 */
package melvoRix.bridge;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;

public class ToastWidget extends LuaWidget
{
    final String placeholder = "";
    final int minWidth = 0;
    final int paddingEnd = 0;
    final int defaultGravity = 17;
    final int marginStart = 0;
    final int marginEnd = 0;
    final int defaultWeight = 1;
    /**
     * Refreshed by updateOffsets; renderTemplate reads screenHeight right after that call.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    public static final String KEY_TEXT = "text";
    String text = "";
    public static final String KEY_DURATION = "duration";
    /**
     * Only ever 0 or 1; see the conversion in the constructor and setTable.
     */
    int duration = 0;
    public static final String KEY_ALIGN_CONFIG = "alignConfig";
    /**
     * Reset to 17 whenever alignConfig is replaced by a nil or non-table value.
     */
    int gravity = 17;
    int offsetX = 0;
    int offsetY = 0;
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_SHOW_ONLY_IN_FOREGROUND = "showOnlyInForeground";
    public static final String KEY_DATA = "data";
    public static final String KEY_WIDGET_DATA_MAP = "widgetDataMap";
    boolean showOnlyInForeground = false;
    LuaTable widgetDataMap = null;
    GestureWidget template = null;
    LuaTable data = null;
    /**
     * Ids gathered from the current template in insertion order; applyWidgetData walks them to
     * find children to fill.
     */
    private LinkedHashSet<String> widgetIds = null;
    /**
     * Scratch slot that the constructor and updateOffsets reuse for the value being examined.
     */
    Object pendingValue = null;
    public static final String KEY_GRAVITY = "gravity";
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_STRING = "";
    /**
     * Fingerprint of the last toast shown, also mirrored into the widget table under
     * automationProperty.
     */
    String automationProperty = null;
    public static final String KEY_AUTOMATION_PROPERTY = "automationProperty";
    /**
     * Performs the actual display; one helper is created per widget, using the application
     * context.
     */
    ToastHelper automationHelper;
    
    public ToastWidget(final LuaTable luaTable) {
        // Each key that is present (not nil) is written both to the widget table and to its cached
        // field; absent keys keep the field defaults.
        super(0, (luaTable != null) ? luaTable.map.size() : 0, 1.0F, true);
        this.pendingValue = null;
        if ((this.pendingValue = luaTable.getTable("text")) != LuaNil.nil) {
            super.setTable("text", this.pendingValue);
            this.text = CommonUtil.Mz(this.pendingValue, 2, "").toString();
        }
        if ((this.pendingValue = luaTable.getTable("duration")) != LuaNil.nil) {
            super.setTable("duration", this.pendingValue);
            this.pendingValue = CommonUtil.Mz(this.pendingValue, 1, 0);
            // duration becomes 1 only when the converted value equals 1.0; any other number, e.g.
            // 2, gives 0.
            this.duration = (((double)this.pendingValue == 1.0) ? 1 : 0);
        }
        if ((this.pendingValue = luaTable.getTable("alignConfig")) != LuaNil.nil) {
            super.setTable("alignConfig", this.pendingValue);
            if (this.pendingValue instanceof LuaTable) {
                // Only gravity is taken from the table here; offsets stay as they are until
                // updateOffsets runs at show time.
                this.gravity = ((Double)CommonUtil.Mz(((LuaTable)this.pendingValue).getTable("gravity"), 1, 17.0)).intValue();
            }
            else {
                this.gravity = 17;
                this.offsetX = 0;
                this.offsetY = 0;
            }
        }
        if ((this.pendingValue = luaTable.getTable("template")) != LuaNil.nil) {
            if (this.pendingValue instanceof String) {
                // A String template is passed through MvcUtils.initializeSubViewController, and
                // its result, not the string, is stored and installed.
                this.pendingValue = MvcUtils.initializeSubViewController(this.pendingValue);
            }
            super.setTable("template", this.pendingValue);
            this.setTemplate(this.pendingValue, this.template);
        }
        if ((this.pendingValue = luaTable.getTable("widgetDataMap")) != LuaNil.nil) {
            super.setTable("widgetDataMap", this.pendingValue);
            // A value that is not a LuaTable throws ClassCastException here, and the same holds
            // for data below.
            this.widgetDataMap = (LuaTable)this.pendingValue;
        }
        if ((this.pendingValue = luaTable.getTable("data")) != LuaNil.nil) {
            super.setTable("data", this.pendingValue);
            this.data = (LuaTable)this.pendingValue;
        }
        if ((this.pendingValue = luaTable.getTable("showOnlyInForeground")) != LuaNil.nil) {
            super.setTable("showOnlyInForeground", this.pendingValue);
            // A null result from CommonUtil.uz leaves the flag at its false default.
            this.pendingValue = CommonUtil.uz(this.pendingValue);
            if (this.pendingValue != null) {
                this.showOnlyInForeground = (boolean)this.pendingValue;
            }
        }
        this.automationHelper = new ToastHelper(KonyMain.getAppContext());
    }
    
    /**
     * A toast has no children, parent, ID or properties of its own; these overrides return null or
     * 0, and the size, focus and visibility setters do nothing.
     */
    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }
    
    @Override
    public LuaWidget getChildWidget(final String s) {
        return null;
    }
    
    @Override
    public String getID() {
        return null;
    }
    
    @Override
    public String getType() {
        return "Toast";
    }
    
    @Override
    public LuaWidget getParent() {
        return null;
    }
    
    @Override
    public Hashtable getProperties() {
        return null;
    }
    
    @Override
    public Object getProperty(final String s) {
        return null;
    }
    
    @Override
    public void setFocus() {
    }
    
    @Override
    public void setVisibility(final boolean b) {
    }
    
    @Override
    public void setHeight(final int n) {
    }
    
    @Override
    public void setWidth(final int n) {
    }
    
    @Override
    public int getWidth() {
        return 0;
    }
    
    @Override
    public void setWeight() {
    }
    
    @Override
    public void setEnabled(final boolean b) {
    }
    
    /**
     * Copies every key of source onto target. Both visible aliases are renamed to
     * ATTR_WIDGET_ISVISIBLE, and the i18n key becomes a localized label. Other keys keep their
     * name, with JSNull turned into null. Every key must be a String.
     */
    private void copyProperties(final LuaTable target, final LuaTable source) {
        final Enumeration keys = source.map.keys();
        while (keys.hasMoreElements()) {
            final String key = ((String)keys.nextElement()).intern();
            String targetKey;
            Object value;
            if (key.equals(LuaWidget.ATTR_WIDGET_VISIBLE) || key.equals(LuaWidget.ATTR_WIDGET_ISVISIBLE)) {
                targetKey = LuaWidget.ATTR_WIDGET_ISVISIBLE;
                value = source.getTable(key);
            }
            else if (key.equals(LuaWidget.ATTR_WIDGET_ENABLE)) {
                targetKey = LuaWidget.ATTR_WIDGET_ENABLE;
                value = source.getTable(key);
            }
            else if (key.equals(LuaWidget.ATTR_WIDGET_Label_I18NKEY)) {
                targetKey = LuaWidget.ATTR_WIDGET_LABEL;
                // The stored label is whatever LocaleStore returns for the key, not the key
                // itself.
                value = LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[] { source.getTable(key) });
            }
            else {
                targetKey = key;
                value = source.getTable(key);
                if (value == JSNull.jsNull) {
                    value = null;
                }
            }
            target.setTable(targetKey, value);
        }
    }
    
    @Override
    public void handleOrientationChange(final int n) {
    }
    
    /**
     * Needs a live activity context, which updateOffsets checks before calling it; KonyMain.vo is
     * subtracted from the raw pixel height.
     */
    private int getScreenHeight() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        KonyMain.getActContext().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels - KonyMain.vo;
    }
    
    private int getScreenWidth() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        KonyMain.getActContext().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    
    /**
     * The template path is taken only with an activity context and a GestureWidget stored under
     * template; every other case falls back to the text.
     */
    public void show() {
        // Returns without showing anything or updating automationProperty when
        // showOnlyInForeground is set and KonyMain.XT is not 1.
        if (this.showOnlyInForeground && KonyMain.XT != 1) {
            return;
        }
        if (KonyMain.getActContext() != null) {
            final Object table = super.getTable("template");
            if (table instanceof GestureWidget) {
                this.renderTemplate(table, this.duration, this.data);
                return;
            }
        }
        // Passing true makes renderText drop blank text, so a toast with neither a usable template
        // nor text shows nothing.
        this.renderText(true, this.duration, this.text);
    }
    
    @Override
    public void setTable(final Object key, final Object value) {
        // The raw value is stored first, so getTable returns what the caller set while the fields
        // below hold parsed forms; the key must be a String.
        super.setTable(key, value);
        final String name = ((String)key).intern();
        if (name.equals("text")) {
            this.text = CommonUtil.Mz(value, 2, "").toString();
        }
        else if (name.equals("duration")) {
            this.duration = (((double)CommonUtil.Mz(value, 1, 0) == 1.0) ? 1 : 0);
        }
        else if (name.equals("alignConfig")) {
            // Resetting first means a nil or non-table alignConfig restores the defaults.
            this.gravity = 17;
            this.offsetX = 0;
            this.offsetY = 0;
            if (value != LuaNil.nil && value instanceof LuaTable) {
                this.gravity = ((Double)CommonUtil.Mz(((LuaTable)value).getTable("gravity"), 1, 17.0)).intValue();
            }
        }
        else if (name.equals("template")) {
            // setTemplate ignores anything that is not a GestureWidget, leaving the previous
            // template installed.
            this.setTemplate((value instanceof String) ? MvcUtils.initializeSubViewController(value) : value, this.template);
        }
        else if (name.equals("widgetDataMap")) {
            if (value != null && value != LuaNil.nil) {
                this.widgetDataMap = (LuaTable)value;
            }
            else {
                this.widgetDataMap = null;
            }
        }
        else if (name.equals("data")) {
            // A null value passes this test but casts to null, so both nil and null clear data;
            // any other non-table value throws.
            if (value != LuaNil.nil) {
                this.data = (LuaTable)value;
            }
            else {
                this.data = null;
            }
        }
        else if (name.equals("showOnlyInForeground")) {
            final Object flag = CommonUtil.uz(value);
            if (flag != null) {
                this.showOnlyInForeground = (boolean)flag;
            }
        }
    }
    
    /**
     * Installs o only when it is a GestureWidget that differs from the current template. The old
     * template goes to KonyMain.fz().Erj, then ids are collected and the new one goes to JNz.
     * Callers pass this.template as the second argument.
     */
    private void setTemplate(final Object o, final GestureWidget gestureWidget) {
        if (o instanceof GestureWidget) {
            final GestureWidget template = (GestureWidget)o;
            if (template == gestureWidget) {
                return;
            }
            if (gestureWidget != null) {
                KonyMain.fz().Erj(this, gestureWidget);
            }
            // The field and widgetIds are updated before JNz is called with the new template.
            this.template = template;
            this.collectWidgetIds(template);
            KonyMain.fz().JNz(this, template);
        }
    }
    
    @Override
    public View getWidget() {
        return null;
    }
    
    /**
     * updateOffsets must run first because the FlexLayout fixed size uses the screenHeight it
     * reads. Each show wraps a new widget from the template with wrapWidget(null), fills it from
     * data when present, and hands its view to the helper.
     */
    private void renderTemplate(final Object o, final int n, final LuaTable table) {
        this.updateOffsets();
        final LuaWidget templateWidget = ((GestureWidget)o).wrapWidget(null);
        if (table != null) {
            this.applyWidgetData((GestureWidget)templateWidget, table.map);
        }
        final View widget = templateWidget.getWidget();
        if (widget instanceof FlexLayout) {
            final FlexLayout flexLayout = (FlexLayout)widget;
            flexLayout.setCompactMode(true);
            flexLayout.setFixedSize(this.screenHeight);
        }
        // Fingerprint is the template's string form followed by the duration, gravity, both
        // offsets and the foreground flag.
        super.setTable("automationProperty", this.automationProperty = o.toString() + n + this.gravity + this.offsetX + this.offsetY + this.showOnlyInForeground);
        this.automationHelper.setCustomView(widget, n);
        this.automationHelper.setPosition(this.gravity, this.offsetX, this.offsetY);
        this.automationHelper.show();
    }
    
    /**
     * Each call starts by clearing the set, then records child ids before the container's own id
     * and marks every child with setSegUIWidgetType.
     */
    private void collectWidgetIds(final GestureWidget gestureWidget) {
        if (this.widgetIds == null) {
            this.widgetIds = new LinkedHashSet<String>();
        }
        this.widgetIds.clear();
        if (gestureWidget == null) {
            return;
        }
        final ArrayList<LuaWidget> childWidgets = gestureWidget.childWidgets;
        for (int size = gestureWidget.childWidgets.size(), i = 0; i < size; ++i) {
            final LuaWidget luaWidget = childWidgets.get(i);
            if (luaWidget instanceof GestureWidget) {
                this.collectWidgetIds((GestureWidget)luaWidget);
            }
            luaWidget.setSegUIWidgetType();
            // Every child needs a non-null ATTR_WIDGET_ID, or toString throws.
            this.widgetIds.add(luaWidget.getTable(LuaWidget.ATTR_WIDGET_ID).toString());
        }
        this.widgetIds.add(gestureWidget.getTable(LuaWidget.ATTR_WIDGET_ID).toString());
    }
    
    /**
     * For each collected id, widgetDataMap gives the key to look up in the row data. A table value
     * is copied property by property. Any other value sets the widget's default property.
     * Afterwards the root's own entry, keyed by its id, is copied onto the container.
     */
    private void applyWidgetData(final GestureWidget gestureWidget, final Hashtable hashtable) {
        if (this.widgetDataMap != null) {
            final Hashtable map = this.widgetDataMap.map;
            for (final String s : this.widgetIds) {
                final Object child = gestureWidget.getTable(s);
                if (child == null || child == LuaNil.nil || !(child instanceof LuaWidget)) {
                    continue;
                }
                final LuaWidget luaWidget = (LuaWidget)child;
                final String type = luaWidget.getType().intern();
                // Only Label, RichText, Button, Image and Image2 children are filled; other types
                // keep their template state.
                if (!type.equals("Label") && !type.equals("RichText") && !type.equals("Button") && !type.equals("Image")) {
                    if (!type.equals("Image2")) {
                        continue;
                    }
                }
                // Ids without an entry in widgetDataMap are left untouched.
                final Object dataKey = map.get(s);
                if (dataKey == null) {
                    continue;
                }
                boolean visible;
                // Example: widgetDataMap {lbl: "title"} and data {title: "Hello"} put "Hello" into
                // lbl's default property and leave lbl visible.
                final Object rowValue = hashtable.get(dataKey);
                if (rowValue != null && rowValue != LuaNil.nil) {
                    if (rowValue instanceof LuaTable) {
                        this.copyProperties(luaWidget, (LuaTable)rowValue);
                    }
                    else {
                        luaWidget.setTable(luaWidget.getWidgetDefaultProperty(), rowValue);
                    }
                    // A widget whose data marks it not visible stays hidden; its visibility is not
                    // recomputed.
                    if (!(boolean)luaWidget.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE)) {
                        continue;
                    }
                    // empty values hide the widget unless it accepts input
                    visible = !rowValue.equals("") || luaWidget.isInputWidget();
                }
                else {
                    // Containers with no data keep their current visibility; any other widget
                    // without data is hidden.
                    new LuaTable();
                    if (luaWidget instanceof GestureWidget) {
                        continue;
                    }
                    visible = false;
                }
                luaWidget.setVisibility(visible);
            }
        }
        // The root's id must be a String or this cast throws; only a LuaTable entry is applied.
        final Object rootData = hashtable.get((String)gestureWidget.getTable(LuaWidget.ATTR_WIDGET_ID));
        if (rootData instanceof LuaTable) {
            this.copyProperties(gestureWidget, (LuaTable)rootData);
        }
    }
    
    /**
     * The caller passes true, so text that is empty after trimming, such as "   ", returns before
     * anything is shown or recorded.
     */
    private void renderText(final boolean b, final int n, final String s) {
        if (b && s.trim().isEmpty()) {
            return;
        }
        this.updateOffsets();
        // Example: text "Hi", duration 1, gravity 17, offsets 0 and 0, flag false give
        // "Hi11700false".
        super.setTable("automationProperty", this.automationProperty = s + n + this.gravity + this.offsetX + this.offsetY + this.showOnlyInForeground);
        this.automationHelper.setMessage(s, n);
        // Position is set only when KonyMain.wo or the device SDK is at most 29; Android ignores
        // custom positions on text toasts from API 30.
        if (KonyMain.wo <= 29 || Build.VERSION.SDK_INT <= 29) {
            this.automationHelper.setPosition(this.gravity, this.offsetX, this.offsetY);
        }
        this.automationHelper.show();
    }
    
    @Override
    public void setFontColor(final Object[] array) {
    }
    
    /**
     * Reads the current screen size and resolves the offsets from alignConfig in pixels.
     */
    public void updateOffsets() {
        // Without an activity context the screen size cannot be read, so the offsets fall back to
        // 0 and the stored screen sizes keep their old values.
        if (KonyMain.getActContext() == null) {
            this.offsetX = 0;
            this.offsetY = 0;
            return;
        }
        this.screenWidth = this.getScreenWidth();
        this.screenHeight = this.getScreenHeight();
        // A nil or non-table alignConfig leaves the offsets from earlier calls in place; only the
        // screen size was refreshed.
        if ((this.pendingValue = super.getTable("alignConfig")) == LuaNil.nil) {
            return;
        }
        if (!(this.pendingValue instanceof LuaTable)) {
            return;
        }
        final long sizeX = SizeUnits.parseSize(((LuaTable)this.pendingValue).getTable(""));
        final long widthUnit = 805306368L;
        int width;
        // an unknown screen size resolves against 100
        if ((width = this.screenWidth) == -1) {
            width = 100;
        }
        // offsetX resolves against the screen width and offsetY, below, against the height.
        this.offsetX = (int)SizeUnits.resolveSize(sizeX, widthUnit, width);
        final long sizeY = SizeUnits.parseSize(((LuaTable)this.pendingValue).getTable(""));
        final long heightUnit = 805306368L;
        int height;
        if ((height = this.screenHeight) == -1) {
            height = 100;
        }
        this.offsetY = (int)SizeUnits.resolveSize(sizeY, heightUnit, height);
    }
}
