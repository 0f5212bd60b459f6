/*
 * Moves the map camera to fit the given bounds after the view's next global layout pass, with 50
 * pixels of padding, animated or instant depending on the flag. If the holder has no map yet, the
 * camera is left as it is.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.model.LatLngBounds;

class CameraBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HuaweiMapWidget mapHolder;
    final View view;
    final boolean animate;
    final LatLngBounds bounds;

    CameraBoundsListener(HuaweiMapWidget mapHolder, View view, boolean animate, LatLngBounds bounds) {
        this.mapHolder = mapHolder;
        this.view = view;
        this.animate = animate;
        this.bounds = bounds;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so each registration fits the camera once and later
        // layout passes do not move it again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.mapHolder.map != null) {
            if (this.animate) {
                this.mapHolder.map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            } else {
                this.mapHolder.map.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            }
        }
    }
}
