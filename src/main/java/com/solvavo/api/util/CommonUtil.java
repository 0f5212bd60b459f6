package com.solvavo.api.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import melvoRix.bridge.ShareTarget;

/**
 * Helpers shared by the widgets and libraries: the coercion of script values to the types that
 * the natives take, units, streams, dialogs, properties and the release of cloned widgets.
 */
public final class CommonUtil {
	private static final String TAG = "CommonUtil";

	/** The script's value types that Yz coerces to. */
	public static final int TYPE_BOOLEAN = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_STRING = 2;

	/** A point coordinate or a length: a number, optionally in dp, px or percent of the extent. */
	public static final String Tz = "-?\\d+(\\.\\d+)?(%|dp|px)?";

	private CommonUtil() {
	}

	// Script values.

	/**
	 * The value as the type asked (TYPE_BOOLEAN, TYPE_NUMBER, TYPE_STRING): a Boolean, a Double or
	 * a String; null when the value is nil or does not convert.
	 */
	public static Object Yz(Object value, int type) {
		if (value == null || value == LuaNil.nil)
			return null;
		switch (type) {
		case TYPE_BOOLEAN:
			if (value instanceof Boolean)
				return value;
			if (value instanceof String) {
				String text = ((String) value).trim();
				if (text.equalsIgnoreCase("true"))
					return Boolean.TRUE;
				if (text.equalsIgnoreCase("false"))
					return Boolean.FALSE;
			}
			return null;
		case TYPE_NUMBER:
			if (value instanceof Double)
				return value;
			if (value instanceof Number)
				return ((Number) value).doubleValue();
			if (value instanceof String) {
				try {
					return Double.valueOf(((String) value).trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		case TYPE_STRING:
			if (value instanceof String)
				return value;
			if (value instanceof Number) {
				double number = ((Number) value).doubleValue();
				if (number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 1e15)
					return String.valueOf((long) number);
				return String.valueOf(number);
			}
			return null;
		default:
			return null;
		}
	}

	/** Yz, with a default (itself coerced when it can be) for a value that does not convert. */
	public static Object Mz(Object value, int type, Object defaultValue) {
		Object coerced = Yz(value, type);
		if (coerced != null)
			return coerced;
		Object coercedDefault = Yz(defaultValue, type);
		return coercedDefault != null ? coercedDefault : defaultValue;
	}

	public static Object coerceValue(Object value, int type) {
		return Yz(value, type);
	}

	/** The value as a Boolean, or null. */
	public static Object uz(Object value) {
		return Yz(value, TYPE_BOOLEAN);
	}

	public static Object toBoolean(Object value) {
		return Yz(value, TYPE_BOOLEAN);
	}

	/** An int as the script's number. */
	public static Double wz(int value) {
		return Double.valueOf(value);
	}

	/** A Java map as a script table: nested maps and collections become tables, numbers Doubles. */
	public static LuaTable lz(Map map) {
		LuaTable table = new LuaTable();
		if (map == null)
			return table;
		for (Object entryObject : map.entrySet()) {
			Map.Entry entry = (Map.Entry) entryObject;
			if (entry.getKey() != null && entry.getValue() != null)
				table.setTable(entry.getKey(), toScriptValue(entry.getValue()));
		}
		return table;
	}

	private static Object toScriptValue(Object value) {
		if (value instanceof Map)
			return lz((Map) value);
		if (value instanceof Collection) {
			LuaTable list = new LuaTable();
			for (Object element : (Collection) value) {
				list.add(element == null ? LuaNil.nil : toScriptValue(element));
			}
			return list;
		}
		if (value instanceof Number && !(value instanceof Double))
			return ((Number) value).doubleValue();
		return value;
	}

	/** The events of a widget followed by those of its superclass. */
	public static String[] vj(String[] own, String[] inherited) {
		if (own == null)
			own = new String[0];
		if (inherited == null)
			inherited = new String[0];
		String[] all = new String[own.length + inherited.length];
		System.arraycopy(own, 0, all, 0, own.length);
		System.arraycopy(inherited, 0, all, own.length, inherited.length);
		return all;
	}

	/** Calls a script callback with a result table, off the caller's path. */
	public static void Xz(LuaTable result, Function callback) {
		if (callback == null)
			return;
		try {
			callback.executeAsync(new Object[] { result });
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
		}
	}

	/** The index of each of a library's method names, as execute(index, args) receives it. */
	public static HashMap<String, Integer> Kz(Library library) {
		HashMap<String, Integer> indexes = new HashMap<String, Integer>();
		String[] methods = library.getMethods();
		if (methods != null) {
			for (int i = 0; i < methods.length; i++) {
				if (methods[i] != null && !indexes.containsKey(methods[i]))
					indexes.put(methods[i], i);
			}
		}
		return indexes;
	}

	// Units and dimensions.

	private static float density() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	/** Pixels in dp, the unit the scripts see. */
	public static int bz(int pixels) {
		return Math.round(pixels / density());
	}

	/** Whether the text matches the pattern (Tz or another one). */
	public static boolean Tj(String value, String pattern) {
		return value != null && pattern != null && value.trim().matches(pattern);
	}

	/**
	 * A length in pixels: "n%" of the extent (none when the extent is negative), "ndp" and a plain
	 * number in dp, "npx" in pixels; 0 when the text is no length.
	 */
	public static int dz(String value, int extent) {
		if (value == null)
			return 0;
		String text = value.trim().toLowerCase(Locale.ROOT);
		try {
			if (text.endsWith("%")) {
				if (extent < 0)
					return 0;
				return Math.round(Float.parseFloat(text.substring(0, text.length() - 1)) * extent / 100f);
			}
			if (text.endsWith("px"))
				return Math.round(Float.parseFloat(text.substring(0, text.length() - 2)));
			if (text.endsWith("dp"))
				text = text.substring(0, text.length() - 2);
			return Math.round(Float.parseFloat(text) * density());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Milliseconds in whole seconds. */
	public static int zz(int millis) {
		return millis / 1000;
	}

	/** Seconds in milliseconds. */
	public static int jz(int seconds) {
		return seconds * 1000;
	}

	/** The diagonal of the screen in inches. */
	public static double rz() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		double width = metrics.widthPixels / (double) metrics.xdpi;
		double height = metrics.heightPixels / (double) metrics.ydpi;
		return Math.sqrt(width * width + height * height);
	}

	/**
	 * The orientation of the activity: the one of the ActivityInfo constant when it is of the kind
	 * that the form asks (portrait, landscape or both), else the form's own.
	 */
	public static int Tz(int orientation, int activityInfoOrientation, String orientationName) {
		boolean portrait = activityInfoOrientation == 1 || activityInfoOrientation == 7
				|| activityInfoOrientation == 9 || activityInfoOrientation == 12;
		boolean landscape = activityInfoOrientation == 0 || activityInfoOrientation == 6
				|| activityInfoOrientation == 8 || activityInfoOrientation == 11;
		if ("portrait".equals(orientationName))
			return portrait ? activityInfoOrientation : orientation;
		if ("landscape".equals(orientationName))
			return landscape ? activityInfoOrientation : orientation;
		return portrait || landscape ? orientation : activityInfoOrientation;
	}

	// Time.

	/** Now. */
	public static Date tz() {
		return new Date();
	}

	/** A time as text: CROSS in UTC, ISO 8601; BY in the device's zone. */
	public static String mz(Date date, ShareTarget target) {
		SimpleDateFormat format;
		if (target == ShareTarget.CROSS) {
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		}
		return format.format(date != null ? date : new Date());
	}

	// Reflection.

	/** The value of a public static field of a class, or null. */
	public static Object Vz(String className, String fieldName) {
		if (className == null || fieldName == null)
			return null;
		try {
			Field field = Class.forName(className).getField(fieldName);
			return Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The name of the static int constant of a class that has the value; with inherited, the
	 * constants of its superclasses count too. Null when none has it.
	 */
	public static String Fz(String className, int value, boolean inherited) {
		try {
			Class<?> type = Class.forName(className);
			Field[] fields = inherited ? type.getFields() : type.getDeclaredFields();
			for (Field field : fields) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
					field.setAccessible(true);
					if (field.getInt(null) == value)
						return field.getName();
				}
			}
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	// Device.

	/** Whether Google Play services are there to serve the device. */
	public static boolean vz() {
		Context context = KonyApplication.getAppContext();
		if (context == null)
			return false;
		try {
			return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
		} catch (Exception e) {
			return false;
		}
	}

	// Dialogs.

	/** Keeps the dialog out of screenshots and recordings when the app asks it (KonyMain.zd). */
	public static void Gz(Dialog dialog) {
		if (dialog == null || !KonyMain.zd)
			return;
		Window window = dialog.getWindow();
		if (window != null)
			window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	/** The dialog takes no touch while another window covers it (tapjacking). */
	public static void applyFilterTouchesWhenObscured(Dialog dialog) {
		if (dialog == null)
			return;
		Window window = dialog.getWindow();
		if (window != null)
			window.getDecorView().setFilterTouchesWhenObscured(true);
	}

	// Cloned widgets.

	/**
	 * Releases template clones that the script side made: each leaves its parent and its script
	 * object, so that nothing of the container holds them any more.
	 */
	public static void detachWidgets(LuaWidget parent, ArrayList<LuaWidget> widgets) {
		if (widgets == null)
			return;
		for (LuaWidget widget : widgets) {
			sz(parent, widget);
		}
	}

	public static void Uz(LuaWidget parent, ArrayList<LuaWidget> widgets) {
		detachWidgets(parent, widgets);
	}

	/** Releases one row's widget from its container (see detachWidgets). */
	public static void sz(LuaWidget parent, LuaWidget widget) {
		if (widget == null)
			return;
		if (widget.Kz == parent)
			widget.setParent(null);
		if (widget.isJsObjectCloneCreated())
			widget.setJSObject(0L);
	}

	/** Gives a row's widget its container as parent. */
	public static void Sz(LuaWidget parent, LuaWidget widget) {
		if (widget != null && widget.Kz != parent)
			widget.setParent(parent);
	}

	// Streams, files and properties.

	/** Closes, ignoring null and failure. */
	public static void Zz(Closeable closeable) {
		closeQuietly(closeable);
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException | RuntimeException e) {
			// nothing to do
		}
	}

	/** The text in UTF-8 bytes; null for null. */
	public static byte[] Bj(String text) {
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	/** Deletes a file, or a directory with all it holds. */
	public static boolean deleteRecursive(File file) {
		if (file == null || !file.exists())
			return false;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		return file.delete();
	}

	/** The content of a file of the app (a path relative to its files directory), or null. */
	public static String kz(String fileName) {
		if (fileName == null || fileName.isEmpty())
			return null;
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			Context context = KonyApplication.getAppContext();
			if (context == null)
				return null;
			file = new File(context.getFilesDir(), fileName);
		}
		if (!file.isFile())
			return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A properties file of the app's assets; empty when it is not there. */
	public static Properties loadProperties(String assetName) {
		Properties properties = new Properties();
		Context context = KonyApplication.getAppContext();
		if (context == null || assetName == null)
			return properties;
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			properties.load(in);
		} catch (IOException e) {
			KonyApplication.rz().logToNative(0, TAG, "no asset " + assetName);
		} finally {
			closeQuietly(in);
		}
		return properties;
	}

	/** A properties file of the assets, the tablet's own (under tab/) on a tablet of a universal app. */
	public static Properties Jz(String assetName) {
		if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
			Properties tablet = loadProperties("tab/" + assetName);
			if (!tablet.isEmpty())
				return tablet;
		}
		return loadProperties(assetName);
	}
}
