/*
 * A Runnable that formats a Lua table with HybridLuaBridge.formatTable and passes a notice of the
 * call to KonyApplication.rz().Wcz. It then loads a javascript: URL that calls the named function
 * with the formatted text as its only argument. For example, name f and text T give
 * javascript:f(T).
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

class JsExecutionTask implements Runnable {
   final LuaTable table;
   final String functionName;
   final InputField browser;

   JsExecutionTask(LuaTable table, String functionName, InputField browser) {
      this.table = table;
      this.functionName = functionName;
      this.browser = browser;
   }

   @Override
   public void run() {
      String json = HybridLuaBridge.formatTable(this.table);
      KonyApplication.rz().Wcz(0, "KonyHybridLuaInterface", "executeJSFunction(str,luatable) function=" + this.functionName + " jsonString=" + json);
      this.browser.loadUrl("javascript:" + this.functionName + "(" + json + ")");
   }
}
