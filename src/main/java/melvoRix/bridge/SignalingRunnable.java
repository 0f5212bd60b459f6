/*
 * Wraps a task so other threads can block until it has run. run() executes the task and then calls
 * signal(), unless notifyOnComplete was set to false; signal() sets finished and wakes every
 * waiter. await() waits until finished is set. awaitWithTimeout() sets finished itself once its
 * first wait returns.
 */
package melvoRix.bridge;

public final class SignalingRunnable implements Runnable {
   private final Runnable task;
   private boolean notifyOnComplete = true;
   private boolean finished;

   public SignalingRunnable(Runnable task) {
      this.task = task;
   }

   public SignalingRunnable(Runnable task, boolean notifyOnComplete) {
      this.task = task;
      this.notifyOnComplete = notifyOnComplete;
   }

   public void awaitWithTimeout(int timeout) {
      synchronized(this) {
         while(!this.finished) {
            try {
               this.wait((long)timeout);
               // A timeout, a signal or a spurious wake-up all end the loop here, so the caller
               // waits about one timeout at most even if the task never signals.
               this.finished = true;
            } catch (InterruptedException e) {
               ;
            }
         }
      }

   }

   public void await() {
      synchronized(this) {
         while(!this.finished) {
            try {
               this.wait();
            } catch (InterruptedException e) {
               ;
            }
         }
      }

   }

   public boolean isFinished() {
      return this.finished;
   }

   public void signal() {
      synchronized(this) {
         this.finished = true;
         this.notifyAll();
      }
   }

   @Override
   public void run() {
      this.task.run();
      if (this.notifyOnComplete) {
         this.signal();
      }

   }
}
