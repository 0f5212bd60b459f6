/*
 * Runs a single HTTP call described by a NetworkCallContext and stores the outcome back into it.
 * performRequest checks connectivity, merges in the global headers and query parameters, and opens
 * the connection. It then sets up SSL from the properties asset, sends the headers and body, and
 * reads the status, the headers and either a live stream or the whole body. Handled failures are
 * stored on the context as NetworkException codes instead of being thrown. The static isNativeApp
 * flag is shared by all calls: once a missing properties asset sets it, later calls skip the
 * custom socket factory and key pinning.
 */
package com.wellato.sdkcommons.Network.NetworkCore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;
import com.wellato.sdkcommons.Network.KNYGlobalRequestParamType;
import com.wellato.sdkcommons.Network.KNYGlobalRequestParams;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Performs the network call.
 */
class NetworkCallExecutor {

	/**
	 * Set to true when the properties asset cannot be read; nothing in this class sets it back to
	 * false.
	 */
	private static boolean isNativeApp;

	/**
	 * Status codes 400 to 599 carry their body on the error stream, which is null when the server
	 * sent none. All other codes use the normal input stream.
	 */
	private static InputStream getResponseStream(HttpURLConnection conn)
			throws IOException {
		int statusCode = conn.getResponseCode();
		InputStream responseStream;
		if (statusCode >= 400 && statusCode < 600) {
			responseStream = conn.getErrorStream();
		} else {
			responseStream = conn.getInputStream();
		}
		return responseStream;
	}

