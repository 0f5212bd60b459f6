/*
 * Holds static defaults; loading the class zeroes Counters2.count and defaultScale and resets
 * LocationState.lastLabel.
 */
package melvoRix.bridge;

public class Defaults2 {
    public static String defaultText;
    public static int defaultCount;
    public static float defaultScale;

    static {
        Counters2.count = 0;
        defaultScale = 0.0f;
        LocationState.lastLabel = "";
    }
}
