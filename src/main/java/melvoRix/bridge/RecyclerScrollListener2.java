/*
 * Turns RecyclerView scroll callbacks into string events on the SegRecyclerView's event listener.
 * The host's refreshing flag marks that scrolling has begun. Scroll start is sent at most once per
 * touch-down, scrolling is sent on each vertical move, and scroll end is sent when scrolling goes
 * idle after movement.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerScrollListener2 extends RecyclerView.OnScrollListener {
   final SegRecyclerView host;

   RecyclerScrollListener2(SegRecyclerView sh) {
      this.host = sh;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (SegRecyclerView.getEventListener(this.host) == null) {
         return;
      } else {
         // 0 is SCROLL_STATE_IDLE; scroll end is sent only if a vertical move set the flag, and
         // the flag is reset first.
         if (newState == 0) {
            if (SegRecyclerView.isRefreshing(this.host)) {
               SegRecyclerView.setRefreshing(this.host, false);
               SegRecyclerView.getEventListener(this.host).onString(RecyclerSegUI.ON_SCROLL_END);
            }
         }
      }
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Clearing touchDown limits scroll start to one event per touch, and it is skipped if
      // scrolling is already flagged.
      if (dy != 0 && SegRecyclerView.isTouchDown(this.host) && !SegRecyclerView.isRefreshing(this.host)) {
         SegRecyclerView.setTouchDown(this.host, false);
         SegRecyclerView.getEventListener(this.host).onString(RecyclerSegUI.onScrollStartKey);
      }
      // Every non-zero vertical delta, positive or negative, sets the flag and sends a scrolling
      // event.
      if (dy != 0) {
        SegRecyclerView.setRefreshing(this.host, true);
        SegRecyclerView.getEventListener(this.host).onString(RecyclerSegUI.ON_SCROLLING_KEY);
      }
   }
}
