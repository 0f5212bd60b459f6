/*
 * Sends log events to a network endpoint in batches and retries bodies that failed. writeEvents
 * joins ISO-stamped lines into one body and hands it to a NetworkSender, which reports back
 * through onResponse. Failed bodies go into the NetworkManager queue and are sent again after the
 * next successful response. The configuration passed to setPersistor is static and is copied into
 * NetworkSettings, which is also global.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.model.LogEvent;
import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.exceptions.LogWriteException;
import com.wellato.logger.exceptions.PersistorException;
import com.wellato.logger.network.HttpSenderFactory;
import com.wellato.logger.network.NetworkManager;
import com.wellato.logger.network.NetworkSender;
import com.wellato.logger.network.NetworkSenderFactory;
import com.wellato.logger.network.NetworkSettings;
import com.wellato.logger.network.NetworkSenderFactory.ResponseCallback;
import com.wellato.logger.internal.LogFormatter;
import com.wellato.logger.internal.LoggerUtils;

import java.util.List;

public class NetworkPersistor extends BasePersistor implements ResponseCallback {

	private NetworkSender networkSender;
	protected static IPersistor persistor;
	/**
	 * Set when a body has been queued, so the next successful response knows to drain the queue.
	 */
	private boolean pendingSend = false;

	public static void setPersistor(IPersistor persistorConfig, NetworkPersistor persistorObject) {
		NetworkPersistor.persistor = persistorConfig;
		if (persistorObject != null)
			persistorObject.applyConfig();
	}

	private void selectSender(boolean isMockEnabled) {
		// Only called when the mock flag is set in the config; otherwise the sender stays as it
		// was and sendToNetwork picks one on first use.
		if (isMockEnabled)
			networkSender = HttpSenderFactory.getInstance();
		else
			networkSender = NetworkSenderFactory.getInstance();
	}

	private void applyConfig() {
		NetworkPersistorConfig networkPersistorConfig = (NetworkPersistorConfig) persistor;
		if (networkPersistorConfig != null) {
			String urlString = networkPersistorConfig.getUrl();
			if (urlString != null && !urlString.isEmpty()) {
				NetworkSettings.setUrl(urlString);
			}
			Integer batchSize = networkPersistorConfig.getBufferSize();
			if (batchSize != null) {
				NetworkSettings.setBufferSize(batchSize);
			}
			Boolean isMockEnabled = networkPersistorConfig.getShouldMockNetworkCalls();
			if (isMockEnabled != null) {
				selectSender(isMockEnabled);
			}
		}
	}

	@Override
	public void onEventLogged(LogEvent logEvent) {

	}

	private void sendRequest(String failedRequest) {
		NetworkManager.getInstance().addFailedRequest(failedRequest);
		pendingSend = true;
	}

	public void send(String message) throws PersistorException {
		sendToNetwork(message);
	}

	@Override
	public void onResponse(Boolean status, String body) {
		// Any successful response, even for a new batch, triggers the resend of every queued body.
		if (status) {
			if (pendingSend) {
				drainQueue();
				pendingSend = false;
			}
		} else
			sendRequest(body);
	}

	private void sendToNetwork(String body)  throws PersistorException {
		// With no sender chosen, the default factory instance is used; error 200 is thrown only
		// when that instance is null too.
		if(null == networkSender) {
			if(null != NetworkSenderFactory.getInstance())
				networkSender = NetworkSenderFactory.getInstance();
			else
				throw new PersistorException(200, "Config is mandatory for network layer", null, false);
		}
		// The outcome comes back through onResponse, with this persistor as the callback.
		networkSender.send(body, this);
	}

	@Override
	public void writeEvents(List<LogEvent> events) throws InvalidLogLevelException {
		StringBuilder guzzledMessage = new StringBuilder();
		for (LogEvent logEvent : events) {
			// A formatting failure is not caught here, so one bad event aborts the whole batch,
			// whereas FilePersistor skips that event.
			StringBuilder messageString = formatEvent(logEvent);
			guzzledMessage.append(messageString).append("\n");
		}
		// An empty event list sends nothing.
		if(guzzledMessage.length() != 0) {
			send(guzzledMessage.toString());
		}
	}

	public StringBuilder formatEvent(LogEvent logEvent) throws LogWriteException {
		try {
			return LogFormatter.format(logEvent, true);
		} catch (InvalidLogLevelException e) {
			throw new LogWriteException(e, false);
		}
	}
	
	private void drainQueue() {
		try {
			String queuedMessage;
			// The first PersistorException ends the drain; bodies not yet polled stay in the queue
			// for the next drain.
			while ((queuedMessage = NetworkManager.getInstance().pollFailedRequest()) != null) {
				sendToNetwork(queuedMessage);
			}
		} catch (PersistorException e) {
			LoggerUtils.logException(e);
		}
	}

}
