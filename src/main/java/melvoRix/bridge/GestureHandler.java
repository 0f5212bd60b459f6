package melvoRix.bridge;

import android.os.Handler;
import android.os.Message;

/**
 * 手势事件处理的Handler
 */
class GestureHandler extends Handler {

    final CustomGestureDetector owner;

    GestureHandler(final CustomGestureDetector detector) {
        owner = detector;
    }

    GestureHandler(final CustomGestureDetector detector,
                   final Handler handler) {
        super(handler.getLooper());
        owner = detector;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: // show press
                CustomGestureDetector.getListener(owner).onShowPress(
                        CustomGestureDetector.getCurrentDownEvent(owner));
                break;

            case 2: // long press
                CustomGestureDetector.dispatchLongPress(owner);
                break;

            case 3: // tap
                // If the user's finger is still down, do not count it as a tap
                if (CustomGestureDetector.getDoubleTapListener(owner) != null
                        && !CustomGestureDetector.hasDownEvent(owner)) {
                    CustomGestureDetector.getDoubleTapListener(owner).onSingleTapConfirmed(
                            CustomGestureDetector.getCurrentDownEvent(owner));
                }
                break;

            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
