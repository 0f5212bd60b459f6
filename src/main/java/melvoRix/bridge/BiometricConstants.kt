/*
 * Holds the status codes, type names, flags and version numbers used around biometric prompts.
 */
package melvoRix.bridge

object BiometricConstants {
    /**
     * The codes sit in the 5000s: 0x1389 is 5001, the same value dispatched for a failed attempt.
     */
    const val ERROR_AUTH_FAILED = 0x1389
    const val ERROR_CANCELED = 0x138c
    /**
     * ERROR_DEVICE_CREDENTIAL_MISSING and ERROR_NO_BIOMETRICS both equal 0x138d, so a comparison
     * cannot tell them apart.
     */
    const val ERROR_DEVICE_CREDENTIAL_MISSING = 0x138d
    const val ERROR_HW_NOT_PRESENT = 0x1390
    const val ERROR_HW_UNAVAILABLE = 0x138e
    const val ERROR_LOCKOUT = 0x1391
    const val ERROR_LOCKOUT_PERMANENT = 0x1393
    const val ERROR_NEGATIVE_BUTTON = 0x138b
    const val ERROR_NO_BIOMETRICS = 0x138d
    const val ERROR_TIMEOUT = 0x1392
    const val ERROR_USER_CANCELED = 0x138a
    const val STATUS_5007 = 0x138f
    const val STATUS_5012 = 0x1394
    const val STATUS_5013 = 0x1395
    const val STATUS_5014 = 0x1396
    const val STATUS_5015 = 0x1397
    const val STATUS_5016 = 0x1398
    const val STATUS_5018 = 0x139a
    const val STATUS_5019 = 0x139b
    const val STATUS_5020 = 0x139c
    const val STATUS_5021 = 0x139d
    const val STATUS_5022 = 0x139e
    const val ENABLED_FLAG: Int = 1
    const val FACE_TYPE = "face"
    const val FINGERPRINT_TYPE = "fingerprint"
    const val IRIS_TYPE = "iris"
    const val LOG_TAG = "KonyFingerPrintManager"
    const val NO_FLAGS: Int = 0
    /**
     * SUCCESS and SUCCESS_CODE are both 0x1388, which is 5000, the code dispatched on success.
     */
    const val SUCCESS = 0x1388
    const val SUCCESS_CODE = 0x1388
    const val VERSION_1 = 1.0
    const val VERSION_2 = 2.0
    const val VERSION_3 = 3.0
    const val VERSION_4 = 4.0
    const val VERSION_5 = 5.0
    const val VERSION_6 = 6.0
}
