/*
 * Layer drawable that, on each bounds change, insets every layer equally at top and bottom so each
 * layer is layerInset pixels tall and vertically centred.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class CenteredLayerDrawable extends LayerDrawable {
    private int layerInset;
    
    public CenteredLayerDrawable(Drawable[] layers, int layerInset) {
        super(layers);
        this.layerInset = layerInset;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        // A negative layerInset leaves insets unchanged. Example: bounds 60 high with layerInset
        // 20 give top and bottom insets of (60 - 20) / 2 = 20, leaving a 20-pixel band.
        if(layerInset >= 0) {
            int count = getNumberOfLayers();
            for(int i =0; i<count; i++) {
                int top = (Math.abs(bounds.height()) - layerInset)/2;
                setLayerInset(i, 0, top, 0, top);
            }
        }
        super.onBoundsChange(bounds);
    }
}
