/*
 * Callbacks that a connection reports to: a received message, an abort, an error code and a
 * disconnect.
 */
package melvoRix.bridge;

public interface ConnectionListener {
    void onMessage(HttpRequestManager r);

    void abort();

    void onError(int errorCode);

    void onDisconnected();
}
