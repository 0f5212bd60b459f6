/*
 * On success, marks SessionManager active and finishes the current session with null; a failure
 * does nothing.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class SessionEndCallback implements ResultCallback8 {

	@Override
	public void onResult(boolean success, String serviceId, String stepId, LuaTable payload) {
		if(success){
			SessionManager.setActive(true);
			SessionManager.getSession().finish(null);
		}
	}
}
