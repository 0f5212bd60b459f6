/*
 * One mutable static double, initially 0.0, open to any caller.
 */
package melvoRix.bridge;

public class ScaleHolder {
    public static double value = 0.0d;
}
