/*
 * Connects script calls to Google Play's in-app update API and reports every outcome as a numeric
 * statusCode in a LuaTable passed with the script's statusCallback to CommonUtil.Xz. Each public
 * entry takes a LuaTable whose statusCallback must be a Function, throws LuaError otherwise, and
 * runs its preconditions (network, Play Services, activity), which send their own reply and end
 * the call. After that it starts a task on the one AppUpdateManager held by the companion. Success
 * and failure listeners run later and translate Play results through the companion's maps or into
 * an error reply. The companion's static functions serve listener classes kept outside this class.
 */
package melvoRix.bridge

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.solvavo.android.KonyApplication
import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.ffi.KonyActivityLifeCycleListener
import com.solvavo.vm.Function
import com.solvavo.vm.LuaError
import com.solvavo.vm.LuaTable
import java.util.Vector
import kotlin.jvm.internal.Ref

/**
 * Every entry point holds this bridge's lock only while it validates and starts a task, and task
 * listeners run after that lock is released.
 */
class AppUpdateBridge : KonyActivityLifeCycleListener() {
    companion object {
        /**
         * Created once, from the application context, when the companion is first used and shared
         * by every bridge, so registerAppUpdateListener and unregisterAppUpdateListener act on the
         * same manager.
         */
        private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(KonyMain.getAppContext())
        /**
         * Keys are the codes returned by startUpdateFlow's task; a code not listed looks up as
         * null, so both the log line and the reply then carry null.
         */
        private val resultCodes = mapOf(
            Activity.RESULT_OK to 5021,
            Activity.RESULT_CANCELED to 5020,
            ActivityResult.RESULT_IN_APP_UPDATE_FAILED to 5022
        )
        /**
         * Used by sendUpdateInfo and by one branch of handleAvailabilityForRequest; for example
         * UPDATE_NOT_AVAILABLE becomes 5028.
         */
        private val availabilityStatusCodes = mapOf(
            UpdateAvailability.UPDATE_AVAILABLE to 5027,
            UpdateAvailability.UPDATE_NOT_AVAILABLE to 5028,
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS to 5029,
            UpdateAvailability.UNKNOWN to 5030
        )
        /**
         * Public, unlike the two maps above, so callers outside the companion can translate
         * install states; a state not listed maps to null.
         */
        val installStatusCodes = mapOf(
            InstallStatus.CANCELED to 5012,
            InstallStatus.DOWNLOADED to 5011,
            InstallStatus.DOWNLOADING to 5016,
            InstallStatus.FAILED to 5013,
            InstallStatus.INSTALLED to 5014,
            InstallStatus.INSTALLING to 5015,
            InstallStatus.PENDING to 5017,
            InstallStatus.UNKNOWN to 5018
        )

        fun getAppUpdateManager() = appUpdateManager

        /**
         * For example Activity.RESULT_CANCELED becomes a one-entry table with statusCode 5020; a
         * callback that is not a Function makes the cast throw ClassCastException.
         */
        private fun sendStatusResult(callback: Any, resultCode: Int) {
            KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "startUpdateFlow resultCode : ${resultCodes[resultCode]}")
            val resultTable = LuaTable()
            resultTable.setTable("statusCode", resultCodes[resultCode])
            CommonUtil.Xz(resultTable, callback as Function)
        }

        /**
         * Builds the reply to checkForAppUpdate with statusCode 5033. updateTypesAllowed gets 5025
         * for flexible and then 5026 for immediate, so an update allowing both gives [5025, 5026]
         * and one allowing neither gives an empty vector.
         */
        private fun sendUpdateInfo(callback: Any, updateInfo: AppUpdateInfo) {
            val updateTypes = Vector<Int>(2)
            if(updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) updateTypes.add(5025)
            if(updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) updateTypes.add(5026)
            val resultTable = LuaTable()
            resultTable.setTable("statusCode", 5033)
            // Only the availability and install status pass through the maps; every other field is
            // copied as AppUpdateInfo returns it.
            resultTable.setTable("updateAvailabilityStatus", availabilityStatusCodes[updateInfo.updateAvailability()])
            resultTable.setTable("updateTypesAllowed", updateTypes)
            resultTable.setTable("updateVersionCode", updateInfo.availableVersionCode())
            resultTable.setTable("stalenessDays ", updateInfo.clientVersionStalenessDays())
            resultTable.setTable("updatePriority", updateInfo.updatePriority())
            resultTable.setTable("totalBytes", updateInfo.totalBytesToDownload())
            resultTable.setTable("bytesDownloaded", updateInfo.bytesDownloaded())
            resultTable.setTable("installStatus", installStatusCodes[updateInfo.installStatus()])
            resultTable.setTable("packageName", updateInfo.packageName())
            CommonUtil.Xz(resultTable, callback as Function)
        }

