/*
 * Fits a Google map's camera to stored bounds after the next layout pass, either animating or
 * jumping there, with the same padding in both cases.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Listens for global layout events to apply map camera bounds once the view is laid out.
 */
class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KonyMapV2View2 map;
    final View view;
    final boolean animate;
    final LatLngBounds bounds;

    BoundsLayoutListener(KonyMapV2View2 mapView, View parentView, boolean shouldAnimate, LatLngBounds mapBounds) {
        this.map = mapView;
        this.view = parentView;
        this.animate = shouldAnimate;
        this.bounds = mapBounds;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the fit runs once, even though layout passes repeat.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // If the map is not ready the bounds are dropped; the listener is already gone, so there
        // is no retry.
        if (this.map.googleMap == null) {
            return;
        }
        if (this.animate) {
            this.map.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
        } else {
            this.map.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
        }
    }
}
