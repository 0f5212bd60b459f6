// Stand-in for HMS com.huawei.hms.location.LocationSettingsResponse: the answer of a location
// settings check; its callers read nothing from it.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
