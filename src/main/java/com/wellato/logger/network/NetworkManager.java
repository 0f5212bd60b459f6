package com.wellato.logger.network;

import java.util.ArrayDeque;

/**
 * Queue of bodies whose sending failed, oldest first; beyond the buffer size the oldest is
 * dropped.
 */
public final class NetworkManager {
	private static final NetworkManager instance = new NetworkManager();
	private final ArrayDeque<String> failedRequests = new ArrayDeque<String>();

	public static NetworkManager getInstance() {
		return instance;
	}

	public synchronized void addFailedRequest(String body) {
		while (!failedRequests.isEmpty() && failedRequests.size() >= NetworkSettings.getBufferSize())
			failedRequests.poll();
		failedRequests.add(body);
	}

	public synchronized String pollFailedRequest() {
		return failedRequests.poll();
	}
}
