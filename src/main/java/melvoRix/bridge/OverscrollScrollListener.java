/*
 * Scroll listener that keeps a blurred backdrop current while a list scrolls. When dragging starts
 * and AnimationHelper.blurCount is positive, it walks up from the RecyclerView to find an
 * enclosing FlexLayout that has a shadow helper, and it caches that helper's BlurView. Each later
 * scroll callback then forces that view to redraw.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OverscrollScrollListener extends RecyclerView.OnScrollListener {
   final SegRecyclerView segRecycler;
   View current;
   BlurView blurView = null;

   OverscrollScrollListener(SegRecyclerView segRecyclerView) {
      this.segRecycler = segRecyclerView;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int state) {
      super.onScrollStateChanged(recyclerView, state);
      if (state == RecyclerView.SCROLL_STATE_DRAGGING && AnimationHelper.blurCount > 0) {
         View view = recyclerView;

         // The walk climbs one parent per pass. It stops at the first FlexLayout with a
         // shadowHelper, at a parent whose own parent is not a View, or after stepping onto a
         // FormLayout. If no match is found, blurView keeps whatever an earlier drag found.
         while((this.current = (View)view.getParent()) != null) {
            if (this.current instanceof FlexLayout && ((FlexLayout)this.current).shadowHelper != null) {
               this.blurView = ((FlexLayout)this.current).shadowHelper.getContentView();
               break;
            }

            if (!(this.current.getParent() instanceof View)) {
               break;
            }

            view = this.current;
            if (view instanceof FormLayout) {
               break;
            }
         }
      }

   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (this.blurView != null) {
         // Clearing drawn before invalidate makes the BlurView redraw its content for the new
         // scroll offset instead of reusing its last frame.
         this.blurView.drawn = false;
         this.blurView.invalidate();
      }

   }
}
