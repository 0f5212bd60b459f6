package melvoRix.widget;

import android.graphics.Typeface;

/** The text look of a WheelPickerView's items: color, size, style and typeface. */
public class TextStyle {
    public int color;
    public float size;
    public int style;
    public Typeface typeface;

    public TextStyle(int color, float size, int style, Typeface typeface) {
        this.color = color;
        this.size = size;
        this.style = style;
        this.typeface = typeface;
    }
}
