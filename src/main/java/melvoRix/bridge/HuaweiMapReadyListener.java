/*
 * When the map is ready, stores it on the owning MapFragment and gives the fragment's listener to
 * the map view, which must be a KonyHuaweiMapView. It then passes the stored map to the listener,
 * so the map must be stored first.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.solvavo.api.ui.KonyHuaweiMapView;

class HuaweiMapReadyListener implements OnMapReadyCallback {
    final MapFragment owner;

    HuaweiMapReadyListener(MapFragment owner) {
        this.owner = owner;
    }

    public void onMapReady(HuaweiMap map) {
        MapFragment.setHuaweiMap(this.owner, map);
        ((KonyHuaweiMapView) this.owner.mapView).setKonyMap(MapFragment.getListener(this.owner));
        MapFragment.getListener(this.owner).setMap(MapFragment.getHuaweiMap(this.owner));
    }
}
