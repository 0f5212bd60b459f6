/*
 * Animation whose only visible effect is setting its widget's visibility to visibilityOnEnd at the
 * end. applyInterpolator keeps the supplied interpolator for getAppliedInterpolator. It also
 * chooses a counterpart for getDefaultInterpolator. The start delay is stored as Animation's start
 * offset.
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

public class InterpolatedWidgetAnimation extends Animation implements AnimationConfig  {
	
	private LuaWidget widget;
	private int visibilityOnEnd;
   private Interpolator rawInterpolator;
   /**
    * Stays null until applyInterpolator has run.
    */
   private Interpolator mappedInterpolator;
   
   public InterpolatedWidgetAnimation(LuaWidget widget, int visibilityOnEnd) {
		this.widget = widget;
		this.visibilityOnEnd = visibilityOnEnd;
	}

	@Override
	public long getStartDelay() {
		return super.getStartOffset();
	}

	@Override
	public Animation createAnimation() {
		// Returns this same instance instead of building a new Animation.
		return InterpolatedWidgetAnimation.this;
	}
	
	@Override
	public void applyInterpolator(Interpolator interpolator) {
		rawInterpolator = interpolator;
      // Null or unlisted interpolators fail every instanceof check and get a ReverseInterpolator.
      if (interpolator instanceof LinearInterpolator)
      {
			mappedInterpolator = new ReverseInterpolator();
      } else if (interpolator instanceof AccelerateInterpolator)
      {
			mappedInterpolator = new DecelerateInterpolator();
      } else if (interpolator instanceof DecelerateInterpolator)
      {
			mappedInterpolator = new AccelerateInterpolator();
      } else if (interpolator instanceof ReverseInterpolator)
      {
			mappedInterpolator = new LinearInterpolator();
      } else if (interpolator instanceof AccelerateDecelerateInterpolator)
      {
			mappedInterpolator = new OscillatingInterpolator();
      } else
      {
			mappedInterpolator = new ReverseInterpolator();
      }
	}
	
	@Override
	public Interpolator getAppliedInterpolator() {
		return rawInterpolator;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Only a frame whose interpolated value is exactly 1.0f changes visibility; earlier frames
		// leave the widget alone.
		if(interpolatedTime == 1.0f){
			widget.setVisible(visibilityOnEnd);
		}		
	}

	@Override
	public Interpolator getDefaultInterpolator() {
      return mappedInterpolator;
	}

	@Override
	public void setStartDelay(long delayMillis) {
		setStartOffset(delayMillis);
	}
	
	
}
