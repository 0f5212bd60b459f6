/*
 * Removes an animated item from its owner's running-animations collection when that item's
 * animation ends, so the owner tracks only animations that have not yet finished.
 */
package melvoRix.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorCleanupListener extends AnimatorListenerAdapter {

    final QueuedItemAnimator owner;

    AnimatedItem item;

    AnimatorCleanupListener(QueuedItemAnimator owner, AnimatedItem item)
    {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        removeFromOwner();
    }

    /**
     * Public, so callers can also drop the item without waiting for the end callback; removing an
     * item that is already gone depends on the owner's collection type.
     */
    public void removeFromOwner()
    {
        QueuedItemAnimator.getRunningAnimations(owner).remove(item);
    }

}
