package melvoRix.bridge;

import com.solvavo.vm.LuaError;

/** Where the script VM reports the errors of the scripts (AppBootstrap2 is one). */
public interface ErrorLogger {

	void onError(int code, String message, Throwable error);

	void showErrorDialog(int code, String message, Throwable error, boolean useMessage);

	void onLuaError(LuaError error);
}
