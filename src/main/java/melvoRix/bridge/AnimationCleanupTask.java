package melvoRix.bridge;

import android.view.animation.Animation;

import com.solvavo.android.KonyMain;

class AnimationCleanupTask implements Runnable {

    final PageAnimationListener owner;
    final Animation animation;

    AnimationCleanupTask(PageAnimationListener owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public Object dispatch(int code, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        if (animation instanceof ManagedAnimation) {
            ((ManagedAnimation) animation).onFinished();
        }

        if (KonyMain.Wz(owner.target) != null) {
            if (PageAnimationListener.getState(owner) == 1) {
                KonyMain.xj(owner.target, null);
                if (!AnimationFactory.isEmpty(owner.primaryAnimation) && KonyMain.Dz(owner.target) != null) {
                    KonyMain.qj(owner.target, null);
                    ViewReleaser.release(KonyMain.Wz(owner.target));
                    KonyMain.Vz(owner.target).removeView(KonyMain.Dz(owner.target));
                }
            } else if (PageAnimationListener.getState(owner) == 0) {
                if (!AnimationFactory.isEmpty(owner.secondaryAnimation)) {
                    KonyMain.xj(owner.target, null);
                }

                KonyMain.qj(owner.target, null);
                ViewReleaser.release(KonyMain.Wz(owner.target));
                KonyMain.Vz(owner.target).removeView(KonyMain.Dz(owner.target));
            }
        }

        if (KonyMain.kz(owner.target) == null && KonyMain.Fz(owner.target) == null) {
            KonyMain.KT.tcz();
        }
    }
}
