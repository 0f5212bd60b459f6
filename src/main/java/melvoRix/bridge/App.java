package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class App {

    public static String title = "";
}
