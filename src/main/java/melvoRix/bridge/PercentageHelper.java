/*
 * Keeps the child weights of a BoxLayout summing to 1 by adding an empty spacer view that takes
 * any leftover weight below 1.
 */
package melvoRix.bridge;

import android.view.View;
import android.widget.LinearLayout;

public class PercentageHelper {
    private View spacer;

    public PercentageHelper(BoxLayout flowLayout) {
        this.layout = flowLayout;
    }

    private BoxLayout layout;

    /**
     * Call after children or their weights change; the spacer is left out of the sum, and every
     * other child must carry LinearLayout.LayoutParams or the cast throws ClassCastException.
     * Weights 0.3 and 0.2 give a spacer of 0.5, while a total of 0 or of 1 and above removes it.
     */
    public void updateSpacer(){
        int count = layout.getChildCount();
        float totalWeight = 0;
        for(int i=0 ; i < count ; i++){
            if(spacer != layout.getChildAt(i)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
                totalWeight += params.weight;
            }
        }
        // Fill the remaining weight with an empty spacer view
        if(totalWeight > 0 && totalWeight < 1){
            if(spacer == null){
                spacer = new View(layout.getContext());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,0);
            layoutParams.weight = 1 - totalWeight;
            if(spacer != null) {
                // Removing before adding moves the spacer to the last position with its new weight
                // and avoids adding a view that already has a parent.
                layout.removeView(spacer);
                layout.addView(spacer, layoutParams);
            }
        }else {
            if(spacer != null){
                layout.removeView(spacer);
            }
            spacer = null;
        }
    }
}
