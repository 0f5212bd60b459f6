package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class AnimationEndListener3 implements AnimationListener {
	final AnimationPreDrawListener holder;

	AnimationEndListener3(AnimationPreDrawListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd() {
		if (((LuaWidget) this.holder.owner.placeholder).widgetState == LuaWidget.KONY_WIDGET_RESTORE && !this.holder.owner.hidden) {
			this.holder.owner.placeholder.setVisibility(this.holder.owner.hidden);
		}

	}

	@Override
	public void onAnimationCancel() {
	}
}
