package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class LogBridge {

    public static void write(String text) {
    }

    public static void report(String text) {
    }
}