	/**
	 * Loads application.properties from the app assets, or tab/application.properties on large
	 * screens, and hands it to the socket factory and the pinning manager. It runs on every
	 * request, so the asset is read each time. An IOException, such as a missing asset, sets
	 * isNativeApp instead of failing the call.
	 */
	private static void configureSSLPinning() {
		InputStream inputStream = null;
		Properties serviceDocumentProperties = new Properties();
		Context context = NetworkUtils.getContext();
		try {
			String fileName = "application.properties";
			if (NetworkUtils.isLargeScreen()) {
				fileName = "tab/application.properties";
			}

			inputStream = context.getAssets().open(fileName);
			serviceDocumentProperties.load(inputStream);
			KNYSSLSocketFactory.configure(serviceDocumentProperties);
			KNYPublicKeyPinningManager.configure(serviceDocumentProperties);
		} catch (IOException ioException) {
			isNativeApp = true;
			KNYLoggerUtility
					.getSharedInstance()
					.logWarning(
							"[configureSSLPinning] Could not find application.properties file.");

			String msg = "isNativeApp = " + isNativeApp;
			KNYLoggerUtility.getSharedInstance().logDebug(
					"[configureSSLPinning] " + msg);

		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ioException) {
				KNYLoggerUtility
						.getSharedInstance()
						.logError(
								"[configureSSLPinning] Failed to close the input/output files.");
			}
		}
	}



	/**
	 * Returns early in two cases. With no connectivity it sets exception 2036, and if the
	 * global-parameter step fails it sets that exception; neither case sets a response. Otherwise
	 * it always sets a response, and sets the exception to null on success.
	 */
	public static void performRequest(Context context, NetworkCallContext ctx) {
		KNYHttpRequest request = ctx.getRequest();
		URL url = request.getUrl();
		// First Check for active network info
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			ctx.setException(new NetworkException(
					2036,
					"SDKCommonsDomain",
					"No active internet connectivity found", null));
			return;
		}
		// The global request parameters join the request's own; its own headers win.
		Map<String, String> globalHeaders;
		try {
			NetworkUtils.validateIntegrityFlag(ctx.getOptions());
			globalHeaders = KNYGlobalRequestParams.getGlobalRequestParams(KNYGlobalRequestParamType.headers.name());
			// addRequestProperty appends rather than replaces, so a header present in both maps
			// would otherwise be sent twice. Removing the request's names from the global map
			// leaves only the request's value.
			globalHeaders.keySet().removeAll(request.getHeaders().keySet());
			Map<String, Object> queryParams = new HashMap<String, Object>(
					KNYGlobalRequestParams.getGlobalRequestParams(KNYGlobalRequestParamType.queryparams.name()));
			if (!queryParams.isEmpty()) {
				url = new URL(url + (url.getQuery() == null ? "?" : "&") + NetworkUtils.buildQueryString(queryParams));
			}
		} catch (NetworkException | IOException e) {
			// A malformed rebuilt URL arrives as an IOException and is converted to a
			// NetworkException.
			ctx.setException(e instanceof NetworkException ? (NetworkException) e : NetworkUtils.toNetworkException(e));
			return;
		}
		HttpURLConnection connection = null;
		NetworkException exception = null;
		InputStream responseStream = null;
		Map<String, List<String>> headers = null;
		int statusCode = 0;
		String statusMsg = null;
		byte[] responseBytes = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			// Must run before the socket factory check below, because it is what sets isNativeApp
			// and configures the factory.
			configureSSLPinning();
			if (!isNativeApp && connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection)
						.setSSLSocketFactory(KNYSSLSocketFactory
								.getSocketFactory());
			}
			// The same option value serves as both the connect and the read timeout, so by default
			// each phase may take up to 180000 ms.
			connection.setConnectTimeout(ctx.getConnectionTimeout());
			connection.setReadTimeout(ctx.getConnectionTimeout());
			connection.setRequestMethod(request.getMethod().toString());
			addRequestHeaders(connection, globalHeaders);
			// Global headers are added first, then the request's own.
			addRequestHeaders(connection, request.getHeaders());
			connection.setDoInput(true);
			connection.addRequestProperty("Cache-Control", "no-cache");
			connection.setUseCaches(false);
			byte[] body = request.getBody();
			if (body != null) {
				connection.setDoOutput(true);
				// Fixed-length mode sends a Content-Length equal to the body size and must be
				// chosen before connect. The body written later has to be exactly that many bytes.
				connection.setFixedLengthStreamingMode(body.length);
			}

			connection.connect();

			// Pinning is checked after connect, once the TLS handshake has supplied the server
			// certificates, and before any body bytes are written.
			if (!isNativeApp && connection instanceof HttpsURLConnection
					&& KNYPublicKeyPinningManager.isPinningEnabled()) {
				KNYPublicKeyPinningManager publicKeyPinningManager = new KNYPublicKeyPinningManager();
				publicKeyPinningManager
						.validatePublickeyForPinning((HttpsURLConnection) connection);
			}

			if (body != null) {
				writeRequestBody(connection, body);
			}
			// getResponseCode waits for the server's reply, so timeouts and IO errors while
			// awaiting the status surface here.
			statusCode = connection.getResponseCode();
			statusMsg = connection.getResponseMessage();
			headers = connection.getHeaderFields();

			// In stream mode the open stream is handed to the caller to read; otherwise the whole
			// body is buffered now.
			if (isStreamResponse(ctx)) {
				responseStream = getResponseStream(connection);
			} else {
				responseBytes = readResponseBytes(connection);
			}
		} catch (ConnectException connException) {
			KNYLoggerUtility.getSharedInstance().logError(
					Log.getStackTraceString(connException));
			exception = new NetworkException(
					2034,
					"SDKCommonsDomain",
					String.format("%s: %s", "Unable to connect to host", url),
					connException);
		} catch (UnknownHostException uhe) {
			KNYLoggerUtility.getSharedInstance().logError(
					Log.getStackTraceString(uhe));
			exception = new NetworkException(
					2035,
					"SDKCommonsDomain",
					String.format("%s: %s", "Host is not found", url), uhe);
		} catch (ConnectTimeoutException connectTimeoutException) {
			KNYLoggerUtility.getSharedInstance().logError("Network Call failed due to Connection timeout");
			KNYLoggerUtility.getSharedInstance().logError(Log.getStackTraceString(connectTimeoutException));
			exception = new NetworkException(2031,
					"SDKCommonsDomain", String.format("%s: %s", "Network call failed due to connection timeout",
					"Exception while making a network connection to " + url + " With Connection timeout issue"), connectTimeoutException);
		} catch (SocketTimeoutException socketTimeoutException) {
			KNYLoggerUtility.getSharedInstance().logError("Network Call failed due to socket timeout");
			KNYLoggerUtility.getSharedInstance().logError(Log.getStackTraceString(socketTimeoutException));
			exception = new NetworkException(
					2032,
					"SDKCommonsDomain",
					String.format("%s: %s",
							"Network call failed due to socket connection timeout",
							socketTimeoutException.getMessage()),
					socketTimeoutException);
		} catch (GeneralSecurityException | SSLException certificateException) {
			KNYLoggerUtility
					.getSharedInstance()
					.logError(
							"Network Call failed while making secure connection");
			KNYLoggerUtility.getSharedInstance().logError(
					Log.getStackTraceString(certificateException));
			exception = new NetworkException(
					2033,
					"SDKCommonsDomain",
					String.format("%s: %s",
							"Network call failed due to security related issues",
							url), certificateException);
		} catch (IOException e) {
			KNYLoggerUtility.getSharedInstance().logError(
					Log.getStackTraceString(e));
			exception = new NetworkException(
					2030,
					"SDKCommonsDomain",
					String.format("%s: %s",
							"Network call failed due to IO related issues "
									+ e.getMessage(),
							"Exception while making a network connection to ")
							+ " " + url, e);
		}

		// Only failed calls are disconnected. On success the connection stays open, so a returned
		// stream can still be read.
		if (exception != null && connection != null) {
			connection.disconnect();
		}

		// Built even after a failure. Steps that never ran leave the status code at 0 and the
		// other fields null, so a 0 status means no reply was read.
		KNYHttpResponse response = new KNYHttpResponse();
		response.setBody(responseBytes);
		response.setResponseStream(responseStream);
		response.setHeaders(headers);
		response.setStatusCode(statusCode);
		response.setStatusMsg(statusMsg);
		ctx.setResponse(response);
		ctx.setException(exception);
	}

	/**
	 * Skips null or empty maps. Each entry is added with addRequestProperty, which keeps any
	 * earlier value for the same name.
	 */
	private static void addRequestHeaders(HttpURLConnection conn,
			Map<String, String> httpHeaders) {
		if (httpHeaders == null || httpHeaders.isEmpty()) {
			return;
		}
		Iterator<Entry<String, String>> iter = httpHeaders.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> header = iter.next();
			conn.addRequestProperty(header.getKey(), header.getValue());
		}
	}

	/**
	 * Closing the buffered stream flushes it. A failure during close is only logged, while a
	 * failure during write propagates to performRequest.
	 */
	private static void writeRequestBody(HttpURLConnection conn,
			byte... requestBody) throws IOException {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(conn.getOutputStream());
			bos.write(requestBody);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ioe) {
					KNYLoggerUtility
							.getSharedInstance()
							.logError(
									Log.getStackTraceString(ioe));
				}
			}
		}

	}

	/**
	 * The streamResponse value is read through toString, so Boolean true and the string "TRUE"
	 * both turn streaming on and anything else turns it off. A null value throws inside the try
	 * and also yields false.
	 */
	private static boolean isStreamResponse(NetworkCallContext ctx) {
		boolean returnResponseStream = false;
		Map<String, Object> options = ctx.getOptions();

		if (options != null && options.containsKey("streamResponse")) {
			try {
				returnResponseStream = Boolean.parseBoolean(options.get(
						"streamResponse").toString());
			} catch (Exception e) {
				KNYLoggerUtility
						.getSharedInstance()
						.logInfo(
								"Exception in parsing streamResponse value : "
										+ Log.getStackTraceString(e));
			}
		}
		return returnResponseStream;
	}

	/**
	 * Returns null when there is no stream to read or the declared length is 0. A length of -1,
	 * meaning unknown, still reads to the end of the stream.
	 */
	private static byte[] readResponseBytes(HttpURLConnection conn)
			throws IOException {
		int contentLength = conn.getContentLength();
		InputStream responseStream = null;
		responseStream = getResponseStream(conn);
		if (responseStream == null) {
			return null;
		}
		BufferedInputStream responseBIS = new BufferedInputStream(responseStream);
		byte[] responseBytes = null;
		try {
			if (contentLength != 0) { // readBytes till inputstream returns -1
										// (also covers the data length unknown scenario)
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int readBytes = 0;
				byte[] buf = new byte[1024];
				// Copies in chunks of up to 1024 bytes. A 2500-byte body takes reads of at most
				// 1024, 1024 and 452 bytes, though the stream may return fewer bytes per read.
				while ((readBytes = responseBIS.read(buf)) != -1) {
					baos.write(buf, 0, readBytes);
				}
				responseBytes = baos.toByteArray();
			}

		} finally {
			try {
				if (responseBIS != null) {
					responseBIS.close();
					responseBIS = null;
				}
			} catch (Exception e) {
				KNYLoggerUtility
						.getSharedInstance()
						.logError(
								Log.getStackTraceString(e));
			}
		}

		return responseBytes;

	}
}
