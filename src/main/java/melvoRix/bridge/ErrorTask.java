package melvoRix.bridge;

class ErrorTask implements Runnable {
   final PermissionCallback target;

   ErrorTask(PermissionCallback target) {
      this.target = target;
   }

   public void run() {
      this.target.deliverResult(50001);
   }
}
