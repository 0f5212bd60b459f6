/*
 * Once Google Maps delivers the map, stores it on the fragment, gives the fragment's callback to
 * its map view, then attaches the stored map to that callback; storing comes first because the
 * last step reads it back.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solvavo.api.ui.KonyMapV2View;

class MapReadyListener implements OnMapReadyCallback {
    final MapFragment2 fragment;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapFragment2.setMap(this.fragment, googleMap);
        ((KonyMapV2View) this.fragment.mapView).setKonyMap(MapFragment2.getCallback(this.fragment));
        MapFragment2.getCallback(this.fragment).attachMap(MapFragment2.getMap(this.fragment));
    }

    MapReadyListener(MapFragment2 mapFragment2) {
        this.fragment = mapFragment2;
    }
}
