package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class SecurityCheckManager {

    public static boolean isActive(int value) {
        return false;
    }

    public static boolean checkValue(int value) {
        return false;
    }

    public static void checkIndex(int index) {
    }
}
