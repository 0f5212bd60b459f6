/*
 * Supplies info windows for markers on a Huawei map. getInfoWindow returns a custom view from the
 * widget's overlay manager when one can be built. Otherwise it shows an OptionDialog kept on the
 * HuaweiMapWidget, created once with an icon looked up through reflective context calls, and
 * returns null. getInfoContents always returns null. Any exception, checked ones included, is
 * rethrown unchecked through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MarkerInfoWindowAdapter2 implements HuaweiMap.InfoWindowAdapter {
    final HuaweiMapWidget mapView;

    MarkerInfoWindowAdapter2(HuaweiMapWidget hmw) {
        mapView = hmw;
    }

    public View getInfoContents(Marker marker) {
        return null;
    }

    public View getInfoWindow(Marker marker) {
        try {
            // With no map attached, no window is produced.
            if (MarkerInfoWindowAdapter2.this.mapView.map == null) {
                return null;
            }
            // The marker tag must be a WidgetData; any other tag fails the cast, and the resulting
            // exception is rethrown through sneakyThrow.
            WidgetData slot = (WidgetData)marker.getTag();
            // With bubbles enabled, a marker that has a label gets no window here.
            if (HuaweiMapWidget.isBubbleEnabled(mapView) && slot.label != null) {
                return null;
            }
            if (HuaweiMapWidget.isDefaultMarkerClick(mapView)) {
                // Moves the camera to the marker, using slot.width as latitude and slot.height as
                // longitude.
                MarkerInfoWindowAdapter2.this.mapView.map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(slot.width, slot.height)));
            }
            // Clearing modified before building means the next call rebuilds only if visibleFlag
            // is set or modified is set again.
            if (slot.visibleFlag || slot.modified) {
                slot.modified = false;
                View content = mapView.overlayManager.createView(slot.properties);
                if (content != null) {
                    content.setClickable(true);
                    return content;
                }
                // The dialog is created lazily on first need and reused on later calls.
                if (HuaweiMapWidget.getLoadingDialog(mapView) == null) {
                    Context resourcesContext = ((AbstractMapView)MarkerInfoWindowAdapter2.this.mapView).context;
                    short classKey = (short)(RandomSeed.nextSeedInt() ^ 0x3c83);
                    short classOffset = (short)(RandomSeed.nextSeedInt() ^ 0x66ee);
                    int[] classChars = new int[23];
                    StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Each index is shifted up by classKey + classLength + classOffset. The
                        // buffer holds at most 23 code points.
                        classChars[classLength] = mapper.getValueAt(classKey + classLength + mapper.getIndexOf(codePoint) + classOffset);
                        classLength++;
                    }
                    Class<?> resourcesOwner = Class.forName(new String(classChars, 0, classLength));
                    Class[] resourcesTypes = new Class[0];
                    Object[] resourcesArgs = new Object[0];
                    // A no-argument method, named at runtime, is invoked on the map context, and
                    // its result is cast to Resources.
                    Method resourcesGetter = resourcesOwner.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2c71)), resourcesTypes);
                    Object resourcesResult;
                    try {
                        resourcesGetter.setAccessible(true);
                        resourcesResult = resourcesGetter.invoke(resourcesContext, resourcesArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping passes on the exception the reflected method threw, which
                        // then reaches sneakyThrow.
                        throw e.getCause();
                    }
                    Resources resources = (Resources) resourcesResult;

                    Context nameContext = ((AbstractMapView)MarkerInfoWindowAdapter2.this.mapView).context;
                    short nameKey = (short)(RandomIntSource.nextRandomInt() ^ 0xfffffe89);
                    int[] nameChars = new int[23];
                    StringCursor nameCursor = new StringCursor("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int codePoint = nameCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Each index is shifted down by 2 * nameKey + nameLength.
                        nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameKey + nameKey + nameLength));
                        nameLength++;
                    }
                    Class<?> nameOwner = Class.forName(new String(nameChars, 0, nameLength));
                    Class[] nameTypes = new Class[0];
                    Object[] nameArgs = new Object[0];
                    // The result of this no-argument call on the context is used as the package
                    // name for getIdentifier.
                    Method nameGetter = nameOwner.getMethod(LibraryLocator.decodeLiteral("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff245)), nameTypes);
                    Object nameResult;
                    try {
                        nameGetter.setAccessible(true);
                        nameResult = nameGetter.invoke(nameContext, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String dialogPkg = (String) nameResult;
                    // getIdentifier returns 0 when no resource matches, and that value decides
                    // which OptionDialog constructor is used.
                    int dialogIcon = resources.getIdentifier(ReflectionHelper.decodeStringXor("", (short)(SeedGenerator.getSeedInt() ^ 28320)), ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 3658), (short)(LazyKeyHolder.getKey() ^ 8442)), dialogPkg);
                    if (dialogIcon != 0) {
                        HuaweiMapWidget.setLoadingDialog(mapView, new OptionDialog(mapView, ((AbstractMapView)MarkerInfoWindowAdapter2.this.mapView).context, dialogIcon));
                    } else {
                        HuaweiMapWidget.setLoadingDialog(mapView, new OptionDialog(mapView, ((AbstractMapView)MarkerInfoWindowAdapter2.this.mapView).context));
                    }
                }
                // A null name is shown as empty text.
                HuaweiMapWidget.getLoadingDialog(mapView).bodyView.setText(slot.name != null ? slot.name : "");
                // The dialog is shown only when the type or the name is present; a missing type
                // becomes an empty title.
                if (slot.type != null || slot.name != null) {
                    HuaweiMapWidget.getLoadingDialog(mapView).setTitle(slot.type != null ? slot.type : "");
                    if (MarkerInfoWindowAdapter2.this.mapView.renderer == null) {
                        // 8 is View.GONE, so the right icon is hidden when there is no renderer.
                        HuaweiMapWidget.getLoadingDialog(mapView).rightIcon.setVisibility(8);
                    }
                    CommonUtil.Gz(HuaweiMapWidget.getLoadingDialog(mapView));
                    HuaweiMapWidget.getLoadingDialog(mapView).show();
                }
            }
            // Null is also returned after the dialog path, so this method yields a view only from
            // the overlay manager.
            return null;
        } catch (Throwable error) {
            // Wrapping the whole body lets the reflective checked exceptions leave a method that
            // declares none.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from the reflective calls without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause. The unchecked cast does not change the object, so it is thrown with its own
        // type.
        throw (T) thrown;
    }
}
