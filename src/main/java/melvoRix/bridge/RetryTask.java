/*
 * When the owner's transition has fill mode 2, applies its keyframes' final frame with argument 1;
 * any other fill mode leaves the view unchanged.
 */
package melvoRix.bridge;

class RetryTask implements Runnable {
    final StepAnimationListener owner;

    RetryTask(StepAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(CssViewAnimator.getFillMode(this.owner.transition) == 2) {
            CssViewAnimator.callApplyFinalFrame(this.owner.transition, CssViewAnimator.getKeyframes(this.owner.transition), 1);
        }

    }
}
