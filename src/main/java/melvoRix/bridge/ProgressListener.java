/*
 * Progress callbacks: start with a maximum, updates with the number of processes remaining,
 * completion and cancellation.
 */
package melvoRix.bridge;

public interface ProgressListener {

    void onProgressStart(int maxValue);

    void onProgressUpdate(int remainingNumberOfProcesses);

    void onProgressDone();

    void onProgressCancel();
}
