/*
 * Receives the end of a map camera animation and wakes a thread waiting on the shared widget lock.
 * On finish it first reports the animation's target coordinates to the map view as a click. On
 * cancel it only notifies. Both callbacks go through one keyed dispatcher, which acts only when
 * the key's remainder matches a case.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapCameraCallback implements GoogleMap.CancelableCallback {
   final CameraAnimationTask position;
   final KonyMapV2View2 callback;

   MapCameraCallback(CameraAnimationTask position, KonyMapV2View2 callback) {
      this.position = position;
      this.callback = callback;
   }

   private Object dispatchCallback(int key, Object... args) {
      // 3267: cancelled, only wakes waiters; 3406: finished, reports the target position as a click.
      switch(key % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
         case 3267:
            synchronized(WidgetBridge.getLock()) {
               WidgetBridge.getLock().notify();
               break;
            }
         case 3406:
            synchronized(WidgetBridge.getLock()) {
               // The click is reported while the lock is held, so the waiter cannot resume until
               // onMapClick has returned.
               this.callback.onMapClick(new LatLng(this.position.latitude, this.position.longitude));
               WidgetBridge.getLock().notify();
               break;
            }
      }

      return null;
   }

   public Object dispatch(int key, Object... args) {
      return this.dispatchCallback(key, args);
   }

   @Override
   public void onCancel() {
      this.dispatchCallback(431132);
   }

   @Override
   public void onFinish() {
      this.dispatchCallback(60111);
   }
}
