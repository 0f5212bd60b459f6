/*
 * Connects script-side tables to native calls. callLuaFunction looks up a Function by name,
 * unpacks a LuaTable's list part into positional arguments, and runs it. It returns null when the
 * lookup finds nothing or any exception is thrown. The two JS helpers wrap their arguments in
 * runnables and pass them on only when their inputs are non-null. tableToString, exposed through
 * formatTable, renders a table's list entries as comma-separated JSON-style values.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import org.json.JSONObject;

public class HybridLuaBridge {
    private static final String LOG_TAG = "KonyHybridLuaInterface";

    /**
     * Only the table's list part is copied, in order, so a list [a, b] becomes params {a, b}. A
     * null input passes null params rather than an empty array. Exceptions from execute are logged
     * at level 2 with their stack trace and turned into a null result, so a failure looks the same
     * to the caller as a function that returned null.
     */
    public static Object[] callLuaFunction(String functionName, com.solvavo.vm.LuaTable input) {
        Object[] params;
        Function func = KonyMain.fz().Hqz(functionName);
        if (func == null) {
            return null;
        }
        if (input != null) {
            params = new Object[input.list.size()];
            for (int i = 0; i < input.list.size(); i++) {
                params[i] = input.list.get(i);
            }
        } else {
            params = null;
        }
        try {
            return func.execute(params);
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, LOG_TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    public static void executeJsFunction(InputField widget, String name, String params) {
        // The log line is written on every call, including calls whose null arguments are then
        // dropped without further effect.
        KonyApplication.rz().logToNative(0, LOG_TAG, "executeJSFunction(str,str) = function=" + name + " args=" + params);
        if (name != null && widget != null) {
            KonyMain.yb(new JavascriptCallRunnable(params, widget, name));
        }
    }

    public static void postJsCallback(InputField widget, String str, com.solvavo.vm.LuaTable callback) {
        // Nothing is scheduled unless both the string and the widget are non-null; a null callback
        // is still passed through.
        if (str != null && widget != null) {
            KonyMain.yb(new JsExecutionTask(callback, str, widget));
        }
    }

    /**
     * Entries are mapped by type: nested tables through TableFormatter at indent 2, String or
     * StringBuffer quoted with JSONObject.quote, LuaNil as null, and anything else through its
     * toString. Entries are joined by commas with no trailing comma and no surrounding brackets.
     * For example, ["a", nil, 3] gives "a",null,3, and a null table gives an empty result.
     */
    private static String tableToString(com.solvavo.vm.LuaTable input) {
        if (input == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int size = input.list.size();
        for (int i = 0; i < size; i++) {
            Object obj = input.list.get(i);
            if (obj instanceof com.solvavo.vm.LuaTable) {
                builder.append(TableFormatter.toJsonString((com.solvavo.vm.LuaTable) obj, 2));
            } else if ((obj instanceof String) || (obj instanceof StringBuffer)) {
                builder.append(JSONObject.quote(obj.toString()));
            } else if (obj instanceof com.solvavo.vm.LuaNil) {
                builder.append("null");
            } else {
                builder.append(obj);
            }
            if (i < size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    static String formatTable(com.solvavo.vm.LuaTable input) {
        return tableToString(input);
    }
}
