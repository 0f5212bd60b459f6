/*
 * Collects app metrics events into a shared in-memory buffer, moves them into the "CMSEvents"
 * store and posts stored batches to the configured custom URL. sendEvent checks and builds one
 * Hashtable per event and appends it to MetricsContext.eventBuffer. Once the buffer reaches
 * autoFlushCount, storeEvents moves it into the store and flushPendingEvents posts a batch when
 * the stored count reaches the batch size or forceFlush is set. The static canFlush flag allows
 * one metrics post at a time: success deletes the batch and tries the next one, while failure tags
 * the batch and stops. Sessions are posted by captureSessionInfo, which also restarts a four-hour
 * timer; a successful session post triggers a pending flush, and a failed one raises an offline
 * session counter.
 */
package com.wellato.cms.client;

import com.wellato.cms.common.KonyCMSException;
import com.wellato.cms.services.metrics.MetricsService;

import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow tag, buffer limits and session task belong to each instance, while the flush flags, the
 * session timer and the event buffer are static or shared, so every instance works on the same
 * queue.
 */
class MetricsServiceImpl implements MetricsService{

	/**
	 * canFlush is false while a metrics post is in flight, which makes later flush calls return
	 * early. forceFlush makes flushPendingEvents post even below the batch size. Both are volatile
	 * so network callback threads see updates.
	 */
	private static volatile boolean canFlush = true, forceFlush = false;

	/**
	 * Shared by all instances; restartSessionTimer replaces it after cancelling, because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private static Timer sessionTimer = new Timer();
	/**
	 * autoFlushCount is the buffer size that triggers store and flush. maxBufferCount caps stored
	 * plus buffered events and also bounds setBatchSize. Only setEventConfig changes the defaults
	 * of 15 and 1000.
	 */
	private int autoFlushCount = 15, maxBufferCount = 1000;
	/**
	 * Default tag for events that pass no flow tag of their own.
	 */
	private String flowTag = "";
	private TimerTask sessionTask;


	/**
	 * Fails fast unless init has filled ServiceConfig.urls, preferring the recorded init error as
	 * the message.
	 */
	public MetricsServiceImpl() throws KonyCMSException {

		if (ServiceConfig.urls == null) {
			String initError = ServiceConfig.initError;
			if(initError != null)
				throw new KonyCMSException(initError);
			else
				throw new KonyCMSException("Call Init First");
		}
	}

	/**
	 * Registered by captureSessionInfo(true). On foreground it checks the idle timeout; on
	 * background it hands off to MetricsContext.
	 */
	ForegroundMonitor.ForegroundListener lifecycleListener = new ForegroundMonitor.ForegroundListener() {

		@Override
		public void onForeground() {
			KonyLogger.getSharedInstance().logDebug("inForeground");
			checkSessionExpiry();
		}
		@Override
		public void onBackground() {
			KonyLogger.getSharedInstance().logDebug("inbackground");
			MetricsContext.enterBackground();
		}

	};

	/**
	 * Reads the stored offline session count and returns it plus one. The key must exist, since
	 * unboxing a missing value throws, which is why the failure callback checks for null first.
	 */
	private int offlineSessionCount(int count) {

		return ((Integer) KonyCMSClient.getInstance().getValue("konyOfflineSessionsCount")).intValue() + 1;
	}

	/**
	 * Serialises the MetricsContext reporting JSON for the given request type into one string
	 * parameter, so the request type selects the payload.
	 */
	private static Hashtable buildReportParams(RequestType requestType) {

		Hashtable parameters = new Hashtable();
		JSONObject jsonObject = MetricsContext.getReportingParams(requestType);
		parameters.put("konyreportingparams", jsonObject.toString());
		return parameters;
	}

	private void setUserIdInternal(String userId) {

		// A null user id is logged and ignored rather than thrown.
		if (userId == null) {
			KonyLogger.getSharedInstance().logDebug("Invalid Parameters to setUserId()");
			return;
		}
		// The limit is inclusive: 100 chars is accepted, while 101 chars is logged and dropped
		// without an exception.
		if (userId.length() <= 100) {
			MetricsContext.setUserId(userId);
		} else {
			KonyLogger.getSharedInstance().logDebug("userId exceed the limit of 100 chars");
		}
	}

