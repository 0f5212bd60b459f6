// Stand-in for Google Play services' location Geofence: a region whose entry and exit Play
// services would watch. Callers only hold and pass geofences along.
package com.google.android.gms.location;

public interface Geofence {
}
