/*
 * Bridges script calls to an Android foreground service. The start, update and stop entry points
 * check their Lua arguments: the type must be 1001 and the config must be a LuaTable. On API 33
 * and up they also check notification permission. applyConfig turns the script table into a
 * localised config table plus a map from action labels to callbacks. startOrStopService then sends
 * an intent carrying an action-type code, and for types 1 and 3 also the config. Registered as a
 * lifecycle listener, it resends the intent on onStart and onStop. Notification actions come back
 * by label and are posted to the main handler.
 */
package melvoRix.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.service.KonyForegroundService;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.ffi.KonyActivityLifeCycleListener;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Vector;

public class ForegroundServiceManager extends KonyActivityLifeCycleListener {
    private static final String TAG = "KonyForegroundService";
    /**
     * The only foregroundServiceType the three public entry points accept; any other number raises
     * LuaError 100.
     */
    private static final int SERVICE_TYPE = 1001;

    public static String KEY_TITLE = "title";
    public static String KEY_BODY = "body";
    public static String KEY_ACTIONS = "actions";
    public static String KEY_AUTO_HIDE = "autoHideNotificationInForeground";
    private String actionTypeKey = "actionType";
    private String actionTextKey = "actionText";
    private String actionCallbackKey = "actionCallback";
    private String notificationClickKey = "onNotificationClick";


    /**
     * Replaced as a whole by each applyConfig and null until the first one. Keys are localised
     * action texts or the service's fixed labels; values are the script callbacks that
     * sendNotificationAction posts.
     */
    LinkedHashMap<String, Object> callbacks;

    private static ForegroundServiceManager fgSMObj;
    /**
     * Rebuilt by applyConfig after the title check passes, and attached to intents of type 1 and
     * 3.
     */
    LuaTable config;

    ForegroundServiceManager() {
    }

