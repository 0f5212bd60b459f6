package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class RangeUtils {

    public static boolean isInRange(int value) {
        return false;
    }
}
