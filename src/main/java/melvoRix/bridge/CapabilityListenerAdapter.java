/*
 * Forwards Wearable capability changes to a script function. When onConnected runs, it registers
 * this object as listener for the stored capability name on the superclass's API client. Each
 * later onCapabilityChanged turns the reachable nodes into a table of per-node tables and posts
 * it, with the capability name, through sendCallback. The connection callback goes to the
 * superclass, while the capability callback stays here. A connection suspension is ignored.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

class CapabilityListenerAdapter extends CallbackTask implements CapabilityApi.CapabilityListener {
    private Function callback;
    private String capabilityName;
    final WearableManager owner;

    @Override
    public void onConnectionSuspended(int i) {
    }

    CapabilityListenerAdapter(WearableManager wearableManager, String str, Function capabilityCallback, Function connectionCallback) {
        super(connectionCallback);
        this.owner = wearableManager;
        this.capabilityName = str;
        this.callback = capabilityCallback;
    }

    /**
     * Posts nothing when no capability callback was given. The message carries the callback as its
     * object with what set to 1. key0 holds the capability name and key1 the payload, and the two
     * boolean flags travel in the same bundle.
     */
    private void sendCallback(String str, Object obj){
        if(this.callback != null){
            Message message = Message.obtain();
            message.what = 1;
            message.obj = this.callback;
            Bundle bundle = new Bundle(4);
            bundle.putSerializable("key0", str);
            bundle.putSerializable("key1", (Serializable) obj);
            bundle.putSerializable("hideProgress", true);
            bundle.putSerializable("keepVKBOpen", true);
            message.setData(bundle);
            KonyMain.uz().sendMessage(message);
        }
    }
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        Object obj;
        Set nodes = capabilityInfo.getNodes();
        // An empty node set yields an empty Vector rather than a table, so the script gets a
        // different payload type when no node has the capability.
        if (nodes.size() > 0) {
            LuaTable luaTable2 = new LuaTable(nodes.size(), 0);
            Iterator it = nodes.iterator();
            while (it.hasNext()) {
                Node node = (Node) it.next();
                LuaTable luaTable3 = new LuaTable(0, 3);
                luaTable3.setTable("displayName", node.getDisplayName());
                luaTable3.setTable("nodeId", node.getId());
                luaTable3.setTable("isNearby", node.isNearby());
                luaTable2.add(luaTable3);
            }
            obj = luaTable2;
        } else {
            obj = new Vector();
        }
        sendCallback(capabilityInfo.getName(), obj);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Wearable.CapabilityApi.addCapabilityListener(super.apiClient, this, this.capabilityName);
    }
}
