/*
 * A Runnable that applies a prepared icon and anchor to a marker of a HuaweiMapWidget. Each part
 * is skipped when its value is null.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.Marker;
import com.solvavo.android.KonyApplication;

class MarkerIconUpdater2 implements Runnable {
    final HuaweiMapWidget owner;
    final BitmapDescriptor icon;
    final Marker marker;
    final float[] anchor;

    MarkerIconUpdater2(HuaweiMapWidget huaweiMapWidget, BitmapDescriptor bitmapDescriptor, Marker marker2, float[] fArr) {
        this.owner = huaweiMapWidget;
        this.icon = bitmapDescriptor;
        this.marker = marker2;
        this.anchor = fArr;
    }

    @Override
    public void run() {
        BitmapDescriptor bitmapDescriptor = this.icon;
        if (bitmapDescriptor != null) {
            try {
                // A failing setIcon is logged and swallowed, so the marker keeps its previous icon
                // and the anchor step still runs.
                this.marker.setIcon(bitmapDescriptor);
            } catch (Exception e) {
                KonyApplication.rz().logToNative(0, HuaweiMapWidget.getLogTag(), "Exception in marker.setIcon. Setting default marker");
            }
        }
        float[] fArr = this.anchor;
        if (fArr != null) {
            // Positions 0 and 1 hold the x and y anchor. An array with fewer than two entries
            // throws.
            this.marker.setMarkerAnchor(fArr[0], fArr[1]);
        }
    }
}
