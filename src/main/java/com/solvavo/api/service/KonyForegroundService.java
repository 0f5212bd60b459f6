/*
 * Runs a started, unbound foreground service that shows one notification built from a LuaTable
 * passed in the start intent. onCreate resolves a NotificationManager and a channel name through
 * reflection and registers a notification channel. onStartCommand reads an action type from the
 * intent to start, update or stop the foreground notification. buildNotification turns the table's
 * title, body and action list into a notification with activity and broadcast PendingIntents.
 * isForegroundRunning checks the running-service list so a second start only refreshes the
 * notification. The keepForeground flag, set by start and update requests, decides whether stop
 * and activity-in-foreground requests take effect.
 */
package com.solvavo.api.service;
import melvoRix.bridge.NativeUtils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.ForegroundServiceManager;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.AppBootstrap;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.NotificationChannelHelper16;

public class KonyForegroundService extends Service {
    public static String serviceName = "KonyForegroundService";
    public static String foregroundServiceKey="foregroundService";
    public static String notificationClickLabel = "Notification OnClick";
    public static String launchActivityLabel = "Launch Activity";
    public static final String notificationActionTitleKey="ForegroundServiceNotificationActionTitle";
    public static final int launchActivityType =5;
    /**
     * onStartCommand switches on the literal values 1, 2 and 3, which equal actionStartForeground,
     * actionStopForeground and actionUpdateForeground, so changing these constants does not change
     * that dispatch.
     */
    public static final int actionStartForeground = 1;
    public static final int actionUpdateForeground = 3;
    public static final int actionStopForeground = 2;
    public static final String actionTypeExtraKey = "ForegroundServiceActionType";
    public static final int actionBroadcastType = 4;
    public static final int actionOpenApp = 6;
    /**
     * startForeground and notify both use this single id, so an update replaces the visible
     * foreground notification instead of adding a second one.
     */
    private static final int notificationId = 12345678;
    private static final String notificationChannelId = "channel_01";
    public static final int requestCodeStart = 11001;
    public static final int requestCodeStop = 11002;
    private NotificationManager notificationManager;
    /**
     * Starts true and is overwritten by the KEY_AUTO_HIDE value of each start or update request;
     * while true, stop requests remove the foreground state and requests made with the activity in
     * the foreground are ignored.
     */
    private boolean keepForeground = true;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients reach it through intents handled in
        // onStartCommand.
        return null;
    }


    @Override
    public void onCreate() {
        // Resolves the notification manager and a channel name reflectively, then registers the
        // channel before any notification that uses it is posted.
        try {
            // The service lookup and the channel strings are resolved reflectively from encoded names
            short argKey = (short) (RandomSource.nextInt() ^ 0x761d);
            short argKey2 = (short) (RandomSource.nextInt() ^ 0x3e73);
            int[] argChars = new int[12];
            StringCursor argCursor = new StringCursor("");
            int argLength = 0;
            while (argCursor.hasNext()) {
                int codeUnit = argCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                // Each code unit is mapped through its FlagsMapper by shifting its index with both
                // keys and its position, producing the single argument for the reflected lookup
                // below.
                argChars[argLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (argKey + argLength) - argKey2);
                argLength++;
            }
            String serviceArg = new String(argChars, 0, argLength);
            short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff84a8);
            short classKey2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd733);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codeUnit = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit)
                        - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classLength * classKey2 + classKey));
                classLength++;
            }
            Class<?> serviceClass = Class.forName(new String(classChars, 0, classLength));
            Class[] serviceParamTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x3a06)))};
            Object[] serviceArgs = {serviceArg};
            Method serviceMethod = serviceClass.getMethod(AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6d52),
                    (short) (LazyKeyHolder.getKey() ^ 0x736d)), serviceParamTypes);
            Object serviceResult;
            try {
                serviceMethod.setAccessible(true);
                // The call runs on this service, and its result is cast to NotificationManager and
                // kept in the field used later by onStartCommand.
                serviceResult = serviceMethod.invoke(this, serviceArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause makes the reflected method's own exception propagate,
                // rather than the reflection wrapper.
                throw e.getCause();
            }
            notificationManager = (NotificationManager) serviceResult;
            short stringClassKey = (short) (RandomSource.nextInt() ^ 0x2e80);
            short stringClassKey2 = (short) (RandomSource.nextInt() ^ 0x77cb);
            int[] stringClassChars = new int[23];
            StringCursor stringClassCursor = new StringCursor("");
            int stringClassLength = 0;
            while (stringClassCursor.hasNext()) {
                int codeUnit = stringClassCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                stringClassChars[stringClassLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (stringClassKey + stringClassLength) + stringClassKey2);
                stringClassLength++;
            }
            Class<?> stringClass = Class.forName(new String(stringClassChars, 0, stringClassLength));
            Class[] stringParamTypes = {int.class};
            // The int resource id of the platform's unknownName string is the one argument; the
            // reflected method's result is used as the channel's user-visible name.
            Object[] stringArgs = {android.R.string.unknownName};
            Method stringMethod = stringClass.getMethod(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe595),
                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd49)), stringParamTypes);
            Object stringResult;
            try {
                stringMethod.setAccessible(true);
                stringResult = stringMethod.invoke(this, stringArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String channelName = (String) stringResult;
            short channelKey = (short) (SeedGenerator.getSeedInt() ^ 0x4169);
            short channelKey2 = (short) (SeedGenerator.getSeedInt() ^ 0xb22);
            int[] channelChars = new int[10];
            StringCursor channelCursor = new StringCursor("");
            int channelLength = 0;
            while (channelCursor.hasNext()) {
                int codeUnit = channelCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                channelChars[channelLength] = mapper.getValueAt(channelKey + channelLength + mapper.getIndexOf(codeUnit) + channelKey2);
                channelLength++;
            }
            String channelId = new String(channelChars, 0, channelLength);
            // IMPORTANCE_DEFAULT lets the channel show and make sound without heads-up behaviour.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannelHelper16.createChannel(notificationManager, channel);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged, so service creation fails if the
            // manager or channel cannot be set up.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is accepted and returns START_NOT_STICKY without touching the
        // notification.
        if(intent != null ) {
            // A missing extra gives 0, which falls to the default branch and does nothing.
            int actionType = intent.getIntExtra(KonyForegroundService.actionTypeExtraKey, 0);
            LuaTable fgNotificationObject = null;
            switch (actionType) {
                case 1: //start Service
                    fgNotificationObject = (LuaTable) intent.getSerializableExtra("fgNotificationObject");
                    // KEY_AUTO_HIDE is coerced with type code 0 and cast to Boolean; a null result
                    // leaves keepForeground at its previous value.
                    Object keepForegroundObj = CommonUtil.coerceValue(fgNotificationObject.getTable(ForegroundServiceManager.KEY_AUTO_HIDE), 0);
                    if(keepForegroundObj != null) {
                        this.keepForeground = (Boolean) keepForegroundObj;
                    }
                    // With the activity in the foreground and keepForeground true, the start
                    // request is dropped and no notification is shown.
                    if(intent.getBooleanExtra("isActivityInForeground", false)){
                        if(keepForeground){
                            return START_NOT_STICKY;
                        }
                    }
                    // Only when no foreground instance of this class is running is startForeground
                    // called; otherwise control breaks out and the shared notify step below
                    // refreshes the existing notification.
                    if(!isForegroundRunning(this)){
                    Notification notification = buildNotification(fgNotificationObject);
                    startForeground(notificationId, notification);
                        return START_NOT_STICKY;
                    }
                    break;
                case 2: //Stop Service
                    // Stopping only removes the foreground state and notification when
                    // keepForeground is true; the service itself is not stopped here.
                    if(keepForeground) {
                        stopForeground(true);
                    }
                    return START_NOT_STICKY;
                case 3: //Update Foreground service
                    fgNotificationObject = (LuaTable) intent.getSerializableExtra("fgNotificationObject");
                    keepForegroundObj = CommonUtil.coerceValue(fgNotificationObject.getTable(ForegroundServiceManager.KEY_AUTO_HIDE), 0);
                    if(keepForegroundObj != null) {
                        this.keepForeground = (Boolean) keepForegroundObj;
                    }
                    if(intent.getBooleanExtra("isActivityInForeground", false)){
                        if(keepForeground){
                            return START_NOT_STICKY;
                        }
                    }
                    // Updates apply only to an already running foreground instance; without one,
                    // the request does nothing.
                    if(!isForegroundRunning(this)){
                        return START_NOT_STICKY;
                    }
                    break;
                default:
                    return START_NOT_STICKY;
            }
            // Reached only from start (already foreground) or update, both of which set
            // fgNotificationObject, so the posted notification reuses notificationId and replaces
            // the current one.
            Notification notification = buildNotification(fgNotificationObject);
            notificationManager.notify(notificationId, notification);
        }
        return START_NOT_STICKY;
    }

    /**
     * Builds the notification from the table's title, body and optional action list, wiring a
     * content click and one action button per listed title.
     */
    private Notification buildNotification(LuaTable notificationDetails) {
        try {
            Context context = KonyMain.getAppContext();
            // Package name and resources are read reflectively through encoded class and method names
            short packageClassKey = (short) (LazyKeyHolder.getKey() ^ 0x4b2a);
            short packageClassKey2 = (short) (LazyKeyHolder.getKey() ^ 0x51ae);
            int[] packageClassChars = new int[23];
            StringCursor packageClassCursor = new StringCursor("");
            int packageClassLength = 0;
            while (packageClassCursor.hasNext()) {
                int codeUnit = packageClassCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                packageClassChars[packageClassLength] = mapper.getValueAt(packageClassKey + packageClassLength + mapper.getIndexOf(codeUnit) + packageClassKey2);
                packageClassLength++;
            }
            Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
            Class[] packageParamTypes = new Class[0];
            Object[] packageArgs = new Object[0];
            // A no-arg method resolved on the context class supplies the package name that scopes
            // the icon lookup and every intent below.
            Method packageMethod = packageClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5a67)), packageParamTypes);
            Object packageResult;
            try {
                packageMethod.setAccessible(true);
                packageResult = packageMethod.invoke(context, packageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String packagename = (String) packageResult;
            short resourcesClassKey = (short) (LazyKeyHolder.getKey() ^ 0x3ef);
            int[] resourcesClassChars = new int[23];
            StringCursor resourcesClassCursor = new StringCursor("");
            int resourcesClassLength = 0;
            while (resourcesClassCursor.hasNext()) {
                int codeUnit = resourcesClassCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                resourcesClassChars[resourcesClassLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (resourcesClassKey + resourcesClassKey + resourcesClassLength));
                resourcesClassLength++;
            }
            Class<?> resourcesClass = Class.forName(new String(resourcesClassChars, 0, resourcesClassLength));
            Class[] resourcesParamTypes = new Class[0];
            Object[] resourcesArgs = new Object[0];
            short resourcesMethodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc813);
            int[] resourcesMethodChars = new int[12];
            StringCursor resourcesMethodCursor = new StringCursor("");
            int resourcesMethodLength = 0;
            while (resourcesMethodCursor.hasNext()) {
                int codeUnit = resourcesMethodCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                resourcesMethodChars[resourcesMethodLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (resourcesMethodKey + resourcesMethodLength));
                resourcesMethodLength++;
            }
            Method resourcesMethod = resourcesClass.getMethod(new String(resourcesMethodChars, 0, resourcesMethodLength), resourcesParamTypes);
            Object resourcesResult;
            try {
                resourcesMethod.setAccessible(true);
                resourcesResult = resourcesMethod.invoke(context, resourcesArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // A second no-arg reflected call on the application context supplies the Resources
            // used to find the small icon.
            Resources resources = (Resources) resourcesResult;
            String resourceName = KonyMain.getSessionId();
            short defTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x2df8);
            int[] defTypeChars = new int[8];
            StringCursor defTypeCursor = new StringCursor("");
            int defTypeLength = 0;
            while (defTypeCursor.hasNext()) {
                int codeUnit = defTypeCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                int value = mapper.getIndexOf(codeUnit);
                defTypeChars[defTypeLength] = mapper.getValueAt((KeyTable.KEYS[defTypeLength % KeyTable.KEYS.length] ^ defTypeKey + defTypeKey + defTypeLength) + value);
                defTypeLength++;
            }
            // The small-icon id comes from looking up a resource named by KonyMain.getSessionId()
            // in this package; getIdentifier returns 0 when no such resource exists.
            int resId = resources.getIdentifier(resourceName, new String(defTypeChars, 0, defTypeLength), packagename);
            // Title and body are taken with toString on the table values, so non-string entries
            // are shown as their string form.
            String title = notificationDetails.getTable(ForegroundServiceManager.KEY_TITLE).toString();
            String notificationText = notificationDetails.getTable(ForegroundServiceManager.KEY_BODY).toString();
            short channelKey = (short) (LazyKeyHolder.getKey() ^ 0x45a5);
            short channelKey2 = (short) (LazyKeyHolder.getKey() ^ 0x42df);
            int[] channelChars = new int[10];
            StringCursor channelCursor = new StringCursor("");
            int channelLength = 0;
            while (channelCursor.hasNext()) {
                int codeUnit = channelCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                channelChars[channelLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (channelLength * channelKey2 ^ channelKey));
                channelLength++;
            }
            String channelId = new String(channelChars, 0, channelLength);
            // The builder uses a channel id built the same way as the channel created in onCreate;
            // posting to a channel that was never created leaves the notification unshown on newer
            // Android versions.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(resId)
                    .setContentTitle(title)
                    .setContentText(notificationText);

            //Add OnClick
            Intent intent = new Intent();
            // The target activity class name is whatever KonyMain.getVersion() returns, and the
            // extra value actionOpenApp (6) tells that activity the tap came from this
            // notification.
            intent.setClassName(packagename, KonyMain.getVersion());
            intent.putExtra(foregroundServiceKey,actionOpenApp);
            intent.setPackage(packagename);
            //getActivity(Context, RequestCode, Intent, Flags)
            PendingIntent clickIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(clickIntent);

            Object actionTable = notificationDetails.getTable(ForegroundServiceManager.KEY_ACTIONS);
            int i = 0;
            // Actions are optional: a nil or non-table value skips the loop and the notification
            // has only the content click.
            if (actionTable != LuaNil.nil && actionTable instanceof LuaTable) {
                LuaTable lTable = (LuaTable) actionTable;
                // Example: entries Notification OnClick, Pause, Launch Activity, Stop give no
                // button for the first, broadcast buttons Pause (code 0) and Stop (code 1), and
                // one activity button Launch Activity (code 1).
                for (Object actionItem : lTable.list) {
                    String actionTitle = actionItem.toString();
                    if(Objects.equals(actionTitle, notificationClickLabel)){
                        //Already Handled onClick
                    }else if(Objects.equals(launchActivityLabel, actionTitle)){
                        Intent iLaunchActivity = new Intent();
                        iLaunchActivity.setClassName(packagename, KonyMain.getVersion());
                        iLaunchActivity.putExtra(foregroundServiceKey,launchActivityType);
                        iLaunchActivity.setPackage(packagename);
                        // The activity PendingIntent uses request code 1 and the extra
                        // launchActivityType (5), so the activity can tell this button from a
                        // plain content tap.
                        builder.addAction(0,actionTitle,PendingIntent.getActivity(this,1,iLaunchActivity,PendingIntent.FLAG_IMMUTABLE));
                    }else{
                        // Any other title becomes a broadcast to the manager's receiver, which
                        // gets the title and action type as extras.
                        Intent intentAction = new Intent(this, ForegroundServiceManager.KonyForegroundServiceBroadcastReceiver.class);
                        short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x6265);
                        int[] titleChars = new int[40];
                        StringCursor titleCursor = new StringCursor("");
                        int titleLength = 0;
                        while (titleCursor.hasNext()) {
                            int codeUnit = titleCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                            titleChars[titleLength] = mapper.getValueAt(titleKey + titleKey + titleLength + mapper.getIndexOf(codeUnit));
                            titleLength++;
                        }
                        String keyNotificationActionTitle = new String(titleChars, 0, titleLength);
                        // The tapped button's title travels as an extra so the receiver knows
                        // which action was chosen.
                        intentAction.putExtra(keyNotificationActionTitle,actionTitle);
                        short typeKey = (short) (RandomSource.nextInt() ^ 0xc55);
                        int[] typeChars = new int[27];
                        StringCursor typeCursor = new StringCursor("");
                        int typeLength = 0;
                        while (typeCursor.hasNext()) {
                            int codeUnit = typeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                            typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (typeKey + typeKey + typeKey + typeLength));
                            typeLength++;
                        }
                        String actionTypeName = new String(typeChars, 0, typeLength);
                        // actionBroadcastType (4) marks the intent as a notification-action
                        // broadcast.
                        intentAction.putExtra(actionTypeName, KonyForegroundService.actionBroadcastType);
                        intentAction.setPackage(packagename);
                        // Extras do not make PendingIntents distinct, so the counter i gives each
                        // broadcast button its own request code; with a shared code,
                        // FLAG_UPDATE_CURRENT would make every button carry the last title.
                        builder.addAction(0,actionTitle,PendingIntent.getBroadcast(this,i,intentAction,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        i+=1;
                    }
                }
            }
            return builder.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true only if an ActivityManager is available and its running-service list holds an
     * entry for this class that is marked foreground.
     */
    private boolean isForegroundRunning(Context context){
        try {
            // The activity manager is obtained reflectively through encoded names
            short argKey = (short) (RandomSeed.nextSeedInt() ^ 0x6ba2);
            short argKey2 = (short) (RandomSeed.nextSeedInt() ^ 0x6938);
            int[] argChars = new int[8];
            StringCursor argCursor = new StringCursor("");
            int argLength = 0;
            while (argCursor.hasNext()) {
                int codeUnit = argCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                argChars[argLength] = mapper.getValueAt(argKey + argLength + mapper.getIndexOf(codeUnit) - argKey2);
                argLength++;
            }
            String serviceArg = new String(argChars, 0, argLength);
            short classKey = (short) (RandomSource.nextInt() ^ 0x4738);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codeUnit = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(codeUnit) - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classLength));
                classLength++;
            }
            Class<?> serviceClass = Class.forName(new String(classChars, 0, classLength));
            Class[] serviceParamTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc73f)))};
            Object[] serviceArgs = {serviceArg};
            short methodKey = (short) (RandomSource.nextInt() ^ 0x6780);
            int[] methodChars = new int[16];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codeUnit = methodCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codeUnit);
                methodChars[methodLength] = mapper.getValueAt(methodKey + methodKey + methodKey + methodLength + mapper.getIndexOf(codeUnit));
                methodLength++;
            }
            Method serviceMethod = serviceClass.getMethod(new String(methodChars, 0, methodLength), serviceParamTypes);
            Object serviceResult;
            try {
                serviceMethod.setAccessible(true);
                // The reflected call runs on the given context, and its result is cast to
                // ActivityManager.
                serviceResult = serviceMethod.invoke(context, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ActivityManager activityManager = (ActivityManager) serviceResult;
            if(activityManager == null){
                return false;
            }
            // Integer.MAX_VALUE asks for the whole list so the match cannot be cut off by a cap.
            int maxRunningServices = Integer.MAX_VALUE;
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(maxRunningServices);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos){
                // Matching uses the runtime class name, so a subclass would look for its own name,
                // and only entries whose foreground flag is set count.
                if(Objects.equals(getClass().getName(), runningServiceInfo.service.getClassName()) && runningServiceInfo.foreground){
                    return true;
                }
            }
            return false;
        } catch (Throwable thrown) {
            // Reflection and lookup failures are rethrown unchanged instead of being read as not
            // running.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy the
        // compiler.
        throw (T) thrown;
    }

}
