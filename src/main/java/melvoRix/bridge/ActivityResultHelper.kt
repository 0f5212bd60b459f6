/*
 * Opens Android battery-optimization and settings screens for scripted callers and sends their
 * outcomes back as handler messages. Both launch methods take an optional Function callback from
 * the first argument. They register a result listener under a fixed request code and then start an
 * activity for that same code. onResult and onCancelled later clear that listener and forward a
 * status message. queryBatteryOptimization gets a String and a PowerManager through reflection and
 * returns BatteryOptimizationChecker's verdict in an array.
 */
package melvoRix.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.PowerManager
import com.solvavo.android.KonyMain
import com.solvavo.vm.Function
import com.solvavo.vm.LuaNil
import java.io.Serializable
import java.lang.reflect.InvocationTargetException

object ActivityResultHelper {

    // Activity Result Request Codes
    private val REQUEST_IGNORE_OPTIMIZATION = 6112
    private val REQUEST_SETTINGS = 6111
    
    // Result Codes
    private val CODE_OK = 2111
    private val CODE_CANCELLED = 2112

    // ========================================================================
    // Battery Optimizations
    // ========================================================================

    @JvmStatic
    fun queryBatteryOptimization(os: Array<Any?>): Array<Any?> {
        // The steps run in order: get a String from the app context by reflection, get the
        // PowerManager through a second reflective lookup, then pass both to the checker. No
        // Method is cached, so each call looks both up again.
        val appContext = KonyMain.getAppContext()
        val targetClass =
            Class.forName(NativeUtils.decodeString("", (LazyKeyHolder.getKey() xor 15616).toShort(), (LazyKeyHolder.getKey() xor 10458).toShort()))
        val nameKey = (LazyKeyHolder.getKey() xor 26694).toShort()
        val nameOffset = (LazyKeyHolder.getKey() xor 26848).toShort()
        val method =
            targetClass.getMethod(decodeString("", 14) { value, index -> nameKey + index + value + nameOffset })
        val result: Any?
        try {
            method.isAccessible = true
            result = method.invoke(appContext)
        } catch (e: InvocationTargetException) {
            // Unwrapping InvocationTargetException rethrows what the target method itself threw,
            // so callers see the underlying failure instead of the reflection wrapper.
            throw e.cause!!
        }
        val lookupContext = KonyMain.getAppContext()
        val lookupKey = (LazyKeyHolder.getKey() xor 0xffffebf1.toInt()).toShort()
        val lookupName = decodeString("", 5) { value, index -> (lookupKey.toInt() xor index) + value }
        val lookupClass =
            Class.forName(LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 19314).toShort()))
        val typeKey = (LazyKeyHolder.getKey() xor 9043).toShort()
        val parameterType = Class.forName(decodeString("", 16) { value, index -> value - (typeKey + index) })
        val lookupMethodKey = (LazyKeyHolder.getKey() xor 0xffff9485.toInt()).toShort()
        val lookupMethod = lookupClass.getMethod(
            decodeString("", 16) { value, index ->
                (KeyTable.keys[index % KeyTable.keys.size].toInt() xor (lookupMethodKey + lookupMethodKey + index)) + value
            },
            parameterType
        )
        val manager: Any?
        try {
            lookupMethod.isAccessible = true
            manager = lookupMethod.invoke(lookupContext, lookupName)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A null lookup result throws here, before the cast to PowerManager, with a message that
        // also comes from a decoder.
        if (manager == null) {
            throw NullPointerException(
                NativeUtils.decodeString("", (LazyKeyHolder.getKey() xor 11999).toShort(), (LazyKeyHolder.getKey() xor 107).toShort())
            )
        }
        // The checker's verdict is returned as the only element of an array.
        return arrayOf(
            BatteryOptimizationChecker.check(
                manager as PowerManager,
                result as String
            )
        )
    }

    @JvmStatic
    fun openSettings(os: Array<Any?>?) {
        var callback: Any? = null
        // A callback is kept only when a first argument exists, is not LuaNil.nil and is a
        // Function; otherwise the screen still opens but no listener is registered.
        if (os != null && os.isNotEmpty() && os[0] !== LuaNil.nil && os[0] is Function) {
            callback = os[0]
        }
        if (callback != null) {
            val listener = SettingsResultListener(callback)
            // The activity context is checked before every use, since KonyMain can return null for
            // it.
            if (KonyMain.getActivityContext() != null) {
                KonyMain.getActivityContext()
                    .registerActivityResultListener(REQUEST_SETTINGS, listener)
            }
        }
        if (KonyMain.getActivityContext() != null) {
            val intent = Intent("")
            KonyMain.getActivityContext()
                .startActivityForResult(intent, REQUEST_SETTINGS)
        } else {
            // With no activity nothing can be started, so the callback, if any, gets a message at
            // once, with no status bundle.
            sendMessage(callback)
        }
    }

    @JvmStatic
    fun requestIgnoreBatteryOptimizations(os: Array<Any?>?) {
        var callback: Any? = null
        if (os != null && os.isNotEmpty() && os[0] !== LuaNil.nil && os[0] is Function) {
            callback = os[0]
        }

        // With no activity context, this method does nothing and sends no message, unlike
        // openSettings.
        if (KonyMain.getActivityContext() != null) {
            if (callback != null) {
                val listener = OptimizationResultListener(callback)
                if (KonyMain.getActivityContext() != null) {
                    // The listener is registered before startActivityForResult, so it is already
                    // in place when the result comes back.
                    KonyMain.getActivityContext().registerActivityResultListener(
                        REQUEST_IGNORE_OPTIMIZATION,
                        listener
                    )
                }
            }

            if (KonyMain.getActivityContext() != null) {
                val actionKey = (RandomIntSource.nextRandomInt() xor 0xffffbced.toInt()).toShort()
                val intent =
                    Intent(decodeString("", 53) { value, index -> actionKey + actionKey + index + value })

                val appContext = KonyMain.getAppContext()
                val targetClass = Class.forName(LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 1941).toShort()))
                val nameKey = (LazyKeyHolder.getKey() xor 23573).toShort()
                val nameOffset = (LazyKeyHolder.getKey() xor 18940).toShort()
                val method =
                    targetClass.getMethod(decodeString("", 14) { value, index -> nameKey + index + value - nameOffset })

                val packageName: Any?
                try {
                    method.isAccessible = true
                    packageName = method.invoke(appContext)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    throw e.cause!!
                }

                // The Intent's data URI is a decoded prefix followed by the String taken
                // reflectively from the app context.
                val prefixKey = (LazyKeyHolder.getKey() xor 4684).toShort()
                intent.setData(
                    Uri.parse(
                        StringBuilder(
                            decodeString("", 8) { value, index ->
                                value - (KeyTable.keys[index % KeyTable.keys.size].toInt() xor (prefixKey + index))
                            }
                        ).append(packageName as String).toString()
                    )
                )
                KonyMain.getActivityContext()
                    .startActivityForResult(intent, REQUEST_IGNORE_OPTIMIZATION)
            } else {
                sendResultMessage(callback, CODE_CANCELLED)
            }
        }
    }

    // Decodes an obfuscated string code point by code point
    private inline fun decodeString(encoded: String, capacity: Int, transform: (value: Int, index: Int) -> Int): String {
        // capacity caps the output: more code points than capacity throws
        // ArrayIndexOutOfBoundsException. FlagsMapper picks a codec for each code point. The code
        // point's index in that codec goes through transform with the output position, and the
        // result selects the output code. Example: with transform { v, i -> k + i + v }, k = 3,
        // position 2 and index 10, the codec value at 15 is read.
        val codes = IntArray(capacity)
        val cursor = StringCursor(encoded)
        var length = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = FlagsMapper.forFlags(code)
            codes[length] = codec.getValueAt(transform(codec.getIndexOf(code), length))
            length++
        }
        return String(codes, 0, length)
    }

    // ========================================================================
    // Result Handling
    // ========================================================================

    private fun notifyCancelled(
        callback: Any,
        reqCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Clearing the listener for reqCode first stops a later result with the same code from
        // reaching this callback; then the callback gets a message with no status.
        if (KonyMain.getActivityContext() != null) {
            KonyMain.getActivityContext().registerActivityResultListener(reqCode, null)
        }
        sendMessage(callback)
    }

    private fun onResultReceived(
        callback: Any,
        reqCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The listener is removed even when the result code below is not mapped, so it fires at
        // most once.
        if (KonyMain.getActivityContext() != null) {
            KonyMain.getActivityContext().registerActivityResultListener(reqCode, null)
        }

        val status: Int
        // Only RESULT_OK (-1) and RESULT_CANCELED (0) send a message. For example, RESULT_OK
        // becomes 2111. Any other code, such as RESULT_FIRST_USER (1), returns without a message,
        // so the callback is never invoked.
        when (resultCode) {
            Activity.RESULT_OK -> status = CODE_OK
            Activity.RESULT_CANCELED -> status = CODE_CANCELLED
            else -> return
        }
        sendResultMessage(callback, status)
    }

    /**
     * These static entry points for Java callers each pass the same arguments to their private
     * counterpart.
     */
    @JvmStatic
    fun onResult(callback: Any, reqCode: Int, resultCode: Int, data: Intent?) {
        onResultReceived(callback, reqCode, resultCode, data)
    }

    @JvmStatic
    fun onCancelled(callback: Any, reqCode: Int, resultCode: Int, data: Intent?) {
        notifyCancelled(callback, reqCode, resultCode, data)
    }

    // ========================================================================
    // Message Helpers
    // ========================================================================

    fun sendResultMessage(obj: Any?, result: Int) {
        // A null callback sends nothing. Otherwise the message carries what = 7, the callback as
        // obj, and a bundle with the status and a true flag.
        if (obj != null) {
            // Message.obtain takes a message from the platform pool; once sendMessage is called
            // the message belongs to the queue and must not be reused here.
            val message = Message.obtain()
            message.what = 7
            message.obj = obj
            val bundle = Bundle()
            bundle.putSerializable(
                "",
                result as Serializable
            )
            bundle.putSerializable(
                "",
                true as Serializable
            )
            message.data = bundle
            KonyMain.uz().sendMessage(message)
        }
    }

    /**
     * Uses the same what = 7 and obj as sendResultMessage but adds no data bundle; it is used when
     * there is no status to report.
     */
    fun sendMessage(obj: Any?) {
        if (obj != null) {
            val message = Message.obtain()
            message.what = 7
            message.obj = obj
            KonyMain.uz().sendMessage(message)
        }
    }
}
