/*
 * Animates a view's height between zero and the height measured when the animation is built,
 * scrolling its content by the same amount so the content moves with the changing edge; the flag
 * picks the direction.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation 
{
	
	private int pendingHeight;
	private int savedHeight;
	private View view;
	private boolean collapse;
	private int measuredHeight;
	private int baseHeight;
	
	public HeightAnimation (View view, boolean collapse) 
	{
		
		this.view = view;
		// The height is read only once, here, so the view must already be measured; a zero reading
		// keeps the height at zero on every frame.
		this.measuredHeight = view.getMeasuredHeight();
		this.baseHeight = measuredHeight;
		this.collapse = collapse;
	}
	
	@Override
    protected void applyTransformation (float interpolatedTime, Transformation t) 
	{
		float fraction = interpolatedTime;
		if(collapse){
			// With the flag set, height grows from 0 to the measured height: for 200 px at time
			// 0.25, fraction is 0.75, step 150, height 50.
			fraction = 1 - fraction;
		}
		int step = (int)(measuredHeight * fraction);
		view.scrollTo(0,step);
		
		
		view.getLayoutParams().height = baseHeight - step;
		
		if(collapse){
			// At the end, reset the scroll and let the view size itself again
			if (interpolatedTime == 1){
				view.scrollTo(0,0);
				view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
		// Changed layout params take effect only after a new layout pass.
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() 
	{
		return true;
	}
}
