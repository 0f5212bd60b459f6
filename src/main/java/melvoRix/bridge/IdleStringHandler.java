/*
 * Runs when the message queue goes idle and passes the activity context's current form id, if
 * non-null, to WidgetController.applyFormId.
 */
package melvoRix.bridge;

import android.os.MessageQueue;

import com.solvavo.android.KonyMain;

class IdleStringHandler implements MessageQueue.IdleHandler {
    final OwnerRef owner;

    IdleStringHandler(final OwnerRef owner) {
        this.owner = owner;
    }

    @Override
    public boolean queueIdle() {
        final String currentFormId = KonyMain.getActContext().Pz();
        if (currentFormId != null) {
            WidgetController.applyFormId(currentFormId);
        }
        // Returning false unregisters this handler, so it runs only once.
        return false;
    }
}
