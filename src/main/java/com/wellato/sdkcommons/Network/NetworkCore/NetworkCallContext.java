/*
 * Carries the state of one network call: the executor reads the request and options from it and
 * writes back the response and any NetworkException. The listener is only stored and returned
 * here. Option lookups read fixed keys from the options map and fall back to defaults when a key
 * is absent.
 */
package com.wellato.sdkcommons.Network.NetworkCore;

import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;

import java.util.Map;

/**
 * Holds all the information about a network call.
 */
class NetworkCallContext {
	private KNYHttpRequest request;
	private KNYHttpResponse response;
	private Map<String, Object> options;
	private KNYHttpServiceInvokerCompletionListener listener;
	private NetworkException exception;

	public KNYHttpServiceInvokerCompletionListener getListener() {
		return listener;
	}

	public void setException(NetworkException exception) {
		this.exception = exception;
	}

	public void setRequest(KNYHttpRequest request) {
		this.request = request;
	}

	public void setResponse(KNYHttpResponse response) {
		this.response = response;
	}

	public void setListener(KNYHttpServiceInvokerCompletionListener listener) {
		this.listener = listener;
	}
	
	public void setOptions(Map<String, Object> options) {
		this.options = options;
	}

	/**
	 * Reads networkConnectionTimeout as an Integer and falls back to 180000. A missing key unboxes
	 * null and throws NullPointerException, as does a null options map. A non-Integer value, such
	 * as a Long or a String, throws ClassCastException. Each case is logged and falls through to
	 * the default.
	 */
	public int getConnectionTimeout() {
		try {
			int timeout = (int) options
					.get("networkConnectionTimeout");
			KNYLoggerUtility.getSharedInstance().logInfo(
					"Network Connection Timeout Option = " + timeout);
			return timeout;
		} catch (NullPointerException e) {
			KNYLoggerUtility
					.getSharedInstance()
					.logInfo(
							"Network Connection Timeout Option is not provided "
									+ e.toString());
		} catch (ClassCastException e) {
			KNYLoggerUtility
					.getSharedInstance()
					.logWarning(
							"Error in Casting the Network Connection Timeout Option "
									+ e.toString());
		} catch (Exception e) {
			KNYLoggerUtility
					.getSharedInstance()
					.logWarning(
							"Exception occurred while retrieving Network Connection Timeout from Options "
									+ e.toString());
		}
		KNYLoggerUtility
				.getSharedInstance()
				.logInfo(
						"Falling back to default Network Connection Timeout value : 180000");
		return 180000;
	}

	public NetworkException getException() {
		return exception;
	}

	public Map<String, Object> getOptions() {
		return options;
	}

	public KNYHttpRequest getRequest() {
		return request;
	}

	public KNYHttpResponse getResponse() {
		return this.response;
	}
	
	/**
	 * A missing backgroundSyncEnabled key counts as enabled. The options map must be non-null, and
	 * a present value must be a Boolean or the cast throws.
	 */
	public boolean isBackgroundSyncEnabled() {
		Object option = options.get("backgroundSyncEnabled");
		return (option == null) || ((boolean) option);
	}

}
