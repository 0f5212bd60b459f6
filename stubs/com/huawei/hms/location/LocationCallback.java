// Stand-in for HMS com.huawei.hms.location.LocationCallback: receives location updates; the
// defaults ignore them.
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
