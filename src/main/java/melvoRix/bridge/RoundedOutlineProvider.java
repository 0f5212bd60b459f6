/*
 * Builds a view outline centred in the view's bounds minus optional insets, shaped as a circle or
 * a rounded square. The longer side is trimmed to the shorter one, and a non-zero radius that fits
 * shrinks the shape further. The bounds and corner value go to OutlineHelper2.setRoundedOutline,
 * after which OutlineAlpha.applyAlpha is given 0.
 */
package melvoRix.bridge;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundedOutlineProvider extends ViewOutlineProvider
{
    /**
     * Null means the full view bounds are used.
     */
    private Rect insets;
    int radius;

    public RoundedOutlineProvider(Rect insets,int radius) {
        this.insets = insets;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline)
    {
        int offsetL, offsetT;
        int offsetR = view.getWidth();
        int offsetB = view.getHeight();

        if(this.insets != null)
        {
            offsetL = insets.left;
            offsetT = insets.top;
            offsetR = offsetR - insets.right;
            offsetB = offsetB - insets.bottom;
        }
        else
        {
            offsetL = 0;
            offsetT = 0;
        }

        int diffW = offsetR - offsetL;
        int diffH = offsetB - offsetT;
        int halfW = diffW / 2;
        int halfH = diffH / 2;
        int centreX = offsetL + halfW;
        int centreY = offsetT + halfH;
        int max = halfW;

        // Take a view 60 wide by 100 high with no insets. With radius 0, halfW is 30 and the
        // bounds are 0,20 to 60,80 with corner 30. With radius 20, the bounds are 10,30 to 50,70
        // with corner 20.
        if(diffW < diffH) //If width is less than height
        {
            max = halfW;
            //Set the radius so that the outline is circular
            if(radius != 0 && radius <= halfW)
            {
                offsetL = centreX - radius;
                offsetR = centreX + radius;
                max = radius;
            }
            offsetT = centreY - max;
            offsetB = centreY + max;
        }
        else if(diffW > diffH) //If height is less than width
        {
            max = halfH;
            //Set the radius so that the outline is circular
            if(radius != 0 && radius <= halfH)
            {
                offsetT = centreY - radius;
                offsetB = centreY + radius;
                max = radius;
            }
            offsetL = centreX - max;
            offsetR = centreX + max;
        }
        else //For square views, keep the radius as applied
        {
            // Square areas keep their full bounds; a radius of 0 leaves the corner at half the
            // width, which gives a circle.
            if(radius != 0)
                max = radius;
        }
        OutlineHelper2.setRoundedOutline(outline, offsetL, offsetT, offsetR, offsetB, max);
        OutlineAlpha.applyAlpha(outline, 0.0F);
    }

}
