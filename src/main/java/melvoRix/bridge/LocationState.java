/*
 * Static mutable fields shared process-wide, with no synchronization around access.
 */
package melvoRix.bridge;

public class LocationState {
    public static double lastValue = 0.0;
    public static String lastLabel = "";
    public static int index;
}
