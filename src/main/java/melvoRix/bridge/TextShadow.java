package melvoRix.bridge;

import android.widget.TextView;

/**
 * Represents a shadow applied to text.
 */
public class TextShadow {
    final SkinStyle owner;
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;
    private float shadowRadius;

    /**
     * A radius of zero is stored as 0.001 so that the shadow is still drawn.
     */
    public TextShadow(SkinStyle instance, int dx, int dy, int color, int radius) {
        owner = instance;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        shadowRadius = (radius == 0) ? 0.001f : radius;
    }

    /**
     * Applies the shadow to the given view when it has an offset.
     */
    public void applyShadow(TextView text) {
        if (shadowDx != 0 || shadowDy != 0) text.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public int getColor() {
        return shadowColor;
    }

    public float getRadius() {
        return shadowRadius;
    }

    public int getOffsetX() {
        return shadowDx;
    }

    public int getOffsetY() {
        return shadowDy;
    }
}
