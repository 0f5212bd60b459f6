/*
 * Installs the Google Play services security provider on behalf of script code and reports each
 * outcome to script callbacks as a LuaTable holding statusCode, GMSErrorCode and usually
 * showUpdateDialog. installSecurityProvider runs installIfNeeded inline and maps each exception to
 * a status. installSecurityProviderAsync posts installIfNeededAsync through KonyMain.yb with a
 * ProviderInstallCallback holding this helper, and the companion's onInstallSuccess and
 * onInstallFailure forward to markInstalled and handleFailure. For resolvable errors with
 * showDialog set, showErrorDialog registers this helper under a request code from the shared
 * counter, and finish later unregisters it and reports to dialogListener.
 */
package melvoRix.bridge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.solvavo.android.KonyApplication
import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.ffi.ActivityResultListener
import com.solvavo.vm.Function
import com.solvavo.vm.LuaError
import com.solvavo.vm.LuaTable

class ProviderInstallHelper : ActivityResultListener {

    /**
     * Set only by the async entry point; markInstalled and handleFailure report to it.
     */
    private var statusCallback: Function? = null

    /**
     * Left unchanged when the converted showUpdateDialog value is null, so a value from an earlier
     * call on this instance carries over.
     */
    private var showDialog = false

    /**
     * Receives dialog outcomes from finish and from the no-context case, and keeps its earlier
     * value when a call omits the listener.
     */
    private var dialogListener: Function? = null

    private fun isServiceUnavailable(): Boolean {
        // True only when Play services reports SERVICE_UPDATING; other unavailable codes return
        // false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(KonyApplication.getAppContext()) == ConnectionResult.SERVICE_UPDATING
    }

    private fun markInstalled() {
        installed = true
        KonyApplication.rz().Wcz(
            1,
            "ProviderInstaller",
            " onProviderInstalled success callback "
        )
        // Success reports error code 0 with STATUS_SUCCESS to the status callback.
        sendResult(statusCallback, 0, STATUS_SUCCESS)
    }

    private fun handleFailure(errorCode: Int, intent: Intent?) {
        KonyApplication.rz().Wcz(
            1,
            "ProviderInstaller",
            " onProviderInstallFailed eroor code :: $errorCode"
        )
        // An updating service overrides errorCode: the callback gets SERVICE_UPDATING with
        // STATUS_SERVICE_DISABLED, and no dialog is shown.
        if (isServiceUnavailable()) {
            sendResult(statusCallback, ConnectionResult.SERVICE_UPDATING, STATUS_SERVICE_DISABLED)
            return
        }

        // Resolvable errors report STATUS_RESOLVABLE first and only then may show the dialog; all
        // other errors report STATUS_FAILED.
        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            sendResult(statusCallback, errorCode, STATUS_RESOLVABLE)
            if (showDialog) {
                showErrorDialog(errorCode)
            }
        } else {
            sendResult(statusCallback, errorCode, STATUS_FAILED)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity's resultCode is passed as the error code, but finish reports only the
        // status in this case.
        finish(resultCode, RESULT_ACTIVITY)
    }

    private fun finish(errorCode: Int, status: Int) {
        val context = KonyMain.getActContext()
        // Unregisters using counter+1699, which equals the code showErrorDialog issued before this
        // decrement: counter 0 issues 1700 and becomes 1, and 1+1699 gives 1700 again.
        if (context != null) {
            (context as KonyMain).registerActivityResultListener(requestCounter + 1699, null)
        }
        // The counter is guarded by the companion lock because it is shared by all instances.
        synchronized(Companion) {
            requestCounter--
        }
        dialogListener?.run {
            // Activity results send a table holding only statusCode; every other outcome goes
            // through sendResult with the error code.
            if (status == RESULT_ACTIVITY) {
                val table = LuaTable()
                table.setTable(KEY_STATUS_CODE, status)
                CommonUtil.Xz(table, this)
            } else {
                sendResult(this, errorCode, status)
            }
        }

    }

