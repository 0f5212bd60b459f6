/*
 * Holds an algorithm reference, a public count starting at zero, and a list to which addView
 * appends views in order.
 */
package melvoRix.bridge;

import android.view.View;

import java.util.ArrayList;

public class ViewPool {
    final WrapAlgorithm algorithm;
    public int count;
    ArrayList<View> views;

    public ViewPool(WrapAlgorithm algorithm) {
        this.algorithm = algorithm;
        this.views = new ArrayList<View>();
        this.count = 0;
    }

    public void addView(View view) {
        this.views.add(view);
    }
}
