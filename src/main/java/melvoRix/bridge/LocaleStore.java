package melvoRix.bridge;

import android.content.Context;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * The app's resource bundles (kony.i18n): one table of localized strings per locale name
 * ("en_US", "es"), read from the i18n files of the assets or of the installed resources and set
 * by the scripts; the current locale picks the bundle that strings are looked up in.
 */
public class LocaleStore {
	private static final String TAG = "LocaleStore";
	private static LocaleStore instance;

	private final Context context;
	private final Hashtable<String, Hashtable<String, String>> bundles = new Hashtable<String, Hashtable<String, String>>();
	private String currentLocale;
	private String defaultLocale;
	private String pendingLocale;
	private LuaTable layoutConfig;

	private LocaleStore(Context context) {
		this.context = context;
		this.defaultLocale = Locale.getDefault().toString();
		this.currentLocale = this.defaultLocale;
	}

	public static synchronized LocaleStore getInstance(Context context) {
		if (instance == null)
			instance = new LocaleStore(context);
		return instance;
	}

	// Loading.

	/** Forgets the bundles read so far, before the i18n files are read again. */
	public synchronized void reloadLocales() {
		this.bundles.clear();
	}

	/** Reads the bundle of a locale from an i18n file (key=value lines, UTF-8); adds to what it has. */
	public synchronized void loadStream(InputStream stream, String localeName) {
		if (stream == null || localeName == null)
			return;
		Properties properties = new Properties();
		try {
			properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
			return;
		}
		Hashtable<String, String> bundle = bundleOf(localeName, true);
		for (String key : properties.stringPropertyNames()) {
			bundle.put(key, properties.getProperty(key));
		}
	}

	private Hashtable<String, String> bundleOf(String localeName, boolean create) {
		Hashtable<String, String> bundle = this.bundles.get(localeName);
		if (bundle == null && create) {
			bundle = new Hashtable<String, String>();
			this.bundles.put(localeName, bundle);
		}
		return bundle;
	}

	// Lookup.

	/**
	 * The localized string of args[0] (getLocalizedString): from the current locale's bundle, its
	 * language's, then the default locale's; null when none has the key.
	 */
	public synchronized Object queryLocale(Object[] args) {
		if (args == null || args.length == 0 || !(args[0] instanceof String))
			return null;
		String key = (String) args[0];
		for (String localeName : new String[] { this.currentLocale, languageOf(this.currentLocale), this.defaultLocale }) {
			Hashtable<String, String> bundle = localeName == null ? null : this.bundles.get(localeName);
			if (bundle != null && bundle.containsKey(key))
				return bundle.get(key);
		}
		return null;
	}

	private static String languageOf(String localeName) {
		if (localeName == null)
			return null;
		int index = localeName.indexOf('_');
		return index > 0 ? localeName.substring(0, index) : localeName;
	}

	/** The locale that strings are looked up in, as "language_COUNTRY" or "language". */
	public synchronized String getCurrentLocale() {
		return this.currentLocale;
	}

	/** getCurrentLocale for the scripts. */
	public Object currentLocaleInfo() {
		return getCurrentLocale();
	}

	/** The device's locale. */
	public Locale getLocale() {
		return this.context != null ? this.context.getResources().getConfiguration().locale : Locale.getDefault();
	}

	/** The locales the device supports. */
	public ArrayList<Locale> getAvailableLocales() {
		return new ArrayList<Locale>(Arrays.asList(Locale.getAvailableLocales()));
	}

