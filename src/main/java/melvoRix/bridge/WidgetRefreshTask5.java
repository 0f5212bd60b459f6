package melvoRix.bridge;

import android.view.View;

class WidgetRefreshTask5 implements Runnable {

    final WidgetData request;
    final MapV2View host;

    WidgetRefreshTask5(MapV2View host, WidgetData request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        boolean rendered = false;
        if (request.isReady() && request.visibleFlag) {
            View customView = host.infoWindowProvider.getInfoWindowView(request.properties);
            if (customView != null) {
                request.setEnabled(true);
                MapV2View.renderInfoWindowFor(host, request, customView);
                rendered = true;
            } else {
                request.getDataTable().setTable(Component.customInfoWindowKey, false);
            }
        }
        if (!rendered) {
            MapV2View.addMarkerFor(host, request);
        }
    }
}
