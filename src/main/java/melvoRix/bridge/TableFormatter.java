/*
 * Converts between LuaTable and org.json values in both directions. Outgoing, toJsonString
 * serialises a table's hash part as a JSON object, or else its list part as an array, recursing
 * through toJsonObject and toJsonArray. Incoming, jsonStringToLuaTable and jsonObjectToLuaTable
 * rebuild LuaTables, turning JSON numbers into Double and JSON null into LuaNil.nil.
 * JSONExceptions are logged through KonyApplication.rz() at level TWO instead of propagating, so
 * callers get a partially filled result or null.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableFormatter {

    public static final int ONE = 1;
    public static final int ZERO = 0;
    /**
     * TWO is the log level for every caught JSONException, and ZERO is used for the success dumps
     * in toJsonString.
     */
    public static final int TWO = 2;
    private static final String TAG = "HybridJSONUtils";

    /**
     * Every key is cast to String, so a table whose hash part holds a non-String key throws
     * ClassCastException. A nested table that has both a hash part and a list part is put twice
     * under the same key, and the later array replaces the object.
     */
    private static JSONObject toJsonObject(Hashtable luaTable, int keyType) {
        JSONObject jsonObj = new JSONObject();

        for (Enumeration keys = luaTable.keys(); keys.hasMoreElements(); ) {
            Object key = keys.nextElement();
            Object value = luaTable.get(key);

            if (value instanceof LuaTable) {
                LuaTable lt = (LuaTable) value;

                Hashtable table = lt.map;
                Vector vTable = lt.list;

                // A nested table with neither part becomes an empty JSON object {}, never [], so
                // an empty Lua list comes out as an object.
                if ((table == null || table.isEmpty()) && (vTable == null || vTable.size() == 0)) {
                    try {
                        JSONObject obj = new JSONObject("{}");
                        jsonObj.put((String) key, obj);
                    } catch (JSONException e1) {
                        KonyApplication.rz().logToNative(TWO, "HybridJSONUtils", "" + e1);
                    }
                }
                if (table != null && !table.isEmpty()) {

                    JSONObject obj = toJsonObject(table, keyType);
                    try {
                        jsonObj.put((String) key, obj);
                    } catch (JSONException e) {
                        KonyApplication.rz().logToNative(TWO, "HybridJSONUtils", "" + e);
                    }
                }

                if (vTable != null && vTable.size() != 0) {
                    JSONArray jsonArray = toJsonArray(vTable, keyType);


                    try {
                        jsonObj.put((String) key, jsonArray);
                    } catch (JSONException e) {
                        KonyApplication.rz().logToNative(TWO, "HybridJSONUtils", "" + e);
                    }
                }
            } else {
                try {
                    // Non-table values are stored as they are, under the same String cast on the
                    // key.
                    jsonObj.put((String) key, value);
                } catch (JSONException e) {
                    KonyApplication.rz().logToNative(TWO, "HybridJSONUtils", "" + e);
                }
            }

        }
        return jsonObj;
    }

    /**
     * The hash part is checked first, so a table with both parts is serialised as an object only.
     * A table with both parts null or empty yields null, and each result is logged in full at
     * level ZERO.
     */
    public static String toJsonString(LuaTable luaTable, int keyType) {
        Hashtable table = luaTable.map;
        Vector vTable = luaTable.list;

        if (table != null && !table.isEmpty()) {

            JSONObject obj = toJsonObject(table, keyType);
            KonyApplication.rz().logToNative(ZERO, "HybridJSONUtils", "JSON Object is " + obj.toString());
            return obj.toString();
        }
        if (vTable != null && vTable.size() != ZERO) {

            JSONArray jsonArray = toJsonArray(vTable, keyType);
            KonyApplication.rz().logToNative(ZERO, "HybridJSONUtils", "JSON array is " + jsonArray.toString());
            return jsonArray.toString();
        }
        return null;

    }

    /**
     * Builds a hash-only table keyed by the JSON field names. Numbers become Double, so 3 and 3.0
     * both arrive as 3.0, while strings and booleans pass through unchanged.
     */
    private static LuaTable toLuaTable(JSONObject json, int keyType) throws JSONException {
        LuaTable lt = new LuaTable(0, 10);
        Iterator it = json.keys();
        while (it.hasNext()) {
            Object key = it.next();
            Object value = json.get(key.toString());
            if (value instanceof JSONArray) {
                value = jsonArrayToLuaTable((JSONArray) value, keyType);
            } else if (value instanceof JSONObject) {
                value = toLuaTable((JSONObject) value, keyType);
            } else if (value instanceof Number) {
                value = new Double(((Number) value).doubleValue());
            } else if (JSONObject.NULL.equals(value)) {
                value = LuaNil.nil;
            }
            lt.setTable(key, value);

        }
        return lt;
    }

    /**
     * Unlike toJsonObject, a nested table with both parts becomes an object only here, because of
     * the else-if. LuaNil elements are written as JSONObject.NULL.
     */
    private static JSONArray toJsonArray(Vector vector, int keyType) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < vector.size(); i++) {
            Object value = vector.elementAt(i);

            if (value instanceof LuaTable) {
                LuaTable lt = (LuaTable) value;

                Hashtable table = lt.map;
                Vector vTable = lt.list;

                // An empty nested table again becomes {}. Nothing else is added for it, because
                // both checks below fail.
                if ((table == null || table.isEmpty()) && (vTable == null || vTable.size() == 0)) {
                    try {
                        JSONObject obj = new JSONObject("{}");
                        jsonArray.put(obj);
                    } catch (JSONException e) {
                        KonyApplication.rz().logToNative(TWO, "HybridJSONUtils", "" + e);
                    }
                }

                if (table != null && !table.isEmpty()) {

                    JSONObject obj = toJsonObject(table, keyType);
                    jsonArray.put(obj);
                } else if (vTable != null && vTable.size() != 0) {

                    JSONArray obj = toJsonArray(vTable, keyType);
                    jsonArray.put(obj);

                }
                continue;
            } else if (value instanceof LuaNil) {
                jsonArray.put(JSONObject.NULL);
                continue;

            }
            jsonArray.put(value);
        }
        return jsonArray;

    }

    /**
     * Returns null instead of throwing when conversion fails.
     */
    public static LuaTable jsonObjectToLuaTable(JSONObject jsonObject, int keyType) {
        LuaTable luaTable = null;

        try {
            luaTable = toLuaTable(jsonObject, keyType);
        } catch (JSONException e) {
            KonyApplication.rz().logToNative(TWO, TAG, Log.getStackTraceString(e));
        }

        return luaTable;
    }

    /**
     * Only a JSON array string is accepted. An object string fails in the JSONArray constructor,
     * which is logged, and null is returned, as it is for null input.
     */
    public static LuaTable jsonStringToLuaTable(String jsonString, int keyType) {
        LuaTable luaTable = null;

        if (jsonString != null) {
            JSONArray array;
            try {
                array = new JSONArray(jsonString);
                luaTable = jsonArrayToLuaTable(array, keyType);
            } catch (JSONException e) {
                KonyApplication.rz().logToNative(TWO, TAG, Log.getStackTraceString(e));
            }
        }

        return luaTable;
    }

    /**
     * Each element's key is the current list size + 1, read before that element is stored, which
     * gives 1-based Lua indices. For [5, "a"], 5 is stored under 1.0, and "a" is stored under the
     * list size after that store, plus 1.
     */
    private static LuaTable jsonArrayToLuaTable(JSONArray jsonArray, int keyType) throws JSONException {
        Object key, value;
        LuaTable lt = new LuaTable(10, 0);
        for (int i = 0; i < jsonArray.length(); i++) {
            value = jsonArray.get(i);
            // dval is taken before any recursion. The nested branches recompute the key
            // afterwards, and it matches dval because the recursion fills a separate table.
            Double dval = new Double(lt.list.size() + 1);
            if (value instanceof JSONArray) {
                value = jsonArrayToLuaTable((JSONArray) value, keyType);
                key = new Double(lt.list.size() + 1);
            } else if (value instanceof JSONObject) {
                value = toLuaTable((JSONObject) value, keyType);
                key = new Double(lt.list.size() + 1);
            } else if (value instanceof Number) {
                value = new Double(((Number) value).doubleValue());
                lt.setTable(dval, value);
                continue;
            } else if (JSONObject.NULL.equals(value)) {
                lt.setTable(dval, LuaNil.nil);
                continue;
            } else {
                key = new Double(lt.list.size() + 1);
            }
            lt.setTable(key, value);

        }
        return lt;
    }

}