        /**
         * The success step of requestForAppUpdate, run by AppUpdateListener with the update type
         * asked for and the status callback.
         */
        fun handleAvailabilityForRequest(updateTypeRef: Ref.IntRef, request: Any, bridge: AppUpdateBridge, updateInfo: AppUpdateInfo) {
            val updateType = updateTypeRef.element
            val callback = request as Function
            val updateAvailability = updateInfo.updateAvailability()
            KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "updateAvailability : $updateAvailability")
            // Set on every branch that falls through to the shared reply below;
            // branches that reply on their own return first.
            val statusCode: Int?
            if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE || updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An allowed type starts the flow both for an available update and for a
                // developer-triggered one in progress. The activity is checked again because this
                // step runs when the task completes, after the check in requestForAppUpdate.
                if (updateInfo.isUpdateTypeAllowed(updateType)) {
                    val activity = KonyMain.getActContext() as? Activity
                    if (activity == null) {
                        val resultTable = LuaTable()
                        resultTable.setTable("statusCode", 5023)
                        CommonUtil.Xz(resultTable, callback)
                        KonyApplication.rz().logToNative(0, "KonyAppUpdateManager", "requestForAppUpdate() not allowed in background")
                        return
                    }
                    // The flow's outcome goes to sendStatusResult on success (RESULT_OK becomes
                    // 5021) and to this bridge's sendErrorResult on failure.
                    getAppUpdateManager().startUpdateFlow(updateInfo, activity, AppUpdateOptions.defaultOptions(updateType))
                        .addOnSuccessListener { resultCode -> sendStatusResult(callback, resultCode) }
                        .addOnFailureListener { e -> bridge.sendErrorResult(e, callback) }
                    // Returns only from this success step, not from
                    // requestForAppUpdate, so the shared status reply below is skipped
                    // once the flow has started.
                    return
                }
                // Reached only when the requested type is not allowed: an in-progress
                // developer-triggered update replies 5029 and an available update of the wrong
                // type replies 5024.
                if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
                    statusCode = 5029
                } else {
                    KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "$updateType : UPDATE_TYPE_NOT_ALLOWED")
                    statusCode = 5024
                }
            } else if (updateAvailability == UpdateAvailability.UNKNOWN || updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                // Gives 5030 for UNKNOWN and 5028 for UPDATE_NOT_AVAILABLE.
                statusCode = availabilityStatusCodes[updateAvailability]
            } else {
                // Any other availability value gets the same 5030 as UNKNOWN but is logged at
                // level 2 and replies at once.
                val resultTable = LuaTable()
                resultTable.setTable("statusCode", 5030)
                CommonUtil.Xz(resultTable, callback)
                KonyApplication.rz().logToNative(2, "KonyAppUpdateManager", "Error : New UpdateAvailability code encountered")
                return
            }
            val resultTable = LuaTable()
            resultTable.setTable("statusCode", statusCode)
            CommonUtil.Xz(resultTable, callback)
        }

        // Success and failure steps of the update tasks, run by their Java listeners
        @JvmStatic fun sendStatusCode(callback: Any, resultCode: Int) = sendStatusResult(callback, resultCode)
        @JvmStatic fun sendAppUpdateInfo(callback: Any, updateInfo: AppUpdateInfo) = sendUpdateInfo(callback, updateInfo)
        /**
         * The four notify functions differ only in name. Each casts the callback and forwards the
         * exception to the given bridge, because sendErrorResult is a private instance method that
         * the companion can reach only through an instance.
         */
        @JvmStatic fun notifyCheckFailure(bridge: AppUpdateBridge, callback: Any, e: Exception) = bridge.sendErrorResult(e, callback as Function)
        @JvmStatic fun notifyCompleteFailure(bridge: AppUpdateBridge, callback: Any, e: Exception) = bridge.sendErrorResult(e, callback as Function)
        @JvmStatic fun notifyStartFailure(bridge: AppUpdateBridge, callback: Any, e: Exception) = bridge.sendErrorResult(e, callback as Function)
        @JvmStatic fun notifyRequestFailure(bridge: AppUpdateBridge, callback: Any, e: Exception) = bridge.sendErrorResult(e, callback as Function)
    }

    /**
     * The callback is stored on the shared AppUpdateStateListener object before that object is
     * registered, and each call replaces it. A missing or non-table first argument throws one
     * LuaError, and a table without a Function statusCallback throws the other.
     */
    @Synchronized
    fun registerAppUpdateListener(params: Array<out Any?>) {
        synchronized(this){
            if (params.isNotEmpty() && params[0] is LuaTable) {
                val args: LuaTable = params[0] as LuaTable
                val callback = args.getTable("statusCallback")
                if (callback is Function) {
                    AppUpdateStateListener.setListenerCallback(callback)
                    getAppUpdateManager().registerListener(AppUpdateStateListener)
                } else {
                    throw LuaError(0, "KonyAppUpdateManager", "Invalid mandatory arguments for kony.application.registerAppUpdateListener()")
                }
            }
            else throw LuaError(0, "KonyAppUpdateManager", "Invalid arguments for kony.application.registerAppUpdateListener()")
        }
    }

    /**
     * Tests only Play Services, not the network as the check and request entry points do. Only a
     * failure of completeUpdate is reported to the callback; no success listener is attached here.
     */
    @Synchronized
    fun completeAppUpdate(params: Array<out Any?>) {
        synchronized(this){
            if (params.isNotEmpty() && params[0] is LuaTable) {
                val args: LuaTable = params[0] as LuaTable
                val callback = args.getTable("statusCallback")
                if (callback is Function) {
                    if(checkPlayServices(callback)) return
                    getAppUpdateManager().completeUpdate()
                        .addOnFailureListener { exception: Exception -> sendErrorResult(exception, callback) }
                } else {
                    throw LuaError(0, "KonyAppUpdateManager", "Invalid mandatory arguments for kony.application.completeAppUpdate()")
                }
            }
            else throw LuaError(0, "KonyAppUpdateManager", "Invalid arguments for kony.application.completeAppUpdate()")
        }
    }

    /**
     * Removes the same object that registerAppUpdateListener registered; the callback stored on it
     * is not cleared here.
     */
    @Synchronized
    fun unregisterAppUpdateListener() {
        synchronized(this){
            getAppUpdateManager().unregisterListener(AppUpdateStateListener)
        }
    }

    /**
     * Because `||` short-circuits, with no network only 5019 is sent and Play Services is never
     * queried.
     */
    @Synchronized
    fun checkForAppUpdate(params: Array<out Any?>) {
        synchronized(this){
            if (params.isNotEmpty() && params[0] is LuaTable) {
                val args: LuaTable = params[0] as LuaTable
                val callback = args.getTable("statusCallback")
                if (callback is Function) {
                    if(checkNoActiveNetwork(callback) || checkPlayServices(callback)) return
                    val task = getAppUpdateManager().appUpdateInfo
                    task.addOnSuccessListener { updateInfo -> sendUpdateInfo(callback, updateInfo) }
                        .addOnFailureListener { e -> sendErrorResult(e, callback) }
                } else {
                    throw LuaError(0, "KonyAppUpdateManager", "Invalid mandatory arguments for kony.application.checkForAppUpdate()")
                }
            }
            else throw LuaError(0, "KonyAppUpdateManager", "Invalid arguments for kony.application.checkForAppUpdate()")
        }
    }

    /**
     * Unlike checkForAppUpdate, this also replies 5023 at once when there is no activity context,
     * before any task is started.
     */
    @Synchronized
    fun requestForAppUpdate(params: Array<out Any?>) {
        synchronized(this){
            if (params.isNotEmpty() && params[0] is LuaTable) {
                val args: LuaTable = params[0] as LuaTable
                val callback = args.getTable("statusCallback")
                if (callback is Function) {
                    if(checkNoActiveNetwork(callback) || checkPlayServices(callback)) return
                    if(KonyMain.getActContext() == null){
                        val resultTable = LuaTable()
                        resultTable.setTable("statusCode", 5023)
                        CommonUtil.Xz(resultTable, callback)
                        KonyApplication.rz().logToNative(0, "KonyAppUpdateManager", "requestForAppUpdate() not allowed in background")
                        return
                    }
                    // update type 5026 asks for an immediate update, anything else is flexible
                    var updateType = AppUpdateType.FLEXIBLE
                    // A null result leaves the type flexible. For example 5026.0 becomes 5026 and
                    // selects IMMEDIATE, while 5025.0 or any other number keeps FLEXIBLE; a
                    // non-Double result makes the cast throw.
                    val optionType: Double? = CommonUtil.Yz(args.getTable("updateType"), 1) as Double?
                    if(optionType?.toInt() == 5026) {
                        updateType = AppUpdateType.IMMEDIATE
                    }
                    val task = getAppUpdateManager().appUpdateInfo
                    // The chosen type travels in a Ref.IntRef with the callback and this bridge to
                    // AppUpdateListener, whose success step is handleAvailabilityForRequest;
                    // failure is attached to the same task separately.
                    task.addOnSuccessListener(AppUpdateListener(Ref.IntRef().apply { element = updateType }, callback, this))
                    task.addOnFailureListener { e: Exception -> sendErrorResult(e, callback) }
                } else {
                    throw LuaError(0, "KonyAppUpdateManager", "Invalid mandatory arguments for kony.application.requestForAppUpdate()")
                }
            }
            else throw LuaError(0, "KonyAppUpdateManager", "Invalid arguments for kony.application.requestForAppUpdate()")
        }
    }

    /**
     * Play install failures keep their own error code and any other exception reports -2, for
     * example a network timeout gives updateErrorCode -2 with statusCode 5031. The message may be
     * null and is stored as it is.
     */
    private fun sendErrorResult(exception: Exception, callback: Function) {
        val errorCode = if(exception is InstallException) exception.errorCode else -2
        val errorMessage = exception.message
        KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "Error : $errorCode - $errorMessage")
        val resultTable = LuaTable()
        resultTable.setTable("statusCode", 5031)
        resultTable.setTable("updateErrorCode", errorCode)
        resultTable.setTable("updateErrorMessage", errorMessage)
        CommonUtil.Xz(resultTable, callback)
    }

    /**
     * When KonyMain.xT() is false, replies 5019 and returns true, so the caller returns before
     * touching the manager.
     */
    private fun checkNoActiveNetwork(callback: Function) :Boolean{
        if(!KonyMain.xT()){
            val resultTable = LuaTable()
            resultTable.setTable("statusCode", 5019)
            CommonUtil.Xz(resultTable, callback)
            KonyApplication.rz().logToNative(1, "KonyAppUpdateManager", "NO_ACTIVE_NETWORK")
            return true
        }
        return false
    }

    /**
     * Worked cases: 1007 is sent back as the statusCode itself; SUCCESS with Play Core present
     * returns false and lets the caller continue; SUCCESS without it replies 5032; any other
     * value, including -1 from getPlayServicesStatus, replies 1008 with that value in
     * GMSErrorCode.
     */
    private fun checkPlayServices(callback: Function) : Boolean {
        val result = getPlayServicesStatus()
        // 1007: Play Services library absent; any other failure is reported as 1008 with the GMS code
        if(result == 1007) {
            val resultTable = LuaTable()
            resultTable.setTable("statusCode", result)
            CommonUtil.Xz(resultTable, callback)
            return true
        }
        if(result == ConnectionResult.SUCCESS){
            if(!isPlayCoreAvailable()){
                val resultTable = LuaTable()
                resultTable.setTable("statusCode", 5032)
                CommonUtil.Xz(resultTable, callback)
                return true
            }
            return false
        }
        val resultTable = LuaTable()
        resultTable.setTable("statusCode", 1008)
        resultTable.setTable("GMSErrorCode", result)
        CommonUtil.Xz(resultTable, callback)
        return true
    }

    /**
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; it yields
     * 1007, which checkPlayServices tests first. Other exceptions are logged and yield -1.
     */
    private fun getPlayServicesStatus(): Int {
        return try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(KonyMain.getAppContext())
        } catch (e: NoClassDefFoundError) {
            1007
        } catch (e: Exception) {
            KonyApplication.rz().logToNative(0, "KonyAppUpdateManager", e.message)
            -1
        }
    }

    /**
     * Loads the AppUpdateManager class by name; a ClassNotFoundException is logged and turns into
     * false rather than propagating.
     */
    private fun isPlayCoreAvailable(): Boolean {
        return try {
            Class.forName("com.google.android.play.core.appupdate.AppUpdateManager")
            true
        } catch (e: ClassNotFoundException) {
            KonyApplication.rz().logToNative(0, "KonyAppUpdateManager", "GooglePlay Core Library is missing")
            false
        }
    }
}
