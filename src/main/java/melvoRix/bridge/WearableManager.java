/*
 * A lazily created singleton linking the app's scripts to wearable devices through the Google Play
 * services Wearable API. Message, data-item and capability tasks are started as soon as they are
 * made and kept in collections built on first use. The static accessors let other classes in the
 * package reach the manager's vectors, buffer size, byte conversion and callback posting. Results
 * return to script functions as what=1 messages sent through KonyMain.uz(). getConnectedNodes
 * blocks its calling thread while it connects and queries.
 */
package melvoRix.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.wearable.intent.RemoteIntent;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class WearableManager {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static WearableManager instance = null;
    /**
     * Each collection stays null until the first task of its kind is added, so getWatchers and
     * getTables can return null.
     */
    private Vector<MessageItem> watchers = null;
    private Vector<DataItemSender> tables = null;
    /**
     * Keyed by capability name, so a second addNamedTask for the same name replaces the entry, and
     * removeNamedTask then stops only the newer task.
     */
    private Hashtable<String, CapabilityListenerAdapter> namedTasks = null;

    public static String TAG = "KonyWearable";
    /**
     * 100 * 1024 gives 102400 bytes, handed out through getBufferSize.
     */
    private static int WEARABLE_BUFFER_SIZE = 100 * 1024;

    public static WearableManager getInstance() {
        if (instance == null) {
            instance = new WearableManager();
        }
        return instance;
    }

    /**
     * Static bridges that give other classes in the package access to private members and fields;
     * postCallback simply forwards to sendCallback.
     */
    static void postCallback(WearableManager manager, Function function, int status) {
        manager.sendCallback(function, status);
    }

    static Vector getWatchers(WearableManager manager) {
        return manager.watchers;
    }

    static byte[] toByteArray(WearableManager manager, RawBytes bytes) {
        return manager.readBytes(bytes);
    }

    static int getBufferSize() {
        return WEARABLE_BUFFER_SIZE;
    }

    static Vector getTables(WearableManager manager) {
        return manager.tables;
    }

    public Object[] getConnectedNodes() {
        KonyApplication.rz().Wcz(0, TAG, "getConnectedNodes is called ");
        Object[] result = null;
        LuaTable nodeTable = null;
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(KonyApplication.getAppContext()).addApi(Wearable.API).build();
        // blockingConnect holds the calling thread for up to 500 ms, and await below waits for the
        // node query with no timeout.
        ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(500, TimeUnit.MILLISECONDS);
        // When the connection fails, nodeTable stays null
        if (connectionResult.isSuccess()) {
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
            List<Node> connectedNodes = nodes.getNodes();
            if (connectedNodes.size() > 0) {
                // The list part is sized to the node count, and each node becomes a table with
                // displayName, nodeId and isNearby; for example, two nodes give a two-entry list
                // of such tables.
                nodeTable = new LuaTable(connectedNodes.size(), 0);
                for (Node connectedNode : connectedNodes) {
                    LuaTable node = new LuaTable(0, 3);
                    node.setTable("displayName", connectedNode.getDisplayName());
                    node.setTable("nodeId", connectedNode.getId());
                    node.setTable("isNearby", connectedNode.isNearby());
                    nodeTable.add(node);
                }
            } else {
                nodeTable = null;
            }
        }
        // Disconnects on every path, whether or not the connection succeeded.
        mGoogleApiClient.disconnect();
        // In every case the caller gets a one-element array, never null.
        if (nodeTable != null) {
            result = new Object[] {nodeTable};
        } else {
            // Without connected nodes an empty vector is returned
            result = new Object[] {new Vector()};
        }
        return result;
    }

    /**
     * Creates and starts the capability listener first, then records it by name so removeNamedTask
     * can find and stop it.
     */
    public void addNamedTask(String capability, Function onSuccess, Function onFailure) {
        CapabilityListenerAdapter capabilityCallback = new CapabilityListenerAdapter(this, capability, onSuccess, onFailure);
        capabilityCallback.start();
        if (namedTasks == null) {
            namedTasks = new Hashtable<String, CapabilityListenerAdapter>();
        }
        namedTasks.put(capability, capabilityCallback);
    }

    /**
     * Starts the message task at once and appends it to watchers; duplicates are not checked, so
     * each call adds another running task.
     */
    public void addWatchedTask(String message, Object path, Function onSuccess, LuaTable onFailure) {
        MessageItem item = new MessageItem(this, message, path, onSuccess, onFailure);
        item.start();
        if (watchers == null) {
            watchers = new Vector<MessageItem>();
        }
        watchers.add(item);
    }

    public void openAppInPlayStoreOnRemoteDevice(final String appId, final String node, final Function callback) {
        KonyApplication.rz().Wcz(0, TAG, "openAppInPlayStoreOnRemoteDevice is called");
        Uri uri = Uri.parse("market://details?id=" + appId);
        // Create a browsable view intent for the Play Store page.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(uri);
        // Receives the result of the remote launch
        PlayStoreResultReceiver resultReceiver = new PlayStoreResultReceiver(this, new Handler(Looper.myLooper()), callback);
        // Send the intent and result receiver to the given node in order to launch the Play Store
        RemoteIntent.startRemoteActivity(KonyApplication.getAppContext(), intent, resultReceiver, node);
    }

    /**
     * Same start-then-store pattern as addWatchedTask, with tables holding DataItemSender tasks.
     */
    public void addTableTask(String message, LuaTable path, Function onSuccess, LuaTable onFailure) {
        DataItemSender dataItemSender = new DataItemSender(this, message, path, onSuccess, onFailure);
        dataItemSender.start();
        if (tables == null) {
            tables = new Vector<DataItemSender>();
        }
        tables.add(dataItemSender);
    }

    /**
     * Removing an unknown capability, or any capability before the first addNamedTask, does
     * nothing.
     */
    public void removeNamedTask(String capability) {
        if (namedTasks != null) {
            CapabilityListenerAdapter capabilityCallback = namedTasks.remove(capability);
            if (capabilityCallback != null) {
                capabilityCallback.stop();
            }
        }
    }

    public void getCapabilityAsync(String capability, final Function onSuccess) {
        KonyApplication.rz().Wcz(0, TAG, "getCapabilityAsync is called ");
        // A new thread is started on each call, so the caller returns at once and the result
        // reaches onSuccess later.
        new Thread(new WearNodesTask(this, capability, onSuccess)).start();
    }

    /**
     * Posts the callback as a what=1 message whose Bundle carries the status under key0 plus
     * hideProgress and keepVKBOpen set to true; a null callback sends nothing.
     */
    private void sendCallback(Function onSuccess, int status) {
        if (onSuccess != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = onSuccess;
            Bundle data = new Bundle(3);
            data.putSerializable("key0", status);
            data.putSerializable("hideProgress", true);
            data.putSerializable("keepVKBOpen", true);
            message.setData(data);
            KonyMain.uz().sendMessage(message);
        }
    }

    /**
     * Converts RawBytes to a byte array according to the content type. Type 1005 content is
     * already a byte array, and type 1004 is a Bitmap compressed to PNG. Any other type is read
     * from its input stream in 5120-byte chunks. Returns null for null input or a null stream. It
     * also returns null when reading throws IOException, since that error is only logged.
     */
    private byte[] readBytes(RawBytes data) {
        KonyApplication.rz().Wcz(0, TAG, "KonyDataItem:parseBytes() is called ");
        InputStream is = null;
        BufferedInputStream openInputStream2 = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] imageData = null;

        if (data == null)
            return null;
        int contentType = data.getContentType();
        if (contentType == 1005) {
            imageData = (byte[]) data.getContent();
        } else if (contentType == 1004) {
            Bitmap bitmapImage = (Bitmap) data.getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
            imageData = baos.toByteArray();
            CommonUtil.Zz(baos);
        } else {
            try {
                is = data.openInputStream2();
                if (is == null) {
                    return null;
                }
                byte[] buf = new byte[5120];

                openInputStream2 = new BufferedInputStream(is);
                byteArrayOutputStream = new ByteArrayOutputStream();
                int count;

                while ((count = is.read(buf, 0, buf.length)) != -1) {
                    byteArrayOutputStream.write(buf, 0, count);
                }
                byteArrayOutputStream.flush();
                imageData = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                KonyApplication.rz().Wcz(0, TAG, "" + e.getMessage());
            } finally {
                // Runs after an IOException too; openInputStream2 and the output stream can still
                // be null here if the failure came early.
                CommonUtil.Zz(openInputStream2);
                CommonUtil.Zz(is);
                CommonUtil.Zz(byteArrayOutputStream);
            }
        }
        return imageData;
    }

}
