/*
 * Runnable that, when KonyApplication.lz() returns false, clears isRootDetectionPending, starts
 * the runtime through the target's own target, and, if an activity context exists with Lz set,
 * calls its qj, zb and fj in that order. After that, if lz() returns true and a context exists, it
 * calls Fb with that context.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class RootCheckTask implements Runnable {
    final LibraryBootstrapTask target;

    RootCheckTask(LibraryBootstrapTask target) {
        this.target = target;
    }

    public Object dispatch(int id, Object... params) {
        throw null;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!KonyApplication.lz()) {
            KonyApplication.isRootDetectionPending = false;
            this.target.target.startRuntime();
            if (KonyMain.getActContext() != null) {
                KonyMain actContext = KonyMain.getActContext();
                if (actContext.Lz) {
                    actContext.qj();
                    actContext.zb();
                    actContext.fj();
                }
            }
        }
        // lz() is queried again instead of reusing the first result, so this test sees its value
        // after the block above has run.
        if (KonyApplication.lz() && KonyMain.getActContext() != null) {
            KonyMain.getActContext().Fb(KonyMain.getActContext());
        }
    }

}
