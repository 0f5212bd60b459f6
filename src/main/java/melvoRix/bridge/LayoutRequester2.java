/*
 * Runnable that asks the owner's RecyclerView for a fresh layout pass whenever the runnable is
 * run.
 */
package melvoRix.bridge;

class LayoutRequester2 implements Runnable {
   final AutoHeightPreDrawListener owner;

   LayoutRequester2(AutoHeightPreDrawListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.recyclerView.requestLayout();
   }
}
