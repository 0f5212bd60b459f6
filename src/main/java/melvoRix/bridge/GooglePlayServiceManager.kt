/*
 * Exposes Google Play services availability checks and error resolution to a script runtime,
 * returning each outcome as a LuaTable keyed by statusCode (plus requestCode, resultCode or
 * statusMessage) that is passed with a script Function to CommonUtil.Xz. The constructor decides
 * once whether the Play services client classes can be loaded, and every public method checks that
 * flag before it touches googleApiAvailability. Calls that finish later (resolution intent,
 * resolution dialog, make-available task) first store their callback in resultCallback. The
 * activity-result listeners registered on KonyMain under the caller's requestCode, the dialog
 * cancel listener and the task listeners all read that shared field. The companion result handlers
 * then clear the listener for that requestCode.
 */
package melvoRix.bridge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import androidx.core.app.NotificationCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.solvavo.android.KonyApplication
import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.vm.Function
import com.solvavo.vm.LuaTable
import java.lang.reflect.InvocationTargetException

class GooglePlayServiceManager {
    /**
     * True only when GoogleApiAvailability.getInstance() succeeded. When it is false,
     * googleApiAvailability is never assigned, so every method must test this flag before using
     * it.
     */
    var gmsLinked: Boolean
    lateinit var googleApiAvailability: GoogleApiAvailability
    /**
     * Shared by all pending asynchronous requests, so each call that sets it replaces the callback
     * that earlier requests will report to. Because it is lateinit, reading it before any setter
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var resultCallback: Function

    /**
     * Catches only NoClassDefFoundError, which is raised when the Play services classes are
     * missing at run time. Any other error from getInstance propagates out of the constructor.
     */
    constructor() {
        try {
            googleApiAvailability = GoogleApiAvailability.getInstance()
            gmsLinked = true
        } catch (e: NoClassDefFoundError) {
            gmsLinked = false
        }
    }

    fun isGmsLinked(): Boolean = gmsLinked

    /**
     * Reports STATUS_NO_ACTIVITY (2000) through resultCallback rather than a parameter, so callers
     * must assign resultCallback before calling it. Returns true when no activity context exists,
     * and the caller then stops.
     */
    private fun isActivityMissing(): Boolean {
        if (KonyMain.getActContext() == null) {
            val result = LuaTable()
            result.map[STATUS_CODE] = STATUS_NO_ACTIVITY
            CommonUtil.Xz(result, resultCallback)
            return true
        }
        return false
    }

    /**
     * Starts the Play services resolution flow for statusCode and reports back through callback.
     * Outcomes are 1007 when not linked, 2000 without an activity, and 2007 with a statusMessage
     * when there is no PendingIntent or any exception is thrown. Otherwise the result is 2001 with
     * resultCode, sent through onResolutionResult once the activity returns a result for
     * requestCode.
     */
    fun raiseGooglePlayErrorResolutionIntent(statusCode: Int, requestCode: Int, callback: Function) {
        if (!gmsLinked) {
            val result = LuaTable()
            result.map.put("requestCode", requestCode)
            result.map[STATUS_CODE] = STATUS_NOT_LINKED
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            return
        }

        // Stored so that onResolutionResult, which runs after the activity returns, can reach this
        // callback through the manager.
        resultCallback = callback
        KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.raiseGooglePlayErrorResolutionIntent() api called with statusCode $statusCode")
        // Unlike the other failure tables in this method, the no-activity result carries no
        // requestCode.
        if (KonyMain.getActContext() == null) {
            val result = LuaTable()
            result.map.put(STATUS_CODE, STATUS_NO_ACTIVITY)
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, "kony.gms.raiseGooglePlayErrorResolutionIntent api call not allowed in the background")
            return
        }

