/*
 * Sends a Lua table to the Wearable Data Layer as a data item at a given path once the API client
 * connects. onConnected calls sendDataItem2, which copies each table entry into a DataMap by value
 * type and turns raw byte payloads into an Asset or inline bytes through toAsset. It then marks
 * the request urgent if the options ask for it and puts the item, with the result going to a
 * DataItemCallback that holds this task. detach removes the task from the service's collection.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

class DataItemSender extends CallbackTask
{
    final WearableManager service;
    private String path;
    private LuaTable data;
    private LuaTable options;
    
    /**
     * The callback function goes to CallbackTask; path, data and options are kept until the
     * connection is ready.
     */
    DataItemSender(final WearableManager service, final String path, final LuaTable data, final Function function, final LuaTable options) {
        super(function);
        this.service = service;
        this.path = path;
        this.data = data;
        this.options = options;
    }
    
    @Override
    public void detach() {
        super.detach();
        // After the base detach, removes this task from the collection WearableManager.getTables
        // returns for the service.
        WearableManager.getTables(this.service).remove(this);
    }
    
    @Override
    public void onConnected(final Bundle bundle) {
        this.sendDataItem2();
    }
    
    /**
     * Returns an Asset, a byte array or null; content types 1000 and 1002 are read as a File, 1003
     * as a URI string, and any other type as bytes.
     */
    Object toAsset(final RawBytes rawBytes) {
        Object buffer;
        final int contentType = rawBytes.getContentType();
        if (contentType != 1002 && contentType != 1000) {
            if (contentType == 1003) {
                buffer = Asset.createFromUri(Uri.parse((String)rawBytes.getLocation()));
            }
            else {
                // A null byte array is returned as null, so sendDataItem2 skips that key.
                final byte[] bytes = WearableManager.toByteArray(this.service, rawBytes);
                buffer = bytes;
                // payloads above the buffer size are sent as an asset instead of inline bytes
                if (buffer != null && bytes.length > WearableManager.getBufferSize()) {
                    buffer = Asset.createFromBytes(bytes);
                }
            }
        }
        else {
            final File file = (File)rawBytes.getContent();
            final ParcelFileDescriptor open;
            try {
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY, so the file is only read.
                open = ParcelFileDescriptor.open(file, 268435456);
            }
            catch (FileNotFoundException ex) {
                // A missing file is logged and yields null, which sendDataItem2 drops.
                KonyApplication.rz().Wcz(0, WearableManager.TAG, ex.getMessage());
                return null;
            }
            buffer = Asset.createFromFd(open);
        }
        return buffer;
    }
    
    public void sendDataItem2() {
        KonyApplication.rz().Wcz(0, WearableManager.TAG, "KonyDataItem: sendDataItem() is called ");
        final PutDataMapRequest create = PutDataMapRequest.create(this.path);
        final DataMap dataMap = create.getDataMap();
        // With no data table, an empty map is still put at the path.
        if (this.data != null) {
            for (final String s : (Set<String>)this.data.map.keySet()) {
                final Object value = this.data.map.get(s);
                // Doubles are stored before the boolean test; any other value that CommonUtil.uz
                // turns into a non-null result is stored as a boolean.
                if (value instanceof Double) {
                    dataMap.putDouble(s, ((Double)value).doubleValue());
                    continue;
                }
                final Object flag = CommonUtil.uz(value);
                if (flag != null) {
                    dataMap.putBoolean(s, (Boolean)flag);
                }
                else if (value instanceof String) {
                    dataMap.putString(s, (String)value);
                }
                else {
                    // Values that are not Double, boolean-convertible, String or RawBytes are left
                    // out without notice.
                    if (!(value instanceof RawBytes)) {
                        continue;
                    }
                    final Object asset = this.toAsset((RawBytes)value);
                    if (asset instanceof Asset) {
                        dataMap.putAsset(s, (Asset)asset);
                    }
                    else {
                        // A null result from toAsset lands here and the key is skipped.
                        if (!(asset instanceof byte[])) {
                            continue;
                        }
                        dataMap.putByteArray(s, (byte[])asset);
                    }
                }
            }
        }
        final PutDataRequest asPutDataRequest = create.asPutDataRequest();
        if (this.options != null) {
            // Urgency is set only when the options table has an isUrgent entry that CommonUtil.uz
            // turns into true; without options the request keeps its default priority.
            final Object boolean1 = CommonUtil.uz(this.options.getTable("isUrgent"));
            if (boolean1 != null && (Boolean)boolean1) {
                asPutDataRequest.setUrgent();
            }
        }
        // Uses the apiClient inherited from CallbackTask, so this must run after connection, as
        // onConnected ensures.
        Wearable.DataApi.putDataItem(super.apiClient, asPutDataRequest).setResultCallback(new DataItemCallback(this));
    }
}
