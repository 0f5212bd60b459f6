package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class StringSlot {

    public static String value = "";
}
