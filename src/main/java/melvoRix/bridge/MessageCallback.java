/*
 * A callback that receives a message string together with an integer status code.
 */
package melvoRix.bridge;

public interface MessageCallback {
    void onMessage(String message, int status)  ;
}
