package melvoRix.bridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class CameraAnimationTask implements Runnable {
    final LuaWidget widget;
    final float latitude;
    final float longitude;

    CameraAnimationTask(LuaWidget widget, float latitude, float longitude) {
        this.widget = widget;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private Object dispatch(int marker, Object... args) {
        if (marker % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            LuaWidget widget = this.widget;
            if (widget != null && Objects.equals(widget.getType().intern(),
                    NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x73c8),
                            (short) (SeedGenerator.getSeedInt() ^ 0x2651)))) {
                KonyMapV2View2 newView = (KonyMapV2View2) this.widget.getViewForAutomation();
                GoogleMap map = newView.getGoogleMap();
                double lat = latitude;
                double lng = longitude;
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)),
                        new MapCameraCallback(this, newView));
                return null;
            }
            WidgetBridge.getLock().notify();

            short key = (short) (SeedGenerator.getSeedInt() ^ 0x328b);
            short step = (short) (SeedGenerator.getSeedInt() ^ 0xc7);
            int[] chars = new int[16];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int original = cursor.next();
                FlagsMapper fc = FlagsMapper.forFlags(original);
                chars[i] = fc.getValueAt(fc.getIndexOf(original)
                        - (KeyTable.entries[i % KeyTable.entries.length] ^ i * step + key));
                i++;
            }
            String errorName = new String(chars, 0, i);

            short key_b = (short) (SeedGenerator.getSeedInt() ^ 0x67bf);
            int[] chars_b = new int[82];
            StringCursor cursor_b = new StringCursor("");
            int i_b = 0;
            while (cursor_b.hasNext()) {
                int original = cursor_b.next();
                FlagsMapper fc = FlagsMapper.forFlags(original);
                chars_b[i_b] = fc.getValueAt(fc.getIndexOf(original) - (key_b ^ i_b));
                i_b++;
            }
            String errorMessage = new String(chars_b, 0, i_b);
            throw new LuaError(208, errorName, errorMessage);
        }
    }

    public Object invoke(int marker, Object... args) {
        return dispatch(marker, args);
    }

    @Override
    public void run() {
        dispatch(220756);
    }
}
