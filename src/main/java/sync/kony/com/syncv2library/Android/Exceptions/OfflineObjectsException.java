package sync.kony.com.syncv2library.Android.Exceptions;

import java.util.HashMap;

/**
 * Error of the offline objects (sync) library: an error code, a domain and a message, plus the
 * user info and per-record sync errors that the sync layer attaches before reporting it.
 */
public class OfflineObjectsException extends Exception {
	private final int errorCode;
	private final String domain;
	private HashMap<String, Object> userInfo;
	private HashMap<String, Object> syncErrors;

	public OfflineObjectsException(int errorCode, String domain, String message) {
		super(message);
		this.errorCode = errorCode;
		this.domain = domain;
	}

	public OfflineObjectsException(int errorCode, String domain, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
		this.domain = domain;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDomain() {
		return domain;
	}

	public HashMap<String, Object> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(HashMap<String, Object> userInfo) {
		this.userInfo = userInfo;
	}

	public void setSyncErrors(HashMap<String, Object> syncErrors) {
		this.syncErrors = syncErrors;
	}

	/**
	 * Returns a copy of this error without its cause, keeping code, domain, message, user info
	 * and sync errors.
	 */
	public OfflineObjectsException nullifyCause() {
		OfflineObjectsException copy = new OfflineObjectsException(errorCode, domain, getMessage());
		copy.userInfo = userInfo;
		copy.syncErrors = syncErrors;
		return copy;
	}
}
