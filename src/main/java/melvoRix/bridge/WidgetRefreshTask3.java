/*
 * When run, calls notifyDataSetChanged on the view's adapter, but only if the widget's Fz field
 * equals LuaWidget.KONY_WIDGET_RESTORE; otherwise it does nothing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRefreshTask3 implements Runnable {
    final SegmentCollectionView view;

    WidgetRefreshTask3(SegmentCollectionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (((LuaWidget)view).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            SegmentCollectionView.getAdapterOf(view).notifyDataSetChanged();
        }
    }
}
