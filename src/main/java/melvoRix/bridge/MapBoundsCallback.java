/*
 * Once the Huawei map reports it has loaded, moves the camera to fit the stored bounds with 50
 * pixels of padding. The move is animated or immediate depending on the flag, and nothing happens
 * if the widget's map is null by then.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLngBounds;

class MapBoundsCallback implements HuaweiMap.OnMapLoadedCallback {
    final HuaweiMapWidget map;
    final boolean animate;
    final LatLngBounds bounds;

    MapBoundsCallback(HuaweiMapWidget huaweiMapWidget, boolean z, LatLngBounds latLngBounds) {
        this.map = huaweiMapWidget;
        this.animate = z;
        this.bounds = latLngBounds;
    }

    public void onMapLoaded() {
        if (this.map.map != null) {
            if (this.animate) {
                this.map.map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            } else {
                this.map.map.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
            }
        }
    }
}
