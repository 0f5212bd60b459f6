/*
 * A bundle of text color, size, style flags and typeface, with one lazily created shared default.
 */
package melvoRix.bridge;

import android.graphics.Color;
import android.graphics.Typeface;

public class TextStyle {
    int color;
    float size;
    int style;
    Typeface typeface;
    private static TextStyle defaultInstance;

    public TextStyle(int color, float size, int style, Typeface typeface) {
        this.color = color;
        this.size = size;
        this.style = style;
        this.typeface = typeface;
    }

    /**
     * Builds the default on first call (black, size 24, bold, default typeface) and returns that
     * same instance afterwards.
     */
    public static TextStyle getDefault() {
        if (defaultInstance == null)
            defaultInstance = new TextStyle(Color.BLACK, 24, Typeface.BOLD, Typeface.DEFAULT);
        return defaultInstance;
    }


}
