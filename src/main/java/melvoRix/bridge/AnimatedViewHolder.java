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
    void schedule(AnimatorCleanupListener listener) {
        final Object definitionTable;
        final Object callbackTable;
        final Object animationConfig;

        // Mode 0 reads the primary table and mode 2 the secondary one. Any other mode, or a
        // missing table, passes nulls, so setAnimation gets no definition.
        if ((this.holder.position == 0) && (this.holder.cellTable != null)) {
            definitionTable = this.holder.cellTable.getTable("definition");
            callbackTable = this.holder.cellTable.getTable("callbacks");
            animationConfig = this.holder.cellTable.getTable("config");
        } else if ((this.holder.position == 2) && (this.holder.headerTable != null)) {
            definitionTable = this.holder.headerTable.getTable("definition");
            callbackTable = this.holder.headerTable.getTable("callbacks");
            animationConfig = this.holder.headerTable.getTable("config");
        } else {
            definitionTable = null;
            callbackTable = null;
            animationConfig = null;
        }

        this.holder.gestureWidget.setAnimation(definitionTable, animationConfig, callbackTable, false);
        // The animation is prepared but not started here; starting is left to whoever runs the
        // stored animator.
        this.holder.gestureWidget.applyAnimationButDontStart();

        // Set view's alpha value to 1, else view will not be visible if it was zero before
        holder.itemView.setAlpha(1);

        // Animation object may be null
        final WidgetLayoutHelper animatorHelper = this.holder.gestureWidget.getAnimationObject();

        // When no animator is built there is nothing to run, so the adapter is told at once that
        // this holder's animation is finished.
        if (animatorHelper != null) {
            final ValueAnimator animator = (ValueAnimator) animatorHelper.getDefaultValue();

            // set listener for animation in order for the appropriate callbacks to be invoked
            animator.addListener(listener);

            // The config table may be null when neither mode branch matched.
            this.animator = AnimatorUtil.applyAnimation(animationConfig, animatorHelper);

            // Every mode other than 2 reports as 0 to the adapter callback.
            if (this.holder.position != 2) {
                adapter.notifyItemCallback(this.holder, 0);
            } else {
                adapter.notifyItemCallback(this.holder, 2);
            }
        } else {
                this.adapter.finishAnimation(this);
        }
    }

    /**
     * Cancel the ongoing animation
     */
    @Override
    void resetState() {
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            // An AnimatorSet is cancelled as a whole.
            ((AnimatorSet) this.animator).cancel();
        }
    }
}
