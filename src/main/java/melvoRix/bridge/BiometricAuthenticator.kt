/*
 * Connects a Lua-style script runtime to the AndroidX BiometricPrompt API through a single object
 * whose first access obtains a KeyguardManager and a BiometricManager, builds a prompt bound to
 * the current activity, and registers for activity lifecycle events so onCreate can rebuild that
 * prompt. startAuthentication checks the script arguments, turns an options table into a
 * PromptInfo, stores the callback and hands a runnable to KonyMain.yb that shows the prompt.
 * Results come back through dispatchResult and sendResult, which pack a status and a message into
 * a Message passed to KonyMain.qz(). getAuthStatus and getBiometricStatuses report capability
 * without showing any UI. The authenticating flag, guarded by locks on the object, rejects
 * overlapping requests; cancel clears it, and so does every result status except 5001.
 */
package melvoRix.bridge

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Message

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

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor

/**
 * A Kotlin object has one instance, and its init block runs on first access. Because it extends
 * KonyActivityLifeCycleListener and registers itself in init, the host calls its onCreate override
 * for later activity creations.
 */
object BiometricAuthenticator : KonyActivityLifeCycleListener() {

    /**
     * Used as the tag of every LuaError thrown here that has a fixed message.
     */
    const val TAG: String = "KonyFingerPrintManager"

    /**
     * Returned by getAuthStatus in credential mode when the device is not secure, before
     * statusMapper is applied.
     */
    private const val NO_BIOMETRIC_FALLBACK = 5005
    private const val SUCCESS_STATUS = 5000
    private const val FALLBACK_SUCCESS_STATUS = 5000
    /**
     * Numeric script values are Doubles, so the per-type statuses that getBiometricStatuses stores
     * in its result table are Doubles too.
     */
    private const val STATUS_AVAILABLE = 1.0
    private const val STATUS_DISABLED = 2.0
    /**
     * Kept for a type whose check is gated to API levels above P when the device runs P or lower.
     */
    private const val DEFAULT_STATUS = 3.0
    /**
     * Compared with the truncated integer value of the script's mode argument; startAuthentication
     * accepts only this mode, while getAuthStatus also accepts MODE_CREDENTIAL.
     */
    private const val MODE_BIOMETRIC = 0
    private const val MODE_CREDENTIAL = 1
    private const val FINGERPRINT_TYPE = "fingerprint"
    private const val FACE_TYPE = "face"
    private const val IRIS_TYPE = "iris"

    @JvmStatic
    var authCallback     : Function?  = null
        private set
    /**
     * True while a prompt is outstanding. It is read and written only inside synchronized(this)
     * blocks, and a second startAuthentication is rejected while it is set.
     */
    private var authenticating = false

    private val biometricManager: BiometricManager
    private val keyguardManager: KeyguardManager
    /**
     * Assigned in init and replaced on every onCreate, so it always belongs to the newest activity
     * that was created.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var executor: Executor

    /**
     * Every value returned by getAuthStatus passes through ErrorCodeMapper.mapErrorCode, including
     * the fixed 5000 and 5005 codes.
     */
    val statusMapper: (Int) -> Int = ErrorCodeMapper::mapErrorCode

