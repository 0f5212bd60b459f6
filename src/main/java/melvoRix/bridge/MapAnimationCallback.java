/*
 * Handles the end of a GoogleMap camera animation by waking a thread that waits on WidgetBridge's
 * lock. onCancel and onFinish pass fixed codes to handleEvent, which reduces each code modulo a
 * value from LazyKeyHolder.getKey(). A remainder of 3267 only notifies, 3406 first taps the
 * marker's screen position through TouchInjector, and any other remainder does nothing. dispatch
 * drives the same switch from outside.
 */
package melvoRix.bridge;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapAnimationCallback implements GoogleMap.CancelableCallback {
    final MarkerCameraRunnable owner;
    final KonyMapV2View2 mapView;
    final Marker marker;

    MapAnimationCallback(MarkerCameraRunnable owner, KonyMapV2View2 mapView, Marker marker) {
        this.owner = owner;
        this.mapView = mapView;
        this.marker = marker;
    }

    private Object handleEvent(int code, Object... rest) {
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 3267:
                releaseLock();
                return null;
            case 3406:
                tapMarkerAndReleaseLock();
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int code, Object... rest) {
        return handleEvent(code, rest);
    }

    @Override
    public void onCancel() {
        handleEvent(80592);
    }

    @Override
    public void onFinish() {
        handleEvent(204451);
    }

    private void releaseLock() {
        // notify needs the monitor held and wakes only one waiting thread.
        synchronized (WidgetBridge.getLock()) {
            WidgetBridge.getLock().notify();
        }
    }

    private void tapMarkerAndReleaseLock() {
        // The tap happens inside the lock and before notify, so the woken thread resumes only
        // after the tap has been sent.
        synchronized (WidgetBridge.getLock()) {
            Point anchor = mapView.getGoogleMap().getProjection().toScreenLocation(marker.getPosition());
            TouchInjector.tap(mapView, anchor.x, anchor.y);
            WidgetBridge.getLock().notify();
        }
    }
}
