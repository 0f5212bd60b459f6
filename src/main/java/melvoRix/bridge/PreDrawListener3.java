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
        boolean alignWholeChild = this.owner.shouldClipChildren();
        FlexLayout.updateClipPadding(this.owner, alignWholeChild);
        FlexLayout.setPostLayoutPending(this.owner, false);
        if (FlexLayout.getScrollSource(this.owner) == 1) {
            this.owner.scrollToEdgeY(FlexLayout.getScrollAmount(this.owner));
        } else if (FlexLayout.getScrollSource(this.owner) == 2) {
            this.owner.scrollToEdgeX(FlexLayout.getScrollAmount(this.owner));
        } else if (FlexLayout.getScrollSource(this.owner) == 3) {
            this.owner.scrollToFocusedView(FlexLayout.getFocusedView(this.owner), FlexLayout.getScrollToFocus(this.owner));
        } else if (FlexLayout.getScrollSource(this.owner) == 4) {
            this.owner.animateTo(FlexLayout.getScrollXRaw(this.owner), FlexLayout.getScrollYRaw(this.owner), FlexLayout.getScrollToFocus(this.owner));
        } else if (!(FlexLayout.getFlexDirection(this.owner) == 1 || FlexLayout.getFlexDirection(this.owner) == 3)) {
            this.owner.scrollToEdgeY(FlexLayout.getScrollAmount(this.owner));
        }
        FlexLayout.setPostLayoutPending(this.owner, true);
        ViewTreeObserver observer = this.owner.getViewTreeObserver();
        if (!KonyMain.xd || !FlexLayout.getFirstLayout(this.owner)) {
            observer.removeOnPreDrawListener(this);
            FlexLayout.setScrollSource(this.owner, 0);
        }
        return true;
    }
}
