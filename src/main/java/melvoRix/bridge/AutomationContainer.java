package melvoRix.bridge;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view of a picker widget for automation: a row of CarouselView wheels, one per column of
 * items. Automation selects an item in a wheel and then reports it as the wheel's selection.
 */
class AutomationContainer extends LinearLayout {

    AutomationContainer(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Shows the item at the position as the selection of the wheel at viewIndex. */
    void selectItemAt(int viewIndex, int position) {
        CarouselView view = (CarouselView) getChildAt(viewIndex);
        if (view != null) {
            view.scrollToIndex(position);
        }
    }

    /** Tells the wheel's listener the item, as when the wheel's scroll settles on it. */
    void bindItem(CarouselView view, LabeledItem item) {
        CarouselListener listener = CarouselView.getListener(view);
        if (listener != null) {
            listener.onResult(view, item);
        }
    }
}
