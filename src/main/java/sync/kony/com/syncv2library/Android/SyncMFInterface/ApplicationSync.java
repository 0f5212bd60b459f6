package sync.kony.com.syncv2library.Android.SyncMFInterface;

import android.content.Context;

import com.wellato.sdkcommons.Database.KNYPreparedStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.core.context.ContextHolder;
import sync.kony.com.syncv2library.core.handlers.callbacks.ResultCallback;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.managers.ApplicationManager;
import sync.kony.com.syncv2library.core.registry.ObjectServiceRegistry;
import sync.kony.com.syncv2library.core.rollback.RollbackManager;
import sync.kony.com.syncv2library.core.utils.DataUtils;
import sync.kony.com.syncv2library.core.utils.SyncSessionUtils;

/**
 * The ApplicationSync Class is the main interface to sync library. it provides APIs to rollback all transactions 
 * and to perform syncs on all the object services. 
 **/
public final class ApplicationSync 
{
	private static final String TAG = ApplicationSync.class.getSimpleName();
	private static final ApplicationManager setupManager = ApplicationManager.getInstance();
	
	/**
	 * Not called inside this class; every public API here is static.
	 */
	private ApplicationSync(Context context) {
		setApplicationContext(context);
	}

	/**
	 * Performs setup of the application and its object services.
	 * 
	 * @param setupMap
	 * 				Setup definitions of the object services.
	 * @param context
	 * 				Context passed on to the setup.
	 * @param callback
	 * 				Result of setup operation will be sent through this callback object. Success callback receives the result map, whose status 0 means setup completed.
	 * 				Failure callback receives the OfflineObjectsException.
	 **/
	public static void syncSetup (final Map<String, Map<String, String>> setupMap, final HashMap<String, Object> context, final SyncCallback callback) {
		Logger.getInstance().info(TAG, "Application Setup Begin");
		setupManager.setup(setupMap, context, new ResultCallback() {
			@Override
			public void onResult(Object result, OfflineObjectsException error) {
				HashMap<String, Object> resultMap = (HashMap<String, Object>)result;
				if(null != callback)
				{
					// Only a non-null map whose status parses to 0 counts as success. Any other
					// status, or a null result, goes to the failure callback.
					if((null != resultMap) && (Integer.parseInt(resultMap.get("status").toString()) == 0))
					{
						Logger.getInstance().info(TAG, "Application setup completed, invoking success callback");							
						callback.onSuccess(resultMap);
					}
					else
					{
						// This branch reads error.getMessage(), so it assumes a non-zero status or
						// a null result always comes with an error set.
						Logger.getInstance().error(TAG, "Application setup failed with error: "+ error.getMessage() + ". Invoking failure callback");
						// The cause is stripped from the error before it is handed to the caller's
						// failure callback.
						OfflineObjectsException oblError = error.nullifyCause();
						callback.onFailure(oblError);
					}
					
				}
				else
					Logger.getInstance().info(TAG, "Callbacks are not provided. Status of setup operation: "+ (null != resultMap ? resultMap.get("status") : null));
			}							
		});		
	}

	/**
	 * This method can be called to synchronize the data between server and client.
	 *
	 * @param syncParams
	 * 				A map of parameters for the sync session.
	 * @param syncStartCallback
	 * 				Receives the result of the sync. Failure callback receives an OfflineObjectsException.
	 * @param syncProcessCallback
	 * 				This callback can be used to check the progress of the sync.
	 **/
	public static void startSync (final Map<String, Object> syncParams, final SyncCallback syncStartCallback, final SyncProgressCallback syncProcessCallback) {
		Logger.getInstance().trace(TAG, "Application Sync Called.");
		try {
			// Only RuntimeExceptions thrown synchronously by the sync manager are caught here.
			// Failures reported later go through the callbacks the manager receives.
			sync.kony.com.syncv2library.core.managers.SyncManager.getInstance().startSync(syncParams, syncStartCallback, syncProcessCallback);
		}
		catch(RuntimeException e) {
			Logger.getInstance().error("Application Sync", "Application Sync failed with error " + e.getMessage());
			// 2460 is the error code this class and SDKObjectServiceSync both use for a failed
			// sync.
			OfflineObjectsException syncException =new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s", "Application Sync failed " + e.getMessage()));
			SyncSessionUtils.invokeFailureCallback(syncStartCallback, syncException, TAG, "Callbacks are not provided. Application sync failed. ");
		}
	}

