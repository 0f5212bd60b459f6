package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the parts of a script table into JSON values (through TableFormatter), as the metrics
 * service takes its custom data.
 */
public class LuaConverter {

    /** The JSON array of a table's list part. */
    public static JSONArray convertList(Vector list) {
        LuaTable table = new LuaTable(list.size(), 0);
        table.list.addAll(list);
        String json = TableFormatter.toJsonString(table, TableFormatter.ZERO);
        try {
            return json != null ? new JSONArray(json) : new JSONArray();
        } catch (JSONException e) {
            KonyApplication.rz().logToNative(TableFormatter.TWO, LuaConverter.class.getSimpleName(), Log.getStackTraceString(e));
            return new JSONArray();
        }
    }

    /** The JSON object of a table's keyed part. */
    public static JSONObject convertMap(Hashtable map) {
        return JsonSerializer.toJsonObject(map);
    }
}
