package melvoRix.bridge;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

/**
 * A wearable request over its own Play services connection: start() connects, the subclass sends in
 * onConnected, and release() hands the result code to the script callback and disconnects.
 */
abstract class CallbackTask implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient apiClient;
    private final Function callback;
    private int resultCode;

    CallbackTask(Function callback) {
        this.callback = callback;
    }

    /** A Play services status code as the result code given to scripts; the cached success is a success. */
    static int mapStatusCode(int statusCode) {
        return statusCode <= 0 ? 0 : statusCode;
    }

    void start() {
        this.apiClient = new GoogleApiClient.Builder(KonyApplication.getAppContext()).addApi(Wearable.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        this.apiClient.connect();
    }

    void stop() {
        if (this.apiClient != null) {
            this.apiClient.disconnect();
            this.apiClient = null;
        }
    }

    void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public abstract void onConnected(Bundle bundle);

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.setResultCode(mapStatusCode(result.getErrorCode()));
        this.detach();
    }

    /** Ends the request: the callback gets the result code and the connection is dropped. */
    public void release() {
        if (this.callback != null) {
            WearableManager.postCallback(WearableManager.getInstance(), this.callback, this.resultCode);
        }
        this.stop();
    }

    public void detach() {
        this.release();
    }
}
