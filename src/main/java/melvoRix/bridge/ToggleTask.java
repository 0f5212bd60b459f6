/*
 * Runnable that passes the second element of its argument array, cast to Boolean, to the target
 * delegate's applyToggle.
 */
package melvoRix.bridge;

class ToggleTask implements Runnable {
   final OwnerTarget target;
   final Object[] args;

   ToggleTask(OwnerTarget target, Object[] args) {
      this.target = target;
      this.args = args;
   }

   public void run() {
      OwnerTarget.getDelegate(this.target).applyToggle((Boolean) this.args[1]);
   }
}
