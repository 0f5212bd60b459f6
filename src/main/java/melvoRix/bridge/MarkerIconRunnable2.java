/*
 * Applies a prepared icon to a map marker and, when an anchor array is given, sets the anchor from
 * its first two values, horizontal then vertical. A null anchor leaves the marker's current anchor
 * unchanged.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

class MarkerIconRunnable2 implements Runnable {
    final Marker marker;
    final float[] anchor;
    final KonyMapV2View2 callback;
    final BitmapDescriptor icon;

    MarkerIconRunnable2(KonyMapV2View2 view, Marker marker, BitmapDescriptor bitmapDescriptor, float[] anchor) {
        callback = view;
        this.marker = marker;
        icon = bitmapDescriptor;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        this.marker.setIcon(this.icon);
        if (this.anchor != null) {
            this.marker.setAnchor(this.anchor[0], this.anchor[1]);
        }
    }
}
