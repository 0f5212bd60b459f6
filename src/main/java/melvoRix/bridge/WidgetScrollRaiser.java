/*
 * On each scroll, passes every entry of the owner's childWidgets, in index order, to the owner's
 * raiseWidgetScrollLocationOnScreen; the count is read once before the loop.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetScrollRaiser implements ScrollCallback {
    final FlexWidget owner;

    WidgetScrollRaiser(FlexWidget container) {
        owner = container;
    }

    @Override
    public void onScroll() {
        int size = ((GestureWidget) owner).childWidgets.size();
        for (int i = 0; i < size; i++) {
            LuaWidget child = ((GestureWidget) owner).childWidgets.get(i);
            owner.raiseWidgetScrollLocationOnScreen(child);
        }
    }
}
