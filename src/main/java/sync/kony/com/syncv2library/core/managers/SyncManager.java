package sync.kony.com.syncv2library.core.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.Android.SyncMFInterface.SyncCallback;
import sync.kony.com.syncv2library.Android.SyncMFInterface.SyncProgressCallback;
import sync.kony.com.syncv2library.core.registry.ObjectServiceRegistry;
import sync.kony.com.syncv2library.core.stats.SyncStats;
import sync.kony.com.syncv2library.core.utils.DataUtils;
import sync.kony.com.syncv2library.core.utils.SyncSessionUtils;

/**
 * Syncs every object service set up, one after another. Success gives {"status": 0,
 * "objectServices": {name: result}}; the first failing service ends the sync with its error.
 */
public class SyncManager {
	private static final String TAG = SyncManager.class.getSimpleName();
	private static final SyncManager instance = new SyncManager();

	public static SyncManager getInstance() {
		return instance;
	}

	public void startSync(Map<String, Object> syncParams, SyncCallback callback, SyncProgressCallback progressCallback) {
		List<String> names = new ArrayList<>(ObjectServiceRegistry.getInstance().getObjectServices().keySet());
		if (names.isEmpty()) {
			throw new IllegalStateException("Sync should not be called without setup or after drop");
		}
		syncNext(names, 0, syncParams == null ? new HashMap<String, Object>() : syncParams, new HashMap<String, Object>(), callback, progressCallback);
	}

	private void syncNext(final List<String> names, final int index, final Map<String, Object> options, final HashMap<String, Object> results,
						  final SyncCallback callback, final SyncProgressCallback progressCallback) {
		if (index == names.size()) {
			HashMap<String, Object> result = new HashMap<>(4);
			result.put("status", 0);
			result.put("objectServices", results);
			SyncSessionUtils.invokeSuccessCallback(callback, result, TAG, "Callbacks are not provided. Application sync completed");
			return;
		}
		final GenericObjectService service;
		try {
			service = GenericObjectService.getInstance(names.get(index));
		} catch (OfflineObjectsException e) {
			SyncSessionUtils.invokeFailureCallback(callback, e, TAG, "Callbacks are not provided. Application sync failed: " + e.getMessage());
			return;
		}
		service.startSync(options, (result, error) -> {
			if (error != null) {
				error.setUserInfo(DataUtils.buildUserInfo(service, error));
				SyncSessionUtils.invokeFailureCallback(callback, error, TAG, "Callbacks are not provided. Application sync failed: " + error.getMessage());
				return;
			}
			HashMap<String, Object> map = (HashMap<String, Object>) result;
			map.put("syncStats", ((SyncStats) map.remove("syncStats")).getSummary());
			results.put(service.getObjectServiceName(), map);
			syncNext(names, index + 1, options, results, callback, progressCallback);
		}, progressCallback);
	}
}
