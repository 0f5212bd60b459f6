/*
 * Geometry helpers over LatLng lists: simplifying a polyline by recursive farthest-point
 * splitting, testing polygon containment by counting edge crossings, testing whether a point lies
 * within a tolerance in metres of a path or outline, and encoding or decoding paths as compact
 * strings at 1e-5 degree precision. All methods are static, and the spherical maths is delegated
 * to GeometryUtils, GeoMath and GeoMath3.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GeoContainment extends GeometryUtils {
    private GeoContainment() {
    }

    /**
     * Keeps both endpoints plus each point whose distance from the chord of its sub-range exceeds
     * tolerance, then splits there and repeats on both halves. With B 5 from chord AC and
     * tolerance 2, A, B and C all survive; with tolerance 10 only A and C do. A closed input list
     * is modified in place, so it must be mutable.
     */
    public static List<LatLng> simplify(List<LatLng> points, double tolerance) {
        int size = points.size();
        if (size < 1) {
            throw new IllegalArgumentException("Polyline must have at least 1 point");
        }
        if (tolerance <= 0.0) {
            throw new IllegalArgumentException("Tolerance must be greater than zero");
        }
        boolean closed = isClosed(points);
        // With equal ends, distanceToSegment would measure only to one point, so the last point is
        // nudged by 1e-11 degrees to give a real chord.
        if (closed) {
            // shift the last point slightly so the first and last points differ
            LatLng last = points.get(points.size() - 1);
            points.remove(points.size() - 1);
            points.add(new LatLng(last.latitude + 1e-11, last.longitude + 1e-11));
        }

        Stack<int[]> stack = new Stack<>();
        double[] distances = new double[size];
        distances[0] = 1.0;
        int lastIndex = size - 1;
        distances[lastIndex] = 1.0;
        if (size > 2) {
            stack.push(new int[]{0, lastIndex});
            int maxIndex = 0;
            while (stack.size() > 0) {
                int[] segment = stack.pop();
                double maxDistance = 0.0;
                // A sub-range with no interior points, or none beyond tolerance, is not split;
                // non-zero entries in distances mark the kept points.
                for (int index = segment[0] + 1; index < segment[1]; index++) {
                    double distance = distanceToSegment(points.get(index), points.get(segment[0]), points.get(segment[1]));
                    if (distance > maxDistance) {
                        maxIndex = index;
                        maxDistance = distance;
                    }
                }

                if (maxDistance > tolerance) {
                    distances[maxIndex] = maxDistance;
                    stack.push(new int[]{segment[0], maxIndex});
                    stack.push(new int[]{maxIndex, segment[1]});
                }
            }
        }

        // Restores an exact copy of the first point so a closed input still ends where it starts.
        if (closed) {
            points.remove(points.size() - 1);
            points.add(new LatLng(points.get(0).latitude, points.get(0).longitude));
        }

        ArrayList<LatLng> simplified = new ArrayList<>();
        int index = 0;
        for (LatLng point : points) {
            if (distances[index] != 0.0) {
                simplified.add(point);
            }
            index++;
        }
        return simplified;
    }

    /**
     * A one-point list counts as closed, and an empty list throws.
     */
    public static boolean isClosed(List<LatLng> points) {
        return points.get(0).equals(points.get(points.size() - 1));
    }

    /**
     * Delegates with closed true, so the segment from the last point back to the first is tested
     * too.
     */
    public static boolean isNearPath(LatLng point, List<LatLng> points, boolean geodesic, double tolerance) {
        return isNearBoundary(point, points, true, geodesic, tolerance);
    }

    private static boolean isNearBoundary(LatLng point, List<LatLng> points, boolean closed, boolean geodesic, double tolerance) {
        int size = points.size();
        if (size == 0) {
            return false;
        }
        // tolerance in meters divided by the earth radius in meters
        double angularTolerance = tolerance / 6.371009E06;
        // Comparing haversine values avoids an inverse per test; 0.1 m is about 1.57e-8 radians.
        double havTolerance = GeoMath.haversine(angularTolerance);
        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        LatLng previous = points.get(closed ? size - 1 : 0);
        double lat1 = Math.toRadians(previous.latitude);
        double lng1 = Math.toRadians(previous.longitude);
        if (geodesic) {
            for (LatLng current : points) {
                double lat2 = Math.toRadians(current.latitude);
                double lng2 = Math.toRadians(current.longitude);
                if (GeometryUtils.isWithinCone(lat1, lng1, lat2, lng2, lat3, lng3, havTolerance)) {
                    return true;
                }
                lng1 = lng2;
                lat1 = lat2;
            }
        } else {
            // Segments whose latitude range misses the band one angular tolerance either side of
            // the point are skipped before projecting.
            double minAcceptable = lat3 - angularTolerance;
            double maxAcceptable = lat3 + angularTolerance;
            double y1 = GeoMath.mercatorY(lat1);
            double y3 = GeoMath.mercatorY(lat3);
            double[] xTry = new double[3];
            for (LatLng current : points) {
                double lat2 = Math.toRadians(current.latitude);
                double y2 = GeoMath.mercatorY(lat2);
                double lng2 = Math.toRadians(current.longitude);
                if (Math.max(lat1, lat2) >= minAcceptable && Math.min(lat1, lat2) <= maxAcceptable) {
                    // Longitudes are relative to the segment start and wrapped to [-π, π]; x3 is
                    // also tried one turn east and west so segments across the antimeridian still
                    // match.
                    double x2 = GeoMath.wrapRange(lng2 - lng1, -3.141592653589793, 3.141592653589793);
                    double x3Base = GeoMath.wrapRange(lng3 - lng1, -3.141592653589793, 3.141592653589793);
                    xTry[0] = x3Base;
                    xTry[1] = x3Base + 6.283185307179586;
                    xTry[2] = x3Base - 6.283185307179586;
                    for (int i = 0; i < 3; i++) {
                        double x3 = xTry[i];
                        double dy = y2 - y1;
                        double lengthSquared = x2 * x2 + dy * dy;
                        double t = 0.0;
                        // A zero-length segment keeps t at 0, so its start is the closest point.
                        if (!(lengthSquared <= 0.0)) {
                            t = GeoMath.clamp((x3 * x2 + (y3 - y1) * dy) / lengthSquared, 0.0, 1.0);
                        }
                        double xClosest = t * x2;
                        // The projected Mercator y is turned back into a latitude before the
                        // haversine distance is compared with the tolerance.
                        if (GeoMath.haversineDistance(lat3, GeoMath.inverseMercatorY(y1 + t * dy), x3 - xClosest) < havTolerance) {
                            return true;
                        }
                    }
                }
                lat1 = lat2;
                y1 = y2;
                lng1 = lng2;
            }
        }
        return false;
    }

    /**
     * Each value is built from 5-bit chunks, where a chunk of 31 or more means another follows;
     * the starting 1 and the minus 64 together cancel the character offset and continuation bits.
     * Values are deltas added to the running lat and lng, then scaled by 1e-5. A truncated string
     * makes charAt throw.
     */
    public static List<LatLng> decodePolyline(String encoded) {
        int length = encoded.length();
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int result = 1;
            int shift = 0;
            int chunk;
            do {
                chunk = encoded.charAt(index++) - 64;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            // Low bit set means negative: 3 decodes to ~1 = -2, and 4 to 2.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

            result = 1;
            shift = 0;
            do {
                chunk = encoded.charAt(index++) - 64;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

            path.add(new LatLng(lat * 1e-05, lng * 1e-05));
        }
        return path;
    }

    /**
     * Counts edges that intersectsSegment reports as crossed, starting from the last vertex so the
     * closing edge is included; an odd count means inside, and a point on a vertex returns true at
     * once.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        LatLng previous = polygon.get(size - 1);
        double lat1 = Math.toRadians(previous.latitude);
        double lng1 = Math.toRadians(previous.longitude);
        int intersections = 0;
        for (LatLng current : polygon) {
            double dLng3 = GeoMath.wrapRange(lng3 - lng1, -3.141592653589793, 3.141592653589793);
            if (lat3 == lat1 && dLng3 == 0.0) {
                return true;
            }
            double lat2 = Math.toRadians(current.latitude);
            double lng2 = Math.toRadians(current.longitude);
            if (GeometryUtils.intersectsSegment(lat1, lat2, GeoMath.wrapRange(lng2 - lng1, -3.141592653589793, 3.141592653589793),
                    lat3, dLng3, geodesic)) {
                intersections++;
            }
            lat1 = lat2;
            lng1 = lng2;
        }
        return (intersections & 1) != 0;
    }

    /**
     * Projects the point onto start→end in plain radian lat/lng space and falls back to an
     * endpoint when u is outside (0, 1). For start (0,0), end (0,2) and point (1,1), u = 0.5, so
     * the distance is taken between offsets (1,1) and (0,1). Equal endpoints return early, which
     * avoids dividing by zero.
     */
    public static double distanceToSegment(LatLng point, LatLng start, LatLng end) {
        if (start.equals(end)) {
            return GeoMath3.distance(end, point);
        }

        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double lat2 = Math.toRadians(end.latitude);
        double lng2 = Math.toRadians(end.longitude);
        double dLat = lat2 - lat1;
        double dLng = lng2 - lng1;
        double u = ((lat3 - lat1) * dLat + (lng3 - lng1) * dLng) / (dLat * dLat + dLng * dLng);
        if (u <= 0.0) {
            return GeoMath3.distance(point, start);
        }
        if (u >= 1.0) {
            return GeoMath3.distance(point, end);
        }
        return GeoMath3.distance(new LatLng(point.latitude - start.latitude, point.longitude - start.longitude),
                new LatLng((end.latitude - start.latitude) * u, u * (end.longitude - start.longitude)));
    }

    public static boolean isNearPolygon(LatLng point, List<LatLng> points, boolean geodesic, double tolerance) {
        return isNearBoundary(point, points, false, geodesic, tolerance);
    }

    /**
     * Uses a fixed tolerance of 0.1 metres.
     */
    public static boolean isNearPathDefault(LatLng point, List<LatLng> points, boolean geodesic) {
        return isNearPath(point, points, geodesic, 0.1);
    }

    public static boolean isNearPolygonDefault(LatLng point, List<LatLng> points, boolean geodesic) {
        return isNearPolygon(point, points, geodesic, 0.1);
    }

    /**
     * Rounds each coordinate to 1e-5 degrees and writes latitude then longitude as deltas from the
     * previous point, the first from zero; latitudes 38.5 then 40.7 write 3850000 then 220000.
     */
    public static String encodePolyline(List<LatLng> path) {
        StringBuffer buffer = new StringBuffer();
        long lastLng = 0L;
        long lastLat = 0L;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 100000.0);
            long lng = Math.round(point.longitude * 100000.0);
            GeometryUtils.appendVlq(lat - lastLat, buffer);
            GeometryUtils.appendVlq(lng - lastLng, buffer);
            lastLat = lat;
            lastLng = lng;
        }
        return buffer.toString();
    }
}
