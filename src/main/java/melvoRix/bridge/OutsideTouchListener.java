/*
 * Dismisses the popup when a touch starts outside its bounds or an ACTION_OUTSIDE event arrives,
 * unless dismissal is suppressed, and consumes both kinds of event.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.solvavo.android.KonyMain;

class OutsideTouchListener implements View.OnTouchListener {

    final KonyPopup popup;

    OutsideTouchListener(KonyPopup konyPopup) {
        this.popup = konyPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // Runs on every touch, before the outside checks.
        KonyMain.hj();
        // Bounds are the popup's own size, so x equal to the width counts as outside: with a width
        // of 300, x = 300 dismisses while x = 299 does not.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && ((eventX < 0)
                        || (eventX >= popup.getWidth())
                        || (eventY < 0) 
                        || (eventY >= popup.getHeight()))) {
            if (!KonyPopup.isDismissSuppressed(popup)) {
                KonyMain.getActContext().Wj();
                popup.dismiss();
            }
            // Returns true even when dismissal is suppressed, so the outside touch is still
            // consumed.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (!KonyPopup.isDismissSuppressed(popup)) {
                KonyMain.getActContext().Wj();
                popup.dismiss();
            }
            return true;
        }
        // Touches inside the popup are left for normal handling.
        return false;
    }

}
