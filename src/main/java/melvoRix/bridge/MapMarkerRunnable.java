/*
 * Centres a map widget's camera on a stored coordinate. Both run and dispatch go through
 * runMarker. It proceeds only for a function index that passes a key-derived modulus check. It
 * then takes the WidgetBridge lock, checks the widget type, searches the map's shapes for one at
 * exactly the given latitude and longitude, and animates the camera there. A wrong widget type or
 * no matching shape throws LuaError 208, with text assembled at run time, after waking one thread
 * that waits on the lock.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Objects;

class MapMarkerRunnable implements Runnable {
    final LuaWidget widget;
    final float latitude;
    final float longitude;

    MapMarkerRunnable(LuaWidget luaWidget, float latitude, float longitude) {
        this.widget = luaWidget;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        // run always passes the same index, so whether it does anything depends on that index
        // passing the check in runMarker.
        runMarker(179516);
    }

    public Object dispatch(int functionIndex, Object... argument) {
		return runMarker(functionIndex, argument);
	}

	private Object runMarker(int functionIndex, Object... argument) {
		// Any other remainder returns null without taking the lock or raising an error.
		if(functionIndex % (0x318826d3^LazyKeyHolder.getKey()) != 4246) {
			return null;
		}
        synchronized (WidgetBridge.getLock()) {
            // A null widget also takes the error path. The null test has to come first because the
            // type check dereferences the widget.
            if (widget == null || !Objects.equals(widget.getType().intern(), LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa651)))) {
                WidgetBridge.getLock().notify();
                String message = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x7a8a), (short) (RandomSource.nextInt() ^ 0x751d));
                short offset = (short) (RandomIntSource.nextRandomInt() ^ 0xffff91a3);
                short step = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc6e7);
                // decode the error detail
                int[] codePoints = new int[82];
                StringCursor cursor = new StringCursor("");
                int count = 0;

                while (cursor.hasNext()) {
                    int value = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(value);
                    codePoints[count] = mapper.getValueAt(mapper.getIndexOf(value) - (count * step + offset ^ KeyTable.KEYS[count % KeyTable.KEYS.length]));
                    ++count;
                }
                throw new LuaError(208, message, new String(codePoints, 0, count));
            }
            KonyMapV2View2 konyMapV2View2 = (KonyMapV2View2) this.widget.getViewForAutomation();
            ArrayList shapes = konyMapV2View2.getShapes();
            int index = 0;
            while (index < shapes.size()) {
                WidgetData shape = (WidgetData) shapes.get(index);
                // Shapes hold the coordinate in width and height. Matching is exact equality with
                // no tolerance.
                if (((double) shape.width) == ((double) this.latitude) && ((double) shape.height) == ((double) this.longitude)) {
                    // The loop stops at the first match. The cancel callback receives this
                    // runnable, the matched shape and the view.
                    konyMapV2View2.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng((double) shape.width, (double) shape.height)), new MarkerCancelCallback(this, shape, konyMapV2View2));
                    break;
                }
                index++;
            }

            // After a break the index is below the size, so this return means a shape matched. An
            // empty list or no match falls through to the error.
            if (index != shapes.size()) {
                return null;
            }

            // no matching marker: decode the error message and detail
            WidgetBridge.getLock().notify();
            short key = (short) (LazyKeyHolder.getKey() ^ 0x1aa9);
            int[] codePoints = new int[16];
            StringCursor cursor = new StringCursor("");
            int count = 0;

            while(cursor.hasNext()) {
                int value = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(value);
                codePoints[count] = mapper.getValueAt(key + count + mapper.getIndexOf(value));
                ++count;
            }
            String message = new String(codePoints, 0, count);
            short detailKey = (short) (RandomSource.nextInt() ^ 0x5496);
            int[] detailCodePoints = new int[48];
            StringCursor detailCursor = new StringCursor("");
            int detailCount = 0;

            while(detailCursor.hasNext()) {
                int value = detailCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(value);
                detailCodePoints[detailCount] = mapper.getValueAt(detailKey + detailKey + detailKey + detailCount + mapper.getIndexOf(value));
                ++detailCount;
            }
            throw new LuaError(208, message, new String(detailCodePoints, 0, detailCount));
        }
    }
}
