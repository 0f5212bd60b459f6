/*
 * Reacts to a finished session request for SessionManager, and a failed result does nothing. A
 * successful one detaches the session client's listener, then marks the user logged in when the
 * manager's state is 2. In any other state it sets the flag, stores the current session data and
 * wakes every thread waiting on the manager's shared lock.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class LoginResultCallback implements ResultCallback8 {
    final SessionManager owner;

    LoginResultCallback(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override // melvoRix.bridge.ResultCallback8
    public void onResult(boolean success, String status, String detail, LuaTable luaTable) {
        if (success) {
            SessionManager.getSessionClient(this.owner).setListener(null);
            if (SessionManager.getState(this.owner) == 2) {
                SessionManager.setLoggedIn(true);
                return;
            }
            SessionManager.setFlag(true);
            SessionManager.storeSession(SessionManager.getSessionData());
            // notifyAll must be called while holding the lock object's monitor, otherwise Java
            // throws IllegalMonitorStateException.
            synchronized (SessionManager.getLock()) {
                SessionManager.getLock().notifyAll();
            }
        }
    }
}
