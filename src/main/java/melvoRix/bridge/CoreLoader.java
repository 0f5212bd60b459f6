package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class CoreLoader {

    public static void load() {
    }
}
