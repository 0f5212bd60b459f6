/*
 * Shared, mutable static defaults: zero for both numeric types and an empty string.
 */
package melvoRix.bridge;

public class DefaultValues {
	public static double doubleValue = 0.0d;
	public static int intValue = 0;
	public static String stringValue = "";
}
