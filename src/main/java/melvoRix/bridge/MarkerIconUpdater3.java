/*
 * Runs later as a Runnable: it sets a prepared icon on a map marker, re-anchors the marker if an
 * anchor was given, then drops the drawing cache of the image view the icon came from.
 */
package melvoRix.bridge;

import android.widget.ImageView;

import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.Marker;

class MarkerIconUpdater3 implements Runnable {
    final HuaweiMapWidget widget;
    final Marker marker;
    final BitmapDescriptor descriptor;
    final float[] anchor;
    final ImageView imageView;

    MarkerIconUpdater3(HuaweiMapWidget widget, Marker marker, BitmapDescriptor descriptor, float[] anchor, ImageView imageView) {
        this.widget = widget;
        this.marker = marker;
        this.descriptor = descriptor;
        this.anchor = anchor;
        this.imageView = imageView;
    }

    @Override
    public void run() {
		this.marker.setIcon(this.descriptor);
		float[] anchor = this.anchor;
		// A null anchor leaves the marker's current anchor as it is; otherwise the first two
		// entries are passed on, so the array needs at least two elements.
		if (anchor != null) {
			this.marker.setMarkerAnchor(anchor[0], anchor[1]);
		}
		this.imageView.destroyDrawingCache();
    }
}
