/*
 * Handles a back press for a MainThreadFunction's main object. It may first forward a back key-up
 * event, then lets xz's zq consume the press. Otherwise it calls Gj, or opens the name returned by
 * Uz through WidgetController.
 */
package melvoRix.bridge;

import android.view.KeyEvent;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class BackKeyHandler implements Runnable {
    final MainThreadFunction owner;

    BackKeyHandler(MainThreadFunction mainThreadFunction) {
        this.owner = mainThreadFunction;
    }

    public Object dispatch(int i, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        // KeyEvent(1, 4) is ACTION_UP for KEYCODE_BACK. It is passed to Wo only when tz yields an
        // object whose isPlaying is true.
        if (!(KonyMain.tz(this.owner.main) == null || !KonyMain.tz(this.owner.main).isPlaying())) {
            KonyMain.Wo(this.owner.main, 4, new KeyEvent(1, 4));
        }
        // zq gets true only when jz is not 1 and xz's Tz equals 9, and false otherwise. A true
        // answer from zq ends the handling here.
        if ((KonyMain.jz() == 1 || KonyMain.xz(this.owner.main) == null || KonyMain.xz(this.owner.main).Tz != 9) ? !(KonyMain.xz(this.owner.main) == null || !KonyMain.xz(this.owner.main).zq(false)) : !(KonyMain.xz(this.owner.main) == null || !KonyMain.xz(this.owner.main).zq(true))) {
            return;
        }
        if (!KonyMain.Qo(this.owner.main)) {
            String nn = KonyMain.Uz(this.owner.main);
            if (nn == null) {
                KonyMain.Gj(this.owner.main);
            } else {
                if (WidgetController.tableFor(nn).getTable(WidgetController.entryKey) != LuaNil.nil) {
                    KonyMain.fj(this.owner.main, nn);
                    KonyMain.zb(this.owner.main, true);
                }
                this.owner.main.Ej();
                this.owner.main.wz = true;
                WidgetController.open(nn);
                return;
            }
            return;
        }
        return;
    }
}
