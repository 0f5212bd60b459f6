package melvoRix.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The script side of the map widget. Its attributes stay in the widget table; the native map view
 * (nativeLayout: the Google map where Play services serve, else the Huawei map) is built by
 * getWidget and gets the script's pins and shapes as WidgetData entries. Values set before the
 * map is ready wait in the pending store until the map's style refresh (LayoutUpdater) applies
 * them. LuaDispatchLibrary routes the script's map calls here.
 */
public class Component extends LuaWidget implements StateStore {

    /** Keys of the callbacks in the widget table. */
    public static final String CALLBACK_KEY = "callback";
    public static final String callbackKey = "callbackKey";
    public static final String mapLoadedKey = "mapLoaded";
    /** Key of the location data (pins) of the widget. */
    public static final String TABLE_KEY = "table";
    /** Key of the zoom level that the map reports back. */
    public static final String ZOOM_LEVEL_KEY = "zoomLevel";
    /** Key, in a pin's data table, of whether the pin shows its callout. */
    public static final String SHOW_BUBBLE_KEY = "showBubble";
    /** Key of the template widget of the custom callouts. */
    static final String CALLOUT_TEMPLATE_KEY = "calloutTemplate";
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";

    /** The native map view; null until getWidget builds it. */
    public transient AbstractMapView nativeLayout;

    // values set before the map was ready, applied by LayoutUpdater
    private final Hashtable<String, Object> pending = new Hashtable<>();
    // whether visibility and enabling wait for the map to be ready
    private boolean visibleFlag;
    private boolean enabledFlag;

    /** The widget as the engine builds it, from its basic, layout and platform tables. */
    public Component(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        super(basicConfig, (LuaTable) null);
        super.init(basicConfig, layoutConfig, platformConfig);
    }

    // LuaWidget

    @Override
    public String getType() {
        return "Map";
    }

    @Override
    public String getID() {
        return String.valueOf(super.getTable(ATTR_WIDGET_ID));
    }

    /** Builds the native map once and hands it the widget's listeners and its location data. */
    @Override
    public View getWidget() {
        if (this.nativeLayout == null) {
            Context context = KonyMain.getActivityContext();
            if (CommonUtil.vz()) {
                this.nativeLayout = new KonyMapV2View2(context);
            } else if (HuaweiLocationManager.isHuaweiAvailable()) {
                this.nativeLayout = new HuaweiMapWidget(context);
            } else {
                return null;
            }
            this.nativeLayout.setCallbacks(new TableMessenger(this));
            this.nativeLayout.setController(new TableResultSender(this));
            this.nativeLayout.setEventHandler(new TableResultListener2(this));
            this.nativeLayout.setStyleConfig(new LayoutUpdater(this));
            this.nativeLayout.setListener(new MapCallbackHandler(this));
            this.nativeLayout.setPlugin(new MapLoadListener2(this));
            this.nativeLayout.setOverlayManager(new WidgetViewFactory(this));
            this.nativeLayout.setRenderer((StateStore) this);
            // the view, under the widget's id, adds the map fragment that shows the map in it
            this.nativeLayout.setMapId(this.getID());
            this.Qz = this.nativeLayout.getView();
            this.Fz = KONY_WIDGET_RESTORE;
            refresh(this, true);
        }
        return this.nativeLayout;
    }

    @Override
    public LuaWidget getParent() {
        return this.Kz;
    }

    @Override
    public LuaWidget getChildWidget(String id) {
        return null;
    }

    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    @Override
    public Hashtable getProperties() {
        Hashtable properties = new Hashtable<>();
        properties.put(TABLE_KEY, "table");
        properties.put(ZOOM_LEVEL_KEY, "number");
        return properties;
    }

    @Override
    public Object getProperty(String name) {
        return super.getTable(name);
    }

    @Override
    public int getWidth() {
        return this.nativeLayout != null ? this.nativeLayout.getWidth() : 0;
    }

