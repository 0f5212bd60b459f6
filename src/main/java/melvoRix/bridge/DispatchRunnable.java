/*
 * Holds an owner, an index and an argument array so that running it later passes all three to
 * WidgetLibrary.dispatch.
 */
package melvoRix.bridge;

class DispatchRunnable implements Runnable {
   final WidgetLibrary owner;
   final int index;
   final Object[] args;

   DispatchRunnable(WidgetLibrary owner, int index, Object[] args) {
      this.owner = owner;
      this.index = index;
      this.args = args;
   }

   @Override
   public void run() {
      WidgetLibrary.dispatch(this.owner, this.index, this.args);
   }
}
