/*
 * Refreshes the activity's current form, calling update(true) only when Ij returns a form and the
 * ConfigFlags flag is not set.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class MainTaskRunnable implements Runnable {
    final KonyMain activity;

    public MainTaskRunnable(KonyMain activity) {
        this.activity = activity;
    }

    public Object dispatch(int selector, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        FormLayout form = this.activity.Ij();
        if (form != null && !ConfigFlags.isFlagSet()) {
            form.update(true);
        }
    }
}
