package sync.kony.com.syncv2library.core.handlers.callbacks;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

/**
 * Result of an internal operation: the result, and the error when it failed (null otherwise).
 */
public interface ResultCallback {
	void onResult(Object result, OfflineObjectsException error);
}
