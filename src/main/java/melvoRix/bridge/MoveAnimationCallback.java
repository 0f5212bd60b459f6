/*
 * Move-animation handle for one RecyclerView item, tied to its CssItemAnimator and the item's
 * view.
 */
package melvoRix.bridge;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MoveAnimationCallback extends ViewHolderBase {
    final View itemView;
    final CssItemAnimator owner;

    MoveAnimationCallback(CssItemAnimator animator, RecyclerView.ViewHolder viewHolder, View view) {
        super(viewHolder);
        this.owner = animator;
        this.itemView = view;
    }

    @Override
    void bindItem(AnimationEndRemover animationEndRemover) {
        // Starts the owner's animator on this item only while the owner's state is 1; in any other
        // state the animation is cancelled.
        if (CssItemAnimator.getState(this.owner) == 1) {
            CssItemAnimator animator = this.owner;
            CssItemAnimator.startAnimationFor(animator, this, CssItemAnimator.getAnimator(animator), animationEndRemover);
            return;
        }
        this.owner.cancelAnimation(this);
    }

    @Override
    void recycle() {
        // Only an ObjectAnimator is cancelled; any other animator type is left running.
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        }
        // Clearing both translations keeps a reused view from carrying an offset left by an
        // unfinished move.
        this.itemView.setTranslationX(0.0f);
        this.itemView.setTranslationY(0.0f);
    }
}