    private fun showErrorDialog(errorCode: Int) {
        val actContext = KonyMain.getActContext()
        if (actContext != null) {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val requestCode: Int
            synchronized(Companion) {
                // Post-increment means the request code uses the old counter value plus 1700.
                requestCode = requestCounter++ + 1700
            }
            (actContext as KonyMain).registerActivityResultListener(requestCode, this)
            val dialog = googleApiAvailability.getErrorDialog(
                actContext as Activity, errorCode, requestCode, DialogInterface.OnCancelListener {
                    finish(errorCode, STATUS_DIALOG_DISMISSED)
                }
            )
            // A null dialog is skipped silently, and the listener stays registered.
            dialog?.show()
        } else {
            KonyApplication.rz().Wcz(
                0,
                "ProviderInstaller",
                "context not available , unable to show security provider update request "
            )
            // Without an activity, the dialog listener rather than the status callback gets
            // STATUS_CONTEXT_UNAVAILABLE.
            sendResult(dialogListener, errorCode, STATUS_CONTEXT_UNAVAILABLE);
        }
    }

    fun installSecurityProviderAsync(inputParams: LuaTable) {
        val callback = inputParams.getTable(KEY_STATUS_CALLBACK)
        // A missing or non-function statusCallback throws LuaError code 101 before any field
        // changes.
        if (callback !is Function) {
            throw LuaError(
                101,
                "Error",
                "Invalid API KEY parameter 'statuscallback' for kony.gms.installSecurityProviderAsync"
            )
        }
        statusCallback = callback
        CommonUtil.uz(inputParams.getTable(KEY_SHOW_UPDATE_DIALOG))?.let {
            showDialog = it as Boolean
        }

        val listener = inputParams.getTable(KEY_UPDATE_DIALOG_LISTENER)
        if (listener is Function) {
            dialogListener = listener
        } else {
            KonyApplication.rz().Wcz(
                3,
                LOG_TAG,
                " dialogRequestCallback not provided "
            )
        }
        // The install is handed to KonyMain.yb as a Runnable; failures while starting it report
        // STATUS_INSTALL_ERROR with error code 1 straight to the callback.
        KonyMain.yb(Runnable {
            try {
                ProviderInstaller.installIfNeededAsync(
                    KonyApplication.getAppContext(),
                    ProviderInstallCallback(this)
                )
            } catch (error: NoClassDefFoundError) {
                KonyApplication.rz().Wcz(
                    2,
                    LOG_TAG,
                    " GMS library is not available :" + error.message
                )
                sendResult(callback, 1, STATUS_INSTALL_ERROR)
            } catch (e: Exception) {
                sendResult(callback, 1, STATUS_INSTALL_ERROR)
            }
        })
    }

