/*
 * Draws a view background as a filled rectangle or rounded rectangle with an optional solid,
 * dashed or gradient border, and reports its outline. onResize derives all geometry: it computes
 * three rectangles from the size and the stroke width, then rebuilds the stroke path, fill path
 * and shape path from them. setStroke, setStrokeShader and setCornerRadii change the paint or the
 * radii, but only onResize recomputes the rectangles. draw fills using the caller's paint, and
 * drawStroke paints the border with this shape's own paint, so both must be called to get fill
 * plus border.
 */
package melvoRix.bridge;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.shapes.Shape;

public class BorderShape extends Shape{
	/**
	 * The view inset by the full stroke width on every side. For example, width 100 with stroke 4
	 * gives left 4 and right 96.
	 */
	private RectF strokeBounds; // inset by the full stroke width
	/**
	 * The centre line of the border, inset by half the stroke width so that a centred stroke fits
	 * exactly inside the view. For example, width 100 with stroke 4 gives 2 to 98.
	 */
	private RectF strokeRect;
	private RectF fillRect; // to handle shape for fill background
	private Path fillPath = new Path();
	private Path shapePath = new Path();
	
	/**
	 * Holds eight values in Path.addRoundRect order, one x,y pair per corner. The stroke-bounds
	 * path and the outline read only the first value and use it as a uniform radius.
	 */
	private float [] cornerRadii;
	private Paint strokePaint;
	private Path strokePath;
	/**
	 * Zero means no border. Only setStroke or setStrokeShader with a positive width sets it.
	 */
	private int strokeWidth;
	private float[] dashIntervals;
	private String dashStyle;
	private GradientShaderFactory shaderFactory;

	/**
	 * Returns without doing anything until onResize has created fillRect.
	 */
	private void buildFillPath() {
		if (fillRect==null) {
			return;
		}
		fillPath.reset();
		if(cornerRadii!=null){
			fillPath.addRoundRect(fillRect,cornerRadii,Path.Direction.CCW);
		}else{
			fillPath.addRect(fillRect,Path.Direction.CCW);
		}
	}
	
	/**
	 * With a border, every corner gets the first radius minus half the stroke width. This keeps
	 * the inner path roughly parallel to the rounded border.
	 */
	private void buildStrokeBounds() {
		shapePath.reset();
		if(cornerRadii!=null){
			float[] tempCornerRadii = cornerRadii;
			
			if(strokeWidth!=0){
				// Uses integer division. For example, stroke 5 subtracts 2 rather than 2.5, so
				// radius 10 becomes 8.
				float radius = cornerRadii[0]-(strokeWidth/2);
				tempCornerRadii= new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
			}	
			shapePath.addRoundRect(strokeBounds,tempCornerRadii, Path.Direction.CCW);
		}else{
			shapePath.addRect(strokeBounds, Path.Direction.CCW);
		}		
	}
	
	/**
	 * Returns the shared path object, which getShiftedPath resets and overwrites.
	 */
	public Path getShapePath() {
		return shapePath;
	}

