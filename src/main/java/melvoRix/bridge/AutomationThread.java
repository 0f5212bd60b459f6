/*
 * Runs a JavaScript automation session on its own thread, which owns an Android Looper. The
 * constructor chooses the scripts and resets the client. run then enters a keyed dispatcher whose
 * cases do three jobs: set up the VM and message loop, load libraries and scripts and call the
 * entry function, and stop the loop. context is assigned only in the startup case, and the
 * teardown case calls detach on it. Looper.loop blocks the thread until the teardown case quits
 * the looper, and then a closing log line is written.
 */
package melvoRix.bridge;

import android.os.Looper;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.DebuggerWaitControl;
import com.solvavo.js.debug.JSDebugAgent;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Hashtable;

public class AutomationThread extends Thread {
/**
 * Set in the startup case with a handler bound to this thread's looper. The teardown case detaches
 * it.
 */
public AppContext context;
/**
 * Each entry is passed in order to the VM's Myz, along with EntryName and the client. A non-empty
 * constructor argument replaces the whole list.
 */
private ArrayList<String> scripts = new ArrayList();
private String EntryName;
final RemoteDebugClient client;


    public AutomationThread(RemoteDebugClient client, String name, ArrayList scripts) {
        this.client = client;
        this.EntryName = name;
        // A null or empty list gets one script: the client's described state followed by a decoded
        // suffix. So the script loop has at least one entry.
        if(scripts == null || scripts.size() <= 0) {
            this.scripts.add(RemoteDebugClient.describeState(client) + SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5756),(short) (LazyKeyHolder.getKey() ^ 0x3890)));
        } else {
            // Keeps the caller's list object itself, so later changes the caller makes to it are
            // seen here.
            this.scripts = scripts;
        }

        // Runs after the scripts are chosen, so describeState above sees the client's state from
        // before the reset.
        RemoteDebugClient.resetState(this.client);
    }

    /**
     * Passes a fixed code to dispatchCore. Which case runs depends on the code's remainder modulo
     * a runtime key.
     */
    @Override
    public void run() {
        dispatchCore(205291);
    }

    /**
     * Called from inside the startup case before Looper.loop. Its case therefore runs on this
     * thread, ahead of any queued message.
     */
    private void prepareDebugger() {
        dispatchCore(195894);
    }

    /**
     * The teardown case calls Looper.myLooper on the calling thread. It stops this thread's loop
     * only when called on this thread, for example from a message on its handler.
     */
    public void quit() {
        dispatchCore(422711);
    }

    /**
     * Reduces i modulo a key-derived divisor and switches on the remainder. A remainder matching
     * no case does nothing, and every path that does not throw returns null.
     */
    private Object dispatchCore(int i, Object... args) {
        // Java's % keeps the sign of i, so a negative code gives a negative remainder and matches
        // no case.
        i %= LazyKeyHolder.getKey() ^ 0x318826d3;
        switch (i) {
            // Startup case: logs the thread id, creates the looper and handler, builds the VM with
            // the library table and an optional debug agent, then blocks in the message loop.
            case 4246: {
                String startMessage = ProtectionUtils.decodeStringKeyed("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd634),
                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8a99)) + Thread.currentThread().getId();
                String tag = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff81ab));
                KonyApplication.rz().log(0, tag, startMessage);
                KonyJavaScriptVM Automation = (KonyJavaScriptVM) KonyMain.fz();
                // Looper.prepare must come before myLooper and the handler. A second prepare on
                // the same thread throws, so this case can succeed only once per thread.
                Looper.prepare();
                Looper currentLooper = Looper.myLooper();
                VmMessageHandler mainMessageHandler = new VmMessageHandler(this, currentLooper);
                this.context = new AppContext(mainMessageHandler);

                JSDebugAgent demoSocketServer = null;
                // In server mode, a debug agent on port 9222 is created. A waiting alert is shown,
                // and its listener receives the agent through a one-slot array.
                if (RemoteDebugClient.isServerMode(this.client)) {
                    final JSDebugAgent[] uiThreadDemoSocketServer = new JSDebugAgent[1];
                    JSDebugAgent debugAgent = new JSDebugAgent(9222);
                    uiThreadDemoSocketServer[0] = debugAgent;
                    demoSocketServer = debugAgent;
                    DebuggerWaitControl.showDebuggerWaitingAlert(new DebuggerAgentListener(this, uiThreadDemoSocketServer));
                }
                // The second element is null when not in server mode.
                Automation.initAutomationVM(new Object[]{automationLibraries(), demoSocketServer});
                // The agent is started only after the VM has been initialised with it.
                if (RemoteDebugClient.isServerMode(this.client) && demoSocketServer != null) {
                    demoSocketServer.start();
                }
                // Runs the preparation case synchronously, before loop() starts handling messages.
                this.prepareDebugger();
                // Blocks until the looper is quit. Everything below runs only after that.
                Looper.loop();
                StringBuilder builder = new StringBuilder();
                short keyA = (short) (SeedGenerator.getSeedInt() ^ 0x2444);
                short keyB = (short) (SeedGenerator.getSeedInt() ^ 0x786f);
                // decode the protected message text
                int[] codes = new int[52];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int value = codec.getIndexOf(codePoint);
                    // In Java, + binds tighter than ^. So the table entry is XORed with the whole
                    // sum keyA + keyA + length * keyB, and the result is added to the index. At
                    // position 0 this is table[0] ^ (2 * keyA).
                    codes[length] = codec.getValueAt((KeyTable.table[length % KeyTable.table.length] ^ keyA + keyA + length * keyB) + value);
                    length++;
                }
                // The closing log line carries the thread id, like the start line.
                KonyApplication.rz().log(0, tag, builder.append(new String(codes, 0, length))
                        .append(Thread.currentThread().getId())
                        .toString());
                break;
            }
            // Preparation case: registers two groups of named values with the VM through uz, runs
            // the scripts, then, in default session state, calls the JS entry function.
            case 4: {
                String[] firstNames = {LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8164)),
                        ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x4a33))};
                short shift = (short) (LazyKeyHolder.getKey() ^ 0x243b);
                int[] codes = new int[17];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The position is subtracted along with shift, so successive characters move
                    // down by shift, shift + 1, and so on.
                    codes[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (shift + length));
                    length++;
                }
                KonyJavaScriptVM.uz(new String(codes, 0, length), firstNames, this.client);
                short tableKey = (short) (LazyKeyHolder.getKey() ^ 0x6ed8);
                int[] tableCodes = new int[25];
                StringCursor tableReader = new StringCursor("");
                int tableLength = 0;
                while (tableReader.hasNext()) {
                    int codePoint = tableReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int value = codec.getIndexOf(codePoint);
                    // Same precedence as in the startup case: the table entry is XORed with 2 *
                    // tableKey + tableLength.
                    tableCodes[tableLength] = codec.getValueAt((KeyTable.table[tableLength % KeyTable.table.length] ^ tableKey + tableKey + tableLength) + value);
                    tableLength++;
                }
                String tableDecoded = new String(tableCodes, 0, tableLength);
                String pairDecoded = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x2c09),
                        (short) (LazyKeyHolder.getKey() ^ 0x5b39));
                short saltKey = (short) (LazyKeyHolder.getKey() ^ 0x376);
                int[] saltCodes = new int[10];
                StringCursor saltReader = new StringCursor("");
                int saltLength = 0;
                while (saltReader.hasNext()) {
                    int codePoint = saltReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Adds 2 * saltKey plus the position to the index before mapping back.
                    saltCodes[saltLength] = codec.getValueAt(saltKey + saltKey + saltLength + codec.getIndexOf(codePoint));
                    saltLength++;
                }
                // Six values: the salt string, three helper-decoded strings, then the table-built
                // string and the pair string.
                String[] secondNames = {new String(saltCodes, 0, saltLength),
                        IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4731)),
                        NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd048), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9fc6)),
                        IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x44c3)),
                        tableDecoded, pairDecoded};
                KonyJavaScriptVM.uz(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8517)), secondNames, this.client);

                // Scripts run in list order. Each runs on the VM fetched again from KonyMain.fz,
                // under the same entry name and client.
                for (int index = 0; index < this.scripts.size(); index++) {
                    ((KonyJavaScriptVM) KonyMain.fz()).Myz(this.EntryName, this.scripts.get(index), this.client);
                }

                // The entry function is looked up only in default session state. Otherwise the
                // case ends after the scripts.
                if (RemoteDebugClient.getDefaultState() == SessionState.DEFAULT) {
                    Function main = KonyMain.fz()
                            .Hqz(AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc60)));
                    // A missing entry function raises a RuntimeException that propagates out of
                    // dispatchCore.
                    if (main == null) {
                        short errorShift = (short) (RandomSource.nextInt() ^ 0x7a4);
                        short errorOffset = (short) (RandomSource.nextInt() ^ 0x7a5);
                        int[] errorCodes = new int[41];
                        StringCursor errorReader = new StringCursor("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            int codePoint = errorReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            errorCodes[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorShift + errorLength) - errorOffset);
                            errorLength++;
                        }
                        throw new RuntimeException(new String(errorCodes, 0, errorLength));
                    }

                    // Exceptions from the JS entry function are printed and swallowed, so the case
                    // still completes.
                    try {
                        main.callFunction(main.getJSCallback(), null, 0L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Teardown case: detaches the context, then quits the calling thread's looper if it
            // has one, which lets loop() return.
            case 1: {
                this.context.detach(null);
                Looper currentLooper = Looper.myLooper();
                // A thread without a looper gets null here, and the quit is skipped.
                if (currentLooper != null) {
                    currentLooper.quit();
                }
                break;
            }
        }

        return null;
    }

    /**
     * Public entry point to the same keyed switch, with the same modulo reduction.
     */
    public Object dispatch(int i, Object... args) {
        return dispatchCore(i, args);
    }

    /**
     * The automation VM's libraries: the registry's, the test runner's under the names that the
     * registry declares for their roles, and the automation libraries by the namespace that each answers.
     * Those namespaces are hidden but AutomationAlertLib's, so the others share the key "" and the
     * last one keeps it.
     */
    static Hashtable<String, Object> automationLibraries() {
        // Copies the registry's mappings, so the puts below leave the registry's own table
        // unchanged. A later put under an existing key replaces the earlier value.
        Hashtable<String, Object> libraries = new Hashtable<String, Object>(JSLibraryRegistry.getLibraries());
        // These three replace any registry entries under the same role names.
        libraries.put(JSLibraryRegistry.AutomationLibraryName, new DebugLibrary());
        libraries.put(JSLibraryRegistry.WebSocketLibraryName, new GuardLibrary());
        libraries.put(JSLibraryRegistry.PageObjectModelLibraryName, new ProtectedLibrary2());
        JSLibrary[] automation = {new AutomationAlertLib(), new EventLibrary2(), new AppExitLibrary(), new AppLibrary(), new AppLibrary2(),
                new ApplicationLibrary(), new ExecutableLibrary(), new ScriptLibrary2(), new ScriptLibrary3(), new MapLibrary(),
                new MapLibrary2(), new LuaBridgeLibrary(), new LuaBridgeLibrary3(), new LuaBridgeLibrary4(), new KonyLogLibrary(),
                new ConfigLibrary(), new LocationLibrary(), new ExitLibrary(), new SessionLibrary(), new ProtectedJSLibrary()};
        // Hashtable throws on a null key or value. The catch logs the failing library and moves
        // on, so one bad namespace does not stop the rest.
        for (JSLibrary library : automation) {
            try {
                libraries.put(library.getNameSpace(), library);
            } catch (Exception e) {
                KonyApplication.rz().logToNative(2, "AutomationThread", "library " + library.getClass().getName() + ": " + e);
            }
        }
        return libraries;
    }

    /**
     * Goes through dispatchStatic with a fixed code. If that code's remainder is not 2, the result
     * is null rather than the entry name.
     */
    static String entryNameOf(AutomationThread thread) { return  (String)dispatchStatic(149497, thread);}
    /**
     * Same modulo scheme as dispatchCore. Case 2 expects args[0] to be an AutomationThread and
     * reads its private EntryName.
     */
    public static Object dispatchStatic(int i, Object... args) {
        i %= LazyKeyHolder.getKey() ^ 0x318826d3;
        switch (i) {
            case 2: return ((AutomationThread) args[0]).EntryName;

            default: return null;
        }
    }
}
