/*
 * Spherical geometry helpers on radian coordinates, with ±π/2 as the latitude limits and -π as the
 * longitude limit. They provide a test for whether a point lies within a tolerance of the path
 * between two others, a signed-integer text encoder, and a test for whether a segment is crossed
 * at a longitude. The private interpolation helpers serve the crossing test.
 */
package melvoRix.bridge;

public class GeometryUtils {

	public static final double EPSILON = 0.1D;

	public static boolean isWithinCone(double lat1, double lng1, double lat2, double lng2, double lat3, double lng3, double tolerance) 
	{
		double distStart = GeoMath.haversineDistance(lat1, lat3, lng1 - lng3);
		// Either endpoint within tolerance accepts immediately, skipping the angle work.
		if (distStart <= tolerance) { return true; }

		double distEnd = GeoMath.haversineDistance(lat2, lat3, lng2 - lng3);
		if (distEnd <= tolerance) { return true; }
		
		double sinAngle = computeSinAngle(lat1, lng1, lat2, lng2, lat3, lng3);
		double crossDist = GeoMath.halfSquareRoot(GeoMath.sqrtHalfProduct(distStart) * sinAngle);
		
		if (crossDist > tolerance)
			return false;

		double segmentDist = GeoMath.haversineDistance(lat1, lat2, lng1 - lng2);
		// Extra end checks apply only when both endpoint distances stay within this limit.
		double limit = (1D - segmentDist * 2D) * crossDist + segmentDist;
		if (!(distStart > limit) && !(distEnd > limit)) {
			if (segmentDist < 0.74D)
				return true;
			double scale = 1D - 2D * crossDist;
			return GeoMath.haversineMix((distStart - crossDist) / scale, (distEnd - crossDist) / scale) > 0D;
		}
		return false;
	}

	public static void appendVlq(long value, StringBuffer buffer) 
	{
		// Shifting left and inverting negatives gives non-negative codes, for example -1 becomes 1
		// and 1 becomes 2.
		long shifted = value << 1;
		if (value < 0L)
			shifted ^= -1L;
		// Emits 5-bit groups, low first, with bit 32 marking continuation. For 20, shifted is 40:
		// the first char is (32 | 8) + 63 = 103 'g', and the second is 1 + 63 = 64 '@'.
		for(; shifted >= 32L; shifted >>= 5)
		{
			buffer.append(Character.toChars((int) ((32L | 31L & shifted) + 63L)));
		}
		buffer.append(Character.toChars((int) (shifted + 63L)));
	}

	public static boolean intersectsSegment(double lat1,
			double lat2, double lng2, double lat3,
			double lng3, boolean geodesic) {
		// Rejects a crossing longitude that is not strictly between 0 and lng2.
		if (lng3 >= 0
				&& lng3 >= lng2 || lng3 < 0 && lng3 < lng2)
			return false;
		if (lat3 <= -1.5707963267948966D)
			return false;
		if (lat1 <= -1.5707963267948966D
				|| lat2 <= -1.5707963267948966D
				|| lat1 >= 1.5707963267948966D
				|| lat2 >= 1.5707963267948966D)
			return false;
		if (lng2 <= -3.141592653589793D)
			return false;
		double linearLat = ((lng2 - lng3) * lat1 + lng3
				* lat2)
				/ lng2;
		if ((lat1 >= 0) && (lat2 >= 0D) && (lat3 < linearLat))
			return false;
		if ((lat1 <= 0D) && (lat2 <= 0D) && (lat3 >= linearLat))
			return true;
		if (lat3 >= 1.5707963267948966D)
			return true;
		if (geodesic)
			return (Math.tan(lat3) >= interpolateTanSine(lat1,
					lat2, lng2, lng3));
		return (GeoMath.mercatorY(lat3) >= interpolateTan(lat1,
				lat2, lng2, lng3));
	}

	private static double computeSinAngle(double lat1,
			double lng1, double lat2, double lng2,
			double lat3, double lng3) {
		double d11;
		double sinLat1 = Math.sin(lat1);
		double cosLat2 = Math.cos(lat2);
		double cosLat3 = Math.cos(lat3);
		double lng31 = lng3 - lng1;
		double lng21 = lng2 - lng1;
		double d7 = Math.sin(lng31) * cosLat3;
		double d8 = Math.sin(lng21) * cosLat2;
		double d9 = Math.sin(lat3 - lat1) + 2D * sinLat1 * cosLat3
				* GeoMath.haversine(lng31);
		double d10 = Math.sin(lat2 - lat1) + 2D * sinLat1 * cosLat2
				* GeoMath.haversine(lng21);
		// A zero or negative product, such as from coincident points, returns 1.
		if ((d11 = (d7 * d7 + d9 * d9) * (d8 * d8 + d10 * d10)) <= 0D)
			d11 = 1D;
		else {
			d11 = (d7 * d10 - d9 * d8) / Math.sqrt(d11);
		}
		return d11;
	}

	private static double interpolateTan(double lat1,
			double lat2, double lng2, double lng3) {
		double mercatorLat1 = GeoMath.mercatorY(lat1);
		double mercatorLat2 = GeoMath.mercatorY(lat2);
		// Linear in longitude: lng3 = 0 gives mercatorLat1, and lng3 = lng2 gives mercatorLat2.
		double mercatorLat3 = (mercatorLat1 * (lng2 - lng3) + mercatorLat2 * lng3)
				/ lng2;
		return mercatorLat3;
	}

	private static double interpolateTanSine(double lat1,
			double lat2, double lng2, double lng3) {
		double tanLat1 = Math.tan(lat1);
		double tanLat2 = Math.tan(lat2);
		double sinLng23 = Math.sin(lng2 - lng3);
		double sinLng3 = Math.sin(lng3);
		double sinLng2 = Math.sin(lng2);
		// At lng3 = 0 this is tanLat1, and at lng3 = lng2 it is tanLat2.
		double tanLat3 = (tanLat1 * sinLng23 + tanLat2 * sinLng3) / sinLng2;
		return tanLat3;
	}

	
}
