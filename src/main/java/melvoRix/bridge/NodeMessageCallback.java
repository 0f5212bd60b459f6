/*
 * Callback for a connected-nodes query. When the result arrives, it sends the owner's message path
 * and this payload to each connected node through the Wearable MessageApi, using the owner's API
 * client and reporting each send to the owner's send callback.
 */
package melvoRix.bridge;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

class NodeMessageCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {
    final MessageItem owner;
    final byte[] payload;

    NodeMessageCallback(MessageItem owner, byte[] payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onResult(NodeApi.GetConnectedNodesResult result) {
        // With no connected nodes the loop does nothing and no message is sent.
        for (Node node : (List<Node>) (List) result.getNodes()) {
            Wearable.MessageApi.sendMessage(((CallbackTask) this.owner).apiClient, node.getId(), MessageItem.getMessage(this.owner), this.payload).setResultCallback(MessageItem.getSendCallback(this.owner));
        }
    }
}
