package melvoRix.bridge;

public class GeometryUtils {

	public static final double EPSILON = 0.1D;

	public static boolean isWithinCone(double lat1, double lng1, double lat2, double lng2, double lat3, double lng3, double tolerance) 
	{
		double distStart = GeoMath.haversineDistance(lat1, lat3, lng1 - lng3);
		if (distStart <= tolerance) { return true; }

		double distEnd = GeoMath.haversineDistance(lat2, lat3, lng2 - lng3);
		if (distEnd <= tolerance) { return true; }
		
		double sinAngle = computeSinAngle(lat1, lng1, lat2, lng2, lat3, lng3);
		double crossDist = GeoMath.halfSquareRoot(GeoMath.sqrtHalfProduct(distStart) * sinAngle);
		
		if (crossDist > tolerance)
			return false;

		double segmentDist = GeoMath.haversineDistance(lat1, lat2, lng1 - lng2);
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
		long shifted = value << 1;
		if (value < 0L)
			shifted ^= -1L;
		for(; shifted >= 32L; shifted >>= 5)
		{
			buffer.append(Character.toChars((int) ((32L | 31L & shifted) + 63L)));
		}
		buffer.append(Character.toChars((int) (shifted + 63L)));
	}

	public static boolean intersectsSegment(double lat1,
			double lat2, double lng2, double lat3,
			double lng3, boolean geodesic) {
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
		double d = ((lng2 - lng3) * lat1 + lng3
				* lat2)
				/ lng2;
		if ((lat1 >= 0) && (lat2 >= 0D) && (lat3 < d))
			return false;
		if ((lat1 <= 0D) && (lat2 <= 0D) && (lat3 >= d))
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
		double d1 = Math.sin(lat1);
		double d2 = Math.cos(lat2);
		double d4 = Math.cos(lat3);
		double d5 = lng3 - lng1;
		double d6 = lng2 - lng1;
		double d7 = Math.sin(d5) * d4;
		double d8 = Math.sin(d6) * d2;
		double d9 = Math.sin(lat3 - lat1) + 2D * d1 * d4
				* GeoMath.haversine(d5);
		double d10 = Math.sin(lat2 - lat1) + 2D * d1 * d2
				* GeoMath.haversine(d6);
		if ((d11 = (d7 * d7 + d9 * d9) * (d8 * d8 + d10 * d10)) <= 0D)
			d11 = 1D;
		else {
			d11 = (d7 * d10 - d9 * d8) / Math.sqrt(d11);
		}
		return d11;
	}

	private static double interpolateTan(double lat1,
			double lat2, double lng2, double lng3) {
		double d1 = GeoMath.mercatorY(lat1);
		double d2 = GeoMath.mercatorY(lat2);
		double d3 = (d1 * (lng2 - lng3) + d2 * lng3)
				/ lng2;
		return d3;
	}

	private static double interpolateTanSine(double lat1,
			double lat2, double lng2, double lng3) {
		double d1 = Math.tan(lat1);
		double d2 = Math.tan(lat2);
		double d3 = Math.sin(lng2 - lng3);
		double d4 = Math.sin(lng3);
		double d5 = Math.sin(lng2);
		double d6 = (d1 * d3 + d2 * d4) / d5;
		return d6;
	}

	
}
