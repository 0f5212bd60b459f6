/*
 * Holds one process-wide mutable double, starting at zero, with no synchronization.
 */
package melvoRix.bridge;

public class LevelHolder {
    public static double level = 0;
}
