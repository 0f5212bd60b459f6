// Stand-in for Google Play services' LocationSettingsResponse: the answer of a location
// settings check whose settings are satisfied.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
