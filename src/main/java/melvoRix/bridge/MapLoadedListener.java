package melvoRix.bridge;

import com.huawei.hms.maps.HuaweiMap;

class MapLoadedListener implements HuaweiMap.OnMapLoadedCallback {
  final HuaweiMapWidget owner;

  MapLoadedListener(HuaweiMapWidget googleMapWidget) {
    this.owner = googleMapWidget;
  }

  public void onMapLoaded() {
    if(((HuaweiMapView) this.owner).plugin != null) {
      ((HuaweiMapView) this.owner).plugin.onMapLoaded();
    }

    this.owner.fragmentAttached = true;
  }
}
