/*
 * Extends ScrollView so that exceptions thrown during touch handling are logged rather than
 * propagated, and so that on SDK 25 and above focus requests with a null focused view are dropped.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class PopupScrollView extends ScrollView {
    private static final String TAG = "PopupScrollView";

    public PopupScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Defaults to true, so a touch whose handling throws still counts as consumed.
        boolean result = true;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            KonyApplication.getLogger().log(0, TAG,
                    "PopupScrollView onTouchEvent Exception -- " + e);
        }

        return result;
    }

    @Override
    public void requestChildFocus(android.view.View child, android.view.View focused) {
        // Equivalent to "below 25, or focused is non-null": older SDKs always pass through.
        if ((KonyMain.sdkVersionCode < 25 || (KonyMain.sdkVersionCode >=25 && focused != null))){
            super.requestChildFocus(child,focused);
        }
    }
}
