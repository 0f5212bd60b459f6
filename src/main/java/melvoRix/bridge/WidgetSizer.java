/*
 * Copies a width and height reported through PairCallback into the wrapped LuaWidget's content
 * size fields, replacing earlier values.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

public class WidgetSizer implements PairCallback {
    final LuaWidget widget;

    public WidgetSizer(final LuaWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onPairChanged(final int width, final int height) {
        this.widget.contentWidth = width;
        this.widget.contentHeight = height;
    }
}
