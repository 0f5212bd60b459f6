/*
 * Applies a letter spacing value to a label widget in one static call.
 */
package melvoRix.bridge;

public final class LetterSpacingKt {
    public static void applyLetterSpacing(LabelWidget widget, float spacing) {
        widget.setLetterSpacing(spacing);
    }
}
