/*
 * Passes every activity result to GooglePlayServiceManager.onResolutionResult unchanged, together
 * with the manager this forwarder was built with.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

public final class ActivityResultForwarder implements ActivityResultListener
{
    public final GooglePlayServiceManager host;

    public ActivityResultForwarder(GooglePlayServiceManager host)
    {
        this.host = host;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        GooglePlayServiceManager.onResolutionResult(this.host, requestCode, resultCode, data);
    }
}
