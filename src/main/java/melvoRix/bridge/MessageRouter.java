package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

/**
 * Hands a message that the debug server sent (RemoteDebugClient) to the script function that it
 * names as its target, with the message's table as the argument.
 */
public class MessageRouter {
    private static final String TAG = "MessageRouter";

    public static void dispatch(String target, LuaTable message) {
        Function function = target != null ? KonyMain.fz().Hqz(target) : null;
        if (function == null) {
            KonyApplication.rz().logToNative(2, TAG, "no script function for " + target);
            return;
        }
        CommonUtil.Xz(message, function);
    }
}
