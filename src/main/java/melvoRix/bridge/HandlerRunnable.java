package melvoRix.bridge;

import android.os.Handler;

public final class HandlerRunnable implements Runnable {
   public final Handler handler;
   public final Runnable task;

   public HandlerRunnable(Handler handler, Runnable task) {
      this.handler = handler;
      this.task = task;
   }

   @Override
   public final void run() {
      ReflectiveInvoker.postToHandler(this.handler, this.task);
   }
}
