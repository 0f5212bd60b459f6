/*
 * Callback interface with one no-argument method that signals a finished task.
 */
package melvoRix.bridge;

public interface TaskCallback {
    void onTaskDone();
}
