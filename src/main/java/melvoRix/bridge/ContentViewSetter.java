/*
 * Runnable that sets the activity's content view to the view KonyMain.Qz returns for that
 * activity.
 */
package melvoRix.bridge;

import android.view.ViewGroup;

import com.solvavo.android.KonyMain;

public class ContentViewSetter implements Runnable {
    final KonyMain activity;

    public ContentViewSetter(KonyMain mainActivity) {
        this.activity = mainActivity;
    }

    public Object dispatch(int i, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        KonyMain activity = this.activity;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills both width and height.
        activity.setContentView(KonyMain.Qz(activity), new ViewGroup.LayoutParams(-1, -1));
    }
}
