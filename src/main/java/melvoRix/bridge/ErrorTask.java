/*
 * Runnable that reports the code 50001 to its stored PermissionCallback when run.
 */
package melvoRix.bridge;

class ErrorTask implements Runnable {
   final PermissionCallback target;

   ErrorTask(PermissionCallback target) {
      this.target = target;
   }

   public void run() {
      this.target.onResult(50001);
   }
}
