/*
 * A Runnable that hands its drawable to the owner's host when run, under the key that
 * DEFAULT_OFFSET.keyOf derives from the owner.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;

class DrawableUpdateTask implements Runnable {
	final Drawable drawable;
	final DEFAULT_OFFSET owner;
	
	DrawableUpdateTask(DEFAULT_OFFSET offset, Drawable drawable) {
		owner = offset;
		this.drawable = drawable;
	}
	
	public void run() {
		owner.host.updateDrawable(DEFAULT_OFFSET.keyOf(owner), this.drawable);
	}
}
