/*
 * Bridges the script runtime's local-notification calls to Android. createNotification checks a
 * Lua table, stores the entry through NotificationDatabase and passes it to scheduleAlarm, which
 * builds a broadcast Intent for the local-notification receiver and sets it on the AlarmManager;
 * cancelNotifications rebuilds a matching Intent for each stored id and cancels its alarm.
 * Callbacks from registerCallbacks live in static fields, and dispatchCallback deletes the
 * delivered row and posts the callback with its table as a Message. setCallback and
 * registerCallbacks may come in either order, since a table that arrives first is held until
 * registration delivers it. Class names, method names and bundle keys are built at run time and
 * reached through reflection, and rethrow passes on any Throwable from that path unchanged.
 */
package melvoRix.bridge;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.notification.KonyLocalNotificationBroadcastReceiver;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * Holds only static members, so all the state below is shared by every caller in the process.
 */
public class NativeCallHandler {

    /**
     * Key that createNotification uses to read the notification id from its input table.
     */
    private static final String EMPTY_KEY = "";

    /**
     * Keys of the input table read by createNotification; dispatchCallback also uses
     * KEY_NOTIFICATION_ID to find the id of the notification being delivered.
     */
    public static final String KEY_NOTIFICATION_ID = "notificationId";
    private static final String KEY_DATE_TIME = "dateTime";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CATEGORY_ID = "categoryId";
    /**
     * Optional nested table in the create input. Its priority, visibility, vibrate and
     * backgroundColor entries become extras of the alarm Intent.
     */
    private static final String KEY_PSP_CONFIG = "pspConfig";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_VISIBILITY = "visibility";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";

    private static final String KEY_ALARM_ID = "alarmid";

    /**
     * Tag for the log lines written through rz() in this class, except in cancelNotifications,
     * which builds its own tag at run time.
     */
    private static final String LOG_TAG = "KonyLocalNotificationManager";
    private static final String KEY_OFFLINE_NOTIFICATION = "offlinenotification";
    private static final String KEY_ONLINE_NOTIFICATION = "onlinenotification";
    /**
     * Function registered under the onlinenotification key, which fireOnlineCallback hands every
     * table to. It stays null until registerCallbacks runs, and until then dispatchCallback only
     * logs.
     */
    private static Object onlineCallback;
    /**
     * True while pendingCallbackTable holds a table that came through setCallback before an
     * offline callback existed. It is cleared once that table has been dispatched.
     */
    private static boolean callbackPending = false;
    /**
     * Last table given to setCallback while no offline callback was set. A later call overwrites
     * it, so at most one waiting table is kept.
     */
    private static LuaTable pendingCallbackTable;
    /**
     * Offline callback from the last registerCallbacks call. Once it is non-null, setCallback
     * dispatches to it straight away instead of parking the table.
     */
    private static Object pendingOfflineCallback;
    /**
     * Last request code handed out by nextRequestCode. It starts at zero in each process, so the
     * first code after a start is 1.
     */
    private static int requestCounter;

    /**
     * Deletes the stored row named by the table's notificationId, if there is one, then posts the
     * callback with the table as a Message (what = 7) through uz(). The row is deleted even when
     * callback is null; in that case nothing is posted and only a log line is written.
     */
    public static void dispatchCallback(final LuaTable callbackTable, final Object callback)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        final Object notificationIdObj = callbackTable.getTable(KEY_NOTIFICATION_ID);
        // A nil id means the table is not tied to a stored row, so the database is not opened at
        // all.
        if (notificationIdObj != LuaNil.nil) {
            final String notificationId = (String)notificationIdObj;
            final NotificationDatabase dbInstance = new NotificationDatabase();
            dbInstance.deleteNotification(notificationId);
            // close2 runs right after the delete, so each dispatch opens and releases its own
            // NotificationDatabase.
            dbInstance.close2();
        }

