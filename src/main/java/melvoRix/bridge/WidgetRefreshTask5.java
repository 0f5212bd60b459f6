/*
 * Draws a map marker's info window when the request is ready, visible and given a custom view by
 * the overlay manager. In any other case it draws the plain marker icon instead.
 */
package melvoRix.bridge;

import android.view.View;

class WidgetRefreshTask5 implements Runnable {

    final WidgetData request;
    final KonyMapV2View2 host;

    WidgetRefreshTask5(KonyMapV2View2 host, WidgetData request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        boolean rendered = false;
        if (request.isReady() && request.visibleFlag) {
            View customView = host.overlayManager.createView(request.properties);
            if (customView != null) {
                request.setEnabled(true);
                KonyMapV2View2.drawInfoWindow(host, request, customView);
                rendered = true;
            } else {
                // Without a custom view, SHOW_BUBBLE_KEY is stored as false in the request's data
                // table before falling back to the icon.
                request.getDataTable().setTable(Component.SHOW_BUBBLE_KEY, false);
            }
        }
        if (!rendered) {
            KonyMapV2View2.drawMarkerIcon(host, request);
        }
    }
}
