/*
 * Holds at most one SignalingRunnable under the holder's monitor. release signals the held
 * runnable and clears it, so a second release before a new setResource does nothing.
 */
package melvoRix.bridge;

public class ResourceHolder {
    SignalingRunnable resource;

    ResourceHolder() {}

    public Object getFromPool(int i, Object... objArr) {
        // Every call throws NullPointerException.
        throw null;
    }

    public void setResource(SignalingRunnable signalingRunnable) {
        synchronized (this) {
            synchronized (this) {
                this.resource = signalingRunnable;
            }
        }
    }

    public void release() {
        synchronized (this) {
            synchronized (this) {
                SignalingRunnable signalingRunnable = this.resource;
                if (signalingRunnable != null) {
                    signalingRunnable.signal();
                    this.resource = null;
                }
            }
        }
    }
}
