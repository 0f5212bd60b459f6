/*
 * Lays out a calendar week row. After its own measurement it measures each child again, against
 * its measured width rounded down to a multiple of seven and its measured height.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class WeekLayout extends LinearLayout {
    final CalendarStyle owner;

    public WeekLayout(CalendarStyle weekStyle, Context context) {
        super(context);
        this.owner = weekStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        double measuredWidth = getMeasuredWidth();
        // Example: a measured width of 1000 gives floor(1000 / 7) * 7 = 994, which drops the
        // 6-pixel remainder so the width splits evenly into seven columns.
        Double.isNaN(measuredWidth);
        // Width rounded down to a multiple of the seven day columns
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(((int) Math.floor(measuredWidth / 7.0d)) * 7, 1073741824);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(measuredHeight, 0);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The row's own measured size stays as super.onMeasure set it; only the children see
            // the rounded width.
            measureChild(getChildAt(i), makeMeasureSpec, makeMeasureSpec2);
        }
    }
}
