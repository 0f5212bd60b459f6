/*
 * Moves or animates the camera of a KonyMapV2View2's map to fit given bounds with 50 pixels of
 * padding. It runs once the map reports it has loaded, so the map has a size to fit the bounds
 * into.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

class CameraBoundsCallback implements GoogleMap.OnMapLoadedCallback {
    final boolean animate;
    final LatLngBounds bounds;
    final KonyMapV2View2 owner;

    CameraBoundsCallback(KonyMapV2View2 konyMapV2View2, boolean z, LatLngBounds latLngBounds) {
        this.owner = konyMapV2View2;
        this.animate = z;
        this.bounds = latLngBounds;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public void onMapLoaded() {
        // The owner's map may be gone by the time loading finishes; then nothing happens.
        if (this.owner.googleMap != null) {
            if (this.animate) {
                this.owner.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            } else {
                this.owner.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            }
        }
    }
}
