package melvoRix.bridge;

class GeoMath {
  static final double EARTH_RADIUS = 6371009;

  static double wrapMod(double number, double modulus) {
      return ((number % modulus) + modulus) % modulus;
  }

  /**
   * Wraps number to fit in the half-open interval [min, max).
   */
  static double wrapRange(double value, double min, double max) {
      return (value >= min && value < max) ? value : wrapMod(value - min, max - min) + min;
  }

  static double mercatorY(double x) {
      return Math.log(Math.tan((x * 0.5) + Math.PI * 0.25));
  }

  static double inverseMercatorY(double y) {
      return 2 * Math.atan(Math.exp(y)) - Math.PI * 0.5;
  }

  /** Returns 2 * sqrt(x - x^2) */
  static double sqrtHalfProduct(double x) {
      return Math.sqrt(x * (1 - x)) * 2;
  }

  /** Returns x^2 / (2 + 2 * sqrt(1 - x^2)) */
  static double halfSquareRoot(double x) {
      double squaredX = x * x;
      return 0.5 * squaredX / (1.0 + Math.sqrt(1 - squaredX));
  }

  /**
   * Returns 2 * (sqrt(x - x^2) * (1 - 2y) + sqrt(y - y^2) * (1 - 2x))
   */
  static double haversineMix(double x, double y) {
      double sqrtX = Math.sqrt(x * (1 - x));
      double sqrtY = Math.sqrt(y * (1 - y));
      return 2 * (sqrtX + sqrtY - 2 * (sqrtX * y + sqrtY * x));
  }
  
  /** Returns 2 * Math.asin(Math.sqrt(x)) */
  static double inverseHaversine(double x) {
      return 2 * Math.asin(Math.sqrt(x));
  }

  /** Restrict x to the range [low, high]. */
  static double clamp(double x, double low, double high) {
      return x < low ? low : (x > high ? high : x);
  }

  static double haversineDistance(double latitude1, double latitude2, double longitudeDifference) {
      return haversine(latitude1 - latitude2) + haversine(longitudeDifference) * Math.cos(latitude1) * Math.cos(latitude2);
  }

  /** Returns hav(x) = sin(x/2)^2 = (1-cos(x))/2 */
  static double haversine(double x) {
      double sinHalf = Math.sin(x * 0.5);
      return sinHalf * sinHalf;
  }
}
