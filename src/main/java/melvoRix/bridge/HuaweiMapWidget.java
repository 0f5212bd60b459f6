/*
 * Shows a Huawei map inside a widget view and keeps it in step with the widget's Lua-table model:
 * marker items in the three lists inherited from AbstractMapView, and polylines, polygons and
 * circles in id-keyed tables. getView adds a map fragment with this widget as listener. Once
 * setMap receives the map, applyMapSettings wires listeners and replays everything queued while
 * map was null, so most mutators record state first and touch the map only when it exists. Items
 * and their Markers are tagged with each other, which is how clicks, label searches and redraws
 * reach the other side. Camera moves wait for layout or map load, and each idle camera is
 * snapshotted and reported.
 */
package melvoRix.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.Circle;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polygon;
import com.huawei.hms.maps.model.PolygonOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;
import com.huawei.hms.maps.model.VisibleRegion;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class HuaweiMapWidget extends AbstractMapView implements HuaweiMap.OnMapClickListener,
		HuaweiMap.OnMarkerClickListener, HuaweiMap.OnInfoWindowClickListener, HuaweiMap.OnCameraIdleListener,
		FlexWidget3 {

	/**
	 * Log tag passed to every logToNative call in this class and returned by getLogTag.
	 */
	private static String TAG5 = "";

	/**
	 * The fragment found or added under mapId. animateToBounds and applyLocation cast it to
	 * MapFragment to reach its mapView, so they rely on getView having run first.
	 */
	Fragment mapFragment;
	/**
	 * Null until setMap is called, and null again after onPauseMap. Nearly every method checks it
	 * and either returns or only records state for applyMapSettings to replay.
	 */
	public HuaweiMap map = null;
	/**
	 * Last zoom the widget knows. setLatitude sets it even before the map exists, getCurrentZoom
	 * refreshes it from the camera, and applyMapSettings and selectShape use it as their zoom.
	 */
	float zoomLevel2 = 1.0f;
	boolean mapReady = false;

	private OptionDialog loadingDialog = null;

	/**
	 * Requested my-location state, kept so applyMapSettings can pass it to setOptionFlag once the
	 * map exists.
	 */
	private boolean myLocationEnabled = false;
	/**
	 * When true, labelled items draw a custom bubble bitmap as their icon instead of relying on
	 * the info window. setStreetView is the only setter here, and it redraws every marker when the
	 * value changes.
	 */
	private boolean bubbleEnabled = false;
	/**
	 * Set by setHybridEnabled. When false, onMarkerClick shows the info window itself and consumes
	 * the click.
	 */
	private boolean defaultMarkerClick = true;
	/**
	 * Applied to the map's toolbar setting by setMyLocationButtonEnabled and replayed from
	 * applyMapSettings.
	 */
	private boolean mapToolbarEnabled = true;
	/**
	 * Set by setTrafficEnabled. Together with a saved mapBounds state it makes isMapReady true,
	 * which skips initial camera setup in favour of restoreCameraFromState.
	 */
	public boolean restoreCameraState = false;
	public boolean fragmentAttached = false;
	/**
	 * Timestamp suffix appended to mapId once per getView cycle. onPauseMap clears it, so the next
	 * getView builds a new tag and a fresh fragment.
	 */
	String instanceId = null;

	/**
	 * Camera snapshot taken by initMap on each idle. getBoundsTable reads this snapshot rather
	 * than querying the map.
	 */
	MapCameraState cameraState = null;

	/**
	 * Point tested against the on-screen marker and bubble boxes in onMarkerClick. It is public
	 * and is never assigned by the code in this class.
	 */
	public LatLng anchorLatLng = null;

	/**
	 * Map objects keyed by caller id. Adding a shape whose id already exists puts the new object
	 * in first and then removes the one that put returned, so at most one object per id stays on
	 * the map.
	 */
	Hashtable<String, Polyline> polylines = new Hashtable<String, Polyline>();
	Hashtable<String, Polygon> polygons = new Hashtable<String, Polygon>();
	Hashtable<String, Circle> circles = new Hashtable<String, Circle>();

	/**
	 * Item of the last clicked marker, or of the item whose info window refreshShapeAt opened.
	 */
	private WidgetData selectedItem = null;

	/**
	 * Center requested by selectShape while map was null. applyMapSettings applies it unless a
	 * saved camera is about to be restored.
	 */
	private WidgetData pendingCenter = null;

	public HuaweiMapWidget(Context context) {
		super(context);
		KonyApplication.rz().logToNative(0, TAG5, "creating KonyHuaweiMap");
		// FOCUS_AFTER_DESCENDANTS lets the embedded map view take focus before this container
		// does.
		this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * Anchor pairs are fractions of the icon's width and height. For example, {0.5, 1.0} pins the
	 * icon's bottom center to the marker position, and {0, 0} pins its top-left corner.
	 */
	public static float[] centerAnchor() {
		return new float[] { 0.5f, 0.5f };
	}

	public static float[] topRightAnchor() {
		return new float[] { 1.0f, 0 };
	}

	public static float[] topLeftAnchor() {
		return new float[] { 0, 0 };
	}

	public static float[] topCenterAnchor() {
		return new float[] { 0.5f, 0 };
	}

	public static float[] bottomLeftAnchor() {
		return new float[] { 0, 1.0f };
	}

	public static float[] bottomRightAnchor() {
		return new float[] { 1.0f, 1.0f };
	}

	public static float[] bottomCenterAnchor() {
		return new float[] { 0.5f, 1.0f };
	}

	public static float[] centerRightAnchor() {
		return new float[] { 1.0f, 0.5f };
	}

	public static float[] centerLeftAnchor() {
		return new float[] { 0f, 0.5f };
	}

	/**
	 * The static accessors below give other classes in this package read access to private fields,
	 * plus a way to rerun the two marker renderers.
	 */
	static void setLoadingDialog(HuaweiMapWidget widget, OptionDialog dialog) {
		widget.loadingDialog = dialog;
	}

	static OptionDialog getLoadingDialog(HuaweiMapWidget widget) {
		return widget.loadingDialog;
	}

	static boolean isBubbleEnabled(HuaweiMapWidget widget) {
		return widget.bubbleEnabled;
	}

	static boolean isDefaultMarkerClick(HuaweiMapWidget widget) {
		return widget.defaultMarkerClick;
	}

	static boolean isMyLocationEnabled(HuaweiMapWidget widget) {
		return widget.myLocationEnabled;
	}

	static WidgetData getSelectedItem(HuaweiMapWidget widget) {
		return widget.selectedItem;
	}

	static void refreshSimpleMarker(HuaweiMapWidget widget, WidgetData item) {
		widget.renderSimpleMarker(item);
	}

	static void refreshCustomMarker(HuaweiMapWidget widget, WidgetData item, View view) {
		widget.renderCustomMarker(item, view);
	}

	static String getLogTag() {
		return TAG5;
	}

	/**
	 * The anchor table comes from the item's sourceTable, or from the widget's luaTable when the
	 * item has neither a sourceTable nor a textValue. Its first element, read through
	 * CommonUtil.Yz and truncated to int, picks one of nine fixed anchors. A nil table, a missing
	 * element or an index outside the nine constants yields null, and callers then leave the
	 * marker's anchor unchanged.
	 */
	private float[] getIconAnchor(WidgetData widgetData) {
		if (widgetData == null)
			return null;
		float[] anchor = null;
		Object anchorTable = null;
		if (widgetData.sourceTable != null) {
			anchorTable = widgetData.sourceTable.getTable(ANCHOR_KEY);
		} else if (widgetData.textValue == null && luaTable != null) {
			anchorTable = luaTable.getTable(ANCHOR_KEY);
		}
		if (anchorTable != null) {
			Object o;
			// -1 stands for "no index" here, so a nil table or a missing element falls through
			// every branch and the method returns null.
			int keyInt = -1;
			if (anchorTable != LuaNil.nil && (o = CommonUtil.Yz(anchorTable, 1)) != null) {
				keyInt = ((Double) o).intValue();
			}
			if (keyInt == ANCHOR_TOP_LEFT) {
				anchor = topLeftAnchor();
			} else if (keyInt == ANCHOR_TOP_RIGHT) {
				anchor = topRightAnchor();
			} else if (keyInt == ANCHOR_TOP_CENTER) {
				anchor = topCenterAnchor();
			} else if (keyInt == ANCHOR_CENTER) {
				anchor = centerAnchor();
			} else if (keyInt == ANCHOR_BOTTOM_LEFT) {
				anchor = bottomLeftAnchor();
			} else if (keyInt == ANCHOR_BOTTOM_RIGHT) {
				anchor = bottomRightAnchor();
			} else if (keyInt == DEFAULT_ANCHOR) {
				anchor = bottomCenterAnchor();
			} else if (keyInt == ANCHOR_CENTER_LEFT) {
				anchor = centerLeftAnchor();
			} else if (keyInt == ANCHOR_CENTER_RIGHT) {
				anchor = centerRightAnchor();
			}
		}
		return anchor;
	}

	/**
	 * Same lookup as getIconAnchor, but it returns the raw index and falls back to DEFAULT_ANCHOR
	 * instead of null. onMarkerClick uses it for its screen-point calculations.
	 */
	private int getAnchorIndex(WidgetData widgetData) {
		if (widgetData == null)
			return DEFAULT_ANCHOR;
		Object anchorTable = null;
		if (widgetData.sourceTable != null) {
			anchorTable = widgetData.sourceTable.getTable(ANCHOR_KEY);
		} else if (widgetData.textValue == null && luaTable != null) {
			anchorTable = luaTable.getTable(ANCHOR_KEY);
		}
		if (anchorTable != null) {
			Object o;
			if (anchorTable != LuaNil.nil && (o = CommonUtil.Yz(anchorTable, 1)) != null) {
				return ((Double) o).intValue();
			}
		}
		return DEFAULT_ANCHOR;
	}

	public static boolean isHmsAvailable() {
		// The initial 1 is always overwritten by the call. Only a result of 0 counts as available,
		// and any Exception thrown while checking is logged and reported as false.
		int isAvailable = 1;
		try {
			isAvailable = HuaweiApiAvailability.getInstance()
					.isHuaweiMobileServicesAvailable(KonyMain.getAppContext());
		} catch (Exception e) {
			KonyApplication.rz().logToNative(0, TAG5, "HuaweiApiAvailability Class Not Available");
			return false;
		}
		return isAvailable == 0;
	}

	@Override
	public View getView() {
		FragmentManager fragManager = KonyMain.getActContext().getSupportFragmentManager();
		FragmentTransaction txn = fragManager.beginTransaction();
		// A fresh timestamp is appended only on the first getView after creation or after
		// onPauseMap. The suffix is added to mapId rather than replacing it, so each cycle
		// lengthens the tag, and findFragmentByTag cannot return a fragment from an earlier cycle.
		if (this.instanceId == null) {
			this.instanceId = System.currentTimeMillis() + "";
			this.mapId += this.instanceId;
		}
		this.mapFragment = fragManager.findFragmentByTag(this.mapId);
		// A new MapFragment gets this widget as its listener and is added to the container with
		// viewId. commitAllowingStateLoss also works after the activity has saved its state, but
		// it runs asynchronously, so map is still null when getView returns.
		if (mapFragment == null) {
			MapFragment fragment = new MapFragment();
			mapFragment = fragment;
			fragment.setListener(this);
			txn.add(this.viewId, mapFragment, this.mapId);
			txn.commitAllowingStateLoss();
		}
		// Requests a layout pass so the container lays out the newly added fragment view.
		this.requestLayout();
		return this;
	}

	@Override
	public void onPauseMap() {
		// commitNowAllowingStateLoss removes the fragment synchronously. map can therefore be
		// nulled right after, and no later call draws on the detached map.
		if (KonyMain.getActContext() != null) {
			FragmentManager fragManager = KonyMain.getActContext().getSupportFragmentManager();
			FragmentTransaction txn = fragManager.beginTransaction();
			fragmentAttached = false;
			Fragment mapFragment = fragManager.findFragmentByTag(mapId);
			if (mapFragment != null) {
				txn.remove(mapFragment).commitNowAllowingStateLoss();
				this.map = null;
			}
		}
		// Clearing instanceId makes the next getView create a new fragment tag.
		this.instanceId = null;
		return;
	}

	@Override
	public void clearAll() {
		// Clears every object on the map. The item lists and the id tables keep their entries.
		if (map != null) {
			map.clear();
		}
		Dialog dialog = loadingDialog;
		if (dialog != null && dialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public float getCurrentZoom() {
		// Without a map, the cached zoom is returned. It is 1.0 until setLatitude or a live read
		// changes it.
		if (map != null) {
			zoomLevel2 = map.getCameraPosition().zoom;
		}
		return zoomLevel2;
	}

	@Override
	protected void initMap() {
		if (map == null) {
			return;
		}
		if (this.cameraState == null) {
			this.cameraState = new MapCameraState(this);
		}
		this.cameraState.latitude = map.getCameraPosition().target.latitude;
		this.cameraState.longitude = map.getCameraPosition().target.longitude;
		this.cameraState.projection = map.getProjection();
		this.cameraState.bearing = map.getCameraPosition().bearing;
		this.cameraState.tilt = map.getCameraPosition().tilt;
		this.cameraState.zoom = map.getCameraPosition().zoom;
		// handler is inherited. Without it, the snapshot is kept only in this widget.
		if (handler != null) {
			handler.updateState("mapBounds", cameraState);
		}
	}

	@Override
	public void setHybridEnabled(boolean enabled) {
		defaultMarkerClick = enabled;
	}

	@Override
	public void applyMapType(int mapType) {
		// mapType is stored first so applyMapSettings can replay it once the map arrives.
		this.mapType = mapType;
		if (map != null) {
			// Traffic is switched off for every type except 6. This includes values the switch
			// does not handle, which also leave the base map type unchanged.
			if (6 != this.mapType)
				map.setTrafficEnabled(false);
			switch (this.mapType) {
			case 1:
				map.setMapType(1);
				break;
			case 2:
				map.setMapType(2);
				break;
			// Type 6 uses map type 1 with the traffic layer turned on.
			case 6:
				map.setMapType(1);
				map.setTrafficEnabled(true);
				break;
			case 7:
				map.setMapType(3);
				break;
			}
		}
	}

	@Override
	public void addTable(LuaTable showAllLatLon) {
		LuaTable locations = null;
		Object o = showAllLatLon.getTable("locations");
		if (o != LuaNil.nil) {
			locations = (LuaTable) o;
		}
		boolean animate = true;
		o = showAllLatLon.getTable("animate");
		if (o != LuaNil.nil) {
			animate = (boolean) o;
		}
		if (locations != null && locations.size() != 0) {
			ArrayList<LatLng> elements = new ArrayList<LatLng>();
			Vector locList = locations.list;
			int size = locList.size();
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (int i = 0; i < size; i++) {
				LuaTable zone = (LuaTable) locList.elementAt(i);
				if (zone.getTable("lat") != LuaNil.nil && zone.getTable("lon") != LuaNil.nil) {
					double latDouble = Double.valueOf(zone.getTable("lat").toString());
					double lonDouble = Double.valueOf(zone.getTable("lon").toString());
					LatLng lzone = new LatLng(latDouble, lonDouble);
					elements.add(lzone);
					builder.include(lzone);
				}
			}
			if (elements.size() > 0) {
				animateToBounds(builder.build(), animate);
			}
		}
	}

	@Override
	public void dismissInfo() {
		// Removes the Marker of each item in removedShapes from the map. The items stay in the
		// list, and their tags are not reset.
		if (this.removedShapes != null) {
			for (WidgetData item : this.removedShapes) {
				Marker mark = (Marker) item.getTag();
				if (mark != null) {
					mark.remove();
				}
			}
		}
	}

	@Override
	public void clearShapes() {
		// Same removal as dismissInfo, applied to shapes.
		if (this.shapes != null) {
			for (WidgetData item : this.shapes) {
				Marker mark = (Marker) item.getTag();
				if (mark != null) {
					mark.remove();
				}
			}
		}
	}

	@Override
	public void resetView() {
		// Same removal as dismissInfo, applied to pendingShapes.
		if (this.pendingShapes != null) {
			for (WidgetData item : this.pendingShapes) {
				Marker mark = (Marker) item.getTag();
				if (mark != null) {
					mark.remove();
				}
			}
		}
	}

	@Override
	public void refreshMap() {
		// Redraws every item in removedShapes with a new Marker. drawShapes and onResumeMap do the
		// same for shapes and pendingShapes.
		int size = this.removedShapes.size();
		if (map == null || size <= 0)
			return;
		for (int i = 0; i < size; i++) {
			bindMarker(null, this.removedShapes.get(i));
		}
	}

	@Override
	public void onResumeMap() {
		int size = this.pendingShapes.size();
		if (map == null || size <= 0)
			return;
		for (int i = 0; i < size; i++) {
			bindMarker(null, this.pendingShapes.get(i));
		}
	}

	@Override
	public void drawShapes(Boolean shouldSetupCamera) {
		int size = this.shapes.size();
		if (map == null || size <= 0)
			return;
		for (int i = 0; i < size; i++) {
			bindMarker(null, this.shapes.get(i));
		}
		// When camera setup is requested, the camera centers on the first item only if that item's
		// autoHide flag is set.
		if (shouldSetupCamera) {
			if (this.shapes.get(0).autoHide) {
				selectShape(this.shapes.get(0));
			}
		}
	}

	@Override
	public boolean isMapReady() {
		// True only when restoring is on and the handler already holds a mapBounds state saved by
		// initMap. Callers use it to skip initial camera moves in favour of restoring that state.
		return (this.restoreCameraState && this.handler != null
				&& this.handler.getState("mapBounds") != LuaNil.nil);
	}

	/**
	 * Creates a Marker when marker is null, otherwise repositions the given one, then applies
	 * anchor, z-index, visibility and icon from info. The item's width is used as latitude and its
	 * height as longitude. Marker and item are tagged with each other, which is how onMarkerClick
	 * finds the item and how removal and label lookups find the marker. Any Throwable, checked or
	 * not, leaves through sneakyThrow.
	 */
	public void bindMarker(Marker marker, WidgetData info) {
		try {
			if (marker == null) {
				MarkerOptions mo = new MarkerOptions().position(new LatLng(info.width, info.height));
				marker = map.addMarker(mo);
			} else {
				marker.setPosition(new LatLng(info.width, info.height));
			}
			// A null anchor leaves whatever anchor the marker already has.
			float[] anchor = getIconAnchor(info);
			if (anchor != null) {
				marker.setMarkerAnchor(anchor[0], anchor[1]);
			}
			if (info.zIndex != null) {
				marker.setZIndex(info.zIndex.floatValue());
			}
			marker.setVisible(info.enabledFlag);
			marker.setTag(info);
			info.setTag(marker);
			// Passing true asks for a BitmapDescriptor. The renderers pass false to get a
			// BitmapDrawable instead.
			BitmapDescriptor icon = (BitmapDescriptor) getMarkerImage(info, true);
			if (icon != null) {
				try {
					marker.setIcon(icon);
				} catch (Exception e) {
					NativeLogger logger = KonyApplication.rz();
					short key = (short) (LazyKeyHolder.getKey() ^ 0x679d);
					int[] codePoints = new int[28];
					StringCursor cursor = new StringCursor("");
					int index = 0;
					while (cursor.hasNext()) {
						int codePoint = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codePoints[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ index));
						index++;
					}
					logger.logToNative(0, TAG5, new String(codePoints, 0, index));
				}
			}
			// a labelled marker gets its bubble rendered through the main handler
			if (this.bubbleEnabled && info.label != null) {
				// The method is found by reflection on the handler's class and invoked with a
				// MarkerClickHandler built for this item. An InvocationTargetException is
				// unwrapped, so the caller sees the real cause.
				Handler handler = KonyMain.uz();
				Object[] args = { new MarkerClickHandler(this, info) };
				Class<?> handlerClass = Class.forName(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x539d), (short) (LazyKeyHolder.getKey() ^ 0x68ba)));
				Class<?>[] parameterTypes = { Class.forName(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x282d), (short) (LazyKeyHolder.getKey() ^ 0x2cb3))) };
				short key = (short) (LazyKeyHolder.getKey() ^ 0x71d7);
				short step = (short) (LazyKeyHolder.getKey() ^ 0x6e2c);
				int[] codePoints = new int[4];
				StringCursor cursor = new StringCursor("");
				int index = 0;
				while (cursor.hasNext()) {
					int codePoint = cursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codePoints[index] = mapper.getValueAt((index * step ^ key) + mapper.getIndexOf(codePoint));
					index++;
				}
				Method handlerMethod = handlerClass.getMethod(new String(codePoints, 0, index), parameterTypes);
				try {
					handlerMethod.setAccessible(true);
					handlerMethod.invoke(handler, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Source precedence is: the item's textValue (default type), the item's sourceTable with its
	 * own type, the widget's source, then the widget's luaTable. With none of these, the fixed
	 * file name is used. defaultMarker is passed to loadImage as isObject, with isData true so
	 * loadImage may fall back to the widget icon.
	 */
	private Object getMarkerImage(WidgetData data, boolean defaultMarker) {
		if (data == null)
			return null;
		int type = DEFAULT_SOURCE_TYPE;
		Object source = null;
		if (data.textValue != null) {
			source = data.textValue;
		} else if (data.sourceTable != null) {
			source = data.sourceTable.getTable(SOURCE_KEY);
			// The type entry is cast straight to Double, so a sourceTable must carry a numeric
			// type alongside its source.
			type = ((Double) data.sourceTable.getTable(SOURCE_TYPE_KEY)).intValue();
		} else if (this.source != null) {
			source = this.source;
		} else if (luaTable != null) {
			source = luaTable.getTable("source");
			type = ((Double) luaTable.getTable(SOURCE_TYPE_KEY)).intValue();
		}

		if (source == null) {
			source = "ic_map_marker_icon.png";
		}

		Object img = loadImage(source, type, true, defaultMarker);
		return img;
	}

	@Override
	public void updateShape(WidgetData info) {
		for (int i = 0; i < this.shapes.size(); i++) {
			WidgetData item = this.shapes.get(i);
			if (Objects.equals(info.label, item.label)) {
				this.shapes.remove(i);
				this.shapes.add(i, info);
				Marker mark = (Marker) item.getTag();
				if (mark != null) {
					bindMarker(mark, info);
				}
				break;
			}
		}
	}

	@Override
	public void setZoomControls(boolean visible, String label) {
		// Acts only while bubbles are enabled. It searches shapes, then pendingShapes, then
		// removedShapes for the first label match. A drawn item shows or hides its bubble now,
		// while an undrawn item records the request through setReady.
		if (!this.bubbleEnabled) {
			return;
		}
		ArrayList<WidgetData> things = new ArrayList<WidgetData>();
		things.addAll(this.shapes);
		things.addAll(this.pendingShapes);
		things.addAll(this.removedShapes);
		int size = things.size();
		for (int i = 0; i < size; i++) {
			WidgetData item = things.get(i);
			if (Objects.equals(label, item.label)) {
				if (item.getTag() != null) {
					updateMarkerWindow(visible, item);
				} else {
					item.setReady(visible);
				}
				break;
			}
		}
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		ArrayList<WidgetData> things = new ArrayList<WidgetData>();
		things.addAll(this.shapes);
		things.addAll(this.pendingShapes);
		things.addAll(this.removedShapes);
		int size = things.size();
		for (int i = 0; i < size; i++) {
			WidgetData item = things.get(i);
			if (this.bubbleEnabled && item.label != null) {
				continue;
			}
			Marker mark = (Marker) item.getTag();
			if (mark == null) {
				continue;
			}
			mark.hideInfoWindow();
		}
		return true;
	}

	/**
	 * Switches an item between the bubble icon and the plain icon. Showing requires visibleFlag
	 * and does nothing if the bubble is already on. Hiding does nothing if it is already off. The
	 * enabled flag records which icon is current, so repeated calls do not rebuild bitmaps.
	 */
	private void updateMarkerWindow(boolean show, WidgetData item) {
		if (show && item.visibleFlag) {
			if (item.isEnabled()) {
				return;
			}
			// If the overlay manager cannot build a view, SHOW_BUBBLE_KEY is set to false in the
			// item's data and the plain icon is drawn instead.
			View view = this.overlayManager.createView(item.properties);
			if (view != null) {
				item.setEnabled(true);
				renderCustomMarker(item, view);
				return;
			} else {// not able to fetch custom View
				item.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
			}
		} else {
			if (!item.isEnabled()) {
				return;
			}
			item.setEnabled(false);
		}
		renderSimpleMarker(item);
	}

	/**
	 * Stacks the bubble view above the marker image in a vertical layout, measures it at its
	 * natural size, lays it out at the origin and captures its drawing cache as the new icon
	 * bitmap. The bubble keeps the size from its last measure, so a view that was never measured
	 * contributes 0 by 0. The icon, its bubble-aware anchors and the layout go to KonyMain.yb
	 * inside a MarkerIconUpdater.
	 */
	private void renderCustomMarker(WidgetData item, View view) {
		int width = 0;
		int height = 0;
		LinearLayout layout = new LinearLayout(KonyMain.getActContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		width = view.getMeasuredWidth();
		height = view.getMeasuredHeight();

		ViewGroup.LayoutParams viewlayoutParams;
		// A FlexLayout gets FlexLayoutParams whose width and height values come from the same
		// measured pixels through SizeUnits.
		if (view instanceof FlexLayout) {
			FlexLayoutParams fLayoutParams = new FlexLayoutParams(width, height);
			fLayoutParams.widthValue = SizeUnits.toSizeValue(new Integer(width), 805306368L);
			fLayoutParams.heightValue = SizeUnits.toSizeValue(new Integer(height), 805306368L);
			((FlexLayout) view).setAdapter(fLayoutParams);
			viewlayoutParams = fLayoutParams;
		} else {
			viewlayoutParams = new LinearLayout.LayoutParams(width, height);
		}
		layout.addView(view, viewlayoutParams);
		ImageView markerImage = new ImageView(KonyMain.getActContext());
		BitmapDrawable icon = (BitmapDrawable) resolveIcon(item, false);
		markerImage.setBackground(icon);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centering the image horizontally matches the offsets that computeBubbleAnchor assumes.
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(markerImage, imageParams);
		// UNSPECIFIED specs let both children report their own sizes. The layout is never attached
		// to a window, so it must be measured and laid out here before its drawing cache can be
		// captured.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		layout.setDrawingCacheEnabled(true);
		Bitmap bitmap = layout.getDrawingCache(true);
		if (bitmap != null) {
			item.setView(view);
			item.setContentView(markerImage);
			BitmapDescriptor iconX = BitmapDescriptorFactory.fromBitmap(bitmap);
			Marker mark = (Marker) item.getTag();
			float[] anchors = computeBubbleAnchor(view, markerImage, item);
			KonyMain.yb(new MarkerIconUpdater(this, mark, iconX, anchors, layout));
		} else {
			item.setView(null);
			item.setEnabled(false);
			layout.destroyDrawingCache();
		}
	}

	/**
	 * Converts the item's anchor choice into fractions of the combined bubble-plus-marker bitmap,
	 * so the marker image, not the bubble, sits on the position. Vertically, baseY is the bubble's
	 * share of the total height, centerY reaches the middle of the marker image, and 1 is the
	 * bottom. Horizontally, the values are the image's left edge, center and right edge within the
	 * bubble width. Integer division happens before each float division.
	 */
	private float[] computeBubbleAnchor(View bubble, ImageView marker, WidgetData item) {
		if (item == null)
			return null;
		float[] anchor = null;
		Object anchorTable = null;
		if (item.sourceTable != null) {
			anchorTable = item.sourceTable.getTable(ANCHOR_KEY);
		} else if (item.textValue == null && luaTable != null) {
			anchorTable = luaTable.getTable(ANCHOR_KEY);
		}
		if (anchorTable != null) {
			Object o;
			int keyInt = -1;
			if (anchorTable != LuaNil.nil && (o = CommonUtil.Yz(anchorTable, 1)) != null) {
				keyInt = ((Double) o).intValue();
			}
			// Example: a 200 by 100 px bubble and a 40 by 60 px marker give totalHeight 160, baseY
			// 100/160 = 0.625 and centerY (100 + 30)/160 = 0.8125. They also give offsetLeft
			// 80/200 = 0.4, offsetRight 100/200 = 0.5 and offsetRightEnd 120/200 = 0.6, so
			// DEFAULT_ANCHOR yields {0.5, 1}.
			int totalHeight = bubble.getMeasuredHeight() + marker.getMeasuredHeight();
			int totalWidth = bubble.getMeasuredWidth();
			float baseY = (float) bubble.getMeasuredHeight() / totalHeight;
			float centerY = (float) (bubble.getMeasuredHeight() + (marker.getMeasuredHeight()) / 2) / totalHeight;
			float offsetLeft = (float) ((bubble.getMeasuredWidth() - marker.getMeasuredWidth()) / 2) / totalWidth;
			float offsetRight = (float) ((bubble.getMeasuredWidth() - marker.getMeasuredWidth()) / 2
					+ marker.getMeasuredWidth() / 2) / totalWidth;
			float offsetRightEnd = (float) ((bubble.getMeasuredWidth() - marker.getMeasuredWidth()) / 2
					+ marker.getMeasuredWidth()) / totalWidth;
			if (keyInt == ANCHOR_TOP_LEFT) {
				anchor = new float[] { offsetLeft, baseY };
			} else if (keyInt == ANCHOR_TOP_RIGHT) {
				anchor = new float[] { offsetRightEnd, baseY };
			} else if (keyInt == ANCHOR_TOP_CENTER) {
				anchor = new float[] { offsetRight, baseY };
			} else if (keyInt == ANCHOR_CENTER) {
				anchor = new float[] { offsetRight, centerY };
			} else if (keyInt == ANCHOR_BOTTOM_LEFT) {
				anchor = new float[] { offsetLeft, 1f };
			} else if (keyInt == ANCHOR_BOTTOM_RIGHT) {
				anchor = new float[] { offsetRightEnd, 1f };
			} else if (keyInt == DEFAULT_ANCHOR) {
				anchor = new float[] { offsetRight, 1f };
			} else if (keyInt == ANCHOR_CENTER_LEFT) {
				anchor = new float[] { offsetLeft, centerY };
			} else if (keyInt == ANCHOR_CENTER_RIGHT) {
				anchor = new float[] { offsetRightEnd, centerY };
			}
		}
		return anchor;
	}

	/**
	 * Draws the plain icon into an unattached ImageView and captures it as a bitmap. It also
	 * stores that view as the item's content view, which onMarkerClick later reads for its size.
	 * The captured icon uses the item's plain anchors. If capture fails, the content view is
	 * cleared and a BitmapDescriptor loaded directly from the item's source goes to KonyMain.yb
	 * inside a MarkerIconUpdater2 instead.
	 */
	private void renderSimpleMarker(WidgetData item) {
		ImageView markerImage = new ImageView(KonyMain.getActContext());
		BitmapDrawable markerIcon = (BitmapDrawable) getMarkerImage(item, false);
		markerImage.setBackground(markerIcon);
		item.setContentView(markerImage);
		markerImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		markerImage.layout(0, 0, markerImage.getMeasuredWidth(), markerImage.getMeasuredHeight());
		markerImage.setDrawingCacheEnabled(true);
		markerImage.buildDrawingCache(true);
		Bitmap bitmap = markerImage.getDrawingCache(true);
		Marker mark = (Marker) item.getTag();
		if (bitmap != null) {
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
			float[] anchors = getIconAnchor(item);
			KonyMain.yb(new MarkerIconUpdater3(this, mark, icon, anchors, markerImage));
		} else {
			markerImage.destroyDrawingCache();
			item.setContentView(null);
			BitmapDescriptor icon = (BitmapDescriptor) getMarkerImage(item, true);
			float[] anchors = getIconAnchor(item);
			KonyMain.yb(new MarkerIconUpdater2(this, icon, mark, anchors));
		}
	}

	/**
	 * Picks one of three x candidates and one of three y candidates by anchor index, following the
	 * same table as getIconAnchor. Top anchors use dy, center anchors dy2 and bottom anchors
	 * baseY. Left anchors use offsetLeft, centered ones offsetRight and right ones offsetRightEnd.
	 * An unknown index gives null.
	 */
	public Point computeAnchorPoint(int anchorIndex, int offsetLeft, int offsetRight, int offsetRightEnd, int dy,
			int dy2, int baseY) {
		if (anchorIndex == ANCHOR_TOP_LEFT) {
			return new Point(offsetLeft, dy);
		} else if (anchorIndex == ANCHOR_TOP_RIGHT) {
			return new Point(offsetRightEnd, dy);
		} else if (anchorIndex == ANCHOR_TOP_CENTER) {
			return new Point(offsetRight, dy);
		} else if (anchorIndex == ANCHOR_CENTER) {
			return new Point(offsetRight, dy2);
		} else if (anchorIndex == ANCHOR_BOTTOM_LEFT) {
			return new Point(offsetLeft, baseY);
		} else if (anchorIndex == ANCHOR_BOTTOM_RIGHT) {
			return new Point(offsetRightEnd, baseY);
		} else if (anchorIndex == DEFAULT_ANCHOR) {
			return new Point(offsetRight, baseY);
		} else if (anchorIndex == ANCHOR_CENTER_LEFT) {
			return new Point(offsetLeft, dy2);
		} else if (anchorIndex == ANCHOR_CENTER_RIGHT) {
			return new Point(offsetRightEnd, dy2);
		}
		return null;

	}

	/**
	 * Gives one corner of the inner bubble view's screen area, which sits directly above the
	 * marker image. Here bubble is the marker image view and bubbleInner is the custom view. The y
	 * values are passed to computeAnchorPoint in the order y, y2, dy, and calcLeftOffsetPoint
	 * gives the opposite corner.
	 */
	private Point calcRightOffsetPoint(Point markerPoint, View bubble, View bubbleInner, int anchorIndex) {
		int y = markerPoint.y - bubbleInner.getMeasuredHeight();
		int y2 = markerPoint.y - bubble.getMeasuredHeight() / 2 - bubbleInner.getMeasuredHeight();
		int dy = markerPoint.y - bubble.getMeasuredHeight() - bubbleInner.getMeasuredHeight();
		int offsetLeft = markerPoint.x + (bubble.getMeasuredWidth() / 2 + bubbleInner.getMeasuredWidth() / 2);
		int offsetRight = markerPoint.x + bubbleInner.getMeasuredWidth() / 2;
		int offsetRightEnd = markerPoint.x + (bubbleInner.getMeasuredWidth() - bubble.getMeasuredWidth()) / 2;
		return computeAnchorPoint(anchorIndex, offsetLeft, offsetRight, offsetRightEnd, y, y2, dy);
	}

	private Point calcLeftOffsetPoint(Point markerPoint, View bubble, View bubbleInner, int anchorIndex) {
		int y = markerPoint.y;
		int y2 = markerPoint.y - bubble.getMeasuredHeight() / 2;
		int dy = markerPoint.y - bubble.getMeasuredHeight();
		int offsetLeft = markerPoint.x - (bubbleInner.getMeasuredWidth() - bubble.getMeasuredWidth()) / 2;
		int offsetRight = markerPoint.x - bubbleInner.getMeasuredWidth() / 2;
		int offsetRightEnd = markerPoint.x - (bubbleInner.getMeasuredWidth() - bubble.getMeasuredWidth()) / 2
				- bubble.getMeasuredWidth();
		return computeAnchorPoint(anchorIndex, offsetLeft, offsetRight, offsetRightEnd, y, y2, dy);
	}

	/**
	 * Gives one corner of the marker image's on-screen rectangle for the given anchor, starting
	 * from the marker's screen point.
	 */
	private Point calcRightPoint(Point markerPoint, View bubble, int anchorIndex) {
		int y = markerPoint.y;
		int y2 = markerPoint.y - bubble.getMeasuredHeight() / 2;
		int dy = markerPoint.y - bubble.getMeasuredHeight();
		int offsetLeft = markerPoint.x + bubble.getMeasuredWidth();
		int offsetRight = markerPoint.x + bubble.getMeasuredWidth() / 2;
		int offsetRightEnd = markerPoint.x;
		return computeAnchorPoint(anchorIndex, offsetLeft, offsetRight, offsetRightEnd, y, y2, dy);
	}

	/**
	 * Passes its y values to computeAnchorPoint in reverse order. Top anchors therefore take
	 * markerPoint.y plus the image height, and bottom anchors take markerPoint.y itself, which
	 * gives the corner opposite to calcRightPoint.
	 */
	private Point calcBelowPoint(Point markerPoint, View bubble, int anchorIndex) {
		int y = markerPoint.y;
		int y2 = markerPoint.y + bubble.getMeasuredHeight() / 2;
		int dy = markerPoint.y + bubble.getMeasuredHeight();
		int offsetLeft = markerPoint.x;
		int offsetRight = markerPoint.x - bubble.getMeasuredWidth() / 2;
		int offsetRightEnd = markerPoint.x - bubble.getMeasuredWidth();
		return computeAnchorPoint(anchorIndex, offsetLeft, offsetRight, offsetRightEnd, dy, y2, y);
	}

	public void setMap(HuaweiMap map) {
		// The map must be stored before applyMapSettings runs, because that method and everything
		// it replays return early while map is null.
		this.map = map;
		this.applyMapSettings();
	}

	public HuaweiMap getMap() {
		return this.map;
	}

	@Override
	public void applyTable(LuaTable itemTable, boolean animate) {
		// Draws or replaces the polyline with the table's id. The table is cached under its id
		// before the map check, so a call made while map is null is still recorded in tableCache.
		// Missing line color and width are written into the polyline config, and a config is
		// created if absent, so the caller's table is updated with the defaults.
		Object idObj = itemTable.getTable(ID_KEY);
		String id = idObj != LuaNil.nil ? idObj.toString() : null;
		Object o = itemTable.getTable(LOCATIONS_KEY);
		LuaTable locations = o != LuaNil.nil ? (LuaTable) o : null;
		o = itemTable.getTable("navigateAndZoom");
		boolean navigateAndZoom = o != LuaNil.nil ? (boolean) o : true;
		// zIndex is optional. A null result leaves the line's default stacking order.
		Double zIndex = (Double) CommonUtil.Yz(itemTable.getTable("zIndex"), 1);
		if (id != null && locations != null) {
			tableCache.put(id, itemTable);
			if (map == null)
				return;
			LuaTable polyConfig = null;
			Object polyElement = itemTable.getTable(POLYLINE_CONFIG_KEY);
			if (polyElement != LuaNil.nil) {
				polyConfig = (LuaTable) polyElement;
			}
			if (polyConfig != null) {
				if (polyConfig.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
					polyConfig.setTable(LINE_COLOR_KEY, defaultColor);
				}
				if (polyConfig.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
					polyConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				}
			} else {
				polyConfig = new LuaTable();
				polyConfig.setTable(LINE_COLOR_KEY, defaultColor);
				polyConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				itemTable.setTable(POLYLINE_CONFIG_KEY, polyConfig);
			}
			if (locations.size() != 0) {
				ArrayList<LatLng> list = new ArrayList<LatLng>();
				Vector locList = locations.list;
				int size = locList.size();
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (int i = 0; i < size; i++) {
					LuaTable zone = (LuaTable) locList.elementAt(i);
					if (zone.getTable("lat") != LuaNil.nil && zone.getTable("lon") != LuaNil.nil) {
						double latDouble = Double.valueOf(zone.getTable("lat").toString());
						double lonDouble = Double.valueOf(zone.getTable("lon").toString());
						LatLng lzone = new LatLng(latDouble, lonDouble);
						list.add(lzone);
						builder.include(lzone);
					}
				}
				Integer color = ColorParser.parseColor(polyConfig.getTable(LINE_COLOR_KEY));
				// -65536 is 0xFFFF0000 in ARGB, opaque red, and is used when the color does not
				// parse. Width defaults to 3 and is converted from dp to pixels.
				int strokeColor = color != null ? color.intValue() : -65536;
				Double lineWidth = (Double) CommonUtil.Yz(polyConfig.getTable(LINE_WIDTH_KEY), 1);
				int strokeWidth = SkinStyle.dpToPx(lineWidth != null ? lineWidth.intValue() : 3);
				PolylineOptions options = new PolylineOptions().addAll(list).width(strokeWidth).color(strokeColor);
				// The new line is added before the old line with the same id is removed, so the id
				// never points at a removed line.
				Polyline line = map.addPolyline(options);
				if (zIndex != null) {
					line.setZIndex(zIndex.floatValue());
				}
				Polyline oldLine = polylines.put(id, line);
				if (oldLine != null) {
					oldLine.remove();
				}
				// The camera fits all valid points only when both navigateAndZoom (default true)
				// and animate are set. The move itself is requested without animation.
				if (navigateAndZoom && animate && list.size() > 0) {
					animateToBounds(builder.build(), false);
				}
			}
		}
	}

	@Override
	public void updateTable(LuaTable itemTable, boolean animate) {
		if (map == null)
			return;
		Object idObj = itemTable.getTable(ID_KEY);
		String id = idObj != LuaNil.nil ? idObj.toString() : null;
		Object o = itemTable.getTable(CENTER_LOCATION_KEY);
		LuaTable center = (o != LuaNil.nil && o instanceof LuaTable) ? (LuaTable) o : null;
		o = itemTable.getTable(RADIUS_KEY);
		Double radius = (o != LuaNil.nil && o instanceof Double) ? (Double) o : null;
		o = itemTable.getTable(NAVIGATE_AND_ZOOM_KEY);
		boolean navigateAndZoom = o != LuaNil.nil ? (boolean) o : true;
		Double zIndex = (Double) CommonUtil.Yz(itemTable.getTable("zIndex"), 1);
		if (id != null && center != null && radius != null) {
			LuaTable circleConfig = null;
			Object polyElement = itemTable.getTable(CIRCLE_CONFIG_KEY);
			if (polyElement != LuaNil.nil) {
				circleConfig = (LuaTable) polyElement;
			}
			if (circleConfig != null) {
				if (circleConfig.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
					circleConfig.setTable(LINE_COLOR_KEY, defaultColor);
				}
				if (circleConfig.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
					circleConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				}
			} else {
				circleConfig = new LuaTable();
				circleConfig.setTable(LINE_COLOR_KEY, defaultColor);
				circleConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				circleConfig.setTable(POLYLINE_CONFIG_KEY, circleConfig);
			}
			double latDouble = Double.valueOf(center.getTable("lat").toString());
			double lonDouble = Double.valueOf(center.getTable("lon").toString());
			LatLng centerPos = new LatLng(latDouble, lonDouble);
			Integer color = ColorParser.parseColor(circleConfig.getTable(LINE_COLOR_KEY));
			int strokeColor = color != null ? color.intValue() : -65536;
			Double lineWidth = (Double) CommonUtil.Yz(circleConfig.getTable(LINE_WIDTH_KEY), 1);
			int strokeWidth = SkinStyle.dpToPx(lineWidth != null ? lineWidth.intValue() : 3);
			CircleOptions options = new CircleOptions();
			options.center(centerPos);
			options.radius(radius);
			options.strokeColor(strokeColor);
			options.strokeWidth(strokeWidth);
			if (zIndex != null) {
				options.zIndex(zIndex.floatValue());
			}
			Integer fillColor = ColorParser.parseColor(circleConfig.getTable(FILL_COLOR_KEY));
			if (fillColor != null) {
				options.fillColor(fillColor);
			}
			Circle circle = map.addCircle(options);
			Circle oldCircle = circles.put(id, circle);
			if (oldCircle != null) {
				oldCircle.remove();
			}
			// The camera bounds are built from four GeoMath3.offsetPoint results around the
			// center, at 0, 90, 180 and 270 with the circle's radius, rather than from the center
			// alone.
			if (navigateAndZoom && animate) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include(GeoMath3.offsetPoint(centerPos, radius, 0.0));
				builder.include(GeoMath3.offsetPoint(centerPos, radius, 90.0));
				builder.include(GeoMath3.offsetPoint(centerPos, radius, 180.0));
				builder.include(GeoMath3.offsetPoint(centerPos, radius, 270.0));
				animateToBounds(builder.build(), false);
			}
		}
	}

	@Override
	public void setBoundsTable(LuaTable itemTable, boolean animate) {
		if (map == null)
			return;
		Object idObj = itemTable.getTable(ID_KEY);
		String id = idObj != LuaNil.nil ? idObj.toString() : null;
		Object o = itemTable.getTable(LOCATIONS_KEY);
		LuaTable locations = o != LuaNil.nil ? (LuaTable) o : null;
		o = itemTable.getTable(NAVIGATE_AND_ZOOM_KEY);
		boolean navigateAndZoom = o != LuaNil.nil ? (boolean) o : true;
		Double zIndex = (Double) CommonUtil.Yz(itemTable.getTable("zIndex"), 1);
		if (id != null && locations != null) {
			LuaTable polyConfig = null;
			Object polyElement = itemTable.getTable(POLYGON_CONFIG_KEY);
			if (polyElement != LuaNil.nil) {
				polyConfig = (LuaTable) polyElement;
			}
			if (polyConfig != null) {
				if (polyConfig.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
					polyConfig.setTable(LINE_COLOR_KEY, defaultColor);
				}
				if (polyConfig.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
					polyConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				}
			} else {
				polyConfig = new LuaTable();
				polyConfig.setTable(LINE_COLOR_KEY, defaultColor);
				polyConfig.setTable(LINE_WIDTH_KEY, defaultWidth);
				itemTable.setTable(POLYLINE_CONFIG_KEY, polyConfig);
			}
			if (locations.size() != 0) {
				ArrayList<LatLng> list = new ArrayList<LatLng>();
				Vector locList = locations.list;
				int size = locList.size();
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (int i = 0; i < size; i++) {
					LuaTable zone = (LuaTable) locList.elementAt(i);
					if (zone.getTable("lat") != LuaNil.nil && zone.getTable("lon") != LuaNil.nil) {
						double latDouble = Double.valueOf(zone.getTable("lat").toString());
						double lonDouble = Double.valueOf(zone.getTable("lon").toString());
						LatLng lzone = new LatLng(latDouble, lonDouble);
						list.add(lzone);
						builder.include(lzone);
					}
				}
				LuaTable innerPolygons = null;
				PolygonOptions pOptions = new PolygonOptions();
				Object innerPolygonElement = polyConfig.getTable(INNER_POLYGONS_KEY);
				// Each entry of the config's innerPolygons that is a table becomes one hole.
				// Points lacking lat or lon are skipped, and a hole with no valid points is still
				// added empty.
				if (innerPolygonElement != LuaNil.nil && innerPolygonElement instanceof LuaTable) {
					innerPolygons = (LuaTable) innerPolygonElement;
				}

				if (innerPolygons != null && innerPolygons.size() > 0) {
					int innerTablePolygonsize = innerPolygons.size();
					Vector innerPolygonList = innerPolygons.list;
					for (int j = 0; j < innerTablePolygonsize; j++) {
						Object innerPolygon = innerPolygonList.elementAt(j);
						if (innerPolygon != LuaNil.nil && innerPolygon != null && (innerPolygon instanceof LuaTable)) {
							ArrayList<LatLng> inner = new ArrayList<LatLng>();
							locList = ((LuaTable) innerPolygon).list;
							size = locList.size();
							for (int i = 0; i < size; i++) {
								LuaTable zone = (LuaTable) locList.elementAt(i);
								if (zone.getTable("lat") != LuaNil.nil
										&& zone.getTable("lon") != LuaNil.nil) {
									double latDouble = Double.valueOf(zone.getTable("lat").toString());
									double lonDouble = Double.valueOf(zone.getTable("lon").toString());
									LatLng lzone = new LatLng(latDouble, lonDouble);
									inner.add(lzone);
								}
							}
							pOptions.addHole(inner);
						}
					}
				}
				Integer color = ColorParser.parseColor(polyConfig.getTable(LINE_COLOR_KEY));
				int strokeColor = color != null ? color.intValue() : -65536;
				Double lineWidth = (Double) CommonUtil.Yz(polyConfig.getTable(LINE_WIDTH_KEY), 1);
				int strokeWidth = SkinStyle.dpToPx(lineWidth != null ? lineWidth.intValue() : 3);
				Integer fillColor = ColorParser.parseColor(polyConfig.getTable(FILL_COLOR_KEY));
				if (fillColor != null) {
					pOptions.fillColor(fillColor);
				}
				pOptions.addAll((Iterable<LatLng>) list);
				pOptions.strokeWidth(strokeWidth);
				pOptions.strokeColor(strokeColor);
				if (zIndex != null) {
					pOptions.zIndex(zIndex.floatValue());
				}
				Polygon polygon = map.addPolygon(pOptions);
				Polygon oldPolygon = polygons.put(id, polygon);
				if (oldPolygon != null) {
					oldPolygon.remove();
				}
				if (navigateAndZoom && animate && list.size() > 0) {
					animateToBounds(builder.build(), false);
				}
			}
		}
	}

	@Override
	public void loadSource(String label) {
		Circle circle = circles.remove(label);
		if (circle != null) {
			circle.remove();
		}
	}

	@Override
	public void setPosition(String label) {
		Polyline line = polylines.remove(label);
		if (line != null) {
			line.remove();
		}
	}

	@Override
	public void onSourceChanged(String label) {
		Polygon polygon = polygons.remove(label);
		if (polygon != null) {
			polygon.remove();
		}
	}

	public void clearPolylines() {
		// Each key's line is removed from the map through setPosition. The final clear empties the
		// table in any case.
		Enumeration<String> lines = this.polylines.keys();
		while (lines.hasMoreElements()) {
			String element = lines.nextElement();
			setPosition(element);
		}
		this.polylines.clear();
	}

	@Override
	public void setTrafficEnabled(boolean restoreCameraState) {
		this.restoreCameraState = restoreCameraState;

	}

	@Override
	public void setStreetView(boolean enabled) {
		if (bubbleEnabled == enabled) {
			return;
		}
		bubbleEnabled = enabled;
		ArrayList<WidgetData> things = new ArrayList<WidgetData>();
		things.addAll(this.shapes);
		things.addAll(this.pendingShapes);
		things.addAll(this.removedShapes);
		int size = things.size();
		for (int i = 0; i < size; i++) {
			WidgetData item = things.get(i);
			item.setEnabled(false);
			item.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
			item.setReady(false);
			Marker mark = (Marker) item.getTag();
			if (mark != null) {
				mark.remove();
			}
		}
		drawShapes(false);
		onResumeMap();
		refreshMap();

	}

	@Override
	public void setNavigateSource(String label) {
		for (int i = 0; i < this.shapes.size(); i++) {
			WidgetData item = this.shapes.get(i);
			if (Objects.equals(label, item.label)) {
				this.shapes.remove(item);
				Marker marker = (Marker) item.getTag();
				if (marker != null) {
					marker.remove();
				}
				break;
			}
		}
	}

	@Override
	public void setMyLocationButtonEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
		if (map != null) {
			map.getUiSettings().setMapToolbarEnabled(mapToolbarEnabled);
		}
	}

	@Override
	public void setGesturesEnabled(boolean enabled) {
		this.enabled = enabled;
		if (map != null) {
			map.getUiSettings().setZoomControlsEnabled(enabled);
		}
	}

	/**
	 * Defers the camera move. If the map view is on screen, CameraBoundsListener is attached to
	 * the next global layout; otherwise MapBoundsCallback becomes the map-loaded callback. Locking
	 * this keeps the check and the registration together, on the same lock getBoundsTable uses.
	 * The method requires getView to have created the MapFragment.
	 */
	private void animateToBounds(final LatLngBounds box, boolean animate) {
		synchronized (this) {
			View rootView = ((MapFragment) this.mapFragment).mapView;
			if (rootView.isShown()) {
				if (rootView.getViewTreeObserver().isAlive()) {
					rootView.getViewTreeObserver()
							.addOnGlobalLayoutListener(new CameraBoundsListener(this, rootView, animate, box));
				}
			} else {
				map.setOnMapLoadedCallback(new MapBoundsCallback(this, animate, box));
			}
		}
	}

	@Override
	public void onCameraIdle() {
		// publishes the camera state once the camera has stopped moving
		initMap();

		// controller receives bounds built from the snapshot that initMap has just refreshed, so
		// initMap must run first.
		if (controller != null) {
			controller.handleTable(getBoundsTable());
		}
		if (this.handler != null) {
			this.handler.updateState(Component.ZOOM_LEVEL_KEY, (double) getCurrentZoom());
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (this.map == null) {
			return true;
		}
		selectedItem = (WidgetData) marker.getTag();
		if (!bubbleEnabled || selectedItem.label == null || selectedItem.getContentView() == null) {
			if (this.markerHandler != null) {
				this.markerHandler.onMarkerClick(selectedItem);
			}
		} else {
			int anchorIndex = getAnchorIndex(selectedItem);
			View bubble = selectedItem.getContentView();
			Point p = this.map.getProjection().toScreenLocation(marker.getPosition());
			// Example with a 40 by 60 image at screen point (300, 500) and DEFAULT_ANCHOR:
			// calcRightPoint gives (320, 440) and calcBelowPoint gives (280, 500), a box covering
			// the image just above the point.
			LatLng latRight = this.map.getProjection().fromScreenLocation(calcRightPoint(p, bubble, anchorIndex));
			LatLng latBelow = this.map.getProjection().fromScreenLocation(calcBelowPoint(p, bubble, anchorIndex));
			LatLngBounds.Builder bubbleBuilder = new LatLngBounds.Builder();
			bubbleBuilder.include(latRight);
			bubbleBuilder.include(latBelow);
			if (bubbleBuilder.build().contains(anchorLatLng)) {
				if (this.markerHandler != null) {
					this.markerHandler.onMarkerClick(selectedItem);
				}
				// A hit on the image returns false at once, leaving the rest to the map's default
				// handling and skipping the info window code below.
				return false;
			} else if (selectedItem.isEnabled()) {
				View innerBubble = selectedItem.getView();
				// Continuing the example with a 200 by 100 inner view, the offset corners are
				// (400, 340) and (200, 440), the area directly above the image.
				LatLng latRightOffset = this.map.getProjection()
						.fromScreenLocation(calcRightOffsetPoint(p, bubble, innerBubble, anchorIndex));
				LatLng latLeftOffset = this.map.getProjection()
						.fromScreenLocation(calcLeftOffsetPoint(p, bubble, innerBubble, anchorIndex));
				LatLngBounds.Builder bubbleBuilder2 = new LatLngBounds.Builder();
				bubbleBuilder2.include(latRightOffset);
				bubbleBuilder2.include(latLeftOffset);
				if (bubbleBuilder2.build().contains(anchorLatLng) && this.renderer != null) {
					this.renderer.onCalloutClick(selectedItem);
				}
			}

		}
		// When default handling is off, the info window is shown here and true is returned so the
		// map does not also act on the click.
		if (!defaultMarkerClick) {
			marker.showInfoWindow();
		}
		return !defaultMarkerClick;
	}

	/**
	 * Replays all state recorded while map was null. Listeners and settings go first. Then the
	 * three item lists are drawn, callbacks are notified, the style is refreshed, the loaded
	 * callback is set and my-location is applied. A pending center is honoured only when no saved
	 * camera exists. restoreCameraFromState runs last so its camera move wins.
	 */
	private void applyMapSettings() {
		if (map == null) {
			return;
		}

		KonyApplication.rz().logToNative(0, TAG5, "HuaweiMap Initialized");

		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
		map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel2));

		applyMapType(this.mapType);
		setGesturesEnabled(this.enabled);
		setMyLocationButtonEnabled(this.mapToolbarEnabled);
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter2(this));
		map.setOnInfoWindowClickListener(this);
		map.setOnCameraIdleListener(this);

		// Camera setup is requested only when there is no saved camera to restore.
		drawShapes(!isMapReady());

		refreshMap();

		onResumeMap();

		this.notifyCallbacks(!this.isMapReady());

		if (this.styleConfig != null) {
			this.styleConfig.refresh();
		}

		map.setOnMapLoadedCallback(new MapLoadedListener(this));
		setOptionFlag(this.myLocationEnabled);

		if (pendingCenter != null && !isMapReady()) {
			selectShape(pendingCenter);
		}

		restoreCameraFromState();
	}

	@Override
	public void setOptionFlag(Boolean enabled) {
		this.myLocationEnabled = enabled;
		if (enabled) {
			if (PermissionHelper.checkGroup(192) != 50002) {
				PermissionHelper.requestGroup(192, new MyLocationPermissionCallback(this));
				return;
			}
			if (map == null) {
				return;
			}
		} else if (map == null) {
			return;
		}
		map.setMyLocationEnabled(this.myLocationEnabled);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Forwards the item tagged on the marker to renderer, when one is set.
		if (this.renderer != null) {
			this.renderer.onCalloutClick((WidgetData) marker.getTag());
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Reports the clicked position to callbacks as a table with lat and lon keys.
		if (this.callbacks != null) {
			LuaTable pos = new LuaTable();
			pos.setTable("lat", (Object) (point.latitude));
			pos.setTable("lon", (Object) (point.longitude));

			this.callbacks.onResult(pos);
		}
	}

	/**
	 * Finds the first drawn marker whose position, cast to float, equals the item's width and
	 * height, and hides its info window. Matching is by position rather than identity, so two
	 * items at the same float coordinates resolve to whichever comes first in shapes,
	 * pendingShapes, removedShapes.
	 */
	public void hideInfoWindowAt(WidgetData info) {

		ArrayList<WidgetData> things = new ArrayList<WidgetData>();
		things.addAll(this.shapes);
		things.addAll(this.pendingShapes);
		things.addAll(this.removedShapes);
		int size = things.size();
		for (int i = 0; i < size; i++) {
			WidgetData item = things.get(i);
			Marker marker = (Marker) item.getTag();
			if (marker == null)
				continue;
			LatLng point = marker.getPosition();
			if (info.width == ((float) point.latitude) && info.height == ((float) point.longitude)) {
				marker.hideInfoWindow();
				break;
			}
		}

	}

	/**
	 * Sends a Message with what 1 and obj callbackId to the handler from KonyMain.uz. The Bundle
	 * holds the result under key0, the style name under key1 (LuaNil.nil for non-strings), and the
	 * hideProgress and keepVKBOpen flags. A null callbackId sends nothing. The Bundle size is only
	 * an initial capacity, so four entries still fit.
	 */
	private void sendCallback(final Object callbackId, final Object nameId, final boolean result) {
		if (callbackId != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = callbackId;
			Bundle args = new Bundle(3);
			args.putSerializable("key" + 0, new Boolean(result));
			args.putSerializable("key" + 1, nameId instanceof String ? (String) nameId : LuaNil.nil);
			args.putSerializable("hideProgress", true);
			args.putSerializable("keepVKBOpen", true);
			msg.setData(args);

			KonyMain.getActContext();
			Handler hnd = KonyMain.uz();
			hnd.sendMessage(msg);
		}
	}

	@Override
	public void fitBounds(Object style, Object callbackId) {
		try {
			if (this.map == null)
				return;
			boolean result = false;
			try {
				if (style instanceof String) {
					Resources resources = this.getResources();
					String styleName = (String) style;
					String resourceType = NativeUtils.decodeString("4\"7", (short) (LazyKeyHolder.getKey() ^ 0x4d81),
							(short) (LazyKeyHolder.getKey() ^ 0x7ddf));
					Context appContext = KonyMain.getAppContext();
					short key = (short) (LazyKeyHolder.getKey() ^ 0x6f2e);
					int[] codePoints = new int[23];
					StringCursor cursor = new StringCursor("");
					int index = 0;
					while (cursor.hasNext()) {
						int codePoint = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codePoints[index] = mapper.getValueAt((key ^ index) + mapper.getIndexOf(codePoint));
						index++;
					}
					// The package argument for getIdentifier comes from a method invoked by
					// reflection on the app context. An InvocationTargetException is unwrapped to
					// its cause.
					Class<?> contextClass = Class.forName(new String(codePoints, 0, index));
					Method packageNameGetter = contextClass
							.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffea6c)));
					Object packageName;
					try {
						packageNameGetter.setAccessible(true);
						packageName = packageNameGetter.invoke(appContext);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					int identifier = resources.getIdentifier(styleName, resourceType, (String) packageName);
					result = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(KonyMain.getAppContext(),
							identifier));
				} else {
					result = map.setMapStyle(null);
				}
			} catch (Resources.NotFoundException exception) {
				NativeLogger logger = KonyApplication.rz();
				StringBuilder builder = new StringBuilder();
				short key = (short) (LazyKeyHolder.getKey() ^ 0x5997);
				int[] codePoints = new int[18];
				StringCursor cursor = new StringCursor("");
				int index = 0;
				while (cursor.hasNext()) {
					int codePoint = cursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codePoints[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + index));
					index++;
				}
				String prefix = new String(codePoints, 0, index);
				logger.logToNative(0, TAG5, builder.append(prefix).append(exception.getMessage()).toString());
			} catch (Exception exception) {
				KonyApplication.rz().logToNative(0, TAG5, exception.getMessage());
			} finally {
				sendCallback(callbackId, style, result);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sets the center of the map at the designated LatLon location.
	 * 
	 * @param data Location object with Latitude and Longitude.
	 */
	@Override
	public void selectShape(WidgetData data) {
		if (map != null) {
			// With a live map, any earlier pending center is cleared and the camera animates to
			// the item's width and height, used as latitude and longitude, at zoomLevel2.
			// Otherwise the item waits in pendingCenter for applyMapSettings.
			pendingCenter = null;
			Double latDouble = Double.valueOf((data.width));
			Double lonDouble = Double.valueOf((data.height));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latDouble, lonDouble), zoomLevel2));
		} else {
			pendingCenter = data;
		}
	}

	/**
	 * The value of the zoom level to be applied.
	 * 
	 * @param zoom float value that defines current zoom level.
	 */
	@Override
	public void setLatitude(float zoom) {
		if (map != null) {
			map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
		}
		// zoomLevel2 is updated even without a map, so applyMapSettings starts at this zoom.
		zoomLevel2 = zoom;
	}

	@Override
	public void applyLocation(LuaTable seClusterData) {
		// Table-driven camera changes use the same deferral as animateToBounds:
		// CameraLayoutListener2 on the next layout when the map view is shown, otherwise
		// MapLoadedCallback. A null table or a missing map is ignored.
		if (seClusterData == null || map == null) {
			return;
		}
		View rootView = ((MapFragment) this.mapFragment).mapView;
		if (rootView.isShown()) {
			if (rootView.getViewTreeObserver().isAlive()) {
				rootView.getViewTreeObserver()
						.addOnGlobalLayoutListener(new CameraLayoutListener2(this, seClusterData, rootView));
			}
		} else {
			map.setOnMapLoadedCallback(new MapLoadedCallback(this, seClusterData));
		}
	}

	/**
	 * Rebuilds a camera table from the MapCameraState saved under mapBounds and applies it through
	 * applyLocation. It uses the keys buildCameraPosition reads: center lat and lon, zoom,
	 * orientation from bearing and viewingAngle from tilt. It does nothing unless restoring is on
	 * and a saved state exists.
	 */
	public void restoreCameraFromState() {
		if (restoreCameraState && this.handler != null) {
			MapCameraState state;
			if (this.handler.getState("mapBounds") != LuaNil.nil) {
				state = (MapCameraState) this.handler.getState("mapBounds");
			} else {
				state = null;
			}
			if (state != null) {
				LuaTable camera = new LuaTable();
				LuaTable center = new LuaTable();
				center.setTable("lat", state.latitude);
				center.setTable("lon", state.longitude);
				camera.setTable("center", center);
				camera.setTable("zoom", state.zoom);
				camera.setTable("orientation", state.bearing);
				camera.setTable("viewingAngle", state.tilt);
				applyLocation(camera);
			}
		}
	}

	/**
	 * Every key is optional, and a missing one leaves the builder's default. The target is set
	 * only when both lat and lon resolve through CommonUtil.Yz to non-null values, and each
	 * resolved value is cast to Double.
	 */
	public CameraPosition.Builder buildCameraPosition(LuaTable options) {
		CameraPosition.Builder e = new CameraPosition.Builder();
		Object obj = options.getTable("center");
		if (obj != LuaNil.nil) {
			LuaTable latLonTab = (LuaTable) obj;
			obj = latLonTab.getTable("lat");
			if (obj != LuaNil.nil) {
				Object tmpObj = latLonTab.getTable("lon");
				if (tmpObj != LuaNil.nil) {
					Object lat = CommonUtil.Yz(obj, 1);
					Object lon = CommonUtil.Yz(tmpObj, 1);
					if (lat != null && lon != null) {
						e.target(new LatLng((Double) lat, (Double) lon));
					}
				}
			}
		}
		Object obj1 = options.getTable("zoom");
		if (obj1 != LuaNil.nil) {
			obj1 = CommonUtil.Yz(obj1, 1);
			if (obj1 != null) {
				float zoom = ((Double) obj1).floatValue();
				e.zoom(zoom);
			}
		}
		float viewingAngle;
		float heading;
		obj1 = options.getTable("viewingAngle");
		if (obj1 != LuaNil.nil) {
			obj1 = CommonUtil.Yz(obj1, 1);
			if (obj1 != null) {
				viewingAngle = ((Double) obj1).floatValue();
				e.tilt(viewingAngle);
			}
		}

		obj1 = options.getTable("orientation");
		if (obj1 != LuaNil.nil) {
			obj1 = CommonUtil.Yz(obj1, 1);
			if (obj1 != null) {
				heading = ((Double) obj1).floatValue();
				e.bearing(heading);
			}
		}
		return e;
	}

	@Override
	public LuaTable getBoundsTable() {
		synchronized (this) {
			LuaTable returnTable = new LuaTable();
			LuaTable center = new LuaTable();
			LuaTable northeast = new LuaTable();
			LuaTable southwest = new LuaTable();
			if (map != null && cameraState != null) {
				center.setTable("lat", (Object) cameraState.latitude);
				center.setTable("lon", (Object) cameraState.longitude);
				returnTable.setTable("center", center);
				VisibleRegion bounds = cameraState.projection.getVisibleRegion();
				LatLng ne = bounds.latLngBounds.northeast;
				northeast.setTable("lat", (Object) ne.latitude);
				northeast.setTable("lon", (Object) ne.longitude);
				returnTable.setTable("northeast", northeast);
				LatLng sw = bounds.latLngBounds.southwest;
				southwest.setTable("lat", (Object) sw.latitude);
				southwest.setTable("lon", (Object) sw.longitude);
				returnTable.setTable("southwest", southwest);
				// The span adds the absolute corner values. For example, a northeast latitude of
				// 10 and a southwest latitude of -5 give 15.
				double latSpan = Math.abs(Math.abs(ne.latitude) + Math.abs(sw.latitude));
				returnTable.setTable("latspan", (Object) latSpan);
				double lonSpan = Math.abs(Math.abs(ne.longitude) + Math.abs(sw.longitude));
				returnTable.setTable("lonspan", (Object) lonSpan);
				returnTable.setTable("viewingAngle", (Object) cameraState.tilt);
				returnTable.setTable("orientation", (Object) cameraState.bearing);
				returnTable.setTable("zoom", (Object) cameraState.zoom);
			}
			return returnTable;
		}
	}

	public OptionDialog getInfoDialog() {
		return this.loadingDialog;
	}

	@Override
	public String getLabel() {
		return "KonyMapV2";
	}

	@Override
	public void updateMarker(WidgetData item) {
		if (item != null) {
			hideInfoWindowAt(item);
		} else {
			handleTouch(null);
		}
	}

	@Override
	public void removeShape(WidgetData item) {
		this.pendingShapes.remove(item);
		if (this.map == null) {
			return;
		}
		Marker marker = (Marker) item.getTag();
		if (marker != null) {
			marker.remove();
		}

	}

	@Override
	public void showPoint(WidgetData item) {
		this.removedShapes.remove(item);
		if (this.map == null) {
			return;
		}
		Marker marker = (Marker) item.getTag();
		if (marker != null) {
			marker.remove();
		}
	}

	@Override
	public void showMarker(WidgetData point) {
		this.removedShapes.add(point);
		if (this.map != null) {
			bindMarker(null, point);
		}
	}

	@Override
	public void refreshShapeAt(int currentPage, boolean showInfo) {
		if (this.shapes == null) {
			return;
		}
		int size = this.shapes.size();
		if (map != null && size >= 0 && currentPage < size) {
			WidgetData info = this.shapes.get(currentPage);
			Marker mark = (Marker) info.getTag();
			if (mark != null && showInfo) {
				info.modified = showInfo;
				this.selectedItem = info;
				boolean oldVisible = mark.isVisible();
				mark.setVisible(true);
				mark.showInfoWindow();
				mark.setVisible(oldVisible);
			}
			selectShape(info);
		}
	}

	@Override
	public void drawShape(WidgetData pointer) {
		this.pendingShapes.add(pointer);
		if (this.map == null) {
			return;
		}
		bindMarker(null, pointer);
	}

	@Override
	public void addShape(WidgetData pointer) {
		this.shapes.add(pointer);
		if (this.map == null)
			return;
		bindMarker(null, pointer);
	}

	@Override
	public void setLongitude(float weight) {
		layoutParams.width = 0;
		layoutParams.weight = weight;
	}

	/**
	 * Returns the widget-level icon: the widget's source, else its luaTable's source and type,
	 * else the fixed file name. It calls loadImage with isData false, so loadImage cannot fall
	 * back here again and the recursion stops after one level.
	 */
	private Object getDefaultIcon(boolean isObject) {
		int type = DEFAULT_SOURCE_TYPE;
		Object source;
		if (this.source != null) {
			source = this.source;
		} else if (luaTable != null) {
			source = luaTable.getTable(SOURCE_KEY);
			type = ((Double) luaTable.getTable(SOURCE_TYPE_KEY)).intValue();
		} else {
			source = "ic_map_marker_icon.png";
		}
		return loadImage(source, type, false, isObject);
	}

	/**
	 * Loads an icon from source according to type. With isObject true it builds a BitmapDescriptor
	 * for a Marker; with false it returns a BitmapDrawable at the first success. isData allows a
	 * fallback to the widget icon through getDefaultIcon when this source fails. If everything
	 * fails, descriptors fall back to the map's default marker with hue 210, and drawables fall
	 * back to a packaged resource. Throwables leave through sneakyThrow.
	 */
	private Object loadImage(Object source, int type, boolean isData, boolean isObject) {
		try {
			Object descriptor = null;
			if (source != null && source != LuaNil.nil) {
				if (type == DEFAULT_SOURCE_TYPE) {
					// For app type 3, a file under the resource directory is tried first. If that
					// file is absent, or for other app types, a nonzero ID from
					// KonyMain.getActContext().tz is used as a resource.
					if (KonyMain.getAppType() == 3) {
						String iconPath = AppPaths.getPathConfig().getResourceDirectory()
								+ LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8400))
								+ source.toString();
						if (new File(iconPath).exists()) {
							if (!isObject) {
								Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
								return new BitmapDrawable(this.getResources(), bitmap);
							}
							descriptor = BitmapDescriptorFactory.fromPath(iconPath);
						}
					}
					if (descriptor == null) {
						int ID = KonyMain.getActContext().tz(source.toString());
						if (ID != 0) {
							if (!isObject) {
								Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ID);
								return new BitmapDrawable(this.getResources(), bitmap);
							}
							descriptor = BitmapDescriptorFactory.fromResource(ID);
						}
					}
				} else if (type == VALUE_ONE_ALT) {
					// For this type, source is treated as a file path. A file that does not exist
					// is logged and leaves descriptor null.
					if (new File(source.toString()).exists()) {
						String path = source.toString();
						if (!isObject) {
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							return new BitmapDrawable(this.getResources(), bitmap);
						}
						descriptor = BitmapDescriptorFactory.fromPath(path);
					} else {
						NativeLogger logger = KonyApplication.rz();
						short key = (short) (LazyKeyHolder.getKey() ^ 0x23fd);
						int[] codePoints = new int[39];
						StringCursor cursor = new StringCursor("");
						int index = 0;
						while (cursor.hasNext()) {
							int codePoint = cursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							codePoints[index] = mapper
									.getValueAt(mapper.getIndexOf(codePoint) - (key + key + key + index));
							index++;
						}
						logger.logToNative(0, TAG5, new String(codePoints, 0, index));
					}
					if (descriptor == null && isData) {
						descriptor = getDefaultIcon(isObject);
					}
				} else if (type == VALUE_TWO_ALT) {
					try {
						// For this type, source is treated as Base64 image data. Decoding errors
						// are logged and leave descriptor null.
						byte[] icondata = Base64Codec.decode((String) source);
						ByteArrayInputStream bis2 = new ByteArrayInputStream(icondata);
						Bitmap bitmap = BitmapFactory.decodeStream(bis2);
						if (KonyMain.zo >= 11 && bitmap != null) {
							bitmap = BitmapLoader.rotateBitmap(icondata, bitmap);
						}
						bis2.close();
						if (bitmap != null) {
							if (!isObject) {
								return new BitmapDrawable(this.getResources(), bitmap);
							}
							descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
						}
					} catch (Exception e) {
						KonyApplication.rz().logToNative(0, TAG5, "" + e.getMessage());
					}

					if (descriptor == null && isData) {
						descriptor = getDefaultIcon(isObject);
					}
				} else if (type == VALUE_THREE_ALT) {
					try {
						// For this type, source must be an ImageCallbackHelper that already holds
						// a bitmap; any other object leaves descriptor null.
						if (source instanceof ImageCallbackHelper) {
							Bitmap bitmap = ((ImageCallbackHelper) source).getBitmap();
							if (bitmap != null) {
								if (!isObject) {
									return new BitmapDrawable(this.getResources(), bitmap);
								}
								descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
							}
						}
					} catch (Exception e) {
						KonyApplication.rz().logToNative(2, TAG5, Log.getStackTraceString(e));
					}
					if (descriptor == null && isData) {
						descriptor = getDefaultIcon(isObject);
					}
				} else if (isData) {
					// Any other type goes straight to the widget icon when isData allows it.
					descriptor = getDefaultIcon(isObject);
				}
				if (descriptor == null) {
					if (isObject) {
						// The argument is a hue in degrees that tints the map's built-in marker.
						descriptor = BitmapDescriptorFactory.defaultMarker(210.0f);
					} else {
						// The Resources object and the package name come from methods invoked by
						// reflection on the app context. getIdentifier then looks up the fallback
						// drawable, and a result of 0 means no such resource, so descriptor stays
						// null.
						Context appContext = KonyMain.getAppContext();
						Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0xffffe842), (short) (LazyKeyHolder.getKey() ^ 0xfffffeaa)));
						Method resourcesGetter = contextClass
								.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7292)));
						Object resourcesObject;
						try {
							resourcesGetter.setAccessible(true);
							resourcesObject = resourcesGetter.invoke(appContext);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						Resources resources = (Resources) resourcesObject;
						Context packageContext = KonyMain.getAppContext();
						Class<?> packageContextClass = Class
								.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x669)));
						Method packageNameGetter = packageContextClass
								.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x37f2)));
						Object packageNameObject;
						try {
							packageNameGetter.setAccessible(true);
							packageNameObject = packageNameGetter.invoke(packageContext);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						String packageName = (String) packageNameObject;
						int ID = resources.getIdentifier(
								NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x437),
										(short) (LazyKeyHolder.getKey() ^ 0x605b)),
								NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1d8d),
										(short) (LazyKeyHolder.getKey() ^ 0x4b4e)),
								packageName);
						if (ID != 0) {
							Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ID);
							return new BitmapDrawable(this.getResources(), bitmap);
						}
					}
				}
			}
			return descriptor;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Picks the icon for the marker part of a bubble: the item's sourceText, else sourceData with
	 * its type, loaded with fallback allowed. With neither, the plain icon from getMarkerImage is
	 * used.
	 */
	private Object resolveIcon(WidgetData data, boolean isObject) {
		if (data == null)
			return null;
		Object source = null;
		Object image = null;
		int type = DEFAULT_SOURCE_TYPE;
		if (data.sourceText != null) {
			source = data.sourceText;
		} else if (data.sourceData != null) {
			source = data.sourceData.getTable(SOURCE_KEY);
			type = ((Double) data.sourceData.getTable(SOURCE_TYPE_KEY)).intValue();
		}
		if (source != null) {
			image = loadImage(source, type, true, isObject);
		} else {
			image = getMarkerImage(data, isObject);
		}
		return image;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The declared RuntimeException return lets callers write throw sneakyThrow(t), which ends
		// their control flow. The cast to T is unchecked, so the original Throwable is thrown
		// unchanged and the method never returns normally.
		throw (T) thrown;
	}
}
