package sync.kony.com.syncv2library.Android.GenericObject;

import com.wellato.sdkcommons.Database.KNYCUDPreparedStatement;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpRequest;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvoker;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;
import sync.kony.com.syncv2library.Android.Constants.TableType;
import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.SyncMFInterface.SyncProgressCallback;
import sync.kony.com.syncv2library.core.context.ContextHolder;
import sync.kony.com.syncv2library.core.handlers.callbacks.ResultCallback;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.registry.ObjectServiceRegistry;
import sync.kony.com.syncv2library.core.rollback.RollbackManager;
import sync.kony.com.syncv2library.core.stats.SyncStats;
import sync.kony.com.syncv2library.core.utils.SyncSessionUtils;
import sync.kony.com.syncv2library.internal.metadata.TableDefinition;
import sync.kony.com.syncv2library.internal.replay.ReplayWindow;
import sync.kony.com.syncv2library.query.SQLQueryCreator;
import sync.kony.com.syncv2library.query.SyncSqlQueries;

/**
 * An object service set up from its definition: "metadata" is the JSON of its objects
 * ({"objects":[table definition, ...]}), "url" the sync server address of the service. A sync
 * downloads each object from url/service/object?deltacontext=..., which answers
 * {"records":[{column: value, ..., "action": "update"|"create"|"delete"}], "deltacontext": "..."},
 * and applies the records and the new delta context in one transaction. Before it, the object's
 * local changes (recorded by saveChange in its history table, in sequence) are uploaded, POST
 * {"records":[{column: value, ..., "action": "create"|"update"|"delete"}]} to the same address,
 * and marked synced. Requests go through the network core (KNYHttpServiceInvoker) with the
 * session's token as "X-Kony-Authorization" and its reporting params as "konyreportingparams".
 * Syncs of all services run one after another on one background thread.
 */
public class GenericObjectService {
	private static final String TAG = GenericObjectService.class.getSimpleName();
	private static final HashMap<String, GenericObjectService> instances = new HashMap<>();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final int UPLOAD_BATCH_SIZE = 100;
	private final String objectServiceName;
	private final String url;
	private final LinkedHashMap<String, SDKObject> objects = new LinkedHashMap<>();
	private boolean syncing;
	private volatile boolean cancelled;

	private GenericObjectService(String objectServiceName, Map<String, String> definition) throws OfflineObjectsException {
		this.objectServiceName = objectServiceName;
		this.url = definition.get("url");
		try {
			JSONArray array = new JSONObject(definition.get("metadata")).getJSONArray("objects");
			for (int i = 0; i < array.length(); i++) {
				TableDefinition table = new TableDefinition(array.getJSONObject(i));
				objects.put(table.getName(), new SDKObject(table, objectServiceName));
			}
		} catch (JSONException | RuntimeException e) {
			throw new OfflineObjectsException(2403, "OfflineObjectsError", "Invalid metadata of object service " + objectServiceName + ": " + e.getMessage(), e);
		}
	}

	public static synchronized GenericObjectService getInstance(String objectServiceName) throws OfflineObjectsException {
		GenericObjectService service = instances.get(objectServiceName);
		if (service == null) {
			Map<String, String> definition = ObjectServiceRegistry.getInstance().getObjectServices().get(objectServiceName);
			if (definition == null) {
				throw new OfflineObjectsException(2402, "OfflineObjectsError", "Object service is not set up: " + objectServiceName);
			}
			service = new GenericObjectService(objectServiceName, definition);
			instances.put(objectServiceName, service);
		}
		return service;
	}

	/**
	 * Creates the main, original and history tables of the service's objects and registers it.
	 */
	public static synchronized void setup(String objectServiceName, Map<String, String> definition) throws OfflineObjectsException {
		GenericObjectService service = new GenericObjectService(objectServiceName, definition);
		for (SDKObject object : service.objects.values()) {
			for (TableType type : TableType.values()) {
				KSSyncDatabaseHelper.executeStatement(SQLQueryCreator.buildTableQuery(object.getMetadata(), type));
			}
		}
		ObjectServiceRegistry.getInstance().register(objectServiceName, definition);
		instances.put(objectServiceName, service);
	}

	public static synchronized void clearInstances() {
		instances.clear();
	}

	public String getObjectServiceName() {
		return objectServiceName;
	}

	public SDKObject getSdkObject(String name) throws OfflineObjectsException {
		SDKObject object = objects.get(name);
		if (object == null) {
			throw new OfflineObjectsException(2404, "OfflineObjectsError", "No object " + name + " in object service " + objectServiceName);
		}
		return object;
	}

