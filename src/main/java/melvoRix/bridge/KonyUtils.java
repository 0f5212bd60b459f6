/*
 * Gives Lua-facing callers widget lookup by id path, root-first widget id paths, file and HTTP
 * reads, the app label and calls run through KonyMain. Most public helpers only pass a fixed
 * command number and their arguments to dispatch, whose switch picks a handler from the remainder
 * of that number by a runtime key. Handlers that need KonyMain post a task and block on the shared
 * lock until a result is stored in a one-slot array. Strings the handlers use are rebuilt at run
 * time by loops that map cursor codes through FlagsMapper with keys from the seed sources. The
 * static initializer runs before any of this: it creates the lock and fills the screen metrics
 * that one handler compares against.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Vector;

public class KonyUtils {
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * Assigned once in the static initializer from the first string rebuilt there; it cannot
     * change afterwards.
     */
    private static final String decodedValue;
    /**
     * Monitor that the KonyMain-bound handlers wait on after posting their task; a wait ends only
     * when something notifies this same object, and one dispatch case returns it so other code can
     * reach it.
     */
    private static final Object lock;
    /**
     * Screen density, height and width in pixels are read once in the static initializer from the
     * Resources returned by reflective calls on the app context; runtimeMode is copied there from
     * KonyMain.vo.
     */
    public static float screenDensity;
    public static int screenHeight;
    public static int runtimeMode;
    public static int screenWidth;

    /**
     * Starts at 500 in the static initializer; one dispatch case returns it and another overwrites
     * it with an Integer argument, where a null argument fails on unboxing.
     */
    private static int cachedValue;

    /**
     * Like the other one-line helpers below, this only passes a fixed command to dispatch and
     * casts what comes back, so a handler that returns another type makes the cast throw
     * ClassCastException.
     */
    public static Object getLuaValue(String path) {
        return dispatch(185597, path);
    }

    public static String getLuaString(String key) {
        return (String) dispatch(5170, key);
    }

    public static boolean isReady() {
        return (boolean) dispatch(226825);
    }

    // Every public helper routes here; the command is reduced by a runtime key to pick the handler.
    public static Object dispatch(int command, Object... args) {
        // Every Throwable, checked ones from reflection included, is rethrown unchanged through
        // sneakyThrow, so callers see the original exception type though dispatch declares none.
        try {
            // Java's remainder takes the sign of the command, and every command in this class is
            // positive, so the result is zero or positive; a remainder that matches no case falls
            // through to the null at the end.
            switch (command % (LazyKeyHolder.getKey() ^ 0x318826d3)) {

                case 1:
                    // Returns the shared monitor itself, not a copy, so waiting and notifying code
                    // use the same object.
                    return lock;
                case 4:
                    // Both state checks call isRunning, which re-enters dispatch, and && skips the
                    // RemoteDebugClient call when that is false.
                    return isRunning() && RemoteDebugClient.getState() == SessionState.MODE_ONE;
                case 5:
                    return isRunning() && RemoteDebugClient.getState() == SessionState.MODE_TWO;
                case 6:
                    return false;
                case 7:
                    // Each side re-enters dispatch with its own command; || skips isLoaded when
                    // isReady is already true.
                    return isReady() || isLoaded();
                case 8: {
                    // Puts args[0] in front of the strings of args[1]: for a widget w and {"a",
                    // "b"} the result is {w, "a", "b"}, one longer than the string array.
                    String[] values = (String[]) args[1];
                    Object[] luaArgs = new Object[values.length + 1];
                    luaArgs[0] = args[0];
                    System.arraycopy(values, 0, luaArgs, 1, values.length);
                    return luaArgs;
                }
                case 9: {
                    // Copies the table's list part in order using each element's toString; a null
                    // element would throw NullPointerException.
                    Vector vector9 = ((LuaTable) args[0]).list;
                    String[] keys = new String[vector9.size()];
                    for (int i = 0; i < vector9.size(); i++) {
                        keys[i] = vector9.get(i).toString();
                    }
                    return keys;
                }
                case 11: {
                    String id = (String) args[0];
                    // The separator is rebuilt from the cursor: each code's index in its
                    // FlagsMapper is shifted by key, offset and position, and the value at the new
                    // index becomes the output character; the array holds one code.
                    short key = (short) (SeedGenerator.getSeedInt() ^ 0x5de3);
                    short offset = (short) (SeedGenerator.getSeedInt() ^ 0x25be);
                    int[] codes = new int[1];
                    StringCursor cursor = new StringCursor("");
                    int length = 0;
                    while (cursor.hasMore()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) + offset);
                        length++;
                    }
                    String decoded = new String(codes, 0, length);
                    // String.split treats the separator as a regular expression; only an id with
                    // exactly two parts yields its first part (index length minus 2), so "X" plus
                    // separator plus "Y" gives "X", and any other count falls back to the current
                    // form's id, or "" when there is no current AnimationHelper.
                    return id.split(decoded).length == 2
                            ? id.split(decoded)[id.split(decoded).length - 2]
                            : ((AnimationHelper.getCurrent() != null) ? AnimationHelper.getCurrent().getFormId() : "");
                }
                case 12: {
                    Context context = (Context) args[0];
                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x837);
                    short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x46ac);
                    int[] codes = new int[23];
                    StringCursor cursor = new StringCursor("");
                    int length = 0;
                    while (cursor.hasMore()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        codes[length] = mapper.getValueAt((length * step ^ key) + mapper.getIndexOf(code));
                        length++;
                    }
                    // The class is named by the rebuilt string; its no-argument method is called
                    // on the context and its result is used as the ApplicationInfo below.
                    Class<?> cls = Class.forName(new String(codes, 0, length));
                    Class[] classes = new Class[0];
                    Object[] objects = new Object[0];
                    Method method = cls.getMethod(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1c90), (short) (RandomSeed.nextSeedInt() ^ 0x4952)), classes);
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(context, objects);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ApplicationInfo applicationInfo = (ApplicationInfo) result;
                    int stringId = applicationInfo.labelRes;
                    // A labelRes of zero means no resource id, so the plain nonLocalizedLabel is
                    // used; if that is null too, toString throws.
                    if (stringId == 0) {
                        return applicationInfo.nonLocalizedLabel.toString();
                    }
                    // Otherwise a method that takes one int is looked up by name and called on the
                    // context with the label resource id, and its result is cast to String.
                    Class<?> labelClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xa8b)));
                    Class[] labelClasses = {int.class};
                    Object[] labelArgs = {stringId};
                    Method labelMethod = labelClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xfffffc4f)), labelClasses);
                    Object label;
                    try {
                        labelMethod.setAccessible(true);
                        label = labelMethod.invoke(context, labelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return (String) label;
                }
                case 13:
                    // Pixels divided by density give density-independent pixels, and dividing by
                    // 160 more converts them to inches at the 160 dpi baseline: 2560 px at density
                    // 2.0 gives 8.0 and takes this branch, while 2400 px at density 2.5 gives
                    // exactly 6.0 and does not.
                    if ((screenHeight / (160.0f * screenDensity)) > 6.0f) {
                        short key = (short) (RandomSeed.nextSeedInt() ^ 0x1509);
                        int[] codes = new int[7];
                        StringCursor cursor = new StringCursor("");
                        int length = 0;
                        while (cursor.hasMore()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length));
                            length++;
                        }
                        return new String(codes, 0, length);
                    }
                    return LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x61f));
                case 14: {
                    String fileName = (String) args[0];
                    // Logs a start message at level 0, reads the file, logs failures at level 2,
                    // and logs an end message at level 0 whether or not the read worked; the same
                    // tag is used throughout.
                    KonyLogger2 logger = KonyApplication.rz();
                    short startKey = (short) (LazyKeyHolder.getKey() ^ 0x5107);
                    short startStep = (short) (LazyKeyHolder.getKey() ^ 0x5154);
                    int[] startCodes = new int[31];
                    StringCursor startCursor = new StringCursor("");
                    int startLength = 0;
                    while (startCursor.hasMore()) {
                        int code = startCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(code) - (startLength * startStep ^ startKey));
                        startLength++;
                    }
                    String startMessage = new String(startCodes, 0, startLength);
                    short tagKey = (short) (RandomSource.nextInt() ^ 0xffffaabe);
                    int[] tagCodes = new int[18];
                    StringCursor tagCursor = new StringCursor("");
                    int tagLength = 0;
                    while (tagCursor.hasMore()) {
                        int code = tagCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        tagCodes[tagLength] = mapper.getValueAt(tagKey + tagKey + tagLength + mapper.getIndexOf(code));
                        tagLength++;
                    }
                    String tag = new String(tagCodes, 0, tagLength);
                    logger.logToNative(0, tag, startMessage);
                    // Stays null unless the data source opens and readAll succeeds, so callers get
                    // null both for a file that will not open and for a failed read.
                    Object result = null;
                    try {
                        FileDataSource dataSource = new FileDataSource(fileName, 0L);
                        if (dataSource.isOpen()) {
                            result = dataSource.getReader().readAll();
                        }
                    } catch (Exception e) {
                        KonyLogger2 errorLogger = KonyApplication.rz();
                        short errorKey = (short) (RandomSeed.nextSeedInt() ^ 0x4009);
                        int[] errorCodes = new int[23];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasMore()) {
                            int code = errorCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            errorCodes[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey + errorKey + errorKey + errorLength));
                            errorLength++;
                        }
                        errorLogger.logToNative(2, tag, new String(errorCodes, 0, errorLength));
                        KonyApplication.rz().logToNative(2, tag, e.getMessage());
                    }
                    // The end message is logged on every path that reaches here, success or
                    // failure.
                    logger = KonyApplication.rz();
                    short endKey = (short) (RandomIntSource.nextRandomInt() ^ 0x86b);
                    short endOffset = (short) (RandomIntSource.nextRandomInt() ^ 0x86d);
                    int[] endCodes = new int[30];
                    StringCursor endCursor = new StringCursor("");
                    int endLength = 0;
                    while (endCursor.hasMore()) {
                        int code = endCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        endCodes[endLength] = mapper.getValueAt(endKey + endLength + mapper.getIndexOf(code) - endOffset);
                        endLength++;
                    }
                    logger.logToNative(0, tag, new String(endCodes, 0, endLength));
                    return result;
                }
                case 15: {
                    String urlString = (String) args[0];
                    short errorKey = (short) (RandomSeed.nextSeedInt() ^ 0x3ff);
                    int[] errorCodes = new int[40];
                    StringCursor errorCursor = new StringCursor("");
                    int errorLength = 0;
                    while (errorCursor.hasMore()) {
                        int code = errorCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // Each character's shift also uses KeyTable.values, cycled by position
                        // with the remainder, so the table can be shorter than the string.
                        errorCodes[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorKey + errorLength));
                        errorLength++;
                    }
                    String errorMessage = new String(errorCodes, 0, errorLength);
                    KonyLogger2 logger = KonyApplication.rz();
                    short startKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb84d);
                    int[] startCodes = new int[31];
                    StringCursor startCursor = new StringCursor("");
                    int startLength = 0;
                    while (startCursor.hasMore()) {
                        int code = startCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        startCodes[startLength] = mapper.getValueAt(startKey + startLength + mapper.getIndexOf(code));
                        startLength++;
                    }
                    String startMessage = new String(startCodes, 0, startLength);
                    String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6809));
                    logger.logToNative(0, tag, startMessage);
                    // Collects the response body; only a 200 status returns it, and every other
                    // outcome ends with the null below.
                    StringBuilder response = new StringBuilder();
                    InputStream inputStream = null;
                    InputStreamReader streamReader = null;
                    BufferedReader bufferedReader = null;
                    try {
                        URL url = new URL(urlString);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // The 10000 ms bounds connecting only; setConnectTimeout does not bound
                        // reading the body.
                        connection.setConnectTimeout(10000);
                        String requestMethod = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xfffff9a9), (short) (RandomSource.nextInt() ^ 0xffffbaa8));
                        connection.setRequestMethod(requestMethod);
                        connection.connect();
                        if (connection.getResponseCode() == 200) {
                            inputStream = connection.getInputStream();
                            streamReader = new InputStreamReader(inputStream);
                            bufferedReader = new BufferedReader(streamReader);
                            String line;
                            // readLine strips line ends, so the lines are joined without
                            // separators: a body of "a", newline, "b" comes back as "ab".
                            while ((line = bufferedReader.readLine()) != null) {
                                response.append(line);
                            }
                            bufferedReader.close();
                            Object result = response.toString();
                            return result;
                        }
                        // A status other than 200 logs the same error message as an exception
                        // does, but without an exception message.
                        KonyApplication.rz().logToNative(2, tag, errorMessage);
                    } catch (Exception e) {
                        KonyApplication.rz().logToNative(2, tag, errorMessage);
                        KonyApplication.rz().logToNative(2, tag, e.getMessage());
                    }
                    // Reached only when no body was returned; logs a closing message at level 0
                    // before returning null.
                    KonyApplication.rz().logToNative(0, tag, NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3c89), (short) (SeedGenerator.getSeedInt() ^ 0x4932)));
                    Object dataObject = null;
                    return dataObject;
                }
                case 16:
                    return cachedValue;
                case 17: {
                    String path = (String) args[0];
                    // The one-slot array is shared with the posted task, which is where the result
                    // must be stored before the lock is notified.
                    final Object[] result = new Object[1];
                    // Hands the lookup to KonyMain and waits on the lock for its result.
                    try {
                        // Posting while holding the lock and then waiting releases the monitor, so
                        // the task's notify can only run after this thread is already waiting and
                        // cannot be lost.
                        synchronized (lock) {
                            KonyMain.pz().KUz(new JsFunctionCallTask(path, result));
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // On interruption the stack trace is printed and whatever is in the slot,
                        // possibly still null, is returned.
                        e.printStackTrace();
                    }
                    return result[0];
                }
                case 18: {
                    Object[] values1 = (Object[]) args[0];
                    LuaWidget targetWidget = null;
                    // Name reported in any LuaError this handler throws.
                    String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x36ac));
                    if (values1 != null && values1.length > 0) {
                        Object firstArg = values1[0];
                        // A GestureWidget as first element is a starting widget; each later
                        // element is a key into the previous widget's table, so {form, "box",
                        // "btn"} resolves form, then box, then btn.
                        if (firstArg instanceof GestureWidget) {
                            targetWidget = (LuaWidget) firstArg;
                            for (int i = 1; i < values1.length; i++) {
                                targetWidget = (LuaWidget) targetWidget.getTable(values1[i]);
                                // Waits until the widget is created, shown and attached, or the thread is interrupted.
                                while (targetWidget.getWidget() == null || !(targetWidget.getWidget().isShown() && targetWidget.getWidget().isAttachedToWindow())) {
                                    try {
                                        Thread.sleep(500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Thread.currentThread().interrupt();
                                        return null;
                                    }
                                }
                            }
                            return targetWidget;
                        }
                        // The first element must be a widget or a String; anything else, such as a
                        // number, raises LuaError 203.
                        if (!(firstArg instanceof String)) {
                            String errorMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x27c9), (short) (LazyKeyHolder.getKey() ^ 0x1f58));
                            throw new LuaError(203, functionName, errorMessage);
                        }
                        // A String first element sends the whole array to wrapWidgetOrTable, which
                        // re-enters dispatch with another command.
                        targetWidget = (LuaWidget) wrapWidgetOrTable(values1);
                    }
                    // A null or empty array, or a lookup that found nothing, ends here with
                    // LuaError 201.
                    if (targetWidget == null) {
                        String errorMessage = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x721), (short) (SeedGenerator.getSeedInt() ^ 0x6a7b));
                        throw new LuaError(201, functionName, errorMessage);
                    }
                    return targetWidget;
                }
                case 19: {
                    String[] idParts = (String[]) args[0];
                    for (int i = 0; i < idParts.length; i++) {
                        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x648f);
                        short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1403);
                        int[] codes = new int[1];
                        StringCursor cursor = new StringCursor("");
                        int length = 0;
                        while (cursor.hasMore()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            codes[length] = mapper.getValueAt((length * step ^ key) + mapper.getIndexOf(code));
                            length++;
                        }
                        if (idParts[i].contains(new String(codes, 0, length))) {
                            return i;
                        }
                    }
                    return -1;
                }
                case 22: {
                    Object[] args1 = (Object[]) args[0];
                    final Object[] result22 = new Object[1];
                    try {
                        synchronized (lock) {
                            // Same post-and-wait pattern as the lookup above, with
                            // FunctionRunnable2 storing its result in result22.
                            KonyMain.pz().KUz(new FunctionRunnable2(args1, result22));
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Object res = result22[0];
                    // A widget result is returned as is; a table result is read as an error
                    // description and thrown.
                    if (res instanceof LuaWidget) {
                        return res;
                    }
                    if (res instanceof LuaTable) {
                        LuaTable tableResult = (LuaTable) res;
                        int errorCode;
                        String functionName2;
                        String errorMessage;
                        short codeKey = (short) (RandomSeed.nextSeedInt() ^ 0x1d12);
                        short codeOffset = (short) (RandomSeed.nextSeedInt() ^ 0x6a4f);
                        int[] codeKeyCodes = new int[9];
                        StringCursor codeCursor = new StringCursor("");
                        int codeLength = 0;
                        while (codeCursor.hasMore()) {
                            int code = codeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            codeKeyCodes[codeLength] = mapper.getValueAt(codeKey + codeLength + mapper.getIndexOf(code) + codeOffset);
                            codeLength++;
                        }
                        // The error code is stored as a Lua number, a Double, so 201.0 becomes
                        // 201; a missing field or non-Double value throws instead of a LuaError.
                        errorCode = ((Double) tableResult.getTable(new String(codeKeyCodes, 0, codeLength))).intValue();
                        functionName2 = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x5a47));
                        short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x3e46);
                        int[] messageKeyCodes = new int[8];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasMore()) {
                            int code = messageCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            messageKeyCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey + messageKey + messageLength));
                            messageLength++;
                        }
                        errorMessage = tableResult.getTable(new String(messageKeyCodes, 0, messageLength)).toString();
                        throw new LuaError(errorCode, functionName2, errorMessage);
                    }
                    // Any other result, null included, is returned as null.
                    return null;
                }
                case 23: {
                    LuaWidget widget23 = (LuaWidget) args[0];
                    ArrayList<String> ids = new ArrayList<>();
                    // A null widget yields null rather than an empty table.
                    if (widget23 == null) {
                        return null;
                    }
                    // True until the first id is added; because the starting widget is added
                    // whether or not it matches, it always appears exactly once.
                    boolean flag23 = true;
                    // Climbs the parent chain and stops at the first AnimationHelper, whose id is
                    // added after the loop.
                    for (; !(widget23 instanceof AnimationHelper); widget23 = widget23.getParent()) {
                        if (widget23 instanceof GestureWidget) {
                            // A gesture widget counts only when it is a FlexWidget that is tracked
                            // or exposed.
                            if (widget23 instanceof FlexWidget) {
                                FlexWidget flexWidget = (FlexWidget) widget23;
                                if (flexWidget.isTracked() || flexWidget.isExposed()) {
                                    ids.add(widget23.getID());
                                    flag23 = false;
                                }
                            }
                        } else if (Objects.equals(widget23.getType().intern(), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3f75)))
                                && (widget23 instanceof RecyclerSegUI || widget23 instanceof PagerWidget) || widget23 instanceof ImageWidget) {
                            ids.add(widget23.getID());
                            flag23 = false;
                        }
                        if (flag23) {
                            ids.add(widget23.getID());
                            flag23 = false;
                        }
                    }
                    ids.add(widget23.getID());

                    // ids runs from the start widget upward, so it is copied in reverse: button,
                    // tracked flex, form becomes {form, flex, button}.
                    LuaTable path23 = new LuaTable();
                    for (int i = ids.size() - 1; i >= 0; i--) {
                        path23.add(ids.get(i));
                    }
                    return path23;
                }
                case 24: {
                    String[] path = (String[]) args[0];
                    // args[1] must be a boxed Integer; level is the index of the path element that
                    // carries the numeric part.
                    int level = (int) args[1];

                    String errorMessage = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x598a));
                    Object[] outputs = new Object[3];
                    LuaTable levels = new LuaTable();
                    LuaTable layers = new LuaTable();
                    LuaTable nextPath = new LuaTable();

                    int i = 0;
                    // path[0] through path[level - 1] go to levels unchanged, and path[level]
                    // itself must exist or the read below throws.
                    for (; i < level; i++) {
                        levels.add(path[i]);
                    }
                    // The name before the first separator ends levels; the part after it must
                    // exist, since segments[1] is read without a check.
                    String[] segments = path[i].split(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6fe8), (short) (RandomSeed.nextSeedInt() ^ 0x5636)));
                    levels.add(segments[0]);
                    outputs[0] = levels;
                    String widgetLayers = segments[1].split(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0x3d0c)))[0];
                    short separatorKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1965);
                    int[] separatorCodes = new int[2];
                    StringCursor separatorCursor = new StringCursor("");
                    int separatorLength = 0;
                    while (separatorCursor.hasMore()) {
                        int code = separatorCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        separatorCodes[separatorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (separatorKey + separatorKey + separatorKey + separatorLength));
                        separatorLength++;
                    }
                    // The numeric part is cut to the piece before its closing separator, then
                    // split into one or two indices.
                    String[] indices = widgetLayers.split(new String(separatorCodes, 0, separatorLength));
                    String functionName = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0x6012), (short) (RandomIntSource.nextRandomInt() ^ 0x3656));
                    // Exactly one or two indices are accepted; a name seg with numbers 0 and 2
                    // gives levels ending in seg and layers {0.0, 2.0}.
                    if (indices.length <= 2 && indices.length >= 1) {
                        for (int j = 0; j < indices.length; j++) {
                            try {
                                Double index = Double.parseDouble(indices[j]);
                                // Negative numbers and text that does not parse both raise
                                // LuaError 207 with the same message.
                                if (index < 0) {
                                    throw new LuaError(207, functionName, errorMessage);
                                }
                                layers.add(index);
                            } catch (NumberFormatException e) {
                                throw new LuaError(207, functionName, errorMessage);
                            }
                        }
                        outputs[1] = layers;
                        // Whatever follows path[level] goes to nextPath, so outputs holds levels,
                        // layers and the rest of the path in that order.
                        for (int p = i + 1; p < path.length; p++) {
                            nextPath.add(path[p]);
                        }
                        outputs[2] = nextPath;
                    } else {
                        // Zero or more than two indices raise LuaError 207 with a separate range
                        // message.
                        short rangeKey = (short) (LazyKeyHolder.getKey() ^ 0x34de);
                        int[] rangeCodes = new int[56];
                        StringCursor rangeCursor = new StringCursor("");
                        int rangeLength = 0;
                        while (rangeCursor.hasMore()) {
                            int code = rangeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            rangeCodes[rangeLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[rangeLength % KeyTable.values.length] ^ rangeKey + rangeLength));
                            rangeLength++;
                        }
                        String rangeMessage = new String(rangeCodes, 0, rangeLength);
                        throw new LuaError(207, functionName, rangeMessage);
                    }
                    return outputs;
                }
                case 25:
                    // Unboxes the Integer argument; it stays in the field until the next write.
                    cachedValue = (Integer) args[0];
                    return null;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String[] toStringArray(Object obj) {
        return (String[]) dispatch(355704, obj);
    }

    public static String getAppLabel(Context context) {
        return (String) dispatch(360862, context);
    }

    public static ArrayList<LuaWidget> buildWidgetPath(LuaWidget luaWidget) {
        // Collects the widget and its ancestors up to and including the first AnimationHelper,
        // then reverses them, so button, box, form becomes [form, box, button]; an AnimationHelper
        // passed in yields a one-element list.
        ArrayList<LuaWidget> path = new ArrayList<>();
        while (true) {
            boolean isAnimationHelper = luaWidget instanceof AnimationHelper;
            path.add(luaWidget);
            if (isAnimationHelper) {
                break;
            }
            luaWidget = luaWidget.getParent();
        }
        Collections.reverse(path);
        return path;
    }

    public static Object[] appendArgs(Object obj23, String[] elements) {
        return (Object[]) dispatch(453648, obj23, elements);
    }

    public static LuaTable getWidgetTable(LuaWidget luaWidget) {
        return (LuaTable) dispatch(257773, luaWidget);
    }

    public static void dispatchEvent(int eventId) {
        dispatch(304170, eventId);
    }

    public static String resolveName(String action) {
        return (String) dispatch(391794, action);
    }

    public static LuaWidget findWidget(Object[] widgetId) {
        return (LuaWidget) dispatch(407263, (Object) widgetId);
    }

    /** The widget that the id path names (findWidget, as the widget bridge calls it). */
    public static LuaWidget getUi(Object[] widgetId) {
        return findWidget(widgetId);
    }

    static Object getLuaResult() {
        return dispatch(304146);
    }

    public static boolean isEnabled() {
        return (boolean) dispatch(391787);
    }

    public static int indexOfContaining(String[] types) {
        return (int) dispatch(422729, (Object) types);
    }

    public static boolean isLoaded() {
        return (boolean) dispatch(36089);
    }

    public static Object toLuaArgs(ArrayList<Object> objects23) {
        // Copies the list into an array of the same size and goes through the same path lookup as
        // wrapWidgetOrTable.
        return wrapWidgetOrTable(objects23.toArray(new Object[objects23.size()]));
    }

    public static boolean isRunning() {
        return (boolean) dispatch(134036);
    }

    public static int getRuntimeFlag() {
        return (int) dispatch(371176);
    }

    /**
     * args23 is the id path and offset the level index for the path-splitting handler; the result
     * holds levels, layers and the remaining path.
     */
    public static Object[] splitTableArgs(String[] args23, int offset) {
        return (Object[]) dispatch(355719, args23, offset);
    }

    public static String getSecondLastPart(String value) {
        return (String) dispatch(412411, value);
    }

    public static Object wrapWidgetOrTable(Object[] path) {
        return dispatch(469127, (Object) path);
    }

    public static String getDefaultText() {
        return (String) dispatch(226833);
    }

    public static int computeFlatIndex(Vector<ListenerRegistry> keys, int strucId, int compId) {
        // Sums listener counts of the registries before strucId, then adds compId if the registry
        // at strucId has more than compId listeners: sizes 3, 2, 4 with strucId 2 and compId 1
        // give 3 + 2 + 1 = 6, while compId 4 gives -1.
        int size = 0;
        for (int i = 0; i < keys.size() && i < strucId; i++) {
            size += keys.get(i).getListeners().size();
        }
        // keys.get(strucId) throws when strucId is outside the vector; the null check covers only
        // a null entry.
        if (keys.get(strucId) != null && keys.get(strucId).getListeners().size() > compId) {
            return size + compId;
        }
        return -1;
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, leaves unwrapped
     * without a throws clause; the RuntimeException return type lets callers write throw
     * sneakyThrow(thrown), and it never actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once, before any static method of this class; if any step fails the class fails to
        // initialize and later uses fail too.
        try {
            short valueKey = (short) (SeedGenerator.getSeedInt() ^ 0x64a3);
            int[] valueCodes = new int[18];
            StringCursor valueCursor = new StringCursor("");
            int valueLength = 0;
            while (valueCursor.hasMore()) {
                int code = valueCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                valueCodes[valueLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[valueLength % KeyTable.values.length] ^ valueKey + valueLength));
                valueLength++;
            }
            decodedValue = new String(valueCodes, 0, valueLength);
            // Created before any dispatch can run, so the waiting handlers never see a null
            // monitor.
            lock = new Object();
            runtimeMode = KonyMain.vo;

            // Each metric uses its own reflective no-argument call on the app context whose result
            // is cast to Resources; the three lookups repeat the same pattern.
            Context heightContext = KonyMain.getAppContext();
            Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0x3725)));
            Class[] classes = new Class[0];
            Object[] objects = new Object[0];
            short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x1b3e);
            int[] nameCodes = new int[12];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasMore()) {
                int code = nameCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                nameCodes[nameLength] = mapper.getValueAt(nameKey + nameKey + nameKey + nameLength + mapper.getIndexOf(code));
                nameLength++;
            }
            Method method = cls.getMethod(new String(nameCodes, 0, nameLength), classes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(heightContext, objects);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Pixel height feeds the size check in dispatch together with screenDensity.
            screenHeight = ((Resources) result).getDisplayMetrics().heightPixels;

            Context widthContext = KonyMain.getAppContext();
            Class<?> cls3 = Class.forName(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0x7ffc), (short) (RandomIntSource.nextRandomInt() ^ 0x34d6)));
            Class[] classes3 = new Class[0];
            Object[] objects3 = new Object[0];
            Method method3 = cls3.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc96d), (short) (LazyKeyHolder.getKey() ^ 0xfffffe81)), classes3);
            Object result3;
            try {
                method3.setAccessible(true);
                result3 = method3.invoke(widthContext, objects3);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            screenWidth = ((Resources) result3).getDisplayMetrics().widthPixels;

            Context densityContext = KonyMain.getAppContext();
            short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x79d3);
            int[] classCodes = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasMore()) {
                int code = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(code) - (classKey ^ classLength));
                classLength++;
            }
            Class<?> cls22 = Class.forName(new String(classCodes, 0, classLength));
            Class[] classes2 = new Class[0];
            Object[] objects2 = new Object[0];
            Method method2 = cls22.getMethod(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3276), (short) (SeedGenerator.getSeedInt() ^ 0x6f8c)), classes2);
            Object result2;
            try {
                method2.setAccessible(true);
                result2 = method2.invoke(densityContext, objects2);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            screenDensity = ((Resources) result2).getDisplayMetrics().density;
            // Initial value, kept until a dispatch call overwrites it.
            cachedValue = 500;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** The modules that the automation script registered, joined with commas. */
    public static String joinedValues() {
        // Joins with commas and no spaces, so modules a and b give "a,b" and no modules give "".
        return String.join(",", ModuleRegistry.getModules());
    }
}