    /**
     * actionType is null only when stopping. Both branches look up a method on the application
     * context by reflection, using names built at run time, and invoke it with the intent. Any
     * failure, including the invoked method's own exception, is rethrown unchecked.
     */
    private void startOrStopService(boolean start, Integer actionType) {
        try {
            Intent intent = new Intent(KonyMain.getAppContext(), KonyForegroundService.class);
            if (actionType != null) {
                intent.putExtra(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x4ed4)), actionType.intValue());
                // Type 1 (start, onStop) and type 3 (update) carry the config and KonyMain.Vd as a
                // Boolean; type 2 (onStart) carries only the type.
                if (actionType.intValue() == 1 || actionType.intValue() == 3) {
                    intent.putExtra(ReflectionUtil.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x1287), (short) (RandomSource.nextInt() ^ 0x1ba)), this.config);
                    intent.putExtra(ReflectionHelper.decodeString("", (short) (RandomSource.nextInt() ^ 0x2922)), (Boolean) KonyMain.Vd);
                }
            }
            if (start) {
                Context appContext = KonyMain.getAppContext();
                Class<?> contextClass = Class.forName(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x60d5)));
                Class<?>[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff70a), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe0f7)))};
                Object[] arguments = {intent};
                short key = (short) (RandomSource.nextInt() ^ 0x5b77);
                int[] codePoints = new int[12];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                // Each code point is mapped through FlagsMapper with a key from KeyTable and its
                // position to form the method name; the buffer holds at most 12 code points.
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    codePoints[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                    count++;
                }
                Method method = contextClass.getMethod(new String(codePoints, 0, count), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets callers see the target method's own exception rather than
                    // the reflection wrapper.
                    throw e.getCause();
                }
            } else {
                Context appContext = KonyMain.getAppContext();
                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4021)));
                Class<?>[] parameterTypes = new Class<?>[1];
                short key = (short) (SeedGenerator.getSeedInt() ^ 0x6871);
                int[] codePoints = new int[22];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    codePoints[count] = codec.getValueAt(key + key + key + count + codec.getIndexOf(codePoint));
                    count++;
                }
                // Even the parameter type is resolved from a name built the same way, with at most
                // 22 code points.
                parameterTypes[0] = Class.forName(new String(codePoints, 0, count));
                Object[] arguments = {intent};
                short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x1f1e);
                short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x123d);
                int[] nameCodePoints = new int[11];
                StringCursor nameCursor = new StringCursor("");
                int nameCount = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    nameCodePoints[nameCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (firstKey + nameCount) - secondKey);
                    nameCount++;
                }
                Method method = contextClass.getMethod(new String(nameCodePoints, 0, nameCount), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only lets this statement type-check.
            throw sneakyThrow(t);
        }
    }

    /**
     * Gives code outside this class access to the private applyConfig.
     */
    static void callApplyConfig(ForegroundServiceManager manager, LuaTable table) {
        manager.applyConfig(table);
    }

    /**
     * Gives code outside this class access to the private startOrStopService.
     */
    static void callStartOrStopService(ForegroundServiceManager manager, boolean start, Integer actionType) {
        manager.startOrStopService(start, actionType);
    }

    /**
     * A null table returns at once and keeps the previous config and callbacks. A missing title
     * throws before config is replaced, so a failed call also keeps the old config.
     */
    private void applyConfig(LuaTable confg) {
        if (confg == null) {
            return;
        }

        Object title = CommonUtil.Yz(confg.getTable(KEY_TITLE), 2);
        if (title == null) {
            throw new LuaError(100, "Error", "Mandatory property notification title is missing or Invalid for to start Foreground Service");
        }

        config = new LuaTable();

        // If the locale store has no entry, the raw title is used.
        String localizedTitle = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{title});
        if (localizedTitle == null) {
            localizedTitle = (String) title;
        }
        config.setTable(KEY_TITLE, localizedTitle);

        Object body = CommonUtil.Yz(confg.getTable(KEY_BODY), 2);
        // The body is optional; when absent, the config gets an empty string.
        String localizedBody = "";
        if (body != null) {
            localizedBody = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{body});
            if (localizedBody == null) {
                localizedBody = (String) body;
            }
        }
        config.setTable(KEY_BODY, localizedBody);

        Object notificationAutoHide = CommonUtil.Yz(confg.getTable(KEY_AUTO_HIDE), 0);
        // Auto-hide defaults to true when the script omits it.
        boolean autoHide = true;
        if (notificationAutoHide != null)
            autoHide = (Boolean) notificationAutoHide;
        config.setTable(KEY_AUTO_HIDE, autoHide);

        this.callbacks = new LinkedHashMap<>();

        // The click callback is stored under the service's fixed click label. The same label is
        // placed in config so that it can be reported back by label.
        Object notificationSelect = confg.getTable(notificationClickKey);
        if (notificationSelect != null) {
            callbacks.put(KonyForegroundService.notificationClickLabel, notificationSelect);
            config.setTable(notificationClickKey, KonyForegroundService.notificationClickLabel);
        }

        Object actionsObject = confg.getTable(KEY_ACTIONS);
        // With no actions, title, body, auto-hide and click handler are already set. A value that
        // is neither nil nor a table is logged and ignored, and the key is left out of config.
        if (actionsObject == LuaNil.nil) {
            return;
        } else if (!(actionsObject instanceof LuaTable)) {
            KonyApplication.rz().Wcz(1, "KonyForegroundService", "Invalid notification actions provided for Foreground Service");
            return;
        }
        LuaTable actionsTable = (LuaTable) actionsObject;

        if (actionsTable != null) {

            Vector v = actionsTable.list;


            LuaTable actionItems = new LuaTable();
            config.setTable(KEY_ACTIONS, actionItems);

            // Items without text are logged and skipped. Two items with the same text both appear
            // in the list, but the later callback replaces the earlier one in the map.
            for (LuaTable item : (Vector<LuaTable>) v) {
                Object text = CommonUtil.Yz(item.getTable(actionTextKey), 2);
                if (text == null) {
                    KonyApplication.rz().Wcz(1, "KonyForegroundService", "Mandatory property notification action text is missing or Invalid for to start Foreground Service");
                    continue;
                }

                String localizedText = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{text});
                if (localizedText == null) {
                    localizedText = (String) text;
                }

                Object type = CommonUtil.Yz(item.getTable(actionTypeKey), 1);
                int itemType = 11002;
                // The number arrives as a Double and is truncated, so 11001.0 becomes 11001.
                if (type != null)
                    itemType = ((Double) type).intValue();

                Object callback = item.getTable(actionCallbackKey);

                // Type 11001 replaces the text with the service's launch label, so its callback is
                // keyed by that label. The default type, 11002, keeps the localised text.
                if (itemType == 11001) {
                    localizedText = KonyForegroundService.launchActivityLabel;
                }

                actionItems.add(localizedText);
                callbacks.put(localizedText, callback);
            }
        }
    }

    public static void sendActionByType(int type) {
        // Type 5 maps to the launch label; every other type maps to the click label.
        sendNotificationAction((type == 5) ? KonyForegroundService.launchActivityLabel : KonyForegroundService.notificationClickLabel);
    }

    public static void sendNotificationAction(String actionTitle) {
        // Before the first applyConfig, or for a label with no callback, nothing is posted.
        if (ForegroundServiceManager.getInstance().callbacks != null) {
            Object callback = ForegroundServiceManager.getInstance().callbacks.get(actionTitle);
            if (callback != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = callback;
                KonyMain.getActContext();
                // With no handler, the message is dropped silently.
                Handler handler = KonyMain.uz();
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public static ForegroundServiceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Requires at least two inputs. Unlike start, it sends type 3 and does not register the
     * lifecycle listener.
     */
    public synchronized void updateForegroundNotification(Object[] inputs) {
        if (inputs == null || inputs.length < 2) {
            throw new LuaError(100, "Error", "Insufficient number of parameters passed to kony.application.updateForegroundNotification()");
        }
        Object type = CommonUtil.Yz(inputs[0], 1);
        if (type == null || ((Double) type).intValue() != SERVICE_TYPE) {
            throw new LuaError(100, "Error", "Invalid type of foregroundServiceType passed to kony.application.updateForegroundNotification()");
        }

        if (!(inputs[1] instanceof LuaTable)) {
            throw new LuaError(100, "Error", "Invalid type of foregroundService notificationCofig passed to kony.application.updateForegroundNotification()");
        }

        // The permission check applies only when both KonyMain.wo and the device SDK are at least
        // 33. Without permission, the call does nothing and raises no error.
        if ((KonyMain.wo < 33
                || Build.VERSION.SDK_INT < 33)
                || ForegroundServicePermissions.checkNotificationPermission()) {
            applyConfig((LuaTable) inputs[1]);
            startOrStopService(true, 3);
        }
    }

    public synchronized void startForegroundService(Object[] inputs) {


        if (inputs == null || inputs.length < 2) {
            throw new LuaError(100, "Error", "Insufficient number of parameters passed to kony.application.startForegroundService()");
        }

        Object type = CommonUtil.Yz(inputs[0], 1);
        if (type == null || ((Double) type).intValue() != SERVICE_TYPE) {
            throw new LuaError(100, "Error", "Invalid type of foregroundServiceType passed to kony.application.startForegroundService()");
        }

        if (!(inputs[1] instanceof LuaTable)) {
            throw new LuaError(100, "Error", "Invalid type of notification config passed to kony.application.startForegroundService()");
        }

        // Without notification permission on API 33 and up, this returns silently and nothing is
        // configured.
        if ((KonyMain.wo >= 33
                && Build.VERSION.SDK_INT >= 33)
                && !ForegroundServicePermissions.checkNotificationPermission()) {
            return;
        }

        // On API 34 and up, configuration, start and listener registration are not done here. The
        // inputs go to a LocationPermissionListener, which is handed to the permission request.
        if ((KonyMain.wo >= 34
                && Build.VERSION.SDK_INT >= 34)) {
            ForegroundServicePermissions.requestForegroundPermissions(new LocationPermissionListener(this, inputs));
        } else {
            applyConfig((LuaTable) inputs[1]);
            startOrStopService(true, 1);
            KonyMain.addActivityLifeCycleListener(this);
        }
    }

    /**
     * The type is checked only inside the permission branch. Without permission, even a wrong type
     * produces no error.
     */
    public synchronized void stopForegroundService(Object[] inputs) {
        if (inputs == null || inputs.length < 1) {
            throw new LuaError(100, "Error", "Insufficient number of parameters passed to kony.application.stopForegroundService()");
        }

        if ((KonyMain.wo < 33
                || Build.VERSION.SDK_INT < 33)
                || ForegroundServicePermissions.checkNotificationPermission()) {

            Object type = CommonUtil.Yz(inputs[0], 1);
            if (type == null || ((Double) type).intValue() != SERVICE_TYPE) {
                throw new LuaError(100, "Error", "Invalid type of foregroundServiceType passed to kony.application.stopForegroundService()");
            }

            startOrStopService(false, null);
            KonyMain.removeActivityLifeCycleListener(this);
        }
    }

    @Override
    public void onStart() {
        // Sends type 2 with start true, so the service gets a new intent without the config.
        startOrStopService(true, 2);
    }

    @Override
    public void onStop() {
        // Sends type 1 again, which carries the current config and flag.
        startOrStopService(true, 1);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class KonyForegroundServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0; only type 4 is handled, with the title extra as the
                // callback label.
                int actionType = intent.getIntExtra("ForegroundServiceActionType", 0);
                if (actionType == 4) {
                    sendNotificationAction(intent.getStringExtra("ForegroundServiceNotificationActionTitle"));
                }
            }
        }

    }
}