	/**
	 * Brings every object back to its state at the last sync: rows changed locally are removed,
	 * the original values are restored and the history is emptied.
	 */
	public ArrayList<KNYPreparedStatement> getRollbackStatements() {
		ArrayList<KNYPreparedStatement> statements = new ArrayList<>();
		String[] none = new String[0];
		for (SDKObject object : objects.values()) {
			String main = object.getTableNameForTableType(TableType.Main);
			String original = object.getTableNameForTableType(TableType.Original);
			statements.add(new KNYCUDPreparedStatement("DELETE FROM " + main + " WHERE konysyncchangetype IS NOT NULL", none));
			statements.add(new KNYCUDPreparedStatement("INSERT OR REPLACE INTO " + main + " SELECT * FROM " + original, none));
			statements.add(new KNYCUDPreparedStatement("DELETE FROM " + original, none));
			statements.add(new KNYCUDPreparedStatement("DELETE FROM " + object.getTableNameForTableType(TableType.History), none));
		}
		return statements;
	}

	public void rollback() throws OfflineObjectsException {
		KSSyncDatabaseHelper.executeStatements(getRollbackStatements());
		RollbackManager.getInstance().add(objectServiceName);
	}

	/**
	 * Deletes the rows of every table of the service and its delta contexts, so the next sync
	 * downloads everything again.
	 */
	public void clearData(Map<String, Object> options) throws OfflineObjectsException {
		Logger.getInstance().debug(TAG, "clearing data of " + objectServiceName + " with options " + options);
		ArrayList<KNYPreparedStatement> statements = new ArrayList<>();
		for (SDKObject object : objects.values()) {
			for (TableType type : TableType.values()) {
				statements.add(new KNYCUDPreparedStatement("DELETE FROM " + object.getTableNameForTableType(type), new String[0]));
			}
			statements.add(new KNYCUDPreparedStatement("DELETE FROM [konysyncOBJECTDELTACONTEXT] WHERE objectname = ?", new String[]{object.getName()}));
		}
		KSSyncDatabaseHelper.executeStatements(statements);
	}

	/**
	 * Asks the running or queued sync of this service to stop before its next object; false when
	 * there is none.
	 */
	public synchronized boolean cancelSync() throws OfflineObjectsException {
		if (!syncing) {
			return false;
		}
		cancelled = true;
		return true;
	}

	/**
	 * Result: {"status": 0, "syncStats": SyncStats} on success, status 1 with the error otherwise.
	 */
	public synchronized void startSync(final Map<String, Object> options, final ResultCallback callback, final SyncProgressCallback progressCallback) {
		if (syncing) {
			callback.onResult(null, new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s: %s", "An error has occurred in the sync layer", "a sync is already in progress on " + objectServiceName)));
			return;
		}
		syncing = true;
		cancelled = false;
		Logger.getInstance().debug(TAG, "sync of " + objectServiceName + " queued with options " + options);
		executor.execute(() -> {
			HashMap<String, Object> result = new HashMap<>(4);
			OfflineObjectsException error = null;
			SyncStats stats = new SyncStats();
			try {
				for (SDKObject object : objects.values()) {
					if (cancelled) {
						throw new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s: %s", "An error has occurred in the sync layer", "sync of " + objectServiceName + " was cancelled"));
					}
					upload(object, stats);
					download(object, stats, progressCallback);
				}
				result.put("status", 0);
				result.put("syncStats", stats);
			} catch (OfflineObjectsException e) {
				error = e;
				result.put("status", 1);
			} finally {
				synchronized (this) {
					syncing = false;
				}
			}
			callback.onResult(result, error);
		});
	}

	private void download(SDKObject object, SyncStats stats, SyncProgressCallback progressCallback) throws OfflineObjectsException {
		HashMap<String, String> filter = new HashMap<>(4);
		filter.put("objectname", object.getName());
		filter.put("filter", "");
		List<HashMap<String, Object>> rows = KSSyncDatabaseHelper.executeSelect(SQLQueryCreator.buildDeltaContextReadStatement(Collections.singletonList(filter)));
		String deltaContext = rows.isEmpty() ? null : (String) rows.get(0).get("deltacontext");
		List<SyncRecord> records = new ArrayList<>();
		String newDeltaContext;
		try {
			JSONObject response = fetch(object.getName(), deltaContext);
			JSONArray array = response.getJSONArray("records");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				HashMap<String, Object> values = new HashMap<>();
				for (String column : object.getMetadata().getColumns().keySet()) {
					if (json.has(column) && !json.isNull(column)) {
						values.put(column, json.get(column));
					}
				}
				records.add(new SyncRecord(object, RecordAction.fromName(json.optString("action", "update")), values));
			}
			newDeltaContext = response.getString("deltacontext");
		} catch (IOException | JSONException e) {
			throw new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s: %s", "An error has occurred in the sync layer", "download of " + object.getName() + " failed: " + e.getMessage()), e);
		}
		object.setRecords(records);
		object.setDownloadReconciliationRequired(deltaContext != null);
		ArrayList<KNYPreparedStatement> statements = new ArrayList<>();
		try {
			for (String query : SQLQueryCreator.getSyncQueries(object, false)) {
				statements.add(new KNYCUDPreparedStatement(query, new String[0]));
			}
		} finally {
			object.setRecords(new ArrayList<>());
		}
		HashMap<String, Object> context = new HashMap<>(filter);
		context.put("deltacontext", newDeltaContext);
		List<Map<String, Object>> contexts = new ArrayList<>();
		contexts.add(context);
		statements.addAll(SQLQueryCreator.buildDeltaContextInsertStatements(contexts));
		KSSyncDatabaseHelper.executeStatements(statements);
		stats.addDownloaded(object.getName(), records.size());
		if (progressCallback != null) {
			HashMap<String, Object> progress = new HashMap<>(4);
			progress.put("objectServiceName", objectServiceName);
			progress.put("objectName", object.getName());
			progress.put("downloaded", records.size());
			progressCallback.onProgress(progress);
		}
	}

