/*
 * Runnable that hands a stored result to ContextHost.rtz, turning LuaNil.nil into null.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class TableResultTask implements Runnable {
    final ContextHost homeContext;
    final Object resultTable;

    TableResultTask(ContextHost contextHost, Object obj) {
        this.homeContext = contextHost;
        this.resultTable = obj;
    }

    @Override
    public void run() {
        ContextHost contextHost = this.homeContext;
        Object obj = this.resultTable;
        // Any other non-table value fails the LuaTable cast here.
        contextHost.rtz(obj != LuaNil.nil ? (LuaTable) obj : null);
    }
}
