package melvoRix.bridge;

/**
 * Bridge helper for text hyphenation support.
 */
public final class HyphenationHelper {

    public static void setHyphenationFrequency(RichTextView view, int frequency) {
        view.setHyphenationFrequency(frequency);
    }
}
