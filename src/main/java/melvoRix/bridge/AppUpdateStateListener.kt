package melvoRix.bridge

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.solvavo.api.util.CommonUtil
import com.solvavo.vm.Function
import com.solvavo.vm.LuaTable

/**
 * The one install-state listener that AppUpdateBridge registers on the shared update manager; it
 * reports each state to the callback given with registerAppUpdateListener.
 */
object AppUpdateStateListener : InstallStateUpdatedListener {

    private var listenerCallback: Function? = null

    fun setListenerCallback(callback: Function) {
        listenerCallback = callback
    }

    override fun onStateUpdate(state: InstallState) {
        val callback = listenerCallback ?: return
        val resultTable = LuaTable()
        // Install status values not listed in the map are stored as null, as in the update info.
        resultTable.setTable("statusCode", AppUpdateBridge.installStatusCodes[state.installStatus()])
        resultTable.setTable("updateErrorCode", state.installErrorCode())
        CommonUtil.Xz(resultTable, callback)
    }
}
