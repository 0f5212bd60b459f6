/*
 * On click, smoothly moves the owner's pager to the page stored in the view's tag, unless
 * KonyUtils.isEnabled() returns true.
 */
package melvoRix.bridge;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final CarouselContext owner;

    TabClickListener(final CarouselContext owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        if (KonyUtils.isEnabled()) {
            return;
        }
        // The tag must be an Integer. A null tag fails when it is unboxed.
        final int intValue = (Integer) view.getTag();
        this.owner.pager.setCurrentItem(intValue, true);
    }
}
