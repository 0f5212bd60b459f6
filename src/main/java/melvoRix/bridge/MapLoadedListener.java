/*
 * Forwards the map-loaded event to the owning widget's plugin, when one is set, and then marks the
 * widget's fragment as attached.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.HuaweiMap;

class MapLoadedListener implements HuaweiMap.OnMapLoadedCallback {
  final HuaweiMapWidget owner;

  MapLoadedListener(HuaweiMapWidget googleMapWidget) {
    this.owner = googleMapWidget;
  }

  public void onMapLoaded() {
    if(((AbstractMapView) this.owner).plugin != null) {
      ((AbstractMapView) this.owner).plugin.onMapLoaded();
    }

    this.owner.fragmentAttached = true;
  }
}
