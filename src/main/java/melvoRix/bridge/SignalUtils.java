package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class SignalUtils {

    public static void signal(int value) {
    }

    public static boolean isSet(int value) {
        return false;
    }
}
