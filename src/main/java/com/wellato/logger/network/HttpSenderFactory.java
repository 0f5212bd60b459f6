package com.wellato.logger.network;

import com.wellato.logger.internal.LoggerUtils;

/**
 * The sender used when network calls are mocked: it sends nothing and reports success.
 */
public final class HttpSenderFactory {
	private static final NetworkSender sender = new NetworkSender() {
		@Override
		public void send(String body, NetworkSenderFactory.ResponseCallback callback) {
			LoggerUtils.logInternal("Mocked network call, " + body.length() + " characters not sent");
			callback.onResponse(true, body);
		}
	};

	public static NetworkSender getInstance() {
		return sender;
	}
}
