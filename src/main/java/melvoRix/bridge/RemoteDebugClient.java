/*
 * Links the running app to a remote debug server. Depending on the branch reached, it opens a
 * WebSocket to a host and port, runs a script on the main JavaScript VM and starts an
 * AutomationThread, runs scripts it is given, forwards incoming JSON to MessageRouter, sends
 * widget interactions as JSON through SocketMessageTask, or writes files to storage. Every public
 * method only passes a fixed code and its arguments to dispatch or dispatchStatic, which reduce
 * the code by a runtime key and switch on the remainder. The static state, mode and debugEnabled,
 * and the instance's config, socket, worker and timestamp, are shared between those branches.
 * config must be stored by the connect or script-start branch before the status branch writes to
 * it.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.KonyJSException;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as a ScriptErrorListener, so script errors pass through dispatch like every other
 * call. An instance holds one socket and one worker reference at a time; starting a new connection
 * or worker overwrites the old reference.
 */
public class RemoteDebugClient implements ScriptErrorListener {

    /**
     * Set once in the static initializer, which builds it from a character sequence transformed
     * position by position. Being final, it cannot change after class load.
     */
    public static final String tag;
    /**
     * Session state shared by all instances. It starts as SessionState.INITIAL in the static
     * block, and within this class it is read and written only through dispatchStatic.
     */
    private static SessionState state;
    /**
     * Shared connection mode. It starts as DEFAULT, the script-start branch resets it to DEFAULT,
     * and the status branch picks one of three values depending on it.
     */
    private static ConnectionMode mode;
    /**
     * Written by AXz and by the script-start branch, which copies it from a boolean in the config
     * table. When it is true, the marker-file branch keeps the plain folder name and the suffix
     * branch returns "" instead of a timestamp.
     */
    public static boolean debugEnabled;
    public static String pendingKey = "";
    /**
     * Names whose entries the cleanup branch removes from CallbackRegistry.callbacks; that branch
     * then empties this list.
     */
    public ArrayList<String> pendingNames = new ArrayList<>();
    /** A setting of the application that the settings library keeps here. */
    public String rz;
    /**
     * Assigned only in startWorker and null until then. The script-running branch passes it to
     * AutomationThread.entryNameOf, so scripts run there are tied to the current worker.
     */
    private AutomationThread worker = null;
    /**
     * Created and connected by the connect branch and null before that. The static getSocketOf and
     * dispatchStatic read it from outside the instance.
     */
    private WebSocketClient socket = null;
    public String projectPath = null;
    /**
     * Written by the branch that unboxes a Boolean parameter. It is read back for other classes
     * through isServerMode, that is, dispatchStatic reading params[0].serverMode.
     */
    private boolean serverMode = false;
    /**
     * Table passed to the connect or script-start branch. The status branch writes an entry into
     * it and returns it, so one of those two branches must run first, or that write meets null.
     */
    private LuaTable config = null;
    /**
     * Current time text stored by the timestamp branch and appended by the suffix branch. Until
     * the timestamp branch runs it is null, and StringBuilder.append then adds the four letters
     * null.
     */
    private String timestamp = null;
    /**
     * Monitor for the permission wait in the project-path branch. The AppNotificationTask created
     * there receives this instance, and getLock hands the same object to other code, so a notify
     * on it can end the wait.
     */
    private final Object lock = new Object();

    /**
     * Each one-line method below only forwards a fixed code and its arguments. The branch that
     * runs is that code modulo a divisor taken from LazyKeyHolder.getKey(), so changing a code
     * changes which branch runs. Casts on the result assume the branch returns that type.
     */
    private String getProjectName() { return (String) dispatch(319636); }

    public WebSocketClient getWebSocket() { return (WebSocketClient) dispatch(185583); }

    public void handleWidgetUpdate(HashMap metadata, LuaWidget widget, LuaTable input) { dispatch(453647, metadata, widget, input); }

    private void refreshCache() { dispatch(97978); }

    /**
     * Static helpers take the instance as their first argument because dispatchStatic, being
     * static, reads private fields and calls private methods on params[0].
     */
    static WebSocketClient getSocketOf(RemoteDebugClient client) { return (WebSocketClient) dispatchStatic(262922, client); }

    /**
     * prepareSession runs to completion before the thread is built and started. The old worker
     * reference is simply overwritten; nothing here stops it.
     */
    public void startWorker(String projectPath, ArrayList<String> pending) { prepareSession(); (worker = new AutomationThread(RemoteDebugClient.this, projectPath, pending)).start(); }

    static Object getLock(RemoteDebugClient client) { return dispatchStatic(97961, client); }

    /**
     * The result is unboxed to boolean, so a code whose branch returns null here throws
     * NullPointerException.
     */
    static boolean isServerMode(RemoteDebugClient client) { return (Boolean) dispatchStatic(164975, client); }

    private String buildWidgetId(LuaWidget widget, LuaTable input) { return (String) dispatch(180453, widget, input); }

    private String resolveFileName(String projectName, String folder, String file, boolean isLua) { return (String) dispatch(324799, projectName, folder, file, isLua); }

