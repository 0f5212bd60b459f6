/*
 * Turns incoming broadcasts into Android notifications for push messaging. onReceive sends
 * registration broadcasts to handleRegistration. Message broadcasts go to ActionHandler3, to a
 * silent path, or to showPushMessageNotification. Platform calls such as reading resources,
 * strings or system services go through reflection on the Context, using class and method names
 * built character by character at run time, and every InvocationTargetException is unwrapped so
 * the target's own exception propagates. Notification settings come from string resources looked
 * up by name, while title and message may come from the intent extras. Two static counters hand
 * out notification ids and action request codes in separate ranges derived from a configured
 * maximum, and on API 26 and up a channel is created before each post.
 */
package com.solvavo.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.service.KonyLocalService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.SecurityChecks;
import melvoRix.bridge.NotificationChannelHelper4;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.NotificationLightHelper;
import melvoRix.bridge.NotificationChannelDescriptor;
import melvoRix.bridge.ActionDatabase;
import melvoRix.bridge.NotificationBadgeHelper;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.ProtectionUtils;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.ActionHandler3;
import melvoRix.bridge.ChannelVibrationHelper;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.NotificationChannelHelper10;
import melvoRix.bridge.ColorParser;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.NotificationChannelUtil;
import melvoRix.bridge.AppBootstrap;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.NotificationChannelHelper11;
import melvoRix.bridge.NotificationHelper;
import melvoRix.bridge.ViewUtils;
import melvoRix.bridge.NotificationSettings;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.AppBootstrap2;
import melvoRix.bridge.SharedPrefsWrapper;
import melvoRix.bridge.BroadcastLauncher;

/**
 * The class has no instance fields; the two static counters below are its only state of its own,
 * so every value built for one broadcast lives in locals and is discarded when the call returns.
 */
public class KonyGCMBroadcastReceiver extends BroadcastReceiver
{
  private static final String emptyText = "";
  /**
   * Value of the third action-info field that keeps an action on the wearable only.
   * showPushMessageNotification compares a freshly parsed Integer against this instance by
   * reference, which works because Integer.valueOf returns cached instances for small values such
   * as 0.
   */
  public static final Integer ACTION_VISIBLEON_WATCH_ONLY = Integer.valueOf(0);
  /**
   * Any parsed visibility value other than the watch-only one, this one included, puts the action
   * both on the wearable and on the phone, so the exact number only matters in so far as it
   * differs from 0.
   */
  public static final Integer ACTION_VISIBLEON_BOTH = Integer.valueOf(1);

  /**
   * Last notification id handed out by nextSequenceNumber, kept in 1..max after the first call.
   * Being static, it carries over between receiver instances for the life of the process and
   * starts again at 0 in a new process.
   */
  private static int sequenceNumber = 0;

  /**
   * Last action request code handed out by nextActionRequestCode. Its initial 0 is below the valid
   * range, so the first call jumps straight to max + 1 instead of stepping up from 0.
   */
  private static int cycleNumber = 0;

