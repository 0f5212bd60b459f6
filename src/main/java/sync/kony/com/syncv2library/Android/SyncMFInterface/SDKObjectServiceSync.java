package sync.kony.com.syncv2library.Android.SyncMFInterface;

import java.util.HashMap;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.FlagValue;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.core.handlers.callbacks.ResultCallback;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.stats.SyncStats;
import sync.kony.com.syncv2library.core.utils.DataUtils;
import sync.kony.com.syncv2library.core.utils.ParamUtils;
import sync.kony.com.syncv2library.core.utils.SyncSessionUtils;

/**
 * The SDKObjectService Class has an APIs to start and cancel a particular Object service.
 * 
 **/
public  class SDKObjectServiceSync
{
	private final String logTag = SDKObjectServiceSync.class.getSimpleName();
	private GenericObjectService objectService = null;
	
	/**
     * Creates an instance of SDKObjectService with the objectService name passed as a parameter.
     *  
     * @param objectServiceName
     * 				Name of the object service; must not be null or empty.
     */
	public SDKObjectServiceSync (String objectServiceName) throws OfflineObjectsException {
		Logger.getInstance().trace(logTag, "SDKObjectService constructor called");
		// A null or empty name is rejected with error 2401 before any lookup of the service.
		if(DataUtils.isNullOrEmpty(objectServiceName)) {
			Logger.getInstance().error(logTag, "Cannot create Offline Object Service with name as null or empty string");
			throw new OfflineObjectsException(2401, "OfflineObjectsError", "Cannot create Offline Object Service with name as null or empty string");
		}
		
		try {
			// Any lookup failure is logged and passed on as it is, so a constructed instance
			// always holds a non-null service.
			this.objectService = GenericObjectService.getInstance(objectServiceName);
			Logger.getInstance().debug(logTag, "Object Service Created : " + objectServiceName);
		}
		catch (OfflineObjectsException e) {
			Logger.getInstance().error(logTag, "SDKObjectService creation failed " + e.getMessage()  );
			throw e;
		}
		Logger.getInstance().debug(logTag, "SDKObjectService constructor exit");
	}
	/**
	 * Clears the offline data of this object service.
	 *
	 * @param downloadOptions
	 * 				Options passed on to clearing the data.
	 * @param callback
	 * 				Success callback receives true; failure callback receives an OfflineObjectsException.
	 */
	public void clearData(Map<String,Object> downloadOptions, SyncCallback callback) {
		Logger.getInstance().trace(logTag, "clear data on ObjectService : " + objectService.getObjectServiceName() + " Start.");
		
		try {
			objectService.clearData(downloadOptions);
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of clearData on ObjectService : " + objectService.getObjectServiceName() + " is: " + true);
			}
			else {
				Logger.getInstance().info(logTag, "clearData of Object Service : " + objectService.getObjectServiceName() + " is successful.");
				callback.onSuccess(true);
			}
		}
		catch(OfflineObjectsException e) {
			Logger.getInstance().error(logTag, "clearData of Object Service : " + objectService.getObjectServiceName() + " failed with error: "+ e.getMessage());
			
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of clearData on ObjectService : " + objectService.getObjectServiceName() + " is: " + false);
			}
			else {
				callback.onFailure(e);
			}
		}
		catch (RuntimeException e) {
			Logger.getInstance().error(logTag, "clearData of Object Service : " + objectService.getObjectServiceName() + " failed with error: " + e.getMessage());
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of clearData on ObjectService : " + objectService.getObjectServiceName() + " is: " + false);
			}
			else {
				OfflineObjectsException obe = new OfflineObjectsException(2480, "OfflineObjectsError", String.format("%s: %s", "An error occurred while trying to clear offline data on object service", e.getMessage()),e);
				callback.onFailure(obe);
			}
		}
	}


	/**
	 * Cancels the active sync operation that is ongoing on current object service.
	 *
	 * @param callback
	 *                  Success callback receives a map with status true; failure callback receives a map with status false or an OfflineObjectsException.
	 */
	public void cancelSync (SyncCallback callback) {
		Logger.getInstance().trace(logTag, "ObjectService Cancel Sync Called.");
		try {
			// A false return is a normal failure. It reaches the failure callback as a map with
			// status false, not as an exception.
			boolean status = objectService.cancelSync();
			HashMap<String, Object> map = new HashMap<String, Object>() ;
			map.put("status", status);				
			
			if(status){
				Logger.getInstance().info(logTag, "ObjectService Cancellation successful");							
				SyncSessionUtils.invokeSuccessCallback(callback, map, logTag, "ObjectService Cancellation successful");
			}
			else{
				Logger.getInstance().error(logTag, "ObjectService Cancellation failed");
				SyncSessionUtils.invokeFailureCallback(callback, map, logTag, "ObjectService Cancellation failed");
			}
		} catch(OfflineObjectsException e) {
			Logger.getInstance().error(logTag, "ObjectService Cancellation failed with exception : " + e);
			SyncSessionUtils.invokeFailureCallback(callback, e, logTag, "ObjectService Cancellation failed");
		}
	}

	/**
	 * This method can be used to synchronize the data of this object service between server and client.
	 *
	 * @param syncConfig
	 * 				Sync options. If it contains getSyncStats, the sync stats are added to the result.
	 * @param callback
	 * 				Receives the result map of the sync or an OfflineObjectsException.
	 * @param progressCallback
	 * 				Receives the progress of the sync.
	 */           
	public void startSync (final Map<String, Object> syncConfig, final SyncCallback callback, SyncProgressCallback progressCallback) {
		Logger.getInstance().trace(logTag, "ObjectService Start Sync Called.");		
		// A null config becomes an empty map for the service. The original syncConfig, possibly
		// null, is still what the stats check below reads.
		Map<String, Object> options = syncConfig;
		if(null == options){
			options = new HashMap<String, Object>(8);
		}		
		objectService.startSync(options, new ResultCallback() {
			@Override
			public void onResult(Object result, OfflineObjectsException error) {
				if(null == error) {
					if( result instanceof HashMap<?, ?> ) {
						HashMap<String, Object> map = (HashMap<String, Object>) result;
						// Only status 0 changes the map. Any other status is still passed to the
						// success callback, as it is.
						if(Integer.parseInt(map.get("status").toString()) == 0) {
							Logger.getInstance().info(logTag, "Completed ObjectService Sync Session, invoking success callback");
							// A status of 0 assumes syncStats is present, since it is cast and
							// dereferenced with no null check.
							Logger.getInstance().debug(logTag, ( (SyncStats)map.get("syncStats")).getSummary().toString());
							// The raw SyncStats object is always removed. It is put back in
							// reduced form only when the caller asked for stats, and getSyncStats
							// true picks the full detail.
							SyncStats syncStats = (SyncStats) map.remove("syncStats");
							if(ParamUtils.hasSyncStatsOption(syncConfig)) {
								map.put("syncStats", syncStats.getStats(ParamUtils.parseFlag(syncConfig.get("getSyncStats").toString()) == FlagValue.TRUE));
							}
							
							// Added so a caller handling several services can tell which one
							// finished.
							map.put("objectServiceName", objectService.getObjectServiceName());
						}
						SyncSessionUtils.invokeSuccessCallback(callback, map, logTag, "Callbacks are not provided. Status of object service sync operation: "+ map.get("status").toString());		
					}
					else {
						Logger.getInstance().error(logTag + " : startSync", "Resultant object of objectService sync is not a instance of Map.");
						HashMap<String, Object> map = new HashMap<String, Object>(2);
						// A result that is not a map is reported with error 2460, wrapped under
						// errors in a map, not as a bare exception.
						OfflineObjectsException syncError = new OfflineObjectsException(2460, "OfflineObjectsError", "An error has occurred in the sync layerResultant object of objectService sync is not a instance of Map.");
						syncError.setUserInfo(DataUtils.buildUserInfo(objectService, syncError));
						map.put("errors", syncError);
						SyncSessionUtils.invokeFailureCallback(callback, map, logTag, "Callbacks are not provided. Status of object service sync operation: Resultant object of objectService sync is not a instance of Map.");
					}
				}
				else {
					Logger.getInstance().error(logTag, "ObjectService Sync Failed with error: "+ error.getMessage() + ". Invoking failure callback");
					String logMessage = "Callbacks are not provided. Status of object service sync operation: " + error.getMessage();
					
					if( result instanceof HashMap<?, ?> ) {
						HashMap<String, Object> map = (HashMap<String, Object>) result;
						// Per-record sync errors in the partial result are attached to the
						// exception before it is passed on.
						if(map.containsKey("syncErrors"))
							error.setSyncErrors((HashMap<String, Object>)map.get("syncErrors"));
					}
					
					error.setUserInfo(DataUtils.buildUserInfo(objectService, error));
					SyncSessionUtils.invokeFailureCallback(callback, error, logTag, logMessage);
				}
			}
		}, progressCallback);
	}

	/**
	 * Gets a new SDKObjectSync instance within this object service and returns it.
	 * 
	 * @param factoryName
	 * 				Name to be mapped with newly created instance of sdkobject instance.
	 */
	public SDKObjectSync getSdkObjectByName (String factoryName) throws OfflineObjectsException {
		try {
			// The new object is bound to this service's name, so a factory name is looked up only
			// within this object service.
			return new SDKObjectSync(factoryName, objectService.getObjectServiceName());
		} catch (OfflineObjectsException e) {
			Logger.getInstance().error(logTag, "getSdkObjectByName failed - "+ e.getMessage());
			throw e;
		}
	}
	
	
	/**
     * This method will rollback all the activities that has done in current session to support transactional behavior.
     *  
     * @param callback
     * 					Success callback receives true; failure callback receives an OfflineObjectsException.
     */
	public void rollback (SyncCallback callback) {
		Logger.getInstance().trace(logTag, "Rollback on ObjectService : " + objectService.getObjectServiceName() + " Start.");
		
		try {
			objectService.rollback();
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of rollback on ObjectService : " + objectService.getObjectServiceName() + " is: " + true);
			}
			else {
				Logger.getInstance().info(logTag, "Rollback of Object Service : " + objectService.getObjectServiceName() + " is successful.");
				callback.onSuccess(true);
			}
		}
		catch(OfflineObjectsException e) {
			Logger.getInstance().error(logTag, "Rollback of Object Service : " + objectService.getObjectServiceName() + " failed with error: "+ e.getMessage());
			
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of rollback on ObjectService : " + objectService.getObjectServiceName() + " is: " + false);
			}
			else {
				callback.onFailure(e);
			}
		}
		catch (RuntimeException e) {
			Logger.getInstance().error(logTag, "Rollback of Object Service : " + objectService.getObjectServiceName() + " failed with error: "+ e.getMessage());
			if(null == callback) {
				DataUtils.logMessage(logTag, "Callback is not provided. Status of rollback on ObjectService : " + objectService.getObjectServiceName() + " is: " + false);
			}
			else {
				OfflineObjectsException obe = new OfflineObjectsException(2471, "OfflineObjectsError", String.format("%s: %s", "An error occurred while trying to perform rollback", e.getMessage()),e);
				callback.onFailure(obe);
			}
		}
	}
	
}
