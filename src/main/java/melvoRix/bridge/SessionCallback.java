/*
 * On success, it clears the controller's pending callback and marks the session active. It then
 * passes this session's data to notifySessionReady. When KonyMain.zz() returns 3, it also hands a
 * new SessionListener to KonyMain.yb. A failed result, and the error, warning and table arguments,
 * are ignored.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

class SessionCallback implements ResultCallback8 {
    final SessionManager session;

    SessionCallback(SessionManager sessionManager) {
        this.session = sessionManager;
    }

    @Override // melvoRix.bridge.ResultCallback8
    public void onResult(boolean isSuccess, String error, String warn, LuaTable lt) {
        if (isSuccess) {
            SessionManager.getController().setPendingCallback(null);
            SessionManager.setSessionActive(true);
            SessionManager.notifySessionReady(SessionManager.getSessionData(this.session));
            if (KonyMain.zz() == 3) {
                KonyMain.yb(new SessionListener(this));
            }
        }
    }
}
