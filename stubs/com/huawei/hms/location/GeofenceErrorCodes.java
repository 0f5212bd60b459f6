// Stand-in for HMS com.huawei.hms.location.GeofenceErrorCodes: turns a geofence status code into text.
package com.huawei.hms.location;

public class GeofenceErrorCodes {
    public static String getErrorMessage(int statusCode) {
        return "geofence error " + statusCode;
    }
}
