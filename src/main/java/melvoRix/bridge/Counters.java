/*
 * Holds one shared, mutable static counter that starts at zero.
 */
package melvoRix.bridge;

public class Counters {
   public static int pendingCount = 0;
}