	/**
	 * Checks the event, builds its parameter table, appends it to the shared buffer and decides
	 * between an immediate flush, a store-and-flush, or nothing.
	 */
	private void sendEventInternal(final String eventType, final String eventSubType, final String formID,
			final String widgetID, final String flowTagConf, final String metaData) throws KonyCMSException {

		// Only a null type throws here; the four optional strings get a 256-char length check, and
		// null passes that check.
		if (eventType == null) {
			throw new KonyCMSException("eventType can not be null. Provide a proper eventType", "KNY2005E");
		}

		checkLength(eventSubType, "eventSubType value is greater than 256 characters. Provide a Event Subtype with at most 256 chars");
		checkLength(formID, "formId value is greater than 256 characters. Provide a Form ID with at most 256 chars");
		checkLength(widgetID, "widgetID value is greater that 256 characters. Provide a widget ID with at most 256 chars");
		checkLength(flowTagConf, "flowTag value is greater than 256 characters. Provide a flowTag with at most 256 chars");
		long eventsCount = EventStore.getCount("CMSEvents");
		KonyLogger.getSharedInstance().logInfo("Events in Storage: " + eventsCount);
		// Capacity counts stored and buffered events together; with the default 1000, 990 stored
		// plus 10 buffered fails the check, so the new event is dropped.
		if (eventsCount + MetricsContext.eventBuffer.size() < maxBufferCount) {
			boolean flag = false;
			JSONObject eventData = null;
			Hashtable params = new Hashtable();
			try {
				// Timestamp, session id and type are always present; the optional fields are added
				// only when non-null.
				params.put("ts", MetricsContext.getTimestamp());
				params.put("SID", MetricsContext.getSessionId());
				params.put("evttype", eventType);

				if (eventSubType != null) {
					params.put("evtSubType", eventSubType);
				}

				if (formID != null) {
					params.put("formID", formID);
				}

				if (widgetID != null) {
					params.put("widgetID", widgetID);
				}

				// A per-call flow tag wins; otherwise the instance tag is used, with null mapped
				// to "" because setFlowTag may store null.
				if (flowTagConf != null) {
					params.put("flowTag", flowTagConf);
				} else {
					params.put("flowTag", flowTag == null ? "" : flowTag);
				}

				if (metaData != null) {
					params.put("metaData", metaData);
				}

				// Building the JSONObject serves only as a check; the Hashtable, not the JSON,
				// goes into the buffer. Only a NullPointerException sets flag and makes the method
				// throw; other exceptions reach the outer catch and are only logged.
				try {
					eventData = new JSONObject(params);
				} catch (NullPointerException e) {
					flag = true;
					KonyLogger.getSharedInstance().logException("JSONException", e);
				}

				if (eventData == null) {
					KonyLogger.getSharedInstance().logWarning(" sendEvent Invalid eventJSON.");
				} else {
					MetricsContext.eventBuffer.addElement(params);
				}

			} catch(Exception e) {
				KonyLogger.getSharedInstance().logException("Exception", e);
			}

			if (!flag) {
				KonyLogger.getSharedInstance().logInfo("EventData posted by user: " + params.toString());
				KonyLogger.getSharedInstance().logInfo("Events in Buffer After call: " + MetricsContext.eventBuffer.size());

				// Crash events trigger a forced flush at once. Other events store and flush when
				// the buffer reaches autoFlushCount; with the default 15, the fifteenth buffered
				// event moves all 15 to the store.
				if(eventType.equals(EventType.EVENT_TYPE_CRASH.toString())) {

					flushEvents();
				} else if((MetricsContext.eventBuffer.size()) >= autoFlushCount) {
					storeEvents(MetricsContext.eventBuffer);
					flushPendingEvents();
				}
			} else {
				throw new KonyCMSException("Invalid json string for events data");
			}
		} else {

			// The rejected event is discarded without an exception; the flush may free room for
			// later events.
			KonyLogger.getSharedInstance().logError("Event buffer size has exceeded the provided maxBufferSize limit");
			flushPendingEvents();
		}
	}

