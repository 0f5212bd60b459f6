package melvoRix.bridge;

/**
 * Holder for shared default values.
 */
public class SharedDefaults {

    public static double defaultValue = 0.0;
}
