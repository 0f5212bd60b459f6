/*
 * Receives wearable data-item changes and messages, converts their payloads into script-side
 * values, and posts them to the KonyMain handler along with the registered listener function.
 * onDataChanged copies each changed item's map into a LuaTable, reading Asset values through a
 * short-lived GoogleApiClient, and hands it to deliverDataItem; onMessageReceived decodes the
 * payload, normally into a String, and hands it to deliverMessage. All state is static: the two
 * listener fields and one pending slot per kind. When no listener is set and launchMode is not 1,
 * the latest event is parked in that slot, and setDataItemListener or setMessageListener replays
 * and clears it once.
 */
package com.solvavo.api.wearable;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class KonyWearableListenerService extends WearableListenerService {

	public static String logTag = "KonyWearableListener..";
	public static Function dataItemListener = null;
	public static Function messageListener = null;
	public static String pendingDataPath = null;
	public static LuaTable pendingDataTable = null;
	public static Object pendingMessageSource =null;
	public static String pendingMessagePath = null;
	public static String pendingMessageNode = null;
	public static String dataItemHost = null;
	/**
	 * Set when a data item arrives with no data listener and launchMode is not 1; a later item
	 * overwrites the stored path, table and host, so only the latest one is replayed.
	 */
	public static boolean pendingDataItem = false;
	/**
	 * Set only when a message arrives before a listener is registered, so the first message
	 * listener replays it.
	 */
	public static boolean pendingMessage = false;
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Called when the data item is changed
	 * 
	 * @param dataEvents
	 *            : DataEventBuffer object
	 */
	@Override
	public void onDataChanged(final DataEventBuffer dataEvents) {

		KonyApplication.getLogger().log(0, logTag,
				"onDataChanged is called ");
		// Only TYPE_CHANGED events are handled; events of any other type are skipped without
		// notifying anything.
		Iterator it = dataEvents.iterator();
		while (it.hasNext()) {
			DataEvent ev = (DataEvent) it.next();
			if (ev.getType() == DataEvent.TYPE_CHANGED) {
				{
					/**
					 * Retrieve the DataMap from the DataItem; String, Double, Boolean,
					 * byte[] and Asset values are copied into a LuaTable.
					 */
					DataItem dataItem = ev.getDataItem();
					DataMap map = DataMapItem.fromDataItem(dataItem)
							.getDataMap();
					// Converting to a Bundle lets each value be tested with instanceof; values of
					// any type other than the five handled below are left out of the table.
					Bundle bundle = map.toBundle();
					// Stays null when the map has no keys, so the listener then receives a null
					// table rather than an empty one.
					LuaTable mapTable = null;
					// Prepare LuaTable
					if (bundle.keySet().size() > 0) {
						// The client is created lazily on the first Asset value and reused by
						// later Assets of the same item; mGoogleApiClientBoolean records whether
						// that single connect attempt succeeded.
						GoogleApiClient googleApiClient = null;
						boolean mGoogleApiClientBoolean = false;
						Iterator<String> valueIterator = bundle.keySet()
								.iterator();
						mapTable = new LuaTable(0, bundle.keySet().size());

						while (valueIterator.hasNext()) {
							String value1 = valueIterator.next();
							Object object = bundle.get(value1);
							if (object instanceof String) {
								mapTable.setTable(value1, (String) object);;
							} else if (object instanceof Double) {
								mapTable.setTable(value1, (Double) object);
							} else if (object instanceof Boolean) {
								mapTable.setTable(value1, (Boolean) object);
							} else if (object instanceof byte[]) {
								KonyJSObject jsObj = KonyJSVM.createJSObject("kony.types.RawBytes",
										new Object[]{ object });
								mapTable.setTable(value1, jsObj);
							} else if (object instanceof Asset){
								
								if (googleApiClient == null) {
									googleApiClient = new GoogleApiClient.Builder(KonyApplication.getAppContext())
											.addApi(Wearable.API)
											.build();
									// blockingConnect blocks this thread for up to 500 ms, and it
									// is attempted at most once per data item even when it fails.
									mGoogleApiClientBoolean = googleApiClient.blockingConnect(500, TimeUnit.MILLISECONDS).isSuccess();
								}
								// If the connection failed, every Asset key of this item is
								// skipped, while the other values still go into the table.
								if(!mGoogleApiClientBoolean) continue;

								byte[] imageBytes = readAssetBytes((Asset)object, googleApiClient);
								// A null result, from a missing stream or a read error, leaves
								// this key absent from the table.
								if (null != imageBytes) {
									KonyJSObject jsObj =  KonyJSVM
											.createJSObject(
													"kony.types.RawBytes",
													new Object[] { imageBytes });
									mapTable.setTable(value1, jsObj);
								}
							}
						}
						// Disconnects once after all keys, since the same client served every
						// Asset of this item.
						if(null != googleApiClient) googleApiClient.disconnect();
					}
					deliverDataItem(dataItem.getUri().getPath(), mapTable,dataItem.getUri().getHost());
				
				}
			}
		}// end of while
	}

	/**
	 * Waits synchronously on getFdForAsset, which blocks the calling thread, then copies the
	 * stream into memory in 5120-byte chunks; a 12,000-byte asset takes reads of 5120, 5120 and
	 * 1760 bytes. Returns null for a null asset, a null stream or a logged IOException.
	 */
	public static byte[] readAssetBytes(Asset obj, GoogleApiClient googleApiClient) {

		byte[] bytes = null;
		if (null == obj)
			return bytes;
		InputStream imageInputStream = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			DataApi.GetFdForAssetResult retVal = (DataApi.GetFdForAssetResult) Wearable.DataApi.getFdForAsset(googleApiClient,obj).await();
			imageInputStream = retVal.getInputStream();
			if(null == imageInputStream) return bytes;
			bis = new BufferedInputStream(imageInputStream);
			baos = new ByteArrayOutputStream();
			byte[] data = new byte[5120];
			for (int i = 0; (i = imageInputStream.read(data, 0, data.length)) != -1;) {
				baos.write(data, 0, i);
			}
			baos.flush();
			bytes = baos.toByteArray();
		} catch (IOException e) {
			KonyApplication.getLogger().log(0, logTag,
					"" + e.getMessage());
		}finally{
			// Closing in finally releases the streams both after a full read and after an
			// IOException.
			CommonUtil.closeQuietly(bis);
			CommonUtil.closeQuietly(imageInputStream);
			CommonUtil.closeQuietly(baos);
		}
		return bytes;
	}

	/**
	 * Called when the message is received
	 * 
	 * @param messageEvent
	 *            : MessageEvent object
	 */
	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {

		KonyApplication.getLogger().log(
				0,
				logTag,
				"onMessageReceived is called, path = "
						+ messageEvent.getPath());
		// A null or empty payload leaves stringMessage null, so the listener then receives a null
		// message.
		byte[] bytes = messageEvent.getData();
		String stringMessage = null;
		boolean isDirectBytes = false;
		if (null != bytes && bytes.length > 0) {
			try {
				// Decodes with the platform default charset; only if this throws
				// UnsupportedOperationException is the raw payload wrapped as RawBytes instead.
				stringMessage = new String(bytes);
			} catch (UnsupportedOperationException e) {
				isDirectBytes = true;
			}
		}
		Object message = isDirectBytes ? KonyJSVM.createJSObject(
				"kony.types.RawBytes", new Object[] { bytes }) : stringMessage;
		deliverMessage(messageEvent.getPath(), message, messageEvent.getSourceNodeId());
	}

	/**
	 * Posts a Message with what set to 1, the listener as obj, and a Bundle holding path, payload
	 * and source node id under key0 to key2 plus the hideProgress and keepVKBOpen flags. Without a
	 * listener the event is parked for replay, unless launchMode is 1, in which case it is
	 * dropped.
	 */
	public static void deliverMessage(final String path, Object val, String id) {
		KonyApplication.getLogger().log(0, logTag,
				" deliverMessagePayload is called");
		if (null != messageListener) {
			Bundle eventData = new Bundle(3);
			eventData.putSerializable("key0", path);
			// The cast requires the payload to be Serializable; a String or null always passes.
			eventData.putSerializable("key1", (Serializable) val);
			eventData.putSerializable("key2", id);
			Message mgs = Message.obtain();
			mgs.what = 1;
			mgs.obj = messageListener;
			eventData.putSerializable("hideProgress",
					true);
			eventData.putSerializable("keepVKBOpen", true);
			mgs.setData(eventData);
			KonyMain.getHandler().sendMessage(mgs);

		}else if(KonyMain.launchMode != 1){
			KonyApplication.getLogger().log(0, logTag,
					" isPendingMessageDelivery = true");
			// Only one pending message is kept; another arriving before a listener is set replaces
			// this one.
			pendingMessagePath = path;
			pendingMessageSource = val;
			pendingMessageNode = id;
			KonyWearableListenerService.pendingMessage = true;
		}
	}

	/**
	 * Uses the same message layout as deliverMessage, with the LuaTable as key1 and the URI host
	 * as key2, and the same park-or-drop rule when no listener is set.
	 */
	public static void deliverDataItem(final String path, LuaTable mapTable, String host) {
		KonyApplication.getLogger().log(0, logTag,
				" deliverDataItemPayload is called");

		if (null != dataItemListener ) {
			Bundle eventData = new Bundle(3);
			eventData.putSerializable("key0", path);
			eventData.putSerializable("key1", mapTable);
			eventData.putSerializable("key2", host);
			Message mgs = Message.obtain();
			mgs.what = 1;
			mgs.obj = dataItemListener;
			eventData.putSerializable("hideProgress",
					true);
			eventData.putSerializable("keepVKBOpen", true);
			mgs.setData(eventData);
			KonyMain.getHandler().sendMessage(mgs);

		}else if(KonyMain.launchMode != 1){
			KonyApplication.getLogger().log(0, logTag,
					" isPendingDataItemDelivery = true");
			pendingDataPath = path;
			pendingDataTable = mapTable;
			dataItemHost = host;
			KonyWearableListenerService.pendingDataItem = true;
		}

	}
	

	public static void setDataItemListener(Function callBack) {
		KonyApplication.getLogger().log(0, logTag,
				"setDataItemListener is called");
		// The listener is stored before the replay, so deliverDataItem posts the parked item
		// instead of parking it again.
		dataItemListener = callBack;
		if(pendingDataItem) {
			if(null != callBack ) deliverDataItem( pendingDataPath, pendingDataTable,dataItemHost );
			// The pending slot is cleared even when callBack is null, so registering null discards
			// a parked item.
			pendingDataItem = false;
			pendingDataPath = null;
			pendingDataTable = null;
			dataItemHost = null;
		}

	}
	
	public static void setMessageListener(Function callBack) {
		KonyApplication.getLogger().log(0, logTag,
				"setMessageItemListener is called");
		messageListener = callBack;
		if(pendingMessage) {
			if(null != callBack){
				// messageListener was assigned just above, so this call posts the parked message
				// rather than re-parking it; a null callBack instead just discards it.
				deliverMessage( pendingMessagePath, pendingMessageSource,pendingMessageNode);
			}
			pendingMessage = false;
			pendingMessagePath = null;
			pendingMessageSource = null;
			pendingMessageNode = null;
		}
	}
}
