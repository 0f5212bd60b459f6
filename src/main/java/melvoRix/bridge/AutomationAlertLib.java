/*
 * Exposes automation menu actions to scripts under kony.automation. Open clears WidgetBridge,
 * click stores a widget name with WidgetBridge.setName, and each action is logged on entry. After
 * either action, and also for any unrecognized method name, execute calls ExitHandler.dispatch
 * with the runtime flag, then KonyMain.hj(), and returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

/**
 * JSLibrary in the namespace kony.automation.
 * Handles the open and click menu actions; click takes the name
 * to pass on to WidgetBridge as its first argument.
 */
public class AutomationAlertLib extends JSLibrary {
    private static final String LIB_TAG = "JSAutomationAlertLib";
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_CLICK = "click";

    @Override
   public Object[] execute(String methodName, Object[] args) {
        String key = methodName.intern();
        if (Objects.equals(key, ACTION_OPEN)) {
            KonyApplication.rz().Wcz(1, LIB_TAG, "ENTER menu." + ACTION_OPEN);
            WidgetBridge.clear();
        } else if (Objects.equals(key, ACTION_CLICK)) {
            KonyApplication.rz().Wcz(1, LIB_TAG, "ENTER menu." + ACTION_CLICK);
            if (args[0] != LuaNil.nil && args[0] instanceof String) {
                WidgetBridge.setName((String) args[0]);
                KonyApplication.rz().Wcz(1, LIB_TAG, "EXIT menu." + ACTION_CLICK + " via String param");
            } else {
                KonyApplication.rz().Wcz(1, "AutomationThread", "EXIT menu." + ACTION_CLICK + " via syntaxError");
                // Because the LuaError leaves execute at once, a click without a usable first
                // argument also skips the ExitHandler and KonyMain calls below.
                throw new LuaError(202, "Jasmine Exception", "Invalid number of arguments passed");
            }
        }

        ExitHandler.dispatch(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

   @Override
   public String getNameSpace() {
      return "kony.automation";
   }
}
