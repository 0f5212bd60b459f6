package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class PatternUtils {

    public static boolean isEnabled(int flag) {
        return false;
    }
}
