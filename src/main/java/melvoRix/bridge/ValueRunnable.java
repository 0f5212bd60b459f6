/*
 * Runnable that, when run, registers the value captured at construction with SecurityLibrary.
 */
package melvoRix.bridge;

public final class ValueRunnable implements Runnable {
   public final Object value;

   public ValueRunnable(Object obj) {
      this.value = obj;
   }

   @Override
   public final void run() {
      SecurityLibrary.registerCallback(this.value);
   }
}
