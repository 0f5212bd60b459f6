package melvoRix.bridge;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GeoMath2 {

    private GeoMath2()
    {
    }

    /**
     * Compute the initial heading from one LatLng to another.
     *
     * @return The heading in degrees clockwise from north, wrapped to [-180, 180).
     */
    public static double computeHeading(final LatLng from, final LatLng to) {

        final double fromLat = Math.toRadians(from.latitude);
        final double fromLng = Math.toRadians(from.longitude);
        final double toLat = Math.toRadians(to.latitude);
        final double toLng = Math.toRadians(to.longitude);
        final double dLng = toLng - fromLng;

        final double heading = Math.atan2(
        Math.sin(dLng) * Math.cos(toLat),
        Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLng));

        return GeoMath.wrapRange(Math.toDegrees(heading), -180, 180);
    }

    /**
     * Returns the distance between two LatLngs.
     *
     * @param from
     *            The first LatLng
     * @param to
     *            The second LatLng
     *
     * @return the distance in meters
     */
    public static double computeDistance(final LatLng from, final LatLng to) {
        return computeCentralAngle(from, to) * 6.371009E6;
    }

    /**
     * Returns the angle between two LatLngs, in radians. It is the angle defined by the 2 points at the sphere center.
     *
     * @param from
     *            The first LatLng
     * @param to
     *            The second LatLng
     *
     * @return the angle
     */
    static double computeCentralAngle(final LatLng from, final LatLng to) {
        return haversineTerm(
                Math.toRadians(from.latitude), Math.toRadians(from.longitude),
                Math.toRadians(to.latitude),   Math.toRadians(to.longitude));
    }

    /**
     * Returns the length of the given path.
     *
     * @param path
     *            A List of LatLng representing the path.
     * @return the length of the path in meters.
     */
    public static double computeLength(final List<LatLng> path) {
        if (path.size() < 2) {
            return 0;
        }
        final LatLng prev = path.get(0);
        double prevLat = Math.toRadians(prev.latitude);
        double prevLng = Math.toRadians(prev.longitude);

        double length = 0;
        for (final LatLng point : path) {
            final double lat = Math.toRadians(point.latitude);
            final double lng = Math.toRadians(point.longitude);
            length+= haversineTerm(prevLat, prevLng, lat, lng);

            prevLat = lat;
            prevLng = lng;
        }
        return length * 6.371009E6;
    }

    /**
     * Returns the signed area of a closed path on Earth.
     *
     * @param loop
     *            A List of LatLng representing the path. The path is
     *            closed automatically for the calculation.
     * @return The loop's area in square meters.
     */
    public static double computeSignedArea(final List<LatLng> loop) {
        return computeAreaWithRadius(loop, 6.371009E6);
    }

    /**
     * Returns the signed area of a closed path, using the given radius. The computed area
     * uses the same units as the radius squared.
     */
     static double computeAreaWithRadius(final List<LatLng> loop, final double radius) {
        final int size = loop.size();
        if (size < 3) {
            return 0;
        }
        final LatLng prev = loop.get(size - 1);
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        // For each edge, accumulate the signed area of the triangle formed by the North Pole
        // and that edge ("polar triangle").
        double total = 0;
        for (final LatLng point : loop) {
            final double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            final double lng = Math.toRadians(point.longitude);
            total += triangleAreaTerm(tanLat, lng, prevTanLat, prevLng);
            prevTanLat = tanLat;
            prevLng = lng;
        }
        return total * (radius * radius);
    }

    /**
     * Returns the area of a closed path on Earth.
     *
     * @param path
     *            A closed path.
     * @return The path's area in square meters.
     */
    public static double computeAbsoluteArea(final List<LatLng> path) {
        return Math.abs(computeSignedArea(path));
    }

    /**
     * Returns LatLng which lies the given fraction of the way between the<br>
     * origin LatLng and the destination LatLng.
     *
     * @param from
     *            The LatLng from which to start.
     * @param to
     *            The LatLng toward which to travel.
     * @param fraction
     *            A fraction of the distance to travel.
     * @return The interpolated LatLng.
     */
    public static LatLng interpolate(final LatLng from, final LatLng to, final double fraction) {
        final double fromLat = Math.toRadians(from.latitude);
        final double fromLng = Math.toRadians(from.longitude);
        final double toLat = Math.toRadians(to.latitude);
        final double toLng = Math.toRadians(to.longitude);
        final double cosFromLat = Math.cos(fromLat);
        final double cosToLat = Math.cos(toLat);

        // Computes Spherical interpolation coefficients.
        final double angle = computeCentralAngle(from, to);
        final double sinAngle = Math.sin(angle);
        if (sinAngle < 1E-6) {
            return from;
        }
        final double a = Math.sin((1-fraction) * angle) / sinAngle;
        final double b = Math.sin(fraction * angle) / sinAngle;

        // Converts from spherical to Cartesian coordinates.
        final double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
        final double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
        final double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

        // Converts interpolated vector back to polar.
        final double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
        final double lng = Math.atan2(y, x);

        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }

    /**
     * Returns the LatLng resulting from moving a distance from an origin
     * in the specified heading.
     *
     * @param from
     *            The origin LatLng.
     * @param distance
     *            The distance travelled, in meters.
     * @param heading
     *            A heading in degrees clockwise from north.
     * @return The destination LatLng.
     */
    public static LatLng computeOffset(final LatLng from, final double distance, final double heading) {
        final double angularDistance = distance / 6.371009E6;
        final double headingRad = Math.toRadians(heading);
        final double fromLat = Math.toRadians(from.latitude);
        final double fromLng = Math.toRadians(from.longitude);
        final double cosDistance = Math.cos(angularDistance);
        final double sinDistance = Math.sin(angularDistance);
        final double sinFromLat = Math.sin(fromLat);
        final double sinDistanceCosLat = sinDistance * Math.cos(fromLat);
        final double sinLat = cosDistance * sinFromLat + Math.cos(headingRad) * sinDistanceCosLat;
        final double dLng = Math.atan2(sinDistanceCosLat * Math.sin(headingRad), cosDistance - sinFromLat * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    /**
     * Returns the location of origin when provided with a LatLng destination,<br>
     * meters travelled and original heading. Headings are expressed in degrees
     * clockwise from North. This function returns null when no solution is<br>
     * available.
     *
     * @param to
     *            The destination LatLng.
     * @param distance
     *            The distance travelled, in meters.
     * @param heading
     *            The heading in degrees clockwise from north.
     */
    public static LatLng findCrossingPoint(final LatLng to, final double distance, final double heading) {
        final double headingRad = Math.toRadians(heading);

        final double finalDistance = distance / 6.371009E6;
        final double n1 = Math.cos(finalDistance);
        final double n2 = Math.sin(finalDistance) * Math.cos(headingRad);
        final double n3 = Math.sin(finalDistance) * Math.sin(headingRad);
        final double n4 = Math.sin(Math.toRadians(to.latitude));
        // There are two solutions for b. b = n2 * n4 +/- Math.sqrt(), one solution results
        // in the latitude outside the [-90, 90] range. We first try one solution and
        // back off to the other if we are outside that range.
        final double n12 = n1 * n1;
        final double discriminant = n2 * n2 * n12 + n12 * n12 - n12 * n4 * n4;
        if (discriminant < 0) {
            // No real solution which would make sense in LatLng-space.
            return null;
        }
        double b = n2 * n4 + Math.sqrt(discriminant);
        b /= n1 * n1 + n2 * n2;
        final double a = (n4 - n2 * b) / n1;
        double fromLatRad = Math.atan2(a, b);
        if (fromLatRad < -Math.PI / 2 || fromLatRad > Math.PI / 2) {
            b = n2 * n4 - Math.sqrt(discriminant);
            b /= n1 * n1 + n2 * n2;
            fromLatRad = Math.atan2(a, b);
        }
        if (fromLatRad < -Math.PI / 2 || fromLatRad > Math.PI / 2) {
            // No solution which would make sense in LatLng-space.
            return null;
        }
        final double fromLngRad = Math.toRadians(to.longitude) -
        Math.atan2(n3, n1 * Math.cos(fromLatRad) - n2 * Math.sin(fromLatRad));
        return new LatLng(Math.toDegrees(fromLatRad), Math.toDegrees(fromLngRad));
    }

    /**
     * Returns the central angle, in radians, between two points given in radians.
     */
    private static double haversineTerm(final double startLat, final double startLng, final double endLat, final double endLng) {
        return GeoMath.inverseHaversine(GeoMath.haversineDistance(startLat, endLat, startLng - endLng));
    }

    /**
     * Returns the signed area term of the spherical triangle formed by the North Pole
     * and the edge between the two given vertices.
     *
     * @param tan1 tan((90 - latitude) / 2) of vertex 1
     * @param lng1 longitude of vertex 1, in radians
     * @param tan2 tan((90 - latitude) / 2) of vertex 2
     * @param lng2 longitude of vertex 2, in radians
     * @return The signed area of the spherical triangle on the unit sphere.
     */
    private static double triangleAreaTerm(final double tan1, final double lng1, final double tan2, final double lng2) {
        final double deltaLng = lng1 - lng2;
        final double t = tan1 * tan2;
        return 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
    }
}
