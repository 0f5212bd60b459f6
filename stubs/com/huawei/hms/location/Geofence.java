// Stand-in for HMS com.huawei.hms.location.Geofence: a round area watched for entry/exit
// (conversions), built and checked by its Builder.
package com.huawei.hms.location;

public class Geofence {
    private final String uniqueId;
    final double latitude;
    final double longitude;
    final float radius;
    final long validContinueTime;
    final int conversions;

    Geofence(String uniqueId, double latitude, double longitude, float radius, long validContinueTime, int conversions) {
        this.uniqueId = uniqueId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.validContinueTime = validContinueTime;
        this.conversions = conversions;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public static final class Builder {
        private String uniqueId;
        private double latitude = Double.NaN;
        private double longitude = Double.NaN;
        private float radius;
        private long validContinueTime;
        private int conversions;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setValidContinueTime(long validContinueTime) {
            this.validContinueTime = validContinueTime;
            return this;
        }

        public Builder setConversions(int conversions) {
            this.conversions = conversions;
            return this;
        }

        public Geofence build() {
            if (uniqueId == null) {
                throw new IllegalArgumentException("uniqueId not set");
            }
            if (!(latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180)) {
                throw new IllegalArgumentException("round area out of range");
            }
            if (!(radius > 0)) {
                throw new IllegalArgumentException("radius must be positive");
            }
            if (conversions == 0) {
                throw new IllegalArgumentException("conversions not set");
            }
            return new Geofence(uniqueId, latitude, longitude, radius, validContinueTime, conversions);
        }
    }
}
