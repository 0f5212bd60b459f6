/*
 * Runs as the cleanup step of a page animation owned by a PageAnimationListener. It first tells a
 * ManagedAnimation that it has finished. Then, when KonyMain.Wz(owner.main) is non-null, it
 * branches on the owner's state value (1 or 0) and on which of the owner's animations are
 * non-empty, passing null into KonyMain.xj or qj, releasing a view and removing it from the Vz
 * view group.
 */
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

        if (KonyMain.Wz(owner.main) != null) {
            if (PageAnimationListener.getState(owner) == 1) {
                KonyMain.xj(owner.main, null);
                if (!AnimationFactory.isEmpty(owner.primaryAnimation) && KonyMain.Dz(owner.main) != null) {
                    KonyMain.qj(owner.main, null);
                    ViewReleaser.release(KonyMain.Wz(owner.main));
                    KonyMain.Vz(owner.main).removeView(KonyMain.Dz(owner.main));
                }
            } else if (PageAnimationListener.getState(owner) == 0) {
                if (!AnimationFactory.isEmpty(owner.secondaryAnimation)) {
                    KonyMain.xj(owner.main, null);
                }

                KonyMain.qj(owner.main, null);
                ViewReleaser.release(KonyMain.Wz(owner.main));
                KonyMain.Vz(owner.main).removeView(KonyMain.Dz(owner.main));
            }
        }

        // This check runs even when the state branches above did nothing, so KonyMain.KT.tcz() is
        // reached whenever kz and Fz both return null for owner.main.
        if (KonyMain.kz(owner.main) == null && KonyMain.Fz(owner.main) == null) {
            KonyMain.KT.tcz();
        }
    }
}
