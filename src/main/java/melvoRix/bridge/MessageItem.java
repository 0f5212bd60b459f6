/*
 * Sends one message to a wearable node through the Wearable MessageApi once the API client
 * connects. On connect, the payload becomes bytes: a String is encoded directly and RawBytes is
 * converted by the owning manager. An optional nodeId in the options table selects a single
 * target. Without one, the connected nodes are queried and NodeMessageCallback receives the bytes.
 * Send results go to a MessageResultCallback, an oversize RawBytes payload ends the item early
 * with result code 11, and release removes the item from the manager's watcher list.
 */
package melvoRix.bridge;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class MessageItem extends CallbackTask {
 final WearableManager owner;
 private String message;
 private String nodeId;
 private Object payload;
 private LuaTable options;

 MessageItem(WearableManager owner, String message, Object payload, Function callback, LuaTable options) {
 super(callback);
this.owner= owner;
 this.message = message;
 this.payload = payload;
 this.options = options;
 }

 static String getMessage(MessageItem item) {
 return item.message;
 }

 static ResultCallback getSendCallback(MessageItem item) {
 return item.newSendCallback();
 }

 @Override
 public void release() {
 super.release();
 // The base cleanup runs first, then this item is removed from the owner's watcher list.
 WearableManager.getWatchers(this.owner).remove(this);
 }

 private ResultCallback<MessageApi.SendMessageResult> newSendCallback() {
 return new MessageResultCallback(this);
 }

 @Override
 public void onConnected(Bundle bundle) {
 this.sendItem();
 }

 public void sendItem() {
 KonyLogger2 logger = KonyApplication.rz();
 int level = 0;
 String tag = WearableManager.TAG;
 logger.logToNative(level, tag, "KonyMessageItem:sendMessageItem() called");
 byte[] bytes = null;
 // A null payload, or a payload of any type other than String or RawBytes, leaves bytes null, so
 // the message is sent with no data.
 if (this.payload != null) {
 if (this.payload instanceof String) {
 // getBytes uses the platform default charset.
 bytes = ((String)this.payload).getBytes();
 } else if (this.payload instanceof RawBytes) {
 bytes = WearableManager.toByteArray(this.owner, (RawBytes)this.payload);
 // A payload larger than the manager's buffer size is never sent; result code 11 is recorded and
 // the item is released before any send.
 if (bytes != null && bytes.length > WearableManager.getBufferSize()) {
 this.setResultCode(11);
 this.release();
 return;
 }
 }
 }

 LuaTable table;
 Object value;
 if (this.options != null) {
 table = this.options;
 // The nodeId option is read through CommonUtil.Yz with argument 2; a non-null result is cast to
 // String and replaces any earlier nodeId.
 value = CommonUtil.Yz(table.getTable("nodeId"), 2);
 if (value != null) {
 this.nodeId = (String)value;
 }
 }

 if (this.nodeId != null) {
 MessageApi messageApi = Wearable.MessageApi;
 GoogleApiClient client = super.apiClient;
 String target = this.nodeId;
 String path = this.message;
 PendingResult pending = messageApi.sendMessage(client, target, path, bytes);
 ResultCallback callback = this.newSendCallback();
 pending.setResultCallback(callback);
 } else {
 // With no target node, the connected-node query runs first and NodeMessageCallback receives its
 // result together with the prepared bytes.
 PendingResult nodes = Wearable.NodeApi.getConnectedNodes(super.apiClient);
 ResultCallback nodesCallback = new NodeMessageCallback(this, bytes);
 nodes.setResultCallback(nodesCallback);
 }

 }
}
