package melvoRix.bridge;

class DismissCallback implements DismissListener2 {
   final ConfigFlags owner;

   DismissCallback(ConfigFlags owner) {
      this.owner = owner;
   }

   @Override
   public void onDismiss() {
      if (this.owner.pendingCallback != null) {
         this.owner.pendingCallback.onDismissed(this.owner);
         this.owner.pendingCallback = null;
      }

      ConfigFlags.assignPending(this.owner, null);
   }
}
