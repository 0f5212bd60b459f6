/*
 * A Runnable that only calls ReflectiveInvoker.uppercaseRawText() when it runs.
 */
package melvoRix.bridge;

public final class CleanupTask implements Runnable {
   @Override
   public final void run() {
      ReflectiveInvoker.uppercaseRawText();
   }
}