	/** Whether the device supports the locale named by args[0] (isLocaleSupportedByDevice). */
	public boolean isValidArgs(Object[] args) {
		String localeName = localeArg(args, 0);
		if (localeName == null)
			return false;
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.toString().equals(localeName))
				return true;
		}
		return false;
	}

	/** Whether there is a bundle for the locale named by args[0] (isResourceBundlePresent). */
	public synchronized boolean matchesLocale(Object[] args) {
		String localeName = localeArg(args, 0);
		return localeName != null && this.bundles.containsKey(localeName);
	}

	/** The number of strings in the bundle of the locale args[0] (the current one when none is named). */
	public synchronized int countItems(Object[] args) {
		String localeName = localeArg(args, 0);
		Hashtable<String, String> bundle = this.bundles.get(localeName != null ? localeName : this.currentLocale);
		return bundle != null ? bundle.size() : 0;
	}

	private static String localeArg(Object[] args, int index) {
		if (args == null || args.length <= index || !(args[index] instanceof String))
			return null;
		return (String) args[index];
	}

	// Changes by the scripts.

	/** The layout configuration of the locales (a table), as the scripts set it. */
	public synchronized void countEntries(Object[] args) {
		if (args != null && args.length > 0 && args[0] instanceof LuaTable)
			this.layoutConfig = (LuaTable) args[0];
	}

	/** setResourceBundle(table, locale): the table becomes the locale's bundle. */
	public synchronized void setTables(Object[] args) {
		String localeName = localeArg(args, 1);
		if (localeName == null || !(args[0] instanceof LuaTable))
			return;
		Hashtable<String, String> bundle = new Hashtable<String, String>();
		copyInto((LuaTable) args[0], bundle);
		this.bundles.put(localeName, bundle);
	}

	/** updateResourceBundle(table, locale): the table's strings are added to the locale's bundle. */
	public synchronized void updateEntries(Object[] args) {
		String localeName = localeArg(args, 1);
		if (localeName == null || !(args[0] instanceof LuaTable))
			return;
		copyInto((LuaTable) args[0], bundleOf(localeName, true));
	}

	/** The table's strings go into the current locale's bundle. */
	public synchronized void putEntries(Object[] args) {
		if (args == null || args.length == 0 || !(args[0] instanceof LuaTable))
			return;
		copyInto((LuaTable) args[0], bundleOf(this.currentLocale, true));
	}

	/** deleteResourceBundle(locale). */
	public synchronized void removeEntries(Object[] args) {
		String localeName = localeArg(args, 0);
		if (localeName != null)
			this.bundles.remove(localeName);
	}

	/** setDefaultLocaleAsync(locale, onSuccess, onFailure, info): the fallback bundle's locale. */
	public void processEntries(Object[] args) {
		String localeName = localeArg(args, 0);
		if (localeName == null)
			return;
		synchronized (this) {
			this.defaultLocale = localeName;
		}
		changeLocaleAsync(args, false);
	}

	/** setCurrentLocaleAsync(locale, onSuccess, onFailure, info). */
	public void addEntries(Object[] args) {
		changeLocaleAsync(args, true);
	}

	private void changeLocaleAsync(Object[] args, boolean current) {
		String localeName = localeArg(args, 0);
		synchronized (this) {
			this.pendingLocale = current ? localeName : this.currentLocale;
		}
		Object[] callArgs = new Object[] { localeName, arg(args, 1), arg(args, 2) };
		Object info = arg(args, 3);
		new LocaleSaveThread(this, callArgs, info instanceof LuaTable ? (LuaTable) info : null).start();
	}

	private static Object arg(Object[] args, int index) {
		return args != null && args.length > index ? args[index] : null;
	}

	/**
	 * Makes the pending locale current and reports to onSuccess(oldLocale, newLocale, info), or to
	 * onFailure(errorCode, errorMessage, info) when no bundle or device locale has that name.
	 */
	public void refreshLocale(Object onSuccess, Object onFailure, LuaTable info) {
		String oldLocale;
		String newLocale;
		boolean known;
		synchronized (this) {
			oldLocale = this.currentLocale;
			newLocale = this.pendingLocale;
			known = newLocale != null && (this.bundles.containsKey(newLocale)
					|| isValidArgs(new Object[] { newLocale }));
			if (known)
				this.currentLocale = newLocale;
		}
		Object tableArg = info != null ? info : LuaNil.nil;
		if (known)
			callBack(onSuccess, new Object[] { oldLocale, newLocale, tableArg });
		else
			callBack(onFailure, new Object[] { Double.valueOf(100), "invalid locale " + newLocale, tableArg });
	}

	private static void callBack(Object callback, Object[] args) {
		if (!(callback instanceof Function))
			return;
		try {
			((Function) callback).execute(args);
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
		}
	}

	private static void copyInto(LuaTable table, Hashtable<String, String> bundle) {
		if (table.map == null)
			return;
		Enumeration keys = table.map.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = table.map.get(key);
			if (key instanceof String && value != null && value != LuaNil.nil)
				bundle.put((String) key, value.toString());
		}
	}
}
