// Stand-in for Google Play services' LocationCallback: told the locations of an update request.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
