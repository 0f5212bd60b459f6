package melvoRix.bridge;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

public class PaddedDrawable extends ShapeDrawable {
    private boolean pill;
    private Rect padding;
    private BorderShape borderShape;
    private int strokeWidth;
    ScaledOffset offset;
    private float cornerRadius;
    private boolean usePadding = false;
    private GradientShaderFactory gradient;
    private boolean pathClipping;

    public PaddedDrawable(int i) {
        getPaint().setColor(i);
        initBorder();
    }

    public PaddedDrawable(int i, int i2) {
        this.gradient = GradientShaderFactory.pairedColor(i, i2);
        initBorder();
    }

    public PaddedDrawable(int i, int[] iArr, float[] fArr) {
        this.gradient = GradientShaderFactory.angled(i, iArr, fArr);
        initBorder();
    }

    private void initBorder() {
        BorderShape borderShape2 = new BorderShape();
        this.borderShape = borderShape2;
        setShape(borderShape2);
    }

    public void setUniformRadius(float f) {
        this.cornerRadius = f;
        float[] fArr = null;
        if (f > 0.0f) {
            fArr = new float[]{f, f, f, f, f, f, f, f};
        }
        this.borderShape.setCornerRadii(fArr);
    }

    public Path getShiftedPath(int i, int i2) {
        return this.borderShape.getShiftedPath(i, i2);
    }

    public void setStroke(int i, int i2) {
        if (i > 0) {
            int i3 = i;
            this.strokeWidth = i;
            this.borderShape.setStroke(i, i2);
            if (this.usePadding) {
                if (this.padding == null) {
                    this.padding = new Rect();
                }
                this.padding.set(i3, i3, i3, i3);
            }
        }
    }

    public void setGradientStroke(int i, int i2, int[] iArr, float[] fArr) {
        if (i > 0) {
            int i3 = i;
            this.strokeWidth = i;
            this.borderShape.setStrokeShader(i3, GradientShaderFactory.angled(i2, iArr, fArr));
            if (this.usePadding) {
                if (this.padding == null) {
                    this.padding = new Rect();
                }
                this.padding.set(i3, i3, i3, i3);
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
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(flags);
            if (scale > 0.0f) {
                paint.setMaskFilter(new BlurMaskFilter(scale, BlurMaskFilter.Blur.NORMAL));
            }
            Rect bounds = getBounds();
            RectF rectF = new RectF(bounds.left + offsetX, bounds.top + offsetY, bounds.right + offsetX, bounds.bottom + offsetY);
            if (this.pill) {
                Path path = new Path();
                float height = bounds.height() / 2.0f;
                float f = height;
                path.addRoundRect(rectF, new float[]{height, f, f, f, f, f, f, f}, Path.Direction.CCW);
                canvas.drawPath(path, paint);
            } else {
                float f2 = this.cornerRadius;
                canvas.drawRoundRect(rectF, (int) f2, (int) f2, paint);
            }
        }
        super.draw(canvas);
        Rect bounds2 = getBounds();
        int save = canvas.save();
        canvas.translate(bounds2.left, bounds2.top);
        this.borderShape.drawStroke(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean getPadding(Rect rect) {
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
        return this.pathClipping ? getPath() : null;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        BorderShape borderShape2 = (BorderShape) getShape();
        if (this.pill) {
            float height = rect.height() / 2.0f;
            float f = height;
            borderShape2.setCornerRadii(new float[]{height, f, f, f, f, f, f, f});
        }
        GradientShaderFactory gradientShaderFactory = this.gradient;
        if (gradientShaderFactory != null) {
            getPaint().setShader(gradientShaderFactory.createShader(rect.width(), rect.height()));
        }
        super.onBoundsChange(rect);
    }

    public void setCornerRadii(float[] fArr) {
        this.borderShape.setCornerRadii(fArr);
    }

    public void setScaledOffset(ScaledOffset scaledOffset) {
        this.offset = scaledOffset;
    }

    public void setPadded(boolean z) {
        this.usePadding = z;
        if (this.strokeWidth > 0) {
            if (this.padding == null) {
                this.padding = new Rect();
            }
            this.padding.set(this.strokeWidth, this.strokeWidth, this.strokeWidth, this.strokeWidth);
        }
    }

    public void applyPadding(Rect rect) {
        if (this.padding == null) {
            this.padding = new Rect();
        }
        this.padding.set(this.strokeWidth + rect.left, this.strokeWidth + rect.top, this.strokeWidth + rect.right, this.strokeWidth + rect.bottom);
    }

    public void enableStretch() {
        this.pill = true;
    }

    public void setDashStyle(String str, float[] fArr) {
        this.borderShape.setDashStyle(str, fArr);
    }
}
