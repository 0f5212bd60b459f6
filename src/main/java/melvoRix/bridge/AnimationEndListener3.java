/*
 * Applies a pending hide when an animation ends, only for a widget in the restore state whose
 * owner is marked not visible; cancel is ignored.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class AnimationEndListener3 implements AnimationListener {
	final AnimationPreDrawListener holder;

	AnimationEndListener3(AnimationPreDrawListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd() {
		if (this.holder.owner.widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE && !this.holder.owner.visible) {
			this.holder.owner.widget.setVisibility(this.holder.owner.visible);
		}

	}

	@Override
	public void onAnimationCancel() {
	}
}
