/*
 * A DrawerLayout that never intercepts touch events, so every touch goes on to its children
 * instead of being claimed by the layout itself. The FormLayout it is built with is only stored.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class NonInterceptingDrawerLayout extends DrawerLayout {
    final FormLayout owner;

    public NonInterceptingDrawerLayout(FormLayout formLayout, Context context) {
        super(context);
        this.owner = formLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
