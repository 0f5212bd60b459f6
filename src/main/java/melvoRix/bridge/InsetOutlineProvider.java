/*
 * Gives a view a rounded-rectangle outline that is shrunk by optional insets, then applies the
 * radius and an alpha of 0 through helper classes.
 */
package melvoRix.bridge;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class InsetOutlineProvider extends ViewOutlineProvider {
    private Rect insets;
    int radius;

    public InsetOutlineProvider(Rect rect, int i) {
        this.insets = rect;
        this.radius = i;
    }

    @Override // android.view.ViewOutlineProvider
    public void getOutline(View view, Outline outline) {
        int height;
        int width = view.getWidth();
        int height2 = view.getHeight();
        Rect rect = this.insets;
        int i = 0;
        if (rect != null) {
            i = rect.left;
            height = this.insets.top;
            width -= this.insets.right;
            // For a 200x100 view with insets (10,5,10,5), the rectangle runs from 10,5 to 190,95,
            // because right and bottom are subtracted from the size.
            height2 -= this.insets.bottom;
        } else {
            // Without insets, the outline covers the whole view from 0,0.
            height = 0;
        }
        OutlineRoundRect.applyRoundRect(outline, i, height, width, height2, this.radius);
        OutlineAlpha.applyAlpha(outline, 0.0f);
    }
}
