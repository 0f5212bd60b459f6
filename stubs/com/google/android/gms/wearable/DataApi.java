// Stand-in for Google Play services' Wearable DataApi: the shared data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public interface DataApi {
    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);

    void addListener(GoogleApiClient client, DataListener listener);

    void removeListener(GoogleApiClient client, DataListener listener);

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    class DataItemResult {
        private final Status status;

        public DataItemResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    class GetFdForAssetResult {
        private final Status status;
        private final InputStream inputStream;

        public GetFdForAssetResult(Status status, InputStream inputStream) {
            this.status = status;
            this.inputStream = inputStream;
        }

        public Status getStatus() {
            return status;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }
}