	/**
	 * Static and synchronized so timer, lifecycle and caller threads cannot insert the same shared
	 * buffer twice; the inserted events are removed from the buffer only after a successful insert,
	 * so on failure the events stay buffered for the next try.
	 */
	protected static synchronized void storeEvents(Vector<Hashtable> events) {

		if(!events.isEmpty()) {
			try {
				// Snapshot the buffer so the insert sees a fixed list.
				Vector<Hashtable> stored = new Vector<Hashtable>(events);
				EventStore.insert("CMSEvents", stored);
				KonyLogger.getSharedInstance().logDebug("Buffered events inserted in database successfully");
				// Removes exactly the snapshot's count from the front, so events appended during
				// the insert stay buffered.
				MetricsContext.eventBuffer.subList(0, stored.size()).clear();
			} catch (KonyCMSException e) {
				KonyLogger.getSharedInstance().logException("Exception Occured while storing events in DB: ", e);
			} catch (Exception e) {
				KonyLogger.getSharedInstance().logException("Exception Occured while storing events in DB: ", e);
			}
		} else {
			KonyLogger.getSharedInstance().logDebug("Events buffer is empty, doing nothing");
		}
	}

	/**
	 * Stores the buffered events when an activity stops or goes away, so they outlive the process.
	 */
	static void autoFlushCount(AutoFlushTrigger trigger) {

		KonyLogger.getSharedInstance().logDebug("Storing buffered events on " + trigger);
		storeEvents(MetricsContext.eventBuffer);
	}

	/**
	 * The limit is inclusive at 256 chars. The return value is always true; callers rely only on
	 * the exception.
	 */
	private boolean checkLength(final String param, String message) throws KonyCMSException {

		if (param != null && param.length() > 256) {
			throw new KonyCMSException(message, "KNY2005E");
		}
		return true;
	}

	/**
	 * Cancels the task and the shared timer. The timer cannot be reused afterwards, so
	 * restartSessionTimer must create a new one.
	 */
	private void cancelTimers() {

		if (sessionTask != null) {
			sessionTask.cancel();
		}
		if (sessionTimer != null) {
			sessionTimer.cancel();
		}
	}

	/**
	 * Resets session state, then posts a new session. The timer and foreground paths pass false so
	 * the lifecycle listener is not re-registered.
	 */
	private void endSession(boolean isForeGroundLogic) {

		MetricsContext.resetSession();
		captureSessionInfo(isForeGroundLogic);
	}

	private void createSessionTask() {

		// A fresh task is needed each restart, because a cancelled TimerTask cannot be scheduled
		// again.
		sessionTask = new TimerTask() {
			@Override
			public void run() {
				endSession(false);
			}
		};
	}

	private void checkSessionExpiry() {

		Long time, lastUpdatedTime;
		// Does nothing if no last access time has been stored.
		if(KonyCMSClient.getInstance().getValue("konyLastAccessTime") != null) {

			Date date = new Date();
			time = date.getTime();
			lastUpdatedTime = (Long) KonyCMSClient.getInstance().getValue("konyLastAccessTime");

			// The timeout is 1000 * 60 * 30 = 1,800,000 ms; a last access 31 minutes ago ends the
			// session and starts a new one.
			if(time - lastUpdatedTime > (1000 * 60 * 30)) {

				endSession(false);
			}
		}
	}

