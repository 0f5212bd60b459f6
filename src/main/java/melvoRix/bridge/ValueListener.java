/*
 * Callback interface that receives one int value through onProgress.
 */
package melvoRix.bridge;

public interface ValueListener {
    void onProgress(int langCode);
}
