/*
 * Animates one dimension of a LuaWidget by blending linearly between a start and end size on each
 * frame. The dimension is fixed in the constructor; applyTransformation writes the blended size,
 * start delay maps onto Animation's start offset, and the object returns itself as its Animation.
 */
package melvoRix.bridge;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.solvavo.api.ui.LuaWidget;

public class WidgetAnimation extends Animation implements AnimationConfig {
	private static int HEIGHT_MODE = 1;
	private static int WIDTH_MODE = 0;
	private LuaWidget widget;
	private float endHeight;
	private float endWidth;
	private float startHeight;
	private float startWidth;
	private int mode = -1;

	private Interpolator mappedInterpolator;
	private Interpolator interpolator;

	public WidgetAnimation(LuaWidget widget, float fromWidth, float fromHeight, float toWidth, float toHeight) {
		this.endHeight = toHeight;
		this.endWidth = toWidth;
		this.startHeight = fromHeight;
		this.startWidth = fromWidth;
		// Zero height at both ends selects width mode; zero width at both ends selects height mode
		// and, checked second, wins when both hold. If neither holds, mode stays -1 and frames
		// change nothing.
		if (fromHeight == toHeight && fromHeight == 0.0F) {
			this.mode = WIDTH_MODE;
		}
		if (fromWidth == toWidth && fromWidth == 0.0F) {
			this.mode = HEIGHT_MODE;
		}
		this.widget = widget;
	}

	@Override
	public long getStartDelay() {
		return this.getStartOffset();
	}

	@Override
	public Animation createAnimation() {
		return this;
	}

	@Override
	public void applyInterpolator(Interpolator interp) {
		this.interpolator = interp;
		// Linear maps to ReverseInterpolator, accelerate and decelerate swap, ReverseInterpolator
		// maps to linear, accelerate-decelerate to OscillatingInterpolator, and anything else,
		// null included, to ReverseInterpolator; getDefaultInterpolator returns this partner, null
		// until this runs.
		this.mappedInterpolator = interp instanceof LinearInterpolator ? new ReverseInterpolator() : (interp instanceof AccelerateInterpolator ? new DecelerateInterpolator() : (interp instanceof DecelerateInterpolator ? new AccelerateInterpolator() : (interp instanceof ReverseInterpolator ? new LinearInterpolator() : (interp instanceof AccelerateDecelerateInterpolator ? new OscillatingInterpolator() : new ReverseInterpolator()))));
	}

	@Override
	public Interpolator getAppliedInterpolator() {
		return this.interpolator;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (this.mode == HEIGHT_MODE) {
			// Example: height 100 to 300 at interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200; the
			// int cast truncates fractions.
			this.widget.setHeight((int) (this.startHeight + (this.endHeight - this.startHeight) * interpolatedTime));
		}

		if (this.mode == WIDTH_MODE) {
			this.widget.setWidth((int) (this.startWidth + (this.endWidth - this.startWidth) * interpolatedTime));
		}

	}

	@Override
	public Interpolator getDefaultInterpolator() {
		return this.mappedInterpolator;
	}

	@Override
	public void setStartDelay(long durationMillis) {
		this.setStartOffset(durationMillis);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
