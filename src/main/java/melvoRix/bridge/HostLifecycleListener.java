/*
 * Forwards activity result, pause and resume callbacks to the hostListener held by a StopTarget,
 * passing the current activity context from getActivityContext along with any result data.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.KonyActivityLifeCycleListener;

public class HostLifecycleListener extends KonyActivityLifeCycleListener {
    final StopTarget target;

    public HostLifecycleListener(StopTarget target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // hostListener is read from the target on every callback rather than captured once, so
        // whatever the StopTarget holds at that moment is used; null skips the call.
        if (this.target.hostListener != null) {
            this.target.hostListener.onActivityResult(KonyMain.getActivityContext(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        if (this.target.hostListener != null) {
            this.target.hostListener.onHostPause(KonyMain.getActivityContext());
        }
    }

    @Override
    public void onResume() {
        if (this.target.hostListener != null) {
            this.target.hostListener.onHostResume(KonyMain.getActivityContext());
        }
    }
}
