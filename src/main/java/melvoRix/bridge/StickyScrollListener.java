/*
 * Scroll listener for a StickyRecyclerView that keeps a BlurView in step with scrolling. When a
 * drag starts while AnimationHelper counts active blurs, it walks up from the RecyclerView to the
 * nearest FlexLayout with a shadow helper and keeps that helper's content view. Each later scroll
 * marks that view undrawn and invalidates it.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class StickyScrollListener extends RecyclerView.OnScrollListener {
    final StickyRecyclerView owner;
    BlurView blurView;
    View parentView;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        View current = recyclerView;
        super.onScrollStateChanged(recyclerView, newState);
        // State 1 is SCROLL_STATE_DRAGGING. The walk stops at the first matching FlexLayout, at a
        // null or non-view parent, or once it reaches a FormLayout. A blurView found earlier stays
        // set when nothing new is found.
        if (newState == 1 && AnimationHelper.activeBlurCount > 0) {
            // Walk up the hierarchy until a layout with a shadow helper or a form is found
            do {
                this.parentView = (View) current.getParent();
                if (this.parentView == null) return;
                if (this.parentView instanceof FlexLayout && ((FlexLayout) this.parentView).shadowHelper != null) {
                    this.blurView = ((FlexLayout) this.parentView).shadowHelper.getContentView();
                    return;
                }
                if (!(this.parentView.getParent() instanceof View))
                    return;
                current = this.parentView;
            } while (!(current instanceof FormLayout));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Nothing happens until a drag has found a blur view.
        if (this.blurView != null) {
            this.blurView.drawn = false;
            this.blurView.invalidate();
        }
    }

    StickyScrollListener(StickyRecyclerView stickyRecyclerView) {
        super();
        this.blurView = null;
        this.owner = stickyRecyclerView;
    }
}
