// Stand-in for Google Play services' Wearable entry points. No wearable network exists here:
// a client that is not connected gets API_NOT_CONNECTED; a connected one finds no nodes, so
// messages fail with "target node not connected" (4000), data items are accepted, asset reads
// return the asset's own content, and listeners are never called.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

public class Wearable {
    public static final Api API = new Api("Wearable.API");

    private static final Local LOCAL = new Local();
    public static final DataApi DataApi = LOCAL;
    public static final MessageApi MessageApi = LOCAL;
    public static final NodeApi NodeApi = LOCAL;
    public static final CapabilityApi CapabilityApi = LOCAL;

    private static final class Local implements DataApi, MessageApi, NodeApi, CapabilityApi {
        private static Status status(GoogleApiClient client) {
            return new Status(client != null && client.isConnected() ? CommonStatusCodes.SUCCESS
                    : CommonStatusCodes.API_NOT_CONNECTED);
        }

        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            return new PendingResult<>(new DataItemResult(status(client)));
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            Status status = status(client);
            InputStream in = null;
            if (status.isSuccess()) {
                if (asset.data != null) {
                    in = new ByteArrayInputStream(asset.data);
                } else if (asset.fd != null) {
                    in = new java.io.FileInputStream(asset.fd.getFileDescriptor());
                }
            }
            return new PendingResult<>(new GetFdForAssetResult(status, in));
        }

        @Override
        public void addListener(GoogleApiClient client, DataListener listener) {
        }

        @Override
        public void removeListener(GoogleApiClient client, DataListener listener) {
        }

        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            Status status = status(client);
            return new PendingResult<>(new SendMessageResult(status.isSuccess() ? new Status(4000) : status));
        }

        @Override
        public void addListener(GoogleApiClient client, MessageListener listener) {
        }

        @Override
        public void removeListener(GoogleApiClient client, MessageListener listener) {
        }

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return new PendingResult<>(new GetConnectedNodesResult(status(client), Collections.<Node>emptyList()));
        }

        @Override
        public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter) {
            CapabilityInfo info = new CapabilityInfo() {
                @Override
                public String getName() {
                    return capability;
                }

                @Override
                public Set<Node> getNodes() {
                    return Collections.emptySet();
                }
            };
            return new PendingResult<>(new GetCapabilityResult(status(client), info));
        }

        @Override
        public void addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
        }
    }
}
