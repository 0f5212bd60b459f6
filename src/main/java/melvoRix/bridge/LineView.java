/*
 * Custom View that draws one line across its vertical centre and lives inside its own LinearLayout
 * container. Two param sets control placement: outerParams places the container in its parent, and
 * lineParams places this view inside the container. attach links the two once, guarded by the
 * attached flag. applyThickness converts a dp thickness to pixels and, depending on orientation,
 * decides which dimensions span the parent. onLayout later resets the stroke width to the laid-out
 * height. Colour, dashing and an optional gradient shader all act through the shared Paint.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

public class LineView extends View implements TimeRange, FlexWidget3 {
   public static final int GRAVITY_LEFT_TOP = 51;
   public static final int GRAVITY_LEFT_CENTER_VERTICAL = 19;
   public static final int GRAVITY_LEFT_BOTTOM = 83;
   public static final int GRAVITY_TOP_CENTER_HORIZONTAL = 49;
   public static final int GRAVITY_CENTER = 17;
   public static final int GRAVITY_BOTTOM_CENTER_HORIZONTAL = 81;
   public static final int GRAVITY_RIGHT_TOP = 53;
   public static final int GRAVITY_RIGHT_CENTER_VERTICAL = 21;
   public static final int GRAVITY_RIGHT_BOTTOM = 85;
   public static final int ORIENTATION_HORIZONTAL = 1;
   public static final int ORIENTATION_VERTICAL = 2;
   public static final int STYLE_SOLID = 0;
   public static final int STYLE_DASHED = 1;
   /**
    * These are the container's params in its parent. -2 means WRAP_CONTENT and -1 means
    * MATCH_PARENT.
    */
   private LinearLayout.LayoutParams outerParams = null;
   /**
    * These are this view's params inside the container.
    */
   private LinearLayout.LayoutParams lineParams = null;
   private LinearLayout container = null;
   private Paint paint;
   /**
    * The default of 2 is ORIENTATION_VERTICAL; 1 selects horizontal sizing in applyThickness.
    */
   private int orientation = 2;
   /**
    * Holds the last dp thickness given to applyThickness, which setOrientation reapplies.
    */
   private int lineSize;
   private int lineStyle;
   private Rect bounds;
   private Context context;
   boolean attached = false;
   /**
    * Holds the thickness last applied while the style was solid, restored when switching back from
    * dashed.
    */
   private int defaultSize;
   private GradientShaderFactory shaderProvider;

   public LineView(Context context) {
      super(context);
      this.context = context;
      this.container = new LinearLayout(context);
      this.outerParams = new LinearLayout.LayoutParams(-2, -2);
      this.lineParams = new LinearLayout.LayoutParams(-2, -2);
      this.paint = new Paint();
      this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.paint.setDither(true);
      this.paint.setAntiAlias(true);
   }

   /**
    * Returns a fresh array each call: 2-unit dashes separated by 2-unit gaps.
    */
   public static float[] dashIntervals() {
      return new float[]{2.0F, 2.0F, 2.0F, 2.0F};
   }

   public void setLineVisibility(boolean visible) {
      // 0 is View.VISIBLE and 8 is View.GONE. Only the container is toggled here.
      this.container.setVisibility(visible ? 0 : 8);
   }

   public void reset() {
   }

   /**
    * The view can join the container only once; adding a view that already has a parent throws
    * IllegalStateException, which the attached flag avoids.
    */
   public void attach() {
      if (!this.attached) {
         this.container.setLayoutParams(this.outerParams);
         this.container.addView(this, this.lineParams);
         this.attached = true;
      }
   }

   public View getContainer() {
      return this.container;
   }

   @Override
   public long getStartTime() {
      return ResourceReader.getCachedLong("LineWidth");
   }

   @Override
   public long getEndTime() {
      return ResourceReader.getCachedLong("LineHeight");
   }

   public void setWeight(float weight) {
      // A width of 0 combined with a weight lets the parent LinearLayout share spare space by
      // weight.
      this.outerParams.width = 0;
      this.outerParams.weight = weight;
   }

   public void applyLayoutParams() {
      // Setters change outerParams in place, and reassigning them makes the container request a
      // new layout.
      this.container.setLayoutParams(this.outerParams);
   }

   public void setShaderProvider(GradientShaderFactory shaderProvider) {
      this.shaderProvider = shaderProvider;
      // Before attach the shader is not built here; onSizeChanged builds it once a size is known.
      if (this.attached && shaderProvider != null) {
         this.paint.setShader(shaderProvider.createShader(this.getWidth(), this.getHeight()));
         this.invalidate();
      }
   }

   public void setLineVisibilityValue(int visibility) {
      this.setVisibility(visibility);
      this.container.setVisibility(visibility);
   }

   public void setMatchParentHeight(boolean matchParent) {
      this.lineParams.height = matchParent ? -1 : -2;
   }

   public void setHeight(int height) {
      // The same value becomes the container height and the line thickness.
      this.outerParams.height = height;
      this.applyThickness(height);
   }

   public void applyThickness(int thickness) {
      this.lineSize = thickness;
      int pixels = SkinStyle.dpToPx(thickness);
      // Only solid style records defaultSize, so the forced 1 dp of dashed style never overwrites
      // it.
      if (this.lineStyle == 0) {
         this.defaultSize = thickness;
      }

      this.paint.setStrokeWidth((float)pixels);
      // In horizontal mode the view is pixels tall and both widths match the parent. In vertical
      // mode the view and container are pixels wide and the heights match the parent. For example,
      // 2 dp gives dpToPx(2) in the cross direction.
      if (this.orientation == 1) {
         this.lineParams.height = pixels;
         this.lineParams.width = -1;
         this.outerParams.width = -1;
      } else {
         this.lineParams.width = pixels;
         this.lineParams.height = -1;
         this.outerParams.height = -1;
         this.outerParams.width = pixels;
      }
   }

   /**
    * margins needs at least four entries (left, top, right, bottom), or these reads throw
    * ArrayIndexOutOfBoundsException.
    */
   public void applyMargins(int[] margins) {
      LinearLayout.LayoutParams params = this.outerParams;
      int left = margins[0];
      int top = margins[1];
      int right = margins[2];
      int bottom = margins[3];
      InsetApplier.applyInsets(margins, this.container, params);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // The line runs from x 0 to the measured width at half the measured height.
      canvas.drawLine(0.0F, this.getMeasuredHeight() / 2.0F, (float)this.getMeasuredWidth(), this.getMeasuredHeight() / 2.0F, this.paint);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      if (this.bounds != null) {
         this.bounds.set(left, top, right, bottom);
      } else {
         this.bounds = new Rect(left, top, right, bottom);
      }

      // This overrides the dp-derived stroke width with the full laid-out height.
      this.paint.setStrokeWidth((float)(bottom - top));
      super.onLayout(changed, left, top, right, bottom);
   }

   public void setMatchParentWidth(boolean matchParent) {
      this.outerParams.width = matchParent ? -1 : -2;
      this.lineParams.width = matchParent ? -1 : -2;
   }

   public void setLineColor(int color) {
      this.paint.setColor(color);
      this.invalidate();
   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // The shader is rebuilt for the new size so the gradient spans the whole view.
      if (this.shaderProvider != null) {
         this.paint.setShader(this.shaderProvider.createShader(width, height));
      }
   }

   public void setGravity(int gravity) {
      this.outerParams.gravity = gravity;
      this.container.setGravity(gravity);
   }

   public void setLineStyle(int style) {
      // Dashed style forces 1 dp, and solid style restores defaultSize. Any other value leaves the
      // style unchanged but still redraws.
      if (style == 1) {
         this.lineStyle = 1;
         this.applyThickness(1);
         this.paint.setPathEffect(new DashPathEffect(dashIntervals(), 1.0F));
      } else if (style == 0) {
         this.lineStyle = 0;
         this.paint.setPathEffect(null);
         this.applyThickness(this.defaultSize);
      }

      this.invalidate();
   }

   @Override
   public String getLabel() {
      return "KonyLine";
   }

   public void setOrientation(int orientation) {
      this.orientation = orientation;
      // Reapplying the stored thickness swaps which params get the pixel size and which span the
      // parent.
      this.applyThickness(this.lineSize);
   }
}
