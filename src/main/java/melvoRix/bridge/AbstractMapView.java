/*
 * Base class for a map widget that sits in a LinearLayout: it holds the map's layout parameters,
 * its source (a string or a LuaTable), its map type and its list of shapes, and leaves drawing and
 * map control to abstract methods that subclasses implement. Most setters only change fields or
 * layoutParams, and the new size takes effect only once setLayoutParams is called, either directly
 * or from a posted FlushTask2. setShapes and loadShapes replace the shape list, clear the old
 * shapes and redraw. notifyCallbacks walks the cached tables through applyTable. While the view is
 * disabled it consumes every key and touch event so that its children receive none.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;

public abstract class AbstractMapView extends LinearLayout implements TimeRange,SheetResultCallback,FlexWidget3 {
	/**
	 * Filled by setRenderer(StateStore). The other setRenderer overload fills the separate
	 * renderer field instead.
	 */
	StateStore handler=null;
	protected LuaTable luaTable;
	protected static final String MAP_TAG = "KonyMap";
	protected ResultCallback7 renderer;
    protected TableCallback callbacks;
	protected TableCallback2 controller;
	protected TableResultListener eventHandler;
	protected int zoomLevel = 15;
	protected int mapType = 1;
	protected boolean enabled = true;
    protected boolean fullScreen = false;
    protected String source;
    protected Rect bounds = null;
    protected String mapId = null;
    protected int viewId = 0;
    /**
     * setShapes assigns the caller's list here by reference, so later changes to that list show up
     * in this field. addMarker assumes the newest shape is the last element.
     */
    protected ArrayList<WidgetData> shapes =  new ArrayList<WidgetData>();
    ArrayList<WidgetData> pendingShapes = new ArrayList<WidgetData>();
    ArrayList<WidgetData> removedShapes = new ArrayList<WidgetData>();
    protected MapLoadListener plugin;
    protected Refreshable styleConfig;
    /**
     * setMapType compares against the Normal, Satellite and Traffic names and maps them to codes
     * 1, 2 and 6.
     */
    protected final String TYPE_NORMAL_NAME = "Normal";
    protected final String TYPE_SATELLITE_NAME = "Satellite";
    protected final String TYPE_STREET_NAME = "Street";
    protected final String TYPE_TRAFFIC_NAME = "Traffic";
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SATELLITE = 2;
    public static final int TYPE_TRAFFIC = 6;
    public static final int CONSTANT_FOUR = 4;
    
    public static int DEFAULT_ANCHOR = 6;
    /**
     * Not initialised here, so it holds 0 until something assigns it.
     */
    public static int DEFAULT_SOURCE_TYPE;
    public static int VALUE_FIVE = 5;
    public static int VALUE_FOUR = 4;
    public static int VALUE_ZERO = 0;
	public static int VALUE_SEVEN = 7;
    public static int VALUE_EIGHT = 8;
    public static int VALUE_ONE = 1;
    public static int VALUE_TWO = 2;
	public static int VALUE_THREE = 3;
	public static int VALUE_ONE_ALT = 1;
    public static int VALUE_TWO_ALT = 2;
	public static int VALUE_THREE_ALT = 3;
    public static String CENTER_LOCATION_KEY = "centerLocation";
	public static String RADIUS_KEY = "radius";
	public static String START_LOCATION_KEY = "startLocation";
    public static String END_LOCATION_KEY = "endLocation";
    public static String ANCHOR_KEY = "anchor";
    public static String CIRCLE_CONFIG_KEY = "circleConfig";
    public static String POLYLINE_CONFIG_KEY = "polylineConfig";
    public static String POLYGON_CONFIG_KEY = "polygonConfig";
    public static String INNER_POLYGONS_KEY = "innerPolygons";
    public static String ID_KEY = "id"; 
    public static String LINE_COLOR_KEY = "lineColor";
    public static String LINE_WIDTH_KEY = "lineWidth";
    public static String FILL_COLOR_KEY = "fillColor";
    protected static int DEFAULT_INT = -1;
    public static String LOCATIONS_KEY = "locations";
    public static String SOURCE_KEY = "source";
    public static String SOURCE_TYPE_KEY = "sourceType";
    public static String NAVIGATE_AND_ZOOM_KEY = "navigateAndZoom";
    
	/**
	 * Starts as WRAP_CONTENT in both directions. setFullScreen(true) replaces the whole object,
	 * while the other setters change its fields in place.
	 */
	protected LinearLayout.LayoutParams layoutParams;
    protected String defaultColor = "FF0000FF";
    protected String defaultWidth = "3";
    protected TableCallback3 listener;
	protected MapOverlayManager overlayManager;
	protected MapMarkerHandler markerHandler;
    public Boolean clickable = false;
    Context context;

    /**
     * Hashtable key order is unspecified, so notifyCallbacks may visit the entries in any order.
     */
    Hashtable<String,LuaTable> tableCache = new Hashtable();
    public static final int ANCHOR_TOP = 7;
	
    // A table with a "source" gets default "sourceType" and "anchor" entries when they are missing.
    private void applyTableDefaults(final LuaTable table) {        
        // The table and the plain-string source are kept mutually exclusive, so source is cleared
        // whenever a table, or null, is stored.
        luaTable = table;
        source = null;
        if (luaTable != null) {
        	if (luaTable.map.containsKey("source")) {       	                   		
                if (!luaTable.map.containsKey("sourceType"))
                    luaTable.setTable("sourceType",
                                      (double)DEFAULT_SOURCE_TYPE);                
                if (!luaTable.map.containsKey("anchor"))                    
                luaTable.setTable("anchor",                                     
                                      (double)DEFAULT_ANCHOR);
            }
        }
    }		
	
    public void setSource(Object obj) {
        // A null argument fails the instanceof test and reaches obj.toString(), which throws
        // NullPointerException.
        if (obj instanceof LuaTable) {
            applyTableDefaults((LuaTable)obj);
        } else {
            luaTable = null;
            source = obj.toString();
        }
    }    

	public AbstractMapView(Context context) {
		super(context);
		this.context = context;			
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}	
	
    /**
     * The array must hold at least four entries, read as left, top, right and bottom. A shorter
     * array throws ArrayIndexOutOfBoundsException after the new Rect has already been stored.
     */
    public void setBounds(int[] bounds) {
        this.bounds = new Rect();
        this.bounds.left = bounds[0];
        this.bounds.top = bounds[1];
        this.bounds.right = bounds[2];
        this.bounds.bottom = bounds[3];
         // Insets are applied to the current layoutParams before they are assigned, so width and
         // height values set earlier are carried into the result.
         InsetApplier.applyInsets(bounds, this, layoutParams);        
        setLayoutParams(layoutParams);
    } 
    
    @Override
    public long getStartTime() {        
        // The TimeRange start and end values are answered with the cached MapWidth and MapHeight
        // values.
        return ResourceReader.getCachedLong("MapWidth");
    }
    
    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("MapHeight");
    }

    /**
     * Neither branch calls setLayoutParams, so applyLayoutParams or a later size setter is needed
     * for the change to show.
     */
    public void setFullScreen(boolean isFullScreen) {
    	fullScreen = isFullScreen;
    	if (fullScreen) {
    		// Replacing the object discards any width or height set earlier, and later setters
    		// then change this new instance.
    		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);    		
    	} else
    		layoutParams.height = (KonyMain.getActContext()
                    .mz() * 3) / 4;         	
    }
    

    public void setMapWidth(int width) {
        layoutParams.width = width;
        // View.post runs FlushTask2 later on the UI thread, so several size changes made in one
        // pass are all applied before it runs.
        post(new FlushTask2(this));
    }

    public void setMapHeight(int height) {
        layoutParams.height = height;
        post(new FlushTask2(this));
    }
    
    public void setOverlayManager(MapOverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    public void applyLayoutParams() {
        setLayoutParams(layoutParams);
    }
    
	public void setMarkerHandler(MapMarkerHandler markerHandler) {
		this.markerHandler = markerHandler;
	}
	
    public void setStyleConfig(Refreshable styleConfig) {
        this.styleConfig = styleConfig;
    }
    
    public void setVisible(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    public void setVisibilityValue(final int v) {        
        setVisibility(v);
    }
        
    public void setMapId(String id1) {
        mapId = id1;
        // In the hashCode branch a null id throws NullPointerException. In both branches the
        // resulting number also becomes the Android view id.
        viewId = KonyMain.ud ? KonyMain.dz(mapId) : Math.abs(id1.hashCode());
        setId(viewId);
    }   
	
	public void setMapType(String mapType) {
        // Objects.equals accepts null, so null or any name other than the three matched ones
        // passes -1 to applyMapType.
        int _mapType = -1;
        if (Objects.equals(mapType, TYPE_NORMAL_NAME)) {
            _mapType = TYPE_NORMAL;
        } else if (Objects.equals(mapType, TYPE_SATELLITE_NAME)) {
            _mapType = TYPE_SATELLITE;
        } else if (Objects.equals(mapType, TYPE_TRAFFIC_NAME)) {
            _mapType = TYPE_TRAFFIC;
        }
        applyMapType(_mapType);
	}
    
    public void setController(TableCallback2 controller) {
        this.controller = controller;
    }

    public MapLoadListener getPlugin() {
        return plugin;
    }

    public abstract View getView();

    public void setFillWidth(boolean fillWidth) {
        layoutParams.width = fillWidth ? LinearLayout.LayoutParams.MATCH_PARENT : 	LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    
    /**
     * Only the last key visited gets forceUpdate true, and only when isLast is true. Example: with
     * three cached tables and isLast true, applyTable receives false, false, true. An empty cache
     * makes no calls.
     */
    protected void notifyCallbacks(boolean isLast) {
        for (final Enumeration<String> keys = tableCache.keys();
        keys.hasMoreElements();) {
            final String key = keys.nextElement();
            applyTable(tableCache.get(key),
                                 !keys.hasMoreElements() && isLast);
        }
    } 
    
    public abstract void setHybridEnabled(boolean _isHybrid);
    public abstract float getCurrentZoom();
    public abstract void setLatitude(float latitude);
	public abstract void setStreetView(boolean _isStreetView);
	public abstract void setPosition(String position);
	public abstract void setLongitude(float longitude);
	public abstract void onPauseMap();
    public abstract void updateMarker(WidgetData markerData);
    public abstract void selectShape(WidgetData data);
	public abstract void clearAll();
    public abstract void drawShapes(Boolean forceUpdate);
	public abstract void setMyLocationButtonEnabled(boolean isMyLocationButtonEnabled);
	public abstract void clearShapes();
    public abstract void refreshShapeAt(int adapterPosition, boolean forceUpdate);
    public abstract void setZoomControls(boolean _isZoomControlsVisible, String position);
	public abstract void dismissInfo();
    protected abstract void initMap();
    public abstract void showMarker(WidgetData markerData);
	public abstract void onResumeMap();    
	public abstract void showPoint(WidgetData pointData);
	public abstract void removeShape(WidgetData markerData);
	public abstract void resetView();
    public abstract void applyTable(LuaTable value, boolean forceUpdate);
	public abstract boolean handleTouch(MotionEvent e);
	public abstract void setTrafficEnabled(boolean _isTrafficEnabled);
	public abstract LuaTable getBoundsTable();
    public abstract void refreshMap();
    public abstract void updateShape(WidgetData obj);
    public abstract void drawShape(WidgetData obj);
	public abstract boolean isMapReady();
	public abstract void applyLocation(LuaTable obj);
	public abstract void addTable(LuaTable obj);
    public abstract void fitBounds(Object north, Object south);
    public abstract void setGesturesEnabled(boolean gesturesFeature);
	public abstract void loadSource(String source);
	public abstract void applyMapType(int mapType);
    public abstract void addShape(WidgetData shapedata);

    // Either draws the shape directly or adds it to the list and refreshes its entry.
    public void addMarker(WidgetData markerData, boolean isList, boolean forceUpdate) {
        if (markerData != null) {
            // Drawing happens directly only when both flags are false. When forceUpdate alone is
            // true, the shape still goes into the list, but refreshShapeAt receives isList, which
            // is false. A null markerData is ignored.
            if (!forceUpdate && !isList) {
                drawShape(markerData);
            } else {
                addShape(markerData);
                refreshShapeAt(shapes.size() - 1, isList);
            }
        }
    }
    
    /**
     * These empty hooks do nothing here, so a subclass has to override them to react to the calls.
     */
    public void onSourceChanged(String source) {
    }

    public void setNavigateSource(String source) {
    }

    public void updateTable(LuaTable value, boolean forceUpdate) {
    }

    public void setBoundsTable(LuaTable bounds, boolean forceUpdate) {
    }

    public void setOptionFlag(Boolean flag) {
    }

	public void setClickable(Boolean clickable) {
		this.clickable = clickable;
	}

    /**
     * This override satisfies the interface by storing into handler, which is distinct from the
     * renderer field set by the ResultCallback7 overload.
     */
    @Override
	public void setRenderer(StateStore renderer) {
		handler = renderer;
	}
    
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true without dispatching marks the event as handled, so while the view is
        // disabled neither the view nor its children receive keys.
        if (isEnabled()) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are swallowed the same way while the view is disabled.
        if (isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }
    public void setShapes(ArrayList<WidgetData> _shapes,
    					  Boolean isNotify) {
        // Subclasses must accept a null event here. clearShapes runs before the field is replaced,
        // so it still works on the old list.
        handleTouch(null);
    	clearShapes();
        // A null list becomes a new empty list, so getShapes never returns null after this call.
        _shapes = _shapes == null ? new ArrayList<>()
                                  : _shapes;
        shapes = _shapes;     
        drawShapes(isNotify);
    }
    
    public void setRenderer(ResultCallback7 cb) {
        renderer = cb;
    }
    
    public void setEventHandler(TableResultListener eventHandler) {
        this.eventHandler = eventHandler;
    }
	
	public ArrayList<WidgetData> getShapes() {
		return shapes;
	}

    @Override
    public String getLabel() {
        return MAP_TAG;
    }    
    
    /**
     * A null position first clears the shapes synchronously on the caller's thread, and a
     * MapLoadTask is then started on a new thread in every case, including null.
     */
    public void loadShapes(String position){
		if (position == null) {
			setShapes(null, true);
		}
        new Thread(new MapLoadTask(this,position)).start();
    }
	
	public void setPlugin(MapLoadListener aPlugin) {
		plugin = aPlugin;
	}

	public void setListener(TableCallback3 listener) {
		this.listener = listener;
	}

	public void setCallbacks(TableCallback callbacks) {
		this.callbacks = callbacks;
	}
	
    // Pin image anchors (a pin's "anchor"), in the order the map views test them; the bottom
    // centre is the default anchor.
    public static int ANCHOR_TOP_LEFT = VALUE_ZERO;
    /**
     * Static fields are initialised in textual order, so these take the VALUE_* and DEFAULT_ANCHOR
     * values set above and do not follow later reassignments of those fields.
     */
    public static int ANCHOR_TOP_RIGHT = VALUE_ONE;
    public static int ANCHOR_TOP_CENTER = VALUE_TWO;
    public static int ANCHOR_CENTER = VALUE_THREE;
    public static int ANCHOR_BOTTOM_LEFT = VALUE_FOUR;
    public static int ANCHOR_BOTTOM_RIGHT = VALUE_FIVE;
    public static int ANCHOR_BOTTOM_CENTER = DEFAULT_ANCHOR;
    public static int ANCHOR_CENTER_LEFT = VALUE_SEVEN;
    public static int ANCHOR_CENTER_RIGHT = VALUE_EIGHT;
}
