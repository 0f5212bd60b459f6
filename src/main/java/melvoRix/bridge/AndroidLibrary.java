package melvoRix.bridge;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

/**
 * The application library: it holds the application's context and the application-wide
 * behaviours (properties) that widgets read, and reports the results of the platform tasks and
 * activities that it starts to script callbacks, with a status code.
 */
public class AndroidLibrary extends JSLibrary {
	static final int STATUS_SUCCESS = 0;
	static final int STATUS_FAILURE = 1;

	private static final Hashtable<String, Object> properties = new Hashtable<String, Object>();
	private static volatile int statusCode = STATUS_SUCCESS;

	private final Context context;

	public AndroidLibrary(Context context) {
		this.context = context;
	}

	public static Context getContext(AndroidLibrary library) {
		return library.context;
	}

	/** An application-wide behaviour by name, or LuaNil.nil when it is not set. */
	public static Object getProperty(String name) {
		Object value = name == null ? null : properties.get(name);
		return value != null ? value : LuaNil.nil;
	}

	/** The results of a call as the script gets them: one value as it is, more as a list table. */
	public static Object wrapResult(Object[] values) {
		if (values == null || values.length == 0) {
			return LuaNil.nil;
		}
		if (values.length == 1) {
			return values[0];
		}
		LuaTable table = new LuaTable(values.length, 0);
		for (Object value : values) {
			table.add(value);
		}
		return table;
	}

	/** The status code of the last reported result. */
	public static Object getStatusCode() {
		return Double.valueOf(statusCode);
	}

	/** A platform task ended: its outcome goes into the table, which the callback receives. */
	public static void handleTaskComplete(AndroidLibrary library, LuaTable table, Object callback, Task task) {
		report(table, callback, task);
	}

	public static void handleComplete(AndroidLibrary library, LuaTable table, Object callback, Task task) {
		report(table, callback, task);
	}

	private static void report(LuaTable table, Object callback, Task task) {
		statusCode = task != null && task.isSuccessful() ? STATUS_SUCCESS : STATUS_FAILURE;
		if (table == null) {
			table = new LuaTable();
		}
		table.setTable("statusCode", getStatusCode());
		if (task != null && !task.isSuccessful() && task.getException() != null) {
			table.setTable("errorMessage", String.valueOf(task.getException().getMessage()));
		}
		if (callback instanceof Function) {
			CommonUtil.Xz(table, (Function) callback);
		}
	}
}
