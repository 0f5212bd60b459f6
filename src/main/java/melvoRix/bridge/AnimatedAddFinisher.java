package melvoRix.bridge;

class AnimatedAddFinisher extends AnimationEndRemover {

    final PendingItemAnimator animator;

    AnimatedAddFinisher(PendingItemAnimator animator, AnimationItem entry) {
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
