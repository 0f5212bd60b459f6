/*
 * Runnable that, when run, makes the stored map view apply its layout parameters.
 */
package melvoRix.bridge;

class FlushTask2 implements Runnable {
   final AbstractMapView target;

   FlushTask2(AbstractMapView target) {
      this.target = target;
   }

   public void run() {
      this.target.applyLayoutParams();
   }
}