	/**
	 * Static and synchronized, so timer, callback and caller threads cannot start two posts;
	 * callbacks re-enter it to drain further batches.
	 */
	private static synchronized void flushPendingEvents() throws KonyCMSException {

		// Returns quietly while a post is pending; the callback resets the flag and, on success,
		// calls again.
		if (!canFlush) {
			return;
		}
		long eventsCount;
		eventsCount = EventStore.getCount("CMSEvents");
		// An empty store also clears forceFlush, which ends the draining loop of a forced flush.
		if(eventsCount == 0) {
			forceFlush = false;
			KonyLogger.getSharedInstance().logInfo("There are no events to flush");
			return;
		}

		int pendingBatchSize;
		try {
			// A nonzero pending size means an earlier batch is unfinished and must be resent with
			// the same size; zero falls back to the configured batch size.
			pendingBatchSize = EventStore.getPendingBatchSize();
		} catch (KonyCMSException e) {
			KonyLogger.getSharedInstance().logException(e.getMessage(), e);
			forceFlush = false;
			return;
		}
		if (pendingBatchSize == 0) {
			pendingBatchSize = EventBatch.getBatchSize();
		}
		// Kept in MetricsContext so the callbacks delete or tag the same count that was sent.
		MetricsContext.currentBatchSize = pendingBatchSize;

		// With batch size 50 and 30 stored events, this posts only when forced.
		if (eventsCount >= EventBatch.getBatchSize() || forceFlush) {
			// Cleared before posting so concurrent calls return early until a callback runs.
			canFlush = false;
			String url = ServiceConfig.urls.get("customurl");
			Object body = buildReportParams(RequestType.TYPE_METRICS);
			NetworkClient.post(url, null, RequestType.TYPE_METRICS, body, new ResponseCallback() {

				@Override
				public void onSuccess(String body) {

					KonyLogger.getSharedInstance().logDebug("Inside Success Response" + body);
					// After a successful delete it flushes again with forceFlush unchanged, so a
					// forced flush keeps posting until the store is empty.
					if (EventBatch.deleteBatch(MetricsContext.currentBatchSize)) {
						KonyLogger.getSharedInstance().logInfo("Batch deleted from DB");
						canFlush = true;
						EventBatch.currentBatch = null;
						try {
							KonyLogger.getSharedInstance().logInfo("Flushing next batch with forceFlushFlag as :" + forceFlush);
							flushPendingEvents();
						} catch (KonyCMSException e) {
							KonyLogger.getSharedInstance().logException("Exception Occurred In flushing events: ", e);
						}
					} else {
						// Flushing is re-enabled but not retried; the batch stays stored for a
						// later flush.
						KonyLogger.getSharedInstance().logError("Batch not deleted from DB");
						canFlush = true;
					}
				}

				@Override
				public void onFailure(String errorMsg) {

					KonyLogger.getSharedInstance().logDebug("CMS call failed " + errorMsg);
					KonyLogger.getSharedInstance().logInfo("Application Events: " + body.toString());
					// The batch is tagged with a request id and kept. Clearing forceFlush stops
					// the draining loop until the next flush request.
					if (EventBatch.updateBatchRequestId(MetricsContext.currentBatchSize)) {
						KonyLogger.getSharedInstance().logInfo("Events batch updated with requestID");
					} else {
						KonyLogger.getSharedInstance().logError("Update with requestID failed");
					}
					canFlush = true;
					forceFlush = false;
				}
			}, null);
		} else {
			KonyLogger.getSharedInstance().logInfo("Events cannot be flushed as no. of events in storage are not greater than or equal to the batch Size");
		}
	}

	/**
	 * Posts the custom metrics held by MetricsContext; the stored custom report data is removed
	 * only after a successful response.
	 */
	private void postCustomReport() throws KonyCMSException {

		String url, header = null;
		Object body;
		url = ServiceConfig.urls.get("customurl");
		body = buildReportParams(RequestType.TYPE_CUSTOM_METRICS);

		NetworkClient.post(url, header, RequestType.TYPE_CUSTOM_METRICS, body, new ResponseCallback() {

			@Override
			public void onSuccess(String result) {
				KonyLogger.getSharedInstance().logDebug("Response body of network call : " + result);
				KonyCMSClient.getInstance().removeValue("konyCustomReportData");
			}

			@Override
			public void onFailure(String errorMsg) {
				KonyLogger.getSharedInstance().logError("failed to post customreport" + errorMsg);
			}
		}, null);
	}

