package melvoRix.bridge;

import com.solvavo.vm.Function;

import java.util.Hashtable;

/**
 * The script callbacks that the callback library registers: named entries, and the one bound
 * callback that the application's events are delivered to (null while none is bound).
 */
public class CallbackRegistry {
	private static final CallbackRegistry INSTANCE = new CallbackRegistry();

	/** The registered entries by name. */
	static final Hashtable<Object, Object> callbacks = new Hashtable<Object, Object>();

	/** The bound callback, or null. */
	static volatile Function callback;

	public static CallbackRegistry getInstance() {
		return INSTANCE;
	}

	public void register(Object name, Object function) {
		if (name != null && function != null) {
			callbacks.put(name, function);
		}
	}

	/** Registers a pair of functions under one name. */
	public void registerAll(Object name, Object first, Object second) {
		if (name != null) {
			callbacks.put(name, new Object[] { first, second });
		}
	}

	public void unregister(Object name) {
		if (name != null) {
			callbacks.remove(name);
		}
	}

	/** Binds the function that receives the events; anything else unbinds. */
	public void bind(Object function) {
		callback = function instanceof Function ? (Function) function : null;
	}

	public void clear() {
		callbacks.clear();
		callback = null;
	}
}
