/*
 * Runs a background loop for a ProtectedBase. It sleeps for an initial delay, then calls runCheck
 * and sleeps again, repeating until `stopped` is set. Both delays come from owner.getDelay scaled
 * by a key-derived multiplier.
 */
package melvoRix.bridge;

class PeriodicTask implements Runnable {
   final ProtectedBase owner;
   private final int firstIndex;
   private final int secondIndex;

   public PeriodicTask(ProtectedBase owner, int firstIndex, int secondIndex) {
      this.owner = owner;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
   }

   @Override
   public void run() {
      long seed = LazyKeyHolder.getKey();
      // The multiplier comes from the same key as other derived values, so changing the key
      // changes the timing.
      long delay = (~seed | 0xf4306a73b2d98e34L) & (0xbcf958c4d2671cbL | seed);

      try {
         // Interrupts and other sleep failures are swallowed, so the loop continues with the next
         // check.
         Thread.sleep(this.owner.getDelay(this.firstIndex) * delay);
      } catch (Throwable e) {
         ;
      }

      // Because the loop is do-while, runCheck runs at least once even if `stopped` is already
      // true.
      do {
         this.owner.runCheck();

         try {
            Thread.sleep(this.owner.getDelay(this.secondIndex) * delay);
         } catch (Throwable e) {
            ;
         }
      } while(!this.owner.stopped.get());

   }
}