    /**
     * The order matters: keyguardManager must be set before isDeviceSecure can run. The prompt
     * needs the activity context to be a FragmentActivity, or the cast throws ClassCastException.
     * Registration comes last, so onCreate never runs on a half-built object.
     */
    init {
        // Resolves the keyguard service reflectively
        val appContext = KonyMain.getAppContext()
        // Builds the string argument for the service lookup at run time from two key-derived
        // shorts.
        val serviceName = ProtectionUtils.decodeString(
            "",
            (LazyKeyHolder.getKey() xor 0x5D36).toShort(),
            (LazyKeyHolder.getKey() xor 0x5C80).toShort()
        )
        val ownerClass = Class.forName(
            NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x572B).toShort(),
                (LazyKeyHolder.getKey() xor 0x0824).toShort()
            )
        )
        // The two keys and each character's position shift every mapped index. Each code point is
        // converted through the FlagsMapper glyph chosen for it, and the loop writes into a fixed
        // 16-slot buffer.
        val paramKeyA = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFE887.toInt()).toShort()
        val paramKeyB = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFF21C.toInt()).toShort()
        val paramChars = IntArray(16)
        val paramReader = StringCursor("")
        var paramLength = 0
        while (paramReader.hasNext()) {
            val codePoint = paramReader.next()
            val glyph = FlagsMapper.forFlags(codePoint)
            paramChars[paramLength] = glyph.getValueAt(paramKeyA + paramLength + glyph.getIndexOf(codePoint) + paramKeyB)
            paramLength++
        }
        // Only the filled prefix of the buffer becomes the class name that gives the lookup
        // method's single parameter type.
        val paramType = Class.forName(String(paramChars, 0, paramLength))
        val nameKey = (LazyKeyHolder.getKey() xor 0xFFFFC408.toInt()).toShort()
        val nameChars = IntArray(16)
        val nameReader = StringCursor("")
        var nameLength = 0
        while (nameReader.hasNext()) {
            val codePoint = nameReader.next()
            val glyph = FlagsMapper.forFlags(codePoint)
            // This loop XORs the key with the position before adding the glyph index, unlike the
            // additive scheme of the parameter-type loop above.
            nameChars[nameLength] = glyph.getValueAt((nameKey.toInt() xor nameLength) + glyph.getIndexOf(codePoint))
            nameLength++
        }
        // Resolves a public one-argument method on ownerClass by the name built above. It is then
        // invoked on the application context with serviceName.
        val serviceLookup = ownerClass.getMethod(String(nameChars, 0, nameLength), paramType)
        val service = try {
            serviceLookup.isAccessible = true
            serviceLookup.invoke(appContext, serviceName)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A lookup result that is not a KeyguardManager fails here with ClassCastException, and
        // the object then never finishes initializing.
        keyguardManager = service as KeyguardManager
        biometricManager = BiometricManager.from(KonyMain.getAppContext())
        // The main executor delivers AuthCallbackHolder's callbacks on the UI thread.
        executor = ContextCompat.getMainExecutor(KonyMain.getActContext() as Context)
        biometricPrompt = BiometricPrompt(KonyMain.getActContext() as FragmentActivity, executor, AuthCallbackHolder)
        KonyMain.addActivityLifeCycleListener(this)
    }

    /**
     * A BiometricPrompt stays tied to the FragmentActivity passed to its constructor. So a new
     * activity gets a fresh executor and prompt, and later authenticate calls then target the live
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        executor = ContextCompat.getMainExecutor(KonyMain.getActContext() as Context)
        biometricPrompt = BiometricPrompt(
            KonyMain.getActContext() as FragmentActivity, executor, AuthCallbackHolder
        )
    }

    /**
     * Expects params[0] to be a numeric mode, params[1] a script Function and params[2] an options
     * LuaTable. The whole body holds the object lock, so validation, the busy check and setting
     * the flag happen as one step relative to cancel and sendResult.
     */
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

            // The Double is truncated, so 0.0 and 0.9 both count as MODE_BIOMETRIC, while 1.0 is
            // rejected here even though getAuthStatus accepts it.
            if ((mode as Double).toInt() != MODE_BIOMETRIC) {
                throw LuaError(0, TAG, "Invalid authenticationMode")
            }

            // The new caller gets status 5004 and no prompt is shown. sendResult clears the flag
            // because 5004 is not 5001, and the next line sets it back to true.
            if (authenticating) {
                sendResult(5004, "", callback)
                authenticating = true
                return
            }

            val promptBuilder = BiometricPrompt.PromptInfo.Builder()

            // promptMessage is required: a missing, nil or non-String value throws. The string
            // becomes the prompt title.
            var msg = options.getTable("promptMessage")
            if (msg is String) promptBuilder.setTitle(msg) else throw LuaError(0, TAG, "Invalid prompt Message")

            msg = options.getTable("subTitle")
            // A script nil comes back as LuaNil.nil and is treated like an absent key. A present
            // value that is not a String is ignored without error.
            if (msg != null && msg == LuaNil.nil) msg = null
            if (msg != null && msg is String) promptBuilder.setSubtitle(msg)

            msg = options.getTable("description")
            if (msg != null && msg == LuaNil.nil) msg = null
            if (msg != null && msg is String) promptBuilder.setDescription(msg)

            var deviceCredAllowed = options.getTable("deviceCredentialAllowed")
            if (deviceCredAllowed != null && deviceCredAllowed == LuaNil.nil) deviceCredAllowed = null
            // Device credentials are enabled only when the value that CommonUtil.uz returns for
            // the option is Boolean true and the keyguard reports a secure device. For example,
            // true on a device with no lock screen gives false, and the negative button is used
            // instead.
            val shouldAllowDevice = deviceCredAllowed != null &&
                    (CommonUtil.uz(deviceCredAllowed)?.let { it is Boolean && it && isDeviceSecure() } ?: false)

            if (shouldAllowDevice) {
                promptBuilder.setDeviceCredentialAllowed(shouldAllowDevice)
            } else {
                // BiometricPrompt.PromptInfo.Builder.build refuses a prompt that has neither
                // device-credential fallback nor negative button text. So this branch always
                // supplies text, falling back to "Negative Button" when none is given.
                var negativeText = options.getTable("negativeButtonText")
                if (negativeText != null && negativeText == LuaNil.nil) negativeText = null
                val shownText = if (negativeText != null && negativeText is String) negativeText else "Negative Button"
                promptBuilder.setNegativeButtonText(shownText)
            }

            // confirmationRequired is applied only when the value that CommonUtil.uz returns for
            // it is a Boolean. Any other value leaves the builder's default in place.
            var confirmation = options.getTable("confirmationRequired")
            if (confirmation != null && confirmation == LuaNil.nil) confirmation = null
            if (confirmation != null) {
                (CommonUtil.uz(confirmation))?.let {
                    if (it is Boolean)
                        promptBuilder.setConfirmationRequired(it)
                }
            }

            // Stored before the prompt is posted, so a result that arrives as soon as the runnable
            // runs already finds this callback.
            authCallback = callback as Function
            val promptInfo = promptBuilder.build()
            // Only queues the prompt. The flag is set afterwards but still under the same lock, so
            // no other locked method sees the gap.
            postAuthenticate(promptInfo)
            authenticating = true
        }
    }

    /**
     * Used both for deciding on credential fallback and for reporting credential-mode status in
     * getAuthStatus.
     */
    private fun isDeviceSecure(): Boolean = KeyguardChecker.isSecure(keyguardManager)

    private fun postAuthenticate(promptInfo: BiometricPrompt.PromptInfo) {
        synchronized(this) {
            // The prompt is shown only when KonyMain.yb's runnable runs, not during this call.
            KonyMain.yb(PromptInfoRunnable(promptInfo))
        }
    }

    /**
     * Needs at least one argument, and that argument must be a Double, or the cast throws
     * ClassCastException. Mode 0 asks BiometricManager.canAuthenticate(), while mode 1 yields 5000
     * for a secure device and 5005 otherwise. For example, mode 1.0 on an unlocked device returns
     * statusMapper(5005) as the only element of the array.
     */
    fun getAuthStatus(params: Array<Any?>?): Array<Any?> {
        if (params == null || params.isEmpty()) {
            throw LuaError(0, TAG, "Invalid arguments for getStatusForAuthenticationMode()")
        }
        val mode = (params[0] as Double).toInt()
        val result = if (mode == MODE_BIOMETRIC) {
            biometricManager.canAuthenticate()
        } else if (MODE_CREDENTIAL == mode) {
            if (isDeviceSecure()) SUCCESS_STATUS else NO_BIOMETRIC_FALLBACK
        } else {
            throw LuaError(0, TAG, "Invalid param for getStatusForAuthenticationMode()")
        }
        return arrayOf(statusMapper(result))
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    fun getBiometricStatuses(params: Array<Any?>?): LuaTable {
        // A missing argument, or a first argument that is not a table, throws a LuaError whose tag
        // and message are built at run time.
        if (params == null || params[0] is LuaTable == false) {
            val errorTag = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x232E).toShort(),
                (LazyKeyHolder.getKey() xor 0x3C16).toShort()
            )
            val messageKey = (LazyKeyHolder.getKey() xor 0x67CC).toShort()
            val messageChars = IntArray(48)
            val messageReader = StringCursor("")
            var messageLength = 0
            while (messageReader.hasNext()) {
                val codePoint = messageReader.next()
                val glyph = FlagsMapper.forFlags(codePoint)
                messageChars[messageLength] = glyph.getValueAt(
                    glyph.getIndexOf(codePoint) - (KeyTable.values[messageLength % KeyTable.values.size].toInt() xor (messageKey + messageLength))
                )
                messageLength++
            }
            val errorMessage = String(messageChars, 0, messageLength)
            throw LuaError(0, errorTag, errorMessage)
        }
        val outTable = LuaTable()
        val typesTable = params[0] as LuaTable
        // Walks the array part of the table. Inside this lambda, return@forEach skips just the
        // current entry.
        typesTable.list.forEach { typeObj ->
            var status = DEFAULT_STATUS
            val firstTypeKeyA = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFC32E.toInt()).toShort()
            val firstTypeKeyB = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFB5DB.toInt()).toShort()
            val firstTypeChars = IntArray(4)
            val firstTypeReader = StringCursor("")
            var firstTypeLength = 0
            while (firstTypeReader.hasNext()) {
                val codePoint = firstTypeReader.next()
                val glyph = FlagsMapper.forFlags(codePoint)
                firstTypeChars[firstTypeLength] = glyph.getValueAt(
                    glyph.getIndexOf(codePoint) - ((firstTypeLength * firstTypeKeyB) xor firstTypeKeyA.toInt())
                )
                firstTypeLength++
            }
            // typeObj can be any value, so an entry that is not a string never matches and falls
            // through to the next comparison.
            if (typeObj == String(firstTypeChars, 0, firstTypeLength)) {
                // Greater than P means API 29 or higher. On older devices this type is reported as
                // DEFAULT_STATUS without calling the PackageManager.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    val appContext = KonyMain.getAppContext()
                    val ownerKey = (LazyKeyHolder.getKey() xor 0x5B9E).toShort()
                    val ownerChars = IntArray(23)
                    val ownerReader = StringCursor("")
                    var ownerLength = 0
                    while (ownerReader.hasNext()) {
                        val codePoint = ownerReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        ownerChars[ownerLength] = glyph.getValueAt(ownerKey + ownerKey + ownerLength + glyph.getIndexOf(codePoint))
                        ownerLength++
                    }
                    val ownerClass = Class.forName(String(ownerChars, 0, ownerLength))
                    val managerGetter = ownerClass.getMethod(
                        IntegrityChecks.decodeString(
                            "",
                            (RandomSeed.nextSeedInt() xor 0x6AA4).toShort()
                        )
                    )
                    // The getter's result is cast to a nullable PackageManager and becomes the
                    // receiver of the feature-check call below.
                    val packageManager = (try {
                        managerGetter.isAccessible = true
                        managerGetter.invoke(appContext)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }) as PackageManager?
                    val featureKeyA = (LazyKeyHolder.getKey() xor 0xFFFF903D.toInt()).toShort()
                    val featureKeyB = (LazyKeyHolder.getKey() xor 0xFFFF8571.toInt()).toShort()
                    val featureChars = IntArray(32)
                    val featureReader = StringCursor("")
                    var featureLength = 0
                    while (featureReader.hasNext()) {
                        val codePoint = featureReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        featureChars[featureLength] = glyph.getValueAt(featureKeyA + featureLength + glyph.getIndexOf(codePoint) - featureKeyB)
                        featureLength++
                    }
                    val featureName = String(featureChars, 0, featureLength)
                    val checkerKey = (SeedGenerator.getSeedInt() xor 0x2390).toShort()
                    val checkerChars = IntArray(33)
                    val checkerReader = StringCursor("")
                    var checkerLength = 0
                    while (checkerReader.hasNext()) {
                        val codePoint = checkerReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        checkerChars[checkerLength] = glyph.getValueAt(
                            glyph.getIndexOf(codePoint) - (KeyTable.values[checkerLength % KeyTable.values.size].toInt() xor (checkerKey + checkerLength))
                        )
                        checkerLength++
                    }
                    // The class that declares the feature-check method is loaded separately from
                    // the one whose getter supplied the PackageManager.
                    val checkerClass = Class.forName(String(checkerChars, 0, checkerLength))
                    val checkerParamType = Class.forName(
                        LibraryLocator.decodeLiteral(
                            "",
                            (LazyKeyHolder.getKey() xor 0x2378).toShort()
                        )
                    )
                    val checkKey = (SeedGenerator.getSeedInt() xor 0x6862).toShort()
                    val checkChars = IntArray(16)
                    val checkReader = StringCursor("")
                    var checkLength = 0
                    while (checkReader.hasNext()) {
                        val codePoint = checkReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        // This loop adds the key three times plus the position to each glyph
                        // index.
                        checkChars[checkLength] = glyph.getValueAt(checkKey + checkKey + checkKey + checkLength + glyph.getIndexOf(codePoint))
                        checkLength++
                    }
                    val featureCheck = checkerClass.getMethod(String(checkChars, 0, checkLength), checkerParamType)
                    val supported = try {
                        featureCheck.isAccessible = true
                        featureCheck.invoke(packageManager, featureName)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }

                    // The reflective call's result must be a Boolean, or the cast throws. For
                    // example, true gives 1.0 and false gives 2.0.
                    status = if (!(supported as Boolean)) STATUS_DISABLED else STATUS_AVAILABLE
                }
            } else if (typeObj == NativeUtils.decodeString(
                    "",
                    (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFF409.toInt()).toShort(),
                    (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFB014.toInt()).toShort()
                )
            ) {
                // Like the first branch, this type is checked only on API levels above P and
                // otherwise keeps DEFAULT_STATUS.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    val appContext = KonyMain.getAppContext()
                    val ownerClass = Class.forName(
                        ProtectionUtils.decodeString(
                            "",
                            (SeedGenerator.getSeedInt() xor 0x6340).toShort(),
                            (SeedGenerator.getSeedInt() xor 0x5FBC).toShort()
                        )
                    )
                    val getterKey = (LazyKeyHolder.getKey() xor 0x6885).toShort()
                    val getterChars = IntArray(17)
                    val getterReader = StringCursor("")
                    var getterLength = 0
                    while (getterReader.hasNext()) {
                        val codePoint = getterReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        // Each glyph index is shifted back by the key XOR the position.
                        getterChars[getterLength] = glyph.getValueAt(glyph.getIndexOf(codePoint) - (getterKey.toInt() xor getterLength))
                        getterLength++
                    }
                    val managerGetter = ownerClass.getMethod(String(getterChars, 0, getterLength))
                    val packageManager = (try {
                        managerGetter.isAccessible = true
                        managerGetter.invoke(appContext)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }) as PackageManager?
                    val featureName = AppBootstrap.decodeWithKeys(
                        "",
                        (RandomSeed.nextSeedInt() xor 0x366E).toShort(),
                        (RandomSeed.nextSeedInt() xor 0x72DC).toShort()
                    )
                    val checkerClass = Class.forName(
                        ProtectionUtils.decodeString(
                            "",
                            (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFD429.toInt()).toShort(),
                            (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFE688.toInt()).toShort()
                        )
                    )
                    val checkerParamType = Class.forName(
                        NativeUtils.decodeString(
                            "",
                            (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFF381.toInt()).toShort(),
                            (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFCABB.toInt()).toShort()
                        )
                    )
                    val checkKeyA = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFF048.toInt()).toShort()
                    val checkKeyB = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFEAC0.toInt()).toShort()
                    val checkChars = IntArray(16)
                    val checkReader = StringCursor("")
                    var checkLength = 0
                    while (checkReader.hasNext()) {
                        val codePoint = checkReader.next()
                        val glyph = FlagsMapper.forFlags(codePoint)
                        checkChars[checkLength] = glyph.getValueAt(checkKeyA + checkLength + glyph.getIndexOf(codePoint) + checkKeyB)
                        checkLength++
                    }
                    val featureCheck = checkerClass.getMethod(String(checkChars, 0, checkLength), checkerParamType)
                    val supported = try {
                        featureCheck.isAccessible = true
                        featureCheck.invoke(packageManager, featureName)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }

                    // Maps the Boolean result to a status in the same way as the first branch.
                    status = if (!(supported as Boolean)) STATUS_DISABLED else STATUS_AVAILABLE
                }
            } else {
                // The last comparison has no API-level gate. A match here is always checked
                // against the PackageManager, whatever the device's SDK.
                val lastTypeKey = (RuntimeKeyCache.getCachedKeyInt() xor 0xFFFFFD2D.toInt()).toShort()
                val lastTypeChars = IntArray(11)
                val lastTypeReader = StringCursor("")
                var lastTypeLength = 0
                while (lastTypeReader.hasNext()) {
                    val codePoint = lastTypeReader.next()
                    val glyph = FlagsMapper.forFlags(codePoint)
                    lastTypeChars[lastTypeLength] = glyph.getValueAt((lastTypeKey.toInt() xor lastTypeLength) + glyph.getIndexOf(codePoint))
                    lastTypeLength++
                }
                // Unknown types are left out of the result
                if (typeObj != String(lastTypeChars, 0, lastTypeLength)) {
                    // Leaves the lambda for this entry only, so outTable gets no key for it.
                    return@forEach
                }
                val appContext = KonyMain.getAppContext()
                val ownerClass = Class.forName(
                    ReflectionUtil.decodeStringWithShift(
                        "",
                        (LazyKeyHolder.getKey() xor 0x2B3F).toShort()
                    )
                )
                val getterKey = (LazyKeyHolder.getKey() xor 0x08D3).toShort()
                val getterChars = IntArray(17)
                val getterReader = StringCursor("")
                var getterLength = 0
                while (getterReader.hasNext()) {
                    val codePoint = getterReader.next()
                    val glyph = FlagsMapper.forFlags(codePoint)
                    getterChars[getterLength] = glyph.getValueAt(glyph.getIndexOf(codePoint) - (getterKey + getterLength))
                    getterLength++
                }
                val managerGetter = ownerClass.getMethod(String(getterChars, 0, getterLength))
                val packageManager = (try {
                    managerGetter.isAccessible = true
                    managerGetter.invoke(appContext)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }) as PackageManager?
                val featureKey = (SeedGenerator.getSeedInt() xor 0x2295).toShort()
                val featureChars = IntArray(28)
                val featureReader = StringCursor("")
                var featureLength = 0
                while (featureReader.hasNext()) {
                    val codePoint = featureReader.next()
                    val glyph = FlagsMapper.forFlags(codePoint)
                    val value = glyph.getIndexOf(codePoint)
                    featureChars[featureLength] = glyph.getValueAt(
                        (KeyTable.values[featureLength % KeyTable.values.size].toInt() xor (featureKey + featureKey + featureLength)) + value
                    )
                    featureLength++
                }
                val featureName = String(featureChars, 0, featureLength)
                val checkerClass = Class.forName(
                    ReflectionUtil.decodeStringWithKey(
                        "",
                        (LazyKeyHolder.getKey() xor 0x635E).toShort(),
                        (LazyKeyHolder.getKey() xor 0x7940).toShort()
                    )
                )
                val checkerParamType = Class.forName(
                    ReflectionHelper.decodeString(
                        "",
                        (SeedGenerator.getSeedInt() xor 0x11D7).toShort()
                    )
                )
                val checkKey = (LazyKeyHolder.getKey() xor 0x3C03).toShort()
                val checkChars = IntArray(16)
                val checkReader = StringCursor("")
                var checkLength = 0
                while (checkReader.hasNext()) {
                    val codePoint = checkReader.next()
                    val glyph = FlagsMapper.forFlags(codePoint)
                    // Each glyph index is shifted back by three times the key plus the position.
                    checkChars[checkLength] = glyph.getValueAt(glyph.getIndexOf(codePoint) - (checkKey + checkKey + checkKey + checkLength))
                    checkLength++
                }
                val featureCheck = checkerClass.getMethod(String(checkChars, 0, checkLength), checkerParamType)
                val supported = try {
                    featureCheck.isAccessible = true
                    featureCheck.invoke(packageManager, featureName)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }

                status = if (!(supported as Boolean)) STATUS_DISABLED else STATUS_AVAILABLE
            }
            // Keys the result by the original entry, so duplicate entries write the same key and
            // the last write stands.
            outTable.setTable(typeObj, status)
        }
        return outTable
    }

    /**
     * Dismisses the prompt held by the current activity and clears the flag, so the next
     * startAuthentication is accepted. Nothing is sent to the stored callback here.
     */
    fun cancel() {
        synchronized(this) {
            biometricPrompt.cancelAuthentication()
            authenticating = false
        }
    }

    private fun sendResult(status: Int, message: String, callback: Function?) {
        synchronized(this) {
            // Status 5001 leaves an outstanding request marked active, while every other status
            // ends it. The flag changes even when callback is null.
            if (status != 5001) authenticating = false
            if (callback != null) {
                // The status goes under "key0" and the message under "key1". The Message carries
                // what = 1 and the callback as obj for whatever KonyMain.qz().QUz does with it.
                val data = Bundle(2).apply {
                    putSerializable("key0", status)
                    putSerializable("key1", message)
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

    // Lets the authentication callback object report a result through sendResult
    fun dispatchResult(manager: BiometricAuthenticator, status: Int, message: String, callback: Function?) {
        // The parameter's type is a Kotlin object type with one instance, so manager is always
        // this object, and the call runs under its lock.
        manager.sendResult(status, message, callback)
    }

    /**
     * Calls the current prompt directly on the caller's thread, without the lock, the busy flag or
     * storing a callback.
     */
    @JvmStatic
    fun authenticate3(promptInfo: BiometricPrompt.PromptInfo) = biometricPrompt.authenticate(promptInfo)

    // --- Helper Class for Runnables ---
    private class PromptInfoRunnable(private val promptInfo: BiometricPrompt.PromptInfo) : Runnable {
        // Reads biometricPrompt when the runnable runs, not when it was built, so a prompt
        // replaced by onCreate in the meantime is the one shown.
        override fun run() {
            biometricPrompt.authenticate(promptInfo)
        }
    }
}
