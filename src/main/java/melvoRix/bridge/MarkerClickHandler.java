/*
 * Runnable that redraws one marker row on the owning HuaweiMapWidget: a custom marker when a
 * native view can be built for the row, a simple marker otherwise.
 */
package melvoRix.bridge;

import android.view.View;

class MarkerClickHandler implements Runnable 
{
    final HuaweiMapWidget owner;
    final WidgetData row;

    MarkerClickHandler(HuaweiMapWidget owner, WidgetData row) 
    {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void run() 
    {
        if (this.row.isReady() && this.row.visibleFlag) {
            View nativeView = this.owner.overlayManager.createView(this.row.properties);
            if (nativeView != null) {
                this.row.setEnabled(true);
                HuaweiMapWidget.refreshCustomMarker(this.owner, this.row, nativeView);
                return;
            }
            // Reached only when no view was built; the bubble flag is turned off before the
            // simple-marker fallback.
            this.row.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
        }
        HuaweiMapWidget.refreshSimpleMarker(this.owner, this.row);
    }
}