	/**
	 * Creates the path and the paint together. Callers therefore use a null strokePath to mean the
	 * paint does not exist yet.
	 */
	private void initStrokePaint() {
		strokePath = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Unlike buildStrokeBounds, this uses the full radii array unchanged.
	 */
	private void updateStrokePath() {
		if ( strokeRect==null || strokePath==null ) {
			return;
		}

		strokePath.reset();
		if(cornerRadii!=null){
			float[] tempCornerRadii = cornerRadii;
			strokePath.addRoundRect(strokeRect,tempCornerRadii, Path.Direction.CCW);
		}else{
			strokePath.addRect(strokeRect, Path.Direction.CCW);
		}
	}

	/**
	 * A width of zero or less is ignored and any previous stroke stays. strokeRect is not
	 * recomputed here; the new width changes the insets only at the next onResize.
	 */
	public void setStroke(int borderWidth,int borderColor) {
		if (borderWidth<=0) {
			return;
		}

		if (strokePath==null) {
			initStrokePaint();
		}
		strokeWidth = borderWidth;
		strokePaint.setColor(borderColor);
		strokePaint.setStrokeWidth(borderWidth);
		updateStrokePath();
		buildFillPath();
	}
	
	/**
	 * The intervals take effect only when the style equals "dashed", ignoring case. They follow
	 * the DashPathEffect format of alternating on and off lengths.
	 */
	public void setDashStyle(String dashStyle, float[] dashIntervals){
		this.dashStyle = dashStyle;
		this.dashIntervals = dashIntervals; 
	}

	/**
	 * Resets and reuses shapePath, so a path obtained earlier from getShapePath changes too. If
	 * onResize has not run yet, the result is an empty rectangle at the offset. The radii are used
	 * unshrunk.
	 */
	public Path getShiftedPath(int offsetX, int offsetY) {
		shapePath.reset();
		RectF tempRect = new RectF();
		
		if(null!=strokeBounds){
		tempRect.left = strokeBounds.left;
		tempRect.top = strokeBounds.top;
		tempRect.bottom= strokeBounds.bottom;
		tempRect.right= strokeBounds.right;
		}
		
		tempRect.left+=offsetX;
		tempRect.top+=offsetY;
		tempRect.bottom+=offsetY;
		tempRect.right+=offsetX;
		
		if(null!=cornerRadii){
		shapePath.addRoundRect(tempRect,cornerRadii,Path.Direction.CCW);
		}
		else	{
		shapePath.addRect(tempRect, Path.Direction.CCW);
		}
		return shapePath;
	}
	
	public void drawStroke(Canvas canvas) {
		if (strokePaint != null) {
			// Picks the path effect on each draw, so changing setDashStyle takes effect at the
			// next drawStroke.
			strokePaint.setPathEffect(dashStyle != null && dashStyle.equalsIgnoreCase("dashed") ? new DashPathEffect(dashIntervals, 0f) : null);
		}
		if (strokePath != null) {
			canvas.drawPath(strokePath, strokePaint);
		}
	}

	public void setCornerRadii(float[] cornerRadii) {
		this.cornerRadii = cornerRadii;
		updateStrokePath();
		buildFillPath();
	}

	/**
	 * With a border, FILL_AND_STROKE widens the fill by half the stroke width on each edge, so the
	 * fill reaches under the border. This changes the style and width of the caller's paint.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (strokeWidth>0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(strokeWidth);
		}else {
			paint.setStyle(Paint.Style.FILL);
		}
		canvas.drawPath(fillPath, paint);
	}

	/**
	 * Sets no colour. The shader is built now only if the size is already known; otherwise
	 * onResize builds it.
	 */
	public void setStrokeShader(int borderWidth, GradientShaderFactory shaderFactory) {
		if (borderWidth<=0) {
			return;
		}
		if (strokePath==null) {
			initStrokePaint();
		}
		strokeWidth = borderWidth;
		strokePaint.setStrokeWidth(borderWidth);
		this.shaderFactory = shaderFactory;
		if ( shaderFactory!=null && this.getWidth()!=0 && this.getHeight()!=0) {
			Shader shader = shaderFactory.createShader(this.getWidth(), this.getHeight());
			strokePaint.setShader(shader);
		}
	}

	/**
	 * Prefers strokeRect when a border exists and falls back to fillRect. Coordinates are
	 * truncated to int, and only the first radius is used.
	 */
	@Override
	public void getOutline(Outline outline) {
		if (strokeRect != null) {
			if (cornerRadii != null) {
				OutlineHelper.setRoundRect(outline, (int) strokeRect.left, (int) strokeRect.top, (int) strokeRect.right, (int) strokeRect.bottom, cornerRadii[0]);
			} else {
				OutlineHelper3.setRect(outline, (int) strokeRect.left, (int) strokeRect.top, (int) strokeRect.right, (int) strokeRect.bottom);
			}
		} else if (fillRect != null) {
			if (cornerRadii != null) {
				RoundRectOutlineHelper.setRoundRect(outline, (int) fillRect.left, (int) fillRect.top, (int) fillRect.right, (int) fillRect.bottom, cornerRadii[0]);
			} else {
				OutlineHelper4.setOutlineRect(outline, (int) fillRect.left, (int) fillRect.top, (int) fillRect.right, (int) fillRect.bottom);
			}
		}
		super.getOutline(outline);
		return;
	}

	@Override
	protected void onResize(float width, float height) {
		super.onResize(width, height);
		float strokeHalf = strokeWidth / 2f;
		if ( strokeBounds==null ) {
			strokeBounds = new RectF();
		}

		strokeBounds.left=strokeWidth;
		strokeBounds.top=strokeWidth;
		strokeBounds.right = width-strokeWidth;
		strokeBounds.bottom = height-strokeWidth;
		
		if (strokeWidth>0) {
			if (strokeRect==null) {
				strokeRect = new RectF();
			}
			strokeRect.left = strokeHalf;
			strokeRect.top = strokeHalf;
			strokeRect.right = width-strokeHalf;
			strokeRect.bottom = height-strokeHalf;

			// With rounded corners the fill shrinks to the stroke centre line, so its corners stay
			// inside the curved border. Square corners fill the whole view.
			if( cornerRadii!=null) {
			    if (fillRect==null) {
                    fillRect = new RectF();
                }
                fillRect.left = strokeRect.left;
                fillRect.top = strokeRect.top;
                fillRect.right = strokeRect.right;
                fillRect.bottom = strokeRect.bottom;
            } else {
                if (fillRect==null) {
                    fillRect = new RectF();
                }
                fillRect.left = 0f;
                fillRect.top = 0f;
                fillRect.right = width;
                fillRect.bottom = height;
            }
		} else {
			if (fillRect==null) {
				fillRect = new RectF();
			}
			fillRect.left = 0f;
			fillRect.top = 0f;
			fillRect.right = width;
			fillRect.bottom = height;
		}
		// Must come after the rectangles above, because all three path builders read them.
		updateStrokePath();
		buildFillPath();
		buildStrokeBounds();

		// Rebuilds the gradient for the new size. strokePaint is not null here, because
		// shaderFactory is only set after initStrokePaint.
		if (shaderFactory!=null) {
			Shader shader = shaderFactory.createShader(width,height);
			strokePaint.setShader(shader);
		}
	}
}
