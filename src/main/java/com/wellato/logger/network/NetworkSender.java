package com.wellato.logger.network;

import com.wellato.logger.exceptions.PersistorException;

/**
 * Sends a body of log statements and reports the outcome to the callback.
 */
public interface NetworkSender {
	void send(String body, NetworkSenderFactory.ResponseCallback callback) throws PersistorException;
}
