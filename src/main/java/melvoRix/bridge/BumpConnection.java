/*
 * Wraps one BumpInterface behind a process-wide instance. Outgoing calls (start, sendData,
 * disconnect) go straight to that interface. Incoming data and status reports are forwarded to
 * whichever ConnectionListener3 was set last. getInstance keeps the interface from its first call
 * and ignores the argument on every later call.
 */
package melvoRix.bridge;

import com.thirdparty.bumpapi.BumpInterface;

public class BumpConnection {
    private static BumpConnection instance = null;
    private ConnectionListener3 listener;
    private BumpInterface bumpInterface;

    private BumpConnection(BumpInterface bumpInterface) {
        this.bumpInterface = bumpInterface;
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, which is
     * reentrant, so at most one instance is ever created.
     */
    public static synchronized BumpConnection getInstance(BumpInterface bumpInterface) {
        BumpConnection bumpConnection;
        synchronized (BumpConnection.class) {
            if (instance == null) {
                instance = new BumpConnection(bumpInterface);
            }
            bumpConnection = instance;
        }
        return bumpConnection;
    }

    public void disconnect() {
        this.bumpInterface.disconnect();
    }

    /**
     * Copies the listener field into a local, so the null check and the call use the same
     * reference even if setListener runs in between. With no listener set, the data is dropped.
     */
    public void notifyDataReceived(byte[] data) {
        ConnectionListener3 listener = this.listener;
        if (listener != null) {
            listener.dataReceived(data);
        }
    }

    public void setListener(ConnectionListener3 listener) {
        this.listener = listener;
    }

    public void sendData(byte[] data) {
        this.bumpInterface.sendBumpData(data);
    }

    public void start(String first, String second, String third) {
        this.bumpInterface.start(first, second, third);
    }

    public void notifyConnectionStatus(int status, String message) {
        ConnectionListener3 listener = this.listener;
        if (listener != null) {
            listener.reportConnectionStatus(status, message);
        }
    }
}
