// Stand-in for Google Play services' Wearable PutDataRequest: serialized data to put at a path.
package com.google.android.gms.wearable;

public class PutDataRequest {
    private final String path;
    private final byte[] data;
    private boolean urgent;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    public boolean isUrgent() {
        return urgent;
    }
}
