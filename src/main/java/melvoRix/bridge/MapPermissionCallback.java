/*
 * Turns on the map's my-location layer with the view's stored setting once the permission result
 * is 50002. Any other result only logs a warning; with no map yet, nothing changes.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

class MapPermissionCallback implements PermissionCallback {
    final KonyMapV2View2 owner;

    MapPermissionCallback(KonyMapV2View2 mapView) {
        this.owner = mapView;
    }

    @Override
    public void onResult(int result) {
        if (result == 50002) {
            if (owner.googleMap != null) {
                owner.googleMap.setMyLocationEnabled(KonyMapV2View2.isMyLocationEnabled(owner));
            }
        } else {
            KonyApplication.rz().Wcz(0, KonyMapV2View2.getLogTag(), "Insufficient permissions for setMyLocationEnabled API");
        }
    }
}
