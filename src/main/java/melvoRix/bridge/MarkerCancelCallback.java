/*
 * Camera animation callback for a map marker: onFinish and onCancel each pass a fixed code to
 * handle, whose branches either only wake one thread waiting on WidgetBridge's lock, or fire the
 * renderer's callout click for the marker and then wake it.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solvavo.vm.LuaError;

class MarkerCancelCallback implements GoogleMap.CancelableCallback {
    private Object handle(int arg, Object... objArr) {
        switch (arg % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 3267:
                // notify must run while holding the lock's monitor.
                synchronized (WidgetBridge.getLock()) {
                    WidgetBridge.getLock().notify();
                }
                return null;
            case 3406:
                synchronized (WidgetBridge.getLock()) {
                    // The click is refused only when all three hold: the Marker tag's info window
                    // is hidden, no info dialog is showing and the marker data is disabled.
                    if (!((Marker) this.markerData.getTag()).isInfoWindowShown() && !(this.mapView.getInfoDialog() != null && this.mapView.getInfoDialog().isShowing()) && !this.markerData.isEnabled()) {
                        // Notifies before throwing so a waiting thread is released even though the
                        // LuaError with code 208 leaves this callback.
                        WidgetBridge.getLock().notify();
                        throw new LuaError(208, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x46b4)), AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5ea1)));
                    }
                    this.mapView.renderer.onCalloutClick(this.markerData);
                    WidgetBridge.getLock().notify();
                }
                return null;
            default:
                return null;
        }
    }

    final MapMarkerRunnable runnable;
    final WidgetData markerData;
    final KonyMapV2View2 mapView;

    MarkerCancelCallback(MapMarkerRunnable mapMarkerRunnable, WidgetData widgetData, KonyMapV2View2 konyMapV2View2) {
        this.runnable = mapMarkerRunnable;
        this.markerData = widgetData;
        this.mapView = konyMapV2View2;
    }

    public Object dispatch(int arg, Object... objArr) {
        return handle(arg, objArr);
    }

    @Override // com.google.android.gms.maps.GoogleMap.CancelableCallback
    public void onCancel() {
        handle(338342, new Object[0]);
    }

    @Override // com.google.android.gms.maps.GoogleMap.CancelableCallback
    public void onFinish() {
        handle(472511, new Object[0]);
    }
}
