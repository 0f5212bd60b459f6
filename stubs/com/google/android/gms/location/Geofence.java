// Stand-in for Google Play services' location Geofence: a round region, known by its request id,
// whose entry and exit (transitions) Play services would watch; built and checked by its Builder.
package com.google.android.gms.location;

public interface Geofence {
    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude = Double.NaN;
        private double longitude = Double.NaN;
        private float radius;
        private long expirationDuration;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (!(latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180 && radius > 0)) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (expirationDuration == 0) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            return new CircularGeofence(requestId, latitude, longitude, radius, expirationDuration, transitionTypes);
        }
    }
}
