package melvoRix.bridge;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FlexLayout flexLayout;

    LayoutListener(FlexLayout layout) {
        this.flexLayout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if (FlexLayout.isKeyboardAware(this.flexLayout) && FlexLayout.getLayoutHelper(this.flexLayout) != null) {
            if (FlexLayout.getScrollView(this.flexLayout) == null) {
                if (this.flexLayout.contentRoot != null && this.flexLayout.contentRoot.getViewTreeObserver().isAlive()) {
                    this.flexLayout.contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this.flexLayout.globalLayoutListener);
                    return;
                }
                return;
            }
            FlexLayout.getLayoutHelper(this.flexLayout).refreshLayout();
            this.flexLayout.savedWidth = FlexLayout.getKeyboardHeight(this.flexLayout);
            if (this.flexLayout.savedWidth <= 0) {
                FlexLayout.getScrollView(this.flexLayout).postDelayed(new ResetTask2(this), 100L);
            }
            FlexLayout.getScrollView(this.flexLayout).postDelayed(new LayoutListenerRemover(this), 100L);
        }
    }
}
