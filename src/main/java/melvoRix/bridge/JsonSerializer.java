package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between script tables and JSON text, through TableFormatter.
 */
public class JsonSerializer {

    /** The JSON text of a table (an object for its keyed part, otherwise an array). */
    public static String fromLuaTable(LuaTable table) {
        return TableFormatter.toJsonString(table, TableFormatter.ZERO);
    }

    /** The JSON object of a table's keyed part. */
    public static JSONObject toJsonObject(Hashtable map) {
        LuaTable table = new LuaTable(0, map.size());
        table.map.putAll(map);
        String json = TableFormatter.toJsonString(table, TableFormatter.ZERO);
        try {
            return json != null ? new JSONObject(json) : new JSONObject();
        } catch (JSONException e) {
            KonyApplication.rz().logToNative(TableFormatter.TWO, JsonSerializer.class.getSimpleName(), Log.getStackTraceString(e));
            return new JSONObject();
        }
    }

    /** The table of a JSON object's text. */
    public static LuaTable fromJsonString(String json) {
        try {
            return TableFormatter.jsonObjectToLuaTable(new JSONObject(json), TableFormatter.ZERO);
        } catch (JSONException e) {
            KonyApplication.rz().logToNative(TableFormatter.TWO, JsonSerializer.class.getSimpleName(), Log.getStackTraceString(e));
            return null;
        }
    }

    /** The table of a JSON object's text, to be handed on in a message. */
    public static LuaTable serialize(String json) {
        return fromJsonString(json);
    }
}
