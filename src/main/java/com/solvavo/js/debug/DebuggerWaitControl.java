/*
 * Builds and shows the Android dialogs used while a script debugger attaches, keeping all their
 * state in static fields. `show` and `showDebuggerWaitingAlert` store the listener in `callback`
 * and post a runnable to the main loop, while `showConnectDialog` and `showWaitingAlert` build
 * their dialog at once on the calling thread. Each build method assembles its texts character by
 * character through `FlagsMapper`, then resolves the dialog icon by reflection and
 * `Resources.getIdentifier`. Button and cancel handling belongs to separate listener classes.
 * `port`, `cancelled` and `dialogId` are only read and written through the static accessors, and
 * `sneakyThrow` lets any failure escape without a checked-exception declaration.
 */
package com.solvavo.js.debug;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import melvoRix.bridge.DebuggerWaiter;
import melvoRix.bridge.ConnectCancelListener;
import melvoRix.bridge.DebuggerDialogClickListener;
import melvoRix.bridge.DebugCancelListener;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.SkinStyle;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.DebuggerListener;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.AppBootstrap;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.NumberDialogClickListener;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.swipeEnabled;
import melvoRix.bridge.DebuggerCancelListener;

public class DebuggerWaitControl {

  /**
   * Holds the most recently built connect dialog; it stays null until `buildConnectDialog` runs
   * with a non-null context.
   */
  private static AlertDialog connectDialog;

  /**
   * Holds the most recently built waiting alert; `hide` acts only on this dialog.
   */
  private static AlertDialog alertDialog;

  /**
   * Used as the view id of the editable port field, so code holding `connectDialog` can look that
   * field up by this id.
   */
  private static int dialogId = 1;

  /**
   * Starts at 9222 and changes only through `setPort`.
   */
  private static int port = 9222;

  /**
   * Overwritten by every call to `show` or `showDebuggerWaitingAlert`, so only the listener from
   * the latest call is kept.
   */
  public static DebuggerListener callback;

  /**
   * Starts false and changes only through `setCancelled`; nothing in this class reads it except
   * `cancelled()`.
   */
  private static boolean cancelled;

  /**
   * Builds and shows the dialog directly on the calling thread, unlike `show`, which posts its
   * work to the main loop.
   */
  public static void showConnectDialog() {
    buildConnectDialog();
  }

  public static boolean cancelled() {
    return cancelled;
  }

  public static void showWaitingAlert() {
    buildWaitingAlert();
  }

  public static void show(DebuggerListener callBack) {
    DebuggerWaitControl.callback = callBack;
    // The loading indicator is hidden first, so it does not sit over the dialog that the posted
    // runnable may bring up.
    KonyMain.getActContext().hideLoading2();

    // The work is queued rather than run inline, so it executes later on the main loop and not on
    // the caller's thread.
    KonyMain.postOnMainLoop(new swipeEnabled());
  }

  public static AlertDialog getConnectDialog() {
    return connectDialog;
  }

  public static int getDialogId() {
    return dialogId;
  }

