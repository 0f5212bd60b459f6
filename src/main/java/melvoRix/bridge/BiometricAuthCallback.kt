/*
 * Turns biometric prompt outcomes into a result table and a status code, then hands both to
 * KonyBiometricManager.dispatchResult with its statusCallback.
 */
package melvoRix.bridge

import androidx.biometric.BiometricPrompt

import com.solvavo.android.KonyApplication
import com.solvavo.vm.LuaTable

object BiometricAuthCallback : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        KonyApplication.rz().Wcz(0, "KonyFingerPrintManager", " onAuthenticationError() " + errorCode + " -- " + errString)
        val map = LuaTable()
        map.setTable("authenticationType", null)
        val manager = KonyBiometricManager
        // An error code with no entry in the status map is dispatched unchanged, so if 7 has no
        // entry, 7 is what the caller receives.
        val mapped = manager.getStatusCodeMap().get(errorCode)
        KonyBiometricManager.dispatchResult(manager, mapped ?: errorCode, errString.toString(), KonyBiometricManager.statusCallback, map)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        val result = LuaTable()
        // A failed attempt has no authentication type, so the key is set to null, as in the error
        // path.
        result.setTable("authenticationType", null)
        val manager = KonyBiometricManager
        KonyBiometricManager.dispatchResult(manager, 5001, "Authentication Failed", KonyBiometricManager.statusCallback, result)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        KonyApplication.rz().Wcz(0, "KonyFingerPrintManager", " onAuthenticationSucceeded() ")
        val resultTable = LuaTable()
        // The type name comes from getErrorCodeMap, keyed by the result's authentication type; a
        // missing key stores null.
        resultTable.setTable("authenticationType", KonyBiometricManager.getErrorCodeMap().get(result.getAuthenticationType()))
        val manager = KonyBiometricManager
        KonyBiometricManager.dispatchResult(manager, 5000, "Authentication Success", KonyBiometricManager.statusCallback, resultTable)
    }
}
