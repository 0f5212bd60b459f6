/*
 * Static helper returning a LabelWidget's letter spacing from getLetterSpacing.
 */
package melvoRix.bridge;

public final class LabelSpacingReader {
    public static float letterSpacingOf(LabelWidget label) {
        return label.getLetterSpacing();
    }
}