  /**
   * Does nothing when no activity context is available, leaving `connectDialog` unchanged.
   */
  private static void buildConnectDialog() {
    try {
      KonyMain context = KonyMain.getActContext();
      if (context != null) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(
          SkinStyle.dpToPx(15), SkinStyle.dpToPx(5), SkinStyle.dpToPx(15), SkinStyle.dpToPx(5)
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView PortLabel = new TextView(context);
        // Casting to `short` keeps only the low 16 bits of the XOR result, and the same cast is
        // used for every key below.
        short labelKey = (short) (LazyKeyHolder.getKey() ^ 0x7e99);
        // The buffer holds at most 16 characters; the loop writes one character per cursor step,
        // so a longer sequence would throw `ArrayIndexOutOfBoundsException`.
        int[] labelChars = new int[16];
        StringCursor labelCursor = new StringCursor("");
        int labelLength = 0;
        while (labelCursor.hasNext()) {
          int code = labelCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Each character is produced by taking the code's index in its mapper, shifting it by
          // the key plus the position, and reading the mapper value at that shifted index.
          labelChars[labelLength] = mapper.getValueAt(labelKey + labelLength + mapper.getIndexOf(code));
          labelLength++;
        }
        PortLabel.setText(new String(labelChars, 0, labelLength));
        PortLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        EditText portText = new EditText(context);
        portText.setInputType(InputType.TYPE_CLASS_PHONE);
        // This field only displays a value; it is disabled, so the user cannot edit it.
        portText.setText(getEmptyString());
        portText.setEnabled(false);

        linearLayout.addView(PortLabel);
        linearLayout.addView(portText);

        TextView textViewPort = new TextView(context);
        textViewPort.setText(AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x56ca)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // `setMargins` takes raw pixels, unlike the dp-converted padding above, so this 20-pixel
        // gap varies with screen density.
        layoutParams.setMargins(0, 20, 0, 0);
        textViewPort.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        EditText textPort = new EditText(context);
        // Giving the field `dialogId` is what lets the port be read back from the dialog later.
        textPort.setId(dialogId);
        textPort.setInputType(InputType.TYPE_CLASS_PHONE);
        short portKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8507);
        short portOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaa00);
        // Only four characters fit here, so the initial port text must be at most four characters
        // long.
        int[] portChars = new int[4];
        StringCursor portCursor = new StringCursor("");
        int portLength = 0;
        while (portCursor.hasNext()) {
          int code = portCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Here the shift is subtracted: position-adjusted key and offset are both taken away
          // from the mapper index.
          portChars[portLength] = mapper.getValueAt(mapper.getIndexOf(code) - (portKey + portLength) - portOffset);
          portLength++;
        }
        textPort.setText(new String(portChars, 0, portLength));

        linearLayout.addView(textViewPort, layoutParams);
        linearLayout.addView(textPort);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        short titleKey = (short) (RandomSeed.nextSeedInt() ^ 0x5a35);
        short titleStep = (short) (RandomSeed.nextSeedInt() ^ 0x2910);
        int[] titleChars = new int[33];
        StringCursor titleCursor = new StringCursor("");
        int titleLength = 0;
        while (titleCursor.hasNext()) {
          int code = titleCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          titleChars[titleLength] = mapper.getValueAt(
            mapper.getIndexOf(code) - (KeyTable.keys[titleLength % KeyTable.keys.length] ^ titleLength * titleStep + titleKey)
          );
          titleLength++;
        }
        AlertDialog.Builder titledBuilder = dialogBuilder
          .setTitle(new String(titleChars, 0, titleLength))
          .setView(linearLayout);

        // The icon id is resolved through reflective calls on the context
        short resourcesClassKey = (short) (LazyKeyHolder.getKey() ^ 0x312d);
        int[] resourcesClassChars = new int[23];
        StringCursor resourcesClassCursor = new StringCursor("");
        int resourcesClassLength = 0;
        while (resourcesClassCursor.hasNext()) {
          int code = resourcesClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          resourcesClassChars[resourcesClassLength] =
            mapper.getValueAt(mapper.getIndexOf(code) - (resourcesClassKey ^ resourcesClassLength));
          resourcesClassLength++;
        }
        Class<?> resourcesOwner = Class.forName(new String(resourcesClassChars, 0, resourcesClassLength));
        Method resourcesMethod = resourcesOwner.getMethod(
          AppBootstrap.decodeWithKeys(
            "",
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcdb4),
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8e89)
          ),
          new Class[0]
        );
        Object resourcesResult;
        try {
          resourcesMethod.setAccessible(true);
          // The method is invoked on the activity with no arguments, and its result must be a
          // `Resources`, or the cast below throws `ClassCastException`.
          resourcesResult = resourcesMethod.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
          // Unwrapping the reflective exception means the outer catch receives the real cause
          // instead of `InvocationTargetException`.
          throw e.getCause();
        }
        Resources res = (Resources) resourcesResult;
        // The resource name passed to `getIdentifier` comes from `KonyMain.getSessionId()`.
        String iconName = KonyMain.getSessionId();
        short defTypeKey = (short) (RandomSeed.nextSeedInt() ^ 0xff4);
        short defTypeOffset = (short) (RandomSeed.nextSeedInt() ^ 0xa14);
        int[] defTypeChars = new int[8];
        StringCursor defTypeCursor = new StringCursor("");
        int defTypeLength = 0;
        while (defTypeCursor.hasNext()) {
          int code = defTypeCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // Unlike the title loop, the offset here is added after the position-adjusted key is
          // subtracted.
          defTypeChars[defTypeLength] = mapper.getValueAt(mapper.getIndexOf(code) - (defTypeKey + defTypeLength) + defTypeOffset);
          defTypeLength++;
        }
        String defType = new String(defTypeChars, 0, defTypeLength);
        short packageClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff907c);
        short packageClassStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa26e);
        int[] packageClassChars = new int[23];
        StringCursor packageClassCursor = new StringCursor("");
        int packageClassLength = 0;
        while (packageClassCursor.hasNext()) {
          int code = packageClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // The parentheses apply the XOR first, to `position * step` and the key, before the
          // mapper index is added.
          packageClassChars[packageClassLength] =
            mapper.getValueAt((packageClassLength * packageClassStep ^ packageClassKey) + mapper.getIndexOf(code));
          packageClassLength++;
        }
        Class<?> packageOwner = Class.forName(new String(packageClassChars, 0, packageClassLength));
        short packageMethodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffff5e);
        short packageMethodOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec9a);
        int[] packageMethodChars = new int[14];
        StringCursor packageMethodCursor = new StringCursor("");
        int packageMethodLength = 0;
        while (packageMethodCursor.hasNext()) {
          int code = packageMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          packageMethodChars[packageMethodLength] =
            mapper.getValueAt(packageMethodKey + packageMethodLength + mapper.getIndexOf(code) + packageMethodOffset);
          packageMethodLength++;
        }
        Method packageMethod = packageOwner.getMethod(new String(packageMethodChars, 0, packageMethodLength), new Class[0]);
        Object packageResult;
        try {
          packageMethod.setAccessible(true);
          // The result is cast to `String` and used as the package argument of `getIdentifier`.
          packageResult = packageMethod.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }

        connectDialog =
          titledBuilder
            .setIcon(res.getIdentifier(iconName, defType, (String) packageResult))
            .create();
        // Touching outside the dialog does not cancel it, but the back key still can, and that
        // triggers `ConnectCancelListener`.
        connectDialog.setCanceledOnTouchOutside(false);
        connectDialog.setButton(
          DialogInterface.BUTTON_POSITIVE,
          LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x53f0)),
          new NumberDialogClickListener()
        );
        connectDialog.setButton(
          DialogInterface.BUTTON_NEGATIVE,
          ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeba2)),
          new DebuggerCancelListener()
        );

        connectDialog.setOnCancelListener(new ConnectCancelListener());
        // `show` must run on a thread with a looper, normally the UI thread, so callers of
        // `showConnectDialog` need to be on it.
        connectDialog.show();
      }
    } catch (Throwable thrown) {
      // `sneakyThrow` always throws, so the `throw` here is never reached; it only tells the
      // compiler that the method ends.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same order as `buildConnectDialog`: title, then reflective icon lookup, then the
   * dialog itself. It also returns silently when there is no context.
   */
  private static void buildWaitingAlert() {
    try {
      KonyMain context = KonyMain.getActContext();
      if (context != null) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x190d);
        int[] titleChars = new int[8];
        StringCursor titleCursor = new StringCursor("");
        int titleLength = 0;
        while (titleCursor.hasNext()) {
          int code = titleCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          titleChars[titleLength] = mapper.getValueAt(mapper.getIndexOf(code) - (titleKey + titleLength));
          titleLength++;
        }
        AlertDialog.Builder titledBuilder = dialogBuilder.setTitle(new String(titleChars, 0, titleLength));

        // The icon id is resolved through reflective calls on the context
        short resourcesClassKey = (short) (SeedGenerator.getSeedInt() ^ 0x4774);
        int[] resourcesClassChars = new int[23];
        StringCursor resourcesClassCursor = new StringCursor("");
        int resourcesClassLength = 0;
        while (resourcesClassCursor.hasNext()) {
          int code = resourcesClassCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          int index = mapper.getIndexOf(code);
          resourcesClassChars[resourcesClassLength] = mapper.getValueAt(
            (KeyTable.keys[resourcesClassLength % KeyTable.keys.length] ^ resourcesClassKey + resourcesClassKey + resourcesClassLength) + index
          );
          resourcesClassLength++;
        }
        Class<?> resourcesOwner = Class.forName(new String(resourcesClassChars, 0, resourcesClassLength));
        short resourcesMethodKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9a54);
        short resourcesMethodStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa7b7);
        int[] resourcesMethodChars = new int[12];
        StringCursor resourcesMethodCursor = new StringCursor("");
        int resourcesMethodLength = 0;
        while (resourcesMethodCursor.hasNext()) {
          int code = resourcesMethodCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          resourcesMethodChars[resourcesMethodLength] =
            mapper.getValueAt(mapper.getIndexOf(code) - (resourcesMethodLength * resourcesMethodStep ^ resourcesMethodKey));
          resourcesMethodLength++;
        }
        Method resourcesMethod = resourcesOwner.getMethod(new String(resourcesMethodChars, 0, resourcesMethodLength), new Class[0]);
        Object resourcesResult;
        try {
          resourcesMethod.setAccessible(true);
          resourcesResult = resourcesMethod.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Resources res = (Resources) resourcesResult;
        String iconName = KonyMain.getSessionId();
        short defTypeKey = (short) (SeedGenerator.getSeedInt() ^ 0x6c50);
        int[] defTypeChars = new int[8];
        StringCursor defTypeCursor = new StringCursor("");
        int defTypeLength = 0;
        while (defTypeCursor.hasNext()) {
          int code = defTypeCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          // The key counts twice here, so the shift is `2 * defTypeKey + position` added to the
          // index.
          defTypeChars[defTypeLength] = mapper.getValueAt(defTypeKey + defTypeKey + defTypeLength + mapper.getIndexOf(code));
          defTypeLength++;
        }
        String defType = new String(defTypeChars, 0, defTypeLength);
        Class<?> packageOwner = Class.forName(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3c49)));
        Method packageMethod = packageOwner.getMethod(
          NativeUtils.decodeString(
            "",
            (short) (RandomIntSource.nextRandomInt() ^ 0xffffd552),
            (short) (RandomIntSource.nextRandomInt() ^ 0xffffd6bf)
          ),
          new Class[0]
        );
        Object packageResult;
        try {
          packageMethod.setAccessible(true);
          packageResult = packageMethod.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        AlertDialog.Builder iconBuilder = titledBuilder.setIcon(res.getIdentifier(iconName, defType, (String) packageResult));

        short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff99bf);
        int[] messageChars = new int[34];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
          int code = messageCursor.next();
          FlagsMapper mapper = FlagsMapper.forFlags(code);
          messageChars[messageLength] = mapper.getValueAt(
            mapper.getIndexOf(code) - (KeyTable.keys[messageLength % KeyTable.keys.length] ^ messageKey + messageLength)
          );
          messageLength++;
        }
        AlertDialog.Builder messageBuilder = iconBuilder.setMessage(new String(messageChars, 0, messageLength));

        // The waiting alert has only a neutral button, and every new build replaces the previous
        // `alertDialog` reference.
        alertDialog =
          messageBuilder
            .setNeutralButton(
              LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x1f4b)),
              new DebuggerDialogClickListener()
            )
            .create();
        // As with the connect dialog, outside touches are ignored, while a back-key cancel reaches
        // `DebugCancelListener`.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnCancelListener(
          new DebugCancelListener()
        );

        alertDialog.show();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String getEmptyString() {
    return "";
  }

  public static int getPort() {
    return port;
  }

  public static void setPort(int newPort) {
    port = newPort;
  }

  public static void setCancelled(boolean isCancelled) {
    cancelled = isCancelled;
  }

  /**
   * Does nothing before any waiting alert has been built.
   */
  public static void hide() {
    if (alertDialog != null) {
      // `hide` only makes the window invisible and does not dismiss it; the reference stays until
      // a new alert replaces it.
      alertDialog.hide();
    }
  }

  public static void showDebuggerWaitingAlert(DebuggerListener callBack) {
    DebuggerWaitControl.callback = callBack;
    // Same flow as `show` but without hiding the loading indicator, and it posts a different
    // runnable.
    KonyMain.postOnMainLoop(new DebuggerWaiter());
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so the original throwable, checked or not, is
    // rethrown unchanged.
    throw (T) thrown;
  }
}
