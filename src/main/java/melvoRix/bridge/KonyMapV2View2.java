/*
 * Bridges a scripted map widget to a Google Maps fragment. getView adds a MapFragment2 under a
 * generated tag, and once attachMap receives the GoogleMap, applyMapSettings registers the click,
 * camera and info-window listeners and draws everything queued so far. Markers are WidgetData
 * entries kept in three lists (shapes, pendingShapes, removedShapes), each with its own add,
 * draw-all and remove methods, and each drawn WidgetData is linked to its Marker through tags in
 * both directions. Polylines, polygons and circles arrive as LuaTables, are drawn with defaulted
 * stroke settings and are kept by id, so a redraw with the same id replaces the old shape. Camera
 * moves wait for the next layout pass or for the map-loaded callback, each camera change is copied
 * into cameraState and pushed to the handler, and info bubbles are rendered as bitmaps that become
 * marker icons and are hit-tested on marker clicks.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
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
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Registered as the map, marker, info-window and camera listener by applyMapSettings. Until
 * attachMap supplies a GoogleMap, most setters only store their value, and the add methods only
 * queue their WidgetData for drawing later.
 */
public class KonyMapV2View2 extends AbstractMapView implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, FormHost {
    /**
     * Tag passed with every log call in this class and handed to other classes through getLogTag.
     */
    private static String logTag = "KonyMapV2";

    /**
     * the fragment hosting the map
     */
    Fragment mapFragment;

    /**
     * reference to the underlying map object
     */
    public GoogleMap googleMap = null;

    /**
     * reference to the zoom level of this map
     */
    float zoomLevel3 = 1;

    /**
     * refresh flag
     */
    boolean needsRefresh = false;

    /**
     * Marker Dialog
     */
    MapInfoDialog infoDialog = null;

    /**
     * flag to hide/show current location indicator
     */
    private boolean myLocationEnabled = false;

    /**
     * flag to show/hide markers' bubble
     */
    private boolean bubbleEnabled = false;

    /**
     * whether marker clicks are left to the map's default handling
     */
    private boolean clickConsumed = true;

    /**
     * flag to show/hide map toolbar
     */
    private boolean mapToolbarEnabled = true;

    /**
     * flag to maintain map state
     */
    public boolean keepMapState = false;

    /**
     * whether the map fragment is attached
     */
    public boolean fragmentAttached = false;

    /**
     * Timestamp string appended to mapId the first time getView runs after creation or after
     * onPauseMap. onPauseMap resets it to null, so the next getView makes a new fragment tag.
     */
    String tagSuffix = null;

    /**
     * stores the map's navigation attributes
     */
    MapState cameraState = null;

    /**
     * reference to the location of the users touch on the map
     */
    public LatLng touchLatLng = null;

    /**
     * reference to the polylines drawn on the map
     */
    Hashtable<String, Polyline> polylines = new Hashtable<>();

    /**
     * reference to the polygons drawn on the map
     */
    Hashtable<String, Polygon> polygons = new Hashtable<>();

    /**
     * reference to the circles drawn on the map
     */
    Hashtable<String, Circle> circles = new Hashtable<>();

    /**
     * Marker last tapped in onMarkerClick or made pin owner in refreshShapeAt; other classes in
     * the package read it through selectedMarkerOf.
     */
    private WidgetData selectedMarker = null;

    /**
     * Marker the camera should move to once the map exists. selectShape stores it while googleMap
     * is null and clears it when it can animate, and applyMapSettings applies it only when no
     * saved map state will be restored. Only the latest request is kept.
     */
    private WidgetData pendingCamera = null;

