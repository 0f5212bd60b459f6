/*
 * Before its normal measure, fixes the height of each FlexLayout child to the tab host's remaining
 * height, but only when that host sits inside a FlexLayout.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class MeasuringLayout extends LinearLayout {

	final TabContentFactory host;

	MeasuringLayout(TabContentFactory contentFactory, Context context) {
		super(context);
		this.host = contentFactory;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (host.host.getParent() instanceof FlexLayout) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child instanceof FlexLayout) {
					FlexLayout fcl = (FlexLayout) child;
					// Fixed height is the host's measured height minus its tab height minus
					// SkinStyle.dpToPx(6); for example 800 - 100 - 12 gives 688 when dpToPx(6)
					// returns 12.
					fcl.setFixedSize(
							host.host.getMeasuredHeight()
									- TabHostHolder.tabHeightOf(host.host)
									- SkinStyle.dpToPx(6));
					fcl.setNestedScroll(TabHostHolder.highlightedOf(host.host));
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
		// The super call always runs, so children that are not FlexLayouts, or any host outside a
		// FlexLayout, are measured the usual way.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
