package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the permission request made before a download starts.
 */
class DownloadPermissionListener implements PermissionCallback {
	final String url;
	final String fileName;
	final String mimeType;
	/** Reference to the parent DownloadHandler. */
	final DownloadHandler owner;

	/**
	 * Construct a new download permission listener.
	 */
	DownloadPermissionListener(DownloadHandler downloadhandler, String url,
									  String s, String mimeType) {
		owner = downloadhandler;
		this.url = url;
		fileName = s;
		this.mimeType = mimeType;
	}

	/**
	 * Called when the permission result is received.
	 * Starts the download if permission was granted, otherwise posts an error.
	 */
	@Override
	public void onResult(int result) {
		if( result==50002 )
			DownloadHandler.startDownload(owner, url, fileName, mimeType);
		else {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = owner.owner.callback;
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("downloadStatus", 4);
				jsonObj.put("downloadErrorReason", 14);
			} catch (JSONException e) {
				KonyApplication.rz().logToNative(1, "",  " EXIT json exception in onDownloadStart-onPermissionResult");
				throw new LuaError(103, "Error", "EXIT json exception in onDownloadStart-onPermissionResult");
			}
			Bundle bundle = new Bundle(1);
			bundle.putSerializable("key0", JsonSerializer.fromJsonString(jsonObj.toString()));
			msg.setData(bundle);
			KonyMain.getActContext();
			KonyMain.uz().sendMessage(msg);
		}
	}
}
