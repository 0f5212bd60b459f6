package melvoRix.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

/**
 * The application's persistent items that LibraryRouter serves: text values by key, kept in the
 * application's shared preferences.
 */
public class StorageFunctions {
	private static final String PREFERENCES = "preferences";

	private StorageFunctions() {
	}

	/** {key, value}: stores the value's text under the key. */
	public static void store(Object[] args) {
		if (args == null || args.length < 2 || !(args[0] instanceof String)) {
			return;
		}
		Object value = args[1];
		if (value == null || value == LuaNil.nil) {
			remove(args);
			return;
		}
		preferences().edit().putString((String) args[0], String.valueOf(value)).apply();
	}

	/** {key}: removes the item of the key. */
	public static void remove(Object[] args) {
		if (args == null || args.length == 0 || !(args[0] instanceof String)) {
			return;
		}
		preferences().edit().remove((String) args[0]).apply();
	}

	/** {key}: the stored text of the key, or nil. */
	public static Object[] load(Object[] args) {
		if (args == null || args.length == 0 || !(args[0] instanceof String)) {
			return new Object[] { LuaNil.nil };
		}
		String value = preferences().getString((String) args[0], null);
		return new Object[] { value != null ? value : LuaNil.nil };
	}

	private static SharedPreferences preferences() {
		return KonyMain.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
