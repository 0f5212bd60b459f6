package melvoRix.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.vm.LuaTable;

/**
 * Represents ViewHolder animation
 */
class AnimatedViewHolder extends RecyclerViewHolder {
    final CollectionViewCSSItemAnimator adapter;

    /**
     * Creates {@link AnimatedViewHolder} instance
     * @param adapter the collectionview adapter
     * @param viewHolder the collectionview viewHolder
     */
    AnimatedViewHolder(CollectionViewCSSItemAnimator adapter, RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);

        this.adapter = adapter;
    }

    /**
     * Applies the item's animation definition and notifies the adapter
     * @param listener the listener attached to the animator
     */
    @Override
    void bindAnimation(AnimatorCleanupListener listener) {
        final LuaTable definitionTable;
        final LuaTable callbackTable;
        final LuaTable animationConfig;

        // Mode 0 reads the primary table and mode 2 the secondary one. Any other mode, or a
        // missing table, passes nulls, so setAnimation gets no definition.
        if ((this.viewHolder.mode == 0) && (this.viewHolder.primaryTable != null)) {
            definitionTable = this.viewHolder.primaryTable.getTable("definition");
            callbackTable = this.viewHolder.primaryTable.getTable("callbacks");
            animationConfig = this.viewHolder.primaryTable.getTable("config");
        } else if ((this.viewHolder.mode == 2) && (this.viewHolder.secondaryTable != null)) {
            definitionTable = this.viewHolder.secondaryTable.getTable("definition");
            callbackTable = this.viewHolder.secondaryTable.getTable("callbacks");
            animationConfig = this.viewHolder.secondaryTable.getTable("config");
        } else {
            definitionTable = null;
            callbackTable = null;
            animationConfig = null;
        }

        this.viewHolder.animation.setAnimation(definitionTable, animationConfig, callbackTable, false);
        // The animation is prepared but not started here; starting is left to whoever runs the
        // stored animator.
        this.viewHolder.animation.applyAnimationButDontStart();

        // Set view's alpha value to 1, else view will not be visible if it was zero before
        viewHolder.itemView.setAlpha(1);

        // Animation object may be null
        final WidgetLayoutHelper animatorHelper = this.viewHolder.animation.getAnimationObject();

        // When no animator is built there is nothing to run, so the adapter is told at once that
        // this holder's animation is finished.
        if (animatorHelper != null) {
            final ValueAnimator animator = (ValueAnimator) animatorHelper.getDefaultValue();

            // set listener for animation in order for the appropriate callbacks to be invoked
            animator.addListener(listener);

            // The config table may be null when neither mode branch matched.
            this.animator = AnimationUtil.createAnimator(animationConfig, animatorHelper);

            // Every mode other than 2 reports as 0 to the adapter callback.
            if (this.viewHolder.mode != 2) {
                adapter.notifyItemCallback(this.viewHolder, 0);
            } else {
                adapter.notifyItemCallback(this.viewHolder, 2);
            }
        } else {
                this.adapter.finishAnimation(this);
        }
    }

    /**
     * Cancel the ongoing animation
     */
    @Override
    void cancelAnimation() {
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            // An AnimatorSet goes through AnimationUtil, not a plain cancel.
            AnimationUtil.cancelAnimations((WidgetLayoutHelper[]) (this.animator));
        }
    }
}
