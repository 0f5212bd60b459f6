/*
 * Callback interface whose single method receives one String message.
 */
package melvoRix.bridge;

public interface StringCallback2 {
    void onMessage(String message);
}
