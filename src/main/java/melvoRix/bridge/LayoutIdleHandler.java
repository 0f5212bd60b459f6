package melvoRix.bridge;

import android.os.MessageQueue;

/**
 * Added by a horizontal BoxLayout whose size changed: once the queue is idle, the layout is
 * requested again so the children are measured against the new size. Runs once.
 */
class LayoutIdleHandler implements MessageQueue.IdleHandler {
    final BoxLayout owner;

    LayoutIdleHandler(BoxLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean queueIdle() {
        this.owner.requestLayout();
        return false;
    }
}
