package melvoRix.bridge;

/**
 * Callback for progress, cancellation and completion updates.
 */
public interface DebuggerListener {

    /**
     * Called with a new progress value.
     *
     * @param progress The new progress value.
     */
    void onProgress(int progress);

    /**
     * Called when the operation is cancelled.
     */
    void onCancel();

    /**
     * Called when the operation completes.
     */
    void onComplete();
}
