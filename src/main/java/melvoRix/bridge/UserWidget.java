/*
 * Makes a Lua component look like one LuaWidget by wrapping an inner FlexWidget: most getters and
 * setters delegate straight to innerWidget, and setTable writes to both the wrapper's table and
 * the inner one. applyProperties copies the constructor's Lua property table, and an optional
 * second layout table, onto the inner widget and then applies RTL mirroring. selectWidget swaps in
 * an inner widget built by MvcUtils.changeView and cached per string key. replaceWidget reruns
 * applyProperties on the new inner widget and attaches it through Kz. getWidget builds the view
 * lazily while Fz is KONY_WIDGET_BACKUP, and cleanup resets Fz to that state.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class UserWidget extends LuaWidget {
    /**
     * Holds the real view and most of the state; replaceWidget changes it, and almost every method
     * reads it without a null check.
     */
    public FlexWidget innerWidget = null;
    public static String KEY_INFO = "info";
    private static final String WIDGET_TYPE = "KonyUserWidget";
    public static String KEY_AUTOGROW_MODE = "autogrowMode";
    public static String KEY_ADD_WIDGETS = "addwidgets";
    public static String KEY_INIT = "init";
    private static final String KEY_COMPONENT_ID = "componentId";
    public static Object KEY_NAMESPACE = "namespace";
    public static Object KEY_CLASSNAME = "classname";
    public static Object KEY_NAME = "name";


    /**
     * View taken from the inner widget; cleanup clears it and getWidget fills it again.
     */
    protected View view = null;

    /**
     * Constructor arguments: element 0 must be the LuaTable of properties and element 1 an
     * optional layout table. They are kept so that applyProperties can rerun each time the inner
     * widget is replaced.
     */
    public Object[] args = null;

    /**
     * Inner widgets keyed by view type. The first inner widget is stored under its "viewType", and
     * createCachedWidget adds the others.
     */
    private HashMap<String, Object> widgetCache = new HashMap<String, Object>();

    /**
     * Returns the cached widget for key, or builds one with MvcUtils.changeView and caches it. A
     * null build is not cached, so the next call tries again. The key is cast to String when
     * stored, and selectWidget only passes String keys.
     */
    private Object createCachedWidget(String cKey, Object key) {
        Object rWidget = this.widgetCache.get(key);
        if (rWidget == null) {
            rWidget = MvcUtils.changeView(this, cKey, key, args);
            if(rWidget != null) {
                this.widgetCache.put((String)key, rWidget);
            }
        }
        return rWidget;
    }
    public UserWidget(FlexWidget widget, Object[] args)
    {
        // innerWidget must be assigned before applyProperties, which writes into it.
        this.innerWidget = widget;
        this.args = args;
        applyProperties(args);
    }

    // Copies only the Lua table contents; the inner widget is assigned by cloneWidget.
    public UserWidget(UserWidget other) {
        // The list and map are copied into new collections, so later table edits on either widget
        // do not reach the other. args stays null and widgetCache stays empty in the copy.
        list = new Vector<>(other.list);
        map = new Hashtable<>(other.map);
    }

    private void applyProperties(Object[] properties) {
        // A first element that is not a LuaTable throws ClassCastException here.
        LuaTable table = (LuaTable)properties[0];
        // The cache is seeded only while it is empty, so a later selectWidget with the same
        // viewType key returns this inner widget instead of building another.
        if (this.widgetCache.size() == 0 && table.getTable("viewType") != LuaNil.nil) {
            this.widgetCache.put((String)table.getTable("viewType"), this.innerWidget);
        }
        // The wrapper's own table keeps the id under "componentId", while the inner widget gets it
        // under the id attribute that getTable and getID read.
        super.setTable("componentId", table.getTable(LuaWidget.ATTR_WIDGET_ID));
        this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_ID, table.getTable(LuaWidget.ATTR_WIDGET_ID));
        // Visibility, componentId and masterType are the only values written to the wrapper's
        // table as well; the rest go only to the inner widget. A nil value is skipped, so the
        // inner widget keeps whatever it already had for that key.
        Object value = table.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE);
        if (value != LuaNil.nil) {
            super.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, value);
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_SKIN);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_SKIN, value);
        }
        value = table.getTable(KEY_INFO);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(KEY_INFO, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_BOTTOM);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_BOTTOM, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_CENTERX);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_CENTERX, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_CENTERY);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_CENTERY, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_ZINDEX);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_ZINDEX, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_HEIGHT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_HEIGHT, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_LEFT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_LEFT, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_MIN_WIDTH);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MIN_WIDTH, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_MAX_WIDTH);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MAX_WIDTH, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_RIGHT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_RIGHT, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_WIDTH);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_WIDTH, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_TOP);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_TOP, value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_OPACITY);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_OPACITY, value);
        }
        value = table.getTable("onTouchStart");
        if (value != LuaNil.nil) {
            this.innerWidget.setTable("onTouchStart", value);
        }
        value = table.getTable("onTouchMove");
        if (value != LuaNil.nil) {
            this.innerWidget.setTable("onTouchMove", value);
        }
        value = table.getTable("onTouchEnd");
        if (value != LuaNil.nil) {
            this.innerWidget.setTable("onTouchEnd", value);
        }
        value = table.getTable(LuaWidget.ATTR_WIDGET_DO_LAYOUT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_DO_LAYOUT, value);
        }
        value = table.getTable(KEY_ADD_WIDGETS);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(KEY_ADD_WIDGETS, value);
        }
        value = table.getTable(KEY_INIT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(KEY_INIT, value);
        }
        value = table.getTable(LuaWidget.ATTR_APP_NAME);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_APP_NAME, value);
        }
        value = table.getTable("masterType");
        if (value != LuaNil.nil) {
            super.setTable("masterType", value);
            this.innerWidget.setTable("masterType", value);
            // Only a Double equal to 0.0 links the inner widget back to this wrapper through
            // componentReference; any other masterType leaves that link unchanged.
            if (value.equals(0.0D)) {
                this.innerWidget.componentReference = this;
            }
        }
        value = table.getTable(KEY_AUTOGROW_MODE);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(KEY_AUTOGROW_MODE, value);
        }
        // Layout properties come from the second table when one is given.
        LuaTable layoutTable = table;
        // A null second element falls back to the main table; a second element that is not a
        // LuaTable throws ClassCastException.
        if (properties.length > 1) {
            Object layoutProperties = properties[1];
            if (layoutProperties != null) {
                layoutTable = (LuaTable)layoutProperties;
            }
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_CONTAINER_WEIGHT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_CONTAINER_WEIGHT, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_CONTENT_ALIGNMENT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_CONTENT_ALIGNMENT, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_HEXPAND);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_HEXPAND, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_MARGIN);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MARGIN, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_MARGIN_IN_PIXEL);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_MARGIN_IN_PIXEL, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_PADDING);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_PADDING, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_PADDING_IN_PIXEL);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_PADDING_IN_PIXEL, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_VEXPAND);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_VEXPAND, value);
        }
        value = layoutTable.getTable(LuaWidget.ATTR_WIDGET_ALIGNMENT);
        if (value != LuaNil.nil) {
            this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_ALIGNMENT, value);
        }
        // Runs last so that mirroring works on the left, right and padding values copied above.
        updateLayoutValuesForRTL(layoutTable);

    }

    private void refreshView() {
        this.view = this.innerWidget.getWidget();
    }

    public LuaWidget cloneWidget(LuaWidget widget)
    {
        UserWidget clone = new UserWidget(this);
        // The clone gets its own inner widget from createChildView on the current one, and that
        // widget is then disabled as a GestureWidget.
        clone.innerWidget = ((FlexWidget)this.innerWidget.createChildView(widget, true));
        ((GestureWidget)clone.innerWidget).enabled = false;
        clone.copyProperties(this);
        clone.setSegUIWidgetType();
        // Visibility is taken from the source inner widget; a null or nil value leaves the clone's
        // default, and a non-Boolean value throws on the cast.
        Object visible = this.innerWidget.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE);
        if ((visible != LuaNil.nil) && (visible != null)) {
            clone.setVisibility(((Boolean)visible).booleanValue());
        }
        return clone;
    }

    public FlexLayoutParams getFlexParams()
    {
        return this.innerWidget.flexParams;
    }

    public GestureWidget getInnerWidget()
    {
        return this.innerWidget;
    }

    public void selectWidget(String cKey, Object key) {
        Object rWidget = null;
        // Only String keys are looked up; any other key, or a failed build, leaves the current
        // inner widget in place. Example: calling with "list" twice builds and caches on the first
        // call and reuses that same instance on the second.
        if (key instanceof String) {
            rWidget = createCachedWidget(cKey, key);
        }
        if (rWidget != null) {
            replaceWidget((FlexWidget)rWidget);
        }
    }

    public void setInnerProperty(Object key, Object value) {
        this.innerWidget.setProperty(key, value);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The controller is destroyed by its "_konyControllerName" only when one exists, and only
        // then is the inner widget cleaned up.
        if (this.innerWidget != null)
        {
            if (this.innerWidget.controller != null) {
                MvcUtils.destroyController(this.innerWidget.getTable("_konyControllerName"));
            }
            this.innerWidget.cleanup();
        }
        this.view = null;
        // Moving Fz back to backup makes the next getWidget fetch the view again after view was
        // cleared.
        this.Fz = LuaWidget.KONY_WIDGET_BACKUP;

    }

    @Override
    public LuaTable convertPointFromWidget(Object point, Object widget) {
        return this.innerWidget.convertPointFromWidget(point, widget);
    }

    @Override
    public LuaTable convertPointToWidget(Object point, Object widget) {
        return this.innerWidget.convertPointToWidget(point, widget);
    }

    public void refreshWidget() {
        this.innerWidget.refresh();
    }

    @Override
    public LuaWidget getChildWidget(String id)
    {
        // Returns null rather than an empty result, so callers must check for null; the same holds
        // for getChildWidgets.
        return null;
    }


    @Override
    public ArrayList<LuaWidget> getChildWidgets()
    {
        return null;
    }

    @Override
    public String getID() {
        return this.innerWidget.getID();
    }

    @Override
    public LuaWidget getParent(){
        return this.innerWidget.getParent();
    }

    @Override
    public Hashtable getProperties() {
        return this.innerWidget.getProperties();
    }

    @Override
    public Object getProperty(String name) {
        return this.innerWidget.getProperty(name);
    }

    @Override
    public Object getTable(Object key) {
        // A non-String key throws ClassCastException here.
        String name = ((String)key).intern();
        // Only the parent attribute is read from the wrapper's own table; every other key is
        // answered by the inner widget.
        if (Objects.equals(name, LuaWidget.ATTR_WIDGET_PARENT)) {
            return super.getTable(name);
        }
        return this.innerWidget.getTable(key);
    }

    @Override
    public String getType()        {
        return this.innerWidget.getType();
    }


    @Override
    public View getWidget() {
        // A cached view is returned as is. Without one, it is fetched only while Fz is backup, and
        // Fz then moves to restore; in any other state with no view the result is null.
        if (this.view != null) {
            return this.view;
        }
        if (this.Fz == LuaWidget.KONY_WIDGET_BACKUP) {
            refreshView();
            this.Fz = LuaWidget.KONY_WIDGET_RESTORE;
        }
        return this.view;
    }

    @Override
    public int getWidth() {
        return this.innerWidget.getWidth();
    }

    @Override
    public void handleOrientationChange(int orientation)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        this.innerWidget.handleOrientationChange(orientation);
    }

    public void applyInnerProperty(Object value) {
        this.innerWidget.removeGesture(value);
    }

    public void replaceWidget(FlexWidget widget) {
        // In the restore state a WidgetRestoreTask7 for this wrapper is passed to KonyMain.yb
        // before the old inner widget is cleaned up.
        if (this.Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            KonyMain.yb(new WidgetRestoreTask7(this));

        }
        this.innerWidget.cleanup();
        // Undoes the RTL swap on the inner widget that holds it before another takes its place, so
        // left and right are not swapped twice when a cached inner widget is shown again.
        if (this.isLayoutSwaped) {
            swapLeftAndRightProperties();
            this.isLayoutSwaped = false;
        }
        this.innerWidget = widget;
        // Rerunning applyProperties with the stored args copies the same properties onto the new
        // inner widget and redoes the RTL swap. Because the cache is no longer empty, no new seed
        // entry is added.
        this.applyProperties(this.args);
        ((WidgetController)Kz).attachWidget(this.innerWidget, 1, null);
        ((WidgetController)Kz).getWidget().requestLayout();

    }

    public void resetInner() {
        this.innerWidget.reset();
    }

    public void resetAll() {
        // Controllers are destroyed for the current inner widget and for every cached one, and
        // then the cache is emptied. innerWidget itself is kept, and resetState is called on it.
        if (this.innerWidget != null)
        {
            if (this.innerWidget.controller != null) {
                MvcUtils.destroyController(this.innerWidget.getTable("_konyControllerName"));
            }
            this.innerWidget.cleanup();
        }
        for (String cKey : this.widgetCache.keySet()) {
            // Cached entries are cast to GestureWidget; a nil controller name is skipped.
            Object controllerName = ((GestureWidget)this.widgetCache.get(cKey)).getTable("_konyControllerName");
            if (controllerName != LuaNil.nil) {
                MvcUtils.destroyController(controllerName);
            }
        }
        this.widgetCache.clear();
        this.innerWidget.resetState();
    }

    public void releaseInner() {
        this.innerWidget.release();
    }

    @Override
    public LuaWidget removeFromParent()
    {
        return super.removeFromParent();
    }

    @Override
    public void setAnimation(Object animation, Object config, Object callbacks) {
        this.innerWidget.setAnimation(animation, config, callbacks);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.innerWidget.setEnabled(enabled);
    }

    @Override
    public void setFlexLayoutParams() {
        // The inner widget's layout params are set before the wrapper's own.
        this.innerWidget.setFlexLayoutParams();
        super.setFlexLayoutParams();
    }

    @Override
    public void setFocus() {
        this.innerWidget.setFocus();
    }

    @Override
    public void setFontColor(Object[] colors) {
        this.innerWidget.setFontColor(colors);
    }

    @Override
    public void setHeight(int height) {
        this.innerWidget.setHeight(height);
    }

    @Override
    public void setParent(LuaWidget parent) {
        // The parent is stored on both widgets, so getTable on the wrapper and getParent through
        // the inner widget can both find it.
        super.setParent(parent);
        this.innerWidget.setParent(parent);
    }

    @Override
    public void setTable(Object key, Object value) {
        // Writing to both tables keeps the wrapper's copy in step, and getTable reads the parent
        // attribute from that copy.
        super.setTable(key, value);
        this.innerWidget.setTable(key, value);
    }

    @Override
    public void setVisibility(boolean visible) {
        this.innerWidget.setVisibility(visible);
    }

    @Override
    public void setVisibility(boolean visible, Object config) {
        this.innerWidget.setVisibility(visible, config);
    }

    @Override
    public void setWeight() {
        this.innerWidget.setWeight();
    }

    @Override
    public void setWidth(int width) {
        this.innerWidget.setWidth(width);
    }

    @Override
    public void swapLeftAndRightProperties() {
        // Acts only on the inner widget's table. Example: left "10dp" and right nil become left
        // nil and right "10dp"; a second call swaps them back, which is how replaceWidget undoes
        // the mirroring.
        Object tmp = this.innerWidget.getTable(LuaWidget.ATTR_WIDGET_LEFT);
        this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_LEFT, this.innerWidget.getTable(LuaWidget.ATTR_WIDGET_RIGHT));
        this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_RIGHT, tmp);
    }

    @Override
    public String toString() {
        return "UserWidget: " + this.innerWidget.getTable(LuaWidget.ATTR_WIDGET_ID);
    }

    @Override
    public void updateLayoutValuesForRTL(LuaTable table) {
        // Starts from the inner widget's flags. A Boolean in the table overrides them, and values
        // of other types are ignored.
        this.retainFlexPositionProperties = this.innerWidget.retainFlexPositionProperties;
        this.retainContentAlignment = this.innerWidget.retainContentAlignment;
        Object value = table.getTable("retainFlexPositionProperties");
        if ((value != LuaNil.nil) && ((value instanceof Boolean))) {
            this.retainFlexPositionProperties = ((Boolean)value).booleanValue();
        }
        value = table.getTable("retainContentAlignment");
        if ((value != LuaNil.nil) && ((value instanceof Boolean))) {
            this.retainContentAlignment = ((Boolean)value).booleanValue();
        }
        // The swap is recorded in isLayoutSwaped, which replaceWidget reads to undo it first.
        if (isMirroringFlexPropertiesRequiredForRTL()) {
            // Runs only when isMirroringFlexPropertiesRequiredForRTL returns true; padding is
            // mirrored only when the inner widget has a value for it.
            swapLeftAndRightProperties();
            value = this.innerWidget.getTable(LuaWidget.ATTR_WIDGET_PADDING);
            if (value != LuaNil.nil) {
                value = swapRTLPaddingValues(value);
                this.innerWidget.setTable(LuaWidget.ATTR_WIDGET_PADDING, value);
            }
            this.isLayoutSwaped = true;
        }


    }

    public Object invokeInner(int type, Object arg1, Object arg2) {
        // The gesture type and both arguments go to the inner widget's registerGesture, and its
        // result is returned unchanged.
        return this.innerWidget.registerGesture(type, arg1, arg2);
    }

    public void clearInner() {
        this.innerWidget.clear();
    }
}
