/*
 * Callback interface taking two long progress values, named total and span.
 */
package melvoRix.bridge;

public interface ProgressListener2 {
    void onProgress(long total, long span);
}
