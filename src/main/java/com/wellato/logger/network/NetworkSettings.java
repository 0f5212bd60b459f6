package com.wellato.logger.network;

/**
 * Where the network persistor sends to, and how many failed bodies are kept for retry.
 */
public final class NetworkSettings {
	private static String url;
	private static int bufferSize = 50;

	public static String getUrl() { return url; }
	public static void setUrl(String value) { url = value; }
	public static int getBufferSize() { return bufferSize; }
	public static void setBufferSize(int value) { bufferSize = value; }
}
