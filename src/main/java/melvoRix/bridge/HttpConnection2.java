/*
 * Declares the operations of an HTTP connection. It covers setting headers, options, timeouts,
 * caching, redirects, request method and read mode, and running the request with invoke. It also
 * covers reading back status and response codes, headers, response info, the response and error
 * streams, and error messages.
 */
package melvoRix.bridge;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

public interface HttpConnection2 {

	/**
	 * Two pairs of int constants, each valued 0 and 1; setReadMode and setRequestMethod take int
	 * codes, but nothing here ties these constants to them.
	 */
	final static int STATE_J = 0;
	final static int STATE_Z = 1;
	final static int STATE_B = 0;
	final static int STATE_R = 1;

	public void invoke();

	public int getStatusCode();

	public void addHeader(String key, String value);

	public void close();

	public void addNameValuePair(Object key, Object value);

	public String getUrl();

	public void setUseCaches(boolean useCaches);

	public InputStream getInputStream();

	public InputStream getErrorStream();

	public boolean isConnected();

	public String getHeader(String name);

	public int getResponseCode();

	public void setFollowRedirects(boolean follow);

	public void setReadTimeout(int readTimeout);

	public void setConnectTimeout(int connectTimeout);

	public void setRequestHeaders(Hashtable<Object, Object> table);

	public HashMap<String, Object> getHeaders();

	public void setReadMode(int mode);

	public HashMap<String, Object> getResponseInfo();

	public void setRequestMethod(int method);

	public String getErrorMessage();

	public void setFollowAllRedirects(boolean redirect);

	public InputStream getResponseStream();

	public void setOptions(Hashtable<Object, Object> options);

	public void setRequestHeader(String key, String value);

	public InputStream getConnectionStream();

	public boolean isSuccessful();
}
