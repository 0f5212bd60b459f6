/*
 * Moves a map camera to a stored point when run, with all work done under WidgetBridge's shared
 * lock. It first checks that the widget exists and that its type equals a string built at runtime.
 * It then scans the map view's shapes for one whose width and height equal the stored latitude and
 * longitude, and animates the Google Map there, handing the marker to MapAnimationCallback. A null
 * widget, a type mismatch or no matching shape each wake one waiter on the lock and throw LuaError
 * 208.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Objects;

class MarkerCameraRunnable implements Runnable {
    final LuaWidget widget;
    /**
     * Compared with == against each shape's width and height, so a shape matches only when both
     * floats are exactly equal.
     */
    final float latitude;
    final float longitude;

    MarkerCameraRunnable(LuaWidget luaWidget, float latitude, float longitude) {
        this.widget = luaWidget;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private Object dispatchMarkerAction(int opcode, Object... obs) {
        // Only an opcode whose remainder, modulo the value derived from LazyKeyHolder's key, is
        // 4246 proceeds; any other returns null without taking the lock.
        if ((opcode % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 4246) return null;
        // The lock is held through the checks and the camera request, which also lets the notify
        // calls below run without IllegalMonitorStateException.
        synchronized (WidgetBridge.getLock()) {
            LuaWidget widget2 = this.widget;
            if (widget2 == null) {
                // fall through to notify
            } else {
                // Builds the expected type one character at a time: each cursor code is mapped
                // through FlagsMapper at its index plus an offset from both keys, the position and
                // KeyTable.
                short compKey1 = (short) (SeedGenerator.getSeedInt() ^ 0x1753);
                short compKey2 = (short) (SeedGenerator.getSeedInt() ^ 0xf21);
                int[] compChars = new int[3];
                StringCursor compCursor = new StringCursor("");
                int compCount = 0;
                while (compCursor.hasMore()) {
                    int compCode = compCursor.nextCode();
                    FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                    int compIndex = compMapper.getIndexOf(compCode);
                    compChars[compCount] = compMapper.getValueAt(compIndex + ((compCount * compKey2 + compKey1 + compKey1) ^ KeyTable.table[compCount % KeyTable.table.length]));
                    compCount++;
                }
                // Objects.equals compares by content, so interning the type only changes which
                // instance is compared, not the outcome.
                if (!Objects.equals(widget2.getType().intern(), new String(compChars, 0, compCount))) {
                    // fall through to notify
                } else {
                    // Assumes the automation view is a KonyMapV2View2 once the type matched; any
                    // other view type throws ClassCastException here.
                    KonyMapV2View2 mapView = (KonyMapV2View2) this.widget.getViewForAutomation();
                    ArrayList<WidgetData> datas = mapView.getShapes();
                    int index;
                    // The first shape whose coordinates match gets the camera animation, and break
                    // leaves index pointing at it.
                    for (index = 0; index < datas.size(); index++) {
                        WidgetData data = datas.get(index);
                        if (data.width == latitude && data.height == longitude) {
                            Marker marker = (Marker) data.getTag();
                            GoogleMap map = mapView.getGoogleMap();
                            // The shape's tag is treated as its Marker and passed with the map
                            // view to MapAnimationCallback, which is given the animation's
                            // completion.
                            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(data.width, data.height)), new MapAnimationCallback(this, mapView, marker));
                            break;
                        }
                    }
                    // index is below size only after a break, so a match returns here; reaching
                    // size means no shape matched and the error path follows.
                    if (index != datas.size()) return null;
                    WidgetBridge.getLock().notify();
                    String errorMsg = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x38b0), (short) (RandomSeed.nextSeedInt() ^ 0x351c));
                    short compKey3 = (short) (LazyKeyHolder.getKey() ^ 0x4c63);
                    short compKey4 = (short) (LazyKeyHolder.getKey() ^ 0x64bb);
                    int[] compChars2 = new int[48];
                    StringCursor compCursor2 = new StringCursor("");
                    int compCount2 = 0;
                    while (compCursor2.hasMore()) {
                        int compCode = compCursor2.nextCode();
                        FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                        int compIndex = compMapper.getIndexOf(compCode);
                        compChars2[compCount2] = compMapper.getValueAt((compCount2 * compKey4 ^ compKey3) + compIndex);
                        compCount2++;
                    }
                    String errorDetail = new String(compChars2, 0, compCount2);
                    throw new LuaError(208, errorMsg, errorDetail);
                }
            }
            // Reached when the widget is null or its type differs; wakes one waiting thread before
            // throwing the same error code 208.
            WidgetBridge.getLock().notify();
            String errorMsg = SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x1dee), (short) (RandomSource.nextInt() ^ 0x4120));
            String errorDetail = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6837));
            throw new LuaError(208, errorMsg, errorDetail);
        }
    }

    /**
     * Public entry that hands the opcode and arguments unchanged to the private dispatcher.
     */
    public Object dispatch(int opcode, Object... lua_args) {
        return dispatchMarkerAction(opcode, lua_args);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Passes a fixed opcode with no arguments; whether any work happens depends on the
        // remainder check against LazyKeyHolder's key.
        dispatchMarkerAction(488816);
    }
}