  // Reads the configured maximum notification count from resources, capped at 50.
  private final int getMaxNotificationCount(Context context) throws Throwable
  {
    // Loads a class whose name is built at run time and looks up a no-argument method on it.
    // Invoked on the context, it yields the string used below as the package argument of
    // getIdentifier.
    Class<?> packageClass = Class.forName(AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x63e7)));
    Class[] packageTypes = new Class[0];
    Object[] packageArgs = new Object[0];
    Method packageMethod = packageClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4a7f),
        (short) (LazyKeyHolder.getKey() ^ 0xce7)), packageTypes);
    // Returned when the count resource does not exist or its text cannot be parsed, so callers
    // always get at least one id slot in those cases.
    int maxCount = 1;
    Object packageResult;
    try {
      // setAccessible is called before each reflective invoke. The catch unwraps
      // InvocationTargetException so that the caller sees the exception the target threw itself
      // rather than the reflective wrapper; the same pattern recurs for every reflective call in
      // this class.
      packageMethod.setAccessible(true);
      packageResult = packageMethod.invoke(context, packageArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String packageName = (String) packageResult;
    // Same reflective pattern as the package lookup, here yielding the Resources object through
    // which the count resource is found by name and read.
    Class<?> resourcesClass = Class.forName(ProtectionUtils.decodeString("",
        (short) (RandomSource.nextInt() ^ 0x5792), (short) (RandomSource.nextInt() ^ 0x1fe6)));
    Class[] resourcesTypes = new Class[0];
    Object[] resourcesArgs = new Object[0];
    short resourcesMethodKey = (short) (SeedGenerator.getSeedInt() ^ 0xdc7);
    int[] resourcesMethodChars = new int[12];
    StringCursor resourcesMethodCursor = new StringCursor("");
    int resourcesMethodLength = 0;
    // Builds a method name one character at a time: each code from the cursor selects a
    // FlagsMapper, its index is shifted back by the key XOR the position, and the mapped value
    // becomes the character. The 12-slot array caps the name length; a cursor yielding more codes
    // would throw ArrayIndexOutOfBoundsException.
    while (resourcesMethodCursor.hasNext()) {
      int code = resourcesMethodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      resourcesMethodChars[resourcesMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (resourcesMethodKey ^ resourcesMethodLength));
      resourcesMethodLength++;
    }
    Method resourcesMethod = resourcesClass.getMethod(new String(resourcesMethodChars, 0, resourcesMethodLength), resourcesTypes);
    Object resourcesResult;
    try {
      resourcesMethod.setAccessible(true);
      resourcesResult = resourcesMethod.invoke(context, resourcesArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    Resources resources = (Resources) resourcesResult;
    short countNameKey = (short) (LazyKeyHolder.getKey() ^ 0x4bdc);
    short countNameOffset = (short) (LazyKeyHolder.getKey() ^ 0x5acb);
    int[] countNameChars = new int[35];
    StringCursor countNameCursor = new StringCursor("");
    int countNameLength = 0;
    while (countNameCursor.hasNext()) {
      int code = countNameCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      int value = mapper.getIndexOf(code);
      // Java precedence makes this keys[i] XOR (key + key + i * offset), with the index added
      // afterwards, since + and * bind tighter than ^. KeyTable.keys is cycled with the modulo, so
      // names longer than the table reuse its entries from the start.
      countNameChars[countNameLength] = mapper.getValueAt((KeyTable.keys[countNameLength % KeyTable.keys.length] ^ countNameKey + countNameKey + countNameLength * countNameOffset) + value);
      countNameLength++;
    }
    // getIdentifier returns 0 when no resource of that name and type exists in the package; the
    // check below then skips the read and the default of 1 is returned.
    int countId = resources.getIdentifier(new String(countNameChars, 0, countNameLength),
        ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x4f63), (short) (SeedGenerator.getSeedInt() ^ 0x14cb)), packageName);
    if (countId != 0) {
      short stringClassKey = (short) (LazyKeyHolder.getKey() ^ 0x4c5f);
      short stringClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x3200);
      int[] stringClassChars = new int[23];
      StringCursor stringClassCursor = new StringCursor("");
      int stringClassLength = 0;
      while (stringClassCursor.hasNext()) {
        int code = stringClassCursor.next();
        FlagsMapper mapper = FlagsMapper.forFlags(code);
        // For this class name the shift is (i * offset) XOR key, again added to the mapper index;
        // the parentheses are needed because ^ binds more loosely than *.
        stringClassChars[stringClassLength] = mapper.getValueAt((stringClassLength * stringClassOffset ^ stringClassKey) + mapper.getIndexOf(code));
        stringClassLength++;
      }
      // Class whose one-int method reads the string resource by the id found above; the id travels
      // as the only element of the argument array.
      Class<?> stringClass = Class.forName(new String(stringClassChars, 0, stringClassLength));
      Class[] stringTypes = {int.class};
      Object[] stringArgs = {countId};
      short stringMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x7192);
      short stringMethodOffset = (short) (LazyKeyHolder.getKey() ^ 0x79e3);
      int[] stringMethodChars = new int[9];
      StringCursor stringMethodCursor = new StringCursor("");
      int stringMethodLength = 0;
      while (stringMethodCursor.hasNext()) {
        int code = stringMethodCursor.next();
        FlagsMapper mapper = FlagsMapper.forFlags(code);
        // Method-name characters here use the plain sum key + position + index + offset, so
        // consecutive characters are shifted by consecutive amounts.
        stringMethodChars[stringMethodLength] = mapper.getValueAt(stringMethodKey + stringMethodLength + mapper.getIndexOf(code) + stringMethodOffset);
        stringMethodLength++;
      }
      Method stringMethod = stringClass.getMethod(new String(stringMethodChars, 0, stringMethodLength), stringTypes);
      Object stringResult;
      try {
        stringMethod.setAccessible(true);
        stringResult = stringMethod.invoke(context, stringArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      String countText = (String) stringResult;
      // Only an upper bound is applied: "120" yields 50, "7" yields 7, and "0" or "-3" pass
      // through unchanged. A null or non-numeric text makes parseInt throw before maxCount is
      // assigned, and the swallowed exception leaves it at 1.
      try {
        maxCount = Integer.parseInt(countText);
        if (maxCount > 50) {
          maxCount = 50;
        }
      } catch (Exception e) {}
    }
    return maxCount;
  }

  // Cycles request codes for action intents between max + 1 and max * 3 + 1.
  private final int nextActionRequestCode(Context context) throws Throwable
  {
    // Each of the three getMaxNotificationCount calls repeats the whole reflective resource
    // lookup; the bounds stay consistent as long as the resource does not change between them.
    int lowest = getMaxNotificationCount(context) + 1;
    int highest = getMaxNotificationCount(context) * 3 + 1;
    // With max 10: lowest is 11 and highest 31. A cycleNumber of 10 or less, including the initial
    // 0, is reset to 11; a larger one steps up 12, 13 … 31, and the step to 32 exceeds highest and
    // wraps back to 11.
    if (cycleNumber > getMaxNotificationCount(context)) {
      cycleNumber++;
    } else {
      cycleNumber = lowest;
    }
    // Checked after the increment, so the result always lies in lowest..highest inclusive, giving
    // 2 * max + 1 distinct codes, for example 21 codes when max is 10.
    if (cycleNumber > highest) {
      cycleNumber = lowest;
    }
    // Staying above max keeps these codes clear of the 1..max notification ids that
    // createNotificationPendingIntent uses as its request codes, so an action PendingIntent never
    // replaces a content PendingIntent of a shown notification.
    return cycleNumber;
  }

  /**
   * Hands out notification ids 1..max in rotation: with max 3 successive calls return 1, 2, 3, 1,
   * 2. Because the same id is passed to notify, the push after the max-th one replaces the oldest
   * notification posted under that id. With max 0 or negative every call returns 1.
   */
  private final int nextSequenceNumber(Context context) throws Throwable
  {
    if (++sequenceNumber > getMaxNotificationCount(context)) {
      sequenceNumber = 1;
    }
    return sequenceNumber;
  }

  /**
   * Builds the PendingIntent that opens the launcher activity when the notification body is
   * tapped. The payload keys and values travel as two parallel string arrays inside a nested
   * Bundle, and the notification id rides along as a separate extra. Using the id as request code
   * gives each shown notification its own PendingIntent.
   */
  protected final PendingIntent createNotificationPendingIntent(Context context, Intent intent, int notificationId)
    throws Throwable
  {
    // extractPayloads is read as a two-element list: index 0 holds the keys and index 1 the
    // values, matched by position.
    ArrayList payloads = ActionHandler3.extractPayloads(intent);
    String[] keys = (String[]) payloads.get(0);
    String[] values = (String[]) payloads.get(1);
    Bundle bundle = new Bundle();
    // The keys array goes into the bundle under a name returned by LibraryLocator.decodeLiteral;
    // the values array follows under a name built in the loop below.
    bundle.putStringArray(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd6df)), keys);
    short valuesKey = (short) (RandomSeed.nextSeedInt() ^ 0x6a9b);
    int[] valuesChars = new int[15];
    StringCursor valuesCursor = new StringCursor("");
    int valuesLength = 0;
    // Values-key name: each character's mapper index is shifted back by key + key + position
    // before mapping, 15 characters at most.
    while (valuesCursor.hasNext()) {
      int code = valuesCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      valuesChars[valuesLength] = mapper.getValueAt(mapper.getIndexOf(code) - (valuesKey + valuesKey + valuesLength));
      valuesLength++;
    }
    bundle.putStringArray(new String(valuesChars, 0, valuesLength), values);
    Intent launchIntent = new Intent();
    // The whole bundle is stored as one extra of the launch intent, so the receiving activity
    // reads both arrays from that single extra.
    launchIntent.putExtra(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb517)), bundle);
    // Same reflective lookup as in getMaxNotificationCount, giving the package string used both
    // for the target class name and for setPackage.
    Class<?> packageClass = Class.forName(ReflectionHelper.decodeString("",
        (short) (RandomSource.nextInt() ^ 0x6230)));
    Class[] packageTypes = new Class[0];
    Object[] packageArgs = new Object[0];
    Method packageMethod = packageClass.getMethod(ReflectionUtil.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x428c), (short) (RandomSource.nextInt() ^ 0x1367)),
        packageTypes);
    Object packageResult;
    try {
      packageMethod.setAccessible(true);
      packageResult = packageMethod.invoke(context, packageArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String packageName = (String) packageResult;
    // Explicit target: the activity name from KonyMain.getLauncherActivityName() inside the
    // package found above, so the intent cannot resolve to another component.
    launchIntent.setClassName(packageName, KonyMain.getLauncherActivityName());
    short idKey = (short) (RandomSource.nextInt() ^ 0x70f0);
    int[] idChars = new int[11];
    StringCursor idCursor = new StringCursor("");
    int idLength = 0;
    while (idCursor.hasNext()) {
      int code = idCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Extra name for the notification id: shift is key + key + position, added to the mapper
      // index, 11 characters at most.
      idChars[idLength] = mapper.getValueAt(idKey + idKey + idLength + mapper.getIndexOf(code));
      idLength++;
    }
    launchIntent.putExtra(new String(idChars, 0, idLength), notificationId);
    launchIntent.setPackage(packageName);
    // Flags 201326592 combine PendingIntent.FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE (0x08000000 |
    // 0x04000000): a later notification that reuses the same id replaces the stored extras, and
    // the intent cannot be altered by whoever fires it.
    return PendingIntent.getActivity(context, notificationId, launchIntent, 201326592);
  }

  /**
   * Like createNotificationPendingIntent, but for one action button: the action id is added as an
   * extra and the request code comes from nextActionRequestCode. PendingIntents that differ only
   * in extras count as the same, so without a distinct code every button of a notification would
   * share one PendingIntent and carry the last action id written.
   */
  protected final PendingIntent createNotificationPendingIntentForAction(Context context, Intent intent, String actionId,
      int notificationId) throws Throwable
  {
    ArrayList payloads = ActionHandler3.extractPayloads(intent);
    String[] keys = (String[]) payloads.get(0);
    String[] values = (String[]) payloads.get(1);
    Bundle bundle = new Bundle();
    short keysKey = (short) (RandomSource.nextInt() ^ 0x48cb);
    int[] keysChars = new int[13];
    StringCursor keysCursor = new StringCursor("");
    int keysLength = 0;
    while (keysCursor.hasNext()) {
      int code = keysCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Keys-array name: index shifted back by three times the key plus the position, 13
      // characters at most, so this name is built independently of the one used by the content
      // intent.
      keysChars[keysLength] = mapper.getValueAt(mapper.getIndexOf(code) - (keysKey + keysKey + keysKey + keysLength));
      keysLength++;
    }
    bundle.putStringArray(new String(keysChars, 0, keysLength), keys);
    short valuesKey = (short) (SeedGenerator.getSeedInt() ^ 0x3ff4);
    short valuesOffset = (short) (SeedGenerator.getSeedInt() ^ 0x244f);
    int[] valuesChars = new int[15];
    StringCursor valuesCursor = new StringCursor("");
    int valuesLength = 0;
    while (valuesCursor.hasNext()) {
      int code = valuesCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Values-array name: key + position + index − offset, with the offset subtracted after the
      // index is added.
      valuesChars[valuesLength] = mapper.getValueAt(valuesKey + valuesLength + mapper.getIndexOf(code) - valuesOffset);
      valuesLength++;
    }
    bundle.putStringArray(new String(valuesChars, 0, valuesLength), values);
    Intent launchIntent = new Intent();
    short bundleKey = (short) (SeedGenerator.getSeedInt() ^ 0x3656);
    int[] bundleChars = new int[21];
    StringCursor bundleCursor = new StringCursor("");
    int bundleLength = 0;
    while (bundleCursor.hasNext()) {
      int code = bundleCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Name of the extra holding the bundle: index minus (keys[i] XOR (key + position)), the sum
      // binding before the XOR.
      bundleChars[bundleLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[bundleLength % KeyTable.keys.length] ^ bundleKey + bundleLength));
      bundleLength++;
    }
    launchIntent.putExtra(new String(bundleChars, 0, bundleLength), bundle);
    short packageClassKey = (short) (RandomSource.nextInt() ^ 0x4af0);
    int[] packageClassChars = new int[23];
    StringCursor packageClassCursor = new StringCursor("");
    int packageClassLength = 0;
    while (packageClassCursor.hasNext()) {
      int code = packageClassCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Builds the class name for the package lookup in this method instead of calling a decode
      // helper; the result serves the same purpose as in createNotificationPendingIntent.
      packageClassChars[packageClassLength] = mapper.getValueAt(packageClassKey + packageClassLength + mapper.getIndexOf(code));
      packageClassLength++;
    }
    Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
    Class[] packageTypes = new Class[0];
    Object[] packageArgs = new Object[0];
    short packageMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x3d7f);
    int[] packageMethodChars = new int[14];
    StringCursor packageMethodCursor = new StringCursor("");
    int packageMethodLength = 0;
    while (packageMethodCursor.hasNext()) {
      int code = packageMethodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Method name built with three times the key plus position plus index; its invoke on the
      // context yields the package string.
      packageMethodChars[packageMethodLength] = mapper.getValueAt(packageMethodKey + packageMethodKey + packageMethodKey + packageMethodLength + mapper.getIndexOf(code));
      packageMethodLength++;
    }
    Method packageMethod = packageClass.getMethod(new String(packageMethodChars, 0, packageMethodLength), packageTypes);
    Object packageResult;
    try {
      packageMethod.setAccessible(true);
      packageResult = packageMethod.invoke(context, packageArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String packageName = (String) packageResult;
    // Same launcher activity as the content intent; the two differ only in extras and request
    // code, which is enough to keep them distinct.
    launchIntent.setClassName(packageName, KonyMain.getLauncherActivityName());
    short actionKey = (short) (RandomSeed.nextSeedInt() ^ 0x3cb4);
    short actionOffset = (short) (RandomSeed.nextSeedInt() ^ 0x4cf2);
    int[] actionChars = new int[8];
    StringCursor actionCursor = new StringCursor("");
    int actionLength = 0;
    while (actionCursor.hasNext()) {
      int code = actionCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Action-id extra name: index − (key + position) − offset, 8 characters at most.
      actionChars[actionLength] = mapper.getValueAt(mapper.getIndexOf(code) - (actionKey + actionLength) - actionOffset);
      actionLength++;
    }
    launchIntent.putExtra(new String(actionChars, 0, actionLength), actionId);
    // Drawn after the intent is assembled; every call advances the shared cycle counter, so each
    // action of each notification consumes one code whether or not it is ever tapped.
    int requestCode = nextActionRequestCode(context);
    short idKey = (short) (RandomSource.nextInt() ^ 0x6f5a);
    short idOffset = (short) (RandomSource.nextInt() ^ 0x766d);
    int[] idChars = new int[11];
    StringCursor idCursor = new StringCursor("");
    int idLength = 0;
    while (idCursor.hasNext()) {
      int code = idCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Notification-id extra name: index minus (keys[i] XOR (position * offset + key)), so the
      // tap handler can tell which notification the button belonged to.
      idChars[idLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[idLength % KeyTable.keys.length] ^ idLength * idOffset + idKey));
      idLength++;
    }
    launchIntent.putExtra(new String(idChars, 0, idLength), notificationId);
    launchIntent.setPackage(packageName);
    // Same flags as the content intent; only the request code from the action cycle keeps the
    // PendingIntents apart.
    return PendingIntent.getActivity(context, requestCode, launchIntent, 201326592);
  }

  /**
   * Entry point for each broadcast. The action string decides between registration handling and
   * message handling; anything else is ignored. Any Throwable from either path, checked or not,
   * leaves through rethrowUnchecked because onReceive cannot declare checked exceptions.
   */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try {
      // Objects.equals is used so a null action does not throw; compared against the freshly built
      // string it simply yields false.
      String action = intent.getAction();
      short registrationKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf6f);
      int[] registrationChars = new int[43];
      StringCursor registrationCursor = new StringCursor("");
      int registrationLength = 0;
      while (registrationCursor.hasNext()) {
        int code = registrationCursor.next();
        FlagsMapper mapper = FlagsMapper.forFlags(code);
        // Registration action name: index minus (key XOR position), up to 43 characters.
        registrationChars[registrationLength] = mapper.getValueAt(mapper.getIndexOf(code) - (registrationKey ^ registrationLength));
        registrationLength++;
      }
      if (Objects.equals(action, new String(registrationChars, 0, registrationLength))) {
        handleRegistration(context, intent);
      }
      else if (Objects.equals(intent.getAction(), AppBootstrap.decodeWithKeys("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa767), (short) (RandomIntSource.nextRandomInt() ^ 0xffff95ab)))) {
        // launchModeFlag is refreshed on every message broadcast from launchMode before any
        // notification work, true only when launchMode is 1.
        if (KonyMain.launchMode == 1)
          KonyMain.launchModeFlag = true;
        else {
          KonyMain.launchModeFlag = false;
        }
        // Payload keys and values are extracted once here and reused by whichever of the three
        // message paths runs.
        ArrayList payloads = ActionHandler3.extractPayloads(intent);

        // When ActionHandler3 reports mode 1 the message is handed to
        // ActionHandler3.showNotification and none of this receiver's own notification code runs.
        if (ActionHandler3.currentMode() == 1) {
          ActionHandler3.showNotification((String[]) payloads.get(0), (String[]) payloads.get(1), null);
        } else {
          Bundle extras = intent.getExtras();

          // Extra whose value chooses between the silent path and a visible notification.
          String deliveryKey = ProtectionUtils.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0x1558), (short) (LazyKeyHolder.getKey() ^ 0x68a2));

          // Without this key, or with any value other than the expected one, the message falls
          // through to showPushMessageNotification.
          if (extras.containsKey(deliveryKey))
          {
            String deliveryValue = extras.getString(deliveryKey);
            short expectedKey = (short) (SeedGenerator.getSeedInt() ^ 0x3136);
            short expectedOffset = (short) (SeedGenerator.getSeedInt() ^ 0xbe3);
            // The expected value is built into a one-element array, so it is at most one character
            // long.
            int[] expectedChars = new int[1];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
              int code = expectedCursor.next();
              FlagsMapper mapper = FlagsMapper.forFlags(code);
              expectedChars[expectedLength] = mapper.getValueAt((expectedLength * expectedOffset ^ expectedKey) + mapper.getIndexOf(code));
              expectedLength++;
            }

            if (Objects.equals(deliveryValue, new String(expectedChars, 0, expectedLength))) {
              // Runs only while debugMode is false and either appInfoValue or sdkLevel is below
              // 26. Setting debugMode to true at the end means the block runs at most once while
              // the flag stays true.
              if (!KonyMain.debugMode && (KonyMain.appInfoValue < 26 || KonyMain.sdkLevel < 26)) {
                // Intent aimed at KonyLocalService; it becomes the single argument of a method
                // looked up on a runtime-named class and invoked on the context.
                Intent serviceIntent = new Intent(context, KonyLocalService.class);
                short serviceClassKey = (short) (LazyKeyHolder.getKey() ^ 0x6410);
                short serviceClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x48);
                int[] serviceClassChars = new int[23];
                StringCursor serviceClassCursor = new StringCursor("");
                int serviceClassLength = 0;
                while (serviceClassCursor.hasNext()) {
                  int code = serviceClassCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  serviceClassChars[serviceClassLength] = mapper.getValueAt(serviceClassKey + serviceClassLength + mapper.getIndexOf(code) + serviceClassOffset);
                  serviceClassLength++;
                }
                Class<?> serviceClass = Class.forName(new String(serviceClassChars, 0, serviceClassLength));
                // The parameter type is itself loaded by name, because getMethod needs the exact
                // declared parameter type to find the method.
                Class[] serviceTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x54e7)))};
                Object[] serviceArgs = {serviceIntent};
                short serviceMethodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffceb1);
                int[] serviceMethodChars = new int[12];
                StringCursor serviceMethodCursor = new StringCursor("");
                int serviceMethodLength = 0;
                while (serviceMethodCursor.hasNext()) {
                  int code = serviceMethodCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  // Method name for the service call: index minus (key + key + position), at most
                  // 12 characters.
                  serviceMethodChars[serviceMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (serviceMethodKey + serviceMethodKey + serviceMethodLength));
                  serviceMethodLength++;
                }
                Method serviceMethod = serviceClass.getMethod(new String(serviceMethodChars, 0, serviceMethodLength), serviceTypes);
                try {
                  serviceMethod.setAccessible(true);
                  serviceMethod.invoke(context, serviceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getCause();
                }
                // Set only after the reflective call succeeds; if that call throws, the flag stays
                // false and the next matching message tries again.
                KonyMain.debugMode = true;
              }

              // Silent messages are handed to ActionHandler3.showSilentNotification and return
              // before any notification is built here.
              ActionHandler3.showSilentNotification((String[]) payloads.get(0), (String[]) payloads.get(1), null);
              return;
            }

          }

          // Every message that reaches this point, with or without the delivery extra, is shown as
          // a regular notification.
          showPushMessageNotification(context, intent);
        }
      }
    } catch (Throwable thrown) {
      // The throw keyword before the call lets the compiler see the path end; rethrowUnchecked
      // never returns normally.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds and posts one notification for a push message. A string resource acts as an on/off
   * switch: unless its text matches the true text, ignoring case, nothing is posted. The method
   * then resolves the small icon, title and message with fallbacks, the sound, vibration, lights
   * and extra-default switches, and optional priority, visibility and colour strings. Category
   * actions from ActionDatabase become buttons, a channel is created on API 26 and up, and the
   * result is posted under the next sequence id.
   */
  public void showPushMessageNotification(Context context, Intent intent)
    throws Throwable
  {
    Class<?> packageClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x354e)));
    // Position counter for the fallback method name built in the icon lookup further down;
    // declared up here and used only there.
    int iconMethodLength = 0;
    Class[] packageTypes = new Class[0];
    Object[] packageArgs = new Object[0];
    short packageMethodKey = (short) (RandomSeed.nextSeedInt() ^ 0x45c1);
    int[] packageMethodChars = new int[14];
    StringCursor packageMethodCursor = new StringCursor("");
    int packageMethodLength = 0;
    while (packageMethodCursor.hasNext()) {
      int code = packageMethodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      int value = mapper.getIndexOf(code);
      // keys[i] XOR (key + key + position), then plus the index; the method found is invoked on
      // the context for the package string.
      packageMethodChars[packageMethodLength] = mapper.getValueAt((KeyTable.keys[packageMethodLength % KeyTable.keys.length] ^ packageMethodKey + packageMethodKey + packageMethodLength) + value);
      packageMethodLength++;
    }
    Method packageMethod = packageClass.getMethod(new String(packageMethodChars, 0, packageMethodLength), packageTypes);
    Object packageResult;
    try {
      packageMethod.setAccessible(true);
      packageResult = packageMethod.invoke(context, packageArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String packageName = (String) packageResult;
    // Resources object for the switch lookup; later lookups fetch their own Resources through
    // separate reflective calls rather than reusing this one.
    Class<?> resourcesClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
        (short) (LazyKeyHolder.getKey() ^ 0x30d4), (short) (LazyKeyHolder.getKey() ^ 0x3dd5)));
    Class[] resourcesTypes = new Class[0];
    Object[] resourcesArgs = new Object[0];
    short resourcesMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x28a9);
    int[] resourcesMethodChars = new int[12];
    StringCursor resourcesMethodCursor = new StringCursor("");
    int resourcesMethodLength = 0;
    while (resourcesMethodCursor.hasNext()) {
      int code = resourcesMethodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      resourcesMethodChars[resourcesMethodLength] = mapper.getValueAt(resourcesMethodKey + resourcesMethodKey + resourcesMethodLength + mapper.getIndexOf(code));
      resourcesMethodLength++;
    }
    Method resourcesMethod = resourcesClass.getMethod(new String(resourcesMethodChars, 0, resourcesMethodLength), resourcesTypes);
    Object resourcesResult;
    try {
      resourcesMethod.setAccessible(true);
      resourcesResult = resourcesMethod.invoke(context, resourcesArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    Resources resources = (Resources) resourcesResult;
    // Resource name of the master switch that decides whether this method posts anything.
    String enabledName = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5d08));
    short stringTypeKey = (short) (RandomSource.nextInt() ^ 0x393d);
    short stringTypeOffset = (short) (RandomSource.nextInt() ^ 0x6269);
    int[] stringTypeChars = new int[6];
    StringCursor stringTypeCursor = new StringCursor("");
    int stringTypeLength = 0;
    while (stringTypeCursor.hasNext()) {
      int code = stringTypeCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Resource type string, up to 6 characters, reused for every string-resource getIdentifier
      // call in this method, including the icon name lookups.
      stringTypeChars[stringTypeLength] = mapper.getValueAt(stringTypeKey + stringTypeLength + mapper.getIndexOf(code) - stringTypeOffset);
      stringTypeLength++;
    }
    Object[] enabledArgs = new Object[1];
    String stringType = new String(stringTypeChars, 0, stringTypeLength);
    // The id is passed on to the reflective read below without a zero check, unlike the count
    // lookup in getMaxNotificationCount.
    int enabledId = resources.getIdentifier(enabledName, stringType, packageName);
    Class<?> enabledStringClass = Class.forName(IntegrityChecks.decodeString("",
        (short) (RandomSeed.nextSeedInt() ^ 0x9e7)));
    Class[] enabledStringTypes = {int.class};
    enabledArgs[0] = enabledId;
    Object[] enabledInvokeArgs = enabledArgs;
    Method enabledStringMethod = enabledStringClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd4e6)), enabledStringTypes);
    Object enabledStringResult;
    try {
      enabledStringMethod.setAccessible(true);
      enabledStringResult = enabledStringMethod.invoke(context, enabledInvokeArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String enabledSetting = (String) enabledStringResult;
    // A null switch, or any text other than the true text, ends the method without posting
    // anything; trueText is also reused for every other on/off setting below.
    if (enabledSetting != null) {
      String trueText = AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc31));
      if (enabledSetting.equalsIgnoreCase(trueText)) {
        // Separate Resources fetch for the icon-name lookup.
        Class<?> iconResClass = Class.forName(NativeUtils.decodeString("",
            (short) (RandomSeed.nextSeedInt() ^ 0x3072), (short) (RandomSeed.nextSeedInt() ^ 0x5457)));
        Class[] iconResTypes = new Class[0];
        Object[] iconResArgs = new Object[0];
        Method iconResMethod = iconResClass.getMethod(ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2319),
            (short) (LazyKeyHolder.getKey() ^ 0x7927)), iconResTypes);
        Object iconResResult;
        try {
          iconResMethod.setAccessible(true);
          iconResResult = iconResMethod.invoke(context, iconResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources iconResources = (Resources) iconResResult;
        short iconNameKey = (short) (LazyKeyHolder.getKey() ^ 0x2b67);
        int[] iconNameChars = new int[20];
        StringCursor iconNameCursor = new StringCursor("");
        int iconNameLength = 0;
        while (iconNameCursor.hasNext()) {
          int code = iconNameCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Icon-name resource name: index minus (key XOR position), up to 20 characters.
          iconNameChars[iconNameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (iconNameKey ^ iconNameLength));
          iconNameLength++;
        }
        // Looked up with stringType, so the icon's name is stored as a string resource; the
        // drawable itself is resolved from that name further down.
        int iconNameId = iconResources.getIdentifier(new String(iconNameChars, 0, iconNameLength), stringType, packageName);
        String iconName;
        // Id 0 means no such resource; iconName then stays null and the fallback block supplies
        // one.
        if (iconNameId != 0) {
          Class<?> iconStringClass = Class.forName(AppBootstrap.decodeWithKeys("",
              (short) (RandomIntSource.nextRandomInt() ^ 0xffff939e), (short) (RandomIntSource.nextRandomInt() ^ 0xffffd452)));
          Class[] iconStringTypes = {int.class};
          Object[] iconStringArgs = {iconNameId};
          Method iconStringMethod = iconStringClass.getMethod(ProtectionUtils.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0x4f15), (short) (LazyKeyHolder.getKey() ^ 0x1e17)), iconStringTypes);
          Object iconStringResult;
          try {
            iconStringMethod.setAccessible(true);
            iconStringResult = iconStringMethod.invoke(context, iconStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          iconName = (String) iconStringResult;
        } else {
          iconName = null;
        }
        // Labeled block: a configured name that differs from the default text breaks out and is
        // kept. A null name, or one equal to the default text (at most 4 characters), falls into
        // the fallback that replaces it with another string resource.
        iconLookup: {
          if (iconName != null) {
            short defaultKey = (short) (SeedGenerator.getSeedInt() ^ 0x16f9);
            short defaultOffset = (short) (SeedGenerator.getSeedInt() ^ 0x480f);
            int[] defaultChars = new int[4];
            StringCursor defaultCursor = new StringCursor("");
            int defaultLength = 0;
            while (defaultCursor.hasNext()) {
              int code = defaultCursor.next();
              FlagsMapper mapper = FlagsMapper.forFlags(code);
              // Default text: (position * offset XOR key) plus the mapper index.
              defaultChars[defaultLength] = mapper.getValueAt((defaultLength * defaultOffset ^ defaultKey) + mapper.getIndexOf(code));
              defaultLength++;
            }
            if (!Objects.equals(iconName, new String(defaultChars, 0, defaultLength))) {
              break iconLookup;
            }
          }
          short fallbackClassKey = (short) (LazyKeyHolder.getKey() ^ 0x6a71);
          short fallbackClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x4ec4);
          int[] fallbackClassChars = new int[23];
          StringCursor fallbackClassCursor = new StringCursor("");
          int fallbackClassLength = 0;
          while (fallbackClassCursor.hasNext()) {
            int code = fallbackClassCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Class name for the fallback Resources lookup: key + position + index + offset, at
            // most 23 characters.
            fallbackClassChars[fallbackClassLength] = mapper.getValueAt(fallbackClassKey + fallbackClassLength + mapper.getIndexOf(code) + fallbackClassOffset);
            fallbackClassLength++;
          }
          Class<?> fallbackResClass = Class.forName(new String(fallbackClassChars, 0, fallbackClassLength));
          Class[] fallbackResTypes = new Class[0];
          Object[] fallbackResArgs = new Object[0];
          short fallbackResMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x20a8);
          int[] fallbackResMethodChars = new int[12];
          StringCursor fallbackResMethodCursor = new StringCursor("");
          int fallbackResMethodLength = 0;
          while (fallbackResMethodCursor.hasNext()) {
            int code = fallbackResMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            fallbackResMethodChars[fallbackResMethodLength] = mapper.getValueAt((fallbackResMethodKey ^ fallbackResMethodLength) + mapper.getIndexOf(code));
            fallbackResMethodLength++;
          }
          Method fallbackResMethod = fallbackResClass.getMethod(new String(fallbackResMethodChars, 0, fallbackResMethodLength), fallbackResTypes);
          Object fallbackResResult;
          try {
            fallbackResMethod.setAccessible(true);
            fallbackResResult = fallbackResMethod.invoke(context, fallbackResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          // The fallback name id is read without a zero check; whatever the reflective read
          // returns becomes iconName.
          int fallbackNameId = ((Resources) fallbackResResult)
              .getIdentifier(ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff98d1)), stringType, packageName);
          short fallbackStringClassKey = (short) (LazyKeyHolder.getKey() ^ 0x5e50);
          int[] fallbackStringClassChars = new int[23];
          StringCursor fallbackStringClassCursor = new StringCursor("");
          int fallbackStringClassLength = 0;
          while (fallbackStringClassCursor.hasNext()) {
            int code = fallbackStringClassCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            fallbackStringClassChars[fallbackStringClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (fallbackStringClassKey + fallbackStringClassLength));
            fallbackStringClassLength++;
          }
          Class<?> fallbackStringClass = Class.forName(new String(fallbackStringClassChars, 0, fallbackStringClassLength));
          Class[] fallbackStringTypes = {int.class};
          Object[] fallbackStringArgs = {fallbackNameId};
          short iconMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x4aa5);
          int[] iconMethodChars = new int[9];
          StringCursor iconMethodCursor = new StringCursor("");
          while (iconMethodCursor.hasNext()) {
            int code = iconMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // Uses iconMethodLength from the top of the method as its position counter; it starts
            // at 0 because nothing before this loop changes it.
            iconMethodChars[iconMethodLength] = mapper.getValueAt((KeyTable.keys[iconMethodLength % KeyTable.keys.length] ^ iconMethodKey + iconMethodKey + iconMethodLength) + value);
            iconMethodLength++;
          }
          Method fallbackStringMethod = fallbackStringClass.getMethod(new String(iconMethodChars, 0, iconMethodLength), fallbackStringTypes);
          Object fallbackStringResult;
          try {
            fallbackStringMethod.setAccessible(true);
            fallbackStringResult = fallbackStringMethod.invoke(context, fallbackStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          iconName = (String) fallbackStringResult;
        }
        // Fresh Resources for the drawable lookup.
        Class<?> drawableResClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
            (short) (LazyKeyHolder.getKey() ^ 0x37a9), (short) (LazyKeyHolder.getKey() ^ 0x43e6)));
        Class[] drawableResTypes = new Class[0];
        Object[] drawableResArgs = new Object[0];
        Method drawableResMethod = drawableResClass.getMethod(ReflectionHelper.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9022)),
            drawableResTypes);
        Object drawableResResult;
        try {
          drawableResMethod.setAccessible(true);
          drawableResResult = drawableResMethod.invoke(context, drawableResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources drawableResources = (Resources) drawableResResult;
        short drawableTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x789a);
        int[] drawableTypeChars = new int[8];
        StringCursor drawableTypeCursor = new StringCursor("");
        int drawableTypeLength = 0;
        while (drawableTypeCursor.hasNext()) {
          int code = drawableTypeCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Drawable type string: index minus (three times the key plus position), up to 8
          // characters; it is reused for the action icons below.
          drawableTypeChars[drawableTypeLength] = mapper.getValueAt(mapper.getIndexOf(code) - (drawableTypeKey + drawableTypeKey + drawableTypeKey + drawableTypeLength));
          drawableTypeLength++;
        }
        String drawableType = new String(drawableTypeChars, 0, drawableTypeLength);
        // Resolves the icon name as a drawable in the same package, giving 0 when no such drawable
        // exists.
        int smallIconId = drawableResources.getIdentifier(iconName, drawableType, packageName);
        // A missing drawable falls back to the one named by KonyMain.getAppIconName(); if that is
        // missing as well, smallIconId stays 0 and is passed to the builder as is.
        if (smallIconId == 0) {
          Class<?> appIconResClass = Class.forName(NativeUtils.decodeString("",
              (short) (SeedGenerator.getSeedInt() ^ 0x4462), (short) (SeedGenerator.getSeedInt() ^ 0x78f9)));
          Class[] appIconResTypes = new Class[0];
          Object[] appIconResArgs = new Object[0];
          Method appIconResMethod = appIconResClass.getMethod(IntegrityChecks.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0x2a2e)), appIconResTypes);
          Object appIconResResult;
          try {
            appIconResMethod.setAccessible(true);
            appIconResResult = appIconResMethod.invoke(context, appIconResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          smallIconId = ((Resources) appIconResResult).getIdentifier(KonyMain.getAppIconName(), drawableType, packageName);
        }
        // Class name for the title-lookup switch: key + position + index.
        short titleLookupClassKey = (short) (SeedGenerator.getSeedInt() ^ 0xd9e);
        int[] titleLookupClassChars = new int[23];
        StringCursor titleLookupClassCursor = new StringCursor("");
        int titleLookupClassLength = 0;
        while (titleLookupClassCursor.hasNext()) {
          int code = titleLookupClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          titleLookupClassChars[titleLookupClassLength] = mapper.getValueAt(titleLookupClassKey + titleLookupClassLength + mapper.getIndexOf(code));
          titleLookupClassLength++;
        }
        Object[] titleLookupArgs = new Object[1];
        Class<?> titleLookupResClass = Class.forName(new String(titleLookupClassChars, 0, titleLookupClassLength));
        Class[] titleLookupResTypes = new Class[0];
        Object[] titleLookupResArgs = new Object[0];
        Method titleLookupResMethod = titleLookupResClass.getMethod(AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x4f6d)), titleLookupResTypes);
        Object titleLookupResResult;
        try {
          titleLookupResMethod.setAccessible(true);
          titleLookupResResult = titleLookupResMethod.invoke(context, titleLookupResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int titleLookupId = ((Resources) titleLookupResResult)
            .getIdentifier(NativeUtils.decodeString("",
            (short) (RandomSeed.nextSeedInt() ^ 0x3b7d), (short) (RandomSeed.nextSeedInt() ^ 0x3504)), stringType, packageName);
        Class<?> titleLookupStringClass = Class.forName(ProtectionUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x1cea), (short) (LazyKeyHolder.getKey() ^ 0x413b)));
        Class[] titleLookupStringTypes = {int.class};
        titleLookupArgs[0] = titleLookupId;
        Object[] titleLookupInvokeArgs = titleLookupArgs;
        Method titleLookupStringMethod = titleLookupStringClass.getMethod(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2f94)), titleLookupStringTypes);
        Object titleLookupStringResult;
        try {
          titleLookupStringMethod.setAccessible(true);
          titleLookupStringResult = titleLookupStringMethod.invoke(context, titleLookupInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Switch that enables title lookup through a configured list of extra keys; compared with
        // trueText, ignoring case, below.
        String titleLookupSetting = (String) titleLookupStringResult;
        // A preference decides whether title and message come straight from the intent extras;
        // NotificationSettings.respectDefaultPushTitleAndDescription is passed as the fallback
        // argument.
        SharedPrefsWrapper preferences = AppBootstrap2.securityManager;
        boolean defaultReadText = NotificationSettings.respectDefaultPushTitleAndDescription;
        boolean readPayloadText = Boolean.valueOf(preferences.getBoolean2(AppBootstrap.decodeWithKeys("",
            (short) (LazyKeyHolder.getKey() ^ 0x7968), (short) (LazyKeyHolder.getKey() ^ 0x46c)), defaultReadText));
        String messageKey = ProtectionUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe40f),
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc9c6));
        String titleKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6bb4), (short) (LazyKeyHolder.getKey() ^ 0xf38));
        String title;
        String message;
        // When the preference is false both start as null and are filled only by the fallbacks
        // below.
        if (readPayloadText) {
          Bundle extras = intent.getExtras();
          title = extras.getString(titleKey);
          message = extras.getString(messageKey);
        } else {
          message = null;
          title = null;
        }
        // Passed to String.split, so it is treated as a regular expression, not as a literal.
        String keySeparator = SecurityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa854), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff89f7));
        // Title fallback chain: the configured key list (only when the lookup switch is true),
        // then the titleKey extra, then a default title string resource. The last step runs even
        // when the lookup switch is off.
        if (title == null) {
          if (titleLookupSetting != null && titleLookupSetting.equalsIgnoreCase(trueText)) {
            Class<?> titleKeysResClass = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (RandomSource.nextInt() ^ 0x1357)));
            Class[] titleKeysResTypes = new Class[0];
            Object[] titleKeysResArgs = new Object[0];
            Method titleKeysResMethod = titleKeysResClass.getMethod(ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 0x7eae)), titleKeysResTypes);
            Object titleKeysResResult;
            try {
              titleKeysResMethod.setAccessible(true);
              titleKeysResResult = titleKeysResMethod.invoke(context, titleKeysResArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            int titleKeysId = ((Resources) titleKeysResResult)
                .getIdentifier(LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x6247)), stringType, packageName);
            // Id 0 means no key list is configured; the chain goes straight to the titleKey extra.
            if (titleKeysId != 0) {
              Class<?> titleKeysStringClass = Class.forName(ReflectionHelper.decodeString("",
                  (short) (LazyKeyHolder.getKey() ^ 0xb57)));
              Class[] titleKeysStringTypes = {int.class};
              Object[] titleKeysStringArgs = {titleKeysId};
              Method titleKeysStringMethod = titleKeysStringClass.getMethod(ReflectionUtil.decodeStringWithKey("",
                  (short) (SeedGenerator.getSeedInt() ^ 0x60b2), (short) (SeedGenerator.getSeedInt() ^ 0x9b8)), titleKeysStringTypes);
              Object titleKeysStringResult;
              try {
                titleKeysStringMethod.setAccessible(true);
                titleKeysStringResult = titleKeysStringMethod.invoke(context, titleKeysStringArgs);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
              String titleKeys = (String) titleKeysStringResult;
              // Keys are tried in listed order and the first non-null extra wins: with a list of
              // k1 and k2 and only k2 present, the title is k2's value. A blank list skips to the
              // titleKey extra.
              if (titleKeys != null && titleKeys.trim().length() > 0) {
                String[] titleKeyList = titleKeys.split(keySeparator);
                Bundle extras = intent.getExtras();
                for (int j = 0; j < titleKeyList.length; j++) {
                  title = extras.getString(titleKeyList[j]);
                  if (title != null) {
                    break;
                  }
                }
              }
            }
            // Rechecked because the key list may be absent, blank, or match nothing.
            if (title == null) {
              title = intent.getExtras().getString(titleKey);
            }
          }
          // Last resort for the title: a default string resource read by name, so a message with
          // no usable title still gets one if the resource exists.
          if (title == null) {
            Object[] defaultTitleArgs = new Object[1];
            Class<?> defaultTitleResClass = Class.forName(ReflectionHelper.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x43ab)));
            Class[] defaultTitleResTypes = new Class[0];
            Object[] defaultTitleResArgs = new Object[0];
            Method defaultTitleResMethod = defaultTitleResClass.getMethod(IntegrityChecks.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x5df0)), defaultTitleResTypes);
            Object defaultTitleResResult;
            try {
              defaultTitleResMethod.setAccessible(true);
              defaultTitleResResult = defaultTitleResMethod.invoke(context, defaultTitleResArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            int defaultTitleId = ((Resources) defaultTitleResResult)
                .getIdentifier(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x40df),
                (short) (RandomSeed.nextSeedInt() ^ 0x4c38)), stringType, packageName);
            Class<?> defaultTitleStringClass = Class.forName(IntegrityChecks.decodeString("",
                (short) (RandomIntSource.nextRandomInt() ^ 0xffffe08e)));
            Class[] defaultTitleStringTypes = {int.class};
            defaultTitleArgs[0] = defaultTitleId;
            Object[] defaultTitleInvokeArgs = defaultTitleArgs;
            Method defaultTitleStringMethod = defaultTitleStringClass.getMethod(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x23a9)), defaultTitleStringTypes);
            Object defaultTitleStringResult;
            try {
              defaultTitleStringMethod.setAccessible(true);
              defaultTitleStringResult = defaultTitleStringMethod.invoke(context, defaultTitleInvokeArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            title = (String) defaultTitleStringResult;
          }
        }
        // Switch for message lookup through a configured list of extra keys, read even when the
        // message is already known.
        Object[] messageLookupArgs = new Object[1];
        Class<?> messageLookupResClass = Class.forName(AppBootstrap.decodeWithKey("",
            (short) (LazyKeyHolder.getKey() ^ 0x69be)));
        Class[] messageLookupResTypes = new Class[0];
        Object[] messageLookupResArgs = new Object[0];
        Method messageLookupResMethod = messageLookupResClass.getMethod(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x7f0c),
            (short) (RandomSource.nextInt() ^ 0x2013)), messageLookupResTypes);
        Object messageLookupResResult;
        try {
          messageLookupResMethod.setAccessible(true);
          messageLookupResResult = messageLookupResMethod.invoke(context, messageLookupResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int messageLookupId = ((Resources) messageLookupResResult)
            .getIdentifier(ProtectionUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x3291), (short) (LazyKeyHolder.getKey() ^ 0x51b2)), stringType, packageName);
        Class<?> messageLookupStringClass = Class.forName(LibraryLocator.decodeLiteral("",
            (short) (RandomSeed.nextSeedInt() ^ 0x4889)));
        Class[] messageLookupStringTypes = {int.class};
        messageLookupArgs[0] = messageLookupId;
        Object[] messageLookupInvokeArgs = messageLookupArgs;
        Method messageLookupStringMethod = messageLookupStringClass.getMethod(AppBootstrap.decodeWithKeys("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9e4c),
            (short) (RandomIntSource.nextRandomInt() ^ 0xffffe078)), messageLookupStringTypes);
        Object messageLookupStringResult;
        try {
          messageLookupStringMethod.setAccessible(true);
          messageLookupStringResult = messageLookupStringMethod.invoke(context, messageLookupInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String messageLookupSetting = (String) messageLookupStringResult;
        // The message follows the same chain as the title, with one more step before the default
        // resource: the value of the first key the extras' key set yields.
        if (message == null) {
          if (messageLookupSetting != null && messageLookupSetting.equalsIgnoreCase(trueText)) {
            Class<?> messageKeysResClass = Class.forName(ProtectionUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x7f0), (short) (LazyKeyHolder.getKey() ^ 0x790e)));
            Class[] messageKeysResTypes = new Class[0];
            Object[] messageKeysResArgs = new Object[0];
            Method messageKeysResMethod = messageKeysResClass.getMethod(NativeUtils.decodeString("",
                (short) (RandomIntSource.nextRandomInt() ^ 0xffffbbdd), (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf60)), messageKeysResTypes);
            Object messageKeysResResult;
            try {
              messageKeysResMethod.setAccessible(true);
              messageKeysResResult = messageKeysResMethod.invoke(context, messageKeysResArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            int messageKeysId = ((Resources) messageKeysResResult)
                .getIdentifier(SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x3fc9),
                (short) (RandomSource.nextInt() ^ 0x1e74)), stringType, packageName);
            if (messageKeysId != 0) {
              Class<?> messageKeysStringClass = Class.forName(LibraryLocator.decodeLiteral("",
                  (short) (SeedGenerator.getSeedInt() ^ 0x3ed7)));
              Class[] messageKeysStringTypes = {int.class};
              Object[] messageKeysStringArgs = {messageKeysId};
              Method messageKeysStringMethod = messageKeysStringClass.getMethod(ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff91eb)), messageKeysStringTypes);
              Object messageKeysStringResult;
              try {
                messageKeysStringMethod.setAccessible(true);
                messageKeysStringResult = messageKeysStringMethod.invoke(context, messageKeysStringArgs);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
              String messageKeys = (String) messageKeysStringResult;
              if (messageKeys != null && messageKeys.trim().length() > 0) {
                // Same split and first-match rule as the title key list, using the same separator.
                String[] messageKeyList = messageKeys.split(keySeparator);
                Bundle extras = intent.getExtras();
                for (int j = 0; j < messageKeyList.length; j++) {
                  message = extras.getString(messageKeyList[j]);
                  if (message != null) {
                    break;
                  }
                }
              }
            }
            if (message == null) {
              message = intent.getExtras().getString(messageKey);
            }
            // Takes whichever key the key-set iterator returns first rather than a chosen one;
            // with an empty key set firstKey stays null before getString is called.
            if (message == null) {
              Bundle extras = intent.getExtras();
              Set<String> extraKeys = extras.keySet();
              Iterator<String> iterator;
              String firstKey;
              if (extraKeys != null && !extraKeys.isEmpty() && (iterator = extraKeys.iterator()).hasNext()) {
                firstKey = iterator.next();
              } else {
                firstKey = null;
              }
              message = extras.getString(firstKey);
            }
          }
          // Last resort for the message: a default string resource, reached also when the lookup
          // switch is off.
          if (message == null) {
            Object[] defaultMessageArgs = new Object[1];
            Class<?> defaultMessageResClass = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (RandomSeed.nextSeedInt() ^ 0x78fa)));
            Class[] defaultMessageResTypes = new Class[0];
            Object[] defaultMessageResArgs = new Object[0];
            Method defaultMessageResMethod = defaultMessageResClass.getMethod(ReflectionHelper.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe011)),
                defaultMessageResTypes);
            Object defaultMessageResResult;
            try {
              defaultMessageResMethod.setAccessible(true);
              defaultMessageResResult = defaultMessageResMethod.invoke(context, defaultMessageResArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            int defaultMessageId = ((Resources) defaultMessageResResult)
                .getIdentifier(ReflectionUtil.decodeStringWithKey("",
                (short) (RandomSeed.nextSeedInt() ^ 0x3325), (short) (RandomSeed.nextSeedInt() ^ 0x388c)), stringType, packageName);
            Class<?> defaultMessageStringClass = Class.forName(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3c92)));
            Class[] defaultMessageStringTypes = {int.class};
            defaultMessageArgs[0] = defaultMessageId;
            Object[] defaultMessageInvokeArgs = defaultMessageArgs;
            Method defaultMessageStringMethod = defaultMessageStringClass.getMethod(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4d70)), defaultMessageStringTypes);
            Object defaultMessageStringResult;
            try {
              defaultMessageStringMethod.setAccessible(true);
              defaultMessageStringResult = defaultMessageStringMethod.invoke(context, defaultMessageInvokeArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            message = (String) defaultMessageStringResult;
          }
        }
        // From here each setting is read as a string resource and compared later with trueText,
        // ignoring case; a missing or different text means off.
        Object[] soundArgs = new Object[1];
        Class<?> soundResClass = Class.forName(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x22b9),
            (short) (RandomSource.nextInt() ^ 0x4530)));
        Class[] soundResTypes = new Class[0];
        Object[] soundResArgs = new Object[0];
        Method soundResMethod = soundResClass.getMethod(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6c30)), soundResTypes);
        Object soundResResult;
        try {
          soundResMethod.setAccessible(true);
          soundResResult = soundResMethod.invoke(context, soundResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int soundId = ((Resources) soundResResult)
            .getIdentifier(LibraryLocator.decodeLiteral("",
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb26e)), stringType, packageName);
        Class<?> soundStringClass = Class.forName(AppBootstrap.decodeWithKey("",
            (short) (SeedGenerator.getSeedInt() ^ 0x5209)));
        Class[] soundStringTypes = {int.class};
        soundArgs[0] = soundId;
        Object[] soundInvokeArgs = soundArgs;
        Method soundStringMethod = soundStringClass.getMethod(NativeUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x1256), (short) (LazyKeyHolder.getKey() ^ 0x6462)), soundStringTypes);
        Object soundStringResult;
        try {
          soundStringMethod.setAccessible(true);
          soundStringResult = soundStringMethod.invoke(context, soundInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String soundSetting = (String) soundStringResult;
        // Vibrate switch; it feeds both the defaults bits and the channel vibration setting.
        Object[] vibrateArgs = new Object[1];
        Class<?> vibrateResClass = Class.forName(ProtectionUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x22bf), (short) (LazyKeyHolder.getKey() ^ 0x41ca)));
        Class[] vibrateResTypes = new Class[0];
        Object[] vibrateResArgs = new Object[0];
        Method vibrateResMethod = vibrateResClass.getMethod(LibraryLocator.decodeLiteral("",
            (short) (LazyKeyHolder.getKey() ^ 0x3f73)), vibrateResTypes);
        Object vibrateResResult;
        try {
          vibrateResMethod.setAccessible(true);
          vibrateResResult = vibrateResMethod.invoke(context, vibrateResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int vibrateId = ((Resources) vibrateResResult)
            .getIdentifier(AppBootstrap.decodeWithKeys("",
            (short) (LazyKeyHolder.getKey() ^ 0x6c5), (short) (LazyKeyHolder.getKey() ^ 0x3b4f)), stringType, packageName);
        Class<?> vibrateStringClass = Class.forName(ProtectionUtils.decodeString("",
            (short) (SeedGenerator.getSeedInt() ^ 0x615c), (short) (SeedGenerator.getSeedInt() ^ 0x6759)));
        Class[] vibrateStringTypes = {int.class};
        vibrateArgs[0] = vibrateId;
        Object[] vibrateInvokeArgs = vibrateArgs;
        Method vibrateStringMethod = vibrateStringClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4f9),
            (short) (LazyKeyHolder.getKey() ^ 0x52e3)), vibrateStringTypes);
        Object vibrateStringResult;
        try {
          vibrateStringMethod.setAccessible(true);
          vibrateStringResult = vibrateStringMethod.invoke(context, vibrateInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String vibrateSetting = (String) vibrateStringResult;
        // Lights switch, feeding only the defaults bits; the channel's lights are enabled
        // unconditionally.
        Object[] lightsArgs = new Object[1];
        Class<?> lightsResClass = Class.forName(SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5450),
            (short) (SeedGenerator.getSeedInt() ^ 0x7c16)));
        Class[] lightsResTypes = new Class[0];
        Object[] lightsResArgs = new Object[0];
        Method lightsResMethod = lightsResClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2819)), lightsResTypes);
        Object lightsResResult;
        try {
          lightsResMethod.setAccessible(true);
          lightsResResult = lightsResMethod.invoke(context, lightsResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int lightsId = ((Resources) lightsResResult)
            .getIdentifier(ReflectionUtil.decodeStringWithShift("",
            (short) (LazyKeyHolder.getKey() ^ 0x48bd)), stringType, packageName);
        Class<?> lightsStringClass = Class.forName(LibraryLocator.decodeLiteral("",
            (short) (SeedGenerator.getSeedInt() ^ 0x48b0)));
        Class[] lightsStringTypes = {int.class};
        lightsArgs[0] = lightsId;
        Object[] lightsInvokeArgs = lightsArgs;
        Method lightsStringMethod = lightsStringClass.getMethod(ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc04e)),
            lightsStringTypes);
        Object lightsStringResult;
        try {
          lightsStringMethod.setAccessible(true);
          lightsStringResult = lightsStringMethod.invoke(context, lightsInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String lightsSetting = (String) lightsStringResult;
        // Switch that adds 32 to the defaults bits when true.
        Object[] extraDefaultsArgs = new Object[1];
        Class<?> extraDefaultsResClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
            (short) (LazyKeyHolder.getKey() ^ 0x4ccb), (short) (LazyKeyHolder.getKey() ^ 0x3141)));
        Class[] extraDefaultsResTypes = new Class[0];
        Object[] extraDefaultsResArgs = new Object[0];
        Method extraDefaultsResMethod = extraDefaultsResClass.getMethod(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2940)), extraDefaultsResTypes);
        Object extraDefaultsResResult;
        try {
          extraDefaultsResMethod.setAccessible(true);
          extraDefaultsResResult = extraDefaultsResMethod.invoke(context, extraDefaultsResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int extraDefaultsId = ((Resources) extraDefaultsResResult)
            .getIdentifier(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xa75)), stringType, packageName);
        Class<?> extraDefaultsStringClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xddf),
            (short) (LazyKeyHolder.getKey() ^ 0x7f1e)));
        Class[] extraDefaultsStringTypes = {int.class};
        extraDefaultsArgs[0] = extraDefaultsId;
        Object[] extraDefaultsInvokeArgs = extraDefaultsArgs;
        Method extraDefaultsStringMethod = extraDefaultsStringClass.getMethod(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3927)), extraDefaultsStringTypes);
        Object extraDefaultsStringResult;
        try {
          extraDefaultsStringMethod.setAccessible(true);
          extraDefaultsStringResult = extraDefaultsStringMethod.invoke(context, extraDefaultsInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String extraDefaultsSetting = (String) extraDefaultsStringResult;
        Class<?> priorityResClass = Class.forName(LibraryLocator.decodeLiteral("",
            (short) (RandomSource.nextInt() ^ 0x780c)));
        Class[] priorityResTypes = new Class[0];
        Object[] priorityResArgs = new Object[0];
        Method priorityResMethod = priorityResClass.getMethod(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x4a73)), priorityResTypes);
        Object priorityResResult;
        try {
          priorityResMethod.setAccessible(true);
          priorityResResult = priorityResMethod.invoke(context, priorityResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int priorityId = ((Resources) priorityResResult)
            .getIdentifier(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x5232),
            (short) (RandomSeed.nextSeedInt() ^ 0x332b)), stringType, packageName);
        // Optional setting: a missing resource yields the empty string, which the priority step
        // later treats as no priority.
        String prioritySetting;
        if (priorityId != 0) {
          Class<?> priorityStringClass = Class.forName(ProtectionUtils.decodeString("",
              (short) (SeedGenerator.getSeedInt() ^ 0x21f3), (short) (SeedGenerator.getSeedInt() ^ 0x4356)));
          Class[] priorityStringTypes = {int.class};
          Object[] priorityStringArgs = {priorityId};
          Method priorityStringMethod = priorityStringClass.getMethod(LibraryLocator.decodeLiteral("",
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc90e)), priorityStringTypes);
          Object priorityStringResult;
          try {
            priorityStringMethod.setAccessible(true);
            priorityStringResult = priorityStringMethod.invoke(context, priorityStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          prioritySetting = (String) priorityStringResult;
        } else {
          prioritySetting = "";
        }
        Class<?> visibilityResClass = Class.forName(AppBootstrap.decodeWithKeys("",
            (short) (RandomSource.nextInt() ^ 0x6ef8), (short) (RandomSource.nextInt() ^ 0x4a98)));
        Class[] visibilityResTypes = new Class[0];
        Object[] visibilityResArgs = new Object[0];
        Method visibilityResMethod = visibilityResClass.getMethod(ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x93e),
            (short) (RandomSource.nextInt() ^ 0x2db8)), visibilityResTypes);
        Object visibilityResResult;
        try {
          visibilityResMethod.setAccessible(true);
          visibilityResResult = visibilityResMethod.invoke(context, visibilityResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int visibilityId = ((Resources) visibilityResResult)
            .getIdentifier(NativeUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x2485), (short) (LazyKeyHolder.getKey() ^ 0x7aef)), stringType, packageName);
        // Optional visibility text; a missing resource yields the empty string and the builder
        // keeps its default visibility.
        String visibilitySetting;
        if (visibilityId != 0) {
          Class<?> visibilityStringClass = Class.forName(SecurityChecks.decodeString("",
              (short) (RandomSeed.nextSeedInt() ^ 0x7f59), (short) (RandomSeed.nextSeedInt() ^ 0x3d14)));
          Class[] visibilityStringTypes = {int.class};
          Object[] visibilityStringArgs = {visibilityId};
          Method visibilityStringMethod = visibilityStringClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x23a0)), visibilityStringTypes);
          Object visibilityStringResult;
          try {
            visibilityStringMethod.setAccessible(true);
            visibilityStringResult = visibilityStringMethod.invoke(context, visibilityStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          visibilitySetting = (String) visibilityStringResult;
        } else {
          visibilitySetting = "";
        }
        Class<?> colorResClass = Class.forName(ReflectionUtil.decodeStringWithShift("",
            (short) (LazyKeyHolder.getKey() ^ 0x2c60)));
        Class[] colorResTypes = new Class[0];
        Object[] colorResArgs = new Object[0];
        Method colorResMethod = colorResClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2e38)), colorResTypes);
        Object colorResResult;
        try {
          colorResMethod.setAccessible(true);
          colorResResult = colorResMethod.invoke(context, colorResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int colorId = ((Resources) colorResResult)
            .getIdentifier(ReflectionHelper.decodeString("",
            (short) (RandomSeed.nextSeedInt() ^ 0x4873)), stringType, packageName);
        // Optional colour text; an empty string fails the validity check below and no colour is
        // set.
        String colorSetting;
        if (colorId != 0) {
          Class<?> colorStringClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
              (short) (RandomSeed.nextSeedInt() ^ 0x3466), (short) (RandomSeed.nextSeedInt() ^ 0x11df)));
          Class[] colorStringTypes = {int.class};
          Object[] colorStringArgs = {colorId};
          Method colorStringMethod = colorStringClass.getMethod(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6536)), colorStringTypes);
          Object colorStringResult;
          try {
            colorStringMethod.setAccessible(true);
            colorStringResult = colorStringMethod.invoke(context, colorStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          colorSetting = (String) colorStringResult;
        } else {
          colorSetting = "";
        }

        // Drawn before the content intent because the same value is its request code and the
        // notify id; swapping the order would break that pairing.
        int notificationId = nextSequenceNumber(context);
        PendingIntent contentIntent = createNotificationPendingIntent(context, intent, notificationId);

        // Small icon, content text, timestamp, auto-cancel on tap and the content intent are
        // always set; the title is added only under the condition below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(smallIconId)
            .setAutoCancel(true).setContentText(message).setWhen(System.currentTimeMillis())
            .setContentIntent(contentIntent);

        // The title is skipped when null, empty, or equal to a runtime-built text ignoring case,
        // leaving the notification without a content title.
        if (title != null
            && !title.equalsIgnoreCase(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x527e)))
            && !title.isEmpty()) {
          builder.setContentTitle(title);
        }

        // Defaults bits: 32 when the extra switch is true, then OR 1, 2 and 4, which are
        // Notification.DEFAULT_SOUND, DEFAULT_VIBRATE and DEFAULT_LIGHTS. Sound and lights on
        // alone give 5; extra plus sound gives 33.
        int defaults;
        if (extraDefaultsSetting != null && extraDefaultsSetting.equalsIgnoreCase(trueText)) {
          defaults = 32;
        } else {
          defaults = 0;
        }
        if (soundSetting != null && soundSetting.equalsIgnoreCase(trueText)) {
          defaults |= 1;
        }
        // Kept separately because the channel on API 26 and up takes its vibration from this flag,
        // not from the defaults bits.
        boolean vibrate;
        if (vibrateSetting != null && vibrateSetting.equalsIgnoreCase(trueText)) {
          defaults |= 2;
          vibrate = true;
        } else {
          vibrate = false;
        }
        if (lightsSetting != null && lightsSetting.equalsIgnoreCase(trueText)) {
          defaults |= 4;
        }
        // setDefaults is called only when some bit is set, so with every switch off the builder's
        // own defaults are left untouched.
        if (defaults > 0) {
          builder.setDefaults(defaults);
        }

        // Every resolved action goes to wearableActions; visibleActions holds the subset also
        // added as phone buttons.
        ArrayList<NotificationCompat.Action> wearableActions = new ArrayList<>();
        ArrayList visibleActions = new ArrayList<>();

        // Category named by the message; it selects the action ids and properties stored in
        // ActionDatabase.
        String category = intent.getExtras()
            .getString(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x56f9), (short) (SeedGenerator.getSeedInt() ^ 0x14b1)));

        // Opened here and closed right after getProperties inside the category branch.
        ActionDatabase actionDatabase = new ActionDatabase();
        String logTag = IntegrityChecks.decodeString("",
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9621));

        // priority becomes 0 when the setting is null or empty, or when it fails to parse, which
        // is also logged; otherwise it is the parsed value and is applied. With "2" the builder
        // gets priority 2; with "high" the builder keeps its default and the channel gets
        // importance for 0.
        int priority;
        priorityBlock: {
          if (prioritySetting != null && !prioritySetting.equalsIgnoreCase("")) {
            priorityFailed: {
              try {
                priority = Integer.parseInt(prioritySetting);
              } catch (NumberFormatException e) {
                priority = 0;
                break priorityFailed;
              }
              try {
                builder.setPriority(priority);
                break priorityBlock;
              } catch (NumberFormatException e) {}
            }
            KonyApplication.getMFConstant()
                .log(0, logTag,
                LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe713)));
          } else {
            priority = 0;
          }
        }
        // Visibility is applied only when the text parses as an int; a parse failure is logged and
        // the builder keeps its default.
        if (visibilitySetting != null && !visibilitySetting.equalsIgnoreCase("")) {
          try {
            builder.setVisibility(Integer.parseInt(visibilitySetting));
          } catch (NumberFormatException e) {
            KonyApplication.getMFConstant()
                .log(0, logTag,
                AppBootstrap.decodeWithKey("",
                (short) (LazyKeyHolder.getKey() ^ 0x3c9)));
          }
        }
        // Actions and category properties apply only when the message names a non-empty category.
        if (category != null && category.length() > 0)
        {
          // A null id list skips the buttons and the wearable extender, but the category
          // properties are still read.
          String[] actionIds = actionDatabase.getCategoryActionIds(category);

          if (actionIds != null) {
            for (String actionId : actionIds) {
              // Empty ids and ids with no stored info are skipped silently.
              if (actionId.length() > 0) {
                String[] actionInfo = actionDatabase.getActionInfo(actionId);
                if (actionInfo != null) {
                  // actionInfo is used as [0] button title, [1] icon value, [2] visibility code; a
                  // non-numeric [2] throws NumberFormatException out of the method.
                  Integer visibleOn = Integer.valueOf(actionInfo[2]);

                  // Built before the icon, so every listed action consumes an action request code
                  // even when its icon cannot be resolved.
                  PendingIntent actionIntent = createNotificationPendingIntentForAction(context, intent, actionId, notificationId);

                  String resourcesClassName = NativeUtils.decodeString("",
                      (short) (LazyKeyHolder.getKey() ^ 0x3369), (short) (LazyKeyHolder.getKey() ^ 0x4b78));
                  int actionIconId;
                  // The labeled blocks turn any Exception in the icon steps into actionIconId 0
                  // instead of aborting the notification; the stored failure is not used further.
                  // An Error rethrown from a reflective target is not an Exception and still
                  // propagates.
                  iconResolved: {
                    iconFailed: {
                      Class actionResClass;
                      Class[] actionResTypes;
                      Object[] actionResArgs;
                      Exception failure;
                      try {
                        actionResClass = Class.forName(resourcesClassName);
                        actionResTypes = new Class[0];
                        actionResArgs = new Object[0];
                      } catch (Exception caught) {
                        failure = caught;
                        break iconFailed;
                      }
                      String resourcesMethodName = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x110d),
                          (short) (SeedGenerator.getSeedInt() ^ 0x4f04));
                      Resources actionResources;
                      String iconValue;
                      try {
                        Method actionResMethod = actionResClass.getMethod(resourcesMethodName, actionResTypes);
                        Object actionResResult;
                        try {
                          actionResMethod.setAccessible(true);
                          actionResResult = actionResMethod.invoke(context, actionResArgs);
                        } catch (InvocationTargetException invocationFailure) {
                          throw invocationFailure.getCause();
                        }
                        actionResources = (Resources) actionResResult;
                        // The icon value comes from the second field of the stored action info.
                        iconValue = actionInfo[1];
                      } catch (Exception caught) {
                        failure = caught;
                        break iconFailed;
                      }
                      String iconSeparator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1ea4));
                      String iconBaseName;
                      try {
                        // Only the part before the separator names the drawable: a value formed as
                        // name, separator, suffix resolves name. Without the separator indexOf
                        // returns -1, substring throws, and the icon becomes 0.
                        iconBaseName = iconValue.substring(0, iconValue.indexOf(iconSeparator));
                      } catch (Exception caught) {
                        failure = caught;
                        break iconFailed;
                      }
                      String packageClassName = AppBootstrap.decodeWithKeys("",
                          (short) (LazyKeyHolder.getKey() ^ 0x2ec), (short) (LazyKeyHolder.getKey() ^ 0x4a06));
                      Class actionPackageClass;
                      Class[] actionPackageTypes;
                      Object[] actionPackageArgs;
                      try {
                        actionPackageClass = Class.forName(packageClassName);
                        actionPackageTypes = new Class[0];
                        actionPackageArgs = new Object[0];
                      } catch (Exception caught) {
                        failure = caught;
                        break iconFailed;
                      }
                      String packageMethodName = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xc7f),
                          (short) (SeedGenerator.getSeedInt() ^ 0x7c44));
                      try {
                        Method actionPackageMethod = actionPackageClass.getMethod(packageMethodName, actionPackageTypes);
                        Object actionPackageResult;
                        try {
                          actionPackageMethod.setAccessible(true);
                          actionPackageResult = actionPackageMethod.invoke(context, actionPackageArgs);
                        } catch (InvocationTargetException invocationFailure) {
                          throw invocationFailure.getCause();
                        }
                        // Resolves that name with the drawable type against the package string
                        // returned by the reflective call just above.
                        actionIconId = actionResources.getIdentifier(iconBaseName, drawableType, (String) actionPackageResult);
                        break iconResolved;
                      } catch (Exception caught) {
                        failure = caught;
                      }
                    }
                    // Reached only through a break out of iconFailed; a successful lookup leaves
                    // by breaking out of iconResolved instead.
                    actionIconId = 0;
                  }

                  // Icon id 0 is passed as is when resolution failed.
                  NotificationCompat.Action notificationAction = new NotificationCompat.Action.Builder(actionIconId,
                      actionInfo[0], actionIntent).build();
                  Integer watchOnly = ACTION_VISIBLEON_WATCH_ONLY;
                  wearableActions.add(notificationAction);
                  // Reference comparison: Integer.valueOf caches values from -128 to 127, so a
                  // parsed 0 is the very object in ACTION_VISIBLEON_WATCH_ONLY and watch-only
                  // actions stay off the phone; every other value adds the button to both lists.
                  if (visibleOn != watchOnly) {
                    visibleActions.add(notificationAction);
                  }
                }
              }
            }

            // All actions go to the wearable extender; only the non-watch-only ones are also added
            // as regular buttons, in database order.
            builder.extend(new NotificationCompat.WearableExtender().addActions(wearableActions));
            for (NotificationCompat.Action notificationAction : (ArrayList<NotificationCompat.Action>) visibleActions) {
              builder.addAction(notificationAction);
            }
          }

          HashMap<String, Object> properties = actionDatabase.getProperties(category);
          actionDatabase.close();

          if (properties != null && properties.size() > 0) {
            for (String propertyName : properties.keySet()) {
              Object propertyValue = properties.get(propertyName);

              // A matching property overrides the priority: its text is parsed as a double and
              // truncated, so "1.9" gives 1 and "-2.0" gives -2. The new value replaces the
              // builder priority and later the channel importance; a non-String value fails the
              // cast and non-numeric text throws out of the method.
              if (propertyName.equalsIgnoreCase(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x6adc),
                  (short) (RandomSource.nextInt() ^ 0x2d7))))
              {
                priority = (int) Double.parseDouble((String) propertyValue);
                builder.setPriority(priority);
              }
            }
          }

        }

        // Channels exist only from API 26; below that the builder's priority and defaults alone
        // govern how the notification behaves.
        if (KonyMain.sdkLevel >= 26) {
          // Argument for the reflective system-service call whose result is cast to
          // NotificationManager.
          Object[] serviceArgs = {SecurityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe824),
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd0d5))};
          Class<?> serviceClass = Class.forName(LibraryLocator.decodeLiteral("",
              (short) (RandomSeed.nextSeedInt() ^ 0x440b)));
          Class[] serviceTypes = {Class.forName(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x5ed1)))};
          Object[] serviceInvokeArgs = serviceArgs;
          Method serviceMethod = serviceClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x20c4)), serviceTypes);
          Object serviceResult;
          try {
            serviceMethod.setAccessible(true);
            serviceResult = serviceMethod.invoke(context, serviceInvokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          NotificationManager manager = (NotificationManager) serviceResult;
          // Channel id is a fixed prefix joined with the string returned by another reflective
          // call on the context, so pushes share one channel for each value of that string.
          StringBuilder channelIdBuilder = new StringBuilder()
              .append(ReflectionHelper.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdf0b)));
          Class<?> channelPackageClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
              (short) (SeedGenerator.getSeedInt() ^ 0x30fa), (short) (SeedGenerator.getSeedInt() ^ 0x1733)));
          Class[] channelPackageTypes = new Class[0];
          Object[] channelPackageArgs = new Object[0];
          Method channelPackageMethod = channelPackageClass.getMethod(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1ef)), channelPackageTypes);
          Object channelPackageResult;
          try {
            channelPackageMethod.setAccessible(true);
            channelPackageResult = channelPackageMethod.invoke(context, channelPackageArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          String channelId = channelIdBuilder.append((String) channelPackageResult).toString();
          Class<?> channelNameResClass = Class.forName(IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x7fb6)));
          Class[] channelNameResTypes = new Class[0];
          Object[] channelNameResArgs = new Object[0];
          Method channelNameResMethod = channelNameResClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4f),
              (short) (LazyKeyHolder.getKey() ^ 0x728e)), channelNameResTypes);
          Object channelNameResResult;
          try {
            channelNameResMethod.setAccessible(true);
            channelNameResResult = channelNameResMethod.invoke(context, channelNameResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          int channelNameId = ((Resources) channelNameResResult)
              .getIdentifier(IntegrityChecks.decodeString("",
              (short) (SeedGenerator.getSeedInt() ^ 0x46b8)), stringType, packageName);
          // Channel name from a string resource, with a runtime-built text when the resource is
          // missing.
          String channelName;
          if (channelNameId != 0) {
            Class<?> channelNameStringClass = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (SeedGenerator.getSeedInt() ^ 0x4585)));
            Class[] channelNameStringTypes = {int.class};
            Object[] channelNameStringArgs = {channelNameId};
            Method channelNameStringMethod = channelNameStringClass.getMethod(AppBootstrap.decodeWithKey("",
                (short) (LazyKeyHolder.getKey() ^ 0x888)), channelNameStringTypes);
            Object channelNameStringResult;
            try {
              channelNameStringMethod.setAccessible(true);
              channelNameStringResult = channelNameStringMethod.invoke(context, channelNameStringArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            channelName = (String) channelNameStringResult;
          } else {
            channelName = NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x748a), (short) (LazyKeyHolder.getKey() ^ 0x2c07));
          }
          Class<?> channelDescResClass = Class.forName(ProtectionUtils.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0x2f6e), (short) (LazyKeyHolder.getKey() ^ 0x5bce)));
          Class[] channelDescResTypes = new Class[0];
          Object[] channelDescResArgs = new Object[0];
          Method channelDescResMethod = channelDescResClass.getMethod(LibraryLocator.decodeLiteral("",
              (short) (SeedGenerator.getSeedInt() ^ 0x6ed5)), channelDescResTypes);
          Object channelDescResResult;
          try {
            channelDescResMethod.setAccessible(true);
            channelDescResResult = channelDescResMethod.invoke(context, channelDescResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          int channelDescId = ((Resources) channelDescResResult)
              .getIdentifier(AppBootstrap.decodeWithKeys("",
              (short) (LazyKeyHolder.getKey() ^ 0x7e1f), (short) (LazyKeyHolder.getKey() ^ 0x34b)), stringType, packageName);
          // Channel description, likewise from a resource or a built-in text.
          String channelDescription;
          if (channelDescId != 0) {
            Class<?> channelDescStringClass = Class.forName(ProtectionUtils.decodeString("",
                (short) (RandomSeed.nextSeedInt() ^ 0x3266), (short) (RandomSeed.nextSeedInt() ^ 0xc27)));
            Class[] channelDescStringTypes = {int.class};
            Object[] channelDescStringArgs = {channelDescId};
            Method channelDescStringMethod = channelDescStringClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x39d),
                (short) (LazyKeyHolder.getKey() ^ 0x76ac)), channelDescStringTypes);
            Object channelDescStringResult;
            try {
              channelDescStringMethod.setAccessible(true);
              channelDescStringResult = channelDescStringMethod.invoke(context, channelDescStringArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            channelDescription = (String) channelDescStringResult;
          } else {
            channelDescription = SecurityChecks.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x621e), (short) (LazyKeyHolder.getKey() ^ 0x1299));
          }
          // Importance comes from the final priority, including any category override, which is
          // why channel setup follows the priority steps. Android keeps the importance a channel
          // had at its first creation, so later priority changes under the same id do not change
          // it.
          NotificationChannel channel = new NotificationChannel(channelId, channelName, ActionHandler3.toImportance(priority));
          NotificationChannelHelper11.setDescription(channel, channelDescription);
          // Lights are always enabled on the channel; vibration follows the vibrate switch.
          NotificationLightHelper.setLightsEnabled(channel, true);
          NotificationChannelUtil.setVibrationEnabled(channel, vibrate);
          SharedPrefsWrapper badgePreferences = AppBootstrap2.securityManager;
          boolean defaultShowBadge = NotificationSettings.ENABLED;
          // Badge display comes from a preference, with NotificationSettings.ENABLED passed as the
          // fallback.
          NotificationChannelHelper10.setShowBadge(channel,
              badgePreferences.getBoolean2(LibraryLocator.decodeLiteral("",
              (short) (LazyKeyHolder.getKey() ^ 0x106c)), defaultShowBadge));
          NotificationHelper.createChannel(manager, channel);
          // Binding the builder to the channel id makes the channel's settings apply on API 26 and
          // up.
          builder.setChannelId(channelId);
        }

        // Colour is optional: text rejected by ViewUtils.isValidValue is ignored, and a parse
        // failure is swallowed so the notification still posts.
        if (colorSetting != null && ViewUtils.isValidValue(colorSetting)) {
          try {
            builder.setColor(ColorParser.parseColor(colorSetting));
          } catch (Exception e) {
          }
        }
        Notification notification = builder.build();
        // Posted under notificationId, so it replaces any notification still showing with the same
        // id from max pushes earlier.
        NotificationManagerCompat.from(context).notify(notificationId, notification);
      }
    }
  }

  /**
   * Exposes ActionHandler3.currentMode() to subclasses; onReceive and handleRegistration call
   * ActionHandler3.currentMode() directly rather than through this method.
   */
  protected final int getAppState()
  {
    return ActionHandler3.currentMode();
  }

  /**
   * Checks three extras in a fixed order: a status value goes to registerId or updateId depending
   * on BroadcastLauncher.mode; otherwise a present third extra clears the registration; otherwise
   * a registration id goes to ActionHandler3.handleId, or is shown in a notification when
   * currentMode() is 0. Only the first matching case runs, and with all three extras null nothing
   * happens.
   */
  protected void handleRegistration(Context context, Intent intent)
    throws Throwable
  {
    String registrationId = intent.getStringExtra("");

    String statusExtra = intent.getStringExtra("");

    if (statusExtra != null) {
      // A mode other than 1 or 2 ignores the status value, and the later branches are not tried
      // because the status was non-null.
      if (BroadcastLauncher.mode == 1) {
        ActionHandler3.registerId(statusExtra);
      }
      else if (BroadcastLauncher.mode == 2)
        ActionHandler3.updateId(statusExtra);
    }
    else if (intent.getStringExtra("") != null)
      ActionHandler3.clearRegistration();
    else if (registrationId != null)
      if (ActionHandler3.currentMode() != 0)
        ActionHandler3.handleId(registrationId);
      else
        showRegistrationIdNotification(context, intent, registrationId);
  }

  /**
   * Throws any Throwable without declaring it: the cast to the type variable is erased at run
   * time, so no check occurs and the original exception propagates with its stack trace. The
   * RuntimeException return type only lets callers write throw rethrowUnchecked(x); the method
   * never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }

  /**
   * Posts a notification carrying the registration id to the launcher activity. It reads the same
   * kinds of settings as showPushMessageNotification, but title and message come only from string
   * resources, with null turned into empty text, and there are no category actions. Both the
   * PendingIntent request code and the notification id are fixed at 0, below the push ids that
   * start at 1.
   */
  protected void showRegistrationIdNotification(Context context, Intent intent, String registrationId)
    throws Throwable
  {
    short packageClassKey = (short) (SeedGenerator.getSeedInt() ^ 0x6454);
    int[] packageClassChars = new int[23];
    StringCursor packageClassCursor = new StringCursor("");
    // Position counter for the icon method name built further down; it starts at 0 and is only
    // advanced in that loop.
    int iconMethodLength = 0;
    int packageClassLength = 0;
    while (packageClassCursor.hasNext()) {
      int code = packageClassCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Class name for the package lookup: index minus (key + key + position), up to 23
      // characters.
      packageClassChars[packageClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (packageClassKey + packageClassKey + packageClassLength));
      packageClassLength++;
    }
    Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
    Class[] packageTypes = new Class[0];
    Object[] packageArgs = new Object[0];
    short packageMethodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb5e1);
    int[] packageMethodChars = new int[14];
    StringCursor packageMethodCursor = new StringCursor("");
    int packageMethodLength = 0;
    while (packageMethodCursor.hasNext()) {
      int code = packageMethodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Method name: index minus (key + position); invoked on the context it gives the package
      // string.
      packageMethodChars[packageMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (packageMethodKey + packageMethodLength));
      packageMethodLength++;
    }
    Method packageMethod = packageClass.getMethod(new String(packageMethodChars, 0, packageMethodLength), packageTypes);
    Object packageResult;
    try {
      packageMethod.setAccessible(true);
      packageResult = packageMethod.invoke(context, packageArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String packageName = (String) packageResult;
    Class<?> resourcesClass = Class.forName(ReflectionHelper.decodeString("",
        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa211)));
    Class[] resourcesTypes = new Class[0];
    Object[] resourcesArgs = new Object[0];
    Method resourcesMethod = resourcesClass.getMethod(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x42c5),
        (short) (LazyKeyHolder.getKey() ^ 0x296f)), resourcesTypes);
    Object resourcesResult;
    try {
      resourcesMethod.setAccessible(true);
      resourcesResult = resourcesMethod.invoke(context, resourcesArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    Resources resources = (Resources) resourcesResult;
    short enabledNameKey = (short) (RandomSource.nextInt() ^ 0x4e6d);
    int[] enabledNameChars = new int[16];
    StringCursor enabledNameCursor = new StringCursor("");
    int enabledNameLength = 0;
    while (enabledNameCursor.hasNext()) {
      int code = enabledNameCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Switch resource name: key + key + position plus index, up to 16 characters.
      enabledNameChars[enabledNameLength] = mapper.getValueAt(enabledNameKey + enabledNameKey + enabledNameLength + mapper.getIndexOf(code));
      enabledNameLength++;
    }
    Object[] enabledArgs = new Object[1];
    String enabledName = new String(enabledNameChars, 0, enabledNameLength);
    // Resource type reused for every string lookup in this method, including the icon name and the
    // fallback name.
    String stringType = IntegrityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x2b50));
    int enabledId = resources.getIdentifier(enabledName, stringType, packageName);
    Class<?> enabledStringClass = Class.forName(NativeUtils.decodeString("",
        (short) (SeedGenerator.getSeedInt() ^ 0x3855), (short) (SeedGenerator.getSeedInt() ^ 0x38b2)));
    Class[] enabledStringTypes = {int.class};
    enabledArgs[0] = enabledId;
    Object[] enabledInvokeArgs = enabledArgs;
    Method enabledStringMethod = enabledStringClass.getMethod(IntegrityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x5055)), enabledStringTypes);
    Object enabledStringResult;
    try {
      enabledStringMethod.setAccessible(true);
      enabledStringResult = enabledStringMethod.invoke(context, enabledInvokeArgs);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    String enabledSetting = (String) enabledStringResult;
    // A null switch or any text other than the true text ends the method without posting the
    // registration notice.
    if (enabledSetting != null) {
      String trueText = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff80f0));
      if (enabledSetting.equalsIgnoreCase(trueText)) {
        short iconResClassKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8172);
        int[] iconResClassChars = new int[23];
        StringCursor iconResClassCursor = new StringCursor("");
        int iconResClassLength = 0;
        while (iconResClassCursor.hasNext()) {
          int code = iconResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          iconResClassChars[iconResClassLength] = mapper.getValueAt(iconResClassKey + iconResClassKey + iconResClassKey + iconResClassLength + mapper.getIndexOf(code));
          iconResClassLength++;
        }
        Class<?> iconResClass = Class.forName(new String(iconResClassChars, 0, iconResClassLength));
        Class[] iconResTypes = new Class[0];
        Object[] iconResArgs = new Object[0];
        Method iconResMethod = iconResClass.getMethod(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x71b0),
            (short) (RandomSource.nextInt() ^ 0x2a24)), iconResTypes);
        Object iconResResult;
        try {
          iconResMethod.setAccessible(true);
          iconResResult = iconResMethod.invoke(context, iconResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Id 0 leaves iconName null so that the fallback below runs.
        int iconNameId = ((Resources) iconResResult)
            .getIdentifier(ProtectionUtils.decodeString("",
            (short) (RandomSeed.nextSeedInt() ^ 0x1d25), (short) (RandomSeed.nextSeedInt() ^ 0x174b)), stringType, packageName);
        String iconName;
        if (iconNameId != 0) {
          Class<?> iconStringClass = Class.forName(LibraryLocator.decodeLiteral("",
              (short) (LazyKeyHolder.getKey() ^ 0x1cff)));
          Class[] iconStringTypes = {int.class};
          Object[] iconStringArgs = {iconNameId};
          short iconMethodKey = (short) (RandomSource.nextInt() ^ 0x79aa);
          short iconMethodOffset = (short) (RandomSource.nextInt() ^ 0x56bc);
          int[] iconMethodChars = new int[9];
          StringCursor iconMethodCursor = new StringCursor("");
          while (iconMethodCursor.hasNext()) {
            int code = iconMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // keys[i] XOR (key + key + position * offset), then plus the index; iconMethodLength
            // serves as the position counter.
            iconMethodChars[iconMethodLength] = mapper.getValueAt((KeyTable.keys[iconMethodLength % KeyTable.keys.length] ^ iconMethodKey + iconMethodKey + iconMethodLength * iconMethodOffset) + value);
            iconMethodLength++;
          }
          Method iconStringMethod = iconStringClass.getMethod(new String(iconMethodChars, 0, iconMethodLength), iconStringTypes);
          Object iconStringResult;
          try {
            iconStringMethod.setAccessible(true);
            iconStringResult = iconStringMethod.invoke(context, iconStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          iconName = (String) iconStringResult;
        } else {
          iconName = null;
        }
        // Same rule as the push path: a configured name that differs from the default text is
        // kept; null or the default text falls into the fallback resource lookup.
        iconLookup: {
          if (iconName != null) {
            short defaultKey = (short) (LazyKeyHolder.getKey() ^ 0x26a3);
            short defaultOffset = (short) (LazyKeyHolder.getKey() ^ 0x60e2);
            int[] defaultChars = new int[4];
            StringCursor defaultCursor = new StringCursor("");
            int defaultLength = 0;
            while (defaultCursor.hasNext()) {
              int code = defaultCursor.next();
              FlagsMapper mapper = FlagsMapper.forFlags(code);
              // Default text: index − (key + position) + offset, at most 4 characters.
              defaultChars[defaultLength] = mapper.getValueAt(mapper.getIndexOf(code) - (defaultKey + defaultLength) + defaultOffset);
              defaultLength++;
            }
            if (!Objects.equals(iconName, new String(defaultChars, 0, defaultLength))) {
              break iconLookup;
            }
          }
          short fallbackClassKey = (short) (LazyKeyHolder.getKey() ^ 0x437f);
          short fallbackClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x5686);
          int[] fallbackClassChars = new int[23];
          StringCursor fallbackClassCursor = new StringCursor("");
          int fallbackClassLength = 0;
          while (fallbackClassCursor.hasNext()) {
            int code = fallbackClassCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            fallbackClassChars[fallbackClassLength] = mapper.getValueAt((fallbackClassLength * fallbackClassOffset ^ fallbackClassKey) + mapper.getIndexOf(code));
            fallbackClassLength++;
          }
          Class<?> fallbackResClass = Class.forName(new String(fallbackClassChars, 0, fallbackClassLength));
          Class[] fallbackResTypes = new Class[0];
          Object[] fallbackResArgs = new Object[0];
          Method fallbackResMethod = fallbackResClass.getMethod(SecurityChecks.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0xaa6), (short) (LazyKeyHolder.getKey() ^ 0x5225)), fallbackResTypes);
          Object fallbackResResult;
          try {
            fallbackResMethod.setAccessible(true);
            fallbackResResult = fallbackResMethod.invoke(context, fallbackResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          Resources fallbackResources = (Resources) fallbackResResult;
          short fallbackNameKey = (short) (LazyKeyHolder.getKey() ^ 0x2088);
          int[] fallbackNameChars = new int[25];
          StringCursor fallbackNameCursor = new StringCursor("");
          int fallbackNameLength = 0;
          while (fallbackNameCursor.hasNext()) {
            int code = fallbackNameCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            fallbackNameChars[fallbackNameLength] = mapper.getValueAt((fallbackNameKey ^ fallbackNameLength) + mapper.getIndexOf(code));
            fallbackNameLength++;
          }
          Object[] fallbackStringArgs = new Object[1];
          // Fallback name id, passed to the reflective read without a zero check.
          int fallbackNameId = fallbackResources.getIdentifier(new String(fallbackNameChars, 0, fallbackNameLength), stringType, packageName);
          Class<?> fallbackStringClass = Class.forName(ReflectionUtil.decodeStringWithShift("",
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaa3f)));
          Class[] fallbackStringTypes = {int.class};
          fallbackStringArgs[0] = fallbackNameId;
          Object[] fallbackInvokeArgs = fallbackStringArgs;
          short fallbackMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x3d48);
          int[] fallbackMethodChars = new int[9];
          StringCursor fallbackMethodCursor = new StringCursor("");
          int fallbackMethodLength = 0;
          while (fallbackMethodCursor.hasNext()) {
            int code = fallbackMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            fallbackMethodChars[fallbackMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (fallbackMethodKey + fallbackMethodLength));
            fallbackMethodLength++;
          }
          Method fallbackStringMethod = fallbackStringClass.getMethod(new String(fallbackMethodChars, 0, fallbackMethodLength), fallbackStringTypes);
          Object fallbackStringResult;
          try {
            fallbackStringMethod.setAccessible(true);
            fallbackStringResult = fallbackStringMethod.invoke(context, fallbackInvokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          iconName = (String) fallbackStringResult;
        }
        short drawableClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc9f5);
        int[] drawableClassChars = new int[23];
        StringCursor drawableClassCursor = new StringCursor("");
        int drawableClassLength = 0;
        while (drawableClassCursor.hasNext()) {
          int code = drawableClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          int value = mapper.getIndexOf(code);
          // Drawable Resources class name: keys[i] XOR (key + key + position), plus the index.
          drawableClassChars[drawableClassLength] = mapper.getValueAt((KeyTable.keys[drawableClassLength % KeyTable.keys.length] ^ drawableClassKey + drawableClassKey + drawableClassLength) + value);
          drawableClassLength++;
        }
        Class<?> drawableResClass = Class.forName(new String(drawableClassChars, 0, drawableClassLength));
        Class[] drawableResTypes = new Class[0];
        Object[] drawableResArgs = new Object[0];
        Method drawableResMethod = drawableResClass.getMethod(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6f22),
            (short) (LazyKeyHolder.getKey() ^ 0x211d)), drawableResTypes);
        Object drawableResResult;
        try {
          drawableResMethod.setAccessible(true);
          drawableResResult = drawableResMethod.invoke(context, drawableResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources drawableResources = (Resources) drawableResResult;
        short drawableTypeKey = (short) (SeedGenerator.getSeedInt() ^ 0x7c03);
        int[] drawableTypeChars = new int[8];
        StringCursor drawableTypeCursor = new StringCursor("");
        int drawableTypeLength = 0;
        while (drawableTypeCursor.hasNext()) {
          int code = drawableTypeCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Drawable type: key + key + position plus index, up to 8 characters.
          drawableTypeChars[drawableTypeLength] = mapper.getValueAt(drawableTypeKey + drawableTypeKey + drawableTypeLength + mapper.getIndexOf(code));
          drawableTypeLength++;
        }
        String drawableType = new String(drawableTypeChars, 0, drawableTypeLength);
        int smallIconId = drawableResources.getIdentifier(iconName, drawableType, packageName);
        // A missing drawable falls back to KonyMain.getAppIconName(); if that is missing too,
        // smallIconId stays 0.
        if (smallIconId == 0) {
          short appIconClassKey = (short) (LazyKeyHolder.getKey() ^ 0x62cb);
          int[] appIconClassChars = new int[23];
          StringCursor appIconClassCursor = new StringCursor("");
          int appIconClassLength = 0;
          while (appIconClassCursor.hasNext()) {
            int code = appIconClassCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            appIconClassChars[appIconClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (appIconClassKey + appIconClassKey + appIconClassKey + appIconClassLength));
            appIconClassLength++;
          }
          Class<?> appIconResClass = Class.forName(new String(appIconClassChars, 0, appIconClassLength));
          Class[] appIconResTypes = new Class[0];
          Object[] appIconResArgs = new Object[0];
          short appIconMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x3822);
          short appIconMethodOffset = (short) (LazyKeyHolder.getKey() ^ 0x41d9);
          int[] appIconMethodChars = new int[12];
          StringCursor appIconMethodCursor = new StringCursor("");
          int appIconMethodLength = 0;
          while (appIconMethodCursor.hasNext()) {
            int code = appIconMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            appIconMethodChars[appIconMethodLength] = mapper.getValueAt(appIconMethodKey + appIconMethodLength + mapper.getIndexOf(code) - appIconMethodOffset);
            appIconMethodLength++;
          }
          Method appIconResMethod = appIconResClass.getMethod(new String(appIconMethodChars, 0, appIconMethodLength), appIconResTypes);
          Object appIconResResult;
          try {
            appIconResMethod.setAccessible(true);
            appIconResResult = appIconResMethod.invoke(context, appIconResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          smallIconId = ((Resources) appIconResResult).getIdentifier(KonyMain.getAppIconName(), drawableType, packageName);
        }
        Class<?> titleResClass = Class.forName(IntegrityChecks.decodeString("",
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeb14)));
        Class[] titleResTypes = new Class[0];
        Object[] titleResArgs = new Object[0];
        short titleResMethodKey = (short) (RandomSeed.nextSeedInt() ^ 0x48bc);
        int[] titleResMethodChars = new int[12];
        StringCursor titleResMethodCursor = new StringCursor("");
        int titleResMethodLength = 0;
        while (titleResMethodCursor.hasNext()) {
          int code = titleResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          titleResMethodChars[titleResMethodLength] = mapper.getValueAt(titleResMethodKey + titleResMethodLength + mapper.getIndexOf(code));
          titleResMethodLength++;
        }
        Object[] titleArgs = new Object[1];
        Method titleResMethod = titleResClass.getMethod(new String(titleResMethodChars, 0, titleResMethodLength), titleResTypes);
        Object titleResResult;
        try {
          titleResMethod.setAccessible(true);
          titleResResult = titleResMethod.invoke(context, titleResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Title string resource; unlike the push path there is no extras lookup here.
        int titleId = ((Resources) titleResResult)
            .getIdentifier(AppBootstrap.decodeWithKey("",
            (short) (LazyKeyHolder.getKey() ^ 0x2d07)), stringType, packageName);
        Class<?> titleStringClass = Class.forName(NativeUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x4dd3), (short) (LazyKeyHolder.getKey() ^ 0x53b5)));
        Class[] titleStringTypes = {int.class};
        titleArgs[0] = titleId;
        Object[] titleInvokeArgs = titleArgs;
        Method titleStringMethod = titleStringClass.getMethod(ProtectionUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffda83),
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbdfb)), titleStringTypes);
        Object titleStringResult;
        try {
          titleStringMethod.setAccessible(true);
          titleStringResult = titleStringMethod.invoke(context, titleInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String title = (String) titleStringResult;
        // A null title becomes empty text, so the builder below always receives a non-null title.
        if (title == null) {
          title = "";
        }
        short messageResClassKey = (short) (LazyKeyHolder.getKey() ^ 0x3986);
        int[] messageResClassChars = new int[23];
        StringCursor messageResClassCursor = new StringCursor("");
        int messageResClassLength = 0;
        while (messageResClassCursor.hasNext()) {
          int code = messageResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          messageResClassChars[messageResClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageResClassKey ^ messageResClassLength));
          messageResClassLength++;
        }
        Class<?> messageResClass = Class.forName(new String(messageResClassChars, 0, messageResClassLength));
        Class[] messageResTypes = new Class[0];
        Object[] messageResArgs = new Object[0];
        short messageResMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x5dda);
        short messageResMethodOffset = (short) (LazyKeyHolder.getKey() ^ 0x341f);
        int[] messageResMethodChars = new int[12];
        StringCursor messageResMethodCursor = new StringCursor("");
        int messageResMethodLength = 0;
        while (messageResMethodCursor.hasNext()) {
          int code = messageResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          int value = mapper.getIndexOf(code);
          messageResMethodChars[messageResMethodLength] = mapper.getValueAt((KeyTable.keys[messageResMethodLength % KeyTable.keys.length] ^ messageResMethodKey + messageResMethodKey + messageResMethodLength * messageResMethodOffset) + value);
          messageResMethodLength++;
        }
        Method messageResMethod = messageResClass.getMethod(new String(messageResMethodChars, 0, messageResMethodLength), messageResTypes);
        Object messageResResult;
        try {
          messageResMethod.setAccessible(true);
          messageResResult = messageResMethod.invoke(context, messageResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Message string resource, likewise read only from resources.
        int messageId = ((Resources) messageResResult)
            .getIdentifier(ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x35af),
            (short) (SeedGenerator.getSeedInt() ^ 0x1576)), stringType, packageName);
        short messageStringClassKey = (short) (SeedGenerator.getSeedInt() ^ 0x52f6);
        short messageStringClassOffset = (short) (SeedGenerator.getSeedInt() ^ 0x4c12);
        int[] messageStringClassChars = new int[23];
        StringCursor messageStringClassCursor = new StringCursor("");
        int messageStringClassLength = 0;
        while (messageStringClassCursor.hasNext()) {
          int code = messageStringClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          messageStringClassChars[messageStringClassLength] = mapper.getValueAt((messageStringClassLength * messageStringClassOffset ^ messageStringClassKey) + mapper.getIndexOf(code));
          messageStringClassLength++;
        }
        Class<?> messageStringClass = Class.forName(new String(messageStringClassChars, 0, messageStringClassLength));
        Class[] messageStringTypes = {int.class};
        Object[] messageStringArgs = {messageId};
        short messageStringMethodKey = (short) (SeedGenerator.getSeedInt() ^ 0x4ce3);
        short messageStringMethodOffset = (short) (SeedGenerator.getSeedInt() ^ 0x54cd);
        int[] messageStringMethodChars = new int[9];
        StringCursor messageStringMethodCursor = new StringCursor("");
        int messageStringMethodLength = 0;
        while (messageStringMethodCursor.hasNext()) {
          int code = messageStringMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          messageStringMethodChars[messageStringMethodLength] = mapper.getValueAt(messageStringMethodKey + messageStringMethodLength + mapper.getIndexOf(code) + messageStringMethodOffset);
          messageStringMethodLength++;
        }
        Method messageStringMethod = messageStringClass.getMethod(new String(messageStringMethodChars, 0, messageStringMethodLength), messageStringTypes);
        Object messageStringResult;
        try {
          messageStringMethod.setAccessible(true);
          messageStringResult = messageStringMethod.invoke(context, messageStringArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        String message = (String) messageStringResult;
        // A null message becomes empty text for the same reason.
        if (message == null) {
          message = "";
        }
        short soundResClassKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbc18);
        int[] soundResClassChars = new int[23];
        StringCursor soundResClassCursor = new StringCursor("");
        int soundResClassLength = 0;
        while (soundResClassCursor.hasNext()) {
          int code = soundResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          soundResClassChars[soundResClassLength] = mapper.getValueAt((soundResClassKey ^ soundResClassLength) + mapper.getIndexOf(code));
          soundResClassLength++;
        }
        Class<?> soundResClass = Class.forName(new String(soundResClassChars, 0, soundResClassLength));
        Class[] soundResTypes = new Class[0];
        Object[] soundResArgs = new Object[0];
        short soundResMethodKey = (short) (RandomSource.nextInt() ^ 0x4281);
        int[] soundResMethodChars = new int[12];
        StringCursor soundResMethodCursor = new StringCursor("");
        int soundResMethodLength = 0;
        while (soundResMethodCursor.hasNext()) {
          int code = soundResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          soundResMethodChars[soundResMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (soundResMethodKey + soundResMethodKey + soundResMethodLength));
          soundResMethodLength++;
        }
        Object[] soundArgs = new Object[1];
        Method soundResMethod = soundResClass.getMethod(new String(soundResMethodChars, 0, soundResMethodLength), soundResTypes);
        Object soundResResult;
        try {
          soundResMethod.setAccessible(true);
          soundResResult = soundResMethod.invoke(context, soundResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int soundId = ((Resources) soundResResult)
            .getIdentifier(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8eb2)), stringType,
            packageName);
        Class<?> soundStringClass = Class.forName(ReflectionHelper.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x1452)));
        Class[] soundStringTypes = {int.class};
        soundArgs[0] = soundId;
        Object[] soundInvokeArgs = soundArgs;
        short soundStringMethodKey = (short) (RandomSeed.nextSeedInt() ^ 0x1f4d);
        short soundStringMethodOffset = (short) (RandomSeed.nextSeedInt() ^ 0x65d2);
        int[] soundStringMethodChars = new int[9];
        StringCursor soundStringMethodCursor = new StringCursor("");
        int soundStringMethodLength = 0;
        while (soundStringMethodCursor.hasNext()) {
          int code = soundStringMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          soundStringMethodChars[soundStringMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (soundStringMethodLength * soundStringMethodOffset ^ soundStringMethodKey));
          soundStringMethodLength++;
        }
        Method soundStringMethod = soundStringClass.getMethod(new String(soundStringMethodChars, 0, soundStringMethodLength), soundStringTypes);
        Object soundStringResult;
        try {
          soundStringMethod.setAccessible(true);
          soundStringResult = soundStringMethod.invoke(context, soundInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Sound switch, compared with the true text below like the other switches.
        String soundSetting = (String) soundStringResult;
        Class<?> vibrateResClass = Class.forName(ReflectionHelper.decodeString("",
            (short) (SeedGenerator.getSeedInt() ^ 0x700d)));
        Class[] vibrateResTypes = new Class[0];
        Object[] vibrateResArgs = new Object[0];
        Method vibrateResMethod = vibrateResClass.getMethod(IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd292)), vibrateResTypes);
        Object vibrateResResult;
        try {
          vibrateResMethod.setAccessible(true);
          vibrateResResult = vibrateResMethod.invoke(context, vibrateResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int vibrateId = ((Resources) vibrateResResult)
            .getIdentifier(NativeUtils.decodeString("",
            (short) (LazyKeyHolder.getKey() ^ 0x3b2c), (short) (LazyKeyHolder.getKey() ^ 0x347a)), stringType, packageName);
        short vibrateStringClassKey = (short) (LazyKeyHolder.getKey() ^ 0x6fd5);
        int[] vibrateStringClassChars = new int[23];
        StringCursor vibrateStringClassCursor = new StringCursor("");
        int vibrateStringClassLength = 0;
        while (vibrateStringClassCursor.hasNext()) {
          int code = vibrateStringClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          vibrateStringClassChars[vibrateStringClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[vibrateStringClassLength % KeyTable.keys.length] ^ vibrateStringClassKey + vibrateStringClassLength));
          vibrateStringClassLength++;
        }
        Class<?> vibrateStringClass = Class.forName(new String(vibrateStringClassChars, 0, vibrateStringClassLength));
        Class[] vibrateStringTypes = {int.class};
        Object[] vibrateStringArgs = {vibrateId};
        short vibrateStringMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x26b4);
        int[] vibrateStringMethodChars = new int[9];
        StringCursor vibrateStringMethodCursor = new StringCursor("");
        int vibrateStringMethodLength = 0;
        while (vibrateStringMethodCursor.hasNext()) {
          int code = vibrateStringMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          vibrateStringMethodChars[vibrateStringMethodLength] = mapper.getValueAt(vibrateStringMethodKey + vibrateStringMethodLength + mapper.getIndexOf(code));
          vibrateStringMethodLength++;
        }
        Method vibrateStringMethod = vibrateStringClass.getMethod(new String(vibrateStringMethodChars, 0, vibrateStringMethodLength), vibrateStringTypes);
        Object vibrateStringResult;
        try {
          vibrateStringMethod.setAccessible(true);
          vibrateStringResult = vibrateStringMethod.invoke(context, vibrateStringArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Vibrate switch, feeding both the defaults bits and the channel vibration.
        String vibrateSetting = (String) vibrateStringResult;
        Class<?> lightsResClass = Class.forName(AppBootstrap.decodeWithKey("",
            (short) (RandomSource.nextInt() ^ 0x1e0a)));
        Class[] lightsResTypes = new Class[0];
        Object[] lightsResArgs = new Object[0];
        short lightsResMethodKey = (short) (RandomSeed.nextSeedInt() ^ 0x21ff);
        short lightsResMethodOffset = (short) (RandomSeed.nextSeedInt() ^ 0x385e);
        int[] lightsResMethodChars = new int[12];
        StringCursor lightsResMethodCursor = new StringCursor("");
        int lightsResMethodLength = 0;
        while (lightsResMethodCursor.hasNext()) {
          int code = lightsResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          lightsResMethodChars[lightsResMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (lightsResMethodKey + lightsResMethodLength) - lightsResMethodOffset);
          lightsResMethodLength++;
        }
        Method lightsResMethod = lightsResClass.getMethod(new String(lightsResMethodChars, 0, lightsResMethodLength), lightsResTypes);
        Object lightsResResult;
        try {
          lightsResMethod.setAccessible(true);
          lightsResResult = lightsResMethod.invoke(context, lightsResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources lightsResources = (Resources) lightsResResult;
        short lightsNameKey = (short) (LazyKeyHolder.getKey() ^ 0x2697);
        short lightsNameOffset = (short) (LazyKeyHolder.getKey() ^ 0x439f);
        int[] lightsNameChars = new int[23];
        StringCursor lightsNameCursor = new StringCursor("");
        int lightsNameLength = 0;
        while (lightsNameCursor.hasNext()) {
          int code = lightsNameCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          lightsNameChars[lightsNameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[lightsNameLength % KeyTable.keys.length] ^ lightsNameLength * lightsNameOffset + lightsNameKey));
          lightsNameLength++;
        }
        Object[] lightsArgs = new Object[1];
        int lightsId = lightsResources.getIdentifier(new String(lightsNameChars, 0, lightsNameLength), stringType, packageName);
        Class<?> lightsStringClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa02e)));
        Class[] lightsStringTypes = {int.class};
        lightsArgs[0] = lightsId;
        Object[] lightsInvokeArgs = lightsArgs;
        Method lightsStringMethod = lightsStringClass.getMethod(AppBootstrap.decodeWithKeys("", (short) (SeedGenerator.getSeedInt() ^ 0xa4b),
            (short) (SeedGenerator.getSeedInt() ^ 0x463)), lightsStringTypes);
        Object lightsStringResult;
        try {
          lightsStringMethod.setAccessible(true);
          lightsStringResult = lightsStringMethod.invoke(context, lightsInvokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Lights switch for the defaults bits; the channel's lights are enabled regardless.
        String lightsSetting = (String) lightsStringResult;
        short extraResClassKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc135);
        short extraResClassOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa042);
        int[] extraResClassChars = new int[23];
        StringCursor extraResClassCursor = new StringCursor("");
        int extraResClassLength = 0;
        while (extraResClassCursor.hasNext()) {
          int code = extraResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          extraResClassChars[extraResClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (extraResClassKey + extraResClassLength) + extraResClassOffset);
          extraResClassLength++;
        }
        Class<?> extraResClass = Class.forName(new String(extraResClassChars, 0, extraResClassLength));
        Class[] extraResTypes = new Class[0];
        Object[] extraResArgs = new Object[0];
        short extraResMethodKey = (short) (RandomSeed.nextSeedInt() ^ 0x1aad);
        short extraResMethodOffset = (short) (RandomSeed.nextSeedInt() ^ 0x6ed2);
        int[] extraResMethodChars = new int[12];
        StringCursor extraResMethodCursor = new StringCursor("");
        int extraResMethodLength = 0;
        while (extraResMethodCursor.hasNext()) {
          int code = extraResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          extraResMethodChars[extraResMethodLength] = mapper.getValueAt((extraResMethodLength * extraResMethodOffset ^ extraResMethodKey) + mapper.getIndexOf(code));
          extraResMethodLength++;
        }
        Method extraResMethod = extraResClass.getMethod(new String(extraResMethodChars, 0, extraResMethodLength), extraResTypes);
        Object extraResResult;
        try {
          extraResMethod.setAccessible(true);
          extraResResult = extraResMethod.invoke(context, extraResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources extraResources = (Resources) extraResResult;
        short extraNameKey = (short) (LazyKeyHolder.getKey() ^ 0x5d04);
        short extraNameOffset = (short) (LazyKeyHolder.getKey() ^ 0x69e2);
        int[] extraNameChars = new int[22];
        StringCursor extraNameCursor = new StringCursor("");
        int extraNameLength = 0;
        while (extraNameCursor.hasNext()) {
          int code = extraNameCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          extraNameChars[extraNameLength] = mapper.getValueAt(extraNameKey + extraNameLength + mapper.getIndexOf(code) + extraNameOffset);
          extraNameLength++;
        }
        int extraDefaultsId = extraResources.getIdentifier(new String(extraNameChars, 0, extraNameLength), stringType, packageName);
        short extraStringClassKey = (short) (SeedGenerator.getSeedInt() ^ 0x22c0);
        int[] extraStringClassChars = new int[23];
        StringCursor extraStringClassCursor = new StringCursor("");
        int extraStringClassLength = 0;
        while (extraStringClassCursor.hasNext()) {
          int code = extraStringClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          extraStringClassChars[extraStringClassLength] = mapper.getValueAt((extraStringClassKey ^ extraStringClassLength) + mapper.getIndexOf(code));
          extraStringClassLength++;
        }
        Class<?> extraStringClass = Class.forName(new String(extraStringClassChars, 0, extraStringClassLength));
        Class[] extraStringTypes = {int.class};
        Object[] extraStringArgs = {extraDefaultsId};
        short extraStringMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x7857);
        int[] extraStringMethodChars = new int[9];
        StringCursor extraStringMethodCursor = new StringCursor("");
        int extraStringMethodLength = 0;
        while (extraStringMethodCursor.hasNext()) {
          int code = extraStringMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          extraStringMethodChars[extraStringMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (extraStringMethodKey + extraStringMethodKey + extraStringMethodLength));
          extraStringMethodLength++;
        }
        Method extraStringMethod = extraStringClass.getMethod(new String(extraStringMethodChars, 0, extraStringMethodLength), extraStringTypes);
        Object extraStringResult;
        try {
          extraStringMethod.setAccessible(true);
          extraStringResult = extraStringMethod.invoke(context, extraStringArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // Extra-defaults switch, adding 32 to the bits when true.
        String extraDefaultsSetting = (String) extraStringResult;
        short priorityResClassKey = (short) (RandomSeed.nextSeedInt() ^ 0xe8b);
        int[] priorityResClassChars = new int[23];
        StringCursor priorityResClassCursor = new StringCursor("");
        int priorityResClassLength = 0;
        while (priorityResClassCursor.hasNext()) {
          int code = priorityResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          priorityResClassChars[priorityResClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (priorityResClassKey + priorityResClassLength));
          priorityResClassLength++;
        }
        Class<?> priorityResClass = Class.forName(new String(priorityResClassChars, 0, priorityResClassLength));
        Class[] priorityResTypes = new Class[0];
        Object[] priorityResArgs = new Object[0];
        short priorityResMethodKey = (short) (LazyKeyHolder.getKey() ^ 0xe67);
        int[] priorityResMethodChars = new int[12];
        StringCursor priorityResMethodCursor = new StringCursor("");
        int priorityResMethodLength = 0;
        while (priorityResMethodCursor.hasNext()) {
          int code = priorityResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          int value = mapper.getIndexOf(code);
          priorityResMethodChars[priorityResMethodLength] = mapper.getValueAt((KeyTable.keys[priorityResMethodLength % KeyTable.keys.length] ^ priorityResMethodKey + priorityResMethodKey + priorityResMethodLength) + value);
          priorityResMethodLength++;
        }
        Method priorityResMethod = priorityResClass.getMethod(new String(priorityResMethodChars, 0, priorityResMethodLength), priorityResTypes);
        Object priorityResResult;
        try {
          priorityResMethod.setAccessible(true);
          priorityResResult = priorityResMethod.invoke(context, priorityResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources priorityResources = (Resources) priorityResResult;
        short priorityNameKey = (short) (LazyKeyHolder.getKey() ^ 0x45f2);
        short priorityNameOffset = (short) (LazyKeyHolder.getKey() ^ 0x1f52);
        int[] priorityNameChars = new int[21];
        StringCursor priorityNameCursor = new StringCursor("");
        int priorityNameLength = 0;
        while (priorityNameCursor.hasNext()) {
          int code = priorityNameCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          priorityNameChars[priorityNameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (priorityNameLength * priorityNameOffset ^ priorityNameKey));
          priorityNameLength++;
        }
        // Priority resource name built in the loop above: index minus (position * offset XOR key).
        int priorityId = priorityResources.getIdentifier(new String(priorityNameChars, 0, priorityNameLength), stringType, packageName);
        String prioritySetting;
        if (priorityId != 0) {
          Class<?> priorityStringClass = Class.forName(ReflectionHelper.decodeString("",
              (short) (LazyKeyHolder.getKey() ^ 0x2ff6)));
          Class[] priorityStringTypes = {int.class};
          Object[] priorityStringArgs = {priorityId};
          short priorityStringMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x1356);
          int[] priorityStringMethodChars = new int[9];
          StringCursor priorityStringMethodCursor = new StringCursor("");
          int priorityStringMethodLength = 0;
          while (priorityStringMethodCursor.hasNext()) {
            int code = priorityStringMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            priorityStringMethodChars[priorityStringMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (priorityStringMethodKey + priorityStringMethodKey + priorityStringMethodKey + priorityStringMethodLength));
            priorityStringMethodLength++;
          }
          Method priorityStringMethod = priorityStringClass.getMethod(new String(priorityStringMethodChars, 0, priorityStringMethodLength), priorityStringTypes);
          Object priorityStringResult;
          try {
            priorityStringMethod.setAccessible(true);
            priorityStringResult = priorityStringMethod.invoke(context, priorityStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          prioritySetting = (String) priorityStringResult;
        } else {
          // Missing priority resource yields the empty string, later treated as priority 0 without
          // touching the builder.
          prioritySetting = "";
        }
        short visibilityResClassKey = (short) (LazyKeyHolder.getKey() ^ 0x449f);
        short visibilityResClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x29ed);
        int[] visibilityResClassChars = new int[23];
        StringCursor visibilityResClassCursor = new StringCursor("");
        int visibilityResClassLength = 0;
        while (visibilityResClassCursor.hasNext()) {
          int code = visibilityResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          visibilityResClassChars[visibilityResClassLength] = mapper.getValueAt(visibilityResClassKey + visibilityResClassLength + mapper.getIndexOf(code) - visibilityResClassOffset);
          visibilityResClassLength++;
        }
        Class<?> visibilityResClass = Class.forName(new String(visibilityResClassChars, 0, visibilityResClassLength));
        Class[] visibilityResTypes = new Class[0];
        Object[] visibilityResArgs = new Object[0];
        short visibilityResMethodKey = (short) (SeedGenerator.getSeedInt() ^ 0x7e06);
        int[] visibilityResMethodChars = new int[12];
        StringCursor visibilityResMethodCursor = new StringCursor("");
        int visibilityResMethodLength = 0;
        while (visibilityResMethodCursor.hasNext()) {
          int code = visibilityResMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          visibilityResMethodChars[visibilityResMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[visibilityResMethodLength % KeyTable.keys.length] ^ visibilityResMethodKey + visibilityResMethodLength));
          visibilityResMethodLength++;
        }
        Method visibilityResMethod = visibilityResClass.getMethod(new String(visibilityResMethodChars, 0, visibilityResMethodLength), visibilityResTypes);
        Object visibilityResResult;
        try {
          visibilityResMethod.setAccessible(true);
          visibilityResResult = visibilityResMethod.invoke(context, visibilityResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources visibilityResources = (Resources) visibilityResResult;
        short visibilityNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x3df8);
        int[] visibilityNameChars = new int[23];
        StringCursor visibilityNameCursor = new StringCursor("");
        int visibilityNameLength = 0;
        while (visibilityNameCursor.hasNext()) {
          int code = visibilityNameCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          visibilityNameChars[visibilityNameLength] = mapper.getValueAt(visibilityNameKey + visibilityNameLength + mapper.getIndexOf(code));
          visibilityNameLength++;
        }
        // Visibility resource looked up by a name built from key + position + index.
        int visibilityId = visibilityResources.getIdentifier(new String(visibilityNameChars, 0, visibilityNameLength), stringType, packageName);
        String visibilitySetting;
        if (visibilityId != 0) {
          Class<?> visibilityStringClass = Class.forName(AppBootstrap.decodeWithKey("",
              (short) (RandomSeed.nextSeedInt() ^ 0x17f6)));
          Class[] visibilityStringTypes = {int.class};
          Object[] visibilityStringArgs = {visibilityId};
          short visibilityStringMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x2389);
          short visibilityStringMethodOffset = (short) (LazyKeyHolder.getKey() ^ 0x1aba);
          int[] visibilityStringMethodChars = new int[9];
          StringCursor visibilityStringMethodCursor = new StringCursor("");
          int visibilityStringMethodLength = 0;
          while (visibilityStringMethodCursor.hasNext()) {
            int code = visibilityStringMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            visibilityStringMethodChars[visibilityStringMethodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (visibilityStringMethodKey + visibilityStringMethodLength) - visibilityStringMethodOffset);
            visibilityStringMethodLength++;
          }
          Method visibilityStringMethod = visibilityStringClass.getMethod(new String(visibilityStringMethodChars, 0, visibilityStringMethodLength), visibilityStringTypes);
          Object visibilityStringResult;
          try {
            visibilityStringMethod.setAccessible(true);
            visibilityStringResult = visibilityStringMethod.invoke(context, visibilityStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          visibilitySetting = (String) visibilityStringResult;
        } else {
          // Missing visibility resource yields the empty string, so no visibility is applied.
          visibilitySetting = "";
        }
        short colorResClassKey = (short) (LazyKeyHolder.getKey() ^ 0x57ea);
        short colorResClassOffset = (short) (LazyKeyHolder.getKey() ^ 0x2d88);
        int[] colorResClassChars = new int[23];
        StringCursor colorResClassCursor = new StringCursor("");
        int colorResClassLength = 0;
        while (colorResClassCursor.hasNext()) {
          int code = colorResClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          colorResClassChars[colorResClassLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[colorResClassLength % KeyTable.keys.length] ^ colorResClassLength * colorResClassOffset + colorResClassKey));
          colorResClassLength++;
        }
        Class<?> colorResClass = Class.forName(new String(colorResClassChars, 0, colorResClassLength));
        Class[] colorResTypes = new Class[0];
        Object[] colorResArgs = new Object[0];
        Method colorResMethod = colorResClass.getMethod(LibraryLocator.decodeLiteral("",
            (short) (LazyKeyHolder.getKey() ^ 0x6346)), colorResTypes);
        Object colorResResult;
        try {
          colorResMethod.setAccessible(true);
          colorResResult = colorResMethod.invoke(context, colorResArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int colorId = ((Resources) colorResResult)
            .getIdentifier(AppBootstrap.decodeWithKeys("",
            (short) (SeedGenerator.getSeedInt() ^ 0x178f), (short) (SeedGenerator.getSeedInt() ^ 0x483b)), stringType, packageName);
        String colorSetting;
        if (colorId != 0) {
          Class<?> colorStringClass = Class.forName(ProtectionUtils.decodeString("",
              (short) (RandomSource.nextInt() ^ 0x53af), (short) (RandomSource.nextInt() ^ 0x582d)));
          Class[] colorStringTypes = {int.class};
          Object[] colorStringArgs = {colorId};
          Method colorStringMethod = colorStringClass.getMethod(NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbc35),
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcc8a)), colorStringTypes);
          Object colorStringResult;
          try {
            colorStringMethod.setAccessible(true);
            colorStringResult = colorStringMethod.invoke(context, colorStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          colorSetting = (String) colorStringResult;
        } else {
          // Missing colour resource yields the empty string, which fails the validity check below.
          colorSetting = "";
        }
        // The registration id travels in a nested Bundle under a runtime-built key, and the bundle
        // itself is stored as one named extra.
        Bundle bundle = new Bundle();
        bundle.putString(SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x26e5), (short) (LazyKeyHolder.getKey() ^ 0x4a09)), registrationId);
        Intent launchIntent = new Intent();
        launchIntent.putExtra(LibraryLocator.decodeLiteral("",
            (short) (RandomIntSource.nextRandomInt() ^ 0xffffc721)), bundle);
        // Explicit launcher-activity target within the package, as in
        // createNotificationPendingIntent.
        launchIntent.setClassName(packageName, KonyMain.getLauncherActivityName());
        launchIntent.setPackage(packageName);
        // Request code 0 with update-current: each new registration notice refreshes the extras of
        // the same PendingIntent rather than creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, 201326592);
        // The content title is set even when it is empty text, unlike the conditional title in the
        // push path.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(smallIconId)
            .setContentTitle(title).setWhen(System.currentTimeMillis()).setContentText(message)
            .setAutoCancel(true).setContentIntent(contentIntent);
        // Same defaults bits as the push path: 32 for the extra switch, then OR 1 sound, 2
        // vibrate, 4 lights.
        int defaults;
        if (extraDefaultsSetting != null && extraDefaultsSetting.equalsIgnoreCase(trueText)) {
          defaults = 32;
        } else {
          defaults = 0;
        }
        if (soundSetting != null && soundSetting.equalsIgnoreCase(trueText)) {
          defaults |= 1;
        }
        boolean vibrate;
        if (vibrateSetting != null && vibrateSetting.equalsIgnoreCase(trueText)) {
          defaults |= 2;
          vibrate = true;
        } else {
          vibrate = false;
        }
        if (lightsSetting != null && lightsSetting.equalsIgnoreCase(trueText)) {
          defaults |= 4;
        }
        // Applied only when some bit is set, leaving the builder's own defaults otherwise.
        if (defaults > 0) {
          builder.setDefaults(defaults);
        }
        String logTag = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x3979));
        int priority;
        // Same parse-or-log rule as the push path; "3" sets priority 3, unparsable text logs and
        // leaves priority 0 for the channel.
        priorityBlock: {
          if (prioritySetting != null && !prioritySetting.equalsIgnoreCase("")) {
            priorityFailed: {
              try {
                priority = Integer.parseInt(prioritySetting);
              } catch (NumberFormatException e) {
                priority = 0;
                break priorityFailed;
              }
              try {
                builder.setPriority(priority);
                break priorityBlock;
              } catch (NumberFormatException e) {}
            }
            KonyApplication.getMFConstant()
                .log(0, logTag,
                LibraryLocator.decodeLiteral("",
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbe14)));
          } else {
            priority = 0;
          }
        }
        // Visibility applied only when the text parses; a failure is logged.
        if (visibilitySetting != null && !visibilitySetting.equalsIgnoreCase("")) {
          try {
            builder.setVisibility(Integer.parseInt(visibilitySetting));
          } catch (NumberFormatException e) {
            KonyApplication.getMFConstant()
                .log(0, logTag,
                ReflectionHelper.decodeString("",
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9616)));
          }
        }
        // Channel setup on API 26 and up, mirroring the push path with its own runtime-built
        // names.
        if (KonyMain.sdkLevel >= 26)
        {
          Object[] serviceArgs = {ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6804), (short) (LazyKeyHolder.getKey() ^ 0x2f4f))};
          Class<?> serviceClass = Class.forName(ReflectionHelper.decodeString("",
              (short) (SeedGenerator.getSeedInt() ^ 0x7ef8)));
          Class[] serviceTypes = {Class.forName(IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xb8e)))};
          Object[] serviceInvokeArgs = serviceArgs;
          Method serviceMethod = serviceClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xd0c),
              (short) (LazyKeyHolder.getKey() ^ 0x1f9a)), serviceTypes);
          Object serviceResult;
          try {
            serviceMethod.setAccessible(true);
            serviceResult = serviceMethod.invoke(context, serviceInvokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          NotificationManager manager = (NotificationManager) serviceResult;
          StringBuilder channelIdBuilder = new StringBuilder()
              .append(IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x20ad)));
          Class<?> channelPackageClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5bf9)));
          Class[] channelPackageTypes = new Class[0];
          Object[] channelPackageArgs = new Object[0];
          Method channelPackageMethod = channelPackageClass.getMethod(AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x7802)), channelPackageTypes);
          Object channelPackageResult;
          try {
            channelPackageMethod.setAccessible(true);
            channelPackageResult = channelPackageMethod.invoke(context, channelPackageArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          // Channel id is a fixed prefix plus the string returned by a reflective call on the
          // context.
          String channelId = channelIdBuilder.append((String) channelPackageResult).toString();
          Class<?> channelNameResClass = Class.forName(NativeUtils.decodeString("",
              (short) (RandomIntSource.nextRandomInt() ^ 0xffffd9dd), (short) (RandomIntSource.nextRandomInt() ^ 0xffff98d9)));
          Class[] channelNameResTypes = new Class[0];
          Object[] channelNameResArgs = new Object[0];
          Method channelNameResMethod = channelNameResClass.getMethod(ProtectionUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff055),
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffea9)), channelNameResTypes);
          Object channelNameResResult;
          try {
            channelNameResMethod.setAccessible(true);
            channelNameResResult = channelNameResMethod.invoke(context, channelNameResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          int channelNameId = ((Resources) channelNameResResult)
              .getIdentifier(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xaab)), stringType, packageName);
          String channelName;
          if (channelNameId != 0) {
            Class<?> channelNameStringClass = Class.forName(AppBootstrap.decodeWithKeys("",
                (short) (RandomSource.nextInt() ^ 0x589a), (short) (RandomSource.nextInt() ^ 0x74d5)));
            Class[] channelNameStringTypes = {int.class};
            Object[] channelNameStringArgs = {channelNameId};
            Method channelNameStringMethod = channelNameStringClass.getMethod(ProtectionUtils.decodeString("",
                (short) (SeedGenerator.getSeedInt() ^ 0x2f00), (short) (SeedGenerator.getSeedInt() ^ 0x6bdd)), channelNameStringTypes);
            Object channelNameStringResult;
            try {
              channelNameStringMethod.setAccessible(true);
              channelNameStringResult = channelNameStringMethod.invoke(context, channelNameStringArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            channelName = (String) channelNameStringResult;
          } else {
            channelName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4209),
                (short) (LazyKeyHolder.getKey() ^ 0x19dd));
          }
          Class<?> channelDescResClass = Class.forName(SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5edb),
              (short) (SeedGenerator.getSeedInt() ^ 0x7b77)));
          Class[] channelDescResTypes = new Class[0];
          Object[] channelDescResArgs = new Object[0];
          Method channelDescResMethod = channelDescResClass.getMethod(LibraryLocator.decodeLiteral("",
              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe814)), channelDescResTypes);
          Object channelDescResResult;
          try {
            channelDescResMethod.setAccessible(true);
            channelDescResResult = channelDescResMethod.invoke(context, channelDescResArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          int channelDescId = ((Resources) channelDescResResult)
              .getIdentifier(ReflectionUtil.decodeStringWithShift("",
              (short) (LazyKeyHolder.getKey() ^ 0xb62)), stringType, packageName);
          String channelDescription;
          if (channelDescId != 0) {
            Class<?> channelDescStringClass = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x4b6d)));
            Class[] channelDescStringTypes = {int.class};
            Object[] channelDescStringArgs = {channelDescId};
            Method channelDescStringMethod = channelDescStringClass.getMethod(ReflectionHelper.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb643)),
                channelDescStringTypes);
            Object channelDescStringResult;
            try {
              channelDescStringMethod.setAccessible(true);
              channelDescStringResult = channelDescStringMethod.invoke(context, channelDescStringArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            channelDescription = (String) channelDescStringResult;
          } else {
            channelDescription = ReflectionUtil.decodeStringWithKey("",
                (short) (RandomIntSource.nextRandomInt() ^ 0xfffff049), (short) (RandomIntSource.nextRandomInt() ^ 0xffffea43));
          }
          // Importance here comes only from the resource priority, since this path has no category
          // override.
          NotificationChannel channel = new NotificationChannel(channelId, channelName, ActionHandler3.toImportance(priority));
          NotificationChannelDescriptor.setChannelDescription(channel, channelDescription);
          NotificationLightHelper.setLightsEnabled(channel, true);
          // Channel vibration follows the vibrate switch; lights are always on and the badge comes
          // from a preference.
          ChannelVibrationHelper.setVibrationEnabled(channel, vibrate);
          SharedPrefsWrapper badgePreferences = AppBootstrap2.securityManager;
          boolean defaultShowBadge = NotificationSettings.ENABLED;
          NotificationBadgeHelper.setShowBadge(channel,
              badgePreferences.getBoolean2(ReflectionHelper.decodeString("",
              (short) (SeedGenerator.getSeedInt() ^ 0x318e)), defaultShowBadge));
          NotificationChannelHelper4.createChannel(manager, channel);
          // Binds the builder to the channel so its settings apply on API 26 and up.
          builder.setChannelId(channelId);
        }
        // Optional colour, ignored when invalid or unparsable.
        if (colorSetting != null && ViewUtils.isValidValue(colorSetting)) {
          try {
            builder.setColor(ColorParser.parseColor(colorSetting));
          }
          catch (Exception e)
          {
          }
        }
        Notification notification = builder.build();
        // Fixed id 0: a new registration notice replaces the previous one and does not collide
        // with push notifications, whose ids start at 1.
        NotificationManagerCompat.from(context).notify(0, notification);
      }
    }
  }
}
