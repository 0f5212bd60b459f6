/*
 * Drives a KonyMain page transition animation. animationType, cancelled and state are read when
 * the animation starts, so they only take effect if set before it. At start, state 1 with a type
 * AnimationFactory supports reassigns a view's animation and may remove that view, and an
 * AnchorAnimation gets anchor geometry; prepareAnimation can apply that geometry earlier, and the
 * end callback posts an AnimationCleanupTask.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.animation.Animation;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

public class PageAnimationListener implements Animation.AnimationListener {

    public int animationType;
    public boolean cancelled;
    public int id;
    /**
     * Only the value 1, STATE_STARTED, enables the view handling in onAnimationStart.
     */
    private int state;
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    final KonyMain main;
    /** The animations of the page transition: of the incoming page and of the outgoing one. */
    Animation primaryAnimation;
    Animation secondaryAnimation;

    public PageAnimationListener(KonyMain context) {
        this.main = context;
    }

    static int getState(PageAnimationListener listener) {
        return listener.state;
    }

    public Object dispatch(int arg, Object... objArr) {
        throw null;
    }

    /**
     * Only AnchorAnimation instances are adjusted, and only for type 14 when not cancelled; the
     * anchor view is null if the controller has no anchor widget.
     */
    public void prepareAnimation(Animation anim) {
        if (!(anim instanceof AnchorAnimation)) {
            return;
        }
        WidgetController controller = WidgetController.forWidget(KonyMain.Wz(this.main));
        if (!this.cancelled && this.animationType == 14) {
            View rootView = KonyMain.Pz(this.main).QZ();
            float scale = KonyMain.rz(this.main);
            LuaWidget anchor = controller.getAnchorWidget();
            View anchorView = anchor != null ? anchor.getWidget() : null;
            ((AnchorAnimation) anim).applyAnchor(rootView, anchorView, scale);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animation p) {
        // Posted rather than run inline, so cleanup happens after this callback returns.
        KonyMain.Mz(this.main).post(new AnimationCleanupTask(this, p));
    }

    @Override
    public void onAnimationRepeat(Animation p) {
    }

    @Override
    public void onAnimationStart(Animation p) {
        if (this.state == 1 && AnimationFactory.isSupported(this.animationType) && KonyMain.Dz(this.main) != null) {
            KonyMain.Dz(this.main).setAnimation(KonyMain.Fz(this.main));
            if (KonyMain.eo(this.main) && this.cancelled) {
                KonyMain.Vz(this.main).removeView(KonyMain.Dz(this.main));
            }
        }
        if (!(p instanceof AnchorAnimation)) {
            return;
        }
        // Unlike prepareAnimation, this path checks the controller for null and takes the scale
        // from the controller instead of from KonyMain.
        WidgetController controller = WidgetController.forWidget(KonyMain.Vo);
        if (controller != null) {
            View rootView = KonyMain.xz(this.main).QZ();
            LuaWidget anchor = WidgetController.forWidget(KonyMain.Vo).getAnchorWidget();
            View anchorView = anchor != null ? anchor.getWidget() : null;
            float scale = controller.getAnchorScale();
            ((AnchorAnimation) p).applyAnchor(rootView, anchorView, scale);
        }
    }
}
