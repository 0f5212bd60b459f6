package melvoRix.bridge;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape drawn by a CanvasWidget: it is measured against the canvas size at each layout, then
 * drawn with its stroke paint. The label is the shape id of the shapesData entry.
 */
public abstract class BaseDrawable {
    /** Pattern of a non-negative length such as "2", "1.5dp", "10%" or "3px". */
    public static final String defaults = "\\d+(\\.\\d+)?(%|dp|px)?";

    /** Shape type of the shapesData entry: 0 for a line. */
    protected int size;
    protected Paint paint;
    private String label;

    public BaseDrawable() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void measure(int width, int height) {
    }

    public abstract void draw(Canvas canvas);

    public int getSize() {
        return this.size;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }
}
