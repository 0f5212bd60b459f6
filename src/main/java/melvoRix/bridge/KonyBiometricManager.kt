package melvoRix.bridge

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.provider.Settings

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.ffi.KonyActivityLifeCycleListener
import com.solvavo.vm.Function
import com.solvavo.vm.LuaError
import com.solvavo.vm.LuaNil
import com.solvavo.vm.LuaTable

import java.util.concurrent.Executor

/**
 * The local authentication manager that PreferenceStore uses while it is enabled; unlike
 * BiometricAuthenticator it reports each result with a table, through BiometricAuthCallback.
 */
object KonyBiometricManager : KonyActivityLifeCycleListener() {

    const val TAG: String = "KonyFingerPrintManager"

    private const val MODE_BIOMETRIC = 0
    private const val MODE_CREDENTIAL = 1
    private const val STATUS_AVAILABLE = 1.0
    private const val STATUS_DISABLED = 2.0
    private const val DEFAULT_STATUS = 3.0

    @JvmStatic
    var statusCallback: Function? = null
        private set
    private var authenticating = false

    private val biometricManager: BiometricManager = BiometricManager.from(KonyMain.getAppContext())
    private val keyguardManager: KeyguardManager =
        KonyMain.getAppContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    private var executor: Executor = ContextCompat.getMainExecutor(KonyMain.getActContext() as Context)
    private var biometricPrompt: BiometricPrompt =
        BiometricPrompt(KonyMain.getActContext() as FragmentActivity, executor, BiometricAuthCallback)

    // Platform error codes that have a status code of their own, mapped as ErrorCodeMapper does
    private val statusCodeMap: Map<Int, Int> =
        listOf(0, 1, 3, 5, 7, 9, 10, 11, 12, 13, 14).associateWith { ErrorCodeMapper.mapErrorCode(it) }

    // The type of a successful authentication, as the authentication mode that the scripts pass
    private val errorCodeMap: Map<Int, Int> = mapOf(
        BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL to MODE_CREDENTIAL,
        BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC to MODE_BIOMETRIC
    )

    init {
        KonyMain.addActivityLifeCycleListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        executor = ContextCompat.getMainExecutor(KonyMain.getActContext() as Context)
        biometricPrompt = BiometricPrompt(KonyMain.getActContext() as FragmentActivity, executor, BiometricAuthCallback)
    }

    fun getStatusCodeMap(): Map<Int, Int> = statusCodeMap

    fun getErrorCodeMap(): Map<Int, Int> = errorCodeMap

    fun getStatusForAuthenticationMode2(params: Array<Any?>?): Array<Any?> {
        if (params == null || params.isEmpty() || params[0] !is Double) {
            throw LuaError(0, TAG, "Invalid arguments for getStatusForAuthenticationMode()")
        }
        val result = when ((params[0] as Double).toInt()) {
            MODE_BIOMETRIC -> biometricManager.canAuthenticate()
            MODE_CREDENTIAL -> if (keyguardManager.isDeviceSecure) 0 else 11
            else -> throw LuaError(0, TAG, "Invalid param for getStatusForAuthenticationMode()")
        }
        return arrayOf(statusCodeMap[result] ?: result)
    }

    fun startAuthentication(params: Array<Any?>?) {
        synchronized(this) {
            if (params == null || params.size < 3) {
                throw LuaError(0, TAG, "Invalid arguments for authenticate()")
            }
            val mode = params[0]
            val callback = params[1]
            val options = params[2]
            if (mode !is Double || callback !is Function || options !is LuaTable) {
                throw LuaError(0, TAG, "Invalid arguments for authenticate()")
            }
            if (mode.toInt() != MODE_BIOMETRIC) {
                throw LuaError(0, TAG, "Invalid authenticationMode")
            }
            if (authenticating) {
                dispatchResult(this, 5004, "", callback, LuaTable())
                authenticating = true
                return
            }

            val promptBuilder = BiometricPrompt.PromptInfo.Builder()
            val title = options.getTable("promptMessage")
            if (title is String) promptBuilder.setTitle(title) else throw LuaError(0, TAG, "Invalid prompt Message")
            val subtitle = options.getTable("subTitle")
            if (subtitle is String) promptBuilder.setSubtitle(subtitle)
            val description = options.getTable("description")
            if (description is String) promptBuilder.setDescription(description)

            val deviceCredAllowed = options.getTable("deviceCredentialAllowed")
            val allowDevice = deviceCredAllowed != null && deviceCredAllowed != LuaNil.nil &&
                    CommonUtil.uz(deviceCredAllowed) == true && keyguardManager.isDeviceSecure
            if (allowDevice) {
                promptBuilder.setDeviceCredentialAllowed(true)
            } else {
                val negativeText = options.getTable("negativeButtonText")
                promptBuilder.setNegativeButtonText(if (negativeText is String) negativeText else "Negative Button")
            }
            val confirmation = options.getTable("confirmationRequired")
            if (confirmation != null && confirmation != LuaNil.nil) {
                val required = CommonUtil.uz(confirmation)
                if (required is Boolean) promptBuilder.setConfirmationRequired(required)
            }

            statusCallback = callback
            KonyMain.yb(PromptInfoRunnable2(promptBuilder.build()))
            authenticating = true
        }
    }

    @JvmStatic
    fun authenticate2(promptInfo: BiometricPrompt.PromptInfo) {
        biometricPrompt.authenticate(promptInfo)
    }

    fun cancelAuthentication() {
        synchronized(this) {
            biometricPrompt.cancelAuthentication()
            authenticating = false
        }
    }

    // One entry a requested type ("fingerprint", "face", "iris"): available, disabled, or the
    // default status when the device cannot tell
    fun getSupportedAuthenticators(params: Array<Any?>?): LuaTable {
        if (params == null || params.isEmpty() || params[0] !is LuaTable) {
            throw LuaError(0, TAG, "Invalid arguments for getSupportedAuthenticators()")
        }
        val packageManager: PackageManager = KonyMain.getAppContext().packageManager
        val outTable = LuaTable()
        (params[0] as LuaTable).list.forEach { type ->
            val feature = when (type) {
                BiometricConstants.FINGERPRINT_TYPE -> PackageManager.FEATURE_FINGERPRINT
                BiometricConstants.FACE_TYPE -> PackageManager.FEATURE_FACE
                BiometricConstants.IRIS_TYPE -> PackageManager.FEATURE_IRIS
                else -> return@forEach
            }
            outTable.setTable(type, if (packageManager.hasSystemFeature(feature)) STATUS_AVAILABLE else STATUS_DISABLED)
        }
        return outTable
    }

    // Opens the system screen where the user enrols a biometric
    fun enrollBiometrics2(params: Array<Any?>?) {
        val activity = KonyMain.getActContext() ?: return
        activity.startActivity(Intent(Settings.ACTION_BIOMETRIC_ENROLL))
    }

    fun dispatchResult(manager: KonyBiometricManager, status: Int, message: String, callback: Function?, table: LuaTable) {
        synchronized(manager) {
            if (status != 5001) manager.authenticating = false
            if (callback != null) {
                val data = Bundle(3).apply {
                    putSerializable("key0", status)
                    putSerializable("key1", message)
                    putSerializable("key2", table)
                }
                val msg = Message.obtain().apply {
                    what = 1
                    obj = callback
                    setData(data)
                }
                KonyMain.qz().QUz(msg)
            }
        }
    }
}
