package melvoRix.bridge;

import android.view.View;

/**
 * Attaches a header view to a GridWidget's helper and passes it to the
 * helper's layout.
 */
class GridHeaderTask implements Runnable {
    /** The grid widget to configure the header for. */
    final GridWidget grid;
    /** The header view to attach. */
    final View header;

    GridHeaderTask(GridWidget grid, View header) {
        this.grid = grid;
        this.header = header;
    }

    @Override
    public void run() {
        GridWidget.helperOf(grid).attachHeader(header);

        FlexLayout flexLayout = (FlexLayout) GridWidget.helperOf(grid).getLayout();
        flexLayout.setHeader(header);
    }
}
