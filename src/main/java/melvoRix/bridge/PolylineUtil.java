/*
 * Geometry helpers for LatLng lists: Douglas–Peucker simplification, point-on-path and
 * point-in-polygon tests, and conversion to and from the encoded polyline text format at 1e-5
 * degree precision. All four on-path and on-edge entry points funnel into isLocationOnPathOrEdge,
 * which tests each segment either geodesically or along Mercator straight lines. Spherical
 * primitives come from GeometryUtils, GeoMath and GeoMath2.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PolylineUtil extends GeometryUtils {
    private PolylineUtil() {
    }

    /**
     * Keeps the first and last points and each point whose distance from the segment it splits
     * exceeds tolerance. A closed input list is edited in place during the search, so it must be
     * mutable; the result is a new list.
     */
    public static List<LatLng> simplify(List<LatLng> data, double tolerance) {
        int maxMarkerIndex = 0;
        int data_size = data.size();
        if (data_size < 1) {
            throw new IllegalArgumentException("Polyline must have at least 1 point");
        }
        if (tolerance <= 0.0d) {
            throw new IllegalArgumentException("Tolerance must be greater than zero");
        }
        // A closed ring has equal endpoints, so the outer segment would have zero length. The last
        // point is shifted by 1e-11 degrees for the search and replaced afterwards by a copy of
        // the first point.
        boolean closedPolygon = isClosed(data);
        if (closedPolygon) {
            LatLng potentialDuplicate = data.get(data.size() - 1);
            data.remove(data.size() - 1);
            data.add(new LatLng(potentialDuplicate.latitude + 1.0E-11d, potentialDuplicate.longitude + 1.0E-11d));
        }
        Stack<int[]> stack = new Stack<>();
        // A nonzero marker means the point is kept: endpoints get 1.0, split points get their
        // distance. With one point the same slot is set twice and that point is returned; with
        // two, both are returned.
        double[] markers = new double[data_size];
        markers[0] = 1.0d;
        markers[data_size - 1] = 1.0d;
        if (data_size > 2) {
            // Each stack entry is an inclusive index range [start, end] whose interior points are
            // still unchecked.
            stack.push(new int[]{0, data_size - 1});
            while (stack.size() > 0) {
                int[] current = stack.pop();
                double maxDist = 0.0d;
                for (int i = current[0] + 1; i < current[1]; i++) {
                    double dist = distanceToSegment(data.get(i), data.get(current[0]), data.get(current[1]));
                    if (dist > maxDist) {
                        maxMarkerIndex = i;
                        maxDist = dist;
                    }
                }
                // maxMarkerIndex is never reset, but tolerance is positive, so this branch is
                // taken only when the loop just set it. Example: range 0..4 with farthest point 2
                // is replaced by 0..2 and 2..4.
                if (maxDist > tolerance) {
                    markers[maxMarkerIndex] = maxDist;
                    stack.push(new int[]{current[0], maxMarkerIndex});
                    stack.push(new int[]{maxMarkerIndex, current[1]});
                }
            }
        }
        if (closedPolygon) {
            data.remove(data.size() - 1);
            data.add(new LatLng(data.get(0).latitude, data.get(0).longitude));
        }
        int markerIndex = 0;
        ArrayList<LatLng> returnList = new ArrayList<>();
        // markers is indexed in step with the list; the closed-ring edits remove and add one
        // point, so the length matches data_size.
        for (LatLng dataPoint : data) {
            if (markers[markerIndex] != 0.0d) {
                returnList.add(dataPoint);
            }
            markerIndex++;
        }
        return returnList;
    }

    public static boolean isClosed(List<LatLng> data) {
        return data.get(0).equals(data.get(data.size() - 1));
    }

    public static boolean isLocationOnPathWithTolerance(LatLng point, List<LatLng> polyPoints, boolean geodesic, double tolerance) {
        // Passes closed as true, so the segment from the last point back to the first is also
        // tested.
        return isLocationOnPathOrEdge(point, polyPoints, true, geodesic, tolerance);
    }

    private static boolean isLocationOnPathOrEdge(LatLng point, List<LatLng> polyPoints, boolean closed, boolean geodesic, double toleranceEarth) {
        int size = polyPoints.size();
        if (size == 0) {
            return false;
        }
        // Converts metres to an angle in radians using the mean Earth radius of 6,371,009 m; 0.1 m
        // gives about 1.57e-8 rad.
        double tolerance = toleranceEarth / 6.371009E06;
        double havTolerance = GeoMath.haversine(tolerance);
        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        // When closed, the first segment runs from the last point to the first; otherwise it
        // starts as a zero-length segment at the first point.
        LatLng prev = polyPoints.get(closed ? size - 1 : 0);
        double lat1 = Math.toRadians(prev.latitude);
        double lng1 = Math.toRadians(prev.longitude);
        if (geodesic) {
            for (LatLng point2 : polyPoints) {
                double lat2 = Math.toRadians(point2.latitude);
                double lng2 = Math.toRadians(point2.longitude);
                if (GeometryUtils.isWithinCone(lat1, lng1, lat2, lng2, lat3, lng3, havTolerance)) {
                    return true;
                }
                lng1 = lng2;
                lat1 = lat2;
            }
        } else {
            // Segments whose latitude span never comes within tolerance of the point are skipped
            // before any projection.
            double minAcceptedLat = lat3 - tolerance;
            double maxAcceptedLat = lat3 + tolerance;
            double y1 = GeoMath.mercatorY(lat1);
            double y3 = GeoMath.mercatorY(lat3);
            double[] xTry = new double[3];
            double lng2 = lng1;
            for (LatLng point3 : polyPoints) {
                double lat22 = Math.toRadians(point3.latitude);
                double y2 = GeoMath.mercatorY(lat22);
                double lng22 = Math.toRadians(point3.longitude);
                if (Math.max(lat1, lat22) >= minAcceptedLat && Math.min(lat1, lat22) <= maxAcceptedLat) {
                    double a = GeoMath.wrapRange(lng22 - lng2, -3.141592653589793, 3.141592653589793);
                    double b = y2 - y1;
                    // Longitudes are taken relative to the segment start and wrapped into [-π, π].
                    // Trying the point at x and x ± 2π catches segments that cross the
                    // antimeridian.
                    double x3Base = GeoMath.wrapRange(lng3 - lng2, -3.141592653589793, 3.141592653589793);
                    xTry[0] = x3Base;
                    xTry[1] = x3Base + 6.283185307179586;
                    xTry[2] = x3Base - 6.283185307179586;
                    for (double x3 : xTry) {
                        double ac = (a * x3) + (b * (y3 - y1));
                        double aa = (a * a) + (b * b);
                        // The projection fraction is clamped onto the segment; a zero-length
                        // segment (aa of 0) uses its start point.
                        double rr = aa <= 0.0d ? 0.0d : GeoMath.clamp(ac / aa, 0.0d, 1.0d);
                        double projectedY = y1 + (rr * b);
                        double projectedLat = GeoMath.inverseMercatorY(projectedY);
                        double distance = GeoMath.haversineDistance(lat3, projectedLat, x3 - (a * rr));
                        if (distance < havTolerance) {
                            return true;
                        }
                    }
                }
                lat1 = lat22;
                y1 = y2;
                lng2 = lng22;
            }
            return false;
        }
        return false;
    }

    /**
     * Each value is a zigzag-signed integer split into 5-bit chunks, one character each; a chunk
     * of 31 or more after subtracting 64 means more follow. Starting result at 1 and subtracting
     * 64 instead of 63 cancels out to the plain chunk sum: 'A' (65) gives b 1 and result 2, so lat
     * grows by 1, i.e. 1e-5 degrees.
     */
    public static List<LatLng> decode(String encodedPath) {
        int str_len = encodedPath.length();
        int headIndex = 0;
        List<LatLng> poly = new ArrayList<>();
        int lat = 0;
        int lng = 0;
        // Values are deltas from the previous point; input that ends inside a value throws
        // StringIndexOutOfBoundsException from charAt.
        while (headIndex < str_len) {
            int result = 1;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(headIndex++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);
            // An odd result is negative: 3 gives ~1, which is -2, and 2 gives 1.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 1;
            shift = 0;
            do {
                b = encodedPath.charAt(headIndex++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            poly.add(new LatLng(lat * 1.0E-5d, lng * 1.0E-5d));
        }
        return poly;
    }

    /**
     * Ray-crossing test in which an odd number of crossed edges means inside. Starting prev at the
     * last vertex includes the closing edge, so the polygon need not repeat its first point.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        LatLng prev = polygon.get(size - 1);
        double lat1 = Math.toRadians(prev.latitude);
        double lng1 = Math.toRadians(prev.longitude);
        int nVert = 0;
        for (LatLng point2 : polygon) {
            double dLng3 = GeoMath.wrapRange(lng3 - lng1, -3.141592653589793, 3.141592653589793);
            // A point equal to the start vertex of any edge counts as inside, and no crossings are
            // counted.
            if (lat3 == lat1 && dLng3 == 0.0d) {
                return true;
            }
            double lat2 = Math.toRadians(point2.latitude);
            double lng2 = Math.toRadians(point2.longitude);
            if (GeometryUtils.intersectsSegment(lat1, lat2, GeoMath.wrapRange(lng2 - lng1, -3.141592653589793, 3.141592653589793),
                    lat3, dLng3, geodesic)) {
                nVert++;
            }
            lat1 = lat2;
            lng1 = lng2;
        }
        return (nVert & 1) != 0;
    }

    public static double distanceToSegment(LatLng point, LatLng pointA, LatLng pointB) {
        // Equal endpoints would make dd zero below, so the distance to that single point is
        // returned instead.
        if (pointA.equals(pointB)) {
            return GeoMath2.computeDistance(pointB, point);
        }
        double lat3 = Math.toRadians(point.latitude);
        double lng3 = Math.toRadians(point.longitude);
        double lat1 = Math.toRadians(pointA.latitude);
        double lng1 = Math.toRadians(pointA.longitude);
        double lat2 = Math.toRadians(pointB.latitude);
        double lng2 = Math.toRadians(pointB.longitude);
        double dLat = lat2 - lat1;
        double dLng = lng2 - lng1;
        double nx = (dLat * (lat3 - lat1)) + (dLng * (lng3 - lng1));
        double dd = (dLat * dLat) + (dLng * dLng);
        // r is the fraction along AB of the point's projection in plain radian lat/lng, where 0 is
        // A and 1 is B; values outside that range fall back to the nearer endpoint.
        double r = nx / dd;
        if (r <= 0.0d) {
            return GeoMath2.computeDistance(point, pointA);
        }
        if (r >= 1.0d) {
            return GeoMath2.computeDistance(point, pointB);
        }
        return GeoMath2.computeDistance(new LatLng(point.latitude - pointA.latitude, point.longitude - pointA.longitude), new LatLng((pointB.latitude - pointA.latitude) * r, (pointB.longitude - pointA.longitude) * r));
    }

    public static boolean isLocationOnEdgeWithTolerance(LatLng point, List<LatLng> polyPoints, boolean geodesic, double toleranceEarth) {
        // Passes closed as false, so only the segments between consecutive points are tested.
        return isLocationOnPathOrEdge(point, polyPoints, false, geodesic, toleranceEarth);
    }

    public static boolean isLocationOnPath(LatLng point, List<LatLng> polyPoints, boolean geodesic) {
        // Uses a default tolerance of 0.1 m.
        return isLocationOnPathWithTolerance(point, polyPoints, geodesic, 0.1d);
    }

    public static boolean isLocationOnEdge(LatLng point, List<LatLng> polygon, boolean geodesic) {
        // Uses a default tolerance of 0.1 m.
        return isLocationOnEdgeWithTolerance(point, polygon, geodesic, 0.1d);
    }

    /**
     * Rounds each coordinate to whole 1e-5 degree units (38.5 becomes 3850000) and appends the
     * difference from the previous point, so the first point is relative to 0,0; decode reverses
     * this by summing.
     */
    public static String encode(List<LatLng> path) {
        long lastLat = 0;
        long lastLng = 0;
        StringBuffer result = new StringBuffer();
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 100000.0d);
            long lng = Math.round(point.longitude * 100000.0d);
            GeometryUtils.appendVlq(lat - lastLat, result);
            GeometryUtils.appendVlq(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }
}
