/*
 * Wraps an AbstractMapView so that running this object calls applyLayoutParams on that view.
 */
package melvoRix.bridge;

class MapViewRunnable implements Runnable {
   final AbstractMapView task;

   MapViewRunnable(AbstractMapView view) {
      this.task = view;
   }

   @Override
   public void run() {
      this.task.applyLayoutParams();
   }
}
