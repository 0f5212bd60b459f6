/*
 * Routes a set of static bridge calls through one integer-keyed switch. The switch handles widget
 * lookups, UI tasks posted to KonyMain.yb, a web-socket command exchange, and building a JSON
 * request that describes the current form. Each wrapper method passes a fixed integer and its
 * arguments to dispatch, which reduces that integer by a runtime value before choosing a case.
 * Several cases post a task while holding the shared lock and then wait on it, so the caller
 * blocks until that monitor is notified. Results come back through one-element arrays handed to
 * the tasks, and failures surface as LuaError with code 200 for UI tasks or 202 for request
 * handling.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

public class KonyBridge {

    /**
     * Public, static and mutable, with no synchronization. The only write shown is dispatch case
     * 8, which stores its first argument here without any check, so null is accepted.
     */
    public static String baseUrl;   // set by setBaseUrl()
    /**
     * Built once in the static block from mapper lookups and final afterwards.
     */
    private static final String keyPrefix;

    /**
     * Public and static. The static block assigns it, and case 7 later puts it into the outgoing
     * command table as the value of its first entry.
     */
    public static String platformName;

    /**
     * The single monitor shared by cases 4, 5, 6 and 9, which synchronize and wait on it. Case 1
     * returns this same object, which lets code outside this class reach the monitor.
     */
    private static final Object lock;

    static {
        // The empty assignment is overwritten on the next line, so the result of the decodeLiteral
        // call is the value that stays.
        platformName = "";
        platformName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3444));
        // Each seed or step is the runtime key XORed with a constant and then narrowed to short,
        // so only the low 16 bits survive. For example, an int result of 0x12345 becomes 0x2345.
        short prefixSeed = (short) (LazyKeyHolder.getKey() ^ 0x33cd);
        short prefixStep = (short) (LazyKeyHolder.getKey() ^ 0x65a0);
        // The buffer holds 16 code points. More input than that would throw
        // ArrayIndexOutOfBoundsException at the store below.
        int[] prefixChars = new int[16];
        StringCursor prefixReader = new StringCursor("");
        int prefixLength = 0;
        while (prefixReader.hasNext()) {
            int codePoint = prefixReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Each output character is the mapper's value at an offset made from the seed, the
            // position, the input character's index in its mapper, and the step. Because the
            // position is part of the offset, the same input character at two positions can yield
            // different output.
            prefixChars[prefixLength] = mapper.getValueAt(prefixSeed + prefixLength + mapper.getIndexOf(codePoint) + prefixStep);
            prefixLength++;
        }
        // Only the first prefixLength entries of the buffer become the string, so unused capacity
        // is ignored.
        keyPrefix = new String(prefixChars, 0, prefixLength);
        // Created last in the static initializer. Class initialization completes before any static
        // method of this class runs, so dispatch does not see a null lock.
        lock = new Object();
    }

    /**
     * Package-private. It passes a fixed opcode with no arguments and returns whatever the
     * selected case produces, including null from the default branch.
     */
    static Object getPendingResult() {
        return dispatch(438176);
    }

    /**
     * The result is cast to Object[]. A null result passes the cast unchanged, while any non-array
     * result makes the cast throw ClassCastException.
     */
    public static Object[] invokeService(String uri, LuaTable params) {
        return (Object[]) dispatch(231986, uri, params);
    }

    /**
     * Called from case 11 to obtain the JSON object that case then forwards. The cast makes a
     * non-JSONObject result throw.
     */
    private static JSONObject buildRequestJson(String uri, LuaTable params) {
        return (JSONObject) dispatch(46407, uri, params);
    }

    /**
     * Used by case 11 only when the remote session state is not DIRECT. Any return value of
     * dispatch is discarded.
     */
    private static void sendJson(JSONObject jsonObject) {
        dispatch(118572, jsonObject);
    }

    /**
     * Returns the dispatch result untyped, so the caller decides how to cast it.
     */
    public static Object getCurrentWidget() {
        return dispatch(366009);
    }

    /**
     * The array is wrapped in a new Object[]. Without the wrapper, varargs would spread its
     * elements into args; with it, the whole path arrives as the single element args[0].
     */
    public static void invokeWithWidgets(Object[] widgetPath) {
        dispatch(123730, new Object[]{widgetPath});
    }

    /**
     * The int is boxed to Integer for the varargs array. A case that reads it back must unbox
     * args[0].
     */
    public static void showDialog(int index) {
        dispatch(139190, index);
    }

    /**
     * The result is cast to String. Case 10 calls this with a null key, and case 12 calls it with
     * a path that is null outside widget mode.
     */
    public static String getWidgetValue(Object[] widgetPath, String key) {
        return (String) dispatch(56714, widgetPath, key);
    }

    /**
     * Passes the URL as args[0]; nothing here validates it before dispatch.
     */
    public static void setBaseUrl(String url) {
        dispatch(41248, url);
    }

    /**
     * Takes no arguments; its effect depends entirely on which case the fixed opcode selects.
     */
    public static void awaitMainThread() {
        dispatch(170121);
    }

    /**
     * Public, so any caller can pass any opcode. Each case reads args by position and casts it, so
     * an argument array of the wrong length or type fails with ArrayIndexOutOfBoundsException or
     * ClassCastException.
     */
    public static Object dispatch(int opcode, Object... args) {
        // The opcode is reduced by a runtime value before selecting the operation.
        switch (opcode % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            // Java's remainder takes the dividend's sign. The positive opcodes used by the
            // wrappers therefore give a result of zero or more whichever sign the divisor has. Any
            // remainder without a case, including 0, 2 and 3, ends in the default branch and
            // returns null.
            case 1:
                // Returns the monitor object itself rather than any computed value.
                return lock;
            case 4: {
                // A one-element holder lets JsWidgetTask store a value that is still readable
                // after wait returns. If nothing is stored, null is returned.
                Object[] result = {null};
                WidgetController controller = WidgetController.getCurrent();
                // With no current controller the case returns null at once, without posting a task
                // or blocking.
                if (controller == null) {
                    return null;
                }
                try {
                    // wait must be called while holding the monitor, or it throws
                    // IllegalMonitorStateException. Posting the task inside the same block means
                    // that a notifier which also synchronizes on lock cannot deliver its notify
                    // before this thread has begun waiting.
                    synchronized (lock) {
                        KonyMain.yb(new JsWidgetTask(controller, result));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result[0];
            }
            case 5: {
                // The Integer is unboxed before the lock is taken. A null or non-Integer argument
                // fails here, before any task is posted.
                int index = (Integer) args[0];
                try {
                    synchronized (lock) {
                        KonyMain.yb(new OrientationTask(index));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    short titleSeed = (short) (LazyKeyHolder.getKey() ^ 0x2866);
                    int[] titleChars = new int[17];
                    StringCursor titleReader = new StringCursor("");
                    int titleLength = 0;
                    while (titleReader.hasNext()) {
                        int codePoint = titleReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // The offset here XORs the seed with the position and then adds the mapper
                        // index, unlike the additive form used in the static block.
                        titleChars[titleLength] = mapper.getValueAt((titleSeed ^ titleLength) + mapper.getIndexOf(codePoint));
                        titleLength++;
                    }
                    String errorTitle = new String(titleChars, 0, titleLength);
                    String errorMessage = e.toString();
                    // Code 200 is the value used by every UI-task failure in this switch (cases 5,
                    // 6 and 9), while the request-handling cases use 202.
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                return null;
            }
            case 6: {
                try {
                    synchronized (lock) {
                        // BackKeyRunnable gets no arguments and no result holder, so this case can
                        // only report failure, never a value; on success it returns null.
                        KonyMain.yb(new BackKeyRunnable());
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same handling as case 5, except that the error title comes from
                    // LibraryLocator.decodeLiteral instead of a local mapper loop.
                    String errorTitle = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4e57));
                    String errorMessage = e.toString();
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                return null;
            }
            case 7: {
                // Case 7 flow: log a start message, require a web-socket client, send a
                // three-entry command table, send a query table, and fail with LuaError 202 unless
                // the reply carries a true success flag.
                JSONObject jsonObject = (JSONObject) args[0];
                AppLogger logger = KonyApplication.rz();
                short startSeed = (short) (LazyKeyHolder.getKey() ^ 0x43fb);
                int[] startChars = new int[56];
                StringCursor startReader = new StringCursor("");
                int startLength = 0;
                while (startReader.hasNext()) {
                    int codePoint = startReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    startChars[startLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (startSeed + startLength));
                    startLength++;
                }
                String startMessage = new String(startChars, 0, startLength);
                short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffb61b);
                int[] tagChars = new int[16];
                StringCursor tagReader = new StringCursor("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // Because + binds tighter than ^, this offset is KeyTable.values[i] ^ (tagSeed
                    // + tagSeed + tagLength), plus the index. The table is indexed modulo its
                    // length, so with four entries position 5 uses entry 1.
                    tagChars[tagLength] = mapper.getValueAt((KeyTable.values[tagLength % KeyTable.values.length] ^ tagSeed + tagSeed + tagLength) + index);
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                logger.logToNative(0, tag, startMessage);
                // The client is only tested for null here. Actual traffic goes through
                // WebSocketBridge's static methods, not through this reference.
                WebSocketClient client = WebSocketBridge.getClient();
                // Computed before the null check so that the not-connected failure and the
                // unsuccessful-reply failure share one title.
                String errorTitle = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x531d),
                        (short) (LazyKeyHolder.getKey() ^ 0x4509));
                // With no client, an error is logged at level 2 and LuaError 202 is thrown before
                // anything is sent.
                if (client == null) {
                    // handle web socket client connect errors
                    AppLogger errorLogger = KonyApplication.rz();
                    String notConnectedMessage = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffff9477), (short) (LazyKeyHolder.getKey() ^ 0xffff9bab));
                    errorLogger.logToNative(2, tag, notConnectedMessage);
                    throw new LuaError(202, errorTitle, notConnectedMessage);
                }
                // The command table receives three entries: the platform key mapped to
                // platformName, the command key mapped to a command value, and a payload key
                // mapped to the caller's JSON object.
                LuaTable commandTable = new LuaTable();
                short platformSeed = (short) (LazyKeyHolder.getKey() ^ 0x19ae);
                int[] platformChars = new int[2];
                StringCursor platformReader = new StringCursor("");
                int platformLength = 0;
                while (platformReader.hasNext()) {
                    int codePoint = platformReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    platformChars[platformLength] = mapper.getValueAt(platformSeed + platformSeed + platformLength + mapper.getIndexOf(codePoint));
                    platformLength++;
                }
                commandTable.setTable(new String(platformChars, 0, platformLength), platformName);
                String command = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffee34));
                short commandSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff9b81);
                short commandStep = (short) (LazyKeyHolder.getKey() ^ 0xffffbd1a);
                int[] commandChars = new int[9];
                StringCursor commandReader = new StringCursor("");
                int commandLength = 0;
                while (commandReader.hasNext()) {
                    int codePoint = commandReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    commandChars[commandLength] = mapper.getValueAt(commandSeed + commandLength + mapper.getIndexOf(codePoint) - commandStep);
                    commandLength++;
                }
                String commandKey = new String(commandChars, 0, commandLength);
                commandTable.setTable(commandKey, command);
                short payloadSeed = (short) (LazyKeyHolder.getKey() ^ 0xfffffe43);
                int[] payloadChars = new int[4];
                StringCursor payloadReader = new StringCursor("");
                int payloadLength = 0;
                while (payloadReader.hasNext()) {
                    int codePoint = payloadReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    payloadChars[payloadLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[payloadLength % KeyTable.values.length] ^ payloadSeed + payloadLength));
                    payloadLength++;
                }
                commandTable.setTable(new String(payloadChars, 0, payloadLength), jsonObject);
                // The command is sent first. Only after that is the separate query exchanged
                // through initTable, whose reply decides success.
                WebSocketBridge.sendMessage(commandTable);
                LuaTable queryTable = new LuaTable();
                queryTable.setTable(commandKey, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xcc9)));
                // The first element of the reply is cast to LuaTable, and its map, a Hashtable, is
                // read directly. A reply whose first element is not a LuaTable makes this cast
                // throw.
                Object[] reply = WebSocketBridge.initTable(queryTable);
                // Concatenating an Object[] uses the array's default toString, which gives its
                // type and identity hash, so the log shows no contents of the reply.
                KonyApplication.rz()
                        .logToNative(0, tag,
                        LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff89da)) + reply);
                Hashtable replyData = ((LuaTable) reply[0]).map;
                short successSeed = (short) (LazyKeyHolder.getKey() ^ 0x2a1b);
                short successStep = (short) (LazyKeyHolder.getKey() ^ 0x27ec);
                int[] successChars = new int[12];
                StringCursor successReader = new StringCursor("");
                int successLength = 0;
                while (successReader.hasNext()) {
                    int codePoint = successReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    successChars[successLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (successSeed + successLength) - successStep);
                    successLength++;
                }
                // The flag is cast to Boolean and unboxed. When it is false, the reply's message
                // under a second key becomes the text of LuaError 202.
                if (!(Boolean) replyData.get(new String(successChars, 0, successLength))) {
                    String errorMessage = (String) replyData.get(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x253c)));
                    throw new LuaError(202, errorTitle, errorMessage);
                }
                // The completion message is logged only on the success path, after which the case
                // returns null.
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (LazyKeyHolder.getKey() ^ 0xfffff95f);
                short doneStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9c91);
                int[] doneChars = new int[55];
                StringCursor doneReader = new StringCursor("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    doneChars[doneLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[doneLength % KeyTable.values.length] ^ doneLength * doneStep + doneSeed));
                    doneLength++;
                }
                doneLogger.logToNative(0, tag, new String(doneChars, 0, doneLength));
                return null;
            }
            case 8:
                // Stored as given with no validation, so null or a malformed URL is accepted.
                KonyBridge.baseUrl = (String) args[0];
                return null;
            case 9: {
                // Case 9 flow: find a widget, post a ResourceExporter for it, wait, then return
                // the exported string, or throw LuaError 200 if the status flag was never set.
                Object[] widgetPath = (Object[]) args[0];
                String key = (String) args[1];
                // status starts false and resultArray starts as an empty string. ResourceExporter
                // receives both holders, and only status[0] decides between returning the text and
                // failing.
                Boolean[] status = {false};
                String[] resultArray = {""};
                try {
                    synchronized (lock) {
                        LuaWidget selectControl;
                        // A null path means the current widget is used, which is how case 12
                        // behaves outside widget mode.
                        if (widgetPath == null) {
                            selectControl = WidgetController.getCurrent();
                        } else {
                            selectControl = KonyUtils.findWidget(widgetPath);
                        }
                        // A missing widget throws a plain Exception inside the try. The catch
                        // below turns it into LuaError 200, whose message is Throwable.toString,
                        // so it begins with the exception class name.
                        if (selectControl == null) {
                            String notFoundMessage = NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x47b0), (short) (LazyKeyHolder.getKey() ^ 0x4a17));
                            throw new Exception(notFoundMessage);
                        }
                        KonyMain.yb(new ResourceExporter(key, selectControl, status, resultArray));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // After an interrupt, execution continues to the status check, so the outcome
                    // depends on whatever status[0] holds at that moment.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    short titleSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffea7e);
                    short titleStep = (short) (LazyKeyHolder.getKey() ^ 0xfffffa1d);
                    int[] titleChars = new int[17];
                    StringCursor titleReader = new StringCursor("");
                    int titleLength = 0;
                    while (titleReader.hasNext()) {
                        int codePoint = titleReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        titleChars[titleLength] = mapper.getValueAt((titleLength * titleStep ^ titleSeed) + mapper.getIndexOf(codePoint));
                        titleLength++;
                    }
                    String errorTitle = new String(titleChars, 0, titleLength);
                    String errorMessage = e.toString();
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                // On success the string stored by the task is returned. It starts as an empty
                // string if the task never replaced it.
                if (status[0]) {
                    return resultArray[0];
                }
                // Reached when the wait ended normally but the task left status[0] false. The
                // failure gets its own title and message, separate from the exception path above.
                short titleSeed = (short) (LazyKeyHolder.getKey() ^ 0xb8f);
                short titleStep = (short) (LazyKeyHolder.getKey() ^ 0x591d);
                int[] titleChars = new int[17];
                StringCursor titleReader = new StringCursor("");
                int titleLength = 0;
                while (titleReader.hasNext()) {
                    int codePoint = titleReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    titleChars[titleLength] = mapper.getValueAt(titleSeed + titleLength + mapper.getIndexOf(codePoint) + titleStep);
                    titleLength++;
                }
                String errorTitle = new String(titleChars, 0, titleLength);
                short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x88a);
                int[] messageChars = new int[28];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    messageChars[messageLength] = mapper.getValueAt((messageSeed ^ messageLength) + mapper.getIndexOf(codePoint));
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(200, errorTitle, errorMessage);
            }
            case 10: {
                // Calls getWidgetValue with the given path and a null key and discards the result.
                // Any LuaError raised there still propagates to the caller.
                getWidgetValue((Object[]) args[0], null);
                return null;
            }
            case 11: {
                // Case 11 flow: log, build the request JSON, forward it either through
                // handleWidgetUpdate or through sendJson depending on the session state, then log
                // completion.
                String uri = (String) args[0];
                LuaTable params = (LuaTable) args[1];
                AppLogger logger = KonyApplication.rz();
                String startMessage = LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x11ea));
                short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff9177);
                int[] tagChars = new int[16];
                StringCursor tagReader = new StringCursor("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagSeed + tagLength));
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                logger.logToNative(0, tag, startMessage);
                // The JSON is built before the branch, so both forwarding routes carry the same
                // object. Any failure inside buildRequestJson propagates before anything is
                // forwarded.
                JSONObject jsonObject = buildRequestJson(uri, params);
                if (RemoteDebugClient.getState() == SessionState.DIRECT) {
                    // A raw HashMap with three entries. The route value is stored under two
                    // different keys, and the JSON sits under a third.
                    HashMap routing = new HashMap<>();
                    short routeKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x1349);
                    int[] routeKeyChars = new int[10];
                    StringCursor routeKeyReader = new StringCursor("");
                    int routeKeyLength = 0;
                    while (routeKeyReader.hasNext()) {
                        int codePoint = routeKeyReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        int index = mapper.getIndexOf(codePoint);
                        routeKeyChars[routeKeyLength] = mapper.getValueAt((KeyTable.values[routeKeyLength % KeyTable.values.length] ^ routeKeySeed + routeKeySeed + routeKeyLength) + index);
                        routeKeyLength++;
                    }
                    String routeKey = new String(routeKeyChars, 0, routeKeyLength);
                    short routeSeed = (short) (LazyKeyHolder.getKey() ^ 0x5529);
                    short routeStep = (short) (LazyKeyHolder.getKey() ^ 0x39c1);
                    int[] routeChars = new int[17];
                    StringCursor routeReader = new StringCursor("");
                    int routeLength = 0;
                    while (routeReader.hasNext()) {
                        int codePoint = routeReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        routeChars[routeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (routeLength * routeStep ^ routeSeed));
                        routeLength++;
                    }
                    String routeValue = new String(routeChars, 0, routeLength);
                    routing.put(routeKey, routeValue);
                    short aliasSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffba5f);
                    int[] aliasChars = new int[10];
                    StringCursor aliasReader = new StringCursor("");
                    int aliasLength = 0;
                    while (aliasReader.hasNext()) {
                        int codePoint = aliasReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        aliasChars[aliasLength] = mapper.getValueAt(aliasSeed + aliasSeed + aliasLength + mapper.getIndexOf(codePoint));
                        aliasLength++;
                    }
                    // The alias key receives the same routeValue string as routeKey, not a
                    // separately built value.
                    routing.put(new String(aliasChars, 0, aliasLength), routeValue);
                    short payloadSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffdda8);
                    int[] payloadChars = new int[8];
                    StringCursor payloadReader = new StringCursor("");
                    int payloadLength = 0;
                    while (payloadReader.hasNext()) {
                        int codePoint = payloadReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        payloadChars[payloadLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (payloadSeed + payloadSeed + payloadSeed + payloadLength));
                        payloadLength++;
                    }
                    routing.put(new String(payloadChars, 0, payloadLength), jsonObject);
                    // Passes the routing map with null for the other two arguments.
                    KonyApplication.zz().handleWidgetUpdate(routing, null, null);
                } else {
                    // In any session state other than DIRECT, the JSON goes out through sendJson
                    // instead.
                    sendJson(jsonObject);
                }
                // The completion message is logged on both branches, and the case always returns
                // null unless an exception escapes.
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (LazyKeyHolder.getKey() ^ 0x6d31);
                short doneStep = (short) (LazyKeyHolder.getKey() ^ 0x19e1);
                int[] doneChars = new int[37];
                StringCursor doneReader = new StringCursor("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    doneChars[doneLength] = mapper.getValueAt(doneSeed + doneLength + mapper.getIndexOf(codePoint) - doneStep);
                    doneLength++;
                }
                doneLogger.logToNative(0, tag, new String(doneChars, 0, doneLength));
                return null;
            }
            case 12: {
                // Case 12 flow: build lookup keys and an error title, fill a JSON object
                // describing the current form and widget, record success or failure in a nested
                // status object, and return the JSON.
                String uri = (String) args[0];
                LuaTable params = (LuaTable) args[1];
                String idSeparator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe0ad));
                short messageKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x7400);
                int[] messageKeyChars = new int[7];
                StringCursor messageKeyReader = new StringCursor("");
                int messageKeyLength = 0;
                while (messageKeyReader.hasNext()) {
                    int codePoint = messageKeyReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    messageKeyChars[messageKeyLength] = mapper.getValueAt(messageKeySeed + messageKeyLength + mapper.getIndexOf(codePoint));
                    messageKeyLength++;
                }
                String messageKey = new String(messageKeyChars, 0, messageKeyLength);
                String numberKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff96eb));
                short modeKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x148);
                short modeKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x6cc8);
                int[] modeKeyChars = new int[14];
                StringCursor modeKeyReader = new StringCursor("");
                int modeKeyLength = 0;
                while (modeKeyReader.hasNext()) {
                    int codePoint = modeKeyReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    modeKeyChars[modeKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (modeKeySeed + modeKeyLength) - modeKeyStep);
                    modeKeyLength++;
                }
                String modeKey = new String(modeKeyChars, 0, modeKeyLength);
                // statusKey and successKey are used in the finally block as well, so they must be
                // built before the try.
                String statusKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3b34),
                        (short) (LazyKeyHolder.getKey() ^ 0x74b1));
                String successKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd6cb));
                short titleSeed = (short) (LazyKeyHolder.getKey() ^ 0x27c8);
                short titleStep = (short) (LazyKeyHolder.getKey() ^ 0x115e);
                int[] titleChars = new int[17];
                StringCursor titleReader = new StringCursor("");
                int titleLength = 0;
                while (titleReader.hasNext()) {
                    int codePoint = titleReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    titleChars[titleLength] = mapper.getValueAt((KeyTable.values[titleLength % KeyTable.values.length] ^ titleSeed + titleSeed + titleLength * titleStep) + index);
                    titleLength++;
                }
                // This one title is shared by every LuaError thrown in case 12.
                String errorTitle = new String(titleChars, 0, titleLength);
                AppLogger logger = KonyApplication.rz();
                short startSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffb4ac);
                short startStep = (short) (LazyKeyHolder.getKey() ^ 0xffff87d1);
                int[] startChars = new int[54];
                StringCursor startReader = new StringCursor("");
                int startLength = 0;
                while (startReader.hasNext()) {
                    int codePoint = startReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    startChars[startLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (startSeed + startLength) + startStep);
                    startLength++;
                }
                String startMessage = new String(startChars, 0, startLength);
                String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x69b8),
                        (short) (LazyKeyHolder.getKey() ^ 0x1c38));
                logger.logToNative(0, logTag, startMessage);
                // Both objects are created before the try so the finally block can always attach
                // the status, whichever path is taken.
                JSONObject statusObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // message and failed change only in the catch handlers, and only while the session
                // state is DIRECT.
                String message = null;
                boolean failed = false;
                try {
                    // instanceof is false for null, so a null uri takes the else branch and raises
                    // the invalid-argument error.
                    if (uri instanceof String) {
                        Object mode = params.getTable(modeKey);
                        String widgetMode = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x4e98),
                                (short) (LazyKeyHolder.getKey() ^ 0x58a0));
                        // Objects.equals is null-safe, so a missing mode simply counts as not
                        // being widget mode.
                        boolean isWidgetMode = Objects.equals(mode, widgetMode);
                        String widgetKey = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x283e));
                        String[] inputParams;
                        Object reqId;
                        boolean hasReqIdString;
                        // In widget mode a request id is mandatory. Both LuaNil and Java null are
                        // rejected with LuaError 202.
                        if (isWidgetMode) {
                            // get selected widget and format req_id
                            reqId = params.getTable(widgetKey);
                            String invalidWidgetMessage = LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0xfef));
                            if (reqId == LuaNil.nil || reqId == null) {
                                throw new LuaError(202, errorTitle, invalidWidgetMessage);
                            }
                            if (reqId instanceof String) {
                                // A string id without the separator is prefixed with the current
                                // form id. For example, with form id F and id w1 the result is F,
                                // then the separator, then w1.
                                if (!((String) reqId).contains(idSeparator)) {
                                    reqId = WidgetController.getCurrent().getFormId() + idSeparator + reqId;
                                }
                                String reqIdStr = (String) reqId;
                                String argString = LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0xffff8776));
                                // String.split treats its argument as a regular expression, so
                                // characters special to regex in that text change how the id is
                                // split.
                                inputParams = reqIdStr.split(argString);
                                hasReqIdString = true;
                            } else if (reqId instanceof LuaTable) {
                                inputParams = KonyUtils.toStringArray(reqId);
                                hasReqIdString = false;
                            } else {
                                throw new LuaError(202, errorTitle, invalidWidgetMessage);
                            }
                        } else {
                            // Outside widget mode the path is null, so getWidgetValue is asked
                            // about no explicit widget.
                            inputParams = null;
                            reqId = null;
                            hasReqIdString = false;
                        }
                        Object numberObject = params.getTable(numberKey);
                        double number = 0.0;
                        // Only LuaNil is checked here, so a missing number defaults to 0.0.
                        // Otherwise CommonUtil.Mz's result is cast to Double.
                        if (numberObject != LuaNil.nil) {
                            number = (Double) CommonUtil.Mz(params.getTable(numberKey), 1, 0.0);
                        }
                        String widgetValueKey = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x34ac));
                        // Any LuaError from the widget lookup is thrown inside this try, so the
                        // catch handlers below see it if LuaError is an Exception subtype.
                        String requestArgument = getWidgetValue(inputParams, widgetValueKey);
                        short valueKeySeed = (short) (LazyKeyHolder.getKey() ^ 0xffffa298);
                        short valueKeyStep = (short) (LazyKeyHolder.getKey() ^ 0xffffbbb4);
                        int[] valueKeyChars = new int[8];
                        StringCursor valueKeyReader = new StringCursor("");
                        int valueKeyLength = 0;
                        while (valueKeyReader.hasNext()) {
                            int codePoint = valueKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            valueKeyChars[valueKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (valueKeyLength * valueKeyStep ^ valueKeySeed));
                            valueKeyLength++;
                        }
                        String valueKey = new String(valueKeyChars, 0, valueKeyLength);
                        jsonObject.put(valueKey, requestArgument);
                        String formIdKey = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x1fd7));
                        // WidgetController.getCurrent() is called afresh at each use. If it
                        // returns null, the NullPointerException lands in catch (Exception) below.
                        jsonObject.put(formIdKey, WidgetController.getCurrent().getFormId());
                        short formKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x1c77);
                        int[] formKeyChars = new int[8];
                        StringCursor formKeyReader = new StringCursor("");
                        int formKeyLength = 0;
                        while (formKeyReader.hasNext()) {
                            int codePoint = formKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            formKeyChars[formKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                    - (formKeySeed + formKeySeed + formKeySeed + formKeyLength));
                            formKeyLength++;
                        }
                        String formKey = new String(formKeyChars, 0, formKeyLength);
                        // The controller object itself, not a string, is stored as the value under
                        // the form key.
                        jsonObject.put(formKey, WidgetController.getCurrent());
                        short uriKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x410d);
                        short uriKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x3f3d);
                        int[] uriKeyChars = new int[8];
                        StringCursor uriKeyReader = new StringCursor("");
                        int uriKeyLength = 0;
                        while (uriKeyReader.hasNext()) {
                            int codePoint = uriKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            uriKeyChars[uriKeyLength] = mapper.getValueAt(uriKeySeed + uriKeyLength + mapper.getIndexOf(codePoint) - uriKeyStep);
                            uriKeyLength++;
                        }
                        String uriKey = new String(uriKeyChars, 0, uriKeyLength);
                        jsonObject.put(uriKey, uri);
                        jsonObject.put(numberKey, number);
                        // The raw mode value from params is stored, whether or not it matched the
                        // widget mode text.
                        jsonObject.put(modeKey, params.getTable(modeKey));
                        if (hasReqIdString) {
                            // The request id is included only when it came from a string, so
                            // table-form ids are left out.
                            jsonObject.put(widgetKey, reqId);
                        }
                        String formattedValue = CommonUtil.mz(CommonUtil.tz(), ShareTarget.CROSS);
                        short formattedKeySeed = (short) (LazyKeyHolder.getKey() ^ 0xfffff573);
                        int[] formattedKeyChars = new int[10];
                        StringCursor formattedKeyReader = new StringCursor("");
                        int formattedKeyLength = 0;
                        while (formattedKeyReader.hasNext()) {
                            int codePoint = formattedKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            formattedKeyChars[formattedKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[formattedKeyLength
                                    % KeyTable.values.length] ^ formattedKeySeed + formattedKeyLength));
                            formattedKeyLength++;
                        }
                        String formattedKey = new String(formattedKeyChars, 0, formattedKeyLength);
                        jsonObject.put(formattedKey, formattedValue);
                        short platformKeySeed = (short) (LazyKeyHolder.getKey() ^ 0xb8a);
                        int[] platformKeyChars = new int[12];
                        StringCursor platformKeyReader = new StringCursor("");
                        int platformKeyLength = 0;
                        while (platformKeyReader.hasNext()) {
                            int codePoint = platformKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            platformKeyChars[platformKeyLength] = mapper.getValueAt(platformKeySeed + platformKeyLength + mapper.getIndexOf(codePoint));
                            platformKeyLength++;
                        }
                        String platformKey = new String(platformKeyChars, 0, platformKeyLength);
                        String platformValue = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x2855));
                        jsonObject.put(platformKey, platformValue);
                        // For example, joined text abc becomes ab. An empty string makes
                        // substring(0, -1) throw StringIndexOutOfBoundsException, which the
                        // generic catch below handles.
                        String joinedValues = KonyUtils.joinedValues();
                        short listKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x7f1b);
                        short listKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x6f20);
                        int[] listKeyChars = new int[11];
                        StringCursor listKeyReader = new StringCursor("");
                        int listKeyLength = 0;
                        while (listKeyReader.hasNext()) {
                            int codePoint = listKeyReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            listKeyChars[listKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (listKeySeed + listKeyLength)
                                    - listKeyStep);
                            listKeyLength++;
                        }
                        String listKey = new String(listKeyChars, 0, listKeyLength);
                        // the last character of the joined list is dropped
                        jsonObject.put(listKey,
                                joinedValues.substring(0, joinedValues.length() - 1));
                        // Success is marked only after every field has been put without throwing.
                        statusObject.put(successKey, true);
                    } else {
                        // Reached when uri is not a String. An error is logged at level 2, then
                        // LuaError 202 is thrown inside the try.
                        AppLogger errorLogger = KonyApplication.rz();
                        short missingSeed = (short) (LazyKeyHolder.getKey() ^ 0x3431);
                        short missingStep = (short) (LazyKeyHolder.getKey() ^ 0x7a2f);
                        int[] missingChars = new int[59];
                        StringCursor missingReader = new StringCursor("");
                        int missingLength = 0;
                        while (missingReader.hasNext()) {
                            int codePoint = missingReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            missingChars[missingLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[missingLength
                                    % KeyTable.values.length] ^ missingLength * missingStep + missingSeed));
                            missingLength++;
                        }
                        String missingMessage = new String(missingChars, 0, missingLength);
                        errorLogger.logToNative(2, logTag, missingMessage);
                        short invalidSeed = (short) (LazyKeyHolder.getKey() ^ 0x229e);
                        int[] invalidChars = new int[76];
                        StringCursor invalidReader = new StringCursor("");
                        int invalidLength = 0;
                        while (invalidReader.hasNext()) {
                            int codePoint = invalidReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            invalidChars[invalidLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (invalidSeed ^ invalidLength));
                            invalidLength++;
                        }
                        String invalidMessage = new String(invalidChars, 0, invalidLength);
                        throw new LuaError(202, errorTitle, invalidMessage);
                    }
                } catch (JSONException e) {
                    // JSON failures are logged at level 0. Outside the DIRECT state they become
                    // LuaError 202 with a built prefix. In DIRECT state the failure is recorded
                    // and the method goes on to return jsonObject.
                    AppLogger errorLogger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    String jsonErrorPrefix = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x6d60),
                            (short) (LazyKeyHolder.getKey() ^ 0x25db));
                    errorLogger.logToNative(0, logTag,
                            builder.append(jsonErrorPrefix)
                            .append(e.getMessage()).toString());
                    if (RemoteDebugClient.getState() != SessionState.DIRECT) {
                        StringBuilder errorBuilder = new StringBuilder();
                        short failureSeed = (short) (LazyKeyHolder.getKey() ^ 0x7671);
                        int[] failureChars = new int[55];
                        StringCursor failureReader = new StringCursor("");
                        int failureLength = 0;
                        while (failureReader.hasNext()) {
                            int codePoint = failureReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            failureChars[failureLength] = mapper.getValueAt((failureSeed ^ failureLength) + mapper.getIndexOf(codePoint));
                            failureLength++;
                        }
                        String failurePrefix = new String(failureChars, 0, failureLength);
                        String errorMessage = errorBuilder.append(failurePrefix)
                                .append(e.getMessage()).toString();
                        throw new LuaError(202, errorTitle, errorMessage);
                    }
                    failed = true;
                    message = e.getMessage();
                } catch (Exception e) {
                    // Every other failure is handled the same way as the JSON failures above. That
                    // includes LuaErrors raised earlier in the try, provided LuaError is an
                    // Exception subtype, in which case they are rewrapped under a new message.
                    AppLogger errorLogger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    String errorPrefix = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x50b9),
                            (short) (LazyKeyHolder.getKey() ^ 0x4b4));
                    errorLogger.logToNative(0, logTag,
                            builder.append(errorPrefix).append(e.getMessage())
                            .toString());
                    if (RemoteDebugClient.getState() == SessionState.DIRECT) {
                        failed = true;
                        message = e.getMessage();
                    } else {
                        StringBuilder errorBuilder = new StringBuilder();
                        short failureSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff8326);
                        short failureStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9fff);
                        int[] failureChars = new int[51];
                        StringCursor failureReader = new StringCursor("");
                        int failureLength = 0;
                        while (failureReader.hasNext()) {
                            int codePoint = failureReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            failureChars[failureLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (failureSeed + failureLength) + failureStep);
                            failureLength++;
                        }
                        String failurePrefix = new String(failureChars, 0, failureLength);
                        String errorMessage = errorBuilder.append(failurePrefix)
                                .append(e.getMessage()).toString();
                        throw new LuaError(202, errorTitle, errorMessage);
                    }
                } finally {
                    // the status object is always attached, marked as failed when an error was recorded
                    try {
                        // finally runs even when a catch block throws, so the status is attached
                        // in every case, but on a throwing path the object is never returned.
                        if (failed) {
                            statusObject.put(successKey, false);
                            statusObject.put(messageKey, message);
                        }
                        // A JSONException here is only printed, so the returned object may lack
                        // its status entry.
                        jsonObject.put(statusKey, statusObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The completion message is logged only when no LuaError escaped the handlers
                // above.
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (LazyKeyHolder.getKey() ^ 0x1cd9);
                short doneStep = (short) (LazyKeyHolder.getKey() ^ 0x6134);
                int[] doneChars = new int[53];
                StringCursor doneReader = new StringCursor("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    doneChars[doneLength] = mapper.getValueAt(doneSeed + doneLength + mapper.getIndexOf(codePoint) + doneStep);
                    doneLength++;
                }
                doneLogger.logToNative(0, logTag, new String(doneChars, 0, doneLength));
                // In DIRECT state a failed request still returns the JSON, with success set to
                // false and the error message inside the status object.
                return jsonObject;
            }
            default:
                // Any remainder without a matching case returns null, and the wrappers' casts let
                // null through.
                return null;
        }
    }
}
