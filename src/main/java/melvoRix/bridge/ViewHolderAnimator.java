/*
 * Runs an item animation for one RecyclerView holder from the holder's row table. The definition,
 * callbacks and config tables set up the holder's gesture widget without starting it. The prepared
 * animator is then recorded on the owning item animator with the cleanup listener attached. If
 * there is no row table or animation object, the owner's animator is cleared and finishAnimation
 * is called at once.
 */
package melvoRix.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder Animator.
 *
 */
class ViewHolderAnimator extends RecyclerHolderBase {
    final CollectionViewCSSItemAnimator owner;

    ViewHolderAnimator(CollectionViewCSSItemAnimator itemAnimator, RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        this.owner = itemAnimator;
    }


    @Override
    void schedule(AnimatorCleanupListener animatiorlistener) {
        if (super.holder.rowTable != null) {
            final Object definions = super.holder.rowTable.getTable("definition");
            final Object callbacks = super.holder.rowTable.getTable("callbacks");
            final Object config = super.holder.rowTable.getTable("config");
            super.holder.gestureWidget.setAnimation(definions, config, callbacks, false);
            // Applying without starting lets the animator be taken and given its listener before
            // it runs.
            super.holder.gestureWidget.applyAnimationButDontStart();
            final WidgetLayoutHelper animationObject = super.holder.gestureWidget.getAnimationObject();
            if (animationObject != null) {
                // The listener goes on the animation object's default value cast to ValueAnimator.
                // super.animator, which resetState cancels, gets a separate result from
                // AnimatorUtil.applyAnimation with the same config.
                CollectionViewCSSItemAnimator.setAnimator(owner, (ValueAnimator) animationObject.getDefaultValue());
                CollectionViewCSSItemAnimator.getAnimator(owner).addListener(animatiorlistener);
                super.animator = AnimatorUtil.applyAnimation(config, animationObject);
            } else {
                CollectionViewCSSItemAnimator.setAnimator(owner, null);
                this.owner.finishAnimation(this);
            }
        } else {
            CollectionViewCSSItemAnimator.setAnimator(owner, null);
            this.owner.finishAnimation(this);
        }
    }


    @Override
    void resetState() {
        // Only an ObjectAnimator or an AnimatorSet is cancelled; any other animator type, or null,
        // is left alone.
        if (super.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) super.animator).cancel();
        } else if (super.animator instanceof AnimatorSet) {
            ((AnimatorSet) super.animator).cancel();
        }
    }
}
