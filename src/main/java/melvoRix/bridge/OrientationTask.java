package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class OrientationTask implements Runnable {
   final int requestedOrientation;

   OrientationTask(int orientation) {
      this.requestedOrientation = orientation;
   }

   private Object applyOrientation(int selector, Object... args) {
      if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      } else {
         synchronized(KonyBridge.getPendingResult()) {
            int orientation = this.requestedOrientation;
            if (orientation != 0) {
               if (orientation == 1) {
                  KonyMain.getActContext().setRequestedOrientation(0);
               } else {
                  KonyMain.getActContext().setRequestedOrientation(1);
               }
            } else {
               KonyMain.getActContext().setRequestedOrientation(1);
            }

            KonyBridge.getPendingResult().notify();
            return null;
         }
      }
   }

   public Object dispatch(int selector, Object... args) {
      return this.applyOrientation(selector, args);
   }

   @Override
   public void run() {
      this.applyOrientation(313546);
   }
}
