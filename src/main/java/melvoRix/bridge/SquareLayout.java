/*
 * Relative layout that measures its children normally, then forces its own height to equal the
 * width from the incoming spec.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

class SquareLayout extends RelativeLayout{
	final CalendarDayView host;

	public SquareLayout(final CalendarDayView host_, Context context) 
	{
		super(context);
		host = host_;
	}
	
	
	  @Override 
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	      super.onMeasure(widthMeasureSpec, heightMeasureSpec);  

	      // Example: a spec width of 300 px gives 300 by 300, whatever the children measured.
	      final int k = View.MeasureSpec.getSize(widthMeasureSpec);
	      setMeasuredDimension(k, k);
	  }

}
