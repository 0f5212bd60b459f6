/*
 * On animation end, does nothing when the holder's owner has Fz equal to
 * LuaWidget.KONY_WIDGET_BACKUP; otherwise finishes the animation directly when KonyMain.zo is
 * above 11, or posts a LayoutRunnable2 to zb. Start is ignored.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

class WidgetAnimationListener2 implements AnimationListener {
	final AnimationTask holder;

	WidgetAnimationListener2(AnimationTask object) {
		holder = object;
	}

	@Override
	public void onAnimationEnd() {
		if (((LuaWidget)holder.owner).Fz == LuaWidget.KONY_WIDGET_BACKUP)
			return;
		
		if (KonyMain.zo > 11) {
			AnimationHelper.finishAnimation(holder.owner, holder.widget);
		} else {
			holder.owner.zb.post(new LayoutRunnable2(this));
		}
		
	}
	
	@Override
	public void onAnimationStart() {
	}
}
