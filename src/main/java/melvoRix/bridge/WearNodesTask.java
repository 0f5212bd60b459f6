/*
 * Background task that finds wearable nodes offering a named capability and reports them to a
 * script callback. It connects a GoogleApiClient that has the Wearable API added, queries the
 * capability across all nodes, and turns each node into a table with displayName, nodeId and
 * isNearby. The result, or an empty Vector on any failure, goes to KonyMain's handler as a what=1
 * message. blockingConnect and await both block the calling thread.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

class WearNodesTask implements Runnable {
	final WearableManager manager;
	final String capability;
	final Function callback;

	WearNodesTask(WearableManager m, String s, Function c) {
		manager = m;
		capability = s;
		callback = c;
	}

	@Override
	public void run() {
		Object nodes;
		GoogleApiClient client = new GoogleApiClient.Builder(KonyApplication.getAppContext()).addApi(Wearable.API).build();
		// Waits up to 500 ms for the connection; if it does not succeed, the query is skipped and
		// an empty Vector is sent instead.
		ConnectionResult conRes = client.blockingConnect(500, TimeUnit.MILLISECONDS);
		if(!conRes.isSuccess()) {
			nodes = new Vector<LuaTable>();
		} else {
			CapabilityApi.GetCapabilityResult result =
					Wearable.CapabilityApi.getCapability(client, capability, CapabilityApi.FILTER_ALL).await();

			if(result.getStatus().isSuccess()) {
				CapabilityInfo capabilityInfo = result.getCapability();
				Set<Node> capableNodes = capabilityInfo.getNodes();
				if(capableNodes.size() > 0) {

					// The array part is sized to the node count, with one entry added per node.
					nodes = new LuaTable(capableNodes.size(), 0);
					LuaTable node;


					for (Node capableNode : capableNodes) {
						node = new LuaTable(0, 3);
						node.setTable("displayName", capableNode.getDisplayName());
						node.setTable("nodeId", capableNode.getId());
						node.setTable("isNearby", capableNode.isNearby());
						((LuaTable) nodes).add(node);
					}
				} else {
					// An empty node set gives an empty Vector, not an empty LuaTable, so callers
					// must handle both types.
					nodes = new Vector<LuaTable>();
				}
			} else {
				// A failed capability query is logged at level 2 under the manager's tag and then
				// treated like no nodes.
				KonyApplication.rz().Wcz(2, WearableManager.TAG, " CapabilityAPI on result  Failed. ");
				nodes = new Vector<LuaTable>();
			}
		}
		// Runs on every path, including a failed connection, before anything is posted.
		client.disconnect();

		// With a null callback the lookup still runs, but nothing is posted.
		if (callback != null) {
			Bundle bundle = new Bundle(3);
			// The branch picks the cast that matches the runtime type, since nodes holds either a
			// LuaTable or a Vector.
			if (nodes instanceof LuaTable) {

				bundle.putSerializable("key0", (LuaTable) nodes);
			} else {
				bundle.putSerializable("key0", (Vector<LuaTable>) nodes);
			}
			// Both flags are set to true for every message sent from this task.
			bundle.putSerializable("hideProgress", true);
			bundle.putSerializable("keepVKBOpen", true);
			Message message = Message.obtain();
			message.what = 1;
			message.obj = callback;
			message.setData(bundle);
			KonyMain.uz().sendMessage(message);
		}
	}
}
