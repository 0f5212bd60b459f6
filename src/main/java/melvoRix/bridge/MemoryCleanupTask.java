/*
 * A Runnable that cleans up the animation helper for KonyMain.Vo, asks for garbage collection, and
 * then trims the helper's caches. It reports success through the owner only when a callback was
 * given.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class MemoryCleanupTask implements Runnable {
   final NetworkLibrary owner;
   final Function callback;

   MemoryCleanupTask(NetworkLibrary owner, Function callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void run() {
      AnimationHelper helper = AnimationHelper.forActivity(KonyMain.Vo);
      helper.cleanup();
      System.gc();
      helper.trimCaches();
      if (this.callback != null) {
         NetworkLibrary.notifySuccess(this.owner, this.callback);
      }

   }
}