	/**
	 * Resets the application by dropping the database and performing setup again.
	 *     
	 * @param setupMap
	 *              Setup definitions of the object services, passed on to setup.
	 *              
	 * @param context
	 * 				Context passed on to drop and setup.
	 * 
	 * @param syncResetCallback
	 * 								Callback to receive status of the reset. Failure callback will contain OfflineObjectsException.
	 */   
	public static void reset (final Map<String, Map<String, String>> setupMap, HashMap<String, Object> context, final SyncCallback syncResetCallback) {
		Logger.getInstance().info(TAG, "Application reset is called, proceeding with application drop");
		// Setup runs only after drop reports success, so reset never sets up again over an
		// existing database. A failed drop ends the reset at once.
		drop(context, new SyncCallback(){

			@Override
			public void onSuccess(Object dataObject) {
				Logger.getInstance().info(TAG, "Application drop is successful, proceeding with application setup");
				// Setup gets its own wrapper callback so its result reaches syncResetCallback, or
				// is only logged when that is null.
				syncSetup(setupMap, context, new SyncCallback(){

					@Override
					public void onFailure(Object data) {
						if(null != syncResetCallback) {
							Logger.getInstance().error(TAG, "Application setup failed, invoking application reset failure callback");
							syncResetCallback.onFailure(data);
						}
						else
							DataUtils.logMessage(TAG, "Application setup has Failed. Not invoking callback as they are not provided.");
					}

					@Override
					public void onSuccess(Object dataObject) {
						if(null != syncResetCallback) {
							Logger.getInstance().info(TAG, "Application setup is successful, invoking application reset success callback");
							syncResetCallback.onSuccess(dataObject);
						}
						else
							DataUtils.logMessage(TAG, "Application setup is successful. Not invoking callback as they are not provided.");
					}

				});
			}

			@Override
			public void onFailure(Object data) {
				// data is dereferenced before the null check on the callback, so a null failure
				// payload would throw here.
				Logger.getInstance().error(TAG, "Application drop failed, invoking application reset failure callback " + data.toString());
				if(null != syncResetCallback)
					syncResetCallback.onFailure(data);
				
			}});

	}

	/**
	 * This will execute Select query on the mobile fabric data sync local offline database
	 * 
	 * @param query
	 * 				SQL query to select the data from local database table(s).	
	 * @param selectQueryCallback
	 * 					Returns success status with a list of hashmap or failure status updated with an OfflineObjectsException. This list of hashmap elements would be in the below format
	 * 					<pre>
	 * 		[
	 * 			{
	 * 				column1:data,
	 * 				column2:data
	 * 			},
	 * 			{
	 * 				column1:data,
	 * 				column2:data
	 * 			}
	 * 		]
	 * 					</pre>
	 */	
	public static void executeSelectQuery(String query, SyncCallback selectQueryCallback) {
		// status stays true while no OfflineObjectsException has been caught. This keeps the
		// failure and success callbacks from both firing.
		boolean status = true;
		List<HashMap<String, Object>> listOfData = null;
		Logger.getInstance().debug(TAG, "Execute Select Query Started");
		
		try {
			// An invalid query is not run. listOfData then stays null and the success callback
			// still fires with null.
			if(DataUtils.isValidQuery(query)) listOfData = sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper.executeSelect(query);
		}
		catch (OfflineObjectsException e) {
			status = false;
			Logger.getInstance().error(TAG, "Execute Select Query failed with error: " + e.getMessage());
			
			if(null != selectQueryCallback) {
				selectQueryCallback.onFailure(e);
			}
		}
		
		// The success callback is invoked outside the try, so an exception thrown by the caller's
		// callback is not turned into a failure callback.
		if(status && null != selectQueryCallback){
			Logger.getInstance().debug(TAG, "Execute Select Query is successful");
			selectQueryCallback.onSuccess(listOfData);
		}
		
		if(null == selectQueryCallback)
			Logger.getInstance().debug(TAG, "Callbacks are not provided. Status of Execute Select Query: "+ status);
	}

	/**
	 * This method will rollback all the activities that has done in current session to support transactional behavior.
	 * 
	 * @param rollbackCallback
	 * 					Success callback receives true; failure callback receives an OfflineObjectsException.
	 */
	public static void rollback (SyncCallback rollbackCallback) {
		Logger.getInstance().trace(TAG, "Rollback on Application Start.");
		boolean status = true;
		try {
			// The statements are built before any of them run, so when no object service is
			// registered nothing runs and the rollback state is kept.
			ArrayList<KNYPreparedStatement> queryStatements = buildRollbackStatements();
			KSSyncDatabaseHelper.executeStatements(queryStatements);
			// The rollback state is cleared only after every statement has run without throwing.
			RollbackManager.getInstance().reset();
		} 
		catch (OfflineObjectsException e) {
			status = false;
			Logger.getInstance().error(TAG, "Application rollback failed with error: " + e.getMessage());
			if(null != rollbackCallback) {
				rollbackCallback.onFailure(e);
			}
		}
		catch (RuntimeException e) {
			status = false;
			Logger.getInstance().error(TAG, "Application rollback failed with error: " + e.getMessage());
			if(null != rollbackCallback) {
				OfflineObjectsException obe = new OfflineObjectsException(2471, "OfflineObjectsError", String.format("%s: %s", "An error occurred while trying to perform rollback", e.getMessage()),e);
				rollbackCallback.onFailure(obe);
			}
		}
		

		
		if(status && null != rollbackCallback)
		{
			Logger.getInstance().info(TAG, "Application rollback is successful");
			rollbackCallback.onSuccess(status);
		}
		
		if(null == rollbackCallback) {
			DataUtils.logMessage(TAG, "Callbacks are not provided. Status of Rollback on Application: "+status);
		}
	}