	private JSONObject fetch(String objectName, String deltaContext) throws IOException, JSONException {
		return request(KNYHttpRequest.Method.GET, objectName, deltaContext, null);
	}

	/**
	 * One request to url/service/object, through the network core; the answer's JSON.
	 */
	private JSONObject request(KNYHttpRequest.Method method, String objectName, String deltaContext, byte[] body) throws IOException, JSONException {
		HashMap<String, Object> query = new HashMap<>(4);
		if (deltaContext != null) {
			query.put("deltacontext", deltaContext);
		}
		if (SyncSessionUtils.getReportingParams() != null) {
			query.put("konyreportingparams", SyncSessionUtils.getReportingParams());
		}
		HashMap<String, String> headers = new HashMap<>(4);
		if (SyncSessionUtils.getToken() != null) {
			headers.put("X-Kony-Authorization", SyncSessionUtils.getToken());
		}
		if (body != null) {
			headers.put("Content-Type", "application/json");
		}
		final CompletableFuture<KNYHttpResponse> answer = new CompletableFuture<>();
		try {
			URL requestUrl = new URL(url + "/" + objectServiceName + "/" + objectName + (query.isEmpty() ? "" : "?" + NetworkUtils.buildQueryString(query)));
			KNYHttpServiceInvoker.invoke(ContextHolder.getInstance().getContext(), new KNYHttpRequest(method, requestUrl, headers, body), null,
					(response, exception) -> {
						if (exception != null) {
							answer.completeExceptionally(exception);
						} else {
							answer.complete(response);
						}
					});
			KNYHttpResponse response = answer.get();
			if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + response.getStatusCode());
			}
			return new JSONObject(new String(response.getBody(), StandardCharsets.UTF_8));
		} catch (NetworkException | ExecutionException e) {
			throw new IOException(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}

	/**
	 * Records a local change of a record of object (the record's values, or for delete its primary
	 * keys): the row that was synced is kept in the original table for rollback, the main table
	 * changes with the change type set, and the history table gets the row as changed, with the
	 * next replay sequence number. One transaction.
	 */
	public void saveChange(SDKObject object, RecordAction action, Map<String, Object> values) throws OfflineObjectsException {
		List<String> keys = object.getMetadata().getPrimaryKeyInfo().getColumns();
		LinkedHashMap<String, Object> primaryKeys = new LinkedHashMap<>();
		for (String key : keys) {
			primaryKeys.put(key, values.get(key));
		}
		String[] keyArgs = keyArgs(primaryKeys);
		String main = object.getTableNameForTableType(TableType.Main);
		String history = object.getTableNameForTableType(TableType.History);
		String columns = SQLQueryCreator.buildQuotedColumnList(new ArrayList<>(object.getMetadata().getColumns().keySet()));
		// a created row is the one just inserted, under the key that the database gave it
		boolean created = action == RecordAction.create;
		String[] historyArgs = new String[(created ? 0 : keyArgs.length) + 2];
		historyArgs[0] = String.valueOf(action.getCode());
		historyArgs[1] = String.valueOf(System.currentTimeMillis());
		System.arraycopy(keyArgs, 0, historyArgs, 2, historyArgs.length - 2);
		KNYCUDPreparedStatement toHistory = new KNYCUDPreparedStatement("INSERT INTO " + history + " (" + columns
				+ ", konysyncchangetype, replaysequencenumber, konysyncchangetime, konysynchashsum) SELECT " + columns
				+ ", ?, (SELECT IFNULL(MAX(replaysequencenumber), 0) + 1 FROM " + history + "), ?, konysynchashsum FROM " + main
				+ " WHERE " + (created ? "rowid = last_insert_rowid()" : keyCondition(keys)), historyArgs);
		HashMap<String, Object> row = new HashMap<>(values);
		row.put("konysyncchangetype", action.getCode());
		ArrayList<KNYPreparedStatement> statements = new ArrayList<>();
		statements.add(new KNYCUDPreparedStatement("INSERT OR IGNORE INTO " + object.getTableNameForTableType(TableType.Original)
				+ " SELECT * FROM " + main + " WHERE " + keyCondition(keys) + " AND konysyncchangetype IS NULL", keyArgs));
		if (action == RecordAction.delete) {
			statements.add(toHistory);
		}
		statements.add(SyncSqlQueries.buildStatementForAction(new SyncRecord(object, action == RecordAction.update ? RecordAction.partialupdate : action, row), primaryKeys));
		if (action != RecordAction.delete) {
			statements.add(toHistory);
		}
		KSSyncDatabaseHelper.executeStatements(statements);
	}

	/**
	 * Sends the object's recorded changes to the server in batches, oldest first; a record whose
	 * changes are all sent is synced: its history goes, its change type is cleared and its
	 * original row dropped.
	 */
	private void upload(SDKObject object, SyncStats stats) throws OfflineObjectsException {
		String history = object.getTableNameForTableType(TableType.History);
		Object latest = KSSyncDatabaseHelper.executeSelect("SELECT MAX(replaysequencenumber) AS latest FROM " + history).get(0).get("latest");
		List<String> keys = object.getMetadata().getPrimaryKeyInfo().getColumns();
		List<RecordAction> actions = Arrays.asList(RecordAction.create, RecordAction.update, RecordAction.partialupdate, RecordAction.delete);
		int sent = 0;
		int lastSequenceNumber = 0;
		while (latest != null) {
			List<HashMap<String, Object>> rows = KSSyncDatabaseHelper.executeSelect(SyncSqlQueries.buildReplayRangeQuery(object, actions,
					new ReplayWindow(UPLOAD_BATCH_SIZE, lastSequenceNumber, ((Number) latest).intValue())));
			if (rows.isEmpty()) {
				break;
			}
			JSONArray records = new JSONArray();
			ArrayList<KNYPreparedStatement> synced = new ArrayList<>();
			try {
				for (HashMap<String, Object> row : rows) {
					JSONObject record = new JSONObject();
					for (String column : object.getMetadata().getColumns().keySet()) {
						record.put(column, row.get(column));
					}
					records.put(record.put("action", RecordAction.fromCode(((Number) row.get("konysyncchangetype")).intValue()).name()));
				}
				lastSequenceNumber = ((Number) rows.get(rows.size() - 1).get("replaysequencenumber")).intValue();
				request(KNYHttpRequest.Method.POST, object.getName(), null, new JSONObject().put("records", records).toString().getBytes(StandardCharsets.UTF_8));
			} catch (IOException | JSONException e) {
				throw new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s: %s", "An error has occurred in the sync layer", "upload of " + object.getName() + " failed: " + e.getMessage()), e);
			}
			for (HashMap<String, Object> row : rows) {
				LinkedHashMap<String, Object> primaryKeys = new LinkedHashMap<>();
				for (String key : keys) {
					primaryKeys.put(key, row.get(key));
				}
				String[] args = keyArgs(primaryKeys);
				String[] twice = Arrays.copyOf(args, args.length * 2);
				System.arraycopy(args, 0, twice, args.length, args.length);
				String pending = keyCondition(keys) + " AND NOT EXISTS (SELECT 1 FROM " + history + " WHERE " + keyCondition(keys) + ")";
				synced.add(new KNYCUDPreparedStatement("DELETE FROM " + history + " WHERE "
						+ SyncSqlQueries.buildReplayConditionQuery(primaryKeys, lastSequenceNumber, "<="), new String[0]));
				synced.add(new KNYCUDPreparedStatement("UPDATE " + object.getTableNameForTableType(TableType.Main)
						+ " SET konysyncchangetype = NULL WHERE " + pending, twice));
				synced.add(new KNYCUDPreparedStatement("DELETE FROM " + object.getTableNameForTableType(TableType.Original) + " WHERE " + pending, twice));
			}
			KSSyncDatabaseHelper.executeStatements(synced);
			sent += rows.size();
		}
		stats.addUploaded(object.getName(), sent);
	}

	private static String keyCondition(List<String> keys) {
		StringBuilder condition = new StringBuilder();
		for (String key : keys) {
			condition.append(condition.length() == 0 ? "" : " AND ").append('[').append(key).append("] = ?");
		}
		return condition.toString();
	}

	private static String[] keyArgs(Map<String, Object> primaryKeys) {
		String[] args = new String[primaryKeys.size()];
		int i = 0;
		for (Object value : primaryKeys.values()) {
			args[i++] = String.valueOf(value);
		}
		return args;
	}
}
