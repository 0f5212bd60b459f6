package melvoRix.bridge;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One weekday title of the grid calendar's first row; the seven share the row like the day cells.
 * The sizes are in pixels (CalendarStyle scales them by the display density).
 */
class WeekdayHeaderView extends TextView {

    WeekdayHeaderView(Context context, int width, int height, int textSize) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.weight = 1.0F;
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    void setLabel(String label) {
        setText(label);
    }
}
