// Stand-in for the native script engine: its static interface (script objects, persistent handles, properties, the library table); runs no script language.
package com.solvavo.vmintf;

import com.solvavo.js.api.KonyJSObject;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine's objects live in memory: a handle (a positive long) names a script object; a script
 * object made here is a Java object (a library's instance or a wrapped Java object) with a table of
 * properties. A persistent handle is one more handle to the same object, kept until disposed.
 * Libraries are found by namespace in the table that the program registers.
 */
public final class KonyJSVM {

	private static final AtomicLong nextHandle = new AtomicLong(1L);
	private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
	private static final Map<Long, Map<Object, Object>> properties = new ConcurrentHashMap<Long, Map<Object, Object>>();
	private static final Map<Long, Long> persistents = new ConcurrentHashMap<Long, Long>();
	private static final Hashtable<String, Object> libraries = new Hashtable<String, Object>();
	private static String signalHandlerDir;

	private KonyJSVM() {
	}

	/** Registers libraries by namespace, as the engine takes them when a context starts. */
	public static void registerLibraries(Hashtable<String, Object> table) {
		if (table != null) {
			libraries.putAll(table);
		}
	}

	/**
	 * What a script's call {@code namespace.function(args)} does: finds the library registered
	 * under the namespace and calls the function by name.
	 */
	public static Object[] callFunction(String namespace, String function, Object[] args) throws Exception {
		Object entry = namespace == null ? null : libraries.get(namespace);
		if (!(entry instanceof Library)) {
			throw new IllegalArgumentException("no library " + namespace);
		}
		return ((Library) entry).execute(function, args == null ? new Object[0] : args);
	}

	/**
	 * Creates a script object of a type such as {@code kony.types.RawBytes}: the library named by
	 * the type's last part creates the Java object; it is returned when it is a KonyJSObject.
	 */
	public static KonyJSObject createJSObject(String type, Object[] args) {
		String name = type == null ? "" : type.substring(type.lastIndexOf('.') + 1);
		Object entry = libraries.get(name);
		if (!(entry instanceof JSLibrary)) {
			return null;
		}
		long handle = nextHandle.getAndIncrement();
		Object instance;
		try {
			instance = ((JSLibrary) entry).createInstance(args == null ? new Object[0] : args, handle);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (instance == null) {
			return null;
		}
		objects.put(handle, instance);
		if (instance instanceof KonyJSObject) {
			KonyJSObject object = (KonyJSObject) instance;
			if (object.getJSObject() == 0L) {
				object.setJSObject(handle);
			}
			return object;
		}
		return null;
	}

	/** Wraps a Java object as a script object and returns its handle. */
	public static long createV8Object(Object object) {
		long handle = nextHandle.getAndIncrement();
		if (object != null) {
			objects.put(handle, object);
		}
		return handle;
	}

	/** A handle that keeps the object of {@code handle} until disposePersistent; 0 for 0. */
	public static long createPersistent(long handle) {
		if (handle == 0L) {
			return 0L;
		}
		long persistent = nextHandle.getAndIncrement();
		persistents.put(persistent, target(handle));
		return persistent;
	}

	public static void disposePersistent(long persistent) {
		persistents.remove(persistent);
	}

	public static void setProperty(long handle, Object key, Object value) {
		if (handle == 0L || key == null) {
			return;
		}
		Map<Object, Object> table = properties.get(target(handle));
		if (table == null) {
			table = new ConcurrentHashMap<Object, Object>();
			properties.put(target(handle), table);
		}
		if (value == null) {
			table.remove(key);
		} else {
			table.put(key, value);
		}
	}

	public static Object getProperty(long handle, Object key) {
		Map<Object, Object> table = properties.get(target(handle));
		return table == null || key == null ? null : table.get(key);
	}

	/** A property of a widget's model object; the model's properties are the object's own. */
	public static Object getModelProperty(long handle, String key) {
		return getProperty(handle, key);
	}

	/**
	 * The engine's transform of stored data (mode 1 on the way in, 0 on the way out). The
	 * stand-in keeps the data as it is and returns a copy.
	 */
	public static byte[] parseData(byte[] data, int mode, int kind) {
		return data == null ? null : data.clone();
	}

	/** The directory where the engine writes its native crash reports. */
	public static void registerSignalHandler(String directory) {
		signalHandlerDir = directory;
	}

	/** Ends the script context: every object, property and persistent handle goes; the libraries stay. */
	public static void disposeContext(Hashtable<String, Object> table) {
		objects.clear();
		properties.clear();
		persistents.clear();
		registerLibraries(table);
	}

	private static long target(long handle) {
		Long kept = persistents.get(handle);
		return kept != null ? kept : handle;
	}
}
