/*
 * A ShapeDrawable filled with a solid color or a gradient, whose shape is a BorderShape that also
 * carries the corner radii, the stroke and the dash style. draw paints the shadow first when a
 * ScaledOffset is set, then the fill through the superclass, then the border stroke on top. Each
 * bounds change rebuilds the gradient shader for the new size and, in pill mode, sets every corner
 * radius to half the height. getPadding reports padding only after setPadded(true) and once a
 * padding rect exists. That padding is the stroke width on every side, plus any insets passed to
 * applyPadding.
 */
package melvoRix.bridge;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

public class PaddedDrawable extends ShapeDrawable {
    /**
     * When true, each bounds change sets every corner radius to half the height, and the shadow is
     * drawn with the same radii.
     */
    private boolean pill;
    private Rect padding;
    private BorderShape borderShape;
    /**
     * The last positive border width, used as the base of the padding. It stays 0 until a stroke
     * is set.
     */
    private int strokeWidth;
    ScaledOffset offset;
    /**
     * Radius of the shadow's rounded rect. Only setUniformRadius updates it, so setCornerRadii
     * leaves the shadow with its earlier radius.
     */
    private float cornerRadius;
    private boolean usePadding = false;
    private GradientShaderFactory gradient;
    private boolean pathClipping;

    public PaddedDrawable(int color) {
        getPaint().setColor(color);
        initBorder();
    }

    public PaddedDrawable(int startColor, int endColor) {
        // Only the factory is kept here; the shader itself is built in onBoundsChange, because it
        // needs the width and height.
        this.gradient = GradientShaderFactory.pairedColor(startColor, endColor);
        initBorder();
    }

    public PaddedDrawable(int angle, int[] colors, float[] positions) {
        this.gradient = GradientShaderFactory.angled(angle, colors, positions);
        initBorder();
    }

    private void initBorder() {
        BorderShape shape = new BorderShape();
        this.borderShape = shape;
        setShape(shape);
    }

    public void setUniformRadius(float radius) {
        this.cornerRadius = radius;
        float[] radii = null;
        // A radius of zero or less passes null and clears the corners. A radius of 8 gives eight
        // values of 8, an x and a y radius for each of the four corners.
        if (radius > 0.0f) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
        this.borderShape.setCornerRadii(radii);
    }

    public Path getShiftedPath(int offsetX, int offsetY) {
        return this.borderShape.getShiftedPath(offsetX, offsetY);
    }

    public void setStroke(int borderWidth, int borderColor) {
        // A width of zero or less is ignored, so any earlier stroke and padding stay as they were.
        if (borderWidth > 0) {
            int inset = borderWidth;
            this.strokeWidth = borderWidth;
            this.borderShape.setStroke(borderWidth, borderColor);
            // Padding is updated here only if setPadded(true) came first; otherwise setPadded
            // derives it from strokeWidth when it is called.
            if (this.usePadding) {
                if (this.padding == null) {
                    this.padding = new Rect();
                }
                this.padding.set(inset, inset, inset, inset);
            }
        }
    }

