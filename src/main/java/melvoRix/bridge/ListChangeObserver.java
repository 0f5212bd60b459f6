/*
 * Watches the adapter of a cover flow and stores the adapter's new item count on every change.
 * Only when the owner reports that a rebuild is needed does it recycle views, reset scrolling,
 * remove all children and lay them out again.
 */
package melvoRix.bridge;

import android.database.DataSetObserver;

class ListChangeObserver extends DataSetObserver {
   final CoverFlowBase owner;

   ListChangeObserver(CoverFlowBase owner) {
      this.owner = owner;
   }

   @Override
   public void onChanged() {
      CoverFlowBase.setItemCount(this.owner, CoverFlowBase.getAdapter(this.owner).getCount());
      if (CoverFlowBase.shouldRebuild(this.owner)) {
         CoverFlowBase.recycleViews(this.owner);
         CoverFlowBase.resetScroll(this.owner);
         this.owner.removeAllViews();
         CoverFlowBase.layoutChildren(this.owner);
      }

   }
}
