/*
 * Callback contract for receiving raw byte data and for reporting connection status as a code plus
 * a text value.
 */
package melvoRix.bridge;

public interface ConnectionListener3 {

    public abstract void dataReceived(byte[] data);

    public abstract void reportConnectionStatus(int code, String value);

}
