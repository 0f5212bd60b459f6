package melvoRix.bridge;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * The push notification manager: registers and deregisters the device with the push service of
 * the platform (the subclasses), and hands the outcomes and the notifications that arrive to the
 * callbacks that the script set (processArgs).
 */
public class ActionHandler3 {

    static final String KEY_ON_REGISTERED = "onRegistered";
    static final String KEY_ON_REGISTER_FAILED = "onRegisterFailed";
    /** NativeCallHandler's keys of the same two callbacks. */
    static final String KEY_ONLINE_NOTIFICATION = "onlinenotification";
    static final String KEY_OFFLINE_NOTIFICATION = "offlinenotification";
    static final String KEY_ON_DEREGISTERED = "onDeregistered";
    static final String KEY_ON_DEREGISTER_FAILED = "onDeregisterFailed";
    static final String KEY_ERROR_MESSAGE = "errorMessage";

    /** KonyApplication.pushNotificationType: the push service that the application's settings choose. */
    public static final int PUSH_TYPE_FCM = 1;
    public static final int PUSH_TYPE_HUAWEI = 2;

    private static ActionHandler3 instance;
    private static LuaTable callbacks;
    /** A registration id that arrived while no callbacks were set. */
    private static String pendingRegistrationId;

    public static synchronized ActionHandler3 getInstance() {
        if (instance == null) {
            int type = KonyApplication.pushNotificationType;
            instance = type == PUSH_TYPE_FCM ? new FcmRegistrationManager()
                    : type == PUSH_TYPE_HUAWEI ? new HuaweiPushKitManager() : new BroadcastLauncher();
        }
        return instance;
    }

    /** Startup: no manager and no callbacks. */
    public static synchronized void clear() {
        instance = null;
        callbacks = null;
        pendingRegistrationId = null;
    }

    // ----- registration -----

    /** Registers the device with the given sender id. */
    public void applyValue(String senderId) {
        registerDevice(senderId);
    }

    /** Deregisters the device. */
    public void resetValue() {
        deregisterDevice();
    }

    public void registerDevice(String senderId) {
        launchActivity(senderId);
    }

    public void deregisterDevice() {
        sendBroadcast();
    }

    /** Starts the registration with the push service; a manager without a service has none. */
    public void launchActivity(String senderId) {
    }

    /** Starts the deregistration with the push service; a manager without a service has none. */
    public void sendBroadcast() {
    }

    /** Runs the listener once the notification permission is granted, or tells it the failure. */
    public static void schedule(VmListener listener) {
        PermissionHelper.requestSinglePermission("android.permission.POST_NOTIFICATIONS", new PermissionResultHandler(listener));
    }

    // ----- the script's callbacks -----

    /** The callbacks table; 1400 when the arguments are not one value, 1401 when it is no table. */
    public static int processArgs(Object[] args) {
        if (args == null || args.length != 1) {
            return 1400;
        }
        if (!(args[0] instanceof LuaTable)) {
            return 1401;
        }
        callbacks = (LuaTable) args[0];
        if (pendingRegistrationId != null) {
            String id = pendingRegistrationId;
            pendingRegistrationId = null;
            handleId(id);
        }
        return 0;
    }

    /** 0 when no callbacks are set, 1 with the application on screen, 2 in the background. */
    public static int currentMode() {
        if (callbacks == null) {
            return 0;
        }
        return KonyMain.getActContext() != null ? 1 : 2;
    }

    public static int getMode() {
        return currentMode();
    }

    private static void callBack(String key, Object... values) {
        LuaTable table = callbacks;
        if (table == null) {
            return;
        }
        Object callback = table.getTable(key);
        if (!(callback instanceof Function)) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(values.length);
        for (int i = 0; i < values.length; i++) {
            data.putSerializable("key" + i, (java.io.Serializable) values[i]);
        }
        message.setData(data);
        KonyMain.uz().sendMessage(message);
    }

    /** The push service gave the registration id. */
    public static void handleId(String registrationId) {
        callBack(KEY_ON_REGISTERED, registrationId);
    }

    public static void handleToken(String token) {
        handleId(token);
    }

    /** The registration failed with the given message. */
    public static void reportError(String message) {
        callBack(KEY_ON_REGISTER_FAILED, errorTable(message));
    }

    public static void registerId(String error) {
        reportError(error);
    }

    /** The deregistration failed with the given message. */
    public static void updateId(String error) {
        callBack(KEY_ON_DEREGISTER_FAILED, errorTable(error));
    }

    public static void notifyAaidDeleteFailed(String message) {
        updateId(message);
    }

    /** The device is deregistered. */
    public static void clearRegistration() {
        callBack(KEY_ON_DEREGISTERED);
    }

    public static void handleDeregistered() {
        clearRegistration();
    }

    public static void notifyAaidDeleted() {
        clearRegistration();
    }

    /** A registration id arrived with no callbacks set: it is handed on once they are. */
    static void showRegistrationIdNotification(Context context, String registrationId) {
        pendingRegistrationId = registrationId;
    }

    private static LuaTable errorTable(String message) {
        LuaTable table = new LuaTable(0, 1);
        table.setTable(KEY_ERROR_MESSAGE, message != null ? message : LuaNil.nil);
        return table;
    }

    // ----- notifications -----

    /** The extras of a notification intent as its keys and its values. */
    public static ArrayList extractPayloads(Intent intent) {
        ArrayList<String[]> payloads = new ArrayList<>(2);
        Bundle extras = intent != null ? intent.getExtras() : null;
        String[] keys;
        String[] values;
        if (extras == null) {
            keys = new String[0];
            values = new String[0];
        } else {
            keys = extras.keySet().toArray(new String[0]);
            values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                Object value = extras.get(keys[i]);
                values[i] = value != null ? value.toString() : null;
            }
        }
        payloads.add(keys);
        payloads.add(values);
        return payloads;
    }

    private static LuaTable payloadTable(String[] keys, String[] values) {
        LuaTable table = new LuaTable(0, keys.length);
        for (int i = 0; i < keys.length; i++) {
            table.setTable(keys[i], values[i] != null ? values[i] : LuaNil.nil);
        }
        return table;
    }

    /** A notification arrived with the application on screen. */
    public static void showNotification(String[] keys, String[] values, Object extra) {
        callBack(KEY_ONLINE_NOTIFICATION, payloadTable(keys, values));
    }

    /** A notification that was shown while the application was away was opened. */
    public static void showSilentNotification(String[] keys, String[] values, Object extra) {
        callBack(KEY_OFFLINE_NOTIFICATION, payloadTable(keys, values));
    }

    /** The channel importance of a notification priority (-2 to 2). */
    public static int toImportance(int priority) {
        switch (priority) {
            case -2:
                return NotificationManager.IMPORTANCE_MIN;
            case -1:
                return NotificationManager.IMPORTANCE_LOW;
            case 1:
            case 2:
                return NotificationManager.IMPORTANCE_HIGH;
            default:
                return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }
}