        try {
            // Returns null when statusCode has no resolution, which leads to the else branch below
            // rather than the catch.
            val pendingIntent = googleApiAvailability.getErrorResolutionPendingIntent(KonyMain.getActContext(), statusCode, requestCode)
            if (pendingIntent != null) {
                // The result for requestCode comes back to KonyMain, and the listener registered
                // on the next line routes it to onResolutionResult. The cast to KonyMain sits
                // inside the try, so an activity of another type ends in the catch with code 2007.
                KonyMain.getActContext().startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0)
                (KonyMain.getActContext() as KonyMain).registerActivityResultListener(requestCode) { resultRequestCode, resultCode, data -> onResolutionResult(this, resultRequestCode, resultCode, data) }
            } else {
                val result = LuaTable()
                result.map.put("requestCode", requestCode)
                result.map[STATUS_CODE] = STATUS_NO_PENDING_INTENT
                result.map[STATUS_MESSAGE] = "PendingIntent is null"
                CommonUtil.Xz(result, callback)
                KonyApplication.rz().Wcz(2, LOG_TAG, "kony.gms.raiseGooglePlayErrorResolutionIntent() api call failed due to null PendingIntent")
            }
        } catch (e: Exception) {
            // Catches failures from both the PendingIntent lookup and starting the intent sender,
            // and reuses code 2007 with the exception message.
            val result = LuaTable()
            result.map.put("requestCode", requestCode)
            result.map[STATUS_CODE] = STATUS_NO_PENDING_INTENT
            result.map[STATUS_MESSAGE] = e.message
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, "kony.gms.raiseGooglePlayErrorResolutionIntent() api call failed with an exception ${e.message}")
        }
    }

    /**
     * Returns the raw ConnectionResult code from Play services (0 means available), or
     * STATUS_NOT_LINKED (1007) when the library is absent, so callers must compare against both
     * sets of codes. It runs synchronously on the application context, so it works without an
     * activity.
     */
    fun isGooglePlayServicesAvailable2(minApkVersion: Any?) : Int {
        return if (gmsLinked) {
            // Script numbers arrive as Double, so only a Double selects the versioned check, and
            // it is truncated: 3.9 becomes 3. Any other type, including null or Int, falls back to
            // the check with no minimum version.
            if (minApkVersion is Double) googleApiAvailability.isGooglePlayServicesAvailable(KonyMain.getAppContext(), minApkVersion.toInt())
            else googleApiAvailability.isGooglePlayServicesAvailable(KonyMain.getAppContext())
        } else {
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            STATUS_NOT_LINKED
        }
    }

    /**
     * Shows the Play services error dialog for statusCode. Outcomes are 1007 when not linked, 2000
     * without an activity, 2003 when no dialog exists for the code, and 2002 if the user cancels.
     * Otherwise the result is 2006 with resultCode, sent through onActivityResultReceived when the
     * launched resolution returns for requestCode.
     */
    fun showResolutionDialog(statusCode: Int, requestCode: Int, callback: Function) {
        if (!gmsLinked) {
            val result = LuaTable()
            result.map.put("requestCode", requestCode)
            result.map[STATUS_CODE] = STATUS_NOT_LINKED
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            return
        }

        resultCallback = callback
        KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.showResolutionDialog() api called with statusCode $statusCode")
        if (KonyMain.getActContext() == null) {
            val result = LuaTable()
            result.map.put(STATUS_CODE, STATUS_NO_ACTIVITY)
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, "kony.gms.showResolutionDialog api call not allowed in the background")
            return
        }

        // getErrorDialog returns null for codes that have no dialog. The cancel listener captures
        // requestCode so that its error callback can echo it back.
        val dialog = googleApiAvailability.getErrorDialog(KonyMain.getActContext(), statusCode, requestCode, RequestCancelListener(requestCode))
        // The result listener is registered before show() so that a result for requestCode always
        // has a route. Unlike in the intent path, this cast is outside any try, so a non-KonyMain
        // activity throws to the caller.
        if (dialog != null) {
            (KonyMain.getActContext() as KonyMain).registerActivityResultListener(requestCode) { resultRequestCode, resultCode, data -> onActivityResultReceived(this, resultRequestCode, resultCode, data) }
            dialog.show()
        } else {
            val result = LuaTable()
            result.map.put("requestCode", requestCode)
            result.map[STATUS_CODE] = STATUS_INVALID_STATUS_CODE
            result.map[STATUS_MESSAGE] = "Invalid status code"
            CommonUtil.Xz(result, callback)

            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.showResolutionDialog() api failed with invalid status code $statusCode")
        }
    }

    /**
     * Asks Play services whether the user can fix statusCode. When the library is absent it
     * returns false, the same value a non-resolvable code gives.
     */
    fun isUserResolvableError2(statusCode: Int) : Boolean {
        return if (gmsLinked) {
            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.isUserResolvableError() api called with statusCode $statusCode")
            googleApiAvailability.isUserResolvableError(statusCode)
        } else {
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            false
        }
    }

    /**
     * Returns true as soon as the Play services notification call has been made, without knowing
     * whether a notification was shown. It returns false only when the library is absent.
     */
    fun showErrorNotification2(statusCode: Int) : Boolean {
        if (gmsLinked) {
            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.showErrorNotification() api called with statusCode $statusCode")
            googleApiAvailability.showErrorNotification(KonyMain.getAppContext(), statusCode)
            return true
        }
        KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
        return false
    }

    /**
     * When not linked, the returned text is GMS_NOT_LINKED_MESSAGE itself, so the result is always
     * a displayable string.
     */
    fun getStatusString(statusCode: Int) : String {
        return if (gmsLinked) {
            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.getStatusString() api called with statusCode $statusCode")
            googleApiAvailability.getErrorString(statusCode)
        } else {
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            GMS_NOT_LINKED_MESSAGE
        }
    }

    /**
     * Asks Play services to install or update itself from the current activity. Reports 1007 if
     * not linked or 2000 without an activity. Otherwise it reports 2004 when the returned Task
     * succeeds, or 2005 with the exception message when the Task fails.
     */
    fun makeGooglePlayServicesAvailable2(callback: Function) {
        if (!gmsLinked) {
            val result = LuaTable()
            result.map[STATUS_CODE] = STATUS_NOT_LINKED
            CommonUtil.Xz(result, callback)
            KonyApplication.rz().Wcz(2, LOG_TAG, GMS_NOT_LINKED_MESSAGE)
            return
        }

        // Must come before isActivityMissing, which reports through resultCallback rather than the
        // callback parameter.
        resultCallback = callback
        if (isActivityMissing()) {
            KonyApplication.rz().Wcz(2, LOG_TAG, "kony.gms.makeGooglePlayServicesAvailable api call not allowed in the background")
            return
        }

        // The Task completes later, and both listeners read resultCallback only at completion. If
        // a newer call replaces the field in the meantime, that newer callback receives this
        // task's outcome.
        val task: Task<Void> = googleApiAvailability.makeGooglePlayServicesAvailable(KonyMain.getActContext())
        task.addOnSuccessListener {
            val result = LuaTable()
            result.map.put(STATUS_CODE, STATUS_PLAY_SERVICES_AVAILABLE)
            CommonUtil.Xz(result, resultCallback)
            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.makeGooglePlayServicesAvailable api call successful")
        }
        task.addOnFailureListener { e ->
            onMakeAvailableError(this, e)
        }
    }

    /**
     * Posts a custom notification whose content intent starts the Play services resolution for
     * statusCode. Returns true only once notify has been reached. A null PendingIntent, an
     * unlinked library, or any Exception on the way is logged under the rebuilt tag and gives
     * false. NotificationChannel and createNotificationChannel exist only from API 26.
     */
    fun showCustomErrorNotification(statusCode: Int, channelId: String, notificationId: Int, importance: Int, title: String, text: String) : Boolean {
        // log texts, class and method names below are stored encoded and decoded at run time
        val tagKey = (LazyKeyHolder.getKey() xor 0x3f35).toShort()
        val tagCodePoints = IntArray(23)
        val tagSource = StringCursor("")
        var tagLength = 0
        // For each code point from the cursor, FlagsMapper.forFlags picks a table. The code
        // point's index in that table is shifted by tagKey plus its position, and the entry at the
        // shifted index is stored; for example, index 10 at position 2 reads entry tagKey + 12.
        // The 23-slot array caps the length, so a longer source throws
        // ArrayIndexOutOfBoundsException.
        while (tagSource.hasNext()) {
            val codePoint = tagSource.next()
            val glyphs = FlagsMapper.forFlags(codePoint)
            tagCodePoints[tagLength] = glyphs.getValueAt(tagKey + tagLength + glyphs.getIndexOf(codePoint))
            tagLength++
        }
        // Only the first tagLength slots are used, and the rest of the array is ignored.
        val tag = String(tagCodePoints, 0, tagLength)

        if (gmsLinked) {
            val context: Context = KonyMain.getAppContext()
            // The message prefix comes from NativeUtils.decodeString with two keyed shorts, and
            // statusCode is appended to it.
            KonyApplication.rz().Wcz(0, tag, NativeUtils.decodeString("", (LazyKeyHolder.getKey() xor 0x76bb).toShort(), (LazyKeyHolder.getKey() xor 0x7337).toShort()) + statusCode)
            try {
                // This overload takes a ConnectionResult and needs no activity or request code, so
                // it can run from the application context.
                val pendingIntent = googleApiAvailability.getErrorResolutionPendingIntent(context, ConnectionResult(statusCode))
                // Null means Play services has no resolution for this code, so the method logs at
                // level 2 and returns false before any channel is created.
                if (pendingIntent == null) {
                    val missingKey = (LazyKeyHolder.getKey() xor 0x13c4).toShort()
                    val missingCodePoints = IntArray(78)
                    val missingSource = StringCursor("")
                    var missingLength = 0
                    while (missingSource.hasNext()) {
                        val codePoint = missingSource.next()
                        val glyphs = FlagsMapper.forFlags(codePoint)
                        missingCodePoints[missingLength] = glyphs.getValueAt(missingKey + missingKey + missingLength + glyphs.getIndexOf(codePoint))
                        missingLength++
                    }
                    KonyApplication.rz().Wcz(2, tag, String(missingCodePoints, 0, missingLength))
                    return false
                }

                val serviceKeyBase = (LazyKeyHolder.getKey() xor 0x71b2).toShort()
                val serviceKeyStep = (LazyKeyHolder.getKey() xor 0x24be).toShort()
                val serviceCodePoints = IntArray(12)
                val serviceSource = StringCursor("")
                var serviceLength = 0
                while (serviceSource.hasNext()) {
                    val codePoint = serviceSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    // Here the shift is subtracted, and it mixes a KeyTable entry chosen by
                    // position modulo the table size with position times serviceKeyStep plus
                    // serviceKeyBase. The rebuilt string becomes the single argument of the
                    // reflective call below.
                    serviceCodePoints[serviceLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (KeyTable.KEYS[serviceLength % KeyTable.KEYS.size].toInt() xor (serviceLength * serviceKeyStep + serviceKeyBase)))
                    serviceLength++
                }
                val serviceName = String(serviceCodePoints, 0, serviceLength)

                val classKey = (LazyKeyHolder.getKey() xor 0x7e21).toShort()
                val classCodePoints = IntArray(23)
                val classSource = StringCursor("")
                var classLength = 0
                while (classSource.hasNext()) {
                    val codePoint = classSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    classCodePoints[classLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (classKey.toInt() xor classLength))
                    classLength++
                }
                val targetClassName = String(classCodePoints, 0, classLength)

                // Class.forName throws ClassNotFoundException if the rebuilt name does not
                // resolve, and the outer catch turns that into a logged false.
                val targetClass = Class.forName(targetClassName)
                val parameterClassName = NativeUtils.decodeString("", (LazyKeyHolder.getKey() xor 0x12c1).toShort(), (LazyKeyHolder.getKey() xor 0x5493).toShort())
                // The looked-up method must take exactly one parameter of the class named by
                // parameterClassName, matching the one-element arguments array.
                val parameterTypes = arrayOf<Class<*>>(Class.forName(parameterClassName))
                val arguments = arrayOf<Any?>(serviceName)

                val lookupKeyBase = (LazyKeyHolder.getKey() xor 0xffffe2fa.toInt()).toShort()
                val lookupKeyShift = (LazyKeyHolder.getKey() xor 0xffffbb23.toInt()).toShort()
                val lookupCodePoints = IntArray(16)
                val lookupSource = StringCursor("")
                var lookupLength = 0
                while (lookupSource.hasNext()) {
                    val codePoint = lookupSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    lookupCodePoints[lookupLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (lookupKeyBase + lookupLength) + lookupKeyShift)
                    lookupLength++
                }
                val lookupMethodName = String(lookupCodePoints, 0, lookupLength)

                // getMethod finds only public methods, including inherited ones. Invoking the
                // method on context therefore requires context to be an instance of targetClass.
                val lookupMethod = targetClass.getMethod(lookupMethodName, *parameterTypes)
                val service = try {
                    lookupMethod.isAccessible = true
                    lookupMethod.invoke(context, *arguments)
                } catch (invocationError: InvocationTargetException) {
                    // Unwrapping rethrows the exception raised inside the called method, so the
                    // outer catch logs that exception's message rather than the wrapper's. A cause
                    // that is an Error is not an Exception, so it escapes the method.
                    throw invocationError.cause!!
                }
                // A null service becomes a NullPointerException carrying a rebuilt message, which
                // lands in the outer catch and is logged.
                if (service == null) {
                    val nullKeyBase = (LazyKeyHolder.getKey() xor 0xffffc02a.toInt()).toShort()
                    val nullKeyStep = (LazyKeyHolder.getKey() xor 0xffff9cf4.toInt()).toShort()
                    val nullCodePoints = IntArray(68)
                    val nullSource = StringCursor("")
                    var nullLength = 0
                    while (nullSource.hasNext()) {
                        val codePoint = nullSource.next()
                        val glyphs = FlagsMapper.forFlags(codePoint)
                        nullCodePoints[nullLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - ((nullLength * nullKeyStep) xor nullKeyBase.toInt()))
                        nullLength++
                    }
                    throw NullPointerException(String(nullCodePoints, 0, nullLength))
                }
                // The cast throws ClassCastException for any other service type, and that also
                // ends in the outer catch.
                val manager = service as NotificationManager

                val channelKeyBase = (LazyKeyHolder.getKey() xor 0x5980).toShort()
                val channelKeyStep = (LazyKeyHolder.getKey() xor 0x37b).toShort()
                val channelCodePoints = IntArray(17)
                val channelSource = StringCursor("")
                var channelLength = 0
                while (channelSource.hasNext()) {
                    val codePoint = channelSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    channelCodePoints[channelLength] = glyphs.getValueAt(((channelLength * channelKeyStep) xor channelKeyBase.toInt()) + glyphs.getIndexOf(codePoint))
                    channelLength++
                }
                val channelName = String(channelCodePoints, 0, channelLength)

                // This runs on every post. The platform treats a repeated channelId as the same
                // channel rather than creating a second one.
                manager.createNotificationChannel(NotificationChannel(channelId, channelName, importance))
                val notification = NotificationCompat.Builder(context, channelId)
                notification.setContentTitle(title)

                // Resources are fetched by reflection through a no-argument method on the context,
                // and the returned object must be a Resources instance for the cast below.
                val resourcesClass = Class.forName(NativeUtils.decodeString("", (LazyKeyHolder.getKey() xor 0x718e).toShort(), (LazyKeyHolder.getKey() xor 0x5f03).toShort()))
                val resourcesMethodName = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x5417).toShort())
                val resourcesMethod = resourcesClass.getMethod(resourcesMethodName)
                val resourcesValue = try {
                    resourcesMethod.isAccessible = true
                    resourcesMethod.invoke(context)
                } catch (invocationError: InvocationTargetException) {
                    throw invocationError.cause!!
                }
                val resources = resourcesValue as Resources
                // KonyMain.iz() supplies the resource name passed to getIdentifier, and iconType
                // and packageName complete that lookup.
                val iconName = KonyMain.iz()

                val iconTypeKey = (LazyKeyHolder.getKey() xor 0x7c63).toShort()
                val iconTypeCodePoints = IntArray(8)
                val iconTypeSource = StringCursor("")
                var iconTypeLength = 0
                while (iconTypeSource.hasNext()) {
                    val codePoint = iconTypeSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    iconTypeCodePoints[iconTypeLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (iconTypeKey + iconTypeKey + iconTypeLength))
                    iconTypeLength++
                }
                val iconType = String(iconTypeCodePoints, 0, iconTypeLength)

                val packageClass = Class.forName(LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x72ac).toShort()))
                val packageKey = (LazyKeyHolder.getKey() xor 0x6f64).toShort()
                val packageCodePoints = IntArray(14)
                val packageSource = StringCursor("")
                var packageLength = 0
                while (packageSource.hasNext()) {
                    val codePoint = packageSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    val index = glyphs.getIndexOf(codePoint)
                    packageCodePoints[packageLength] = glyphs.getValueAt((KeyTable.KEYS[packageLength % KeyTable.KEYS.size].toInt() xor (packageKey + packageKey + packageLength)) + index)
                    packageLength++
                }
                val packageMethodName = String(packageCodePoints, 0, packageLength)

                val packageMethod = packageClass.getMethod(packageMethodName)
                val packageName = try {
                    packageMethod.isAccessible = true
                    packageMethod.invoke(context)
                } catch (invocationError: InvocationTargetException) {
                    throw invocationError.cause!!
                }
                // getIdentifier returns 0 when no resource matches the name, type and package.
                notification.setSmallIcon(resources.getIdentifier(iconName, iconType, packageName as String?))
                notification.setContentText(text)
                notification.setContentIntent(pendingIntent)
                // Reusing a notificationId replaces the earlier notification with that id instead
                // of adding another.
                manager.notify(notificationId, notification.build())
                return true
            } catch (e: Exception) {
                val message = e.message
                val failureKey = (LazyKeyHolder.getKey() xor 0x7db2).toShort()
                val failureCodePoints = IntArray(71)
                val failureSource = StringCursor("")
                var failureLength = 0
                while (failureSource.hasNext()) {
                    val codePoint = failureSource.next()
                    val glyphs = FlagsMapper.forFlags(codePoint)
                    failureCodePoints[failureLength] = glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (failureKey + failureKey + failureKey + failureLength))
                    failureLength++
                }
                KonyApplication.rz().Wcz(2, tag, String(failureCodePoints, 0, failureLength) + message)
            }
        } else {
            // Without the library, only a rebuilt message is logged at level 2, and no
            // notification is attempted.
            val notLinkedKeyBase = (LazyKeyHolder.getKey() xor 0x239d).toShort()
            val notLinkedKeyOffset = (LazyKeyHolder.getKey() xor 0x3fef).toShort()
            val notLinkedCodePoints = IntArray(54)
            val notLinkedSource = StringCursor("")
            var notLinkedLength = 0
            while (notLinkedSource.hasNext()) {
                val codePoint = notLinkedSource.next()
                val glyphs = FlagsMapper.forFlags(codePoint)
                notLinkedCodePoints[notLinkedLength] = glyphs.getValueAt(notLinkedKeyBase + notLinkedLength + glyphs.getIndexOf(codePoint) - notLinkedKeyOffset)
                notLinkedLength++
            }
            KonyApplication.rz().Wcz(2, tag, String(notLinkedCodePoints, 0, notLinkedLength))
        }
        // Reached from both the catch path and the not-linked path.
        return false
    }

    /**
     * Declared inner so that it reads the manager's resultCallback at cancel time, rather than the
     * callback current when the dialog was built.
     */
    inner class RequestCancelListener(private val requestCode: Int) : DialogInterface.OnCancelListener {

        /**
         * Reports STATUS_ERROR_CALLBACK (2002) with the dialog's requestCode. The activity-result
         * listener for that code stays registered.
         */
        override fun onCancel(dialogInterface: DialogInterface) {
            val result = LuaTable()
            result.map["requestCode"] = requestCode
            result.map[STATUS_CODE] = STATUS_ERROR_CALLBACK
            KonyApplication.rz().Wcz(0, LOG_TAG, "Sending error callback in kony.gms.showResolutionDialog() api on dialog cancel with requestCode: $requestCode")
            CommonUtil.Xz(result, resultCallback)
        }
    }

    /**
     * Script callers see the public codes 2000 through 2007 in statusCode. STATUS_NOT_LINKED
     * (1007) and the map keys are private to this class.
     */
    companion object {
        const val LOG_TAG = "KonyGPlayServiceManager"
        const val STATUS_RESOLUTION_RESULT = 2001
        const val STATUS_NO_PENDING_INTENT = 2007
        const val STATUS_NO_ACTIVITY = 2000
        const val STATUS_ERROR_CALLBACK = 2002
        const val STATUS_INVALID_STATUS_CODE = 2003
        const val STATUS_PLAY_SERVICES_AVAILABLE = 2004
        const val STATUS_PLAY_SERVICES_FAILURE = 2005
        const val STATUS_ACTIVITY_RESULT = 2006
        const val GMS_NOT_LINKED_MESSAGE = "GMS base client library is not linked with application"

        private const val STATUS_NOT_LINKED = 1007
        private const val STATUS_CODE = "statusCode"
        private const val STATUS_MESSAGE = "statusMessage"

        /**
         * Reports 2001 with the activity's resultCode and ignores data. It then registers null for
         * requestCode, clearing the listener so that a later result with the same code is not
         * routed here.
         */
        @JvmStatic
        fun onResolutionResult(manager: GooglePlayServiceManager, requestCode: Int, resultCode: Int, data: Intent?) {
            val result = LuaTable()
            result.map["requestCode"] = requestCode
            result.map["statusCode"] = STATUS_RESOLUTION_RESULT
            result.map["resultCode"] = resultCode
            CommonUtil.Xz(result, manager.resultCallback)
            (KonyMain.getActContext() as KonyMain).registerActivityResultListener(requestCode, null)
        }

        /**
         * Has the same shape as onResolutionResult but reports 2006, and it is reached from the
         * dialog path.
         */
        @JvmStatic
        fun onActivityResultReceived(manager: GooglePlayServiceManager, requestCode: Int, resultCode: Int, data: Intent?) {
            val result = LuaTable()
            result.map["requestCode"] = requestCode
            result.map["statusCode"] = STATUS_ACTIVITY_RESULT
            result.map["resultCode"] = resultCode
            CommonUtil.Xz(result, manager.resultCallback)
            (KonyMain.getActContext() as KonyMain).registerActivityResultListener(requestCode, null)
        }

        /**
         * Runs as the Task's failure listener and reports 2005 with the exception message, which
         * may be null.
         */
        @JvmStatic
        fun onMakeAvailableError(manager: GooglePlayServiceManager, e: Exception) {
            val result = LuaTable()
            result.map.put(STATUS_CODE, STATUS_PLAY_SERVICES_FAILURE)
            result.map.put(STATUS_MESSAGE, e.message)
            CommonUtil.Xz(result, manager.resultCallback)
            KonyApplication.rz().Wcz(0, LOG_TAG, "kony.gms.makeGooglePlayServicesAvailable api call failure")
        }
    }
}
