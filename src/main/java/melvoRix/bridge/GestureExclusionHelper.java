package melvoRix.bridge;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Helper class for setting the areas of a view where system gestures are not handled.
 */
public final class GestureExclusionHelper {

    /**
     * Sets the rectangles, in the view's coordinates, excluded from system gestures.
     */
    public static void setExclusionRects(View view, List<Rect> rects) {
        view.setSystemGestureExclusionRects(rects);
    }
}