    public void setProjectPath(String path) { dispatch(77339, path); }

    public void sendWidgetData(HashMap metadata, LuaWidget widget, LuaTable input, String identifier) { dispatch(340238, metadata, widget, input, identifier); }

    public void processWidgetData(HashMap metadata, LuaWidget widget, LuaTable input, String identifier) { dispatch(433029, metadata, widget, input, identifier); }

    private String getSharedPrefix() { return (String) dispatch(36112); }

    private void prepareSession() { dispatch(190759); }

    static String resolvePath(RemoteDebugClient client, String projectName, String folder, String file, boolean isLua) { return (String) dispatchStatic(159825, client, projectName, folder, file, isLua); }

    static String describeState(RemoteDebugClient client) { return (String) dispatchStatic(128893, client); }

    static void resetState(RemoteDebugClient client) { dispatchStatic(340249, client); }

    /** Turns the remote debugging on or off (the settings library). */
    public void AXz(boolean enabled) {
        debugEnabled = enabled;
    }

    public void openProject(String projectPath) { dispatch(72180, projectPath); }

    /**
     * The array is wrapped in a new Object[] so that varargs does not spread its elements into
     * separate parameters; dispatch reads the whole array back as params[0].
     */
    public void runScripts(Object[] scripts) { dispatch(82485, new Object[]{ scripts }); }

    public void handleMessage(JSONObject payload) { dispatch(324769, payload); }

    public AutomationThread getWorker() { return (AutomationThread) dispatch(298992); }

    public void connect(String host, int port, LuaTable config) { dispatch(469117, host, port, config); }

    public void startDebugSession(String script, LuaTable config) { dispatch(355708, script, config); }

    /**
     * Public route into the private dispatch: any caller that supplies a code can reach any
     * instance branch with any parameters.
     */
    public Object dispatchCall(int op, Object... params) { return dispatch(op, params); }

    public static void setState(SessionState newState) { dispatchStatic(391811, newState); }

    public static void setMode(ConnectionMode newMode) { dispatchStatic(427897, newMode); }

    /**
     * Returns the shared static state, not a per-instance value.
     */
    public static SessionState getState() { return (SessionState) dispatchStatic(15490); }

    static SessionState getDefaultState() { return (SessionState) dispatchStatic(510366); }

    public static ConnectionMode getMode() { return (ConnectionMode) dispatchStatic(56734); }

    private void deleteRecursive(File target) { dispatch(262935, target); }

    public void setServerMode(boolean enabled) { dispatch(396946, enabled); }

    public LuaTable getConfig() { return (LuaTable) dispatch(82481); }

    /**
     * Arguments arrive in the order source, errorType, error, the same order the error-logging
     * branch reads them from params.
     */
    @Override
    public void onScriptError(String source, int errorType, KonyJSException error) { dispatch(142122, source, errorType, error); }

    // Operation codes are reduced by a runtime key before selecting the operation.
    public static Object dispatchStatic(int op, Object... params) {
        // The divisor is recomputed on every call. A remainder that matches no case returns null,
        // which wrappers then cast, or unbox, as the third hint above warns.
        switch (op % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 15:
                // The fields of params[0] are read directly; anything other than a
                // RemoteDebugClient there throws ClassCastException.
                return ((RemoteDebugClient) params[0]).serverMode;
            case 16:
                return ((RemoteDebugClient) params[0]).lock;
            case 17:
                return ((RemoteDebugClient) params[0]).socket;
            case 18:
                return ((RemoteDebugClient) params[0]).getProjectName();
            case 19:
                ((RemoteDebugClient) params[0]).refreshCache();
                return null;
            case 20:
                // params[4] is unboxed, so a null there throws NullPointerException before
                // resolveFileName runs.
                return ((RemoteDebugClient) params[0]).resolveFileName((String) params[1], (String) params[2],
                        (String) params[3], (Boolean) params[4]);
            case 21:
            // Two remainders share this branch, and both return the shared state.
            case 25:
                return state;
            case 29:
                return mode;
            case 31:
                // Stores params[0] exactly as given; null is accepted and later read back as null.
                state = (SessionState) params[0];
                return null;
            case 32:
                mode = (ConnectionMode) params[0];
                return null;
            default:
                return null;
        }
    }

