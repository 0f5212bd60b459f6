package melvoRix.bridge;

import com.google.android.gms.maps.Projection;

/**
 * Holds a map view's projection, center latitude and longitude, zoom, tilt and bearing in
 * package-visible fields that callers set.
 */
class MapState {
  final KonyMapV2View2 owner;
  
  Projection projection;
  
  double latitude;
  
  double longitude;
  
  float zoom;
  
  float tilt;
  
  float bearing;
  
  MapState(KonyMapV2View2 owner) {
    this.owner = owner;
  }
}
