/*
 * Runnable that refreshes the animations of the AnimationHelper tied to KonyMain.Vo, and skips the
 * refresh when getInstance returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class RefreshTask implements Runnable {
	RefreshTask() {
	}

	@Override
	public void run() {
		AnimationHelper animationHelper = AnimationHelper.getInstance(KonyMain.Vo);
		if (animationHelper != null) {
			animationHelper.refreshAnimations();
		}
	}
}
