/*
 * Turns RecyclerView scroll callbacks into string events sent to the owner's event target: a start
 * event, a scrolling event for each counted movement, and an end event when scrolling settles. Two
 * flags kept on StickyRecyclerView, a pending-start flag and a scrolling flag, are read and
 * written through its static accessors. onScrolled sets the scrolling flag and
 * onScrollStateChanged clears it, so an end event follows only counted movement.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
   final StickyRecyclerView owner;

   RecyclerScrollListener(StickyRecyclerView owner) {
      this.owner = owner;
   }

   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if(this.owner.getLayoutManager() instanceof GridLayoutManager) {
         // With orientation 1 only dx counts as movement; any other orientation counts only dy.
         if(((GridLayoutManager)this.owner.getLayoutManager()).getOrientation() == 1) {
            // Clearing the pending flag before firing keeps the start event to one per pending
            // start, and it is skipped while already scrolling.
            if(dx != 0 && StickyRecyclerView.isScrollStartPending(this.owner) && !StickyRecyclerView.isScrolling(this.owner)) {
               StickyRecyclerView.setScrollStartPending(this.owner, false);
               StickyRecyclerView.getEventTarget(this.owner).onString(RecyclerSegUI.onScrollStartKey);
            }

            if(dx == 0) {
               return;
            }
         } else {
            if(dy != 0 && StickyRecyclerView.isScrollStartPending(this.owner) && !StickyRecyclerView.isScrolling(this.owner)) {
               StickyRecyclerView.setScrollStartPending(this.owner, false);
               StickyRecyclerView.getEventTarget(this.owner).onString(RecyclerSegUI.onScrollStartKey);
            }

            if(dy == 0) {
               return;
            }
         }
      } else {
         // Other layout managers count movement on either axis.
         if((dy != 0 || dx != 0) && StickyRecyclerView.isScrollStartPending(this.owner) && !StickyRecyclerView.isScrolling(this.owner)) {
            StickyRecyclerView.setScrollStartPending(this.owner, false);
            StickyRecyclerView.getEventTarget(this.owner).onString(RecyclerSegUI.onScrollStartKey);
         }

         if(dy == 0 && dx == 0) {
            return;
         }
      }

      // Reached only after counted movement; for example, orientation 1 with dx 0 and dy 12
      // returns early and sends nothing.
      StickyRecyclerView.setScrolling(this.owner, true);
      StickyRecyclerView.getEventTarget(this.owner).onString(RecyclerSegUI.ON_SCROLLING_KEY);
   }

   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if(StickyRecyclerView.getEventTarget(this.owner) != null) {
         // State 0 is the idle state; the scrolling check means an idle change with no counted
         // movement sends no end event.
         if(newState == 0 && StickyRecyclerView.isScrolling(this.owner)) {
            StickyRecyclerView.setScrolling(this.owner, false);
            StickyRecyclerView.getEventTarget(this.owner).onString(RecyclerSegUI.ON_SCROLL_END);
            return;
         }
      }

   }
}
