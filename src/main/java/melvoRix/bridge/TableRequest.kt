package melvoRix.bridge

import com.solvavo.vm.Function
import com.solvavo.vm.LuaError
import com.solvavo.vm.LuaTable

/**
 * The library's makeGooglePlayServicesAvailable call: its table names the statusCallback that
 * receives the result, as the other table-taking calls of the library do.
 */
class TableRequest {

    fun process(params: Array<Any?>) {
        val callback = (params[0] as LuaTable).getTable("statusCallback")
        if (callback !is Function) {
            throw LuaError(101, "Error", "Invalid mandatory arguments for kony.gms.makeGooglePlayServicesAvailable")
        }
        SecurityLibrary.registerCallback(callback)
    }
}
