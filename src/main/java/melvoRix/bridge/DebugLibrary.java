/*
 * Implements a script-callable library whose execute method routes a namespace name to one of
 * several actions: dispatching an event, sending or queuing test reports, stopping a worker,
 * scheduling timers, resolving tokens, invoking services, registering modules and calling widget
 * handlers. Every name, key, log tag and message is built at run time by the same loop: a seed
 * from LazyKeyHolder.getKey() XOR a constant, then each code from a StringCursor is mapped through
 * the FlagsMapper that FlagsMapper.forFlags picks for it. The static app field is set by the
 * constructor and read by the report and worker branches. The two private helpers run only from
 * the report branch: readBooleanSetting must return true before writeCacheFile is called.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

public class DebugLibrary extends JSLibrary {
    /**
     * Static, so each new DebugLibrary replaces the client that every instance and getApp() see.
     */
    private static RemoteDebugClient app;
    /**
     * Built once in the static initializer and never reassigned.
     */
    private static final String cachePrefix;

    static {
        // The cast keeps only the low 16 bits of the XOR, so the constant's upper bits drop out;
        // for a key of 0x1234, 0x1234 ^ 0xffffa0dc gives 0xb2e8, which becomes -19736.
        short seed = (short) (LazyKeyHolder.getKey() ^ 0x7c24);
        // The array size caps the result: the cursor must yield at most 15 codes, or the store
        // below throws ArrayIndexOutOfBoundsException.
        int[] chars = new int[15];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Each output code is looked up in the same codec at an index shifted by the seed plus
            // the code's position, so equal input codes at different positions can map to
            // different outputs.
            chars[length] = codec.getValueAt(seed + length + codec.getIndexOf(code));
            length++;
        }
        // Only the first length entries are used, so unused slots in the buffer never reach the
        // string.
        cachePrefix = new String(chars, 0, length);
    }

    /**
     * Overwrites the shared static client on every construction, so getApp() returns whatever
     * KonyApplication.zz() gave the most recently built instance.
     */
    public DebugLibrary() {app = KonyApplication.zz();}

    /**
     * Reads one boolean from a JSON file under CommandHandlers.storageDir and returns false on
     * every path that does not find a Boolean there: no directory, no readable file, a missing
     * key, or any read or parse error. Only a stored Boolean true makes it return true.
     */
    private boolean readBooleanSetting() {
        short keySeed = (short) (LazyKeyHolder.getKey() ^ 0x23f0);
        int[] keyChars = new int[23];
        StringCursor keyCursor = new StringCursor("");
        int keyLength = 0;
        while (keyCursor.hasNext()) {
            int code = keyCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // This key uses three times the seed plus the position, unlike the other strings in
            // this file, so each string here has its own offset formula.
            keyChars[keyLength] = codec.getValueAt(keySeed + keySeed + keySeed + keyLength + codec.getIndexOf(code));
            keyLength++;
        }
        String key = new String(keyChars, 0, keyLength);
        // Read once into a local, so a change to the shared field during the read does not affect
        // this call.
        String storageDir = CommandHandlers.storageDir;
        short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffa0dc);
        short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffab93);
        int[] tagChars = new int[15];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts the seed, the position and a second offset from the codec index instead of
            // adding them.
            tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(code) - (tagSeed + tagLength) - tagOffset);
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);
        NativeLogger logger;
        String message;
        // With no storage directory, nothing is read; it logs at level 0 and falls through to
        // return false.
        if (storageDir == null) {
            logger = KonyApplication.rz();
            message = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0xc52), (short) (LazyKeyHolder.getKey() ^ 0x418a));
        } else {
            StringBuilder appPath = new StringBuilder().append(storageDir);
            short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0x21fa);
            int[] nameChars = new int[32];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The offset here is the seed XOR the position, not their sum.
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameSeed ^ nameLength));
                nameLength++;
            }
            // The directory and the file name are joined with no separator added, so any separator
            // must already be part of one of the two parts.
            String filePath = appPath.append(new String(nameChars, 0, nameLength)).toString();
            File file = new File(filePath);
            // A missing or unreadable file skips the read and logs at level 0 instead of raising
            // an error.
            if (file.exists() && file.canRead()) {
                Throwable e;
                // The labeled block gives one exit for failures: each break leaves it with e set
                // and runs the level 2 error log below it. Success paths return from inside the
                // block.
                readFile: {
                    BufferedReader reader;
                    StringBuilder result;
                    try {
                        FileReader fileReader = new FileReader(file);
                        reader = new BufferedReader(fileReader);
                        result = new StringBuilder();
                    } catch (Exception e1) {
                        e = e1;
                        break readFile;
                    }
                    while (true) {
                        try {
                            String line = reader.readLine();
                            // End of input: the reader is closed before parsing, so a JSON error
                            // below still leaves the file closed.
                            if (line == null) {
                                reader.close();
                                String content = result.toString();
                                JSONObject object = new JSONObject(content);
                                if (object.has(key)) {
                                    // The cast throws ClassCastException when the stored value is
                                    // not a Boolean; the catch below turns that into the error log
                                    // and a false result.
                                    return (Boolean) object.get(key);
                                }
                                // A file that parses but lacks the key counts as false and is not
                                // logged.
                                return false;
                            }
                            result.append(line);
                        } catch (Exception e1) {
                            e = e1;
                            break;
                        }
                        // a decoded separator follows each line
                        short sepSeed = (short) (LazyKeyHolder.getKey() ^ 0x7c36);
                        short sepStep = (short) (LazyKeyHolder.getKey() ^ 0x3336);
                        int[] sepChars = new int[1];
                        StringCursor sepCursor = new StringCursor("");
                        int sepLength = 0;
                        while (sepCursor.hasNext()) {
                            int code = sepCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int value = codec.getIndexOf(code);
                            // Addition binds tighter than XOR, so the table value is XORed with
                            // twice the seed plus the position times the step; the modulo cycles
                            // through KeyTable.values when the string is longer than the table.
                            sepChars[sepLength] = codec.getValueAt((KeyTable.values[sepLength % KeyTable.values.length] ^ sepSeed + sepSeed + sepLength * sepStep) + value);
                            sepLength++;
                        }
                        // The separator is rebuilt on every loop pass, and it is also appended
                        // after the last line before end of input is seen.
                        String separator = new String(sepChars, 0, sepLength);
                        try {
                            result.append(separator);
                        } catch (Exception e1) {
                            e = e1;
                            break;
                        }
                    }
                }
                // Level 2 is used on every exception path in this file, and the exception's
                // message is appended to the logged text.
                KonyApplication.rz()
                        .logToNative(2, logTag,
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffae97),
                        (short) (LazyKeyHolder.getKey() ^ 0xfffff00e)) + e.getMessage());
                return false;
            }
            // Reached only when the file is missing or unreadable.
            logger = KonyApplication.rz();
            message = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x1422), (short) (LazyKeyHolder.getKey() ^ 0x3870));
        }
        // Both non-exception failures share this single level 0 log before returning false.
        logger.logToNative(0, logTag, message);
        return false;
    }

    /**
     * Replaces a cache file whose path is the resolved directory, a built name segment, the
     * project name and a built suffix, joined with no separator added. Failures are logged and
     * never thrown to the caller.
     */
    private void writeCacheFile(String cacheData) {
        // Unlike readBooleanSetting, this asks CommandHandlers.resolveDir for the directory
        // instead of reading the storageDir field.
        String storageDir = CommandHandlers.resolveDir(new Object[0]);
        short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff9ef1);
        short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffab99);
        int[] tagChars = new int[15];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Adds both the seed and the offset to the codec index, where readBooleanSetting
            // subtracts them.
            tagChars[tagLength] = codec.getValueAt(tagSeed + tagLength + codec.getIndexOf(code) + tagOffset);
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);
        // No directory means no file and only a level 0 log.
        if (storageDir == null) {
            KonyApplication.rz()
                    .logToNative(0, logTag,
                    LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x3363)));
            return;
        }
        StringBuilder unzipPath = new StringBuilder().append(storageDir);
        short headerSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffff26);
        int[] headerChars = new int[20];
        StringCursor headerCursor = new StringCursor("");
        int headerLength = 0;
        while (headerCursor.hasNext()) {
            int code = headerCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts twice the seed plus the position from the codec index.
            headerChars[headerLength] = codec.getValueAt(codec.getIndexOf(code) - (headerSeed + headerSeed + headerLength));
            headerLength++;
        }
        // getProjectName() is read on each call, so a project opened earlier in execute changes
        // which file is written.
        String cachePath = unzipPath.append(new String(headerChars, 0, headerLength)).append(getProjectName())
                .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xae7)))
                .toString();
        Throwable e;
        // Any exception in creating, writing or logging leaves this block with e set and reaches
        // the level 2 log after it.
        writeFile: {
            NativeLogger logger;
            try {
                File cachefile = new File(cachePath);
                // The old file is deleted first so that createNewFile can succeed; the result of
                // delete is not checked, and a failed delete shows up as createNewFile returning
                // false.
                if (cachefile.exists()) {
                    cachefile.delete();
                }
                // The writer is closed right after the single write, which flushes the buffered
                // text into the file.
                if (cachefile.createNewFile()) {
                    FileWriter fileWriter = new FileWriter(cachefile);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    writer.write(cacheData);
                    writer.close();
                    return;
                }
                // Reached when createNewFile returned false: this is logged at level 0 and is not
                // treated as an exception.
                logger = KonyApplication.rz();
            } catch (Exception e1) {
                e = e1;
                break writeFile;
            }
            String message = LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x5f2e));
            try {
                // Even an exception thrown by this logging call is caught and sent to the level 2
                // log below.
                logger.logToNative(0, logTag, message);
                return;
            } catch (Exception e1) {
                e = e1;
            }
        }
        NativeLogger logger = KonyApplication.rz();
        StringBuilder errorMessage = new StringBuilder();
        short errorSeed = (short) (LazyKeyHolder.getKey() ^ 0x137c);
        short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x424c);
        int[] errorChars = new int[18];
        StringCursor errorCursor = new StringCursor("");
        int errorLength = 0;
        while (errorCursor.hasNext()) {
            int code = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Multiplication binds tighter than XOR, so the offset is the position times the step,
            // XORed with the seed.
            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code) - (errorLength * errorStep ^ errorSeed));
            errorLength++;
        }
        // The built message and the exception's message are joined into a single log line.
        logger.logToNative(2, logTag, errorMessage.append(new String(errorChars, 0, errorLength)).append(e.getMessage()).toString());
    }

    /**
     * Reads a static application field on each call, with no caching here.
     */
    private String getProjectName() {return KonyApplication.projectName;}

    /**
     * Package-private, so tasks in this package can reach the same client that execute uses.
     */
    static RemoteDebugClient getApp() {return app;}

    /**
     * Each branch below compares spaceName with a string built at run time, so the command names
     * are not visible as literals. Only the token, service, configuration, current widget and
     * animation id branches return a value; every other branch returns null. A LuaError with code
     * 202 is thrown for bad arguments.
     */
    @Override
    public Object[] execute(String spaceName, Object[] args) {
        // A null spaceName throws NullPointerException here, before anything is logged.
        spaceName = spaceName.intern();
        NativeLogger logger = KonyApplication.rz();
        StringBuilder builder = new StringBuilder();
        short headSeed = (short) (LazyKeyHolder.getKey() ^ 0x29fd);
        int[] headChars = new int[18];
        StringCursor headCursor = new StringCursor("");
        // set when the command is unknown or needs a refresh afterwards
        int refresh = 0;
        int headLength = 0;
        while (headCursor.hasNext()) {
            int code = headCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            headChars[headLength] = codec.getValueAt(headSeed + headSeed + headLength + codec.getIndexOf(code));
            headLength++;
        }
        String entryMessage = builder.append(new String(headChars, 0, headLength)).append(spaceName).toString();
        String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2703));
        // Every call is logged at level 1 with the built heading and the raw namespace before any
        // branch runs.
        logger.logToNative(1, logTag, entryMessage);
        short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffcf36);
        short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0xfffffd92);
        int[] nameChars = new int[15];
        StringCursor nameCursor = new StringCursor("");
        int nameLength = 0;
        while (nameCursor.hasNext()) {
            int code = nameCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            nameChars[nameLength] = codec.getValueAt(nameSeed + nameLength + codec.getIndexOf(code) - nameOffset);
            nameLength++;
        }
        // Objects.equals compares contents, so a match does not depend on the interned string's
        // identity.
        boolean isDispatch = Objects.equals(spaceName, new String(nameChars, 0, nameLength));
        String logSuffix = LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x4f09));
        short errorTagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffb063);
        int[] errorTagChars = new int[16];
        StringCursor errorTagCursor = new StringCursor("");
        int errorTagLength = 0;
        while (errorTagCursor.hasNext()) {
            int code = errorTagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            errorTagChars[errorTagLength] = codec.getValueAt(errorTagSeed + errorTagLength + codec.getIndexOf(code));
            errorTagLength++;
        }
        // Used only for the logs written just before a LuaError is thrown.
        String activeTag = new String(errorTagChars, 0, errorTagLength);
        short argsSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff86ee);
        int[] argsChars = new int[34];
        StringCursor argsCursor = new StringCursor("");
        int argsLength = 0;
        while (argsCursor.hasNext()) {
            int code = argsCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            argsChars[argsLength] = codec.getValueAt(argsSeed + argsSeed + argsSeed + argsLength + codec.getIndexOf(code));
            argsLength++;
        }
        // One message shared by the LuaError throws in the dispatch, token and widget branches.
        String invalidArgsMessage = new String(argsChars, 0, argsLength);
        String errorType = NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0xffff9ced), (short) (LazyKeyHolder.getKey() ^ 0xffff848e));
        String logPrefix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x444e),
                (short) (LazyKeyHolder.getKey() ^ 0x7207));
        Object[] responseCode;
        // The outer label done marks the paths that have set responseCode; breaking out of
        // noResult, or running off its end, falls to the line that sets responseCode to null.
        done: {
            noResult: {
                if (isDispatch) {
                    Object arg;
                    // Needs exactly one argument that is not nil and is a Double; anything else is
                    // logged and then rejected with error 202.
                    if (args.length != 1 || args[0] == LuaNil.nil || !((arg = args[0]) instanceof Double)) {
                        KonyApplication.rz().logToNative(1, activeTag, logPrefix + spaceName + logSuffix);
                        throw new LuaError(202, errorType, invalidArgsMessage);
                    }
                    // intValue truncates toward zero, so 2.7 dispatches 2 and -2.7 dispatches -2.
                    KonyUtils.dispatchEvent(((Double) arg).intValue());
                    NativeLogger resultLogger = KonyApplication.rz();
                    StringBuilder resultMessage = new StringBuilder();
                    resultMessage.append(logPrefix);
                    resultLogger.logToNative(1, logTag, resultMessage.append(spaceName).toString());
                } else if (!Objects.equals(spaceName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3cc1)))) {
                    short reportSeed = (short) (LazyKeyHolder.getKey() ^ 0x6f11);
                    short reportStep = (short) (LazyKeyHolder.getKey() ^ 0x430e);
                    int[] reportChars = new int[6];
                    StringCursor reportCursor = new StringCursor("");
                    int reportLength = 0;
                    while (reportCursor.hasNext()) {
                        int code = reportCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // Position times step, XORed with the seed, then added to the codec index.
                        reportChars[reportLength] = codec.getValueAt((reportLength * reportStep ^ reportSeed) + codec.getIndexOf(code));
                        reportLength++;
                    }
                    if (Objects.equals(spaceName, new String(reportChars, 0, reportLength))) {
                        // All three checks must hold before the report is handed to KUz; if they
                        // fail, the arguments are handled on this thread instead.
                        if (RemoteDebugClient.getState() == SessionState.CONNECTED && app.getWebSocket() != null && app.getWebSocket().isOpen()) {
                            KonyMain.pz().KUz(new JasmineReportTask(this, args));
                        } else {
                            // Reads args[0] without first checking that args is long enough.
                            Object first = args[0];
                            short openSeed = (short) (LazyKeyHolder.getKey() ^ 0x7d8e);
                            short openOffset = (short) (LazyKeyHolder.getKey() ^ 0x796c);
                            int[] openChars = new int[19];
                            StringCursor openCursor = new StringCursor("");
                            int openLength = 0;
                            while (openCursor.hasNext()) {
                                int code = openCursor.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                openChars[openLength] = codec.getValueAt(openSeed + openLength + codec.getIndexOf(code) + openOffset);
                                openLength++;
                            }
                            if (Objects.equals(first, new String(openChars, 0, openLength))) {
                                if (args[2] != LuaNil.nil) {
                                    // A nil third argument skips the project switch and keeps the
                                    // current project.
                                    KonyApplication.zz().openProject((String) args[2]);
                                }
                                LuaTable config = KonyApplication.zz().getConfig();
                                boolean enabled;
                                // With no configuration table the flag defaults to true; otherwise
                                // the table's value is cast to Boolean, so a value of another type
                                // throws ClassCastException here.
                                if (config != null) {
                                    short flagSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffd02b);
                                    int[] flagChars = new int[28];
                                    StringCursor flagCursor = new StringCursor("");
                                    int flagLength = 0;
                                    while (flagCursor.hasNext()) {
                                        int code = flagCursor.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        flagChars[flagLength] = codec.getValueAt((flagSeed ^ flagLength) + codec.getIndexOf(code));
                                        flagLength++;
                                    }
                                    enabled = (Boolean) config.getTable(new String(flagChars, 0, flagLength));
                                } else {
                                    enabled = true;
                                }
                                // Short-circuit order matters: readBooleanSetting reads a file, so
                                // it runs only after the flag, the argument count and the nil
                                // check on args[4] have all passed.
                                if (enabled && args.length > 4 && args[4] != LuaNil.nil && readBooleanSetting()) {
                                    // The text from CommonUtil.Yz is cast to String before being
                                    // written as the cache contents.
                                    writeCacheFile((String) CommonUtil.Yz(args[4], 2));
                                }
                                // Runs whether or not the cache file was written.
                                if (KonyApplication.jasmineCodeCoverage) {
                                    KonyMain.pz().KUz(new JasmineReportRunnable(this));
                                }
                            } else {
                                // This task is queued before the socket message is built, so it is
                                // queued even when building or sending the message fails later.
                                KonyMain.pz().KUz(new UserReporterTask(this, args));
                                // Both flags must be set; when either is off, only the queued task
                                // runs.
                                if (RemoteDebugClient.debugEnabled && WebSocketBridge.active) {
                                    WebSocketClient client = WebSocketBridge.getClient();
                                    JSONObject message = new JSONObject();
                                    String messageKey = LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x11ec));
                                    String processFound = LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffef23));
                                    Throwable e;
                                    // The nested labels share one failure path: any failing put,
                                    // the JSON parse or the send leaves with e set and reaches the
                                    // level 2 log.
                                    buildMessage: {
                                        try {
                                            message.put(messageKey, processFound);
                                        } catch (Exception e1) {
                                            e = e1;
                                            break buildMessage;
                                        }
                                        short typeSeed = (short) (LazyKeyHolder.getKey() ^ 0x6187);
                                        int[] typeKeyChars = new int[2];
                                        StringCursor typeKeyCursor = new StringCursor("");
                                        int typeKeyLength = 0;
                                        while (typeKeyCursor.hasNext()) {
                                            int code = typeKeyCursor.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            int value = codec.getIndexOf(code);
                                            // Addition binds first, so the table value is XORed
                                            // with twice the seed plus the position.
                                            typeKeyChars[typeKeyLength] = codec.getValueAt((KeyTable.values[typeKeyLength % KeyTable.values.length] ^ typeSeed + typeSeed + typeKeyLength) + value);
                                            typeKeyLength++;
                                        }
                                        String typeKey = new String(typeKeyChars, 0, typeKeyLength);
                                        short typeValueSeed = (short) (LazyKeyHolder.getKey() ^ 0x1cd);
                                        short typeValueStep = (short) (LazyKeyHolder.getKey() ^ 0x2a2d);
                                        int[] typeValueChars = new int[10];
                                        StringCursor typeValueCursor = new StringCursor("");
                                        int typeValueLength = 0;
                                        while (typeValueCursor.hasNext()) {
                                            int code = typeValueCursor.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            typeValueChars[typeValueLength] = codec.getValueAt(codec.getIndexOf(code) - (typeValueLength * typeValueStep ^ typeValueSeed));
                                            typeValueLength++;
                                        }
                                        String typeValue = new String(typeValueChars, 0, typeValueLength);
                                        fillMessage: {
                                            try {
                                                message.put(typeKey, typeValue);
                                            } catch (Exception e1) {
                                                e = e1;
                                                break fillMessage;
                                            }
                                            short nameKeySeed = (short) (LazyKeyHolder.getKey() ^ 0xe28);
                                            int[] nameKeyChars = new int[6];
                                            StringCursor nameKeyCursor = new StringCursor("");
                                            int nameKeyLength = 0;
                                            while (nameKeyCursor.hasNext()) {
                                                int code = nameKeyCursor.next();
                                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                                nameKeyChars[nameKeyLength] = codec.getValueAt(nameKeySeed + nameKeySeed + nameKeyLength + codec.getIndexOf(code));
                                                nameKeyLength++;
                                            }
                                            String nameKey = new String(nameKeyChars, 0, nameKeyLength);
                                            try {
                                                // The cast throws ClassCastException when args[0] is
                                                // not a String; the catch above handles it like any
                                                // other put failure.
                                                message.put(nameKey, (String) args[0]);
                                            } catch (Exception e1) {
                                                e = e1;
                                                break fillMessage;
                                            }
                                            String dataKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4bb2));
                                            try {
                                                // args[2] must be the text of a JSON object; any
                                                // other text makes the JSONObject constructor throw
                                                // before anything is sent.
                                                message.put(dataKey, new JSONObject((String) args[2]));
                                                client.send(message.toString());
                                                // A successful send leaves through noResult, so the
                                                // call returns null without writing the error log.
                                                break noResult;
                                            } catch (Exception e1) {
                                                e = e1;
                                            }
                                        }
                                    }
                                    // Reached only after a failure in building or sending the
                                    // message; it logs at level 2 and prints the stack trace, then
                                    // returns null.
                                    NativeLogger errorLogger = KonyApplication.rz();
                                    short failSeed = (short) (LazyKeyHolder.getKey() ^ 0x2ae6);
                                    short failOffset = (short) (LazyKeyHolder.getKey() ^ 0x69ea);
                                    int[] failChars = new int[54];
                                    StringCursor failCursor = new StringCursor("");
                                    int failLength = 0;
                                    while (failCursor.hasNext()) {
                                        int code = failCursor.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        failChars[failLength] = codec.getValueAt(failSeed + failLength + codec.getIndexOf(code) - failOffset);
                                        failLength++;
                                    }
                                    errorLogger.logToNative(2, logTag, new String(failChars, 0, failLength));
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (Objects.equals(spaceName,
                            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x44ea)))) {
                        // A null worker is skipped; this command returns null either way.
                        AutomationThread worker = app.getWorker();
                        if (worker != null) {
                            worker.quit();
                        }
                    } else if (!Objects.equals(spaceName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d26)))) {
                        short scheduleSeed = (short) (LazyKeyHolder.getKey() ^ 0x352c);
                        int[] scheduleChars = new int[13];
                        StringCursor scheduleCursor = new StringCursor("");
                        int scheduleLength = 0;
                        while (scheduleCursor.hasNext()) {
                            int code = scheduleCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            scheduleChars[scheduleLength] = codec.getValueAt(scheduleSeed + scheduleSeed + scheduleSeed + scheduleLength + codec.getIndexOf(code));
                            scheduleLength++;
                        }
                        if (Objects.equals(spaceName, new String(scheduleChars, 0, scheduleLength))) {
                            // The whole argument array goes to the timer library first; the null
                            // check below guards only the name bookkeeping after it.
                            TimerLibrary.schedule(args);
                            if (args != null) {
                                Object firstArg = args[0];
                                // Only a String first argument is added to pendingNames; other
                                // types are scheduled but not recorded.
                                if (firstArg instanceof String) {
                                    String fileName = (String) firstArg;
                                    KonyApplication.zz().pendingNames.add(fileName);
                                }
                            }
                        } else {
                            if (Objects.equals(spaceName,
                                    NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0xffff857e), (short) (LazyKeyHolder.getKey() ^ 0xfffffcbe)))) {
                                // The widget value is cast to Object[] and returned as the
                                // response; the log is written after the value is fetched.
                                responseCode = (Object[]) KonyBridge.getCurrentWidget();
                                KonyApplication.rz().logToNative(1, logTag, logPrefix + spaceName);
                                break done;
                            }
                            Object result;
                            if (Objects.equals(spaceName,
                                    NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x5104), (short) (LazyKeyHolder.getKey() ^ 0x5fa0)))) {
                                // The configuration table is wrapped as the single return value,
                                // even when it is null.
                                result = KonyApplication.zz().getConfig();
                                responseCode = new Object[]{result};
                                break done;
                            }
                            short idSeed = (short) (LazyKeyHolder.getKey() ^ 0x565c);
                            int[] idChars = new int[14];
                            StringCursor idCursor = new StringCursor("");
                            int idLength = 0;
                            while (idCursor.hasNext()) {
                                int code = idCursor.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                idChars[idLength] = codec.getValueAt(codec.getIndexOf(code) - (idSeed ^ idLength));
                                idLength++;
                            }
                            // A name that does not match this built name goes on to the token and
                            // service checks; a match goes to the animation lookup in the else.
                            if (!Objects.equals(spaceName, new String(idChars, 0, idLength))) {
                                if (Objects.equals(spaceName,
                                        NativeUtils.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x52f9), (short) (LazyKeyHolder.getKey() ^ 0x290f)))) {
                                    // The first two arguments are required and must not be nil;
                                    // the third is optional.
                                    if (args.length < 2 || args[0] == LuaNil.nil || args[1] == LuaNil.nil) {
                                        throw new LuaError(202, errorType, invalidArgsMessage);
                                    }
                                    Object optionsArg;
                                    LuaTable options;
                                    // A third argument that is missing, nil or not a table gives
                                    // null options instead of an error.
                                    if (args.length > 2 && args[2] != LuaNil.nil && (optionsArg = args[2]) instanceof LuaTable) {
                                        options = (LuaTable) optionsArg;
                                    } else {
                                        options = null;
                                    }
                                    // TokenResolver's result array is returned to the script as
                                    // is.
                                    responseCode = TokenResolver.resolve(args[0], args[1], options);
                                    break done;
                                }
                                short serviceSeed = (short) (LazyKeyHolder.getKey() ^ 0x2641);
                                short serviceOffset = (short) (LazyKeyHolder.getKey() ^ 0x43e7);
                                int[] serviceChars = new int[24];
                                StringCursor serviceCursor = new StringCursor("");
                                int serviceLength = 0;
                                while (serviceCursor.hasNext()) {
                                    int code = serviceCursor.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    serviceChars[serviceLength] = codec.getValueAt(codec.getIndexOf(code) - (serviceSeed + serviceLength) + serviceOffset);
                                    serviceLength++;
                                }
                                if (Objects.equals(spaceName, new String(serviceChars, 0, serviceLength))) {
                                    // Each service check throws with its own message: too few
                                    // arguments, a non-String name or a non-table argument set.
                                    if (args.length < 2) {
                                        throw new LuaError(202, errorType,
                                                LibraryLocator.decodeLiteral("",
                                                (short) (LazyKeyHolder.getKey() ^ 0x4b97)));
                                    }
                                    Object serviceName = args[0];
                                    if (!(serviceName instanceof String)) {
                                        throw new LuaError(202, errorType,
                                                NativeUtils.decodeString("",
                                                (short) (LazyKeyHolder.getKey() ^ 0x300d), (short) (LazyKeyHolder.getKey() ^ 0x6995)));
                                    }
                                    Object serviceArgs = args[1];
                                    if (!(serviceArgs instanceof LuaTable)) {
                                        throw new LuaError(202, errorType,
                                                NativeUtils.decodeString("",
                                                (short) (LazyKeyHolder.getKey() ^ 0xffffea1c), (short) (LazyKeyHolder.getKey() ^ 0xffff8fe0)));
                                    }
                                    // The result of invokeService is returned directly to the
                                    // caller.
                                    responseCode = KonyBridge.invokeService((String) serviceName, (LuaTable) serviceArgs);
                                    break done;
                                }
                                // No known name matched, so the refresh below runs and the call
                                // returns null.
                                refresh = 1;
                            } else {
                                // With no current animation nothing is returned and no refresh
                                // runs.
                                AnimationHelper anim = AnimationHelper.getCurrent();
                                if (anim != null) {
                                    result = anim.getID();
                                    responseCode = new Object[]{result};
                                    break done;
                                }
                            }
                        }
                    } else {
                        // Only a single, non-nil table argument is registered; any other arguments
                        // are ignored without error, and the refresh below still runs.
                        if (args.length == 1 && args[0] != LuaNil.nil) {
                            Object firstArg = args[0];
                            if (firstArg instanceof LuaTable) {
                                String[] names = KonyUtils.toStringArray(firstArg);
                                // When KonyUtils.indexOfContaining reports -1, every name is
                                // registered; otherwise only the first part of the split at that
                                // index is converted and registered.
                                int splitIndex = KonyUtils.indexOfContaining(names);
                                if (splitIndex == -1) {
                                    ModuleRegistry.register(names);
                                } else {
                                    ModuleRegistry.register(KonyUtils.toStringArray(KonyUtils.splitTableArgs(names, splitIndex)[0]));
                                }
                            }
                        }
                        refresh = 1;
                    }
                } else {
                    // Reached when spaceName matches the literal tested at the head of the chain;
                    // it accepts either no arguments or exactly one table.
                    NativeLogger resultLogger;
                    StringBuilder resultMessage;
                    String suffix;
                    if (args.length != 0) {
                        Object stateArg;
                        // One argument that is nil, is not a table, or comes with others is logged
                        // and then rejected with error 202.
                        if (args.length != 1 || args[0] == LuaNil.nil || !((stateArg = args[0]) instanceof LuaTable)) {
                            KonyApplication.rz().logToNative(1, activeTag, logPrefix + spaceName + logSuffix);
                            throw new LuaError(202, errorType, invalidArgsMessage);
                        }
                        // The table is turned into a string array before the call, while the
                        // no-argument case passes null instead.
                        KonyBridge.invokeWithWidgets(KonyUtils.toStringArray(stateArg));
                        resultLogger = KonyApplication.rz();
                        resultMessage = new StringBuilder();
                        resultMessage.append(logPrefix);
                        resultMessage.append(spaceName);
                        suffix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4150), (short) (LazyKeyHolder.getKey() ^ 0xc49));
                    } else {
                        KonyBridge.invokeWithWidgets(null);
                        resultLogger = KonyApplication.rz();
                        resultMessage = new StringBuilder();
                        resultMessage.append(logPrefix);
                        resultMessage.append(spaceName);
                        suffix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x79fe),
                                (short) (LazyKeyHolder.getKey() ^ 0x534f));
                    }
                    // The two cases log different built suffixes, so the log shows which form was
                    // used.
                    resultLogger.logToNative(1, logTag, resultMessage.append(suffix).toString());
                }
            }
            // Shared by every path that did not set a response before breaking out of done.
            responseCode = null;
        }
        // Runs after the labeled blocks, so it follows the module-registration and unmatched-name
        // paths and never a path that threw.
        if (refresh != 0) {
            KonyMain.hj();
        }
        // Null for every branch that does not break out of done with a value.
        return responseCode;
    }

    /**
     * Rebuilds the namespace string on every call instead of storing it, using twice the seed plus
     * the position subtracted from each codec index; the buffer allows at most 15 codes.
     */
    @Override
    public String getNameSpace() {
        short seed = (short) (LazyKeyHolder.getKey() ^ 0x5f4f);
        int[] chars = new int[15];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            chars[length] = codec.getValueAt(codec.getIndexOf(code) - (seed + seed + length));
            length++;
        }
        return new String(chars, 0, length);
    }
}
