package melvoRix.bridge;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the font weight (100 to 1000) of a text view's typeface, keeping its italic style.
 */
final class FontWeightHelper {
    private FontWeightHelper() {
    }

    static void apply(TextView view, int weight) {
        Typeface typeface = view.getTypeface();
        boolean italic = typeface != null && typeface.isItalic();
        view.setTypeface(Typeface.create(typeface, weight, italic));
    }
}
