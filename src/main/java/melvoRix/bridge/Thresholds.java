/*
 * Holds one shared, mutable static double that starts at 0.0.
 */
package melvoRix.bridge;

public class Thresholds {
   public static double threshold = 0.0D;
}