    @Override
    public void handleOrientationChange(int orientation) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setTable(ATTR_WIDGET_ENABLE, enabled);
        if (this.nativeLayout != null && !this.enabledFlag) {
            this.nativeLayout.setEnabled(enabled);
        }
    }

    @Override
    public void setFocus() {
        if (this.nativeLayout != null) {
            this.nativeLayout.requestFocus();
        }
    }

    @Override
    public void setFontColor(Object[] colors) {
    }

    @Override
    public void setHeight(int height) {
        if (this.nativeLayout != null) {
            this.nativeLayout.setMapHeight(height);
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
        if (this.nativeLayout != null && !this.visibleFlag) {
            this.nativeLayout.setVisible(visible);
        }
    }

    @Override
    public void setWeight() {
    }

    @Override
    public void setWidth(int width) {
        if (this.nativeLayout != null) {
            this.nativeLayout.setMapWidth(width);
        }
    }

    // StateStore: the map view keeps its camera state and zoom level in the widget table.

    @Override
    public Object getState(String key) {
        return super.getTable(key);
    }

    @Override
    public void updateState(String key, Object value) {
        super.setTable(key, value);
    }

    // The script's calls (LuaDispatchLibrary).

    /** Moves to the pin at the index; with the flag its callout shows. */
    public void setState(int index, boolean showCallout) {
        if (this.nativeLayout != null && index >= 0) {
            this.nativeLayout.refreshShapeAt(index, showCallout);
        }
    }

    /** Moves to a location; it may drop a pin there, whose callout may show. */
    public void applyTable(LuaTable location, boolean dropPin, boolean showCallout) {
        if (this.nativeLayout == null) {
            return;
        }
        WidgetData shape = toShape(location);
        this.nativeLayout.selectShape(shape);
        if (dropPin) {
            this.nativeLayout.addMarker(shape, showCallout, true);
        }
    }

    /** Hands a table to the map to apply. */
    public void applyTableFlag(LuaTable table, boolean forceUpdate) {
        if (this.nativeLayout != null) {
            this.nativeLayout.applyTable(table, forceUpdate);
        }
    }

    /** Removes the polyline of the id. */
    public void setText(String id) {
        if (this.nativeLayout != null) {
            this.nativeLayout.setPosition(id);
        }
    }

    /** Replaces the pins with those of the table; no table removes them all. */
    public void applyOptions(LuaTable pins) {
        if (pins == null) {
            super.setTable(TABLE_KEY, LuaNil.nil);
            if (this.nativeLayout != null) {
                this.nativeLayout.setShapes(null, true);
            }
            return;
        }
        super.setTable(TABLE_KEY, pins);
        refresh(this, true);
    }

    /** The bounds of the visible region, or nil before the map exists. */
    public Object getValue() {
        if (this.nativeLayout == null) {
            return LuaNil.nil;
        }
        LuaTable bounds = this.nativeLayout.getBoundsTable();
        return bounds != null ? bounds : LuaNil.nil;
    }

    /** Clears the map. */
    public void reset() {
        if (this.nativeLayout != null) {
            this.nativeLayout.clearAll();
        }
    }

    /** Draws a polygon; before the map exists it waits in the pending store (LayoutUpdater). */
    public void setTable(LuaTable polygon, boolean forceUpdate) {
        if (this.nativeLayout == null) {
            clearPendingProperty(this, "setBounds", polygon);
            return;
        }
        this.nativeLayout.setBoundsTable(polygon, forceUpdate);
    }

    /** Removes the polygon of the id. */
    public void setLabel(String id) {
        if (this.nativeLayout != null) {
            this.nativeLayout.onSourceChanged(id);
        }
    }

    /** Draws a circle. */
    public void setTableEnabled(LuaTable table, boolean forceUpdate) {
        if (this.nativeLayout != null) {
            this.nativeLayout.updateTable(table, forceUpdate);
        }
    }

    /** Removes the circle of the id. */
    public void setValue(String id) {
        if (this.nativeLayout != null) {
            this.nativeLayout.loadSource(id);
        }
    }

    /** Adds one pin. */
    public void setData(LuaTable pin) {
        if (this.nativeLayout != null) {
            this.nativeLayout.addShape(toShape(pin));
        }
    }

    /** Adds the pins of the list. */
    public void setItems(LuaTable pins) {
        if (this.nativeLayout == null) {
            return;
        }
        for (Object pin : pins.list) {
            if (pin instanceof LuaTable) {
                this.nativeLayout.addShape(toShape((LuaTable) pin));
            }
        }
    }

    /** Removes the pins whose ids the list holds. */
    public void setOptions(LuaTable ids) {
        if (this.nativeLayout == null) {
            return;
        }
        for (Object id : ids.list) {
            this.nativeLayout.setNavigateSource(String.valueOf(id));
        }
    }

    /** Updates the pins of the list. */
    public void setMapping(LuaTable pins) {
        if (this.nativeLayout == null) {
            return;
        }
        for (Object pin : pins.list) {
            if (pin instanceof LuaTable) {
                this.nativeLayout.updateShape(toShape((LuaTable) pin));
            }
        }
    }

    /** Updates the shapes of the list. */
    public void setEntries(LuaTable shapes) {
        if (this.nativeLayout == null) {
            return;
        }
        for (Object shape : shapes.list) {
            if (shape instanceof LuaTable) {
                this.nativeLayout.updateShape(toShape((LuaTable) shape));
            }
        }
    }

    /** Moves the map so that the locations of the table show. */
    public void setRows(LuaTable rows) {
        if (this.nativeLayout != null) {
            this.nativeLayout.addTable(rows);
        }
    }

    /** Shows or hides the callout of a pin. */
    public void setFlagged(Boolean show, LuaTable pin) {
        if (this.nativeLayout != null) {
            this.nativeLayout.setZoomControls(show, String.valueOf(pin.getTable(ID_KEY)));
        }
    }

    /** Sets (or, with nil, removes) a callback of the widget under its name. */
    public void setPair(Object name, Object callback) {
        if (name instanceof String) {
            super.setTable(name, callback != null ? callback : LuaNil.nil);
        }
    }

    /** Fits the map to the north-east and south-west corners of the table. */
    public void setColumns(LuaTable corners) {
        if (this.nativeLayout != null) {
            LuaTable locations = new LuaTable();
            locations.list.add(corners.getTable("northeast"));
            locations.list.add(corners.getTable("southwest"));
            LuaTable table = new LuaTable();
            table.setTable(AbstractMapView.LOCATIONS_KEY, locations);
            this.nativeLayout.addTable(table);
        }
    }

    /** Replaces the shapes with those of the list. */
    public void setSections(LuaTable shapes) {
        if (this.nativeLayout == null) {
            return;
        }
        ArrayList<WidgetData> list = new ArrayList<>();
        for (Object shape : shapes.list) {
            if (shape instanceof LuaTable) {
                list.add(toShape((LuaTable) shape));
            }
        }
        this.nativeLayout.setShapes(list, true);
    }

    /** Sets the bounds of the table. */
    void applyBoundsTable(LuaTable bounds) {
        this.nativeLayout.setBoundsTable(bounds, true);
    }

    /** Applies a table that waited for the map. */
    void applyPaddingTable(LuaTable table) {
        this.nativeLayout.applyTable(table, true);
    }

    // Static access for the listeners.

    static void setVisibleFlag(Component component, boolean flag) {
        component.visibleFlag = flag;
    }

    static void setEnabledFlag(Component component, boolean flag) {
        component.enabledFlag = flag;
    }

    static Object getPendingProperty(Component component, String name) {
        Object value = component.pending.get(name);
        return value != null ? value : LuaNil.nil;
    }

    /** Sets a pending value; nil removes it. */
    static void clearPendingProperty(Component component, String name, Object value) {
        if (value == null || value == LuaNil.nil) {
            component.pending.remove(name);
        } else {
            component.pending.put(name, value);
        }
    }

    static Object getPendingTable(Component component, String name) {
        return getPendingProperty(component, name);
    }

    static void clearPendingTable(Component component, String name, Object value) {
        clearPendingProperty(component, name, value);
    }

    /** Hands the location data of the widget to the map. */
    static void refresh(Component component, boolean forceUpdate) {
        Object data = component.getTable(TABLE_KEY);
        if (component.nativeLayout != null && data instanceof LuaTable) {
            ArrayList<WidgetData> pins = new ArrayList<>();
            for (Object pin : ((LuaTable) data).list) {
                if (pin instanceof LuaTable) {
                    pins.add(component.toShape((LuaTable) pin));
                }
            }
            component.nativeLayout.setShapes(pins, forceUpdate);
        }
    }

    /** The view of the callout template for a pin, or null when the widget has no template. */
    static View buildView(Component component, Hashtable widgetData) {
        Object template = component.getTable(CALLOUT_TEMPLATE_KEY);
        if (!(template instanceof LuaWidget)) {
            return null;
        }
        return ((LuaWidget) template).getWidget();
    }

    /** Calls a script callback with the widget and the data table of the item, on the main loop. */
    static void invokeCallback(Component component, Object callback, WidgetData item) {
        if (callback == null || callback == LuaNil.nil) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = callback;
        Bundle bundle = new Bundle(2);
        bundle.putSerializable("key0", component);
        bundle.putSerializable("key1", item.getDataTable());
        msg.setData(bundle);
        KonyMain.uz().sendMessage(msg);
    }

    // Pins and shapes.

    /** The latitude or longitude under the key of a script table; 0 when it has none. */
    private static float coordinate(LuaTable table, String key) {
        Object value = table.getTable(key);
        if (value == LuaNil.nil) {
            return 0f;
        }
        Object number = CommonUtil.Yz(value, 1);
        return number instanceof Double ? ((Double) number).floatValue() : 0f;
    }

    /** A pin or shape of the map from its script table. */
    private WidgetData toShape(LuaTable table) {
        Object id = table.getTable(ID_KEY);
        Object name = table.getTable(NAME_KEY);
        WidgetData shape = new WidgetData(this.nativeLayout, id == LuaNil.nil ? null : String.valueOf(id),
                coordinate(table, "lat"), coordinate(table, "lon"),
                null, name == LuaNil.nil ? null : String.valueOf(name), true, new Hashtable(table.map), false, null);
        shape.setDataTable(table);
        shape.setSource(table.getTable(AbstractMapView.SOURCE_KEY));
        return shape;
    }
}