    fun installSecurityProvider(inputParams: LuaTable) {
        val callback = inputParams.getTable(KEY_STATUS_CALLBACK)
        if (callback !is Function) {
            throw LuaError(
                101,
                "Error",
                "Invalid API KEY parameter 'statuscallback' for kony.gms.installSecurityProvider"
            )
        }
        CommonUtil.uz(inputParams.getTable(KEY_SHOW_UPDATE_DIALOG))?.let {
            showDialog = it as Boolean
        }

        val listener = inputParams.getTable(KEY_UPDATE_DIALOG_LISTENER)
        if (listener is Function) {
            dialogListener = listener
        } else {
            KonyApplication.rz().Wcz(
                3,
                LOG_TAG,
                " dialogRequestCallback not provided "
            )
        }
        // errorCode starts at SUCCESS (1) and is set to 0 only on success, so the
        // NoClassDefFoundError and generic exception paths report 1.
        var errorCode = SUCCESS
        var statusCode = STATUS_SUCCESS
        try {
            ProviderInstaller.installIfNeeded(KonyApplication.getAppContext())
            installed = true
            errorCode = 0
        } catch (exception: GooglePlayServicesNotAvailableException) {
            errorCode = exception.errorCode
            statusCode = STATUS_FAILED
        } catch (exception: GooglePlayServicesRepairableException) {
            // Repairable errors mirror handleFailure: an updating service wins; otherwise the
            // dialog may be shown and STATUS_RESOLVABLE is reported.
            errorCode = exception.connectionStatusCode
            if (isServiceUnavailable()) {
                errorCode = ConnectionResult.SERVICE_UPDATING
                statusCode = STATUS_SERVICE_DISABLED
            } else {
                if (showDialog) {
                    showErrorDialog(errorCode)
                }
                statusCode = STATUS_RESOLVABLE
            }
        } catch (error: NoClassDefFoundError) {
            KonyApplication.rz().Wcz(
                2,
                LOG_TAG,
                " GMS library is not available :" + error.message
            )
            statusCode = STATUS_INSTALL_ERROR
        } catch (e: Exception) {
            statusCode = STATUS_INSTALL_ERROR
        }
        // Each caught outcome reports to the callback once here, while a dialog's outcome arrives
        // later through dialogListener.
        sendResult(callback, errorCode, statusCode)
    }

    @Suppress("unused")
    companion object {

        /**
         * The source of activity request codes, offset by 1700 and shared by all helpers.
         */
        private var requestCounter = 0

        /**
         * Set by either install path on success and never cleared.
         */
        private var installed = false

        private const val SUCCESS = 1

        const val RESULT_ACTIVITY = 1001

        private const val STATUS_DIALOG_DISMISSED = 1002

        private const val STATUS_RESOLVABLE = 1003

        private const val STATUS_FAILED = 1004

        private const val STATUS_SERVICE_DISABLED = 1005

        private const val STATUS_SUCCESS = 1006

        private const val STATUS_INSTALL_ERROR = 1007

        private const val STATUS_CONTEXT_UNAVAILABLE = 1009

        private const val KEY_STATUS_CODE = "statusCode"

        private const val KEY_STATUS_CALLBACK = "statusCallback"

        /**
         * Holds the same key as KEY_SHOW_UPDATE_DIALOG; this one is used when writing results and
         * the other when reading input.
         */
        private const val UPDATE_DIALOG_KEY = "showUpdateDialog"

        private const val KEY_SHOW_UPDATE_DIALOG = "showUpdateDialog"

        private const val KEY_UPDATE_DIALOG_LISTENER = "updateDialogListener"

        const val LOG_TAG = "ProviderInstaller"

        fun isInstalled(): Boolean {
            return installed
        }

        fun onInstallSuccess(helper: ProviderInstallHelper) {
            helper.markInstalled()
        }

        fun onInstallFailure(helper: ProviderInstallHelper, errorCode: Int, intent: Intent?) {

            helper.handleFailure(errorCode, intent)

        }

        /**
         * Cancellation reported from outside sends STATUS_DIALOG_DISMISSED and unregisters, like
         * the inline cancel listener.
         */
        @JvmStatic
        fun onDialogCancelled(helper: ProviderInstallHelper, errorCode: Int, dialog: DialogInterface) = helper.finish(errorCode, STATUS_DIALOG_DISMISSED)
    }

    fun sendResult(callback: Any?, errorCode: Int, status: Int) {
        // A null callback drops the result silently.
        if (callback != null) {
            val result = LuaTable()
            result.setTable(KEY_STATUS_CODE, status)
            result.setTable("GMSErrorCode", errorCode)
            // Dismissed and no-context results omit showUpdateDialog.
            if (status != STATUS_DIALOG_DISMISSED && status != STATUS_CONTEXT_UNAVAILABLE) {
                result.setTable(UPDATE_DIALOG_KEY, showDialog)
            }
            CommonUtil.Xz(result, callback as Function)
        }
    }
}
