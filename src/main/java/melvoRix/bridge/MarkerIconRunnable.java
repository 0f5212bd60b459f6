/*
 * Holds an icon, a marker and an anchor, and applies them to the marker when run. A null icon
 * skips setIcon. An exception from setIcon is logged at level 0, and the anchor is still applied.
 * A null anchor is left unchanged; otherwise elements 0 and 1 become the anchor's horizontal and
 * vertical fractions.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.solvavo.android.KonyApplication;

class MarkerIconRunnable implements Runnable {
    final KonyMapV2View2 manager;
    final BitmapDescriptor icon;
    final Marker marker;
    final float[] anchor;

    MarkerIconRunnable(KonyMapV2View2 konyMapV2View2, BitmapDescriptor bitmapDescriptor, Marker marker, float[] anchor) {
        this.manager = konyMapV2View2;
        this.icon = bitmapDescriptor;
        this.marker = marker;
        this.anchor = anchor;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.icon != null) {
            try {
                this.marker.setIcon(this.icon);
            } catch (Exception e) {
                KonyApplication.rz().Wcz(0, KonyMapV2View2.getLogTag(), "Exception in marker.setIcon. Setting default marker");
            }
        }
        float[] anchorPoint = this.anchor;
        if (anchorPoint != null) {
            this.marker.setAnchor(anchorPoint[0], anchorPoint[1]);
        }
    }
}
