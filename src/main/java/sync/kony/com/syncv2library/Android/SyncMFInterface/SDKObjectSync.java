package sync.kony.com.syncv2library.Android.SyncMFInterface;

import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.Android.GenericObject.SDKObject;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.utils.SyncSessionUtils;

/**
 * An offline object of an object service, looked up by name; fails with error 2404 when the
 * service has no such object. Its records change offline through create, update and delete; the
 * next sync of the service uploads the changes.
 */
public class SDKObjectSync {
	private final String logTag = SDKObjectSync.class.getSimpleName();
	private final GenericObjectService objectService;
	private final SDKObject sdkObject;

	public SDKObjectSync(String objectName, String objectServiceName) throws OfflineObjectsException {
		this.objectService = GenericObjectService.getInstance(objectServiceName);
		this.sdkObject = objectService.getSdkObject(objectName);
	}

	public String getName() {
		return sdkObject.getName();
	}

	/** Adds the record (its values by column). Success callback receives true. */
	public void create(Map<String, Object> record, SyncCallback callback) {
		save(RecordAction.create, record, callback);
	}

	/** Sets the given columns of the record with the primary key values given. */
	public void update(Map<String, Object> record, SyncCallback callback) {
		save(RecordAction.update, record, callback);
	}

	/** Removes the record with the primary key values given. */
	public void delete(Map<String, Object> primaryKeys, SyncCallback callback) {
		save(RecordAction.delete, primaryKeys, callback);
	}

	private void save(RecordAction action, Map<String, Object> values, SyncCallback callback) {
		try {
			objectService.saveChange(sdkObject, action, values);
			SyncSessionUtils.invokeSuccessCallback(callback, true, logTag, "Callbacks are not provided. " + action + " of a " + getName() + " record saved");
		} catch (OfflineObjectsException e) {
			Logger.getInstance().error(logTag, action + " of a " + getName() + " record failed: " + e.getMessage());
			SyncSessionUtils.invokeFailureCallback(callback, e, logTag, "Callbacks are not provided. " + action + " of a " + getName() + " record failed");
		}
	}
}
