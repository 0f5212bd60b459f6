/*
 * Pre-draw hook that applies a FlexLayout's clipping and performs any pending scroll chosen by its
 * scroll source. It then unregisters itself and resets the source to 0, unless KonyMain.xd is set
 * and the layout reports a first layout.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.android.KonyMain;

class PreDrawListener3 implements ViewTreeObserver.OnPreDrawListener {
    final FlexLayout owner;

    PreDrawListener3(FlexLayout flexLayout) {
        this.owner = flexLayout;
    }

    @Override
    public boolean onPreDraw() {
        boolean alignWholeChild = this.owner.isClipChildren();
        FlexLayout.applyClipping(this.owner, alignWholeChild);
        // The post-layout flag is held false while the scroll runs and is set true afterwards.
        FlexLayout.setPostLayoutPending(this.owner, false);
        if (FlexLayout.scrollSourceOf(this.owner) == 1) {
            this.owner.scrollToStart(FlexLayout.scrollAmountOf(this.owner));
        } else if (FlexLayout.scrollSourceOf(this.owner) == 2) {
            this.owner.scrollToEnd(FlexLayout.scrollAmountOf(this.owner));
        } else if (FlexLayout.scrollSourceOf(this.owner) == 3) {
            this.owner.scrollToFocusedView(FlexLayout.focusedViewOf(this.owner), FlexLayout.scrollToFocusOf(this.owner));
        } else if (FlexLayout.scrollSourceOf(this.owner) == 4) {
            this.owner.animateTo(FlexLayout.scrollXRawOf(this.owner), FlexLayout.scrollYRawOf(this.owner), FlexLayout.scrollToFocusOf(this.owner));
        } else if (!(FlexLayout.layoutDirectionOf(this.owner) == 1 || FlexLayout.layoutDirectionOf(this.owner) == 3)) {
            this.owner.scrollToStart(FlexLayout.scrollAmountOf(this.owner));
        }
        FlexLayout.setPostLayoutPending(this.owner, true);
        ViewTreeObserver observer = this.owner.getViewTreeObserver();
        if (!KonyMain.xd || !FlexLayout.firstLayoutOf(this.owner)) {
            observer.removeOnPreDrawListener(this);
            FlexLayout.setScrollSource(this.owner, 0);
        }
        // Returning true lets the current draw pass proceed.
        return true;
    }
}
