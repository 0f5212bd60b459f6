package melvoRix.bridge;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

/**
 * The application's service values that LibraryRouter serves: values by name that scripts set
 * (apply), read (fetchResult, queryWithArgs, queryDefaults), drop (release, reset) and clear.
 */
public class ServiceFunctions {
	private static final Hashtable<Object, Object> values = new Hashtable<Object, Object>();

	private ServiceFunctions() {
	}

	/** {name}: the value of that name, or nil. */
	public static Object[] fetchResult(Object[] args) {
		Object value = name(args) == null ? null : values.get(name(args));
		return new Object[] { value != null ? value : LuaNil.nil };
	}

	/** {name, value}: sets the value; a nil value drops it. */
	public static void apply(Object[] args) {
		Object name = name(args);
		if (name == null) {
			return;
		}
		Object value = args.length > 1 ? args[1] : null;
		if (value == null || value == LuaNil.nil) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}

	/** {name}: drops the value of that name. */
	public static void release(Object[] args) {
		Object name = name(args);
		if (name != null) {
			values.remove(name);
		}
	}

	/** {table of values by name}: the values become those of the table. */
	public static void reset(Object[] args) {
		values.clear();
		if (args != null && args.length > 0 && args[0] instanceof LuaTable) {
			LuaTable table = (LuaTable) args[0];
			for (Object key : table.getKeys()) {
				Object value = table.getTable(key);
				if (value != null && value != LuaNil.nil) {
					values.put(key, value);
				}
			}
		}
	}

	/** {list of names}: a table of the values of those names that are set. */
	public static Object[] queryWithArgs(Object[] args) {
		LuaTable result = new LuaTable();
		if (args != null && args.length > 0 && args[0] instanceof LuaTable) {
			for (Object name : ((LuaTable) args[0]).list) {
				Object value = name == null ? null : values.get(name);
				if (value != null) {
					result.setTable(name, value);
				}
			}
		}
		return new Object[] { result };
	}

	/** A table of every value that is set. */
	public static Object[] queryDefaults() {
		LuaTable result = new LuaTable();
		for (Object name : values.keySet()) {
			result.setTable(name, values.get(name));
		}
		return new Object[] { result };
	}

	public static void clearAll() {
		values.clear();
	}

	private static Object name(Object[] args) {
		if (args == null || args.length == 0 || args[0] == null || args[0] == LuaNil.nil) {
			return null;
		}
		return args[0];
	}
}
