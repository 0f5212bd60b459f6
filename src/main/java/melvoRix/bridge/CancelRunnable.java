/*
 * Runs as a task that cancels the held request, but only when the selector passed to cancelIfMatch
 * leaves remainder 4246 after division by the key XOR 0x318826d3.
 */
package melvoRix.bridge;

class CancelRunnable implements Runnable {
   final HttpRequest request;

   CancelRunnable(HttpRequest request) {
      this.request = request;
   }

   private Object cancelIfMatch(int selector, Object... args) {
      // Any other remainder returns null and leaves the request untouched.
      if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      } else {
         this.request.cancel();
         return null;
      }
   }

   public Object dispatch(int selector, Object... args) {
      return this.cancelIfMatch(selector, args);
   }

   @Override
   public void run() {
      this.cancelIfMatch(483661);
   }
}
