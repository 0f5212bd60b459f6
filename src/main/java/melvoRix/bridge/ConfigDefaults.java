/*
 * Mutable static defaults: an empty text value and a zero number.
 */
package melvoRix.bridge;

/**
 * Default configuration values.
 */
public class ConfigDefaults {
    public static String defaultText = "";
    public static double defaultNumber = 0.0D;
}
