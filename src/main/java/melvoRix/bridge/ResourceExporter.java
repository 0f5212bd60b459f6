/*
 * Exports a widget's raw bytes to a file and returns the outcome through one-element arrays that
 * the caller supplies and later reads. The private worker proceeds only when its code, taken
 * modulo a runtime key, equals 4246; run passes a fixed code and invoke passes the caller's. Under
 * the shared pending-result monitor it picks a storage directory, falling back to the first entry
 * of a storage table. It then builds the path from that directory, the app label and either the
 * file name or a timestamp, creates the directory and writes the bytes. Every path that enters the
 * lock ends with a notify on that monitor, including failures.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class ResourceExporter implements Runnable {
    final LuaWidget widget;
    final String fileName;
    /**
     * Caller-owned one-element out-parameters: index 0 receives the write result and the final
     * file path.
     */
    final Boolean[] successFlags;
    final String[] resultPaths;

    ResourceExporter(String filename, LuaWidget luaWidget, Boolean[] retA, String[] retB) {
        this.fileName = filename;
        this.widget = luaWidget;
        this.successFlags = retA;
        this.resultPaths = retB;
    }

    // Writes the widget's raw bytes to a file under the app's storage directory, then wakes the waiting thread.
    private Object exportResource(int i, final Object... objArr) {
        // When the code does not match, nothing is written and no notify is sent, so a thread
        // waiting on the monitor is not woken by this call.
        if (i % (LazyKeyHolder.getKey() ^ 0x318826d3) == 4246) {
            // Holding this monitor is required for the notify at the end; without it notify would
            // throw IllegalMonitorStateException.
            synchronized (KonyBridge.getPendingResult()) {
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ReflectionHelper.decodeStringXor("", (short) (RandomSource.nextInt() ^ 22937)));
                // The formatted current time becomes the file name when fileName is null.
                String resultA = simpleDateFormat.format(date);
                try {
                    String appLabel = KonyUtils.getAppLabel(KonyMain.getAppContext());
                    String storageDir = CommandHandlers.getStorageDir(new Object[0]);
                    // A null directory falls back to the storage table; a null or empty table
                    // throws into the catch below, leaving both out-parameters unchanged.
                    if (storageDir == null) {
                        String logTag = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 31735), (short) (LazyKeyHolder.getKey() ^ 1816));
                        short noticeKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa30e);
                        int[] noticeChars = new int[67];
                        StringCursor noticeCursor = new StringCursor("");
                        int noticeLength = 0;
                        while (noticeCursor.hasNext()) {
                            int code = noticeCursor.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            noticeChars[noticeLength] = mapper.getValueAt(noticeKey + noticeKey + noticeLength + mapper.getIndexOf(code));
                            noticeLength++;
                        }
                        Log.d(logTag, new String(noticeChars, 0, noticeLength));
                        LuaTable storageTable = CommandHandlers.getStorageTable(new Object[0]);
                        if (storageTable == null || storageTable.size() <= 0) {
                            short errorKey = (short) (LazyKeyHolder.getKey() ^ 992);
                            int[] errorChars = new int[70];
                            StringCursor errorCursor = new StringCursor("");
                            int errorLength = 0;
                            while (errorCursor.hasNext()) {
                                int code = errorCursor.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey + errorKey + errorKey + errorLength));
                                errorLength++;
                            }
                            throw new Exception(new String(errorChars, 0, errorLength));
                        }
                        // The first list entry is cast to String; any other type throws
                        // ClassCastException into the same catch.
                        storageDir = (String) storageTable.list.get(0);
                    }

                    short prefixKey = (short) (RandomSeed.nextSeedInt() ^ 24520);
                    short prefixOffset = (short) (RandomSeed.nextSeedInt() ^ 0x5789);
                    int[] prefixChars = new int[24];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasNext()) {
                        int code = prefixCursor.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        prefixChars[prefixLength] = mapper.getValueAt(prefixKey + prefixLength + mapper.getIndexOf(code) - prefixOffset);
                        prefixLength++;
                    }
                    String dirPrefix = new String(prefixChars, 0, prefixLength);
                    short suffixKey = (short) (RandomSeed.nextSeedInt() ^ 12936);
                    int[] suffixChars = new int[1];
                    StringCursor suffixCursor = new StringCursor("");
                    int suffixLength = 0;
                    while (suffixCursor.hasNext()) {
                        int code = suffixCursor.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        suffixChars[suffixLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[suffixLength % KeyTable.keys.length] ^ suffixKey + suffixLength));
                        suffixLength++;
                    }
                    String dirSuffix = new String(suffixChars, 0, suffixLength);

                    // The directory is storage root, prefix, app label and suffix in that order,
                    // and the file path appends the name and a decoded ending.
                    String appDir = storageDir + dirPrefix + appLabel + dirSuffix;
                    final String filePath = appDir + (this.fileName != null ? this.fileName : resultA) + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 29124));
                    File file = new File(appDir);
                    if (!file.exists()) {
                        // The boolean result of mkdirs is not checked.
                        file.mkdirs();
                    }
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x18cd);
                    int[] typeChars = new int[16];
                    StringCursor typeCursor = new StringCursor("");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int code = typeCursor.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        typeChars[typeLength] = mapper.getValueAt(typeKey + typeKey + typeKey + typeLength + mapper.getIndexOf(code));
                        typeLength++;
                    }
                    // Wraps the widget in a JS object of the decoded type, casts it to
                    // ImageCallbackHelper and takes its raw bytes with argument 0.
                    RawBytes bytes = ((ImageCallbackHelper) KonyJSVM.createJSObject(new String(typeChars, 0, typeLength), new Object[]{this.widget})).toRawBytes(0);

                    final FileDataSource mainFile = CommandHandlers.getFileHandle(filePath);
                    if (mainFile.isLocked()) {
                        mainFile.setLocked(true);
                    }
                    // The write happens only when the handle reports writable; otherwise
                    // successFlags[0] keeps whatever the caller put there.
                    if (mainFile.isWritable()) {
                        this.successFlags[0] = mainFile.write(bytes, true);
                    }
                    // The path is recorded whether or not a write happened, so the caller must
                    // read successFlags[0] for the outcome.
                    this.resultPaths[0] = filePath;
                } catch (Throwable th) {
                    // Failures are logged at level 2 with their stack trace instead of
                    // propagating, so the notify below still runs.
                    KonyApplication.rz().logToNative(2, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 12234), (short) (RandomSource.nextInt() ^ 18128)), Log.getStackTraceString(th));
                }
                // Wakes one thread waiting on the same monitor, after the out-parameters have been
                // set.
                KonyBridge.getPendingResult().notify();
            }
        }
        return null;
    }

    public Object invoke(int i, final Object... objArr) {
        return this.exportResource(i, objArr);
    }

    @Override
    public void run() {
        // Whether run exports anything depends on 334166 modulo the runtime key equalling 4246.
        this.exportResource(334166);
    }
}
