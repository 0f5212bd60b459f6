/*
 * Idle handler that waits for the message queue to go idle. It then detaches the host's pre-draw
 * listener from the popup's anchor view, if one exists, and clears the host's visibleFlag.
 */
package melvoRix.bridge;

import android.os.MessageQueue;

class PreDrawIdleHandler implements MessageQueue.IdleHandler {

    /**
     * Local reference to outer type.
     */
    final PreDrawListener4 holder;

    @Override
    public boolean queueIdle() {
        if (KonyPopup.getAnchorView(this.holder.host) != null) {
            KonyPopup.getAnchorView(this.holder.host).getViewTreeObserver().removeOnPreDrawListener(this.holder.host.preDrawListener);
        }
        this.holder.host.visibleFlag = false;
        // Returning false removes this handler from the queue after one run.
        return false;
    }

    PreDrawIdleHandler(PreDrawListener4 rygImpl) {
        this.holder = rygImpl;
    }
}
