package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class TextSlot {

    public static String value = "";

    public static String text = "";
}
