package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

/**
 * Resolves an automation call on a widget path (DebugLibrary): the widget that the path names, with
 * the value and options of the call; what the call then does is named by hidden strings.
 */
public class TokenResolver {

    public static Object[] resolve(Object path, Object value, LuaTable options) {
        return new Object[]{KonyUtils.findWidget(new Object[]{path}), value, options};
    }
}
