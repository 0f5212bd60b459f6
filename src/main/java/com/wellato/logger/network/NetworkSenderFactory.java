package com.wellato.logger.network;

import com.wellato.logger.internal.LoggerUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The sender that POSTs log bodies to NetworkSettings' URL, one at a time off the caller's thread.
 */
public final class NetworkSenderFactory {

	public interface ResponseCallback {
		/** status is true for a 2xx answer; body is the body that was sent. */
		void onResponse(Boolean status, String body);
	}

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private static final NetworkSender sender = new NetworkSender() {
		@Override
		public void send(final String body, final ResponseCallback callback) {
			final String url = NetworkSettings.getUrl();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					boolean ok = false;
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
						OutputStream out = connection.getOutputStream();
						out.write(body.getBytes(StandardCharsets.UTF_8));
						out.close();
						int status = connection.getResponseCode();
						connection.disconnect();
						ok = status >= 200 && status < 300;
					} catch (Exception e) {
						LoggerUtils.logInternal("Sending logs failed " + e.getMessage());
					}
					callback.onResponse(ok, body);
				}
			});
		}
	};

	/** Null until a URL is configured. */
	public static NetworkSender getInstance() {
		String url = NetworkSettings.getUrl();
		return url == null || url.isEmpty() ? null : sender;
	}
}
