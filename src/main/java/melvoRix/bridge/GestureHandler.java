/*
 * Runs a GestureListenerCompat's delayed gesture callbacks on a looper thread. Message 1 reports a
 * show-press with the current down event, and 2 hands off to the long-press path. Message 3
 * confirms a single tap, and any other code throws.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Message;

/**
 * 手势事件处理的Handler
 */
class GestureHandler extends Handler {

    final GestureListenerCompat owner;

    GestureHandler(final GestureListenerCompat detector) {
        owner = detector;
    }

    /**
     * Uses the looper of the given handler, so callbacks run on that handler's thread rather than
     * the constructing thread.
     */
    GestureHandler(final GestureListenerCompat detector,
                   final Handler handler) {
        super(handler.getLooper());
        owner = detector;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: // show press
                GestureListenerCompat.getListener(owner).onShowPress(
                        GestureListenerCompat.getCurrentDownEvent(owner));
                break;

            case 2: // long press
                GestureListenerCompat.fireLongPress(owner);
                break;

            case 3: // tap
                // If the user's finger is still down, do not count it as a tap
                if (GestureListenerCompat.getDoubleTapListener(owner) != null
                        && !GestureListenerCompat.isDownEventActive(owner)) {
                    GestureListenerCompat.getDoubleTapListener(owner).onSingleTapConfirmed(
                            GestureListenerCompat.getCurrentDownEvent(owner));
                }
                break;

            default:
                // An unexpected `what` value means a message was posted with an unknown code, so
                // it fails loudly instead of being ignored.
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
