package sync.kony.com.syncv2library.Android.SyncMFInterface;

/**
 * Receives the progress of a sync session.
 */
public interface SyncProgressCallback {
	void onProgress(Object progress);
}
