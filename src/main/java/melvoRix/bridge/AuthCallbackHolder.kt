/*
 * Acts as a single BiometricPrompt callback and forwards every outcome to
 * BiometricAuthenticator.dispatchResult with a status code. Success sends 5000 and a failed match
 * sends 5001. Errors go through statusMapper. Success and error are also logged.
 */
package melvoRix.bridge

import androidx.biometric.BiometricPrompt
import com.solvavo.android.KonyApplication

object AuthCallbackHolder : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        KonyApplication.rz().Wcz(0, "KonyFingerPrintManager", " onAuthenticationError() " + errorCode + " -- " + errString)
        BiometricAuthenticator.dispatchResult(
            BiometricAuthenticator,
            BiometricAuthenticator.statusMapper.invoke(errorCode) as Int,
            errString.toString(),
            BiometricAuthenticator.authCallback
        )
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        BiometricAuthenticator.dispatchResult(BiometricAuthenticator, 5001, "Authentication Failed", BiometricAuthenticator.authCallback)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        KonyApplication.rz().Wcz(0, "KonyFingerPrintManager", " onAuthenticationSucceeded() ")
        BiometricAuthenticator.dispatchResult(BiometricAuthenticator, 5000, "Authentication Success", BiometricAuthenticator.authCallback)
    }
}
