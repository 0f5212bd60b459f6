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

      if (CarouselContext.getIndicatorLayout(owner) != null) {

         if (CarouselContext.getCurrentPosition(owner) < CarouselContext.getIndicatorCount(owner)) {
            ((ImageView) CarouselContext.getIndicatorLayout(owner).getChildAt(CarouselContext.getCurrentPosition(owner))).setImageDrawable(CarouselContext.getInactiveDrawable(owner));
         }

         if (position < CarouselContext.getIndicatorCount(owner)) {
            ((ImageView) CarouselContext.getIndicatorLayout(owner).getChildAt(position)).setImageDrawable(CarouselContext.getActiveDrawable(owner));
         }
      }

      if (CarouselContext.isLooping(owner)) {
         int size = owner.container.getChildCount();
         if (Math.abs(((TabPagerAdapter) CarouselContext.getAdapter(owner)).selectedIndex - position) > size / 2) {
            CarouselContext.setPendingItem(owner, null);
         }
      }

      CarouselContext.setCurrentPosition(owner, position);
   }

   @Override
   public void onPageScrollStateChanged(int state) {

      // state can be dragging, idle or settling

      if (state == ViewPager.SCROLL_STATE_IDLE) {
         if (CarouselContext.isSettling(owner)) {
            CarouselContext.setSettling(owner, false);
         } else if (CarouselContext.getListener(owner) != null) {
            CarouselContext.getListener(owner).onPageIdle(CarouselContext.getCurrentPosition(owner));
         }
      }
   }
}
