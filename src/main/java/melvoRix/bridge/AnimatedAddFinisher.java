/*
 * Finishes an animated item add: detach resets the holder's view, runs the base detach, reports
 * the add as finished, then checks whether the animator has gone idle.
 */
package melvoRix.bridge;

class AnimatedAddFinisher extends AnimationEndRemover {

    final PendingItemAnimator animator;

    AnimatedAddFinisher(PendingItemAnimator animator, RecyclerItemHolder entry) {
        super(animator, entry);
        this.animator = animator;
    }

    @Override
    public void detach() {
        animator.resetViewHolder(super.entry.holder);
        super.detach();
        animator.dispatchAddFinished(super.entry.holder);
        PendingItemAnimator.checkIdle(animator);
    }
}
