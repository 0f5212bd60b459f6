/*
 * Holds one pending swipe-reset animation for a recycler item. schedule runs the owner's change
 * animation when the owner's state is 1 and otherwise finishes it at once, while resetState
 * cancels the animator when it is an ObjectAnimator and returns the item view's translation to
 * zero.
 */
package melvoRix.bridge;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SwipeResetAnimation extends BaseListViewHolder {
    final View itemView;
    final CollectionViewCSSItemAnimator owner;
    SwipeResetAnimation(CollectionViewCSSItemAnimator outer, RecyclerView.ViewHolder holder, View item) {
        super(holder);
        owner = outer;
        itemView = item;
    }

    @Override
    void schedule(AnimatorCleanupListener col) {
        if (CollectionViewCSSItemAnimator.getAnimationState(owner) == 1) {
            CollectionViewCSSItemAnimator.runAnimateChange(owner, this, CollectionViewCSSItemAnimator.getAnimator(owner), col);
        } else {
            owner.finishAnimation(this);
        }
    }

    @Override
    void resetState() {
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
    }
    
}
