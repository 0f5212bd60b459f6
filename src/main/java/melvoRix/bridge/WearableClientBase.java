package melvoRix.bridge;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.ffi.KonyActivityLifeCycleListener;

/**
 * A Wearable connection to Play services that follows the main activity's lifecycle: the client
 * is built here (on the application context when none is given), the subclass connects it and
 * adds its listeners, a failed connection reaches notifyConnectionResult with the error code,
 * and releaseClient drops the client.
 */
abstract class WearableClientBase extends KonyActivityLifeCycleListener
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient apiClient;

    WearableClientBase(Context context) {
        this.apiClient = new GoogleApiClient.Builder(context != null ? context : KonyApplication.getAppContext())
                .addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    /** Reports the connection's result code to the subclass's callbacks. */
    public abstract void notifyConnectionResult(int result);

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.notifyConnectionResult(result.getErrorCode());
    }

    void releaseClient() {
        if (this.apiClient != null) {
            this.apiClient.disconnect();
            this.apiClient = null;
        }
    }
}
