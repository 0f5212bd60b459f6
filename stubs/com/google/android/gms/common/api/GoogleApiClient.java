// Stand-in for Google Play services' GoogleApiClient: a connection to Play services. This runtime
// has none, so connecting answers the code of GoogleApiAvailability and the client stays
// disconnected unless that code is SUCCESS; connect() tells the registered callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.TimeUnit;

public class GoogleApiClient {
    private final Context context;
    private boolean connected;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener failedListener;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        connect();
        return new ConnectionResult(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context));
    }

    public void connect() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        connected = code == ConnectionResult.SUCCESS;
        if (connected && connectionCallbacks != null) {
            connectionCallbacks.onConnected(null);
        } else if (!connected && failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(code));
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context);
            client.connectionCallbacks = connectionCallbacks;
            client.failedListener = failedListener;
            return client;
        }
    }
}
