package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

import java.util.Hashtable;

/**
 * The attribute values a widget made from a single script table starts with, before the table's
 * own entries are copied over them: visible and enabled.
 */
public class SwitchDefaults {

    private static Hashtable<String, Object> defaults;

    public static synchronized Hashtable<String, Object> getDefaults() {
        if (defaults == null) {
            Hashtable<String, Object> table = new Hashtable<>();
            table.put(LuaWidget.ATTR_WIDGET_ISVISIBLE, Boolean.TRUE);
            table.put(LuaWidget.ATTR_WIDGET_ENABLE, Boolean.TRUE);
            defaults = table;
        }
        return defaults;
    }

    public static Hashtable<String, Object> getDefaultValue() {
        return getDefaults();
    }
}
