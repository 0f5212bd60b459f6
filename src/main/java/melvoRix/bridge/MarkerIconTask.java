/*
 * Applies a prepared icon, and optionally an anchor, to a map marker when run, so the change can
 * be posted to another thread.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

class MarkerIconTask implements Runnable {
    final KonyMapV2View2 owner;
    final Marker marker;
    final BitmapDescriptor icon;
    final float[] anchor;

    MarkerIconTask(KonyMapV2View2 owner, Marker marker, BitmapDescriptor icon, float[] anchor) {
        this.owner = owner;
        this.marker = marker;
        this.icon = icon;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        marker.setIcon(icon);
        // A null anchor keeps the marker's current anchor; otherwise elements 0 and 1 are passed
        // as its two coordinates.
        if (anchor != null) {
            marker.setAnchor(anchor[0], anchor[1]);
        }
    }
}