    public KonyMapV2View2(Context context) {
        super(context);
        KonyApplication.rz().log(0, logTag, "creating KonyMapV2");
        // Lets the view's descendants, such as the map inside the fragment, take focus before this
        // view does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    }

    //*****************
    // PRIVATE METHODS
    //*****************

    /**
     * returns the info bubble image for the given marker, falling back to the marker icon
     *
     * @param widget      the WidgetData object for the Marker
     * @param returnarray true if method should return a BitmapDescriptor instead of a drawable
     */
    private Object resolveIcon(WidgetData widget, boolean returnarray) {
        // Icon for the bubble's caret. The marker's own sourceText wins, then its sourceData table
        // together with that table's source type; when either is missing, the method drops back to
        // resolveDefaultIcon and uses the normal marker icon instead.
        if (widget == null)
            return null;
        Object res = null;
        int sourceType = DEFAULT_SOURCE_TYPE;
        if (widget.sourceText != null)
            res = widget.sourceText;
        else if (widget.sourceData != null) {
            res = widget.sourceData.getTable(SOURCE_KEY);
            // The source type stored in the table is read as a Double and narrowed to int to pick
            // the branch in loadIcon.
            sourceType = ((Double) widget.sourceData.getTable(SOURCE_TYPE_KEY)).intValue();
        } else
            return resolveDefaultIcon(widget, returnarray);
        if (res == null)
            return resolveDefaultIcon(widget, returnarray);
        // useDefault is true, so an unreadable file, Base64 or callback image falls back to the
        // map's default icon inside loadIcon.
        return loadIcon(res, sourceType, true, returnarray);
    }

    /**
     * returns the marker icon of the given marker, falling back to the map's icon
     *
     * @param widget      the WidgetData object for the Marker
     * @param returnarray true if method should return a BitmapDescriptor instead of a drawable
     */
    private Object resolveDefaultIcon(WidgetData widget, boolean returnarray) {
        Object res = null;
        if (widget == null)
            return null;
        // Sources are tried in this order: the marker's textValue, the marker's sourceTable, the
        // map's source field, then the map's luaTable. The first one present is used with its
        // source type, which stays DEFAULT_SOURCE_TYPE for plain strings.
        int sourceType = DEFAULT_SOURCE_TYPE;
        if (widget.textValue != null)
            res = widget.textValue;
        else if (widget.sourceTable != null) {
            res = widget.sourceTable.getTable(SOURCE_KEY);
            sourceType = ((Double) widget.sourceTable.getTable(SOURCE_TYPE_KEY)).intValue();
        } else if (source != null)
            res = source;
        else if (luaTable != null) {
            res = luaTable.getTable("source");
            sourceType = ((Double) luaTable.getTable(SOURCE_TYPE_KEY)).intValue();
        }
        // When no source is found the bundled file name is used, so loadIcon receives a non-null
        // source. A LuaNil.nil read from luaTable, however, makes loadIcon return null.
        return loadIcon(res == null ? "ic_map_marker_icon.png" : res, sourceType, true, returnarray);
    }

    /**
     * animates and zooms the camera to fit the specified bounds
     */
    private void animateToBounds(LatLngBounds latLngBounds, boolean needsNavigation_zoom) {
        // Both paths defer the camera move. When the map view is on screen, the move waits for the
        // next global layout so the view has its final size; otherwise it waits for the map-loaded
        // callback.
        synchronized (this) {
            CameraBoundsCallback mapLoadedCallBack = null;
            BoundsLayoutListener layoutListener = null;
            // The cast requires mapFragment to be the MapFragment2 created by getView, so this
            // must not run before getView.
            if (((MapFragment2) mapFragment).mapView.isShown()) {
                final View toBeHidden = ((MapFragment2) mapFragment).mapView;
                // A ViewTreeObserver that is no longer alive cannot take listeners, and in that
                // case no move is scheduled at all.
                if (toBeHidden.getViewTreeObserver().isAlive()) {
                    layoutListener = new BoundsLayoutListener(this, toBeHidden, needsNavigation_zoom, latLngBounds);
                    toBeHidden.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            } else {
                mapLoadedCallBack = new CameraBoundsCallback(this, needsNavigation_zoom, latLngBounds);
                googleMap.setOnMapLoadedCallback(mapLoadedCallBack);
            }
        }
    }

    /**
     * helper method to return anchor offset values for a center pointing marker
     */
    public static float[] anchorCenter() {
        // Anchors are (u, v) fractions of the icon's width and height, with (0, 0) at the top left
        // and (1, 1) at the bottom right, as GoogleMap markers expect. Each helper returns a new
        // array, so callers may change it.
        return new float[]{0.5f, 0.5f};
    }

    /**
     * helper method to return anchor offset values for a left center pointing marker
     */
    public static float[] anchorLeftCenter() {
        return new float[]{0.0f, 0.5f};
    }

    /**
     * helper method to return anchor offset values for a right center pointing marker
     */
    public static float[] anchorRightCenter() {
        return new float[]{1.0f, 0.5f};
    }

    /**
     * helper method to return anchor offset values for a top center pointing marker
     */
    public static float[] anchorTopCenter() {
        return new float[]{0.5f, 0.0f};
    }

    /**
     * helper method to return anchor offset values for a bottom center pointing marker
     */
    public static float[] anchorBottomCenter() {
        return new float[]{0.5f, 1.0f};
    }

    /**
     * helper method to return anchor offset values for a top left pointing marker
     */
    public static float[] anchorTopLeft() {
        return new float[]{0.0f, 0.0f};
    }

    /**
     * helper method to return anchor offset values for a top right pointing marker
     */
    public static float[] anchorTopRight() {
        return new float[]{1.0f, 0.0f};
    }

    /**
     * helper method to return anchor offset values for a bottom left pointing marker
     */
    public static float[] anchorBottomLeft() {
        return new float[]{0.0f, 1.0f};
    }

    /**
     * helper method to return anchor offset values for a bottom right pointing marker
     */
    public static float[] anchorBottomRight() {
        return new float[]{1.0f, 1.0f};
    }

    /**
     * returns the AnchorOffset values for the given marker.
     *
     * @param marker reference to the WidgetData object for the marker
     * @return array containing (u, v) anchor offset
     */
    private float[] getAnchorOffset(WidgetData marker) {
        // The anchor comes from the marker's sourceTable, or from the map's luaTable only when the
        // marker has no textValue. A marker that names its icon by text and has no table therefore
        // keeps the default anchor.
        if (marker == null)
            return null;
        float[] anchor = null;
        Object markerInfo = null;
        if (marker.sourceTable != null)
            markerInfo = marker.sourceTable.getTable(ANCHOR_KEY);
        else if (marker.textValue == null && luaTable != null)
            markerInfo = luaTable.getTable(ANCHOR_KEY);

        // With no anchor entry the method returns null, and drawMarker then leaves the Marker's
        // anchor untouched.
        if (markerInfo == null)
            ;
        else {
            int anchor_point;
            if (markerInfo != LuaNil.nil) {
                // The stored anchor is read through CommonUtil.Yz. A null result or LuaNil.nil
                // becomes -1, which matches no constant and so also yields null.
                Double anchorPoint = (Double) CommonUtil.Yz(markerInfo, 1);
                anchor_point = anchorPoint != null ? anchorPoint.intValue() : -1;
            } else
                anchor_point = -1;
            // For example, ANCHOR_BOTTOM_CENTER gives (0.5, 1.0), which pins the middle of the
            // icon's bottom edge to the coordinate.
            if (anchor_point == ANCHOR_TOP_LEFT)
                anchor = anchorTopLeft();
            else if (anchor_point == ANCHOR_TOP_RIGHT)
                anchor = anchorTopRight();
            else if (anchor_point == ANCHOR_TOP_CENTER)
                anchor = anchorTopCenter();
            else if (anchor_point == ANCHOR_CENTER)
                anchor = anchorCenter();
            else if (anchor_point == ANCHOR_BOTTOM_LEFT)
                anchor = anchorBottomLeft();
            else if (anchor_point == ANCHOR_BOTTOM_RIGHT)
                anchor = anchorBottomRight();
            else if (anchor_point == ANCHOR_BOTTOM_CENTER)
                anchor = anchorBottomCenter();
            else if (anchor_point == ANCHOR_CENTER_LEFT)
                anchor = anchorLeftCenter();
            else if (anchor_point == ANCHOR_CENTER_RIGHT)
                anchor = anchorRightCenter();
        }
        return anchor;
    }

    /**
     * toggles the Info window for the provided WidgetData
     *
     * @param isInfoEnabled indicates whether the info window is to be shown or not
     * @param marker        the WidgetData object for the Marker
     */

    private void toggleInfoWindow(boolean isInfoEnabled, WidgetData marker) {
        // A bubble is shown only for markers whose visibleFlag is set. The enabled flag records
        // whether the bubble is currently drawn, so repeated show or hide requests return early.
        if (isInfoEnabled && marker.visibleFlag) {
            if (marker.isEnabled())
                return;
            // overlayManager builds the bubble content from the marker's properties. If it returns
            // no view, the bubble request is cleared in the marker's data table and the marker is
            // redrawn below with its plain icon.
            View markerView = overlayManager.createView(marker.properties);
            if (markerView != null) {
                marker.setEnabled(true);
                renderInfoWindow(marker, markerView);
                return;
            }
            marker.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
        } else {
            if (!marker.isEnabled())
                return;
            marker.setEnabled(false);
        }
        // Reached when hiding, or when showing failed; the plain icon replaces whatever the marker
        // had.
        addMarkerFromView(marker);
    }


    /**
     * update the info bubble contents and use it as marker icon
     *
     * @param marker           the WidgetData object for the Marker
     * @param markerContentVew the info bubble
     */
    private void renderInfoWindow(final WidgetData marker, final View markerContentVew) {

        // The bubble is drawn as a vertical stack, with the content on top and the caret icon
        // under it, and the whole stack becomes the marker's icon bitmap.
        LinearLayout infowindowOverlay = new LinearLayout(KonyMain.getActContext());
        infowindowOverlay.setOrientation(LinearLayout.VERTICAL);
        infowindowOverlay.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The content view must already be measured. Its measured size is pinned in its layout
        // params, so measuring it again inside the stack keeps the same size.
        int contentHeight = markerContentVew.getMeasuredHeight();
        int contentWidth = markerContentVew.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams;
        if (markerContentVew instanceof FlexLayout) {
            FlexLayoutParams resetParams = new FlexLayoutParams(contentWidth, contentHeight);
            // FlexLayout content gets FlexLayoutParams whose width and height values carry the
            // same pixel counts through SizeUnits.toSizeValue.
            resetParams.widthValue = SizeUnits.toSizeValue(new Integer(contentWidth), 805306368L);
            resetParams.heightValue = SizeUnits.toSizeValue(new Integer(contentHeight), 805306368L);
            ((FlexLayout) markerContentVew).setAdapter(resetParams);
            layoutParams = resetParams;
        } else
            layoutParams = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        infowindowOverlay.addView(markerContentVew, layoutParams);

        ImageView carretImage = new ImageView(KonyMain.getActContext());
        // The caret uses resolveIcon as a drawable, so it shows the bubble image or, failing that,
        // the marker icon. A null result leaves the caret without a background.
        carretImage.setBackground((BitmapDrawable) resolveIcon(marker, false));
        LinearLayout.LayoutParams carretImageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        carretImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        infowindowOverlay.addView(carretImage, carretImageParams);
        // UNSPECIFIED specs let the stack take its natural size. layout then places it at the
        // origin, so the drawing cache has something to draw.
        infowindowOverlay.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        infowindowOverlay.layout(0, 0, infowindowOverlay.getMeasuredWidth(),
                infowindowOverlay.getMeasuredHeight());
        infowindowOverlay.setDrawingCacheEnabled(true);
        // getDrawingCache returns null for a view with zero width or height. In that case the
        // marker gets no bubble and is marked disabled.
        Bitmap bitmap = infowindowOverlay.getDrawingCache(true);
        if (bitmap != null) {
            marker.setView(markerContentVew);
            marker.setContentView(carretImage);
            // The descriptor is made before destroyDrawingCache, which releases the cache bitmap.
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromBitmap(bitmap);
            infowindowOverlay.destroyDrawingCache();
            Marker map_marker = ((Marker) marker.getTag());
            // Offsets are measured against the whole stack, so the chosen anchor lands on the
            // caret rather than on a corner of the bubble.
            float[] anchor = computeAnchorOffsets(markerContentVew, carretImage, marker);
            // The icon and anchor change is wrapped in a MarkerIconTask and handed to KonyMain.yb
            // instead of being applied here.
            Runnable markerUpdate = new MarkerIconTask(this, map_marker, bmp,
                    anchor);
            KonyMain.yb(markerUpdate);
        } else {
            marker.setView(null);
            marker.setEnabled(false);
            infowindowOverlay.destroyDrawingCache();
        }
    }

    /**
     * resolves and loads the provided icon into a bitmap if it exists
     * returns the a default marker if icon is invalid or does not exist
     *
     * @param source      the image source
     * @param sourceType  how the source is to be interpreted
     * @param useDefault  true if the map's default icon may be used as fallback
     * @param returnarray true if method should return a BitmapDescriptor instead of a drawable
     */
    private Object loadIcon(Object source, int sourceType, boolean useDefault, boolean returnarray) {
        try {
            Object icon = null;
            // A null or LuaNil.nil source skips every branch and returns null, without any default
            // icon.
            if (source != null && source != LuaNil.nil) {
                Bitmap bitmap;
                // The default type is a name. With app type 3 it is first looked up as a file
                // under the base path, then as a resource id through tz. This branch does not
                // consult useDefault, so a miss goes straight to the last-resort block below.
                if (sourceType == DEFAULT_SOURCE_TYPE) {
                    if (KonyMain.getAppType() == 3) {
                        String ressource = AppPaths.getPathConfig().getBasePath()
                                + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x62e6))
                                + source.toString();
                        File iconFile = new File(ressource);
                        if (iconFile.exists()) {
                            // With returnarray false a BitmapDrawable is returned at once. With
                            // returnarray true a BitmapDescriptor is stored in icon, which then
                            // skips the last-resort block and is returned at the end.
                            if (!returnarray) {
                                bitmap = BitmapFactory.decodeFile(ressource);
                                return new BitmapDrawable(getResources(), bitmap);
                            }
                            icon = BitmapDescriptorFactory.fromPath(ressource);
                        }
                    }
                    if (icon == null) {
                        int defRes = KonyMain.getActContext().tz(source.toString());
                        if (defRes != 0) {
                            if (!returnarray) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), defRes);
                                return new BitmapDrawable(getResources(), bitmap);
                            }
                            icon = BitmapDescriptorFactory.fromResource(defRes);

                        }
                    }
                } else if (sourceType == VALUE_ONE_ALT) {
                    // This type treats the source as a full file path; a missing file is only
                    // logged.
                    File iconFile = new File(source.toString());
                    if (iconFile.exists()) {
                        String ressource = source.toString();
                        if (!returnarray) {
                            bitmap = BitmapFactory.decodeFile(ressource);
                            return new BitmapDrawable(getResources(), bitmap);
                        }
                        icon = BitmapDescriptorFactory.fromPath(ressource);

                    } else
                        KonyApplication.rz().log(0, logTag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1e09)));
                    if (icon == null && useDefault)
                        icon = loadDefaultIcon(returnarray);
                } else if (sourceType == VALUE_TWO_ALT) {
                    try {
                        // This type carries the image itself as Base64 text. Decoding errors are
                        // logged and treated as no image.
                        byte[] imageData = Base64Codec.decode((String) source);
                        ByteArrayInputStream input = new ByteArrayInputStream(imageData);
                        bitmap = BitmapFactory.decodeStream(input);
                        // When KonyMain.zo is at least 11, the decoded bitmap goes through
                        // BitmapLoader.rotateBitmap together with the raw bytes.
                        if (KonyMain.zo >= 11 && bitmap != null)
                            bitmap = BitmapLoader.rotateBitmap(imageData, bitmap);
                        input.close();
                        if (bitmap != null) {
                            if (!returnarray)
                                return new BitmapDrawable(getResources(), bitmap);
                            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        }

                    } catch (Exception e) {
                        KonyApplication.rz().log(0, logTag, e.getMessage() + "");
                    }
                    if (icon == null && useDefault)
                        icon = loadDefaultIcon(returnarray);

                } else if (sourceType == VALUE_THREE_ALT) {
                    try {
                        // This type expects an ImageCallbackHelper that already holds a bitmap;
                        // any other object yields no image.
                        if (source instanceof ImageCallbackHelper) {
                            bitmap = ((ImageCallbackHelper) source).getBitmap();
                            if (bitmap != null) {
                                if (!returnarray)
                                    return new BitmapDrawable(getResources(), bitmap);
                                icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {
                        KonyApplication.rz().log(2, logTag, Log.getStackTraceString(e));
                    }
                    if (icon == null && useDefault)
                        icon = loadDefaultIcon(returnarray);
                } else if (useDefault) {
                    icon = loadDefaultIcon(returnarray);
                }
                // Last resort. A BitmapDescriptor request gets the stock azure marker, while a
                // drawable request looks up a resource by name through reflection and returns null
                // if its id is 0.
                if (icon == null) {
                    if (returnarray)
                        icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
                    else {
                        // the resources and the package name are looked up reflectively
                        Context appContext = KonyMain.getAppContext();
                        // Each name used by the reflective calls below is assembled character by
                        // character through FlagsMapper and then resolved with Class.forName or
                        // getMethod.
                        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x555d);
                        int[] classChars = new int[23];
                        StringCursor classReader = new StringCursor("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int code = classReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int value = codec.getIndexOf(code);
                            classChars[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classKey + classLength) + value);
                            classLength++;
                        }
                        Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                        Class[] noParams = new Class[0];
                        Object[] noArgs = new Object[0];
                        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x27b9);
                        short methodStep = (short) (LazyKeyHolder.getKey() ^ 0x6c4b);
                        int[] methodChars = new int[12];
                        StringCursor methodReader = new StringCursor("");
                        int methodLength = 0;
                        while (methodReader.hasNext()) {
                            int code = methodReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodLength * methodStep ^ methodKey));
                            methodLength++;
                        }
                        Method resourcesGetter = contextClass.getMethod(new String(methodChars, 0, methodLength), noParams);
                        Object resourcesResult;
                        try {
                            resourcesGetter.setAccessible(true);
                            resourcesResult = resourcesGetter.invoke(appContext, noArgs);
                        } catch (InvocationTargetException e) {
                            // Unwrapping InvocationTargetException rethrows the invoked method's
                            // own exception, which the outer catch then passes on unchanged
                            // through rethrow.
                            throw e.getCause();
                        }
                        Resources res = (Resources) resourcesResult;

                        Context packageContext = KonyMain.getAppContext();
                        Class<?> packageClass = Class.forName(LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0xffff8fd9)));
                        Class[] packageParams = new Class[0];
                        Object[] packageArgs = new Object[0];
                        Method packageGetter = packageClass.getMethod(LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x23b7)), packageParams);
                        Object packageResult;
                        try {
                            packageGetter.setAccessible(true);
                            packageResult = packageGetter.invoke(packageContext, packageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String resPackage = (String) packageResult;

                        short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x3dac);
                        short nameShift = (short) (LazyKeyHolder.getKey() ^ 0x19ea);
                        int[] nameChars = new int[22];
                        StringCursor nameReader = new StringCursor("");
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int code = nameReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            nameChars[nameLength] = codec.getValueAt(nameKey + nameLength + codec.getIndexOf(code) - nameShift);
                            nameLength++;
                        }

                        // getIdentifier returns 0 when no resource matches, so the method falls
                        // through and returns null.
                        int defRes = res.getIdentifier(new String(nameChars, 0, nameLength),
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x45ee)), resPackage);
                        if (defRes != 0) {
                            bitmap = BitmapFactory.decodeResource(getResources(), defRes);
                            return new BitmapDrawable(getResources(), bitmap);
                        }
                    }
                }

            }
            return icon;
        } catch (Throwable e) {
            // rethrow lets checked reflection exceptions escape without being declared or wrapped.
            throw rethrow(e);
        }
    }

    /**
     * resolves and loads the default icon of the map and returns
     * a drawable or a bitmapdescriptor
     *
     * @param returnarray true if method should return a BitmapDescriptor instead of a drawable
     */
    private Object loadDefaultIcon(boolean returnarray) {
        // Sources are tried in this order: the map's source field, then its luaTable, then the
        // bundled file name.
        Object source = "ic_map_marker_icon.png";
        int sourceType = DEFAULT_SOURCE_TYPE;
        if (this.source != null) {
            source = this.source;
        } else if (luaTable != null) {

            source = luaTable.getTable(SOURCE_KEY);
            sourceType = ((Double) luaTable
                    .getTable(SOURCE_TYPE_KEY)).intValue();
        }

        // useDefault is false here because loadIcon calls this method as its own fallback. Passing
        // true would recurse without end whenever the default icon cannot be read either.
        return loadIcon(source, sourceType, false, returnarray);


    }

    /**
     * attaches the different map listeners for the map
     */
    private void applyMapSettings() {
        // Called only from attachMap. With no map nothing here runs, and the stored settings and
        // marker lists are applied on a later attach.
        if (googleMap != null) {
            KonyApplication.rz().log(0, logTag, "GoogleMap Initialized");
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            // Starts from the stored zoom, so a zoom set before the map existed still takes
            // effect.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel3));
            applyMapType(mapType);
            setGesturesEnabled(enabled);
            setMyLocationButtonEnabled(mapToolbarEnabled);
            googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setOnCameraChangeListener(this);
            // All three marker lists are drawn here, since the add methods draw only while
            // googleMap is set. Both the first-marker camera jump in drawShapes and
            // notifyCallbacks get true only when no saved map state exists.
            drawShapes(!isMapReady());
            refreshMap();
            onResumeMap();
            notifyCallbacks(!isMapReady());
            if (styleConfig != null)
                styleConfig.refresh();
            googleMap.setOnMapLoadedCallback(new MapLoadedListener2(this));
            setOptionFlag(myLocationEnabled);
            // A camera request made before the map existed is honoured only when no saved state is
            // going to be restored.
            if (pendingCamera != null && !isMapReady()) {
                selectShape(pendingCamera);
            }
            // Restoring comes last, so a saved camera overrides the zoom and marker jumps issued
            // above.
            restoreMapState();
        }

    }

    /**
     * Picks one of three x values and one of three y values by anchor constant. Left anchors take
     * the first x, center anchors the second and right anchors the third; top anchors take the
     * first y, center the second and bottom the third. For example, ANCHOR_BOTTOM_RIGHT gives
     * (anchorX2, anchorY2), and an unknown constant returns null.
     */
    public Point selectAnchorPoint(int anchorPoint, int anchorX, int anchorX1, int anchorX2, int anchorY, int anchorY1, int anchorY2) {
        Point anchorValues = null;

        if (anchorPoint == ANCHOR_TOP_LEFT)
            anchorValues = new Point(anchorX, anchorY);

        else if (anchorPoint == ANCHOR_TOP_RIGHT)
            anchorValues = new Point(anchorX2, anchorY);

        else if (anchorPoint == ANCHOR_TOP_CENTER)
            anchorValues = new Point(anchorX1, anchorY);

        else if (anchorPoint == ANCHOR_CENTER)
            anchorValues = new Point(anchorX1, anchorY1);

        else if (anchorPoint == ANCHOR_BOTTOM_LEFT)
            anchorValues = new Point(anchorX, anchorY2);

        else if (anchorPoint == ANCHOR_BOTTOM_RIGHT)
            anchorValues = new Point(anchorX2, anchorY2);

        else if (anchorPoint == ANCHOR_BOTTOM_CENTER)
            anchorValues = new Point(anchorX1, anchorY2);

        else if (anchorPoint == ANCHOR_CENTER_LEFT)
            anchorValues = new Point(anchorX, anchorY1);

        else if (anchorPoint == ANCHOR_CENTER_RIGHT)
            anchorValues = new Point(anchorX2, anchorY1);

        return anchorValues;
    }

    private float[] computeAnchorOffsets(View contentView, ImageView carretView, WidgetData marker) {

        // Uses the same anchor lookup as getAnchorOffset, but the offsets are measured on the
        // bubble bitmap built in renderInfoWindow, so the anchor falls on the caret under the
        // content.
        if (marker == null)
            return null;
        float[] anchor = null;
        Object markerInfo = null;
        if (marker.sourceTable != null)
            markerInfo = marker.sourceTable.getTable(ANCHOR_KEY);
        else if (marker.textValue == null && luaTable != null)
            markerInfo = luaTable.getTable(ANCHOR_KEY);

        if (markerInfo == null)
            ;
        else {
            int anchor_point;
            if (markerInfo != LuaNil.nil) {
                Double anchorPoint = (Double) CommonUtil.Yz(markerInfo, 1);
                anchor_point = anchorPoint != null ? anchorPoint.intValue() : -1;
            } else
                anchor_point = -1;
            // Example: content 200x100 and caret 40x30 give totalHeight 130, topV 100/130 ≈ 0.77
            // and centerV 115/130 ≈ 0.88. The integer margin (200 - 40) / 2 = 80 then gives leftU
            // 0.4, centerU 0.5 and rightU 0.6.
            float totalHeight = contentView.getMeasuredHeight() + carretView.getMeasuredHeight();
            float contentWidth = contentView.getMeasuredWidth();
            // vertical offsets: bottom of the bubble, middle of the caret
            float topV = contentView.getMeasuredHeight() / totalHeight;
            // Integer division halves the caret height before the float division, so an odd caret
            // height loses half a pixel.
            float centerV = (contentView.getMeasuredHeight() + carretView.getMeasuredHeight() / 2) / totalHeight;
            // horizontal offsets: left edge, middle and right edge of the caret
            float leftU = (contentView.getMeasuredWidth() - carretView.getMeasuredWidth()) / 2 / contentWidth;
            float centerU = ((contentView.getMeasuredWidth() - carretView.getMeasuredWidth()) / 2 +
                    carretView.getMeasuredWidth() / 2) / contentWidth;
            float rightU = ((contentView.getMeasuredWidth() - carretView.getMeasuredWidth()) / 2 +
                    carretView.getMeasuredWidth()) / contentWidth;

            // Bottom anchors use v = 1, the bottom edge of the bitmap where the caret ends.
            if (anchor_point == ANCHOR_TOP_LEFT)
                anchor = new float[]{leftU, topV};

            else if (anchor_point == ANCHOR_TOP_RIGHT)
                anchor = new float[]{rightU, topV};

            else if (anchor_point == ANCHOR_TOP_CENTER)
                anchor = new float[]{centerU, topV};

            else if (anchor_point == ANCHOR_CENTER)
                anchor = new float[]{centerU, centerV};

            else if (anchor_point == ANCHOR_BOTTOM_LEFT)
                anchor = new float[]{leftU, 1f};

            else if (anchor_point == ANCHOR_BOTTOM_RIGHT)
                anchor = new float[]{rightU, 1f};

            else if (anchor_point == ANCHOR_BOTTOM_CENTER)
                anchor = new float[]{centerU, 1f};

            else if (anchor_point == ANCHOR_CENTER_LEFT)
                anchor = new float[]{leftU, centerV};

            else if (anchor_point == ANCHOR_CENTER_RIGHT)
                anchor = new float[]{rightU, centerV};
        }
        return anchor;
    }

    /**
     * Gives one corner of the bubble's tap area from the marker's screen point and the content
     * size. For ANCHOR_BOTTOM_CENTER, 200x100 content and a marker at (500, 800), it returns (600,
     * 700); onMarkerClick pairs it with placeInfoBelow.
     */
    private Point placeInfoRight(Point mPoint, View contentView, int anchorPoint) {

        return selectAnchorPoint(anchorPoint,
                mPoint.x + contentView.getMeasuredWidth(),
                mPoint.x + contentView.getMeasuredWidth() / 2,
                mPoint.x,
                mPoint.y,
                mPoint.y - contentView.getMeasuredHeight() / 2,
                mPoint.y - contentView.getMeasuredHeight());

    }

    /**
     * One corner of the caret's tap area. For ANCHOR_BOTTOM_CENTER it is (x - caretWidth / 2, y -
     * contentHeight), which is (480, 700) for a 40x30 caret, 200x100 content and a marker at (500,
     * 800).
     */
    private Point placeInfoBottomLeft(Point mPoint, View contentView, View carretView, int anchorPoint) {

        return selectAnchorPoint(anchorPoint,
                mPoint.x - (carretView.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2,
                mPoint.x - carretView.getMeasuredWidth() / 2,
                mPoint.x - (carretView.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2 - contentView.getMeasuredWidth(),
                mPoint.y,
                mPoint.y - contentView.getMeasuredHeight() / 2,
                mPoint.y - contentView.getMeasuredHeight());

    }

    /**
     * The opposite corner to placeInfoBottomLeft. For ANCHOR_BOTTOM_CENTER it is (x + caretWidth /
     * 2, y - contentHeight - caretHeight), which is (520, 670) with the same numbers, so the pair
     * spans the caret-wide band between y 670 and 700.
     */
    private Point placeInfoBottomRight(Point mPoint, View contentView, View carretView, int anchorPoint) {

        return selectAnchorPoint(anchorPoint,
                mPoint.x + (contentView.getMeasuredWidth() / 2) + ((carretView.getMeasuredWidth() / 2)),
                mPoint.x + carretView.getMeasuredWidth() / 2,
                mPoint.x + (carretView.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2,
                mPoint.y - carretView.getMeasuredHeight(),
                mPoint.y - contentView.getMeasuredHeight() / 2 - carretView.getMeasuredHeight(),
                mPoint.y - contentView.getMeasuredHeight() - carretView.getMeasuredHeight());

    }


    /**
     * The opposite corner to placeInfoRight. For ANCHOR_BOTTOM_CENTER and the same numbers it
     * returns (400, 800), so the two corners span the 200x100 area directly above the marker
     * point.
     */
    private Point placeInfoBelow(Point mPoint, View contentView, int anchorPoint) {


        return selectAnchorPoint(anchorPoint,
                mPoint.x,
                mPoint.x - contentView.getMeasuredWidth() / 2,
                mPoint.x - contentView.getMeasuredWidth(),
                mPoint.y + contentView.getMeasuredHeight(),
                mPoint.y + contentView.getMeasuredHeight() / 2,
                mPoint.y
        );


    }

    /**
     * places the marker on the map based on the marker's position and sets its icon
     *
     * @param map_marker the GoogleMap Marker object, or null to add a new one
     * @param marker     the WidgetData object for the Marker
     */
    public void drawMarker(Marker map_marker, WidgetData marker) {
        // Adds a new Marker when map_marker is null, otherwise moves the given one. The position
        // is built from the WidgetData's width and height fields as latitude and longitude, and
        // googleMap must be set.
        try {
            if (map_marker == null) {
                MarkerOptions opts = new MarkerOptions().position(new LatLng(
                        marker.width, marker.height));
                map_marker = googleMap.addMarker(opts);
            } else {
                map_marker.setPosition(new LatLng(
                        marker.width, marker.height));
            }

            // A null anchor leaves the Marker's existing or default anchor in place.
            float[] anchor = getAnchorOffset(marker);

            if (anchor != null) {
                map_marker.setAnchor(anchor[0], anchor[1]);
            }
            if (marker.zIndex != null)
                map_marker.setZIndex(marker.zIndex.floatValue());
            // Visibility follows enabledFlag; in this class visibleFlag only gates the info
            // bubble.
            map_marker.setVisible(marker.enabledFlag);
            // Tags link both ways. Each lookup in this class finds a WidgetData's Marker through
            // the WidgetData's tag, and the click handlers find the WidgetData through the
            // Marker's tag.
            map_marker.setTag(marker);
            marker.setTag(map_marker);
            // The plain marker icon is set here. If applying it throws, the failure is logged and
            // the Marker keeps its previous icon.
            BitmapDescriptor foo = (BitmapDescriptor) resolveDefaultIcon(marker, true);
            if (foo != null)
                try {
                    map_marker.setIcon(foo);
                } catch (Exception e) {
                    KonyApplication.rz().log(0, logTag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xc8d)));
                }

            // When bubbles are on, labelled markers get a WidgetRefreshTask5. It is passed to a
            // method, found by name at run time, of the main Handler returned by KonyMain.uz.
            if (bubbleEnabled && marker.label != null) {
                // the bubble task is handed to the main handler reflectively
                Handler mainHandler = KonyMain.uz();
                Object[] taskArgs = {new WidgetRefreshTask5(this, marker)};
                Class<?> handlerClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4ffc)));
                Class[] taskParams = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2525),
                        (short) (LazyKeyHolder.getKey() ^ 0x6e57)))};
                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8005);
                short methodStep = (short) (LazyKeyHolder.getKey() ^ 0xffff88a6);
                int[] methodChars = new int[4];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int code = methodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[methodLength % KeyTable.values.length] ^ methodLength * methodStep + methodKey));
                    methodLength++;
                }
                Method handlerMethod = handlerClass.getMethod(new String(methodChars, 0, methodLength), taskParams);
                try {
                    handlerMethod.setAccessible(true);
                    handlerMethod.invoke(mainHandler, taskArgs);
                } catch (InvocationTargetException e) {
                    // The invoked method's own exception is rethrown and then passed on unchecked
                    // by the catch below.
                    throw e.getCause();
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    /**
     * add the view of the marker to the map
     *
     * @param marker the WidgetData object for the Marker
     */
    private void addMarkerFromView(final WidgetData marker) {
        // Redraws the marker with its plain icon by taking a snapshot of a single ImageView, which
        // is also stored as the marker's content view.
        View carretImage = new ImageView(KonyMain.getActContext());
        carretImage.setBackground((BitmapDrawable) resolveDefaultIcon(marker, false));
        marker.setContentView(carretImage);
        carretImage.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        carretImage.layout(0, 0, carretImage.getMeasuredWidth(),
                carretImage.getMeasuredHeight());
        carretImage.setDrawingCacheEnabled(true);
        Bitmap bitmap = carretImage.getDrawingCache(true);
        Marker map_marker = ((Marker) marker.getTag());

        // On success the snapshot becomes the icon through MarkerIconRunnable2. Without a
        // snapshot, the content view is cleared and the resolved BitmapDescriptor is used directly
        // through MarkerIconRunnable. Both updates go through KonyMain.yb.
        if (bitmap != null) {

            BitmapDescriptor bmp = BitmapDescriptorFactory.fromBitmap(bitmap);
            carretImage.destroyDrawingCache();
            float[] anchor = getAnchorOffset(marker);

            Runnable markerUpdate = new MarkerIconRunnable2(this, map_marker, bmp, anchor);
            KonyMain.yb(markerUpdate);
        } else {

            carretImage.destroyDrawingCache();
            marker.setContentView(null);
            BitmapDescriptor bmp = (BitmapDescriptor) resolveDefaultIcon(marker, true);
            float[] anchor = getAnchorOffset(marker);
            Runnable markerUpdate = new MarkerIconRunnable( this, bmp, map_marker, anchor);
            KonyMain.yb(markerUpdate);

        }

    }


    /**
     * get the anchored point of where to display the infobubble relative to the selected marker
     *
     * @param marker the WidgetData object for the Marker
     */
    private int getAnchorType(WidgetData marker) {
        // Unlike getAnchorOffset, a missing or unreadable anchor yields ANCHOR_BOTTOM_CENTER
        // instead of null, so the tap-area helpers get a bottom-centre anchor by default.
        int anchor_point = ANCHOR_BOTTOM_CENTER;
        if (marker == null)
            return anchor_point;
        Object markerInfo = null;
        if (marker.sourceTable != null)
            markerInfo = marker.sourceTable.getTable(ANCHOR_KEY);
        else if (marker.textValue == null && luaTable != null) {
            markerInfo = luaTable.getTable(ANCHOR_KEY);
        }

        if (markerInfo == null || markerInfo == LuaNil.nil)
            ;
        else {
            Double anc = (Double) CommonUtil.Yz(markerInfo, 1);
            if (anc != null)
                anchor_point = anc.intValue();
        }
        return anchor_point;


    }

    /**
     * posts the result of a map style change to the given callback
     */
    private void postCallback(Object callback, Object style, boolean isSuccess) {
        // Nothing is sent without a callback. The message carries the callback as obj and goes to
        // the Handler returned by KonyMain.uz. Its bundle holds the success flag under key0, the
        // style name or LuaNil.nil under key1, and hideProgress and keepVKBOpen set to true.
        if (callback != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            Bundle bundle = new Bundle(3);
            bundle.putSerializable("key0", new Boolean(isSuccess));
            bundle.putSerializable("key1", style instanceof String ? (String) style : LuaNil.nil);
            bundle.putSerializable("hideProgress", true);
            bundle.putSerializable("keepVKBOpen", true);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    /**
     * These package-private static methods give other classes in the package access to this view's
     * private state and helpers without making them public.
     */
    static void drawInfoWindow(KonyMapV2View2 mapView, WidgetData marker, View contentView) {
        mapView.renderInfoWindow(marker, contentView);
    }

    static boolean isMyLocationEnabled(KonyMapV2View2 mapView) {
        return mapView.myLocationEnabled;
    }

    static boolean isBubbleEnabled(KonyMapV2View2 mapView) {
        return mapView.bubbleEnabled;
    }

    static MapInfoDialog infoDialogOf(KonyMapV2View2 mapView) {
        return mapView.infoDialog;
    }

    static void storeInfoDialog(KonyMapV2View2 mapView, MapInfoDialog dialog) {
        mapView.infoDialog = dialog;
    }

    static void drawMarkerIcon(KonyMapV2View2 mapView, WidgetData marker) {
        mapView.addMarkerFromView(marker);
    }

    static boolean isClickConsumed(KonyMapV2View2 mapView) {
        return mapView.clickConsumed;
    }

    static WidgetData selectedMarkerOf(KonyMapV2View2 mapView) {
        return mapView.selectedMarker;
    }

    static String getLogTag() {
        return logTag;
    }


    //**************************
    // IMPLEMENTED INTERFACES
    //**************************

    @Override
    public void clearAll() {
        // Clearing the GoogleMap removes all its markers and shapes at once. The WidgetData lists
        // and the shape tables are left as they are.
        if (googleMap != null)
            googleMap.clear();
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    @Override
    public float getCurrentZoom() {
        // Reads the live zoom when the map exists and caches it. Without a map, the last cached or
        // set value is returned.
        if (googleMap != null)
            zoomLevel3 = googleMap.getCameraPosition().zoom;
        return zoomLevel3;
    }

    /**
     * Draws or replaces the polyline with the given id. A table without id or locations is
     * ignored. Otherwise the table is stored in tableCache even when no map is attached, and with
     * no map nothing is drawn.
     */
    @Override
    @SuppressWarnings("unchecked")
    /**
     * stores the polyline data in the map for future referencing
     * @param polyline LuaTable containing a list of locations and properties to construct the polyline
     *        key: properties
     *        value: LuaTable containing the polyline properties
     *        key: locations
     *        value: LuaTable conatining the list of coordinates
     */
    public void applyTable(LuaTable polyline, boolean animate) {

        Object args = polyline.getTable(ID_KEY);
        String id = args != LuaNil.nil ? args.toString() : null;
        args = polyline.getTable(LOCATIONS_KEY);
        LuaTable locations = args != LuaNil.nil ? (LuaTable) args : null;
        args = polyline.getTable("navigateAndZoom");
        // navigateAndZoom defaults to true; when the key is present, the cast expects a Boolean.
        boolean needsNavigation_zoom = args != LuaNil.nil ? ((Boolean) args)
                .booleanValue() : true;
        Double ZIndex = (Double) CommonUtil.Yz(polyline.getTable("zIndex"), 1);

        if (id == null || locations == null) {
            return;
        }

        tableCache.put(id, polyline);
        if (googleMap == null)
            return;


        // A missing colour or width is filled in with the map's defaults directly in the caller's
        // table, and a missing properties table is created and stored on the polyline. Later reads
        // of the cached table therefore see the defaults.
        args = polyline.getTable(POLYLINE_CONFIG_KEY);
        LuaTable properties = args != LuaNil.nil ? (LuaTable) args : null;
        if (properties != null) {

            if (properties.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
                properties.setTable(LINE_COLOR_KEY, defaultColor);
            }
            if (properties.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
                properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            }
        } else {
            properties = new LuaTable();
            properties.setTable(LINE_COLOR_KEY, defaultColor);
            properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            polyline.setTable(POLYLINE_CONFIG_KEY, properties);
        }

        if (locations.size() != 0) {
            List<LatLng> pointsList = new ArrayList<>();
            Vector<Object> tableElements = locations.list;
            int locationSize = tableElements.size();
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < locationSize; i++) {
                LuaTable coordinate = (LuaTable) tableElements.elementAt(i);
                // Coordinates missing lat or lon are skipped. Values are parsed from their string
                // form, so both numbers and numeric strings work.
                if (coordinate.getTable("lat") == LuaNil.nil || coordinate.getTable("lon") == LuaNil.nil) {
                    continue;
                } else {
                    double latitude = Double.valueOf(coordinate.getTable("lat").toString());
                    double longitude = Double.valueOf(coordinate.getTable("lon").toString());
                    LatLng vertex = new LatLng(latitude, longitude);
                    pointsList.add(vertex);
                    latLngBuilder.include(vertex);

                }
            }

            Integer color = ColorParser.parseColor(properties.getTable(LINE_COLOR_KEY));
            int strokeColor = color != null ? color.intValue() : Color.RED;
            args = CommonUtil.Yz(properties.getTable(LINE_WIDTH_KEY), 1);
            // The width is given in dp and converted to pixels. An unreadable width falls back to
            // 3 dp, and an unparseable colour to red.
            int mStrokeWidth = SkinStyle.dpToPx(args != null ? ((Double) args).intValue() : 3);
            Polyline googlePolyLine = googleMap.addPolyline(
                    new PolylineOptions().addAll(pointsList).width(mStrokeWidth)
                            .color(strokeColor));
            if (ZIndex != null)
                googlePolyLine.setZIndex(ZIndex.floatValue());

            // The new polyline is added before the old one with the same id is removed, so a
            // redraw replaces the shape instead of stacking a second one.
            Polyline old = polylines.put(id, googlePolyLine);
            if (old != null)
                old.remove();
            // LatLngBounds.Builder.build throws when nothing was included, hence the point-count
            // check. A polyline whose points were all skipped is still added, empty, but does not
            // move the camera.
            if (needsNavigation_zoom && animate && pointsList.size() > 0) {
                LatLngBounds mapBounds = latLngBuilder.build();
                animateToBounds(mapBounds, false);
            }

        }

    }

    /**
     * Tears the fragment down synchronously with commitNow, so it is gone before this method
     * returns. googleMap is cleared only when the fragment was found.
     */
    @Override

    /**
     * removes the map fragment
     */
    public void onPauseMap() {

        // Without an activity nothing is removed, but tagSuffix is still reset below.
        if (KonyMain.getActContext() != null) {
            FragmentManager fragManager = null;

            fragManager = KonyMain.getActContext().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragManager
                    .beginTransaction();
            Fragment destroyFragment = fragManager.findFragmentByTag(mapId);
            if (destroyFragment != null) {
                fragmentTransaction.remove(destroyFragment).commitNowAllowingStateLoss();
                googleMap = null;
            }
            fragmentAttached = false;
        }

        tagSuffix = null;
    }

    /**
     * returns the reference to the Google Map
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * onMarkerClick reads this flag. When true, onMarkerClick returns false so GoogleMap runs its
     * default marker handling; when false, it shows the info window itself and consumes the click.
     */
    @Override

    /**
     * sets whether marker clicks are left to the map's default handling
     */
    public void setHybridEnabled(boolean flag) {
        clickConsumed = flag;

    }

    /**
     * Copies target, projection, bearing, tilt and zoom from the live camera into cameraState and
     * stores it on the handler under mapBounds, which isMapReady and restoreMapState read.
     * Synchronizing with getBoundsTable keeps a reader from seeing a half-updated snapshot.
     */
    @Override
    /**
     * stores the map's panning and navigation attributes
     */
    protected void initMap() {
        synchronized (this) {
            if (googleMap != null) {
                if (cameraState == null)
                    cameraState = new MapState(this);
                cameraState.latitude = googleMap.getCameraPosition().target.latitude;
                cameraState.longitude = googleMap.getCameraPosition().target.longitude;
                cameraState.projection = googleMap.getProjection();
                cameraState.bearing = googleMap.getCameraPosition().bearing;
                cameraState.tilt = googleMap.getCameraPosition().tilt;
                cameraState.zoom = googleMap.getCameraPosition().zoom;
                if (handler != null)
                    handler.updateState("mapBounds", cameraState);
            }
        }
    }

    /**
     * Removes and deletes the polygon stored under the id; an unknown id does nothing.
     */
    @Override
    /**
     * remove the specified polygon from the map
     */
    public void onSourceChanged(String id) {
        Polygon old_polygon = polygons.remove(id);
        if (old_polygon != null)
            old_polygon.remove();
    }

    /**
     * Type 1 is normal, 2 is satellite and 6 is normal with traffic. Traffic is switched off for
     * every other value, and unknown values keep the current map type. The type is stored first so
     * applyMapSettings can apply it to a later map.
     */
    @Override
    /**
     * set the map type
     */
    public void applyMapType(int type) {
        mapType = type;
        if (googleMap != null) {
            if (6 != mapType) {
                googleMap.setTrafficEnabled(false);

            }
            switch (mapType) {
                case 1:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 2:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 6:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(true);
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Fits the camera to the given locations without drawing anything. animate defaults to true
     * and is handed to animateToBounds as its flag. An empty or missing list, or one whose entries
     * all lack lat or lon, leaves the camera alone.
     */
    @Override
    @SuppressWarnings("unchecked")
    /**
     * meant to position the map to display the locations at the specified LuaTable
     *
     * @param locArray LuaTable containing the locations to adjust the map
     *                 1 LuaTable containing table the locations
     */
    public void addTable(LuaTable locArray) {

        Object opt = locArray.getTable("locations");
        LuaTable locations = opt != LuaNil.nil ? (LuaTable) opt : null;
        opt = locArray.getTable("animate");
        boolean isAnimating = opt != LuaNil.nil ? ((Boolean) opt).booleanValue()
                : true;
        if (locations == null || locations.size() == 0){
            return;
        }
        List<LatLng> locationsList =  new ArrayList<>();
        Vector<Object> tableElements = locations.list;
        int locationSize = tableElements.size();
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < locationSize; i++) {
            LuaTable coordinate = (LuaTable) tableElements.elementAt(i);
            if (coordinate.getTable("lat") == LuaNil.nil || coordinate.getTable("lon") == LuaNil.nil) {
                continue;
            } else {
                double latitude = Double.valueOf(coordinate.getTable("lat").toString());
                double longitude = Double.valueOf(coordinate.getTable("lon").toString());
                LatLng location = new LatLng(latitude, longitude);
                locationsList.add(location);
                latLngBuilder.include(location);
            }
        }

        if (locationsList != null && locationsList.size() > 0) {
            LatLngBounds mapBounds = latLngBuilder.build();
            animateToBounds(mapBounds, isAnimating);
        }


    }

    /**
     * The marker is always queued in shapes, so drawShapes can draw it when the map attaches; it
     * is drawn at once only if the map already exists.
     */
    @Override
    /**
     * Allows to add WidgetData objects to this custom widget.
     * calls drawMarker to place the marker on the map
     *
     * @param shape WidgetData object
     */

    public void addShape(WidgetData shape) {
        shapes.add(shape);
        if (googleMap != null)
            drawMarker(null, shape);
    }

    /**
     * Works only while bubbles are enabled. It searches shapes, pendingShapes and removedShapes,
     * in that order, for the first marker whose label equals index, with two null labels counting
     * as equal. A drawn marker is toggled now; an undrawn one only records the request through
     * setReady.
     */
    @Override
    /**
     * shows or hides the info bubble of the marker with the given label
     */
    public void setZoomControls(boolean isInfoEnabled, String index) {

        if (bubbleEnabled) {
            ArrayList<WidgetData> markerList = new ArrayList<WidgetData>();
            markerList.addAll(shapes);
            markerList.addAll(pendingShapes);
            markerList.addAll(removedShapes);
            int length = markerList.size();

            for (int i = 0; i < length; i++) {
                WidgetData marker = markerList.get(i);
                if (Objects.equals(index, marker.label)) {
                    if (marker.getTag() != null) {

                        toggleInfoWindow(isInfoEnabled, marker);
                    } else {
                        marker.setReady(isInfoEnabled);
                    }
                    return;
                }
            }
        }
    }


    /**
     * Removes the Markers of removedShapes from the map but keeps their WidgetData in the list, so
     * refreshMap can draw them again.
     */
    @Override
    /**
     * removes the overlay markers from the map
     */
    public void dismissInfo() {
        if (removedShapes != null) {
            for (WidgetData marker : removedShapes) {
                Marker map_marker = ((Marker) marker.getTag());
                if (map_marker != null)
                    map_marker.remove();
            }
        }
    }

    public MapInfoDialog getInfoDialog() {
        return infoDialog;
    }

    /**
     * Draws each entry of removedShapes as a new Marker, since drawMarker gets null. It therefore
     * expects the old Markers to be gone already, as they are after dismissInfo or setStreetView.
     */
    @Override
    /**
     * adds the array of overlay markers to the map
     */
    public void refreshMap() {
        int length = removedShapes.size();

        if (googleMap != null && length > 0) {
            for (int i = 0; i < length; i++) {
                drawMarker(null, removedShapes.get(i));
            }
        }
    }

    /**
     * Stores the map toolbar flag and applies it when a map exists; applyMapSettings applies the
     * stored value to a later map.
     */
    @Override
    /**
     * toggles display of the map toolbar
     */
    public void setMyLocationButtonEnabled(boolean flag) {
        mapToolbarEnabled = flag;
        if (googleMap != null)
            googleMap.getUiSettings().setMapToolbarEnabled(mapToolbarEnabled);

    }

    /**
     * Draws or replaces the circle with the given id. Nothing happens without a map, an id, a
     * center table or a Double radius, and unlike polylines nothing is cached.
     */
    @Override
    @SuppressWarnings("unchecked")
    /**
     * draws a circle on the map
     * @param polygon LuaTable containing the center, radius and properties of the circle
     */
    public void updateTable(LuaTable polygon, boolean animate) {

        if (googleMap == null)
            return;

        Object args = polygon.getTable(ID_KEY);
        String id = args != LuaNil.nil ? args.toString() : null;
        args = polygon.getTable(CENTER_LOCATION_KEY);
        LuaTable locations = args != LuaNil.nil && args instanceof LuaTable ? (LuaTable) args : null;

        args = polygon.getTable(RADIUS_KEY);
        Double radius = args != LuaNil.nil && args instanceof Double ? (Double) args : null;

        args = polygon.getTable(NAVIGATE_AND_ZOOM_KEY);
        boolean needsNavigation_zoom = args != LuaNil.nil ? ((Boolean) args)
                .booleanValue() : true;
        Double ZIndex = (Double) CommonUtil.Yz(polygon.getTable("zIndex"), 1);
        if (id == null || locations == null || radius == null) {
            return;
        }

        args = polygon.getTable(CIRCLE_CONFIG_KEY);
        LuaTable properties = args != LuaNil.nil ? (LuaTable) args : null;
        if (properties != null) {

            if (properties.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
                properties.setTable(LINE_COLOR_KEY, defaultColor);
            }
            if (properties.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
                properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            }
        } else {
            properties = new LuaTable();
            properties.setTable(LINE_COLOR_KEY, defaultColor);
            properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            properties.setTable(POLYLINE_CONFIG_KEY, properties);
        }

        double latitude = Double.valueOf(locations.getTable("lat").toString());
        double longitude = Double.valueOf(locations.getTable("lon").toString());
        LatLng center = new LatLng(latitude, longitude);
        Integer color = ColorParser.parseColor(properties.getTable(LINE_COLOR_KEY));
        int strokeColor = color != null ? color.intValue() : Color.RED;
        args = CommonUtil.Yz(properties.getTable(LINE_WIDTH_KEY), 1);
        int mStrokeWidth = SkinStyle.dpToPx(args != null ? ((Double) args).intValue() : 3);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        circleOptions.radius(radius);
        circleOptions.strokeColor(strokeColor);
        circleOptions.strokeWidth(mStrokeWidth);
        if (ZIndex != null)
            circleOptions.zIndex(ZIndex.floatValue());
        // The fill is set only when the fill colour parses; otherwise GoogleMap's default circle
        // fill applies.
        Integer fillColor = ColorParser.parseColor(properties.getTable(FILL_COLOR_KEY));
        if (fillColor != null)
            circleOptions.fillColor(fillColor);
        Circle circle = googleMap.addCircle(circleOptions);
        Circle old = circles.put(id, circle);
        if (old != null)
            old.remove();
        if (needsNavigation_zoom && animate) {
            // The camera fits the four points that GeoMath2.computeOffset derives from the center
            // and radius with the values 0, 90, 180 and 270.
            LatLngBounds mapBounds = new LatLngBounds.Builder()
                    .include(GeoMath2.computeOffset(center, radius, 0.0))
                    .include(GeoMath2.computeOffset(center, radius, 90.0))
                    .include(GeoMath2.computeOffset(center, radius, 180.0))
                    .include(GeoMath2.computeOffset(center, radius, 270.0)).build();
            animateToBounds(mapBounds, false);
        }

    }

    /**
     * Draws each entry of shapes as a new Marker. When the flag is true and the first shape has
     * autoHide set, the camera also moves to that shape. An empty list or a missing map does
     * nothing.
     */
    @Override
    /**
     * adds the array of markers stored in this custom widget to the map
     */
    public void drawShapes(Boolean goToCurrentLocationFlag) {
        int length = shapes.size();

        if (googleMap != null && length > 0) {
            for (int i = 0; i < length; i++) {
                drawMarker(null, shapes.get(i));
            }

            if (goToCurrentLocationFlag) {
                if (shapes.get(0).autoHide)
                    selectShape(shapes.get(0));
            }
        }
    }

    /**
     * Removes the Markers of shapes from the map while keeping their WidgetData in the list.
     */
    @Override
    /**
     * removes the markers from the map
     */
    public void clearShapes() {
        if (shapes != null) {
            for (WidgetData marker : shapes) {
                Marker map_marker = ((Marker) marker.getTag());
                if (map_marker != null)
                    map_marker.remove();
            }
        }
    }

    /**
     * Enabling the my-location layer first checks permission group 192. Any result other than
     * 50002 requests the permission with a MapPermissionCallback and returns without touching the
     * map. Disabling applies directly when the map exists, and the stored flag is reapplied by
     * applyMapSettings.
     */
    @Override
    /**
     * toggles the current/my location
     */
    public void setOptionFlag(Boolean myLocationFlag) {
        myLocationEnabled = myLocationFlag;

        if (myLocationEnabled) {
            int result = PermissionHelper.checkGroup(192);
            if (result != 50002) {
                PermissionHelper.requestGroup(192, new MapPermissionCallback(this));
                return;
            } else {
                if (googleMap == null)
                    return;
            }
        } else {
            if (googleMap == null)
                return;
        }
        googleMap.setMyLocationEnabled(myLocationFlag);
    }

    /**
     * Queued in pendingShapes, which onResumeMap draws when the map attaches; the marker is drawn
     * at once if the map already exists.
     */
    @Override
    /**
     * adds a marker for the info window to the map if the map is already initialized
     */
    public void drawShape(WidgetData marker) {
        pendingShapes.add(marker);
        if (googleMap != null)
            drawMarker(null, marker);
    }

    /**
     * Draws each entry of pendingShapes as a new Marker.
     */
    @Override
    /**
     * displays the info markers on the map
     */
    public void onResumeMap() {
        int length = pendingShapes.size();

        if (googleMap != null && length > 0) {
            for (int i = 0; i < length; i++) {
                drawMarker(null, pendingShapes.get(i));
            }
        }
    }

    /**
     * A String style is resolved as a resource of the application's own package and loaded with
     * MapStyleOptions.loadRawResourceStyle; any other value clears the custom style. Without a map
     * the method returns before any callback is posted. Otherwise the finally block always reports
     * the outcome, which is false on any failure.
     */
    @Override
    /**
     * applies the named raw style resource to the map, or the default style,
     * and reports the result to the callback
     */
    public void fitBounds(final Object style, final Object callback) {
        try {
            if (googleMap == null) {
                return;
            }
            boolean isSuccess = false;

            try {
                if (style instanceof String) {
                    Resources resources = getResources();
                    String styleName = (String) style;
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa838);
                    int[] typeChars = new int[3];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int code = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey ^ typeLength));
                        typeLength++;
                    }
                    // resType is the resource type name passed to getIdentifier below.
                    String resType = new String(typeChars, 0, typeLength);
                    // the package name is looked up reflectively
                    Context appContext = KonyMain.getAppContext();
                    short classKey = (short) (LazyKeyHolder.getKey() ^ 0x3a35);
                    short classStep = (short) (LazyKeyHolder.getKey() ^ 0x17ec);
                    int[] classChars = new int[23];
                    StringCursor classReader = new StringCursor("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int code = classReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int value = codec.getIndexOf(code);
                        classChars[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classKey + classLength * classStep) + value);
                        classLength++;
                    }
                    Class contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] noParams = new Class[0];
                    Object[] noArgs = new Object[0];
                    String methodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7adb),
                            (short) (LazyKeyHolder.getKey() ^ 0x39a7));
                    Method packageGetter = contextClass.getMethod(methodName, noParams);
                    Object packageName;
                    try {
                        packageGetter.setAccessible(true);
                        packageName = packageGetter.invoke(appContext, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // getIdentifier returns 0 for an unknown name, and loading that id then fails
                    // before setMapStyle is reached.
                    int resId = resources.getIdentifier(styleName, resType, (String) packageName);
                    isSuccess = googleMap.setMapStyle(MapStyleOptions
                            .loadRawResourceStyle(
                                    KonyMain.getAppContext(), resId));
                } else {
                    isSuccess = googleMap.setMapStyle(null);
                }
            } catch (Resources.NotFoundException e) {
                short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x54fe);
                short prefixStep = (short) (LazyKeyHolder.getKey() ^ 0x372);
                int[] prefixChars = new int[18];
                StringCursor prefixReader = new StringCursor("");
                int prefixLength = 0;
                while (prefixReader.hasNext()) {
                    int code = prefixReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    prefixChars[prefixLength] = codec.getValueAt((prefixLength * prefixStep ^ prefixKey) + codec.getIndexOf(code));
                    prefixLength++;
                }
                KonyApplication.rz().log(0, logTag,
                        new String(prefixChars, 0, prefixLength) + e.getMessage());
            } catch (Exception e) {
                KonyApplication.rz().log(0, logTag, e.getMessage());
            } finally {
                postCallback(callback, style, isSuccess);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }


    /**
     * Animates to the marker's position at the stored zoom when the map exists, clearing any
     * pending request; otherwise it keeps the marker for applyMapSettings.
     */
    @Override
    /**
     * moves the camera to the given marker, or remembers it until the map is ready
     */
    public void selectShape(WidgetData marker) {
        if (googleMap != null) {
            pendingCamera = null;
            LatLng coordinate = new LatLng(marker.width, marker.height);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, zoomLevel3));
        } else {
            pendingCamera = marker;
        }
    }

    /**
     * Removes and deletes the circle stored under the id; an unknown id does nothing.
     */
    @Override
    /**
     * remove the specified circle from the map
     */
    public void loadSource(String id) {
        Circle old_circle = circles.remove(id);
        if (old_circle != null)
            old_circle.remove();
    }

    /**
     * Draws or replaces the polygon with the given id, with optional holes from the properties
     * table. Nothing happens without a map, an id or locations.
     */
    @Override
    @SuppressWarnings("unchecked")
    /**
     * draws a polygon, with optional holes, on the map
     * @param polygon LuaTable containing the locations and properties of the polygon
     */

    public void setBoundsTable(LuaTable polygon, boolean animate) {
        if (googleMap == null)
            return;
        Object args = polygon.getTable(ID_KEY);
        String id = args != LuaNil.nil ? args.toString() : null;
        args = polygon.getTable(LOCATIONS_KEY);
        LuaTable locations = args != LuaNil.nil ? (LuaTable) args : null;
        args = polygon.getTable(NAVIGATE_AND_ZOOM_KEY);
        boolean needsNavigation_zoom = args != LuaNil.nil ? ((Boolean) args)
                .booleanValue() : true;
        Double ZIndex = (Double) CommonUtil.Yz(polygon.getTable("zIndex"), 1);
        if (id == null || locations == null) {
            return;
        }

        args = polygon.getTable(POLYGON_CONFIG_KEY);
        LuaTable properties = args != LuaNil.nil ? (LuaTable) args : null;
        LuaTable holes = null;
        if (properties != null) {
            if (properties.getTable(LINE_COLOR_KEY) == LuaNil.nil) {
                properties.setTable(LINE_COLOR_KEY, defaultColor);
            }
            if (properties.getTable(LINE_WIDTH_KEY) == LuaNil.nil) {
                properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            }
            // Holes are read only from a properties table the caller supplied. Entries that are
            // not LuaTables are skipped.
            args = properties.getTable(INNER_POLYGONS_KEY);
            holes = args != LuaNil.nil && args instanceof LuaTable ? (LuaTable) args : null;
        } else {
            properties = new LuaTable();
            properties.setTable(LINE_COLOR_KEY, defaultColor);
            properties.setTable(LINE_WIDTH_KEY, defaultWidth);
            polygon.setTable(POLYLINE_CONFIG_KEY, properties);
        }

        if (locations.size() != 0) {
            List<LatLng> pointsList = new ArrayList<>();
            Vector<Object> tableElements = locations.list;
            int locationSize = tableElements.size();
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

            for (int i = 0; i < locationSize; i++) {
                LuaTable coordinate = (LuaTable) tableElements.elementAt(i);
                if (coordinate.getTable("lat") == LuaNil.nil || coordinate.getTable("lon") == LuaNil.nil) {
                    continue;
                } else {
                    double latitude = Double.valueOf(coordinate.getTable("lat").toString());
                    double longitude = Double.valueOf(coordinate.getTable("lon").toString());
                    LatLng location = new LatLng(latitude, longitude);
                    pointsList.add(location);
                    latLngBuilder.include(location);
                }
            }

            PolygonOptions polygonOptions = new PolygonOptions();
            // Each hole is a list of lat/lon tables like the outer ring, with incomplete
            // coordinates skipped. Hole points do not enter the camera bounds.
            if (holes != null && holes.size() > 0) {
                int holesSize = holes.size();
                Vector<Object> holesArray = holes.list;
                for (int i = 0; i < holesSize; i++) {
                    Object hole = holesArray.elementAt(i);
                    if (hole != LuaNil.nil && hole != null && hole instanceof LuaTable) {
                        List<LatLng> holePointsList = new ArrayList<>();
                        locations = (LuaTable) hole;
                        tableElements = locations.list;
                        locationSize = tableElements.size();
                        for (int j = 0; j < locationSize; j++) {
                            LuaTable coordinate = (LuaTable) tableElements.elementAt(j);
                            if (coordinate.getTable("lat") == LuaNil.nil || coordinate.getTable("lon") == LuaNil.nil) {
                                continue;
                            } else {
                                double latitude = Double.valueOf(coordinate.getTable("lat").toString());
                                double longitude = Double.valueOf(coordinate.getTable("lon").toString());
                                LatLng location = new LatLng(latitude, longitude);
                                holePointsList.add(location);
                            }
                        }
                        polygonOptions.addHole(holePointsList);
                    }
                }
            }
            Integer color = ColorParser.parseColor(properties.getTable(LINE_COLOR_KEY));
            int strokeColor = color != null ? color.intValue() : Color.RED;
            args = CommonUtil.Yz(properties.getTable(LINE_WIDTH_KEY), 1);
            int mStrokeWidth = SkinStyle.dpToPx(args != null ? ((Double) args).intValue() : 3);
            Integer fillColor = ColorParser.parseColor(properties.getTable(FILL_COLOR_KEY));
            if (fillColor != null)
                polygonOptions.fillColor(fillColor);
            polygonOptions.addAll(pointsList);
            polygonOptions.strokeWidth(mStrokeWidth);
            polygonOptions.strokeColor(strokeColor);
            if (ZIndex != null)
                polygonOptions.zIndex(ZIndex.floatValue());
            // As with polylines, the new polygon is added before the old one with the same id is
            // removed.
            Polygon googlePolygon = googleMap.addPolygon(polygonOptions);

            Polygon old = polygons.put(id, googlePolygon);
            if (old != null)
                old.remove();
            // The bounds come from the outer ring only, and the size check avoids building empty
            // bounds.
            if (needsNavigation_zoom && animate && pointsList.size() > 0) {
                LatLngBounds mapbounds = latLngBuilder.build();
                animateToBounds(mapbounds, false);
            }

        }

    }

    /**
     * Hides the GoogleMap info window of each drawn marker, except labelled markers while bubbles
     * are enabled, whose bubble is part of their icon. The event is not read, which is why
     * updateMarker can pass null, and the result is always true.
     */
    @Override
    /**
     * hides the info windows of all markers that do not show an info bubble
     */
    public boolean handleTouch(MotionEvent event) {

        ArrayList<WidgetData> infoList = new ArrayList<WidgetData>();
        infoList.addAll(shapes);
        infoList.addAll(pendingShapes);
        infoList.addAll(removedShapes);

        Iterator<WidgetData> itr = infoList.iterator();
        WidgetData marker;

        while (itr.hasNext()) {
            marker = itr.next();
            if (bubbleEnabled && marker.label != null) {

                continue;
            }

            Marker map_marker = ((Marker) marker.getTag());
            if (map_marker != null) {
                map_marker.hideInfoWindow();
            }
        }
        return true;
    }

    /**
     * sets the map state if a map state exists
     */
    public void restoreMapState() {
        // Runs only when keepMapState is set and the handler holds a saved mapBounds state. The
        // MapState is turned into the center, zoom, orientation and viewingAngle table that
        // buildCameraPosition reads, and is applied through applyLocation.
        MapState mapState = null;
        if (keepMapState && handler != null) {
            if (handler.getState("mapBounds") != LuaNil.nil)
                mapState = (MapState) handler.getState("mapBounds");

            if (mapState != null) {
                LuaTable result = new LuaTable();
                LuaTable coords = new LuaTable();
                coords.setTable("lat", mapState.latitude);
                coords.setTable("lon", mapState.longitude);
                result.setTable("center", coords);
                result.setTable("zoom", mapState.zoom);
                result.setTable("orientation", mapState.bearing);
                result.setTable("viewingAngle", mapState.tilt);
                applyLocation(result);
            }
        }
    }

    /**
     * Only stores keepMapState. Through isMapReady and restoreMapState, the flag decides what
     * applyMapSettings does on the next attach.
     */
    @Override
    /**
     * sets the keepMapState state
     */
    public void setTrafficEnabled(boolean flag) {
        keepMapState = flag;
    }

    /**
     * Animates to the zoom when the map exists and stores it either way, so later selectShape
     * calls and the next applyMapSettings use it.
     */
    @Override
    /**
     * sets the zoom level of the map
     */
    public void setLatitude(float zoomLevel2) {
        if (googleMap != null)
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel2));
        this.zoomLevel3 = zoomLevel2;
    }

    /**
     * Camera moves are deferred as in animateToBounds: to the map-loaded callback while the map
     * view is not shown, otherwise to the next global layout. A null table or a missing map does
     * nothing.
     */
    @Override
    /**
     * positions the camera to the map location and zoom level specified
     */
    public void applyLocation(LuaTable mapState) {

        if (mapState != null && googleMap != null) {
            CameraOnLoadCallback mapLoadedCallBack = null;
            CameraLayoutListener layoutListener = null;
            if (!((MapFragment2) mapFragment).mapView.isShown()) {
                mapLoadedCallBack = new CameraOnLoadCallback(this, mapState);
                googleMap.setOnMapLoadedCallback(mapLoadedCallBack);
            } else {
                final View toBeHidden = ((MapFragment2) mapFragment).mapView;
                if (toBeHidden.getViewTreeObserver().isAlive()) {
                    layoutListener = new CameraLayoutListener(this, mapState, toBeHidden);
                    toBeHidden.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            }
        }
    }

    /**
     * Replaces the first entry of shapes with the same label, keeping its index. The redraw moves
     * the old Marker onto the new WidgetData, which retags both sides; an entry without a Marker
     * is only swapped in the list.
     */
    @Override
    /**
     * redraw a specific marker on the map
     */
    public void updateShape(WidgetData marker) {
        int i = 0;
        while (i < shapes.size()) {
            WidgetData sysMarker = shapes.get(i);
            if (Objects.equals(marker.label, sysMarker.label)) {
                shapes.remove(i);
                shapes.add(i, marker);
                Marker map_marker = ((Marker) sysMarker.getTag());
                if (map_marker != null)
                    drawMarker(map_marker, marker);
                break;
            } else
                i++;
        }
    }

    /**
     * Removes the Markers of pendingShapes from the map while keeping their WidgetData in the
     * list.
     */
    @Override
    /**
     * removes the info markers from the map
     */
    public void resetView() {
        if (pendingShapes != null) {
            for (WidgetData marker : pendingShapes) {
                Marker map_marker = ((Marker) marker.getTag());
                if (map_marker != null)
                    map_marker.remove();
            }
        }
    }


    /**
     * Makes sure the map fragment exists under a tag unique to this attach and returns this view.
     * The add is committed asynchronously, so the fragment and its map appear only after this
     * method returns.
     */
    @Override
    /**
     * initialize and display the map
     */
    public View getView() {

        FragmentManager fragManager = KonyMain.getActContext().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager
                .beginTransaction();
        if (tagSuffix == null) {
            // The timestamp suffix is appended once per attach; onPauseMap clears tagSuffix, so a
            // later call appends another.
            tagSuffix = System.currentTimeMillis() + "";
            mapId += tagSuffix;
        }

        mapFragment = fragManager.findFragmentByTag(mapId);
        if (mapFragment == null) {
            mapFragment = new MapFragment2();
            MapFragment2 tempFragment = (MapFragment2) mapFragment;
            ((MapFragment2) mapFragment).setCallback(this);
            // The fragment is added under mapId into the container viewId after setCallback has
            // registered this view with it.
            fragmentTransaction.add(viewId, mapFragment, mapId);
            fragmentTransaction.commitAllowingStateLoss();

        }
        requestLayout();

        return this;
    }

    @Override
    /**
     * toggles the info bubbles and redraws all markers
     */
    public void setStreetView(boolean flag) {
        // Switching bubbles on or off resets each marker's bubble state, removes all Markers and
        // redraws the three lists, so each marker is rebuilt with or without a bubble task.
        // Setting the current value does nothing.
        if (bubbleEnabled == flag)
            return;

        bubbleEnabled = flag;
        ArrayList<WidgetData> infoList = new ArrayList<WidgetData>();
        infoList.addAll(shapes);
        infoList.addAll(pendingShapes);
        infoList.addAll(removedShapes);
        for (WidgetData m : infoList) {
            m.setEnabled(false);
            m.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
            m.setReady(false);
            Marker map_marker = ((Marker) m.getTag());
            if (map_marker != null)
                map_marker.remove();

        }
        // drawShapes gets false so the redraw does not move the camera.
        drawShapes(false);
        onResumeMap();
        refreshMap();
    }

    /**
     * A zero width combined with a weight lets the parent LinearLayout size the map from its share
     * of the leftover space.
     */
    @Override
    /**
     * sets the layout weight of the map, with a zero width
     * @param floatValue
     */
    public void setLongitude(float floatValue) {
        layoutParams.width = 0;
        layoutParams.weight = floatValue;
    }

    /**
     * Finds the first drawn marker whose position matches the given WidgetData's width and height
     * and hides its info window. The Marker's double coordinates are narrowed to float before
     * comparing.
     */
    public void hideInfoWindowFor(WidgetData context) {
        ArrayList<WidgetData> markerList = new ArrayList<WidgetData>();
        markerList.addAll(shapes);
        markerList.addAll(pendingShapes);
        markerList.addAll(removedShapes);
        Iterator<WidgetData> itr = markerList.iterator();

        while (itr.hasNext()) {
            WidgetData marker = itr.next();
            Marker map_marker = ((Marker) marker.getTag());
            if (map_marker == null) {
                continue;
            }
            LatLng mapMarkerLocation = map_marker.getPosition();

            if (context.width == (float) mapMarkerLocation.latitude && context.height == (float) mapMarkerLocation.longitude) {
                map_marker.hideInfoWindow();
                break;
            }
        }
    }

    /**
     * Each camera change refreshes cameraState first, because getBoundsTable reads that snapshot,
     * and then reports the bounds to controller and the zoom to handler.
     */
    @Override
    /**
     * updates the cameraState and reports the map state
     */
    public void onCameraChange(CameraPosition position) {
        initMap();
        if (controller != null)
            controller.handleTable(getBoundsTable());
        if (handler != null)
            handler.updateState(Component.ZOOM_LEVEL_KEY, (double) getCurrentZoom());
    }

    /**
     * Forwards the WidgetData linked through the Marker's tag.
     */
    @Override
    /**
     * forwards info window clicks to the renderer
     */
    public void onInfoWindowClick(Marker marker) {
        if (renderer != null)
            renderer.onCalloutClick((WidgetData) marker.getTag());
    }

    /**
     * Sends the tapped point as a table with lat and lon.
     */
    @Override
    /**
     * passes the clicked coordinate to the map click callback
     */
    public void onMapClick(LatLng coord) {
        if (callbacks != null) {
            LuaTable latlon = new LuaTable();
            latlon.setTable("lat", coord.latitude);
            latlon.setTable("lon", coord.longitude);
            callbacks.onResult(latlon);
        }
    }

    /**
     * With bubbles enabled and a bubble view on the marker, the tap at touchLatLng is hit-tested.
     * Inside the content area it goes to markerHandler and returns false at once. Otherwise, for
     * an enabled bubble, a hit in the caret area goes to renderer as a callout click. Other
     * markers go straight to markerHandler.
     */
    @Override
    /**
     * fires the click event on the different markers on the map
     */
    public boolean onMarkerClick(Marker marker) {
        // Returning true before the map exists consumes the click.
        if (googleMap == null)
            return true;
        selectedMarker = (WidgetData) marker.getTag();
        //handle infobuuble click events
        if ((bubbleEnabled) && selectedMarker.label != null && selectedMarker.getView() != null) {
            int anchor_point = getAnchorType(selectedMarker);
            View contentView = selectedMarker.getView();
            // Corners are computed in screen pixels and converted back to LatLng so they can be
            // compared with touchLatLng, which this class reads but never assigns.
            Point mPoint = googleMap.getProjection().toScreenLocation(marker.getPosition());

            Point rightPoint = placeInfoRight(mPoint, contentView, anchor_point);
            LatLng rightLatLng = googleMap.getProjection().fromScreenLocation(rightPoint);

            Point bottomPoint = placeInfoBelow(mPoint, contentView, anchor_point);
            LatLng bottomLatLng = googleMap.getProjection().fromScreenLocation(bottomPoint);

            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            latLngBuilder.include(rightLatLng);
            latLngBuilder.include(bottomLatLng);

            // A LatLngBounds built from two corners covers the box between them; placeInfoRight
            // and placeInfoBelow show a worked example.
            if (latLngBuilder.build().contains(touchLatLng)) {
                if (markerHandler != null)
                    markerHandler.onMarkerClick(selectedMarker);
                // Returning false lets GoogleMap also run its default marker handling.
                return false;
            } else if (selectedMarker.isEnabled()) {

                View carretView = selectedMarker.getContentView();

                Point bottomRightPoint = placeInfoBottomRight(mPoint, contentView, carretView, anchor_point);
                LatLng bottomRightLatLng = googleMap.getProjection().fromScreenLocation(bottomRightPoint);
                Point bottomLeftPoint = placeInfoBottomLeft(mPoint, contentView, carretView, anchor_point);
                LatLng bottomLeftLatLng = googleMap.getProjection().fromScreenLocation(bottomLeftPoint);

                LatLngBounds.Builder latLngBuilder3 = new LatLngBounds.Builder();

                latLngBuilder3.include(bottomRightLatLng);
                latLngBuilder3.include(bottomLeftLatLng);

                if (latLngBuilder3.build().contains(touchLatLng)) {
                    if (renderer != null)
                        renderer.onCalloutClick(selectedMarker);
                }


            }

        } else if (markerHandler != null) {
            markerHandler.onMarkerClick(selectedMarker);
        }
        // When clickConsumed is false, the info window is shown here and true is returned, so
        // GoogleMap does nothing more. When it is true, false is returned and the default handling
        // runs.
        if (!clickConsumed)
            marker.showInfoWindow();

        return clickConsumed ? false : true;
    }

    /**
     * Removes and deletes the polyline stored under the id; an unknown id does nothing.
     */
    @Override
    /**
     * removes specified polyline
     * @param id id of polyline to be removed
     */
    public void setPosition(String id) {

        Polyline old_polyline = polylines.remove(id);
        if (old_polyline != null)
            old_polyline.remove();

    }

    /**
     * Deletes each stored polyline, then empties the table.
     */
    public void clearPolylines() {
        Enumeration<String> keys = polylines.keys();
        while (keys.hasMoreElements()) {
            setPosition(keys.nextElement());
        }
        polylines.clear();
    }

    /**
     * Removes the first entry of shapes whose label equals index, together with its Marker; the
     * other lists are not searched.
     */
    @Override
    /**
     * removes the marker from the map
     */
    public void setNavigateSource(String index) {
        int i = 0;
        while (i < shapes.size()) {
            WidgetData marker = shapes.get(i);
            if (Objects.equals(index, marker.label)) {
                shapes.remove(marker);
                Marker map_marker = ((Marker) marker.getTag());
                if (map_marker != null)
                    map_marker.remove();
                break;
            } else
                i++;
        }
    }

    /**
     * Drops the marker from removedShapes and deletes its Marker when the map exists.
     */
    @Override
    public void showPoint(WidgetData marker) {
        removedShapes.remove(marker);
        if (googleMap != null) {
            Marker map_marker = ((Marker) marker.getTag());
            if (map_marker != null)
                map_marker.remove();
        }
    }

    @Override
    public String getLabel() {
        return "KonyMapV2";
    }

    /**
     * Stores the flag in enabled and applies it to the zoom controls; applyMapSettings reapplies
     * the stored value on attach.
     */
    @Override
    /**
     * toggles the zoomcontrols of the map
     */
    public void setGesturesEnabled(boolean flag) {
        enabled = flag;
        if (googleMap != null)
            googleMap.getUiSettings().setZoomControlsEnabled(enabled);
    }

    /**
     * Without a map or a snapshot the returned table is empty. Otherwise center, spans,
     * viewingAngle, orientation and zoom come from cameraState, and the corners from its stored
     * projection, so the table describes the camera as of the last initMap.
     */
    @Override
    /**
     * returns the mapstate to the user
     */
    public LuaTable getBoundsTable() {
        synchronized (this) {
            LuaTable mapState = new LuaTable();
            LuaTable mapCenter = new LuaTable();
            LuaTable northEast = new LuaTable();
            LuaTable southWest = new LuaTable();
            if (googleMap != null && cameraState != null) {
                mapCenter.setTable("lat", cameraState.latitude);
                mapCenter.setTable("lon", cameraState.longitude);
                mapState.setTable("center", mapCenter);
                VisibleRegion region = cameraState.projection
                        .getVisibleRegion();
                LatLng latLongNE = region.latLngBounds.northeast;
                northEast.setTable("lat", latLongNE.latitude);
                northEast.setTable("lon", latLongNE.longitude);
                mapState.setTable("northeast", northEast);

                LatLng latIongSW = region.latLngBounds.southwest;
                southWest.setTable("lat", latIongSW.latitude);
                southWest.setTable("lon", latIongSW.longitude);
                mapState.setTable("southwest", southWest);

                mapState.setTable("latspan", Math.abs(Math
                        .abs(latLongNE.latitude)
                        + Math.abs(latIongSW.latitude)));
                mapState.setTable("lonspan", Math.abs(Math
                        .abs(latLongNE.longitude)
                        + Math.abs(latIongSW.longitude)));
                mapState.setTable("viewingAngle", cameraState.tilt);
                mapState.setTable("orientation", cameraState.bearing);
                mapState.setTable("zoom", cameraState.zoom);
            }
            return mapState;
        }
    }

    /**
     * Each of center, zoom, viewingAngle and orientation is optional. A value is used only when
     * present and when CommonUtil.Yz turns it into something non-null; the builder is returned
     * unbuilt.
     */
    public CameraPosition.Builder buildCameraPosition(LuaTable mapState) {
        Object args;
        CameraPosition.Builder builder = new CameraPosition.Builder();
        args = mapState.getTable("center");
        LuaTable coordinate = args != LuaNil.nil ? (LuaTable) args : null;
        if (coordinate != null) {

            Object lat = coordinate.getTable("lat");
            Object lon = coordinate.getTable("lon");

            if (lat != LuaNil.nil && lon != LuaNil.nil) {
                lat = CommonUtil.Yz(lat, 1);
                lon = CommonUtil.Yz(lon, 1);
                if (lat != null && lon != null) {
                    LatLng latLng = new LatLng((double) lat,
                            (double) lon);


                    builder.target(latLng);
                }
            }

        }


        args = mapState.getTable("zoom");
        if (args != LuaNil.nil) {
            Object zoomObj = CommonUtil.Yz(args, 1);
            if (zoomObj != null) {

                builder.zoom(((Double) zoomObj).floatValue());
            }
        }


        args = mapState.getTable("viewingAngle");
        if (args != LuaNil.nil) {
            Object zoomObj = CommonUtil.Yz(args, 1);
            if (zoomObj != null) {

                builder.tilt(((Double) zoomObj).floatValue());
            }
        }

        args = mapState.getTable("orientation");
        if (args != LuaNil.nil) {
            Object zoomObj = CommonUtil.Yz(args, 1);
            if (zoomObj != null) {

                builder.bearing(((Double) zoomObj).floatValue());
            }
        }
        return builder;
    }

    /**
     * With a WidgetData only the matching marker's info window is hidden; with null, every
     * non-bubble info window is hidden.
     */
    @Override
    public void updateMarker(WidgetData context) {
        if (context != null)
            hideInfoWindowFor(context);
        else
            handleTouch(null);
    }

    /**
     * True only when keepMapState is on and a mapBounds state has been saved, which initMap does
     * on each camera change. applyMapSettings uses it to skip the initial camera jumps when a
     * saved camera will be restored.
     */
    @Override
    public boolean isMapReady() {
        if (keepMapState && handler != null && handler.getState("mapBounds") != LuaNil.nil)
            return true;
        else
            return false;
    }

    /**
     * For an index inside shapes whose entry has a Marker, isPinOwner true marks that marker
     * modified and selected and opens its info window. The camera then moves to the marker; with
     * isPinOwner false only the camera moves.
     */
    @Override
    /**
     * center and show the cursor marker and drop the bubble if pin owner is true
     */
    public void refreshShapeAt(int index, boolean isPinOwner) {
        if (shapes == null)
            return;
        int length = shapes.size();

        if (googleMap != null && length >= 0 && index < length) {
            WidgetData trans_marker = shapes.get(index);
            Marker map_marker = ((Marker) trans_marker.getTag());
            if (map_marker != null && isPinOwner) {
                trans_marker.modified = isPinOwner;
                selectedMarker = trans_marker;
                boolean visibility = map_marker.isVisible();
                // The Marker is made visible just for showInfoWindow and then set back to its
                // previous visibility.
                map_marker.setVisible(true);
                map_marker.showInfoWindow();
                map_marker.setVisible(visibility);
            }
            selectShape(trans_marker);
        }
    }

    /**
     * Queued in removedShapes, which refreshMap draws when the map attaches; the marker is drawn
     * at once if the map already exists.
     */
    @Override
    /**
     * adds a marker for the overlay widget to the map if the map is already initialized
     */
    public void showMarker(WidgetData trans_marker) {
        removedShapes.add(trans_marker);
        if (googleMap != null)
            drawMarker(null, trans_marker);
    }

    /**
     * attaches the google map object and applies the map settings
     */
    public void attachMap(GoogleMap googleMap) {
        // Entry point once the GoogleMap is available; applyMapSettings then registers the
        // listeners and draws all queued content.
        this.googleMap = googleMap;
        applyMapSettings();
    }

    /**
     * Drops the marker from pendingShapes and deletes its Marker when the map exists.
     */
    @Override
    /**
     * method to remove the infowindow marker from the map
     */
    public void removeShape(WidgetData index) {
        pendingShapes.remove(index);
        if (googleMap != null) {
            Marker map_marker = ((Marker) index.getTag());
            if (map_marker != null)
                map_marker.remove();
        }
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave a method that declares
        // nothing. Callers write throw rethrow(e) so the compiler treats that statement as ending
        // the path; the method itself never returns.
        throw (T) thrown;
    }
}
