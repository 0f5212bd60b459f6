/*
 * Turns a script shape table into a ViewOutlineProvider: the shape code picks the provider class,
 * and the optional bounds and radius entries set its rectangle and corner size. Entries that are
 * absent or LuaNil.nil keep the defaults of a null Rect and a zero radius.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.view.ViewOutlineProvider;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;

import java.util.Hashtable;

public class ShapeOutlineFactory {

    private static final int SHAPE_SQUARE = 0;
    private static final int SHAPE_ROUNDED = 1;
    private static final int SHAPE_OVAL = 2;

    public static ViewOutlineProvider createOutlineProvider(Hashtable shapeTable,  final LuaWidget widget) {
        ViewOutlineProvider provider = null;
        Rect boundingRect = null;
        int borderRadius = 0;

        Object shapeTypeObj = shapeTable.get("shape");
        // A Double code is truncated, so 1.7 selects SHAPE_ROUNDED, and a missing code means
        // square.
        int shapeType = (shapeTypeObj != null && shapeTypeObj != LuaNil.nil) ? ((Double) shapeTypeObj).intValue() : 0;

        Object boundsInPixelObj = shapeTable.get("boundsInPixel");
        boolean boundsInPixel = (boundsInPixelObj != null && boundsInPixelObj != LuaNil.nil) ? ((Boolean) boundsInPixelObj).booleanValue() : false;

        Object boundsTableObj = shapeTable.get("bounds");
        if (boundsTableObj != null && boundsTableObj != LuaNil.nil) {
            // boundsInPixel tells the conversion whether the bounds are already in pixels.
            int [] boundsVal = widget.convertToScreenPixels(boundsTableObj, widget.getParent(), boundsInPixel);
            boundingRect = new Rect(boundsVal[0],boundsVal[1],boundsVal[2],boundsVal[3]);
        }

        Object radiusObj = shapeTable.get("radius");
        if (radiusObj != null && radiusObj != LuaNil.nil) {
            int radiusDP = ((Double) radiusObj).intValue();
            borderRadius = SkinStyle.dpToPx(radiusDP);
        }

        // Square forces the radius to 0, and any code other than 0, 1 or 2 returns null.
        if (shapeType == SHAPE_SQUARE) {
            provider = new InsetOutlineProvider(boundingRect, 0);
        } else if (shapeType == SHAPE_ROUNDED) {
            provider = new InsetOutlineProvider(boundingRect, borderRadius);
        } else if (shapeType == SHAPE_OVAL) {
            provider = new RoundedOutlineProvider(boundingRect, borderRadius);
        }

        return provider;
    }
}