	/**
	 * Posts session info to the session URL; success clears the offline session data and starts a
	 * flush if events are stored.
	 */
	private void postSession() throws KonyCMSException {

		String url, header = null;
		Object body;
		url = ServiceConfig.urls.get("sessionurl");
		body = buildReportParams(RequestType.TYPE_SESSION);
		NetworkClient.post(url, header, RequestType.TYPE_SESSION, body, new ResponseCallback() {

			@Override
			public void onSuccess(String result) {
				KonyLogger.getSharedInstance().logDebug("Response body of network call : " + result);
				KonyCMSClient.getInstance().removeValue("konyOfflineAccessData");
				KonyCMSClient.getInstance().removeValue("konyOfflineSessionsCount");

				if(EventStore.getCount("CMSEvents") > 0) {
					try {
						flushPendingEvents();
					} catch (KonyCMSException e) {
						KonyLogger.getSharedInstance().logException("flushEbventsInBackgroun failed", e);
					}
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				int offlineSessionsCount = 0;
				KonyLogger.getSharedInstance().logError("failed to post customreport" + errorMsg);
				Object offlineSessions = KonyCMSClient.getInstance().getValue("konyOfflineSessionsCount");

				// count sessions that could not be posted while offline
				if(offlineSessions != null) {
					// The first failure stores 1; each later failure stores the previous value
					// plus one, so 2 becomes 3.
					offlineSessionsCount = offlineSessionCount(1);
				} else {
					offlineSessionsCount++;
				}

				KonyCMSClient.getInstance().putValue("konyOfflineSessionsCount", offlineSessionsCount);

				// At 500 or more the code only logs; counting and storing continue.
				if(offlineSessionsCount >= 500) {
					KonyLogger.getSharedInstance().logDebug("Maximum Offline Sessions Exceeded " + offlineSessionsCount);
				}
			}
		}, null);
	}

	private void restartSessionTimer() {

		// Order matters: cancel the old timer and task, then create a new timer and a new task
		// before scheduling.
		cancelTimers();
		sessionTimer = new Timer();
		createSessionTask();
		// end the session every four hours
		sessionTimer.scheduleAtFixedRate(sessionTask, 14400000L, 14400000L);
	}

	/**
	 * Removes the stored user id and the user data in MetricsContext.
	 */
	protected void clearSession() {

		if(KonyCMSClient.getInstance().getValue("konyUserID") != null) {
			KonyCMSClient.getInstance().removeValue("konyUserID");
		}
		MetricsContext.clearUserData();
	}

	public void captureSessionInfo(boolean flag){

		// Every captured session restarts the four-hour clock before the post.
		restartSessionTimer();
		try {
			if(flag) {
				try{
				if(KonyCMSClient.appStateMonitor != null) {
					// The listener is added only when the monitor has no listeners at all, which
					// prevents duplicate registration across sessions.
					if(KonyCMSClient.appStateMonitor.listeners.size() == 0){
					KonyCMSClient.appStateMonitor.addListener(lifecycleListener);
					}
				}
				}catch(Exception e){
					KonyLogger.getSharedInstance().logError("Exception while cancelling the timer : " + e.getMessage());
				}

			}
			// Session post failures are only logged; they never reach the caller.
			postSession();
		} catch (KonyCMSException e) {
			KonyLogger.getSharedInstance().logException("failed to post session info", e);
		}
	}

	@Override
	public void clearFlowTag() {

		// Resets to the empty string, not to null.
		flowTag = "";
	}

	@Override
	public void flushEvents() {

		// Moves the buffer into the store first, then sets forceFlush so the post happens below
		// the batch size; crash events use this path.
		storeEvents(MetricsContext.eventBuffer);
		try {
			forceFlush = true;
			flushPendingEvents();
		} catch (KonyCMSException e) {
			KonyLogger.getSharedInstance().logException("Exception", e);
		}
	}

	@Override
	public Vector<Hashtable> getEventsInBuffer() {

		// Stored events come first, then the in-memory buffer entries in buffer order, appended to
		// the vector returned for stored events.
		Vector<Hashtable> batch = new Vector<Hashtable>();
		if(EventStore.getCount("CMSEvents") > 0) {
			batch = EventBatch.getStoredEvents();
		}
		for(int i = 0; i < MetricsContext.eventBuffer.size(); i++) {
			batch.add(MetricsContext.eventBuffer.elementAt(i));
		}
		return batch;
	}

	@Override
	public String getFlowTag() {

		return flowTag;
	}
	/**
	 * Builds the error JSON from the code, the message and selected keys of the details string;
	 * flow tag, form and widget become event fields. A parse failure is logged, and the event is
	 * still sent with the fields gathered so far.
	 */
	@Override
	public void reportError(String errCode, String errName, String errMsg, String errDetails) throws KonyCMSException {

		JSONObject errDetailsObj = new JSONObject(), errorObj = new JSONObject();
		String errFlowTag = null, errFormID = null, errWidget = null;

		try {
			if (errCode != null) {
				errorObj.put("errcode", errCode);
			}
			if (errMsg != null) {
				errorObj.put("errmsg", errMsg);
			}

			if (errDetails != null) {
				errDetailsObj = new JSONObject(errDetails);

				// isNull is true both for missing keys and for JSON null, so absent detail fields
				// are skipped.
				if (!errDetailsObj.isNull("errfile")) {
					errorObj.put("errfile", errDetailsObj.getString("errfile"));
				}

				if (!errDetailsObj.isNull("errmethod")) {
					errorObj.put("errmethod", errDetailsObj.getString("errmethod"));
				}

				if (!errDetailsObj.isNull("errline")) {
					errorObj.put("errline", errDetailsObj.getString("errline"));
				}

				if (!errDetailsObj.isNull("errstacktrace")) {
					errorObj.put("errstacktrace", errDetailsObj.getString("errstacktrace"));
				}

				if (!errDetailsObj.isNull("flowTag")) {
					errFlowTag = errDetailsObj.getString("flowTag");
				}

				if (!errDetailsObj.isNull("formID")) {
					errFormID = errDetailsObj.getString("formID");
				}

				if (!errDetailsObj.isNull("widgetID")) {
					errWidget = errDetailsObj.getString("widgetID");
				}
			}
		} catch (JSONException exp) {
			KonyLogger.getSharedInstance().logException("Exception Occured while converting ErrorDetails to a JSON", exp);
		} catch (Exception e) {
			KonyLogger.getSharedInstance().logException("Exception occured while reporting error", e);
		}

		// A null errFlowTag lets sendEventInternal fall back to the instance flow tag.
		sendEvent(MetricsService.EventType.EVENT_TYPE_ERROR, errName, errFormID, errWidget, errFlowTag, errorObj.toString());
	}

	/**
	 * Same shape as reportError, but with the exception* keys and EVENT_TYPE_EXCEPTION.
	 */
	@Override
	public void reportHandledException(String exceptionCode, String exceptionName, String exceptionMessage,
			String exceptionDetails) throws KonyCMSException {

		JSONObject exceptionObj = new JSONObject();
		JSONObject exceptionDetailsObj = new JSONObject();
		String exceptionFlowTag = null, exceptionFormID = null, exceptionWidgetID = null;
		try {

			if (exceptionCode != null) {
				exceptionObj.put("exceptioncode", exceptionCode);
			}
			if (exceptionMessage != null) {
				exceptionObj.put("exceptionmsg", exceptionMessage);
			}
			if (exceptionDetails != null) {
				exceptionDetailsObj = new JSONObject(exceptionDetails);

				if (!exceptionDetailsObj.isNull("exceptionfile")) {
					exceptionObj.put("exceptionfile", exceptionDetailsObj.getString("exceptionfile"));
				}
				if (!exceptionDetailsObj.isNull("exceptionmethod")) {
					exceptionObj.put("exceptionmethod", exceptionDetailsObj.getString("exceptionmethod"));
				}
				if (!exceptionDetailsObj.isNull("exceptionline")) {
					exceptionObj.put("exceptionline", exceptionDetailsObj.getString("exceptionline"));
				}
				if(!exceptionDetailsObj.isNull("exceptionstacktrace")) {
					exceptionObj.put("exceptionstacktrace", exceptionDetailsObj.getString("exceptionstacktrace"));
				}
				if (!exceptionDetailsObj.isNull("flowTag")) {
					exceptionFlowTag = exceptionDetailsObj.getString("flowTag");
				}
				if (!exceptionDetailsObj.isNull("formID")) {
					exceptionFormID = exceptionDetailsObj.getString("formID");
				}
				if (!exceptionDetailsObj.isNull("widgetID")) {
					exceptionWidgetID = exceptionDetailsObj.getString("widgetID");
				}
			}
		} catch (JSONException exp) {
			KonyLogger.getSharedInstance().logException("Exception Occured while converting Exception Details to a JSON", exp);
		} catch (Exception e) {
			KonyLogger.getSharedInstance().logException("Exception occured while reporting exception", e);
		}

		sendEvent(EventType.EVENT_TYPE_EXCEPTION, exceptionName, exceptionFormID, exceptionWidgetID, exceptionFlowTag, exceptionObj.toString());
	}

	/**
	 * Invalid input is logged and ignored, never thrown. Only JSONArray, JSONObject, Vector or
	 * Hashtable data with a groupId of at most 250 chars reaches MetricsContext and is posted.
	 */
	@Override
	public void sendCustomMetrics(final String groupId, final Object dataJson) {
		if (groupId == null || dataJson == null) {
			KonyLogger.getSharedInstance().logDebug("Invalid Parameters to Kony.metric.sendCustomMetrics");
			return;
		}
		if (dataJson instanceof JSONArray || dataJson instanceof JSONObject ||
				dataJson instanceof Vector || dataJson instanceof Hashtable) {
			if (groupId.length() <= 250) {
				MetricsContext.setGroupId(groupId);
				MetricsContext.setCustomData(dataJson);
			} else {
				KonyLogger.getSharedInstance().logDebug("groupId exceed the limit of 250 chars");
				return;
			}
		} else {
			KonyLogger.getSharedInstance().logDebug("Invalid Parameters to Kony.metric.sendCustomMetrics");
			return;
		}
		try {
			postCustomReport();
		} catch (KonyCMSException e) {
			KonyLogger.getSharedInstance().logException("postCustomReportInBackground failed", e);
		}

	}

	@Override
	public void sendEvent(EventType eventType, final String eventSubType, final String formID,
			final String widgetID, final String flowTagConf, final String metaData) throws KonyCMSException {
		// Service request and response events whose subtype is a whitespace-free name ending in an
		// image extension are dropped silently. The match ignores case, so "icons/logo.PNG" is
		// dropped, while "a b.png" is sent.
		if (EventType.EVENT_TYPE_SERVICE_REQUEST.equals(eventType) ||
				EventType.EVENT_TYPE_SERVICE_RESPONSE.equals(eventType)) {
			Pattern pattern = Pattern
					.compile("([^\\s]+(\\.(?i)(jpg|png|jpeg|tiff|gif|bmp|svg|ico))$)"); // pattern to check whether eventSubtype has an image file extension.
			Matcher doesMatch = pattern.matcher(eventSubType);
			if (doesMatch.matches()) {
				return;
			}
		}
		// A null type is passed on as null, which makes sendEventInternal throw.
		sendEventInternal(eventType == null ? null : eventType.toString(), eventSubType, formID, widgetID, flowTagConf, metaData);

	}
	@Override
	public void setBatchSize(final int batchSize) throws KonyCMSException {
		// The valid range is 1 to maxBufferCount; with the default 1000, a size of 1001 is
		// rejected.
		if (batchSize <= 0 || batchSize > (maxBufferCount)) {
			throw new KonyCMSException("Provide a proper batchSize. It should not be less than "
					+ "0 and greater then eventBufferMaxCount", "KNY2005E");
		}

		EventBatch.batchSize = batchSize;
		KonyLogger.getSharedInstance().logDebug("Batch size set to: " + EventBatch.batchSize);
	}

	public void setEventConfig(int eventBufferAutoFlushCount, int eventBufferMaxCount) throws KonyCMSException {
		KonyLogger.getSharedInstance().logDebug("setEventConfig(eventBufferAutoFlushCount: " +
				eventBufferAutoFlushCount + ", eventBufferMaxCount: " + eventBufferMaxCount + ") called");

		// Both values must be positive and auto-flush must not exceed max, so (20, 10) is
		// rejected. The buffer is stored right after the new limits are applied.
		if (eventBufferAutoFlushCount <= 0) {
			throw new KonyCMSException("Value of eventBufferAutoFlushCount can not be less than " +
					" or equals to zero", "KNY2005E");
		}
		if (eventBufferMaxCount <= 0) {
			throw new KonyCMSException("Value of eventBufferMaxCount value can not be less than or " +
					"equals to zero", "KNY2005E");
		}
		if (eventBufferAutoFlushCount > eventBufferMaxCount) {
			throw new KonyCMSException("Value of eventBufferAutoFlushCount can not be greater than " +
					"eventBufferMaxCount value", "KNY2005E");
		}
		autoFlushCount = eventBufferAutoFlushCount;
		this.maxBufferCount = eventBufferMaxCount;
		storeEvents(MetricsContext.eventBuffer);
	}
	@Override
	public void setEventConfig(EventConfigType confType, int eventBufferAutoFlushCount,
			int eventBufferMaxCount) throws KonyCMSException {
		// The conf type is only checked for null and logged; it does not change the behaviour.
		if (confType == null) {
			throw new KonyCMSException("Provide a proper confType. It should be either" +
					" INSTANT or BUFFER", "KNY2005E");
		}
		KonyLogger.getSharedInstance().logDebug("setEventConfig(ConfType: " + confType.toString()
				+ ", eventBufferAutoFlushCount: " + eventBufferAutoFlushCount + ", eventBufferMaxCount: " +
				eventBufferMaxCount + ") called");
		setEventConfig(eventBufferAutoFlushCount, eventBufferMaxCount);
	}
	@Override
	public void setFlowTag(String flowTagConf) throws KonyCMSException {
		KonyLogger.getSharedInstance().logDebug("setEventFlowTag(flowTag: "+flowTagConf+") called");

		// Null is accepted and stored as null; sendEventInternal turns it into "" per event.
		if (flowTagConf != null) {
			if (flowTagConf.length() > 256) {
				throw new KonyCMSException("flowTag value is greater than 256 " +
						"characters. Provide a flowTag with at most 256 chars", "KNY2005E");
			}
		}
		flowTag = flowTagConf;
	}
	@Override
	public void setSessionId(final String sessionId) {
		// Expects "id,type": "abc, B" gives id "abc" and type "B". Any other number of parts keeps
		// the whole string as the id, with type "I".
		String[] mySessionIds = sessionId.split(",");

		if(mySessionIds.length == 2) {

			MetricsContext.sessionId = mySessionIds[0].trim();
			MetricsContext.sessionType = mySessionIds[1].trim();

		} else {

			KonyLogger.getSharedInstance().logWarning("Default case: setting session type as interactive for cms ide android");
			MetricsContext.sessionId = sessionId;
			MetricsContext.sessionType = "I";
		}
	}

	@Override
	public void setUserId(String userId) {

		// The one-argument form always overrides.
		setUserId(userId, true);
	}

	@Override
	public void setUserId(String userId, boolean override) {

		// Without override, the id is set only when the current user id is empty.
		if ("".equals(MetricsContext.getUserId()) || override) {
			setUserIdInternal(userId);
		} else {
			KonyLogger.getSharedInstance().logDebug("userId ignored");
		}
	}

}
