/*
 * Turns an Android launch intent into a launch type and a parameter table, then hands both to
 * script callbacks. resolveLaunchType sorts the intent into one of the STATE_ constants and stores
 * it in the shared static state. onIntentReceived then calls getLaunchParams to build launchParams
 * for that state. If callbacks are registered, it passes a LaunchNotifier to a main-thread Handler
 * method found by reflection. setHandlers stores the callback table and runs reloadHandlers, which
 * calls the registered Function callbacks in a fixed order and then shows a returned form or
 * navigates to a returned string. Because getLaunchParams reads state, resolveLaunchType has to
 * run first for the same intent.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.wellato.library.KonyLibrary;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.service.KonyForegroundService;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * All members are static, so each process holds a single launch state, parameter table and
 * callback table.
 */
public class LaunchRouter {
	
	/**
	 * Maps callback names to script Function objects; a missing entry and an entry equal to
	 * LuaNil.nil both mean no callback. It stays null until setHandlers runs.
	 */
	private static Hashtable handlers;
    public static WidgetController pendingResult;
    /**
     * Always one of the STATE_ constants; resolveLaunchType and resetLaunch set it back to
     * STATE_NONE before anything else.
     */
    private static int state = LaunchRouter.STATE_NONE;
    /**
     * Built by getLaunchParams inside onIntentReceived and passed to every callback inside the
     * table built by reloadHandlers; resetLaunch sets it to null.
     */
    private static LuaTable launchParams;
    /**
     * reloadHandlers hands these numbers to script code as a Double, so changing a value changes
     * what the callbacks receive.
     */
    public static final int STATE_NONE = 1;
    public static final int STATE_EXTRAS = 2;
    public static final int STATE_URI = 3;
    public static final int STATE_ACTION = 4;
    public static final int STATE_BUNDLE = 5;
    public static final int STATE_SERVICE = 6;
    private static final String launchKey;
	private static final String actionKey;
	private static final String dataKey;
	private static final String extrasKey;
	private static final String schemeKey;
	private static final String bundleKey;
	private static final String uriKey;
	private static final String hostKey;
	private static final String pathKey;

	
	static {
        // Each key is computed once at class load. In the loops below, chars is sized for the
        // longest result, and index both counts the characters written and feeds the per-character
        // shift, so new String(chars, 0, index) keeps only the written entries.
        launchKey = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x260));

		{
			short key = (short) (LazyKeyHolder.getKey() ^ 0x5bcb);
			int[] chars = new int[15];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				// The shift is (2 * key + index), worked out in int arithmetic; for example, with
				// key 3, character 0 moves back 6 positions in its alphabet and character 1 moves
				// back 7.
				chars[index] = mapper.getValueAt(alphabetPos - (key + key + index));
				index++;
			}
			actionKey = new String(chars, 0, index);
		}

		{
			short key = (short) (RandomSource.nextInt() ^ 0x684c);
			int[] chars = new int[12];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				chars[index] = mapper.getValueAt(alphabetPos - (key + index));
				index++;
			}
			dataKey = new String(chars, 0, index);
		}

		{
			short key = (short) (SeedGenerator.getSeedInt() ^ 0x5a1a);
			int[] chars = new int[10];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				// The index wraps modulo the table length, so the table entries repeat when there
				// are more characters than entries.
				short keyVal = KeyTable.keys[index % KeyTable.keys.length];
				int decodedChar = keyVal ^ (key + key + index);
				chars[index] = mapper.getValueAt(decodedChar + alphabetPos);
				index++;
			}
			extrasKey = new String(chars, 0, index);
		}

		{
			short key = (short) (LazyKeyHolder.getKey() ^ 0x2054);
			short step = (short) (LazyKeyHolder.getKey() ^ 0x3eea);
			int[] chars = new int[15];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				// The offset grows by step for each character and is then XORed with key, so
				// neighbouring characters get unrelated shifts.
				int offset = index * step;
				chars[index] = mapper.getValueAt(alphabetPos - (offset ^ key));
				index++;
			}
			schemeKey = new String(chars, 0, index);
		}

		bundleKey = ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffaeb3));
		
		{
			short key = (short) (LazyKeyHolder.getKey() ^ 0x4706);
			int[] chars = new int[11];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				chars[index] = mapper.getValueAt(alphabetPos - (key + key + key + index));
				index++;
			}
			uriKey = new String(chars, 0, index);
		}

		hostKey = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x7e9), (short) (RandomSource.nextInt() ^ 0x30bb));

		{
			short key = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff8d3);
			int[] chars = new int[10];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				short keyVal = KeyTable.keys[index % KeyTable.keys.length];
				int offset = key + index;
				chars[index] = mapper.getValueAt(alphabetPos - (keyVal ^ offset));
				index++;
			}
			pathKey = new String(chars, 0, index);
		}
    }

    /**
     * Packs state and launchParams into a fresh LuaTable and offers it to up to five callbacks in
     * a fixed order. The first two callbacks only get notified. The next two may return a String
     * or a WidgetController, and a later result replaces an earlier one of the same kind. Any
     * Exception is logged and, if diagnostics are on, reported. This includes the
     * NullPointerException raised when handlers is null, so the method never throws one.
     */
    public static void reloadHandlers() {
		// Used as the log tag for every message this method writes.
		String tag;
		{
			short key = (short) (LazyKeyHolder.getKey() ^ 0x4271);
			int[] chars = new int[18];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int original = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(original);
				int alphabetPos = mapper.getIndexOf(original);
				chars[index] = mapper.getValueAt((key + index) + alphabetPos);
				index++;
			}
			tag = new String(chars, 0, index);
		}
		LuaTable table = new LuaTable();
		// state is boxed as a Double so the script side receives a number.
		Double launchState = new Double(state);
		table.setTable(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x7367)), launchState);
		// Holds whatever the last onIntentReceived stored, or null after resetLaunch or before any
		// intent has arrived.
		table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3c81), (short) (LazyKeyHolder.getKey() ^ 0x4211)), launchParams);
		try {
			{
				short key = (short) (LazyKeyHolder.getKey() ^ 0xffffeec0);
				short step = (short) (LazyKeyHolder.getKey() ^ 0xffffdf97);
				int[] chars = new int[10];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					short keyVal = KeyTable.keys[index % KeyTable.keys.length];
					int offset = index * step + key;
					chars[index] = mapper.getValueAt(alphabetPos - (offset ^ keyVal));
					index++;
				}
				Object handler = handlers.get(new String(chars, 0, index));
				// A script can store nil explicitly, so both Java null and LuaNil.nil are treated
				// as "no callback".
				if ((handler != null) && (handler != LuaNil.nil)) {
					KonyLogger logger = KonyApplication.rz();
					short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbcc2);
					int[] messageChars = new int[23];
					StringCursor messageReader = new StringCursor("");
					int messageIndex = 0;
					while (messageReader.hasNext()) {
						int original = messageReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(original);
						messageChars[messageIndex] = mapper.getValueAt(mapper.getIndexOf(original) - (messageKey ^ messageIndex));
						messageIndex++;
					}
					// The message is logged at level 0 before the call, and the callback's return
					// value is ignored.
					logger.logToNative(0, tag, new String(messageChars, 0, messageIndex));
					((Function) handler).execute(new Object[]{table});
				}
			}

			{
				short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffeb1a);
				short step = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe404);
				int[] chars = new int[4];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					short keyVal = KeyTable.keys[index % KeyTable.keys.length];
					int decodedChar = keyVal ^ (key + key + index * step);
					chars[index] = mapper.getValueAt(decodedChar + alphabetPos);
					index++;
				}
				Object handler = handlers.get(new String(chars, 0, index));
				if ((handler != null) && (handler != LuaNil.nil)) {
					KonyLogger logger = KonyApplication.rz();
					StringBuilder builder = new StringBuilder();
					String prefix = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xfd), (short) (RandomSeed.nextSeedInt() ^ 0x4977));
					logger.logToNative(0, tag, builder.append(prefix).append(state).toString());
					((Function) handler).execute(new Object[]{table});
				}
			}

			String resultUrl = null;
			WidgetController resultTable = null;

			{
				short key = (short) (RandomSource.nextInt() ^ 0x575b);
				short step = (short) (RandomSource.nextInt() ^ 0x897);
				int[] chars = new int[11];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					int decodedChar = (index * step) ^ key;
					chars[index] = mapper.getValueAt(decodedChar + alphabetPos);
					index++;
				}
				Object handler = handlers.get(new String(chars, 0, index));
				if ((handler != null) && (handler != LuaNil.nil)) {
					KonyLogger logger = KonyApplication.rz();
					StringBuilder builder = new StringBuilder();
					short first = (short) (LazyKeyHolder.getKey() ^ 0x5450);
					short second = (short) (LazyKeyHolder.getKey() ^ 0x3425);
					int[] prefixChars = new int[35];
					StringCursor prefixReader = new StringCursor("");
					int prefixIndex = 0;
					while (prefixReader.hasNext()) {
						int original = prefixReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(original);
						int alphabetPos = mapper.getIndexOf(original);
						prefixChars[prefixIndex] = mapper.getValueAt((first + prefixIndex) + alphabetPos + second);
						prefixIndex++;
					}
					String prefix = new String(prefixChars, 0, prefixIndex);
					logger.logToNative(0, tag, builder.append(prefix).append(state).toString());
					Object[] result = ((Function) handler).execute(new Object[]{table});

					// Only a non-null, non-nil first result counts. A String becomes a navigation
					// target. Any other value is cast to WidgetController, so a value of another
					// type throws ClassCastException, which the outer catch logs, and no
					// navigation happens.
					if ((result != null) && (result.length > 0) && (result[0] != null) && (result[0] != LuaNil.nil)) {
						if (result[0] instanceof String) {
							resultUrl = (String) result[0];
						} else {
							resultTable = (WidgetController) result[0];
						}
					}
				}
			}

			{
				String key = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2040));
				Object handler = handlers.get(key);
				if ((handler != null) && (handler != LuaNil.nil)) {
					KonyLogger logger = KonyApplication.rz();
					StringBuilder builder = new StringBuilder();
					short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffccc);
					int[] prefixChars = new int[34];
					StringCursor prefixReader = new StringCursor("");
					int prefixIndex = 0;
					while (prefixReader.hasNext()) {
						int original = prefixReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(original);
						prefixChars[prefixIndex] = mapper.getValueAt(mapper.getIndexOf(original) - (prefixKey + prefixKey + prefixIndex));
						prefixIndex++;
					}
					String prefix = new String(prefixChars, 0, prefixIndex);
					logger.logToNative(0, tag, builder.append(prefix).append(state).toString());
					Object[] result = ((Function) handler).execute(new Object[]{table});

					// This callback runs after the previous one, so its result replaces a result
					// of the same kind. If the earlier callback returned a form and this one
					// returns a String, both variables end up set, and the String wins below.
					if ((result != null) && (result.length > 0) && (result[0] != null) && (result[0] != LuaNil.nil)) {
						if (result[0] instanceof String) {
							resultUrl = (String) result[0];
						} else {
							resultTable = (WidgetController) result[0];
						}
					}
				}
			}

			// Monitoring starts whatever the callbacks returned, and it starts before navigation.
			// Exceptions other than the two skipped kinds go to the outer catch, which also skips
			// navigation.
			try {
				if (GeofenceManager.initialized) {
					GeofenceManager.getInstance().startMonitoring();
				}
			} catch (NoClassDefFoundError e) {
				// optional module is not packaged
			} catch (Exception e) {
				if (!(e instanceof ClassNotFoundException)) {
					throw e;
				}
			}

			// A String result is checked before a form result, so when both are set the form is
			// never shown.
			if (resultUrl != null) {
				MvcUtils.navigate(resultUrl, "");
				return;
			}

			if (resultTable != null) {
				resultTable.show();
				return;
			}

			// This last callback runs only when no earlier callback returned a usable result.
			Object handler = handlers.get(LibraryLocator.decodeSequence("", (short) (RandomSeed.nextSeedInt() ^ 0x2bf)));
			if ((handler == null) || (handler == LuaNil.nil)) {
				return;
			}
			KonyLogger logger = KonyApplication.rz();
			StringBuilder builder = new StringBuilder();
			String prefix = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x702b));
			logger.logToNative(0, tag, builder.append(prefix).append(state).toString());
			((Function) handler).execute(new Object[]{table});
		} catch (Exception e) {
			// The full stack trace is logged at level 2; the error is also reported only when
			// AppBootstrap2.diagnosticsEnabled is true.
			KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
			if (AppBootstrap2.diagnosticsEnabled) {
				KonyLibrary.reportError(AppBootstrap2.currentLevel, e);
			}
		}
    }    
    
    /**
     * Also clears KonyMain.Xo, the flag that resolveLaunchType sets and getLaunchParams reads and
     * clears.
     */
    public static void resetLaunch() {
		state = STATE_NONE;
		launchParams = null;
		KonyMain.Xo = false;
    }
    
    /**
     * Returns the live table itself, so changes made through it affect routing.
     */
    static Hashtable getHandlers() {
    	return handlers;
    }

    /**
     * Forces STATE_EXTRAS without looking at any intent, so the next getLaunchParams reads the
     * nested extras bundle.
     */
    public static void setExtrasState() {
    	state = STATE_EXTRAS;
    }

    /**
     * Builds the parameter table the current state calls for. EXTRAS and URI return early. BUNDLE
     * replaces the table with a converted map. SERVICE forwards an action and returns an empty
     * table. NONE and ACTION also return an empty table.
     */
    private static LuaTable getLaunchParams(Intent intent) {
    	LuaTable table = new LuaTable();
		// This local copy shadows the field and holds the same value, which getState reads.
		int state = getState();
    	
		if(state == STATE_EXTRAS){
	    	Bundle bundle = intent.getExtras();

	    	if(bundle != null){
	    		Bundle extrasBundle = bundle.getBundle(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x49e2), (short) (LazyKeyHolder.getKey() ^ 0x1dfd)));
	    		if(extrasBundle != null) {
					short key = (short) (LazyKeyHolder.getKey() ^ 0x3ed5);
					int[] chars = new int[13];
					StringCursor reader = new StringCursor("");
					int index = 0;
					while (reader.hasNext()) {
						int original = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(original);
						int alphabetPos = mapper.getIndexOf(original);
						int decodedChar = key ^ index;
						chars[index] = mapper.getValueAt(decodedChar + alphabetPos);
						index++;
					}
					// The two string arrays are parallel: entry i of the first is a key, and entry
					// i of the second is its value.
					String[] arr = extrasBundle.getStringArray(new String(chars, 0, index));
					String[] arr2 = extrasBundle.getStringArray(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x4035)));
	    		
		    		// The value array is read at every index of the key array, so it has to be
		    		// non-null and at least as long. Otherwise the exception escapes through
		    		// onIntentReceived.
		    		if(arr != null) {
			    		for(int i = 0; i <arr.length; i++){
			    			String key2 = arr[i];
			    			// Null keys are skipped; a null value is still stored for its key.
			    			if(key2 != null){
		    					table.setTable(key2, arr2[i]);
		    				}
		    			}
		    		}
	    		}
	    	}
	    	return table;
	    }else if(state == STATE_URI){
	    	Uri uri = intent.getData();
	    	if(uri != null){
				String uriLabel = LibraryLocator.decodeSequence("", (short) (RandomSeed.nextSeedInt() ^ 0x5b45));
				try {
					table.setTable(uriLabel, uri.toString());
					URI instance = new URI(uri.toString());

					short key = (short) (LazyKeyHolder.getKey() ^ 0xffffa19a);
					int[] chars = new int[5];
					StringCursor reader = new StringCursor("");
					int index = 0;
					while (reader.hasNext()) {
						int original = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(original);
						int alphabetPos = mapper.getIndexOf(original);
						short keyVal = KeyTable.keys[index % KeyTable.keys.length];
						int decodedChar = keyVal ^ (key + key + index);
						chars[index] = mapper.getValueAt(decodedChar + alphabetPos);
						index++;
					}
					// The query part of the parsed URI is split into name/value pairs using the
					// character set named by the computed string; pairs without a name are
					// dropped.
					List<NameValuePair> params = URLEncodedUtils.parse(instance, new String(chars, 0, index));
					if(params != null){				
						for (NameValuePair param : params) {
							String name = param.getName();
							String value = param.getValue();
							if(name != null){
								table.setTable(name, value);
							}
						}
					}
				}
				catch (URISyntaxException e) {
					KonyLogger konyLoggerObj = KonyApplication.rz();
					konyLoggerObj.logToNative(2, ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe716), (short) (RandomIntSource.nextRandomInt() ^ 0xffffc596)), Log.getStackTraceString(e));
				}
				return table;
	    	}
	    	// This branch is reached only when there is no data URI. Xo is cleared after use, so
	    	// the extras get copied just once per setting.
	    	if(KonyMain.Xo) {
	    		Bundle extras = intent.getExtras();
	    		LuaTable table2 = new LuaTable();
	    		if (extras != null) {
					for (String key : extras.keySet()) {
						// Bundle.getString returns null for a value that is not a String, so such
						// extras are stored with a null value.
						table2.setTable(key, extras.getString(key));
					}
				}
	    		table.setTable(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x364)), table2);
	    		KonyMain.Xo = false;
	    	}
	    	return table;
	    }else if(state == STATE_BUNDLE) {
	    	// The map sits under KonyLibrary.extraKey inside a bundle that is itself stored under
	    	// the same key.
	    	Bundle extras = intent.getBundleExtra(KonyLibrary.extraKey);
	    	if(extras != null) {
				Object map;
				// From API 33 the typed lookup asks for a Hashtable; earlier versions use the
				// untyped call. Either result is cast to Map and converted with CommonUtil.lz.
				if (Build.VERSION.SDK_INT >= 33) {
					map = BundleCompat.getSerializable(extras, KonyLibrary.extraKey, Hashtable.class);
				} else {
					map = extras.getSerializable(KonyLibrary.extraKey);
				}
	    		if(map != null) table = (LuaTable) CommonUtil.lz((Map) map);
	    	}
	    }
	    // This is a separate if, not part of the chain above, so a SERVICE launch returns an empty
	    // table after forwarding the int extra, which defaults to 0.
	    if(state == STATE_SERVICE) {
	    	// opened from the foreground service's notification or its launch action
	    	ForegroundServiceManager.sendActionByType(intent.getIntExtra(KonyForegroundService.foregroundServiceKey, 0));
	    }
    	return table;
    }

    static LuaTable getLuaTable() {
    	return launchParams;
    }

	static int getState() {
		return state;
	}
    
    /**
     * Sorts the intent into a launch type, checked in this order. First, one fixed action without
     * the action extra gives NONE. Either of two extras keys, or the action extra, gives EXTRAS. A
     * data URI with a scheme gives URI. The action baseName plus a suffix gives ACTION. An action
     * containing pausedAction gives URI and sets Xo. KonyLibrary.extraKey gives BUNDLE. The
     * foreground-service extra gives SERVICE. Anything else stays NONE.
     */
    public static int resolveLaunchType(final Intent intent){
		try {
			// Resetting first keeps an earlier intent's type from leaking into the early returns
			// below.
			state = STATE_NONE;
	    	String action = intent.getAction();
			Context appContext = KonyMain.getAppContext();

			// reflective lookup of a value on the application context
			String className;
			{
				short key = (short) (SeedGenerator.getSeedInt() ^ 0x16e9);
				int[] chars = new int[23];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					chars[index] = mapper.getValueAt((key + index) + alphabetPos);
					index++;
				}
				className = new String(chars, 0, index);
			}
			// Calls a public no-argument method on a class loaded by name, with the application
			// context as the receiver. The result is cast to String, so a different return type
			// throws ClassCastException.
			Class<?> contextClass = Class.forName(className);
			Class[] parameterTypes = new Class[0];
			Object[] args = new Object[0];
			String methodName;
			{
				short key = (short) (LazyKeyHolder.getKey() ^ 0xe);
				int[] chars = new int[14];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					chars[index] = mapper.getValueAt((key + key + key + index) + alphabetPos);
					index++;
				}
				methodName = new String(chars, 0, index);
			}
			Method method = contextClass.getMethod(methodName, parameterTypes);
			Object value;
			try {
				method.setAccessible(true);
				value = method.invoke(appContext, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so callers see the exception the method itself
				// threw.
				throw e.getCause();
			}
			String baseName = (String) value;
			// Both action names compared below are built by adding a suffix to baseName.
			String pausedAction = baseName + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2d8d), (short) (LazyKeyHolder.getKey() ^ 0x71f5));

			String actionExtra;
			{
				short key = (short) (SeedGenerator.getSeedInt() ^ 0x15ea);
				short step = (short) (SeedGenerator.getSeedInt() ^ 0x458);
				int[] chars = new int[17];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					short keyVal = KeyTable.keys[index % KeyTable.keys.length];
					int offset = index * step + key;
					chars[index] = mapper.getValueAt(alphabetPos - (keyVal ^ offset));
					index++;
				}
				actionExtra = new String(chars, 0, index);
			}

			if (action != null) {
				// Objects.equals compares by value; an action equal to this fixed value, with no
				// action extra, ends routing immediately as NONE.
				if(Objects.equals(action, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7e61))) && !intent.hasExtra(actionExtra)) {
					state = STATE_NONE;
					return state;
				}
			}

			String extrasExtra;
			{
				short key = (short) (LazyKeyHolder.getKey() ^ 0x5a1e);
				short step = (short) (LazyKeyHolder.getKey() ^ 0x7a29);
				int[] chars = new int[21];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					short keyVal = KeyTable.keys[index % KeyTable.keys.length];
					chars[index] = mapper.getValueAt((keyVal ^ (key + key + index * step)) + alphabetPos);
					index++;
				}
				extrasExtra = new String(chars, 0, index);
			}

			// URI is the default; it stays in place when the intent has a data URI with a scheme,
			// or an action containing pausedAction.
			int newState = STATE_URI;
			if (!intent.hasExtra(extrasExtra)) {
				if (!intent.hasExtra(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd691), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe347))) && !intent.hasExtra(actionExtra)) {
					// Example: an intent with no extras, no data and an unrelated action fails
					// every check below and returns STATE_NONE at the inner return.
					if (intent.getData() == null || intent.getData().getScheme() == null) {
						if (action != null && Objects.equals(action, baseName + NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x782), (short) (RandomSeed.nextSeedInt() ^ 0x539)))) {
							state = STATE_ACTION;
							return state;
						}
						// contains, not equals, so any action that has pausedAction as a substring
						// matches.
						if (action != null && action.contains(pausedAction)) {
							KonyMain.Xo = true;
						} else {
							if (!intent.hasExtra(KonyLibrary.extraKey)) {
								if (intent.hasExtra(KonyForegroundService.foregroundServiceKey)) {
									state = STATE_SERVICE;
								}
								// Returns STATE_NONE unless the foreground-service extra set
								// STATE_SERVICE just above.
								return state;
							}
							newState = STATE_BUNDLE;
						}
					}
				} else {
					newState = STATE_EXTRAS;
				}
			} else {
				newState = STATE_EXTRAS;
			}
			state = newState;
			return state;
		} catch (Throwable t) {
			// Passes any Throwable, checked ones included, to the caller unchanged.
			throw rethrow(t);
		}
    }

    /**
     * Builds launchParams from the current state first. If callbacks are registered, it passes a
     * new LaunchNotifier to a Handler method and returns, so KonyMain.Vo is not displayed on that
     * path. Otherwise, on a launch with a non-null KonyMain.Vo, that form is displayed.
     */
    public static void onIntentReceived(Intent intent, boolean isLaunch){
		try {
	    	launchParams = getLaunchParams(intent);
	    	if(handlers != null){
				Handler mainHandler = KonyMain.uz();
				Object[] args = {new LaunchNotifier()};
				Class<?> handlerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x456)));
				// The parameter type is also loaded by name, and getMethod finds only public
				// methods, so both lookups have to match exactly.
				Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x77d2), (short) (LazyKeyHolder.getKey() ^ 0x1a3a)))};
				short key = (short) (RandomSource.nextInt() ^ 0x39d9);
				int[] chars = new int[4];
				StringCursor reader = new StringCursor("");
				int index = 0;
				while (reader.hasNext()) {
					int original = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(original);
					int alphabetPos = mapper.getIndexOf(original);
					short keyVal = KeyTable.keys[index % KeyTable.keys.length];
					int offset = key + index;
					chars[index] = mapper.getValueAt(alphabetPos - (keyVal ^ offset));
					index++;
				}
				Method method = handlerClass.getMethod(new String(chars, 0, index), parameterTypes);
				try {
					method.setAccessible(true);
					method.invoke(mainHandler, args);
					return;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
	    	}
			if (isLaunch && KonyMain.Vo != null) {
				WidgetController.display(KonyMain.Vo);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
    }

    public static void setHandlers(Hashtable handlers){
        // The table is stored even when it is null, which turns off the callback path in
        // onIntentReceived. A non-null table triggers reloadHandlers right away, using the current
        // state and launchParams.
        if ((LaunchRouter.handlers = handlers) != null) {
        	reloadHandlers();
        }
    }

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased, so this cast never fails and the original Throwable is thrown as it is. The
		// RuntimeException return type lets callers write throw rethrow(t); the method never
		// returns normally.
		throw (T) thrown;
	}
}