    public void setGradientStroke(int borderWidth, int angle, int[] colors, float[] positions) {
        if (borderWidth > 0) {
            int inset = borderWidth;
            this.strokeWidth = borderWidth;
            // Follows the same rules as setStroke, but paints the border with an angled gradient
            // shader instead of one color.
            this.borderShape.setStrokeShader(inset, GradientShaderFactory.angled(angle, colors, positions));
            if (this.usePadding) {
                if (this.padding == null) {
                    this.padding = new Rect();
                }
                this.padding.set(inset, inset, inset, inset);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        ScaledOffset scaledOffset = this.offset;
        if (scaledOffset != null) {
            int flags = scaledOffset.getFlags();
            float scale = this.offset.getScale();
            int offsetX = this.offset.getOffsetX();
            int offsetY = this.offset.getOffsetY();
            // Flag 1 is Paint.ANTI_ALIAS_FLAG. The shadow color is whatever getFlags returns.
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(flags);
            // The shadow is blurred only for a positive scale; otherwise it is drawn with hard
            // edges.
            if (scale > 0.0f) {
                paint.setMaskFilter(new BlurMaskFilter(scale, BlurMaskFilter.Blur.NORMAL));
            }
            Rect bounds = getBounds();
            // The shadow rect is the bounds moved by the offset. For example, bounds (0, 0, 100,
            // 40) with offset (4, 6) give (4, 6, 104, 46).
            RectF rectF = new RectF(bounds.left + offsetX, bounds.top + offsetY, bounds.right + offsetX, bounds.bottom + offsetY);
            if (this.pill) {
                Path path = new Path();
                // Half the height rounds the ends fully; a height of 40 gives a radius of 20 on
                // every corner.
                float height = bounds.height() / 2.0f;
                float radius = height;
                path.addRoundRect(rectF, new float[]{height, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
                canvas.drawPath(path, paint);
            } else {
                float cornerRadius = this.cornerRadius;
                // The radius is truncated to whole pixels here, so 2.7 draws as 2.
                canvas.drawRoundRect(rectF, (int) cornerRadius, (int) cornerRadius, paint);
            }
        }
        // The fill is drawn after the shadow so that it covers the part of the shadow under the
        // shape.
        super.draw(canvas);
        Rect bounds = getBounds();
        int save = canvas.save();
        // The stroke is drawn in the shape's own coordinates. The canvas is therefore moved to the
        // top-left of the bounds and restored afterwards, so later drawing on the canvas is not
        // shifted.
        canvas.translate(bounds.left, bounds.top);
        this.borderShape.drawStroke(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean getPadding(Rect rect) {
        // Returning false tells the caller there is no padding, and the rect it passed is left
        // untouched.
        if (!this.usePadding || this.padding == null) {
            return false;
        }
        rect.set(this.padding);
        return true;
    }

    public Path getPath() {
        return this.borderShape.getShapePath();
    }

    /** With path clipping on, getClipPath gives the border's shape path to clip the content to. */
    public void setPathClipping(boolean clip) {
        this.pathClipping = clip;
    }

    public Path getClipPath() {
        // Returns null while clipping is off.
        return this.pathClipping ? getPath() : null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // This cast holds because initBorder set a BorderShape; a setShape call with another type
        // would make it fail.
        BorderShape shape = (BorderShape) getShape();
        if (this.pill) {
            float height = bounds.height() / 2.0f;
            float radius = height;
            shape.setCornerRadii(new float[]{height, radius, radius, radius, radius, radius, radius, radius});
        }
        GradientShaderFactory gradientShaderFactory = this.gradient;
        if (gradientShaderFactory != null) {
            // A new shader is made on every bounds change so that the gradient spans the new width
            // and height.
            getPaint().setShader(gradientShaderFactory.createShader(bounds.width(), bounds.height()));
        }
        // The superclass call comes last, so the shape is resized only after the pill radii have
        // been set.
        super.onBoundsChange(bounds);
    }

    public void setCornerRadii(float[] cornerRadii) {
        this.borderShape.setCornerRadii(cornerRadii);
    }

    public void setScaledOffset(ScaledOffset scaledOffset) {
        this.offset = scaledOffset;
    }

    public void setPadded(boolean padded) {
        this.usePadding = padded;
        // The padding rect is filled from strokeWidth whenever a stroke exists, even when padded
        // is false. getPadding still ignores it until usePadding is true.
        if (this.strokeWidth > 0) {
            if (this.padding == null) {
                this.padding = new Rect();
            }
            this.padding.set(this.strokeWidth, this.strokeWidth, this.strokeWidth, this.strokeWidth);
        }
    }

    public void applyPadding(Rect insets) {
        if (this.padding == null) {
            this.padding = new Rect();
        }
        // Adds the insets on top of the stroke width; stroke 2 with insets (4, 0, 4, 0) gives (6,
        // 2, 6, 2). A later setStroke with padding enabled resets every side to the stroke width
        // alone.
        this.padding.set(this.strokeWidth + insets.left, this.strokeWidth + insets.top, this.strokeWidth + insets.right, this.strokeWidth + insets.bottom);
    }

    public void enableStretch() {
        // Only sets the flag; the half-height radii are applied on the next bounds change.
        this.pill = true;
    }

    public void setDashStyle(String dashStyle, float[] dashIntervals) {
        this.borderShape.setDashStyle(dashStyle, dashIntervals);
    }
}
