/*
 * Declares the two callbacks a connection user receives: one for disconnection and one for an
 * error carrying an int code.
 */
package melvoRix.bridge;

public interface ConnectionListener2 {
    void onDisconnected();

    void onError(int i);
}
