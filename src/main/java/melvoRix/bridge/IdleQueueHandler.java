/*
 * Runs KonyMain.fz().Oqz(null) once, the first time the message queue goes idle after this handler
 * is added.
 */
package melvoRix.bridge;

import android.os.MessageQueue;

import com.solvavo.android.KonyMain;

class IdleQueueHandler implements MessageQueue.IdleHandler {
    final FlexWidget flexWidget;

    IdleQueueHandler(FlexWidget flexWidget) {
        this.flexWidget = flexWidget;
    }

    @Override
    public boolean queueIdle() {
        KonyMain.fz().Oqz(null);
        // Returning false removes this handler from the queue, so the call is made only once.
        return false;
    }
}
