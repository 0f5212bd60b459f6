package melvoRix.bridge;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.solvavo.api.ui.KonyHuaweiMapView;

class HuaweiMapReadyListener implements OnMapReadyCallback {
    final MapFragment owner;

    HuaweiMapReadyListener(MapFragment owner) {
        this.owner = owner;
    }

    /**
     * The map has to be stored first: the view and the settings read it back through getMap.
     */
    public void onMapReady(HuaweiMap map) {
        MapFragment.setMap(this.owner, map);
        ((KonyHuaweiMapView) this.owner.mapView).setKonyMap(MapFragment.getMap(this.owner));
        MapFragment.getMap(this.owner).applySettings(MapFragment.getSettings(this.owner));
    }
}
