package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class SecurityGuard {

    public static void guard(float value) {
    }

    public static void guardIndex(int index) {
    }
}
