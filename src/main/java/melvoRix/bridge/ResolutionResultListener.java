/*
 * Forwards every activity result, unchanged, to a static handler on the manager given at
 * construction, passing that manager as the first argument.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

public final class ResolutionResultListener implements ActivityResultListener {

    public final GooglePlayServiceManager manager;

    public ResolutionResultListener(GooglePlayServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GooglePlayServiceManager.onActivityResultReceived(this.manager, requestCode, resultCode, intent);
    }
}
