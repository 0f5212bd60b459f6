// Stand-in for Google Play services' Wearable DataItem: an item of the shared data layer, its
// uri and its serialized data.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