        if (callback != null) {
            // msg.obj carries the callback and the data Bundle carries its arguments.
            // Message.obtain takes a Message from the platform pool instead of allocating one.
            final Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = callback;
            final Bundle bundle = new Bundle(1);
            // key0 always carries the whole table. key1 is added only when actionId is not nil,
            // and it is cast to String, so a non-string actionId throws ClassCastException here.
            bundle.putSerializable("key0", callbackTable);
            if (callbackTable.getTable("actionId") != LuaNil.nil) {
                bundle.putSerializable("key1", (String)callbackTable.getTable("actionId"));
            }
            msg.setData(bundle);
            KonyMain.uz().sendMessage(msg);
        } else {
            KonyApplication.rz().logToNative(0, LOG_TAG, "LocalNotification callback not set");
        }

    }

    /**
     * Returns the stored entries as a one-element array for the script side: the table from
     * getAllNotifications when it has at least one entry, or else an empty Vector. When the
     * permission check fails it returns null, not an empty array.
     */
    public static Object[] getNotifications()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // The permission check runs only when both wo and the device SDK level are at least 33;
        // below either, nothing is asked. registerCallbacks, cancelNotifications and
        // createNotification use the same guard.
        if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33 && !checkNotificationPermission()) {
            return null;
        }

        final NotificationDatabase dbInstance = new NotificationDatabase();
        final LuaTable allNotifications = dbInstance.getAllNotifications();

        // A null table and an empty table both lead to the empty Vector below.
        if (allNotifications != null && allNotifications.size() > 0) {
            return new Object[] { allNotifications };
        }

        // No entries are reported as an empty Vector rather than an empty LuaTable.
        return new Object[] { new Vector<>() };

    }

    /**
     * Delivers a table to the offline callback. If registerCallbacks has already stored that
     * callback, the table is dispatched at once. Otherwise it is parked, and registerCallbacks
     * delivers it later. For example, setCallback(t) followed by registerCallbacks(...) dispatches
     * t during registration.
     */
    public static void setCallback(final LuaTable callbackTable)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (pendingOfflineCallback != null) {
            dispatchCallback(callbackTable, pendingOfflineCallback);
            callbackPending = false;
        } else {
            pendingCallbackTable = callbackTable;
            callbackPending = true;
        }
    }

    /**
     * Asks PermissionHelper.ensureGroup for group 8192 and returns true only when the status is
     * 50002. Any other status, or a LuaError from the helper, gives false. The LuaError is logged
     * and not rethrown, so callers see a denial instead of an exception.
     */
    private static Boolean checkNotificationPermission() {
        try {
            final int status = PermissionHelper.ensureGroup(8192, "Permission Denied for notifications");
            return status == 50002;
        } catch (final LuaError luaError) {
            KonyApplication.rz().logToNative(0, LOG_TAG, luaError.getMessage());
            return false;
        }

    }

    /**
     * Passes the table to the stored online callback through dispatchCallback, which also deletes
     * the table's stored row. Before registerCallbacks has run the callback is null, and the only
     * result is a log line.
     */
    public static void fireOnlineCallback(final LuaTable callbackTable)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        dispatchCallback(callbackTable, onlineCallback);
    }

    /**
     * Takes one Lua table with onlinenotification and offlinenotification functions and returns a
     * status code. It returns 1400 when the array is null or does not hold exactly one element,
     * 1401 when that element is not a table or either entry is not a Function, and 0 otherwise.
     * When the permission check fails it also returns 0, without storing anything.
     */
    public static int registerCallbacks(final Object[] callbacks)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (callbacks == null || callbacks.length != 1) {
            return 1400;
        }
        if (callbacks[0] == null || !(callbacks[0] instanceof LuaTable)) {
            return 1401;
        }

        if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33 && !checkNotificationPermission()) {
            return 0;
        }

        final LuaTable callbackTable = (LuaTable) callbacks[0];
        onlineCallback = callbackTable.getTable(KEY_ONLINE_NOTIFICATION);
        final Object offlineCallback = callbackTable.getTable(KEY_OFFLINE_NOTIFICATION);
        pendingOfflineCallback = offlineCallback;
        if (onlineCallback == null || !(onlineCallback instanceof Function) || offlineCallback == null
                || !(offlineCallback instanceof Function)) {
            return 1401;
        }

        // Delivers the table that setCallback parked before any offline callback existed. Clearing
        // callbackPending afterwards stops it from being delivered a second time.
        if (callbackPending && offlineCallback != null) {
            dispatchCallback(pendingCallbackTable, offlineCallback);
            callbackPending = false;
        }

        return 0;
    }

    /**
     * Sets an alarm that broadcasts to the local-notification receiver at dateTime, in ms since
     * the epoch. The Intent's action is a prefix from a reflected call on the app context plus a
     * fixed suffix, and its package comes from a second reflected call. requestCode becomes the
     * PendingIntent's request code; cancelNotifications must rebuild the same receiver, action,
     * package and code to find the alarm again.
     */
    public static void scheduleAlarm(final String notificationId, final String message, final String title,
            final Object category, final long dateTime, final int requestCode, final Object priority,
            final Object visibility, final Object backgroundColor, final Object vibrate)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            final Intent intent = new Intent(KonyMain.getAppContext(), KonyLocalNotificationBroadcastReceiver.class);
            final StringBuilder sb = new StringBuilder();
            final Context appContext = KonyMain.getAppContext();
            // The class and method that supply the action prefix are looked up by name at run
            // time. A name that does not resolve throws ClassNotFoundException or
            // NoSuchMethodException, which rethrow passes on.
            final Class<?> contextClass = Class.forName(ReflectionHelper.decodeString("",
                    (short) (RandomSource.nextInt() ^ 0x2c76)));
            final Class[] noParams = new Class[0];
            final Object[] noArgs = new Object[0];
            final Method prefixMethod = contextClass.getMethod(ReflectionUtil.decodeStringWithKey("",
                    (short) (LazyKeyHolder.getKey() ^ 0x591c), (short) (LazyKeyHolder.getKey() ^ 0x247a)), noParams);
            Object actionPrefix;
            try {
                // setAccessible lets invoke reach the method even when its declaring class is not
                // public. An exception raised inside the call arrives wrapped in
                // InvocationTargetException.
                prefixMethod.setAccessible(true);
                actionPrefix = prefixMethod.invoke(appContext, noArgs);
            } catch (InvocationTargetException e) {
                // Throwing the cause rather than the wrapper lets the caller see the method's own
                // exception. The outer catch then passes it on through rethrow.
                throw e.getCause();
            }
            // The action is the prefix plus a suffix. cancelNotifications rebuilds the same
            // string, and if it differs the alarm can no longer be found.
            intent.setAction(sb.append((String) actionPrefix)
                    .append(ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1c80))).toString());
            final Bundle bundle = new Bundle();

            // bundle keys are decoded character by character
            final short idShift = (short) (SeedGenerator.getSeedInt() ^ 0x718a);
            // Each loop of this kind builds a string from a literal. For each character it takes
            // the codec FlagsMapper picks for it, moves the character's index by an amount made
            // from the shifts and the position, and keeps the character at the new index. The
            // array size caps the length at 14, and a longer literal would throw
            // ArrayIndexOutOfBoundsException.
            final int[] idKeyChars = new int[14];
            final StringCursor idKeyCursor = new StringCursor("");
            int idKeyLength = 0;
            while (idKeyCursor.hasNext()) {
                final int c = idKeyCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                // Here the index moves back by three times idShift plus the position, so each
                // position moves by a different amount: 3*idShift at position 0, 3*idShift+1 at
                // position 1.
                idKeyChars[idKeyLength] = codec.getValueAt(codec.getIndexOf(c) - (idShift + idShift + idShift + idKeyLength));
                idKeyLength++;
            }
            bundle.putString(new String(idKeyChars, 0, idKeyLength), notificationId);

            final short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x25a0);
            final short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x1528);
            final int[] messageKeyChars = new int[7];
            final StringCursor messageKeyCursor = new StringCursor("");
            int messageKeyLength = 0;
            while (messageKeyCursor.hasNext()) {
                final int c = messageKeyCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                // Here the new index is index + messageShift + position - messageOffset. Both
                // values come from LazyKeyHolder.getKey().
                messageKeyChars[messageKeyLength] = codec.getValueAt(messageShift + messageKeyLength + codec.getIndexOf(c) - messageOffset);
                messageKeyLength++;
            }
            bundle.putString(new String(messageKeyChars, 0, messageKeyLength), message);

            final short titleShift = (short) (LazyKeyHolder.getKey() ^ 0xb98);
            final int[] titleKeyChars = new int[5];
            final StringCursor titleKeyCursor = new StringCursor("");
            int titleKeyLength = 0;
            while (titleKeyCursor.hasNext()) {
                final int c = titleKeyCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                titleKeyChars[titleKeyLength] = codec.getValueAt(codec.getIndexOf(c)
                        - (KeyTable.values[titleKeyLength % KeyTable.values.length] ^ titleShift + titleKeyLength));
                titleKeyLength++;
            }
            bundle.putString(new String(titleKeyChars, 0, titleKeyLength), title);

            // createNotification narrows category to a String or null, so the cast here is reached
            // only with a String.
            if (category != null) {
                bundle.putString(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5b55)), (String) category);
            }

            // A non-null result from CommonUtil.Yz is cast to Double and cut to an int, so 2.9
            // becomes 2. A result of any other type would throw ClassCastException.
            final Object priorityObj = CommonUtil.Yz(priority, 1);
            if (priorityObj != null) {
                final int priorityVal = ((Double) priorityObj).intValue();
                bundle.putInt(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ac6)), priorityVal);
            }

            final Object visibilityObj = CommonUtil.Yz(visibility, 1);
            if (visibilityObj != null) {
                final int visibilityVal = ((Double) visibilityObj).intValue();
                final short visibilityShift = (short) (RandomSource.nextInt() ^ 0x2f00);
                final short visibilityOffset = (short) (RandomSource.nextInt() ^ 0x2766);
                final int[] visibilityKeyChars = new int[10];
                final StringCursor visibilityKeyCursor = new StringCursor("");
                int visibilityKeyLength = 0;
                while (visibilityKeyCursor.hasNext()) {
                    final int c = visibilityKeyCursor.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                    // Here the index moves back by visibilityShift + position and then by
                    // visibilityOffset.
                    visibilityKeyChars[visibilityKeyLength] = codec.getValueAt(codec.getIndexOf(c)
                            - (visibilityShift + visibilityKeyLength) - visibilityOffset);
                    visibilityKeyLength++;
                }
                bundle.putInt(new String(visibilityKeyChars, 0, visibilityKeyLength), visibilityVal);
            }

            // The colour goes in as a String extra. Yz gets 2 as its second argument here, where
            // the numeric fields pass 1.
            final Object backgroundColorObj = CommonUtil.Yz(backgroundColor, 2);
            if (backgroundColorObj != null) {
                bundle.putString(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5187),
                        (short) (LazyKeyHolder.getKey() ^ 0x4fba)), (String) backgroundColorObj);
            }

            // Both null and LuaNil.nil mean no vibrate extra is added. Otherwise the value from
            // CommonUtil.uz is unboxed as a Boolean.
            if (vibrate != null && vibrate != LuaNil.nil) {
                final boolean vibrateVal = (Boolean) CommonUtil.uz(vibrate);
                final short vibrateShift = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff4be);
                final int[] vibrateKeyChars = new int[7];
                final StringCursor vibrateKeyCursor = new StringCursor("");
                int vibrateKeyLength = 0;
                while (vibrateKeyCursor.hasNext()) {
                    final int c = vibrateKeyCursor.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                    // Here the index moves back by vibrateShift XOR the position, not by their
                    // sum.
                    vibrateKeyChars[vibrateKeyLength] = codec.getValueAt(codec.getIndexOf(c) - (vibrateShift ^ vibrateKeyLength));
                    vibrateKeyLength++;
                }
                bundle.putBoolean(new String(vibrateKeyChars, 0, vibrateKeyLength), vibrateVal);
            }

            // putExtras copies the bundle's entries into the Intent. Extras play no part in
            // matching a PendingIntent, so only the action, package, component and request code
            // have to agree with cancelNotifications.
            intent.putExtras(bundle);

            final Context packageContext = KonyMain.getAppContext();
            final short packageClassShift = (short) (SeedGenerator.getSeedInt() ^ 0x48dd);
            final short packageClassStep = (short) (SeedGenerator.getSeedInt() ^ 0x5992);
            final int[] packageClassChars = new int[23];
            final StringCursor packageClassCursor = new StringCursor("");
            int packageClassLength = 0;
            while (packageClassCursor.hasNext()) {
                final int c = packageClassCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                final int code = codec.getIndexOf(c);
                // By precedence this is values[i] ^ (2*packageClassShift + i*packageClassStep),
                // and the codec index is added after the XOR.
                packageClassChars[packageClassLength] = codec.getValueAt((KeyTable.values[packageClassLength % KeyTable.values.length]
                        ^ packageClassShift + packageClassShift + packageClassLength * packageClassStep) + code);
                packageClassLength++;
            }
            final Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
            final Class[] packageParams = new Class[0];
            final Object[] packageArgs = new Object[0];
            final short packageMethodShift = (short) (LazyKeyHolder.getKey() ^ 0x9a);
            final short packageMethodOffset = (short) (LazyKeyHolder.getKey() ^ 0x5054);
            final int[] packageMethodChars = new int[14];
            final StringCursor packageMethodCursor = new StringCursor("");
            int packageMethodLength = 0;
            while (packageMethodCursor.hasNext()) {
                final int c = packageMethodCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                packageMethodChars[packageMethodLength] = codec.getValueAt(codec.getIndexOf(c)
                        - (packageMethodShift + packageMethodLength) + packageMethodOffset);
                packageMethodLength++;
            }
            // The reflected method takes no parameters. Its String result becomes the Intent's
            // target package.
            final Method packageMethod = packageClass.getMethod(new String(packageMethodChars, 0, packageMethodLength), packageParams);
            Object packageName;
            try {
                packageMethod.setAccessible(true);
                packageName = packageMethod.invoke(packageContext, packageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // setPackage limits the broadcast to the package returned by the reflected call.
            intent.setPackage((String) packageName);
            // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. An existing PendingIntent with
            // the same code and a matching Intent is reused with its extras replaced, and the
            // PendingIntent cannot be changed by whoever receives it.
            final PendingIntent pi = PendingIntent.getBroadcast(KonyMain.getAppContext(), requestCode, intent, 201326592);

            final Context serviceContext = KonyMain.getAppContext();
            // serviceName is the single argument to the reflected lookup below, whose result is
            // cast to AlarmManager.
            final String serviceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2451),
                    (short) (LazyKeyHolder.getKey() ^ 0x76b8));
            final short serviceClassShift = (short) (SeedGenerator.getSeedInt() ^ 0xe1);
            final short serviceClassOffset = (short) (SeedGenerator.getSeedInt() ^ 0x2449);
            final int[] serviceClassChars = new int[23];
            final StringCursor serviceClassCursor = new StringCursor("");
            int serviceClassLength = 0;
            while (serviceClassCursor.hasNext()) {
                final int c = serviceClassCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                // Here the new index is serviceClassShift + position + index + serviceClassOffset.
                serviceClassChars[serviceClassLength] = codec.getValueAt(serviceClassShift + serviceClassLength
                        + codec.getIndexOf(c) + serviceClassOffset);
                serviceClassLength++;
            }
            final Class<?> serviceClass = Class.forName(new String(serviceClassChars, 0, serviceClassLength));
            // The lookup method takes one parameter, and the class of that parameter is also
            // resolved by name.
            final Class[] serviceParams = { Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7a97))) };
            final Object[] serviceArgs = { serviceName };
            final short serviceMethodShift = (short) (LazyKeyHolder.getKey() ^ 0x5ab7);
            final int[] serviceMethodChars = new int[16];
            final StringCursor serviceMethodCursor = new StringCursor("");
            int serviceMethodLength = 0;
            while (serviceMethodCursor.hasNext()) {
                final int c = serviceMethodCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                serviceMethodChars[serviceMethodLength] = codec.getValueAt(codec.getIndexOf(c)
                        - (serviceMethodShift + serviceMethodShift + serviceMethodLength));
                serviceMethodLength++;
            }
            // The method is found by its run-time name and one-parameter signature, then invoked
            // on the app context with serviceName.
            final Method serviceMethod = serviceClass.getMethod(new String(serviceMethodChars, 0, serviceMethodLength), serviceParams);
            Object service;
            try {
                serviceMethod.setAccessible(true);
                service = serviceMethod.invoke(serviceContext, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // If the lookup returns anything but an AlarmManager, this cast throws
            // ClassCastException, which reaches the caller through rethrow.
            final AlarmManager alarmManager = (AlarmManager) service;
            // Type 0 is AlarmManager.RTC_WAKEUP, so dateTime is wall-clock ms and the device wakes
            // for it. A time in the past fires right away. On newer platforms set is inexact, and
            // the system may deliver the alarm somewhat late.
            alarmManager.set(0, dateTime, pi);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the next request code in 1..max, reading max from getMaxNotificationCount on every
     * call. For example, with max 3 the codes run 1, 2, 3, 1, 2; with the default max of 1 every
     * call returns 1. The counter lives only in memory.
     */
    private static final int nextRequestCode(final Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        ++requestCounter;
        // Because max is read again on every call, a max lower than the current counter makes the
        // next call return 1.
        if (requestCounter > getMaxNotificationCount(context)) {
            requestCounter = 1;
        }

        return requestCounter;
    }

    /**
     * Takes one Lua table whose list part holds notification ids, and for each id found in the
     * database deletes its row and cancels its alarm. No arguments gives LuaError 101; a first
     * argument that is not a table, or an empty list, gives 100; a list entry that is not a String
     * gives 102. When the permission check fails the call returns without doing anything.
     */
    public static void cancelNotifications(final Object[] args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The error text, error title and log tag are built before any argument is checked,
            // because every branch below may need them.
            final short argumentErrorShift = (short) (LazyKeyHolder.getKey() ^ 0x35b);
            final int[] argumentErrorChars = new int[64];
            final StringCursor argumentErrorCursor = new StringCursor("");
            int argumentErrorLength = 0;
            while (argumentErrorCursor.hasNext()) {
                final int c = argumentErrorCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                argumentErrorChars[argumentErrorLength] = codec.getValueAt(argumentErrorShift + argumentErrorLength + codec.getIndexOf(c));
                argumentErrorLength++;
            }
            final String argumentError = new String(argumentErrorChars, 0, argumentErrorLength);
            final String errorTitle = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x45b4));
            // tag is the log tag for every line this method writes.
            final short tagShift = (short) (RandomSeed.nextSeedInt() ^ 0xffff8715);
            final short tagOffset = (short) (RandomSeed.nextSeedInt() ^ 0xffff85ce);
            final int[] tagChars = new int[28];
            final StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                final int c = tagCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(c) - (tagShift + tagLength) - tagOffset);
                tagLength++;
            }
            final String tag = new String(tagChars, 0, tagLength);

            // Only args[0] is read, and any further arguments are ignored.
            if (args != null && args.length >= 1) {
                final boolean isTable = args[0] instanceof LuaTable;
                final String invalidArgsLog = NativeUtils.decodeString("",
                        (short) (RandomSource.nextInt() ^ 0x228a), (short) (RandomSource.nextInt() ^ 0x4793));
                // A first argument that is not a table is logged and raised as LuaError 100.
                if (!isTable) {
                    KonyApplication.rz().logToNative(1, tag, invalidArgsLog);
                    throw new LuaError(100, errorTitle,
                            NativeUtils.decodeString("",
                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffbcd3),
                                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc8b)));
                }

                // The permission check comes after the type check, so a bad argument is reported
                // even when permission is missing.
                if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33 && !checkNotificationPermission()) {
                    return;
                }

                final LuaTable table = (LuaTable) args[0];
                // Only the list part of the table is walked and keyed entries are ignored. An
                // empty list falls through to the error further down.
                if (table.list.size() != 0) {
                    for (int i = 0; i < table.list.size(); i++) {
                        // Entries are checked one at a time, so when LuaError 102 is thrown the
                        // ids before the bad entry have already been cancelled.
                        if (table.list.get(i) == null || !(table.list.get(i) instanceof String)) {
                            KonyApplication.rz().logToNative(1, tag, invalidArgsLog);
                            throw new LuaError(102, errorTitle,
                                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x29aa)));
                        }

                        final String notificationId = (String) table.list.get(i);
                        final NotificationDatabase dbInstance = new NotificationDatabase();
                        // getNotification returns null for an unknown id, and in that case nothing
                        // is deleted, cancelled or logged for it.
                        final String[] notificationData = dbInstance.getNotification(notificationId);
                        if (notificationData != null) {
                            dbInstance.deleteNotification(notificationId);
                            dbInstance.close2();
                            // The Intent is rebuilt with the same receiver class, action prefix
                            // and suffix as in scheduleAlarm, because the PendingIntent lookup
                            // matches on these and not on extras.
                            final Intent intent = new Intent(KonyMain.getAppContext(),
                                    KonyLocalNotificationBroadcastReceiver.class);
                            final StringBuilder sb = new StringBuilder();
                            final Context appContext = KonyMain.getAppContext();
                            final short contextClassShift = (short) (RandomSeed.nextSeedInt() ^ 0xffffc6e8);
                            final int[] contextClassChars = new int[23];
                            final StringCursor contextClassCursor = new StringCursor("");
                            int contextClassLength = 0;
                            while (contextClassCursor.hasNext()) {
                                final int c = contextClassCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                contextClassChars[contextClassLength] = codec.getValueAt(codec.getIndexOf(c)
                                        - (contextClassShift ^ contextClassLength));
                                contextClassLength++;
                            }
                            // The context class, method and key strings are rebuilt for every id
                            // in the list.
                            final Class<?> contextClass = Class.forName(new String(contextClassChars, 0, contextClassLength));
                            final Class[] noParams = new Class[0];
                            final Object[] noArgs = new Object[0];
                            final Method prefixMethod = contextClass.getMethod(NativeUtils.decodeString("",
                                    (short) (SeedGenerator.getSeedInt() ^ 0x70af),
                                    (short) (SeedGenerator.getSeedInt() ^ 0x70f3)), noParams);
                            Object actionPrefix;
                            try {
                                prefixMethod.setAccessible(true);
                                actionPrefix = prefixMethod.invoke(appContext, noArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            final StringBuilder withPrefix = sb.append((String) actionPrefix);
                            final short suffixShift = (short) (RandomSource.nextInt() ^ 0x3479);
                            final short suffixOffset = (short) (RandomSource.nextInt() ^ 0x5cb5);
                            final int[] suffixChars = new int[19];
                            final StringCursor suffixCursor = new StringCursor("");
                            int suffixLength = 0;
                            while (suffixCursor.hasNext()) {
                                final int c = suffixCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                suffixChars[suffixLength] = codec.getValueAt(codec.getIndexOf(c)
                                        - (suffixShift + suffixLength) + suffixOffset);
                                suffixLength++;
                            }
                            intent.setAction(withPrefix.append(new String(suffixChars, 0, suffixLength)).toString());

                            // The extras are refilled from the stored fields: index 0 as the
                            // message, 1 as the title and 2 as the category.
                            final Bundle bundle = new Bundle();
                            final short idShift = (short) (LazyKeyHolder.getKey() ^ 0x7106);
                            final short idStep = (short) (LazyKeyHolder.getKey() ^ 0x29a9);
                            final int[] idKeyChars = new int[14];
                            final StringCursor idKeyCursor = new StringCursor("");
                            int idKeyLength = 0;
                            while (idKeyCursor.hasNext()) {
                                final int c = idKeyCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                // Here (position * idStep) XOR idShift is added to the index.
                                idKeyChars[idKeyLength] = codec.getValueAt((idKeyLength * idStep ^ idShift) + codec.getIndexOf(c));
                                idKeyLength++;
                            }
                            bundle.putString(new String(idKeyChars, 0, idKeyLength), notificationId);

                            final short messageShift = (short) (RandomSource.nextInt() ^ 0x1355);
                            final short messageOffset = (short) (RandomSource.nextInt() ^ 0x110b);
                            final int[] messageKeyChars = new int[7];
                            final StringCursor messageKeyCursor = new StringCursor("");
                            int messageKeyLength = 0;
                            while (messageKeyCursor.hasNext()) {
                                final int c = messageKeyCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                messageKeyChars[messageKeyLength] = codec.getValueAt(messageShift + messageKeyLength
                                        + codec.getIndexOf(c) + messageOffset);
                                messageKeyLength++;
                            }
                            bundle.putString(new String(messageKeyChars, 0, messageKeyLength), notificationData[0]);

                            final short titleShift = (short) (LazyKeyHolder.getKey() ^ 0x3d52);
                            final int[] titleKeyChars = new int[5];
                            final StringCursor titleKeyCursor = new StringCursor("");
                            int titleKeyLength = 0;
                            while (titleKeyCursor.hasNext()) {
                                final int c = titleKeyCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                // Here titleShift XOR position is added to the index.
                                titleKeyChars[titleKeyLength] = codec.getValueAt((titleShift ^ titleKeyLength) + codec.getIndexOf(c));
                                titleKeyLength++;
                            }
                            bundle.putString(new String(titleKeyChars, 0, titleKeyLength), notificationData[1]);

                            final String category = notificationData[2];
                            final short categoryShift = (short) (SeedGenerator.getSeedInt() ^ 0x7a98);
                            final int[] categoryKeyChars = new int[10];
                            final StringCursor categoryKeyCursor = new StringCursor("");
                            int categoryKeyLength = 0;
                            while (categoryKeyCursor.hasNext()) {
                                final int c = categoryKeyCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                categoryKeyChars[categoryKeyLength] = codec.getValueAt(codec.getIndexOf(c)
                                        - (categoryShift + categoryShift + categoryKeyLength));
                                categoryKeyLength++;
                            }
                            // The category extra is put whatever value is stored for it.
                            bundle.putString(new String(categoryKeyChars, 0, categoryKeyLength), category);
                            intent.putExtras(bundle);

                            // notificationData[5] is parsed as the request code, and it has to
                            // equal the code scheduleAlarm used or the lookup below finds nothing.
                            // Text that is not an integer throws NumberFormatException, which
                            // rethrow passes on.
                            final int notificationIndex = Integer.parseInt(notificationData[5]);
                            final Context packageContext = KonyMain.getAppContext();
                            final Class<?> packageClass = Class.forName(LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x3ae4)));
                            final Class[] packageParams = new Class[0];
                            final Object[] packageArgs = new Object[0];
                            final Method packageMethod = packageClass.getMethod(ReflectionHelper.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x5c2)), packageParams);
                            Object packageName;
                            try {
                                packageMethod.setAccessible(true);
                                packageName = packageMethod.invoke(packageContext, packageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            intent.setPackage((String) packageName);
                            // 603979776 is FLAG_NO_CREATE | FLAG_IMMUTABLE, so getBroadcast
                            // returns an existing matching PendingIntent or null and never creates
                            // one.
                            final PendingIntent pendingIntent = PendingIntent.getBroadcast(KonyMain.getAppContext(),
                                    notificationIndex, intent, 603979776);
                            // A null result means no matching PendingIntent exists. In that case
                            // the AlarmManager is left alone and only the log line below follows.
                            if (pendingIntent != null) {
                                final Context serviceContext = KonyMain.getAppContext();
                                final short serviceNameShift = (short) (LazyKeyHolder.getKey() ^ 0x65f9);
                                final short serviceNameStep = (short) (LazyKeyHolder.getKey() ^ 0x3b69);
                                final int[] serviceNameChars = new int[5];
                                final StringCursor serviceNameCursor = new StringCursor("");
                                int serviceNameLength = 0;
                                while (serviceNameCursor.hasNext()) {
                                    final int c = serviceNameCursor.next();
                                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                                    serviceNameChars[serviceNameLength] = codec.getValueAt(codec.getIndexOf(c)
                                            - (serviceNameLength * serviceNameStep ^ serviceNameShift));
                                    serviceNameLength++;
                                }
                                final String serviceName = new String(serviceNameChars, 0, serviceNameLength);
                                final short serviceClassShift = (short) (RandomSeed.nextSeedInt() ^ 0xffffab66);
                                final int[] serviceClassChars = new int[23];
                                final StringCursor serviceClassCursor = new StringCursor("");
                                int serviceClassLength = 0;
                                while (serviceClassCursor.hasNext()) {
                                    final int c = serviceClassCursor.next();
                                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                                    serviceClassChars[serviceClassLength] = codec.getValueAt(serviceClassShift
                                            + serviceClassShift + serviceClassLength + codec.getIndexOf(c));
                                    serviceClassLength++;
                                }
                                final Class<?> serviceClass = Class.forName(new String(serviceClassChars, 0, serviceClassLength));
                                final Class[] serviceParams = new Class[1];
                                final short paramClassShift = (short) (LazyKeyHolder.getKey() ^ 0xce4);
                                final int[] paramClassChars = new int[16];
                                final StringCursor paramClassCursor = new StringCursor("");
                                int paramClassLength = 0;
                                while (paramClassCursor.hasNext()) {
                                    final int c = paramClassCursor.next();
                                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                                    paramClassChars[paramClassLength] = codec.getValueAt(codec.getIndexOf(c)
                                            - (paramClassShift + paramClassShift + paramClassShift + paramClassLength));
                                    paramClassLength++;
                                }
                                // The lookup's single parameter type is resolved by name, like the
                                // class that declares it.
                                serviceParams[0] = Class.forName(new String(paramClassChars, 0, paramClassLength));
                                final Object[] serviceArgs = { serviceName };
                                final Method serviceMethod = serviceClass.getMethod(NativeUtils.decodeString("",
                                        (short) (RandomSource.nextInt() ^ 0x49b1), (short) (RandomSource.nextInt() ^ 0xaf2)),
                                        serviceParams);
                                Object service;
                                try {
                                    serviceMethod.setAccessible(true);
                                    service = serviceMethod.invoke(serviceContext, serviceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                final AlarmManager alarmManager = (AlarmManager) service;
                                // cancel removes every alarm whose Intent matches pendingIntent.
                                alarmManager.cancel(pendingIntent);
                            }

                            final NativeLogger logger = KonyApplication.rz();
                            final short cancelLogShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa786);
                            final int[] cancelLogChars = new int[36];
                            final StringCursor cancelLogCursor = new StringCursor("");
                            int cancelLogLength = 0;
                            while (cancelLogCursor.hasNext()) {
                                final int c = cancelLogCursor.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(c);
                                cancelLogChars[cancelLogLength] = codec.getValueAt(codec.getIndexOf(c)
                                        - (KeyTable.values[cancelLogLength % KeyTable.values.length] ^ cancelLogShift + cancelLogLength));
                                cancelLogLength++;
                            }
                            // Logged for each id found in the database, whether or not an alarm
                            // was still pending.
                            logger.logToNative(1, tag, new String(cancelLogChars, 0, cancelLogLength));
                        }
                    }
                    // Returning here skips the empty-list error below.
                    return;
                }

                final NativeLogger logger = KonyApplication.rz();
                final short emptyLogShift = (short) (RandomSeed.nextSeedInt() ^ 0xffffa6a5);
                final int[] emptyLogChars = new int[64];
                final StringCursor emptyLogCursor = new StringCursor("");
                int emptyLogLength = 0;
                while (emptyLogCursor.hasNext()) {
                    final int c = emptyLogCursor.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                    emptyLogChars[emptyLogLength] = codec.getValueAt(emptyLogShift + emptyLogShift + emptyLogShift
                            + emptyLogLength + codec.getIndexOf(c));
                    emptyLogLength++;
                }
                logger.logToNative(1, tag, new String(emptyLogChars, 0, emptyLogLength));
                // Reached only when the table's list part is empty.
                throw new LuaError(100, errorTitle, argumentError);
            }

            final NativeLogger logger = KonyApplication.rz();
            final short noArgsLogShift = (short) (LazyKeyHolder.getKey() ^ 0x5020);
            final short noArgsLogStep = (short) (LazyKeyHolder.getKey() ^ 0x1127);
            final int[] noArgsLogChars = new int[59];
            final StringCursor noArgsLogCursor = new StringCursor("");
            int noArgsLogLength = 0;
            while (noArgsLogCursor.hasNext()) {
                final int c = noArgsLogCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                noArgsLogChars[noArgsLogLength] = codec.getValueAt(codec.getIndexOf(c)
                        - (KeyTable.values[noArgsLogLength % KeyTable.values.length] ^ noArgsLogLength * noArgsLogStep + noArgsLogShift));
                noArgsLogLength++;
            }
            logger.logToNative(1, tag, new String(noArgsLogChars, 0, noArgsLogLength));
            // Reached when args is null or holds no elements.
            throw new LuaError(101, errorTitle, argumentError);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks a Lua table describing one notification, stores it and schedules its alarm. The id,
     * message and title must be Strings. dateTime is either a table with date and format strings,
     * parsed by getTimeInMillis, or nil for the current time. A duplicate id raises LuaError 101,
     * and bad types or dates raise 100 or 102, each after a log line.
     */
    public static void createNotification(final Object[] args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (args == null || args.length < 1) {
            KonyApplication.rz().logToNative(1, LOG_TAG, " EXIT kony.localnotifications.create invalid no args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.localnotifications.create()");
        }

        if (!(args[0] instanceof LuaTable)) {
            KonyApplication.rz().logToNative(1, LOG_TAG, " EXIT kony.localnotifications.create invalid args");
            throw new LuaError(100, "Error", "Invalid type of arguments for kony.localnotifications.create()");
        }

        if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33 && !checkNotificationPermission()) {
            return;
        }

        final LuaTable table = (LuaTable) args[0];
        final Object notificationId = table.getTable(EMPTY_KEY),
                dateTimeObj = table.getTable(KEY_DATE_TIME),
                message = table.getTable(KEY_MESSAGE),
                title = table.getTable(KEY_TITLE),
                category = table.getTable(KEY_CATEGORY_ID),
                pspConfig = table.getTable(KEY_PSP_CONFIG);
        if (!(notificationId instanceof String) || !(message instanceof String) || !(title instanceof String)) {
            KonyApplication.rz().logToNative(1, LOG_TAG,
                    " EXIT kony.localnotifications.create invalid  type of notificationid arg");
            throw new LuaError(100, "Error", "Invalid type of arguments for kony.localnotifications.create()");
        }

        long dateTime;
        Object format = null;
        // format is used as a SimpleDateFormat pattern and is stored with the row. A table missing
        // either string is rejected before parsing.
        if (dateTimeObj instanceof LuaTable) {
            final LuaTable dateTable = (LuaTable) dateTimeObj;
            final Object date = dateTable.getTable("date");
            format = dateTable.getTable("format");
            if (!(date instanceof String) || !(format instanceof String)) {
                KonyApplication.rz().logToNative(1, LOG_TAG, " EXIT kony.localnotifications.create invalid date  args");
                throw new LuaError(102, "Error", "Invalid date input for kony.localnotifications.create()");
            }

            dateTime = getTimeInMillis(date, format);
        } else if (dateTimeObj == LuaNil.nil) {
            dateTime = Calendar.getInstance().getTimeInMillis();
        } else {
            KonyApplication.rz().logToNative(1, LOG_TAG, " EXIT kony.localnotifications.create via invalid date input");
            throw new LuaError(102, "Error", "Invalid date input for kony.localnotifications.create()");
        }

        // A category that is not a String, including nil, is stored and scheduled as null.
        final Object categoryId = (category != LuaNil.nil && category instanceof String) ? category : null;
        final NotificationDatabase dbInstance = new NotificationDatabase();
        // The same database object serves the duplicate check and the insert, and it is closed
        // once, after the insert.
        if (dbInstance.getNotification((String)notificationId) != null) {
            KonyApplication.rz().logToNative(1, LOG_TAG,
                    " EXIT kony.localnotifications.create via exception notification id already exist");
            throw new LuaError(101, "Error", "notification id already exist");
        }

        Object priority = null, visibility = null, vibrate = null, bgColor = null;
        // pspConfig is optional, and any value other than a table leaves all four settings null.
        if (pspConfig instanceof LuaTable) {
            final LuaTable pspTable = (LuaTable) pspConfig;
            priority = pspTable.getTable(KEY_PRIORITY);
            // nil entries are turned into null, so scheduleAlarm and the database see a single
            // value for "absent".
            if (priority == LuaNil.nil) {
                priority = null;
            }

            visibility = pspTable.getTable(KEY_VISIBILITY);
            if (visibility == LuaNil.nil) {
                visibility = null;
            }

            vibrate = pspTable.getTable(KEY_VIBRATE);
            if (vibrate == LuaNil.nil) {
                vibrate = null;
            }

            final Object bgObj = pspTable.getTable(KEY_BACKGROUND_COLOR);
            if (bgObj != LuaNil.nil) {
                bgColor = bgObj;
            }

            // Only backgroundColor is type-checked here; priority, visibility and vibrate are
            // passed on as they are.
            if (bgColor != null && !(bgColor instanceof String)) {
                KonyApplication.rz().logToNative(1, LOG_TAG,
                        " EXIT kony.localnotifications.create via invalid args fro background colour");
                throw new LuaError(102, "Error", "Invalid backgroundColor input for kony.localnotifications.create()");
            }
        }

        // The request code is taken before the insert, so the stored row and the alarm share one
        // code, which cancelNotifications later reads back.
        int requestCode = nextRequestCode(KonyMain.getAppContext());
        dbInstance.insertNotification(notificationId, message, title, categoryId, dateTime, format, requestCode, priority, visibility, bgColor, vibrate);
        dbInstance.close2();
        scheduleAlarm((String)notificationId, (String)message, (String)title, categoryId, dateTime, requestCode, priority, visibility, bgColor, vibrate);
        KonyApplication.rz().logToNative(1, LOG_TAG, " EXIT kony.localnotifications.create ");
    }

    /**
     * Reads a string resource from the app's package and returns it as the upper bound for request
     * codes, capped at 50. The package name and Resources come from reflected calls on context,
     * getIdentifier finds the resource's id, and a third reflected call taking that id returns its
     * text. A missing resource or non-integer text leaves the default of 1.
     */
    private static final int getMaxNotificationCount(final Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The class is resolved by name, and the method found on it is invoked on the context
            // that was passed in.
            final Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x429a)));
            final Class[] noParams = new Class[0];
            final Object[] noArgs = new Object[0];
            final short packageMethodShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9197);
            final short packageMethodStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8fa0);
            final int[] packageMethodChars = new int[14];
            final StringCursor packageMethodCursor = new StringCursor("");
            int packageMethodLength = 0;
            while (packageMethodCursor.hasNext()) {
                final int c = packageMethodCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                final int code = codec.getIndexOf(c);
                // By precedence this is values[i] ^ (2*packageMethodShift + i*packageMethodStep),
                // and the codec index is added afterwards.
                packageMethodChars[packageMethodLength] = codec.getValueAt((KeyTable.values[packageMethodLength % KeyTable.values.length]
                        ^ packageMethodShift + packageMethodShift + packageMethodLength * packageMethodStep) + code);
                packageMethodLength++;
            }
            final Method packageMethod = contextClass.getMethod(new String(packageMethodChars, 0, packageMethodLength), noParams);
            // The default bound, kept when the resource is missing or its text is not an integer.
            int maxCount = 1;
            Object packageResult;
            try {
                packageMethod.setAccessible(true);
                packageResult = packageMethod.invoke(context, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // This String result is the package passed to getIdentifier below.
            final String packageName = (String) packageResult;

            final short resourcesClassShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcc12);
            final short resourcesClassOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe968);
            final int[] resourcesClassChars = new int[23];
            final StringCursor resourcesClassCursor = new StringCursor("");
            int resourcesClassLength = 0;
            while (resourcesClassCursor.hasNext()) {
                final int c = resourcesClassCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                resourcesClassChars[resourcesClassLength] = codec.getValueAt(codec.getIndexOf(c)
                        - (resourcesClassShift + resourcesClassLength) + resourcesClassOffset);
                resourcesClassLength++;
            }
            final Class<?> resourcesClass = Class.forName(new String(resourcesClassChars, 0, resourcesClassLength));
            final Class[] resourcesParams = new Class[0];
            final Object[] resourcesArgs = new Object[0];
            final short resourcesMethodShift = (short) (LazyKeyHolder.getKey() ^ 0x2e1e);
            final short resourcesMethodStep = (short) (LazyKeyHolder.getKey() ^ 0x2964);
            final int[] resourcesMethodChars = new int[12];
            final StringCursor resourcesMethodCursor = new StringCursor("");
            int resourcesMethodLength = 0;
            while (resourcesMethodCursor.hasNext()) {
                final int c = resourcesMethodCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                resourcesMethodChars[resourcesMethodLength] = codec.getValueAt((resourcesMethodLength * resourcesMethodStep
                        ^ resourcesMethodShift) + codec.getIndexOf(c));
                resourcesMethodLength++;
            }
            final Method resourcesMethod = resourcesClass.getMethod(new String(resourcesMethodChars, 0, resourcesMethodLength), resourcesParams);
            Object resourcesResult;
            try {
                resourcesMethod.setAccessible(true);
                // The second reflected call returns the Resources used for the id lookup.
                resourcesResult = resourcesMethod.invoke(context, resourcesArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final Resources res = (Resources) resourcesResult;

            final String resourceName = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7794),
                    (short) (SeedGenerator.getSeedInt() ^ 0x7708));
            final short resourceTypeShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffad60);
            final int[] resourceTypeChars = new int[6];
            final StringCursor resourceTypeCursor = new StringCursor("");
            int resourceTypeLength = 0;
            while (resourceTypeCursor.hasNext()) {
                final int c = resourceTypeCursor.next();
                final FlagsMapper codec = FlagsMapper.forFlags(c);
                resourceTypeChars[resourceTypeLength] = codec.getValueAt((resourceTypeShift ^ resourceTypeLength) + codec.getIndexOf(c));
                resourceTypeLength++;
            }
            // getIdentifier returns 0 when no resource with this name and type exists in the
            // package, and then the default is kept.
            final int resId = res.getIdentifier(resourceName, new String(resourceTypeChars, 0, resourceTypeLength), packageName);
            if (resId != 0) {
                final short stringClassShift = (short) (LazyKeyHolder.getKey() ^ 0x32a3);
                final int[] stringClassChars = new int[23];
                final StringCursor stringClassCursor = new StringCursor("");
                int stringClassLength = 0;
                while (stringClassCursor.hasNext()) {
                    final int c = stringClassCursor.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(c);
                    stringClassChars[stringClassLength] = codec.getValueAt(codec.getIndexOf(c)
                            - (stringClassShift + stringClassShift + stringClassLength));
                    stringClassLength++;
                }
                // The class of the final lookup, whose method takes one int: the resource id.
                final Class<?> stringClass = Class.forName(new String(stringClassChars, 0, stringClassLength));
                final Class[] stringParams = { int.class };
                // resId is boxed to an Integer for invoke and unboxed again to match the int
                // parameter.
                final Object[] stringArgs = { resId };
                final Method stringMethod = stringClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5fa9)), stringParams);
                Object stringResult;
                try {
                    stringMethod.setAccessible(true);
                    stringResult = stringMethod.invoke(context, stringArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                final String countText = (String) stringResult;
                try {
                    // For example, text "20" gives 20, "75" is cut to 50, and "abc" throws
                    // NumberFormatException and leaves 1. Zero or a negative number passes
                    // through, and nextRequestCode then returns 1 on every call.
                    maxCount = Integer.parseInt(countText);
                    if (maxCount > 50) {
                        maxCount = 50;
                    }
                } catch (final Exception ex) {
                    // a value that is not a number leaves the current count
                }
            }

            return maxCount;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Parses dateTimeObj with format as a SimpleDateFormat pattern, in the default locale and time
     * zone, and returns ms since the epoch. Parsing is lenient by default, so out-of-range fields
     * roll over, and text after the part the pattern matches is ignored. A ParseException is
     * logged and becomes LuaError 102.
     */
    private static long getTimeInMillis(final Object dateTimeObj, final Object format) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat((String) format);
        try {
            return dateFormat.parse((String) dateTimeObj).getTime();
        } catch (final ParseException pex) {
            KonyApplication.rz().logToNative(1, "KonyLocalNotificationManager", " EXIT kony.localnotifications.create via date input parse exception");
            throw new LuaError(102, "Error", "Invalid date input for kony.localnotifications.create()");
        }
    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. At
        // each call site T is inferred as RuntimeException, so callers need not declare checked
        // exceptions. The RuntimeException return type only lets them write throw rethrow(x), so
        // the compiler sees that branch end.
        throw (T) thrown;
    }
}
