/*
 * Per-page holder for a WidgetPagerAdapter, keeping two state-list drawables, the adapter, and a
 * GestureWidget returned by getGestures.
 */
package melvoRix.bridge;

import android.graphics.drawable.StateListDrawable;

public class PageTag extends BaseTag {
    StateListDrawable focusedDrawable;
    StateListDrawable normalDrawable;
    final WidgetPagerAdapter adapter;
    GestureWidget gestures;

    public PageTag(WidgetPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public GestureWidget getGestures() {
        return gestures;
    }
}
