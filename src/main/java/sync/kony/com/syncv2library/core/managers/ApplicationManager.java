package sync.kony.com.syncv2library.core.managers;

import java.util.HashMap;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Database.DatabaseUpgradeManager;
import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.core.handlers.callbacks.ResultCallback;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.registry.ObjectServiceRegistry;
import sync.kony.com.syncv2library.core.rollback.RollbackManager;

/**
 * Sets up and drops the sync database of the application.
 */
public class ApplicationManager {
	private static final String TAG = ApplicationManager.class.getSimpleName();
	private static final ApplicationManager instance = new ApplicationManager();

	public static ApplicationManager getInstance() {
		return instance;
	}

	/**
	 * Upgrades the database schema, then sets up every object service of setupMap. The result
	 * map has status 0 on success; status 1 comes with the error.
	 */
	public void setup(Map<String, Map<String, String>> setupMap, HashMap<String, Object> context, ResultCallback callback) {
		Logger.getInstance().debug(TAG, "setup with context " + context);
		HashMap<String, Object> result = new HashMap<>(4);
		try {
			if (setupMap == null || setupMap.isEmpty()) {
				throw new OfflineObjectsException(2400, "OfflineObjectsError", "Setup needs at least one object service");
			}
			DatabaseUpgradeManager.upgradeSchema();
			for (Map.Entry<String, Map<String, String>> entry : setupMap.entrySet()) {
				GenericObjectService.setup(entry.getKey(), entry.getValue());
			}
			result.put("status", 0);
		} catch (OfflineObjectsException e) {
			result.put("status", 1);
			callback.onResult(result, e);
			return;
		}
		callback.onResult(result, null);
	}

	/**
	 * Drops every table of the sync database and forgets the object services set up.
	 */
	public static boolean dropAll(HashMap<String, Object> context) throws OfflineObjectsException {
		Logger.getInstance().debug(TAG, "drop with context " + context);
		KSSyncDatabaseHelper.dropAllTables();
		ObjectServiceRegistry.getInstance().clear();
		GenericObjectService.clearInstances();
		RollbackManager.getInstance().reset();
		return true;
	}
}