    private Object dispatch(int op, Object... params) {
        // Uses the same reduction as dispatchStatic. Branches may call wrappers that land in
        // dispatch again, as the widget branches do through sendWidgetData, so one call can pass
        // through several cases.
        switch (op % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 1: {
                // Writes a status value into config under one key and returns config. The value
                // depends on mode: one value for DEFAULT, another for any mode other than SERVER,
                // and a third for SERVER.
                ConnectionMode current = getMode();
                ConnectionMode defaultMode = ConnectionMode.DEFAULT;
                String statusKey;
                {
                    // Each block of this shape builds a string one code point at a time.
                    // FlagsMapper.forFlags picks a mapper for the code point, its index is shifted
                    // by terms taken from the runtime key and the position count, and getValueAt
                    // maps the shifted index back. The int buffer caps the length, so longer input
                    // would overflow it.
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffd4e1);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0xffff94db);
                    int[] buffer = new int[10];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) + offset);
                        count++;
                    }
                    statusKey = new String(buffer, 0, count);
                }
                // Enum constants are singletons, so comparing with == is correct here.
                if (current == defaultMode) {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x646);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x4509);
                    int[] buffer = new int[4];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt((count * step ^ key) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    // config is null until the connect or script-start branch has stored a table,
                    // so reaching this branch earlier throws NullPointerException.
                    config.setTable(statusKey, new String(buffer, 0, count));
                } else if (getMode() != ConnectionMode.SERVER) {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3d57);
                    int[] buffer = new int[9];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    config.setTable(statusKey, new String(buffer, 0, count));
                } else {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x233f);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0x96e);
                    int[] buffer = new int[8];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) + offset);
                        count++;
                    }
                    config.setTable(statusKey, new String(buffer, 0, count));
                }
                return config;
            }
            case 2:
                return worker;
            case 3:
                return socket;
            case 4: {
                // Turns a server payload into a LuaTable. A number and a string are always copied
                // and a third key only when present; the table then goes to MessageRouter.dispatch
                // with a target name taken from the payload. A log line is written before and
                // after.
                JSONObject payload = (JSONObject) params[0];
                String valueKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x317b));
                String numberKey;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xb4e);
                    int[] buffer = new int[9];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                        count++;
                    }
                    numberKey = new String(buffer, 0, count);
                }
                String optionalKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x448a));
                AppLogger logger = KonyApplication.rz();
                String startMessage;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x65f0);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x5afc);
                    int[] buffer = new int[43];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (count * step ^ key));
                        count++;
                    }
                    startMessage = new String(buffer, 0, count);
                }
                String logTag;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x36ad);
                    int[] buffer = new int[16];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    logTag = new String(buffer, 0, count);
                }
                // The opening log is written before any parsing, so it appears even for a
                // malformed payload.
                logger.log(0, logTag, startMessage);
                try {
                    LuaTable table = new LuaTable();
                    // getDouble and getString throw JSONException when the key is missing or the
                    // wrong type. The catch then skips routing, but the closing log below is still
                    // written.
                    table.setTable(numberKey, payload.getDouble(numberKey));
                    table.setTable(valueKey, payload.getString(valueKey));
                    // Only this key is optional: has() guards it, while a missing number or value
                    // key aborts the whole routing.
                    if (payload.has(optionalKey)) {
                        table.setTable(optionalKey, payload.getString(optionalKey));
                    }
                    String targetKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffcc9d));
                    // The target key is read only after the table is filled, so when it is missing
                    // the table is built and then discarded.
                    MessageRouter.dispatch(payload.getString(targetKey), table);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogger endLogger = KonyApplication.rz();
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff8144);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffc3ca);
                    int[] buffer = new int[42];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) - offset);
                        count++;
                    }
                    endLogger.log(0, logTag, new String(buffer, 0, count));
                }
                return null;
            }
            case 5: {
                // Runs each string of the array on the main JavaScript VM under the worker's entry
                // name, with a JsExceptionListener bound to this instance. An empty array skips
                // the loop, and the strings are submitted in array order.
                Object[] scripts = (Object[]) params[0];
                if (scripts.length != 0) {
                    int length = scripts.length;
                    for (int i = 0; i < length; i++) {
                        String script = (String) scripts[i];
                        // When the split yields more than one part, only the second part is kept,
                        // and any later parts are dropped. A string without the separator is used
                        // whole.
                        String[] parts = script.split(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffffa58)));
                        if (parts.length > 1) {
                            script = parts[1];
                        }
                        String prefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x733c));
                        if (script.startsWith(prefix)) {
                            // String.replace removes every occurrence of the prefix, including any
                            // past the start, not just the leading one.
                            script = script.replace(prefix, "");
                        }
                        // A script that starts with any of the three markers gets the project name
                        // and one built character put in front of it before it runs.
                        if (script.startsWith(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffed62)))
                                || script.startsWith(NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x3219), (short) (LazyKeyHolder.getKey() ^ 0x4024)))
                                || script.startsWith(NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x1e1c), (short) (LazyKeyHolder.getKey() ^ 0x51c9)))) {
                            StringBuilder builder = new StringBuilder().append(getProjectName());
                            short key = (short) (LazyKeyHolder.getKey() ^ 0x48e1);
                            int[] buffer = new int[1];
                            StringCursor reader = new StringCursor("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key ^ count));
                                count++;
                            }
                            script = builder.append(new String(buffer, 0, count)).append(script).toString();
                        }
                        ((KonyJavaScriptVM) KonyMain.fz()).Myz(AutomationThread.entryNameOf(worker), script,
                                new JsExceptionListener(this));
                    }
                }
                return null;
            }
            case 7: {
                HashMap metadata = (HashMap) params[0];
                LuaWidget widget = (LuaWidget) params[1];
                LuaTable input = (LuaTable) params[2];
                // When SessionGuard.isBlocked() is true, nothing is sent. Otherwise the data goes
                // out with a null identifier.
                if (SessionGuard.isBlocked()) {
                    return null;
                }
                sendWidgetData(metadata, widget, input, null);
                return null;
            }
            case 8: {
                HashMap metadata = (HashMap) params[0];
                LuaWidget widget = (LuaWidget) params[1];
                LuaTable input = (LuaTable) params[2];
                // Collects the widget path from buildWidgetId, four values taken from metadata and
                // the current form's identifier into a JSONObject. It then passes that object, the
                // identifier, the widget and its path to a SocketMessageTask submitted through
                // KonyMain.pz().KUz.
                String identifier = (String) params[3];
                String sharedKey;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xfffff8b7);
                    int[] buffer = new int[8];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    sharedKey = new String(buffer, 0, count);
                }
                String copiedKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3d07));
                String widgetId = buildWidgetId(widget, input);
                JSONObject object = new JSONObject();
                String widgetKey = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x1022),
                        (short) (LazyKeyHolder.getKey() ^ 0x7718));
                try {
                    object.put(widgetKey, widgetId);
                    // When metadata has no such entry, get returns null, and JSONObject.put with a
                    // null value removes the key, so the field is simply left out of the message.
                    object.put(copiedKey, metadata.get(copiedKey));
                    String targetKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xa3c));
                    String sourceKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7e80));
                    // Unlike the lines around it, the value is read under one key and stored under
                    // a different one.
                    object.put(targetKey, metadata.get(sourceKey));
                    object.put(sharedKey, metadata.get(sharedKey));
                    String formKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7155));
                    object.put(formKey, WidgetController.getInstance().getIdentifier());
                    KonyMain.pz().KUz(new SocketMessageTask(this, object, identifier, widget, widgetId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 9: {
                HashMap metadata = (HashMap) params[0];
                LuaWidget widget = (LuaWidget) params[1];
                LuaTable input = (LuaTable) params[2];
                String identifier = (String) params[3];
                // The state is set to ACTIVE before sending, so it changes even if the send that
                // follows does nothing.
                setState(SessionState.ACTIVE);
                sendWidgetData(metadata, widget, input, identifier);
                return null;
            }
            case 10: {
                final String path = (String) params[0];
                try {
                    // When checkGroup(1024) returns 50001, the path is handed to an
                    // AppNotificationTask and this thread waits on lock. Otherwise the path goes
                    // straight to the application's setProjectPath. The request is made while
                    // holding lock, so a notifier, which needs that monitor, cannot notify before
                    // wait() has released it.
                    if (PermissionHelper.checkGroup(1024) == 50001) {
                        synchronized (lock) {
                            PermissionHelper.requestGroup(1024, new AppNotificationTask(RemoteDebugClient.this, path));
                            lock.wait();
                        }
                    } else {
                        KonyApplication.zz().setProjectPath(path);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 11:
                // params[0] is unboxed, so a null value throws NullPointerException.
                this.serverMode = (Boolean) params[0];
                return null;
            case 12: {
                // Points DebugEndpoint at the host, keeps the table as config, parses one of its
                // string entries into JsonBridge.sharedJson, then builds the URI as scheme + host
                // + separator + port and opens a DebugSocketClient. For host h and port 9111 the
                // text is scheme, h, separator and 9111, in that order.
                String host = (String) params[0];
                // A null port throws NullPointerException on unboxing, before DebugEndpoint or
                // config is touched.
                int port = (Integer) params[1];
                LuaTable table = (LuaTable) params[2];
                try {
                    DebugEndpoint.configure(host, false);
                    // config is stored before parsing and before the URI is built, so it stays set
                    // even if a later step fails.
                    this.config = table;
                    String jsonKey;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x2ff2);
                        short offset = (short) (LazyKeyHolder.getKey() ^ 0x1191);
                        int[] buffer = new int[10];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) - offset);
                            count++;
                        }
                        jsonKey = new String(buffer, 0, count);
                    }
                    // The entry is cast to String; a value of another type throws
                    // ClassCastException, which the URISyntaxException catch does not handle.
                    JsonBridge.sharedJson = JsonBridge.parseJson((String) table.getTable(jsonKey));
                    StringBuilder builder = new StringBuilder();
                    String scheme = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x199),
                            (short) (LazyKeyHolder.getKey() ^ 0x3cad));
                    StringBuilder hostBuilder = builder.append(scheme).append(host);
                    String portSeparator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x41b7));
                    // A host or port that makes an invalid URI throws URISyntaxException, which is
                    // only printed; socket then keeps its previous value.
                    final URI serverUri = new URI(hostBuilder.append(portSeparator).append(port).toString());
                    // The earlier socket reference is replaced without being closed in this
                    // branch.
                    socket = new DebugSocketClient(RemoteDebugClient.this, serverUri);
                    // connect() in the WebSocket library starts the handshake on its own thread
                    // and returns at once, so the outcome arrives later through
                    // DebugSocketClient's callbacks.
                    socket.connect();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 13: {
                // Keeps the table as config and copies its boolean flag into debugEnabled. It
                // points DebugEndpoint either at no host or at a host cut from a URL entry, runs
                // the script on the main VM, reloads JsonBridge.sharedJson, sets the project name,
                // resets mode to DEFAULT and starts a worker for the script.
                String script = (String) params[0];
                LuaTable table = (LuaTable) params[1];
                this.config = table;
                // The flag entry must be a Boolean; a missing entry unboxes null and throws
                // NullPointerException before anything is configured.
                boolean devMode = (Boolean) table.getTable(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffb85c),
                        (short) (LazyKeyHolder.getKey() ^ 0xffff90f7)));
                debugEnabled = devMode;
                if (devMode) {
                    DebugEndpoint.configure(null, devMode);
                } else {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3145);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0x5b79);
                    int[] buffer = new int[10];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) + offset);
                        count++;
                    }
                    String devUrl = (String) table.getTable(new String(buffer, 0, count));
                    // The host is the text after the first separator and before the second:
                    // split(first)[1] then split(second)[0]. A URL without the first separator
                    // splits into one part, so [1] throws ArrayIndexOutOfBoundsException, and a
                    // null entry throws NullPointerException.
                    DebugEndpoint.configure(devUrl
                            .split(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x4998),
                            (short) (LazyKeyHolder.getKey() ^ 0x5f10)))[1]
                            .split(NativeUtils.decodeString("\r",
                            (short) (LazyKeyHolder.getKey() ^ 0xa2e),
                            (short) (LazyKeyHolder.getKey() ^ 0x6db5)))[0], debugEnabled);
                }
                KonyJavaScriptVM mainVM = (KonyJavaScriptVM) KonyMain.fz();
                JsErrorLogger logger = new JsErrorLogger(RemoteDebugClient.this);
                // The script runs synchronously as far as this code shows, and JsErrorLogger
                // receives errors for this instance.
                mainVM.Myz(script, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5014)), logger);
                JsonBridge.sharedJson = JsonBridge.getSharedJson();
                LuaTable current = this.config;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9bb4);
                    int[] buffer = new int[11];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + count));
                        count++;
                    }
                    // The config entry is passed through CommonUtil.Yz with argument 2 and the
                    // result is cast to String. It is stored in the static projectName, which the
                    // project-name branch returns.
                    KonyApplication.projectName = (String) CommonUtil.Yz(current.getTable(new String(buffer, 0, count)), 2);
                }
                // Mode is reset to DEFAULT before the worker starts, so the status branch reports
                // the default value for this session.
                setMode(ConnectionMode.DEFAULT);
                // startWorker calls prepareSession and then starts a new AutomationThread with
                // this script and a null pending list.
                startWorker(script, null);
                return null;
            }
            case 14: {
                // Writes the given path into a marker file under a storage directory. The folder
                // depends on debugEnabled, and the directory comes from StorageDirectoryProvider
                // or its first candidate. The old file named with the previous prefix is deleted,
                // refreshCache runs, and a new file named with the current prefix receives the
                // path.
                String path = (String) params[0];
                String extension;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x5456);
                    int[] buffer = new int[5];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                        count++;
                    }
                    extension = new String(buffer, 0, count);
                }
                String separator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x699b));
                String folderName;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x748c);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x2415);
                    int[] buffer = new int[20];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (count * step ^ key));
                        count++;
                    }
                    folderName = new String(buffer, 0, count);
                }
                try {
                    // Appends KonyMain.getN() to the base folder name. The result replaces
                    // folderName only when debugEnabled is false.
                    String releaseFolder = folderName + KonyMain.getN();
                    StringBuilder builder = new StringBuilder();
                    String namePrefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4a21));
                    String fileName = builder.append(namePrefix).append(KonyMain.getN()).toString();
                    // The prefix is read here before refreshCache and again after it, so the old
                    // file is found by its former name and the new one is created under the
                    // current name. With p1 before and p2 after, fileName+p1+ext is deleted and
                    // fileName+p2+ext is written.
                    String previousPrefix = getSharedPrefix();
                    if (!debugEnabled) {
                        folderName = releaseFolder;
                    }
                    String targetDir = StorageDirectoryProvider.getTargetDirectory(new Object[0]);
                    String logTag;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x2b1b);
                        int[] buffer = new int[16];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + key + count));
                            count++;
                        }
                        logTag = new String(buffer, 0, count);
                    }
                    // With no target directory, the first candidate directory is used. When there
                    // are no candidates, an Exception is thrown and only printed by the final
                    // catch, so no file is written.
                    if (targetDir == null) {
                        String missingMessage = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0xfffff4e0),
                                (short) (LazyKeyHolder.getKey() ^ 0xffff8935));
                        Log.d(logTag, missingMessage);
                        LuaTable candidates = StorageDirectoryProvider.getCandidateDirectories(new Object[0]);
                        if (candidates != null && candidates.size() > 0) {
                            targetDir = (String) candidates.list.get(0);
                        } else {
                            short key = (short) (LazyKeyHolder.getKey() ^ 0x42b3);
                            int[] buffer = new int[70];
                            StringCursor reader = new StringCursor("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint)
                                        - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                                count++;
                            }
                            throw new Exception(new String(buffer, 0, count));
                        }
                    }
                    StringBuilder messageBuilder = new StringBuilder();
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x2e11);
                        int[] buffer = new int[19];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint));
                            count++;
                        }
                        Log.d(logTag, messageBuilder.append(new String(buffer, 0, count)).append(targetDir).toString());
                    }
                    File targetFile = new File(targetDir, folderName);
                    if (!targetFile.exists()) {
                        // The result of mkdirs is ignored; if the directory still does not exist,
                        // createNewFile below throws IOException, which is printed.
                        targetFile.mkdirs();
                    }
                    String correctPath = targetFile.getPath() + separator + fileName + previousPrefix + extension;
                    File correctProjectDir = new File(correctPath);
                    if (correctProjectDir.exists()) {
                        // The result of delete is ignored, so a file that cannot be removed stays
                        // in place.
                        correctProjectDir.delete();
                    }
                    refreshCache();
                    String currentPrefix = getSharedPrefix();
                    String currentPath = targetFile.getPath() + separator + fileName + currentPrefix + extension;
                    File currentProjectDir = new File(currentPath);
                    // createNewFile returns false when the file already exists, but FileWriter
                    // truncates it either way, so the file ends up holding only the path text.
                    currentProjectDir.createNewFile();
                    Writer writer = new FileWriter(currentProjectDir);
                    writer.write(path);
                    writer.close();
                } catch (IOException error) {
                    error.printStackTrace();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                return null;
            }
            case 24:
                // Walks pendingNames from the last entry to the first and removes each name found
                // in CallbackRegistry.callbacks. It stops early once that map is empty, and the
                // list is cleared whether or not anything was removed.
                if (this.pendingNames.size() > 0) {
                    for (int i = this.pendingNames.size() - 1; i >= 0 && CallbackRegistry.callbacks.size() != 0; i--) {
                        if (CallbackRegistry.callbacks.containsKey(this.pendingNames.get(i))) {
                            CallbackRegistry.callbacks.remove(this.pendingNames.get(i));
                        }
                    }
                }
                this.pendingNames.clear();
                return null;
            case 26:
                // Returns the static project name that the script-start branch set, or its earlier
                // value if that branch has not run.
                return KonyApplication.projectName;
            case 27: {
                // In debug mode the suffix is empty. Otherwise it is one built character followed
                // by timestamp, so the timestamp branch must have run first, or the text null is
                // appended.
                if (debugEnabled) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                short key = (short) (LazyKeyHolder.getKey() ^ 0x29c7);
                short offset = (short) (LazyKeyHolder.getKey() ^ 0x7685);
                int[] buffer = new int[1];
                StringCursor reader = new StringCursor("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) + offset);
                    count++;
                }
                return builder.append(new String(buffer, 0, count)).append(timestamp).toString();
            }
            case 28: {
                // Builds a path of widget IDs. A null widget gives null and an AlertWidget a fixed
                // name. Any other widget climbs its parents up to a WidgetController, collecting
                // IDs, and then joins them from outermost to innermost.
                LuaWidget current = (LuaWidget) params[0];
                LuaTable input = (LuaTable) params[1];
                ArrayList requests = new ArrayList<>();
                if (current == null) {
                    return null;
                }
                if (current instanceof AlertWidget) {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffbb30);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0xffffef12);
                    int[] buffer = new int[5];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt((count * step ^ key) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    return new String(buffer, 0, count);
                }
                // Only the starting widget is recorded when no ancestor has been recorded yet.
                boolean leafPending = true;
                // Every getParent() chain must end at a WidgetController. A null parent fails the
                // instanceof test, stays in the loop, and the getType() call below then throws
                // NullPointerException.
                for (; !(current instanceof WidgetController); current = current.getParent()) {
                    String id;
                    // A gesture widget is recorded only if it is a FlexWidget with a click or
                    // touch handler; other gesture widgets are skipped unless they are the
                    // starting widget.
                    if (current instanceof GestureWidget) {
                        if (current instanceof FlexWidget) {
                            FlexWidget flex = (FlexWidget) current;
                            if (flex.hasOnClick() || flex.hasOnTouch()) {
                                id = current.getID();
                                requests.add(id);
                                leafPending = false;
                            }
                        }
                    } else {
                        String type = current.getType().intern();
                        String listType;
                        {
                            short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9203);
                            short offset = (short) (LazyKeyHolder.getKey() ^ 0xffff993a);
                            int[] buffer = new int[10];
                            StringCursor reader = new StringCursor("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) + offset);
                                count++;
                            }
                            listType = new String(buffer, 0, count);
                        }
                        // A list-type widget that is a RecyclerSegUI or a PagerWidget gets its row
                        // and section appended to its ID when input is supplied. Without input,
                        // only the plain ID is recorded.
                        if (Objects.equals(type, listType)
                                && (current instanceof RecyclerSegUI || current instanceof PagerWidget)) {
                            id = current.getID();
                            if (input != null) {
                                Hashtable map = input.map;
                                String sectionKey;
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffdbe0);
                                    int[] buffer = new int[8];
                                    StringCursor reader = new StringCursor("");
                                    int count = 0;
                                    while (reader.hasNext()) {
                                        int codePoint = reader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                        buffer[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
                                        count++;
                                    }
                                    sectionKey = new String(buffer, 0, count);
                                }
                                // A missing section entry becomes -1; a present one must be a
                                // Double, or the cast throws ClassCastException.
                                int section = map.get(sectionKey) == null ? -1
                                        : ((Double) map.get(sectionKey)).intValue();
                                StringBuilder builder = new StringBuilder();
                                StringBuilder indexBuilder;
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x376f);
                                    int[] buffer = new int[1];
                                    StringCursor reader = new StringCursor("");
                                    int count = 0;
                                    while (reader.hasNext()) {
                                        int codePoint = reader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + count));
                                        count++;
                                    }
                                    indexBuilder = builder.append(new String(buffer, 0, count));
                                }
                                String rowKey;
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3229);
                                    int[] buffer = new int[12];
                                    StringCursor reader = new StringCursor("");
                                    int count = 0;
                                    while (reader.hasNext()) {
                                        int codePoint = reader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                                        count++;
                                    }
                                    rowKey = new String(buffer, 0, count);
                                }
                                // The row entry has no null check, so a missing row key throws
                                // NullPointerException on unboxing. For ID seg1, row 3.0 and
                                // section -1, the ID becomes seg1 followed by the built character,
                                // 3, a separator, -1 and the closing text.
                                id = id.concat(indexBuilder.append(((Double) map.get(rowKey)).intValue())
                                        .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2f3)))
                                        .append(section)
                                        .append(NativeUtils.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0xffffccc0),
                                        (short) (LazyKeyHolder.getKey() ^ 0xffff8a2b)))
                                        .toString());
                            }
                            requests.add(id);
                            leafPending = false;
                        } else if (current instanceof ImageWidget) {
                            id = current.getID();
                            requests.add(id);
                            leafPending = false;
                        }
                    }
                    // Guarantees that the starting widget's ID is always the first list entry: it
                    // is added even when no rule matched. Once anything has been added, ancestors
                    // that match no rule are skipped.
                    if (leafPending) {
                        requests.add(current.getID());
                        leafPending = false;
                    }
                }
                // The WidgetController that ended the loop is added last, so it becomes the
                // outermost part of the path.
                requests.add(current.getID());
                String widgetPath = "";
                // Goes from the last entry down to index 1, adding a separator after each, then
                // adds entry 0 without one. The list [button, flex, form] gives
                // form+s+flex+s+button.
                for (int k = requests.size() - 1; k > 0; k--) {
                    StringBuilder builder = new StringBuilder().append((String) requests.get(k));
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3137);
                    int[] buffer = new int[1];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    widgetPath = widgetPath.concat(builder.append(new String(buffer, 0, count)).toString());
                }
                return widgetPath.concat((String) requests.get(0));
            }
            case 30: {
                File target = (File) params[0];
                // Deletes depth first, because a non-empty directory cannot be deleted. listFiles
                // returns null for a plain file, which skips the loop. A debug line is logged only
                // when the delete succeeds; failures pass silently.
                File[] children = target.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteRecursive(child);
                    }
                }
                if (target.delete()) {
                    String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffec9e)) + target;
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffcef4);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffca68);
                    int[] buffer = new int[16];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) - offset);
                        count++;
                    }
                    Log.d(new String(buffer, 0, count), message);
                }
                return null;
            }
            case 33: {
                // Builds a new SimpleDateFormat on each call, so no formatter instance is shared
                // between threads. The pattern comes from LibraryLocator and the result feeds the
                // suffix branch.
                Date now = new Date();
                String pattern = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x34fc));
                timestamp = new SimpleDateFormat(pattern).format(now);
                return null;
            }
            case 34: {
                // Writes content to a new file under StorageDirectoryProvider.rootDir. When clean
                // is true it first deletes a fixed subtree, then makes sure the folder exists. It
                // returns the relative path folder + character + file + suffix on success, or
                // null.
                String content = (String) params[0];
                String folder = (String) params[1];
                String file = (String) params[2];
                // params[3] is unboxed, so a null value throws NullPointerException before any
                // file work starts.
                boolean clean = (Boolean) params[3];
                String separator;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x720d);
                    int[] buffer = new int[19];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    separator = new String(buffer, 0, count);
                }
                try {
                    StringBuilder rootBuilder = new StringBuilder().append(StorageDirectoryProvider.rootDir);
                    String rootSuffix;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x7f79);
                        int[] buffer = new int[18];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(key + key + key + count + codec.getIndexOf(codePoint));
                            count++;
                        }
                        rootSuffix = new String(buffer, 0, count);
                    }
                    File root = new File(rootBuilder.append(rootSuffix).toString());
                    if (clean && root.exists()) {
                        // The whole subtree under the root and its fixed suffix goes, children
                        // first, through the recursive delete branch.
                        deleteRecursive(root);
                    }
                    File folderDir = new File(StorageDirectoryProvider.rootDir + separator + folder);
                    // When the folder is missing and mkdirs fails, the branch returns null without
                    // writing anything.
                    if (!folderDir.exists() && !folderDir.mkdirs()) {
                        return null;
                    }
                    StringBuilder nameBuilder = new StringBuilder().append(folder);
                    StringBuilder fileBuilder;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9b7c);
                        short offset = (short) (LazyKeyHolder.getKey() ^ 0xffff9dcf);
                        int[] buffer = new int[1];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) - offset);
                            count++;
                        }
                        fileBuilder = nameBuilder.append(new String(buffer, 0, count)).append(file);
                    }
                    String suffix = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x1247),
                            (short) (LazyKeyHolder.getKey() ^ 0x7e4));
                    String relativePath = fileBuilder.append(suffix).toString();
                    File outFile = new File(StorageDirectoryProvider.rootDir + separator + relativePath);
                    // createNewFile returns false for a file that already exists, so an existing
                    // file is never overwritten here and the branch returns null.
                    if (outFile.createNewFile()) {
                        PrintWriter writer = new PrintWriter(outFile);
                        writer.write(content);
                        writer.close();
                        return relativePath;
                    }
                    return null;
                } catch (IOException e) {
                    StringBuilder builder = new StringBuilder();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffb37d);
                    int[] buffer = new int[19];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key ^ count));
                        count++;
                    }
                    String message = builder.append(new String(buffer, 0, count)).append(e.toString()).toString();
                    Log.e(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffa473),
                            (short) (LazyKeyHolder.getKey() ^ 0xffffc468)), message);
                    return null;
                }
            }
            case 2937: {
                // Logs the source, error type and exception. Type 1 logs a second line and throws
                // LuaError with code 100; type 2 logs a warning line; any other type returns after
                // the first log. This case is reachable only when the divisor is greater than
                // 2937.
                String source = (String) params[0];
                int errorType = (Integer) params[1];
                KonyJSException error = (KonyJSException) params[2];
                AppLogger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder()
                        .append(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffe94b), (short) (LazyKeyHolder.getKey() ^ 0xffffbd43)))
                        .append(source);
                StringBuilder typeBuilder;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x78fc);
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0x78b);
                    int[] buffer = new int[14];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) + offset);
                        count++;
                    }
                    typeBuilder = builder.append(new String(buffer, 0, count)).append(errorType);
                }
                String message;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x294b);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x3528);
                    int[] buffer = new int[10];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt((count * step ^ key) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    message = typeBuilder.append(new String(buffer, 0, count)).append(error)
                            .append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4b86),
                            (short) (LazyKeyHolder.getKey() ^ 0x228a))).toString();
                }
                String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3a73));
                logger.log(0, logTag, message);
                // The LuaError leaves dispatch and onScriptError, so it reaches whoever reported
                // the script error.
                if (errorType == 1) {
                    AppLogger fatalLogger = KonyApplication.rz();
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0xfffff0cc);
                        int[] buffer = new int[45];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                            count++;
                        }
                        fatalLogger.log(0, logTag, new String(buffer, 0, count));
                    }
                    String errorName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x32d3);
                        int[] buffer = new int[17];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            int value = codec.getIndexOf(codePoint);
                            buffer[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + value);
                            count++;
                        }
                        errorName = new String(buffer, 0, count);
                    }
                    String errorMessage;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x246d);
                        short step = (short) (LazyKeyHolder.getKey() ^ 0x413b);
                        int[] buffer = new int[23];
                        StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (count * step ^ key));
                            count++;
                        }
                        errorMessage = new String(buffer, 0, count);
                    }
                    throw new LuaError(100, errorName, errorMessage);
                }
                // Type 2 only adds a log line and then falls through to return null like any other
                // type.
                if (errorType == 2) {
                    AppLogger warningLogger = KonyApplication.rz();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x63ee);
                    int[] buffer = new int[69];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        buffer[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + count));
                        count++;
                    }
                    warningLogger.log(0, logTag, new String(buffer, 0, count));
                }
                return null;
            }
            default:
                return null;
        }
    }

    static {
        // Decoded at class load.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x15c6);
        // Runs once at class load, before any method, so state and mode are INITIAL and DEFAULT by
        // first use. The character step cycles through KeyTable.values using count % length.
        short step = (short) (LazyKeyHolder.getKey() ^ 0x4a63);
        int[] buffer = new int[16];
        StringCursor reader = new StringCursor("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            buffer[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * step) + value);
            count++;
        }
        tag = new String(buffer, 0, count);
        // Assigned only after tag is built; if building tag throws, class initialization fails and
        // the class cannot be used.
        state = SessionState.INITIAL;
        mode = ConnectionMode.DEFAULT;
    }
}
