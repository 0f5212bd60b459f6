/*
 * Keeps a CarouselContext's page indicators and state in step with a ViewPager. When a page is
 * selected it swaps indicator drawables, may clear the selected view and records the new index.
 * When scrolling settles it reports that index to the position callback, unless a one-shot ignore
 * flag is set, which it clears instead.
 */
package melvoRix.bridge;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
   final CarouselContext owner;

   ViewPagerPageListener(CarouselContext carouselContext) {
      this.owner = carouselContext;
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {

      if (CarouselContext.indicatorContainerOf(owner) != null) {

         // The previous index's indicator is reset first; the bound keeps pages beyond the
         // indicator count from reaching a missing child.
         if (CarouselContext.currentIndexOf(owner) < CarouselContext.indicatorCountOf(owner)) {
            ((ImageView) CarouselContext.indicatorContainerOf(owner).getChildAt(CarouselContext.currentIndexOf(owner))).setImageDrawable(CarouselContext.inactiveDrawableOf(owner));
         }

         if (position < CarouselContext.indicatorCountOf(owner)) {
            ((ImageView) CarouselContext.indicatorContainerOf(owner).getChildAt(position)).setImageDrawable(CarouselContext.activeDrawableOf(owner));
         }
      }

      // Clears the selected view when the adapter's selected index is more than half the child
      // count away. With 5 children the limit is 5 / 2 = 2, so moving from index 0 to 3 clears it
      // and 0 to 2 does not.
      if (CarouselContext.isClipped(owner)) {
         int size = owner.pager.getChildCount();
         if (Math.abs(CarouselContext.adapterOf(owner).selectedIndex - position) > size / 2) {
            CarouselContext.setSelectedView(owner, null);
         }
      }

      // Stored last because the indicator step above still needs the previous index.
      CarouselContext.setCurrentIndex(owner, position);
   }

   @Override
   public void onPageScrollStateChanged(int state) {

      // state can be dragging, idle or settling

      if (state == ViewPager.SCROLL_STATE_IDLE) {
         // A set ignore flag swallows exactly one idle report and is then cleared.
         if (CarouselContext.isIgnoringNextChange(owner)) {
            CarouselContext.setIgnoreNextChange(owner, false);
         } else if (CarouselContext.positionCallbackOf(owner) != null) {
            // Reports the index that onPageSelected stored.
            CarouselContext.positionCallbackOf(owner).onPosition(CarouselContext.currentIndexOf(owner));
         }
      }
   }
}
