package sync.kony.com.syncv2library.core.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The object services set up in this application run, by name, with their setup definitions.
 */
public class ObjectServiceRegistry {
	private static final ObjectServiceRegistry instance = new ObjectServiceRegistry();
	private final HashMap<String, Map<String, String>> objectServices = new HashMap<>();

	public static ObjectServiceRegistry getInstance() {
		return instance;
	}

	public synchronized HashMap<String, Map<String, String>> getObjectServices() {
		return new HashMap<>(objectServices);
	}

	public synchronized void register(String name, Map<String, String> definition) {
		objectServices.put(name, definition);
	}

	public synchronized void clear() {
		objectServices.clear();
	}
}
