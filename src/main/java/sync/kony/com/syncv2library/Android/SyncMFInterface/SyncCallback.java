package sync.kony.com.syncv2library.Android.SyncMFInterface;

/**
 * Callback of the public sync APIs.
 */
public interface SyncCallback {
	void onSuccess(Object data);

	void onFailure(Object error);
}
