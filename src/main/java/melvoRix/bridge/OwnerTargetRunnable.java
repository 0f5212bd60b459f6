/*
 * Binds an owner and an int id; when run, it gets the owner's handler through
 * OwnerTarget.getHandler and passes it the id. The lookup happens at run time, not at
 * construction.
 */
package melvoRix.bridge;

class OwnerTargetRunnable implements Runnable {
   final OwnerTarget owner;
   final int id;

   OwnerTargetRunnable(OwnerTarget owner, int id) {
      this.owner = owner;
      this.id = id;
   }

   @Override
   public void run() {
      OwnerTarget.getHandler(this.owner).handle(this.id);
   }
}
