/*
 * Callback interface that receives one MotionEvent per call.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent motionEvent);
}
