package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.wearable.KonyWearableListenerService;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

class DataEventTask implements Runnable {
	final WearableForeground owner;
	final DataEvent event;

	DataEventTask(WearableForeground wrapper, DataEvent event) {
		this.owner = wrapper;
		this.event = event;
	}

	public void run() {
		boolean apiConnected = false;
		DataItem item = this.event.getDataItem();
		DataMap map = DataMapItem.fromDataItem(item).getDataMap();
		Bundle bundle = map.toBundle();
		GoogleApiClient apiClient = null;
		LuaTable luatable = null;
		if (bundle.keySet().size() > 0) {
			luatable = new LuaTable(0, bundle.keySet().size());
			KonyJSObject koj = null;
			for (Iterator<String> itr = bundle.keySet().iterator(); itr.hasNext();) {
				String key = itr.next();
				Object value = bundle.get(key);
				if (value instanceof String) {
					luatable.setTable(key, (String) value);
				} else if (value instanceof Double) {
					luatable.setTable(key, (Double) value);
				} else if (value instanceof Boolean) {
					luatable.setTable(key, (Boolean) value);
				} else { //we need to split the data coming from the android wearable into separate types.
					// we have the types as byte[] and asset. lets convert them into rawbytes object and set in lua table.
					if (value instanceof byte[]) {
						koj = (KonyJSObject)KonyJSVM.createJSObject("kony.types.RawBytes", new Object[]{(byte[])value});
						luatable.setTable(key, koj);
					} else if (value instanceof Asset) {
						//here we need to read the byte array by sending a blocking connect call.
						if(apiClient==null) {
							apiClient = new GoogleApiClient.Builder(KonyApplication.getAppContext()).addApi(Wearable.API).build();
							apiConnected = apiClient.blockingConnect(500, TimeUnit.MILLISECONDS).isSuccess();
						}
						if(apiConnected) {
							byte[] rawbytes = KonyWearableListenerService.readAssetBytes((Asset)value, apiClient);
							if(rawbytes!=null) {
								koj = (KonyJSObject)KonyJSVM.createJSObject("kony.types.RawBytes", new Object[]{rawbytes});
							}
							luatable.setTable(key, koj);
						}
					}
				}
			}
			if(apiClient!=null)apiClient.disconnect();
		}
		Bundle args = new Bundle(5);
		args.putSerializable("key0", item.getUri().getPath());
		args.putSerializable("key1", luatable);
		args.putSerializable("key2", item.getUri().getHost());
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = WearableForeground.getDataCallback(this.owner);
		args.putSerializable("hideProgress", true);
		args.putSerializable("keepVKBOpen", true);
		msg.setData(args);
		KonyMain.uz().sendMessage(msg);
	}
}
