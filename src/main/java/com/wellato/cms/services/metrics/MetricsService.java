/*
 * Declares the metrics API: setting user, session and flow-tag context, choosing instant or
 * buffered delivery, sending typed events, custom metrics, errors and handled exceptions, and
 * reading or flushing buffered events. Methods that validate input declare KonyCMSException. The
 * two nested enums give each constant a display label through toString, so their string form is
 * that label and not the constant name.
 */
package com.wellato.cms.services.metrics;

import com.wellato.cms.common.KonyCMSException;

import java.util.Hashtable;
import java.util.Vector;

public interface MetricsService {
	/**
	 * The flush flag is the only difference from the single-argument setUserId overload.
	 */
	public abstract void setUserId(String userId, boolean flush);

	public abstract void setSessionId(String sessionId);

	/**
	 * confType picks INSTANT or BUFFER delivery; the two counts size the buffer and its auto-flush
	 * point.
	 */
	public abstract void setEventConfig(EventConfigType confType, int maxBufferCount, int autoFlushCount) throws KonyCMSException;

	public abstract void setFlowTag(String flowTag) throws KonyCMSException;
	public abstract String getFlowTag();
	public abstract void clearFlowTag();
	public abstract void setBatchSize(int batchSize) throws KonyCMSException;
	public abstract void setUserId(String userId);
	public abstract Vector<Hashtable> getEventsInBuffer();
	public abstract void flushEvents();

	public abstract void sendCustomMetrics(String metricsName, Object metricsData);

	/**
	 * eventType is the enum, not a string, so only the listed event kinds can be passed.
	 */
	public abstract void sendEvent(EventType eventType, String eventSubType, String formId, String widgetId, String flowTag, String data) throws KonyCMSException;

	public abstract void reportError(String errorId, String errorMessage, String errorType, String data) throws KonyCMSException;

	public abstract void reportHandledException(String exception, String errorMessage, String errorType, String data) throws KonyCMSException;

    /**
     * Each constant carries a short label; EVENT_TYPE_FORM_ENTRY, for example, prints as
     * "FormEntry".
     */
    enum EventType {
         EVENT_TYPE_FORM_ENTRY("FormEntry"), EVENT_TYPE_FORM_EXIT("FormExit"), EVENT_TYPE_TOUCH("Touch"), EVENT_TYPE_SERVICE_REQUEST("ServiceRequest"),
       EVENT_TYPE_SERVICE_RESPONSE("ServiceResponse"), EVENT_TYPE_GESTURE("Gesture"), EVENT_TYPE_ORIENTATION("Orientation"), EVENT_TYPE_ERROR("Error"),
       EVENT_TYPE_EXCEPTION("Exception"), EVENT_TYPE_CRASH("Crash"), EVENT_TYPE_CUSTOM("Custom"), EVENT_TYPE_APPTRANSITION("AppTransition"), EVENT_TYPE_APPLOAD("AppLoad"),
       EVENT_TYPE_COMPONENT("Component");

		private String value;

		private EventType(String value) {
			this.value = value;
		}

		/**
		 * Returning the label means string concatenation and String.valueOf yield "Touch" rather
		 * than "EVENT_TYPE_TOUCH".
		 */
		@Override
		public String toString() {
			return this.value;
		}

	}

	/**
	 * The labels INSTANT and BUFFER are the two words named in KonyCMSException's invalid-confType
	 * message.
	 */
	enum EventConfigType {

		CONF_TYPE_INSTANT("INSTANT"), CONF_TYPE_BUFFER("BUFFER");

		private String value;

		private EventConfigType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

	}
}
