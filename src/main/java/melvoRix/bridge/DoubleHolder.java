/*
 * Holds one static double, starting at 0.0, shared by all callers.
 */
package melvoRix.bridge;

public class DoubleHolder {

	public static double value = 0.0;
}
