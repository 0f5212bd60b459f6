/*
 * Runnable that attaches a view to the grid's helper, then has the helper's layout, cast to
 * FlexLayout, apply the widget's flexParams to that same view.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class GridRefreshTask implements Runnable {
    final GridWidget grid;
    final View view;
    final LuaWidget widget;

    GridRefreshTask(GridWidget grid, View view, LuaWidget widget) {
        this.grid = grid;
        this.view = view;
        this.widget = widget;
    }

    @Override
    public void run() {
        GridWidget.getHelper(this.grid).attachView(this.view);
        ((FlexLayout) GridWidget.getHelper(this.grid).getLayout()).updateView(this.view, this.widget.flexParams);
    }
}
