/*
 * A Runnable that, when run, asks the KonyMain activity for its FormLayout through Ij() and
 * deactivates that layout if one exists.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class KonyMainRunnable implements Runnable {

    final KonyMain activity;

    public KonyMainRunnable(KonyMain activity) {
        this.activity = activity;
    }

    public Object dispatch(int code, Object... rest) {
        throw null;
    }

    @Override
    public void run() {
        FormLayout formLayout = activity.Ij();
        if (formLayout != null) {
            formLayout.setActive(false);
        }
    }
}
