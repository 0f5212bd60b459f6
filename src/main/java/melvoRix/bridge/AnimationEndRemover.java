/*
 * Removes a recycler item's entry from the owning animator's active-animation collection once its
 * animation ends, so finished animations are no longer tracked.
 */
package melvoRix.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndRemover extends AnimatorListenerAdapter {
	final PendingItemAnimator owner;
	RecyclerItemHolder entry;

	AnimationEndRemover(PendingItemAnimator owner, RecyclerItemHolder holder) {
		this.owner = owner;
		this.entry = holder;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.detach();
	}

	public void detach() {
		PendingItemAnimator.getActiveAnimations(this.owner).remove(this.entry);
	}
}
