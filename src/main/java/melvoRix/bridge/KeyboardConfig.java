/*
 * Holds one numeric and one string value as process-wide mutable static state.
 */
package melvoRix.bridge;

public class KeyboardConfig {

    public static double numericValue = 0;
    public static String stringValue = "";
}
