/*
 * Receives the outcome of a Wearable data item put, records a result code on its sender, then
 * detaches the sender.
 */
package melvoRix.bridge;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.solvavo.android.KonyApplication;

class DataItemCallback implements ResultCallback<DataApi.DataItemResult> {
  final DataItemSender owner;

  DataItemCallback(DataItemSender sender) {
    owner = sender;
  }

  @Override
  public void onResult(DataApi.DataItemResult result) {
    if(result.getStatus().isSuccess()) {
        // Zero marks success; a failure stores the status code as translated by
        // CallbackTask.mapStatusCode.
        owner.setResultCode(0);
    }
    else {
        KonyApplication.rz().Wcz(2, WearableManager.TAG, "KonyDataItem : failed to putDataItem, status code: " + result.getStatus().getStatusCode());
        owner.setResultCode(CallbackTask.mapStatusCode(result.getStatus().getStatusCode()));
    }
    // Detach runs after either branch, so the sender is released whether the put succeeded or not.
    owner.detach();
  }
}
