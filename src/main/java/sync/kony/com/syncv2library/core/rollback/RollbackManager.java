package sync.kony.com.syncv2library.core.rollback;

import java.util.HashSet;
import java.util.Set;

/**
 * Object services rolled back one by one since the last application-wide rollback.
 */
public class RollbackManager {
	private static final RollbackManager instance = new RollbackManager();
	private final Set<String> rolledBack = new HashSet<>();

	public static RollbackManager getInstance() {
		return instance;
	}

	public synchronized void add(String objectServiceName) {
		rolledBack.add(objectServiceName);
	}

	public synchronized void reset() {
		rolledBack.clear();
	}
}
