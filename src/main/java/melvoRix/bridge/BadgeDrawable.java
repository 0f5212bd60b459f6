/*
 * Draws a text badge pinned to the top-right corner of an anchor view, as a rounded filled
 * rectangle with an outline or as a supplied drawable. The constructor builds three paints whose
 * sizes follow the display density, and applyStyle can later replace their colors, the text size
 * and the background from a SkinStyle. Callers store non-null text with setText before
 * measureAndDraw. measureAndDraw records font metrics, sets the width, height and hasText values,
 * resets center alignment and then hands off to drawBadge for the geometry. Any failure in the
 * reflective resource lookups reaches the caller unchecked through rethrow.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BadgeDrawable {
    private View anchorView;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private String text;
    private int ascent;
    private int descent;
    /**
     * Set by measureAndDraw from the measured text width plus left and right padding; drawBadge
     * sizes its rectangle from text bounds and innerPadding instead.
     */
    int width;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Set by measureAndDraw as descent minus ascent plus top and bottom padding; not read by
     * drawBadge.
     */
    int height;
    private int paddingTop;
    private int paddingBottom;
    private Drawable background;
    /**
     * Pixel gap from the anchor's right and top edges, and the left position used when the badge
     * would start left of zero.
     */
    private int edgeOffset;
    private int innerPadding;
    private int cornerRadius;
    public static final String EMPTY_TEXT = "";
    /**
     * ARGB int 0xFFFFFFFF, opaque white.
     */
    private static final int WHITE_COLOR = -1;
    /**
     * ARGB int 0xFFFF0000, opaque red.
     */
    private static final int RED_COLOR = -65536;
    private SkinStyle style = null;
    /**
     * Read once when the class loads; the reflective calls below invoke their resolved method on
     * this context.
     */
    private static final Context appContext = KonyMain.getAppContext();
    /**
     * Updated only in measureAndDraw, so hasText reflects the text as of the last draw, not the
     * last setText.
     */
    private boolean hasTextFlag = false;

    /**
     * Spacing values are converted from dp once here. initPaints must finish before any draw or
     * setter, because they all dereference the paints.
     */
    public BadgeDrawable(View anchorView) {
        this.innerPadding = SkinStyle.dpToPx(5);
        this.edgeOffset = SkinStyle.dpToPx(2);
        this.cornerRadius = SkinStyle.dpToPx(6);
        this.anchorView = anchorView;
        this.initPaints();
    }

    private final void initPaints() {
        try {
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint paint = this.textPaint;
            Context context = appContext;

            // Class and method are resolved at run time; the method takes no arguments, and its
            // result must be a Resources because it is cast below.
            Class<?> ownerClass = Class.forName(IntegrityChecks.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 9574)));
            Method method = ownerClass.getMethod(NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 5606), (short)(SeedGenerator.getSeedInt() ^ 30647)), new Class[0]);
            Object resources;
            try {
                method.setAccessible(true);
                resources = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch rethrows the original failure.
                throw e.getCause();
            }

            float density = ((Resources)resources).getDisplayMetrics().density;
            // Base size is 12 scaled by density, for example 36 px at density 3.0.
            paint.setTextSize(density * 12.0F);
            this.textPaint.setColor(WHITE_COLOR);
            this.fillPaint = new Paint();
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.fillPaint.setColor(RED_COLOR);
            this.strokePaint = new Paint();
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(WHITE_COLOR);
            // Width is 2 px, not scaled by density.
            this.strokePaint.setStrokeWidth(2.0F);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Right-anchors the badge. For example, anchor right 300, edgeOffset 6, text width 30 and
     * innerPadding 15 give rightEdge 294, leftEdge 249 and text centre x 271.
     */
    protected void drawBadge(Canvas canvas) {
        int rightEdge = this.anchorView.getRight() - this.edgeOffset;
        // measureTextWidth returns 0 for one-character text, so a single digit gets a badge only
        // innerPadding wide.
        int leftEdge = rightEdge - (this.measureTextWidth(this.text, this.textPaint) + this.innerPadding);
        int topEdge = this.anchorView.getTop() + this.edgeOffset;
        int bottomEdge = topEdge + this.measureTextHeight(this.text, this.textPaint) + this.innerPadding;
        int textXPos = (rightEdge + leftEdge) / 2;
        // Ascent is negative, so subtracting the average of descent and ascent puts the glyphs'
        // visual middle on the rectangle's middle.
        int textYPos = (int)((float)((topEdge + bottomEdge) / 2) - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F);
        // The badge is clamped to edgeOffset and the text switches to left alignment;
        // measureAndDraw restores center alignment before the next draw.
        if(leftEdge < 0) {
            leftEdge = this.edgeOffset;
            textXPos = leftEdge + this.innerPadding;
            this.textPaint.setTextAlign(Paint.Align.LEFT);
        }

        RectF badgeRect;
        // A background drawable replaces both the fill and the stroke paints.
        if(this.background != null) {
            this.background.setBounds(new Rect(leftEdge, topEdge, rightEdge, bottomEdge));
            this.background.draw(canvas);
        } else {
            badgeRect = new RectF();
            badgeRect.set((float)leftEdge, (float)topEdge, (float)rightEdge, (float)bottomEdge);
            canvas.drawRoundRect(badgeRect, (float)this.cornerRadius, (float)this.cornerRadius, this.fillPaint);
            canvas.drawRoundRect(badgeRect, (float)this.cornerRadius, (float)this.cornerRadius, this.strokePaint);
        }

        canvas.drawText(this.text, (float)textXPos, (float)textYPos, this.textPaint);
    }

    public void measureAndDraw(Canvas canvas) {
        this.ascent = (int)this.textPaint.ascent();
        this.descent = (int)this.textPaint.descent();
        int descentPx = this.descent;
        // For example, ascent -28, descent 8 and paddings 4 and 4 give a height of 44.
        this.height = descentPx - this.ascent + this.paddingTop + this.paddingBottom;
        this.width = (int)this.textPaint.measureText(this.text) + this.paddingLeft + this.paddingRight;
        this.hasTextFlag = this.text.length() > 0;
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.drawBadge(canvas);
    }

    public boolean hasText() {
        return this.hasTextFlag;
    }

    /**
     * Strings of length zero or one are measured as empty, so the width is 0; text must be
     * non-null.
     */
    public int measureTextWidth(String text, Paint paint) {
        if(text.length() <= 1) {
            text = "";
        }
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Changes only the fill paint, so nothing visible changes while a background drawable is set;
     * invalidate schedules a redraw.
     */
    public void setBackgroundColor(int color) {
        this.fillPaint.setColor(color);
        if(this.anchorView != null) {
            this.anchorView.invalidate();
        }
    }

    /**
     * A null style only clears the stored style and leaves the paints and background as they were;
     * a null image source keeps the previous background.
     */
    public void applyStyle(SkinStyle skinStyle) {
        try {
            this.style = skinStyle;
            if(skinStyle != null) {
                String bgResId = skinStyle.getImageSource();
                if(bgResId != null) {
                    this.background = SkinStyle.resolveImage(bgResId);
                }

                Paint paint = this.textPaint;
                float fontSize = this.style.getFontSize();
                Context context = appContext;

                Class<?> ownerClass = Class.forName(IntegrityChecks.decodeStringWithKey("", (short)(RandomSeed.nextSeedInt() ^ 1327)));
                Method method = ownerClass.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 10719)), new Class[0]);
                Object resources;
                try {
                    method.setAccessible(true);
                    resources = method.invoke(context, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // The style's font size is scaled by density, for example 14 at density 2.0 gives
                // 28 px.
                paint.setTextSize(fontSize * ((Resources)resources).getDisplayMetrics().density);
                this.textPaint.setColor(this.style.getTextColor());
                this.fillPaint.setColor(this.style.getFillColor());
                this.strokePaint.setColor(this.style.getDashLength());
                this.strokePaint.setStrokeWidth(this.style.getCornerRadius());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The value is applied as raw pixels, unlike the density-scaled sizes above. requestLayout
     * runs before invalidate so the anchor is re-measured, then redrawn.
     */
    public void setTextSize(int sp) {
        this.textPaint.setTextSize((float)sp);
        if(this.anchorView != null) {
            this.anchorView.requestLayout();
            this.anchorView.invalidate();
        }
    }

    /**
     * Order is left, top, right, bottom, and the array needs at least four entries. These values
     * feed only the width and height fields.
     */
    public void setPadding(int[] paddings) {
        this.paddingLeft = paddings[0];
        this.paddingTop = paddings[1];
        this.paddingRight = paddings[2];
        this.paddingBottom = paddings[3];
    }

    public String getText() {
        return this.text;
    }

    /**
     * Unlike measureTextWidth, there is no special case for one character; text must be non-null.
     */
    public int measureTextHeight(String text, Paint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape unwrapped. The method never returns,
        // and callers write throw rethrow(...) so the compiler sees the block end.
        throw (T) thrown;
    }
}
