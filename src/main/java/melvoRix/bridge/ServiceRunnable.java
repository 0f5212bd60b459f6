/*
 * When run, submits a task wrapping the given controller to the DialogController singleton, on
 * whatever thread runs it.
 */
package melvoRix.bridge;

class ServiceRunnable implements Runnable {
   final DialogController service;

   ServiceRunnable(DialogController service) {
      this.service = service;
   }

   @Override
   public void run() {
      DialogController.getInstance().submit(DialogController.toTask(this.service));
   }
}
