// Stand-in for Google Maps' OnMapReadyCallback: told the GoogleMap once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
