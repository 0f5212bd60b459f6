/*
 * Reports the end of one download to the owner's callback. On any broadcast it is registered for,
 * onReceive queries DownloadManager for the handler's stored download id. Once that download has
 * succeeded or failed and the callback is not nil, it packs a JSON status into a Bundle and posts
 * it, with the callback, to KonyMain's handler.
 */
package melvoRix.bridge;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadReceiver extends BroadcastReceiver {
	final DownloadHandler downloadHandler;

	DownloadReceiver(DownloadHandler downloadHandler) {
		super();
		this.downloadHandler = downloadHandler;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		KonyApplication.getInstance().log(0, "", "Inside onReceive method of broadcast receiver");
		DownloadManager.Query query = new DownloadManager.Query();
		// The intent itself is not read, so only the handler's download id decides which row is
		// checked; an unknown id gives an empty cursor and nothing happens.
		query.setFilterById(DownloadHandler.getDownloadId(downloadHandler));
		Cursor c = DownloadHandler.getDownloadManager(downloadHandler).query(query);
		if(c.moveToFirst()){
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
			// Pending, running or paused downloads send nothing, so a later broadcast can still
			// report the final state.
			if(downloadHandler.owner.callback != LuaNil.nil && (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_SUCCESSFUL)) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = downloadHandler.owner.callback;
				JSONObject jsonObj = new JSONObject();
				try {
					if(status == DownloadManager.STATUS_SUCCESSFUL){
						// Status codes sent onward are 3 for success and 4 for failure, with a
						// failure reason added.
						jsonObj.put("downloadStatus", 3);
					}
					else{
						jsonObj.put("downloadStatus", 4);
						// Each listed DownloadManager error maps to a code from 5 to 12; any other
						// reason value, such as an HTTP status code, becomes 13.
						switch (reason) {
						case DownloadManager.ERROR_CANNOT_RESUME:
							jsonObj.put("downloadErrorReason", 5);
							break;
						case DownloadManager.ERROR_DEVICE_NOT_FOUND:
							jsonObj.put("downloadErrorReason", 6);
							break;
						case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
							jsonObj.put("downloadErrorReason", 7);
							break;
						case DownloadManager.ERROR_FILE_ERROR:
							jsonObj.put("downloadErrorReason", 8);
							break;
						case DownloadManager.ERROR_HTTP_DATA_ERROR:
							jsonObj.put("downloadErrorReason", 9);
							break;
						case DownloadManager.ERROR_INSUFFICIENT_SPACE:
							jsonObj.put("downloadErrorReason", 10);
							break;
						case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
							jsonObj.put("downloadErrorReason", 11);
							break;
						case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
							jsonObj.put("downloadErrorReason", 12);
							break;
						default:
							jsonObj.put("downloadErrorReason", 13);
							break;
						}
					}
				} catch (JSONException e) {
					KonyApplication.getInstance().log(1, "", " EXIT json exception in onReceive of broadcast reciver");
					throw new LuaError(103, "Error", "EXIT json exception in onReceive of broadcast reciver");
				}
				
				Bundle b = new Bundle(1);
				// The JSON text is serialized by JsonSerializer and stored under key0; msg.what is
				// 1 and msg.obj carries the callback.
				b.putSerializable("key0",
						JsonSerializer.serialize(jsonObj.toString()));
				msg.setData(b);
				KonyMain.getActContext();
				KonyMain.getHandler().sendMessage(msg);
			}
		}

	}

}