	/**
	 * This method will drop the database associated with application.
	 *
	 * @param context
	 * 					Context passed on to the drop.
	 * @param dropCallback
	 * 					Sends a boolean status through the callback. 
	 */
	public static void drop (final HashMap<String, Object> context, final SyncCallback dropCallback) {
		Logger.getInstance().info(TAG, "Dropping all Application level Tables");
		Boolean status = false;
		try {
			// A false return from dropAll is reported as error 2430, while an exception from it
			// passes on as it is.
			status = ApplicationManager.dropAll(context);
			if(null == dropCallback)
				Logger.getInstance().info(TAG, "Callbacks are not provided. Status of drop all tables: "+ status);
			else {
				if(status) {
					Logger.getInstance().info(TAG, "Drop all tables is successful, invoking success callback");
					dropCallback.onSuccess(status);
				}
				else {
					Logger.getInstance().error(TAG, "Drop all tables failed, invoking failure callback");
					dropCallback.onFailure(new OfflineObjectsException(2430, "OfflineObjectsError", "An error occurred while dropping the database"));
				}
			}
		}
		catch(OfflineObjectsException e) {
			Logger.getInstance().error(TAG, "Drop all tables failed with error: "+e.getMessage());
			if(null != dropCallback) {
				dropCallback.onFailure(e);
			}
		}
	}

	/**
	 * Sets the application context in storage. 
	 *
	 * @param context
	 * 				Context of the application.
	 */
	public static void setApplicationContext (Context context) {
        Logger.getInstance().trace(TAG, "Begin SetApplicationContext");
		ContextHolder.getInstance().setContext(context);
		Logger.getInstance().debug(TAG, "Application Context set as:" + context);
	}

	/**
	 * Set the reportingParams in sdk Utils
	 * @param reportingParams
	 */
	public static void setReportingParams(String reportingParams)  {
		Logger.getInstance().trace(TAG, "Begin set reportingParams");
		SyncSessionUtils.setReportingParams(reportingParams);
		Logger.getInstance().debug(TAG, "reportingParams Set for Utils");
	}

	/**
	 * Set the token in sdk Utils
	 * @param token
	 */
	public static void setToken(String token)  {
		Logger.getInstance().trace(TAG, "Begin set Token");
		SyncSessionUtils.setToken(token);
		Logger.getInstance().debug(TAG, "Token Set for Utils");
	}


	// Collects the rollback statements of every registered object service.
	private static ArrayList<KNYPreparedStatement> buildRollbackStatements() throws OfflineObjectsException {
		Logger.getInstance().trace(TAG + " : buildPreparedStatementsForRollbackForApplication", "Building PreparedStatements For Rollback on Application Start.");
		// Lists of all object services are merged into one list, which is then executed in one
		// call by rollback.
		ArrayList<KNYPreparedStatement> queryStatements = new ArrayList<KNYPreparedStatement>(32);
		try {
			HashMap<String, Map<String,String>> objectServices	= ObjectServiceRegistry.getInstance().getObjectServices();
			// A null or empty registry means setup was never run or the data was dropped, so this
			// throws error 2471 instead of returning an empty list.
			if(null == objectServices || 0 == objectServices.size()) {
				Logger.getInstance().error(TAG + " : buildPreparedStatementsForRollbackForApplication", "Building PreparedStatements " +
						"For Rollback on Application failed with error Rollback should not be called without setup or after drop");
				throw new OfflineObjectsException(2471, "OfflineObjectsError",
						String.format("%s: %s", "An error occurred while trying to perform rollback", "Rollback should not be called without setup or after drop"));
			}

			// Statements are added in the key order of the registry's HashMap, so the order across
			// services is not fixed.
			for(String objectServiceName : objectServices.keySet()) {
				queryStatements.addAll(GenericObjectService.getInstance(objectServiceName).getRollbackStatements());
			}

		}
		catch (RuntimeException e) {
			Logger.getInstance().error(TAG + " : buildPreparedStatementsForRollbackForApplication", "Building PreparedStatements For Rollback on Application failed with error " + e.getMessage());
			throw new OfflineObjectsException(2471, "OfflineObjectsError",
					String.format("%s: %s", "An error occurred while trying to perform rollback", "Building PreparedStatements For Rollback on Application failed with error " + e.getMessage()), e);
		}
		Logger.getInstance().info(TAG + " : buildPreparedStatementsForRollbackForApplication", "Building PreparedStatements For Rollback on Application is successful.");
		return queryStatements;
	}

}
