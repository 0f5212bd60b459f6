package melvoRix.bridge;

class VmRunnable implements Runnable {
   final OwnerTarget owner;

   VmRunnable(OwnerTarget owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      OwnerTarget.unwrap(this.owner).runVm();
   }
}
