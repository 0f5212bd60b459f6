/*
 * Callback pair for an asynchronous result: onResult also receives a table, while onError gets
 * only a status and a value.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public interface ValueCallback2 {
	public void onResult(boolean status, Object value, LuaTable table);

	public void onError(boolean status, Object value);
}
