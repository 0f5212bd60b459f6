/*
 * Spherical-earth geometry on HMS LatLng values, with 6.371009E06 m as the earth radius
 * throughout. Distances come from a central angle in radians, computed through GeoMath's haversine
 * helpers and then scaled by the radius. Areas are summed per edge from tangent-of-half-colatitude
 * terms and scaled by the radius squared. The remaining methods give bearings, interpolated points
 * and offset points by spherical trigonometry. Every method is static and keeps no state.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.model.LatLng;

import java.util.List;

public class GeoMath3 {
    private GeoMath3() {
    }

    public static double distance(LatLng p1, LatLng p2) {
        // Central angle in radians times the radius gives metres; for example, an angle of 0.001
        // rad is about 6371 m.
        return centralAngle(p1, p2) * 6.371009E06;
    }

    public static double area(List<LatLng> polygon) {
        // The absolute value drops the winding sign, so clockwise and counter-clockwise rings give
        // the same area.
        return Math.abs(signedArea(polygon));
    }

    public static double signedArea(List<LatLng> polygon) {
        return signedAreaOnSphere(polygon, 6.371009E06);
    }

    public static double initialBearing(LatLng from, LatLng to) {
        double phi1 = Math.toRadians(from.latitude);
        double lambda1 = Math.toRadians(from.longitude);
        double phi2 = Math.toRadians(to.latitude);
        double deltaLong = Math.toRadians(to.longitude) - lambda1;
        double y = Math.sin(deltaLong) * Math.cos(phi2);
        double x = (Math.cos(phi1) * Math.sin(phi2)) - (Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLong));
        double rawBearing = Math.toDegrees(Math.atan2(y, x));
        // atan2 returns degrees in [-180, 180]; GeoMath.wrapRange is applied with those same
        // bounds, so a heading due east comes out as 90 and due west as -90.
        return GeoMath.wrapRange(rawBearing, -180.0d, 180.0d);
    }

    public static double pathLength(List<LatLng> vertices) {
        // With zero or one vertex there is no segment, so the length is 0.
        if (vertices.size() < 2) {
            return 0.0d;
        }
        LatLng first = vertices.get(0);
        double prevLat = Math.toRadians(first.latitude);
        double prevLng = Math.toRadians(first.longitude);
        double total = 0.0d;
        // The loop starts at the first vertex with prev set to that same vertex, so the first step
        // adds a zero angle and each later step adds one segment.
        for (LatLng vertex : vertices) {
            double lat = Math.toRadians(vertex.latitude);
            double lng = Math.toRadians(vertex.longitude);
            total += haversineAngle(prevLat, prevLng, lat, lng);
            prevLat = lat;
            prevLng = lng;
        }
        return 6.371009E06 * total;
    }

    public static LatLng interpolate(LatLng a, LatLng b, double t) {
        double lat1 = Math.toRadians(a.latitude);
        double lng1 = Math.toRadians(a.longitude);
        double lat2 = Math.toRadians(b.latitude);
        double lng2 = Math.toRadians(b.longitude);
        double cosLat1 = Math.cos(lat1);
        double cosLat2 = Math.cos(lat2);
        // Spherical linear interpolation: t = 0 returns a, t = 1 returns b, and t outside [0, 1]
        // extrapolates along the same great circle.
        double delta = centralAngle(a, b);
        double d = Math.sin(delta);
        // When sin(delta) is below 1e-6 the points coincide or are antipodal, and the scale
        // factors would divide by nearly zero, so a is returned unchanged.
        if (d < 1e-06) {
            return a;
        }
        double scaleA = Math.sin((1.0d - t) * delta) / d;
        double scaleB = Math.sin(delta * t) / d;
        double h1 = scaleA * cosLat1;
        double h2 = scaleB * cosLat2;
        double x = (Math.cos(lng1) * h1) + (Math.cos(lng2) * h2);
        double y = (h1 * Math.sin(lng1)) + (h2 * Math.sin(lng2));
        // The weighted unit vectors are summed and converted back to latitude and longitude by
        // atan2, so the output longitude lies in [-180, 180].
        double lat = Math.atan2((scaleA * Math.sin(lat1)) + (Math.sin(lat2) * scaleB), Math.sqrt((x * x) + (y * y)));
        double lng = Math.atan2(y, x);
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }

    public static LatLng destinationPoint(LatLng origin, double distance, double azimuth) {
        double bearingRad = Math.toRadians(azimuth);
        // Distance is turned into an angular distance in radians. The code then solves a quadratic
        // in the sine of the unknown latitude, and c is its discriminant.
        double angular = distance / 6.371009E06;
        double cosMu = Math.cos(angular);
        double sinMu = Math.sin(angular);
        double cosLng = sinMu * Math.cos(bearingRad);
        double sinLng = sinMu * Math.sin(bearingRad);
        double sinLat = Math.sin(Math.toRadians(origin.latitude));
        double a = cosMu * cosMu;
        double b = cosLng * sinLat;
        double c = ((cosLng * cosLng) * a) + (a * a) - (a * sinLat * sinLat);
        // A negative discriminant means no latitude satisfies the equation, so null is returned.
        if (c < 0.0d) {
            return null;
        }
        double sqrtC = Math.sqrt(c);
        double denom = a + (cosLng * cosLng);
        double sinTheta2 = (b + sqrtC) / denom;
        double otherSinTheta2 = (b - sqrtC) / denom;
        double cosTheta2 = (sinLat - (cosLng * sinTheta2)) / cosMu;
        double theta2 = Math.atan2(cosTheta2, sinTheta2);
        // The first root is tried first; if its latitude falls outside [-π/2, π/2], the other root
        // is used instead.
        if (theta2 < -1.5707963267948966d || theta2 > 1.5707963267948966d) {
            theta2 = Math.atan2(cosTheta2, otherSinTheta2);
        }
        if (theta2 < -1.5707963267948966d || theta2 > 1.5707963267948966d) {
            return null;
        }
        // The longitude is the origin's longitude minus the solved angle, and it is not wrapped,
        // so it can fall outside [-180, 180].
        double lng2 = Math.toRadians(origin.longitude) - Math.atan2(sinLng, (cosMu * Math.cos(theta2)) - (cosLng * Math.sin(theta2)));
        return new LatLng(Math.toDegrees(theta2), Math.toDegrees(lng2));
    }

    /**
     * Finds the point reached by travelling the given distance along the given bearing. For
     * distance 0, h1 is 0, h2 equals sin(lat), and departure is 0, so the origin comes back
     * unchanged.
     */
    public static LatLng offsetPoint(LatLng origin, double distance, double bearing) {
        double angular = distance / 6.371009E06;
        double theta = Math.toRadians(bearing);
        double phi1 = Math.toRadians(origin.latitude);
        double lambda1 = Math.toRadians(origin.longitude);
        double cosMu = Math.cos(angular);
        double sinMu = Math.sin(angular);
        double sinLat = Math.sin(phi1);
        double h1 = sinMu * Math.cos(phi1);
        double h2 = (cosMu * sinLat) + (Math.cos(theta) * h1);
        double departure = Math.atan2(h1 * Math.sin(theta), cosMu - (sinLat * h2));
        // asin keeps the latitude inside [-90, 90]. The longitude is origin plus departure with no
        // wrapping.
        return new LatLng(Math.toDegrees(Math.asin(h2)), Math.toDegrees(lambda1 + departure));
    }

    /**
     * Central angle in radians between two points. distance and interpolate both depend on this
     * being in radians.
     */
    static double centralAngle(LatLng a, LatLng b) {
        double phi1 = Math.toRadians(a.latitude);
        double lambda1 = Math.toRadians(a.longitude);
        double phi2 = Math.toRadians(b.latitude);
        return haversineAngle(phi1, lambda1, phi2, Math.toRadians(b.longitude));
    }

    private static double haversineAngle(double phi1, double lambda1, double phi2, double lambda2) {
        double angle = GeoMath.haversineDistance(phi1, phi2, lambda1 - lambda2);
        return GeoMath.inverseHaversine(angle);
    }

    /**
     * Fewer than three vertices enclose no area, so 0 is returned. The ring is closed implicitly:
     * the first edge runs from the last vertex to the first.
     */
    static double signedAreaOnSphere(List<LatLng> polygon, double radius_m) {
        if (polygon.size() < 3) {
            return 0.0d;
        }
        double totalExcess = 0.0d;
        LatLng last = polygon.get(polygon.size() - 1);
        // tan((π/2 − lat)/2) is the tangent of half the colatitude. It is 0 at the north pole and
        // 1 on the equator.
        double polarLast = Math.tan((1.5707963267948966d - Math.toRadians(last.latitude)) / 2.0d);
        double azimuthLast = Math.toRadians(last.longitude);
        for (LatLng point : polygon) {
            double polar = Math.tan((1.5707963267948966d - Math.toRadians(point.latitude)) / 2.0d);
            double azimuth = Math.toRadians(point.longitude);
            totalExcess += triangleExcess(polar, azimuth, polarLast, azimuthLast);
            polarLast = polar;
            azimuthLast = azimuth;
        }
        // The result is in square metres when the radius is in metres. Its sign follows the
        // winding direction of the vertices.
        return totalExcess * (radius_m * radius_m);
    }

    private static double triangleExcess(double polarA, double azimuthA, double polarB, double azimuthB) {
        double deltaLon = azimuthA - azimuthB;
        double x = polarA * polarB;
        double y = Math.sin(deltaLon) * x;
        double x2 = (x * Math.cos(deltaLon)) + 1.0d;
        // Twice the atan2 of this edge's pair gives its signed contribution. Summed over all
        // edges, these contributions make up the polygon's signed angular area.
        double centralAngle = Math.atan2(y, x2);
        return centralAngle * 2.0d;
    }
}
