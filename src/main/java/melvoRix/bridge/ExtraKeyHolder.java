/*
 * When toggled, finishes the current activity if there is one and then ends the process with exit
 * status 10, whatever boolean is passed in.
 */
package melvoRix.bridge;

import android.app.Activity;

import com.solvavo.android.KonyMain;

public class ExtraKeyHolder implements BooleanCallback3 {
    final KonyMain main;

    public ExtraKeyHolder(KonyMain konyMain) {
        this.main = konyMain;
    }

    @Override
    public void onToggle(boolean z) {
        Activity activityContext = KonyMain.getActivityContext();
        if (activityContext != null) {
            activityContext.finish();
        }
        // The exit runs even when no activity context is found, so the process ends in every case.
        System.exit(10);
    }

    public Object dispatch(int i, Object... objArr) {
        throw null;
    }
}
