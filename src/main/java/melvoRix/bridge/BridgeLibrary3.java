/*
 * Bridges script calls to SessionHandle objects. createInstance wraps the script's arguments and
 * source value in a new SessionHandle. execute expects that handle back as its first parameter and
 * calls startRecording, stopRecording or release on it, depending on which built name the method
 * name equals. The static block builds the internal name, namespace, version, tag and three method
 * names once, at class load. getNameSpace builds its own string on each call and does not read
 * namespaceName.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

/**
 * This class is a Java Script to Native bridge, it implements the createInstance, execute, getMethods and
 * getNameSpace methods of JSLibrary.
 */
public class BridgeLibrary3 extends JSLibrary {

    private static final String internalName;
    public static final String namespaceName;
    public static final String libraryVersion;

    public static final String libraryTag;
    /**
     * The three names reported by getMethods: slot 0 comes from LibraryLocator, and slots 1 and 2
     * come from the two loops in the static block.
     */
    public static final String[] methodNames;

    static {
        internalName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x748b),
                (short) (LazyKeyHolder.getKey() ^ 0x148d));
        namespaceName = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x6f36),
                (short) (LazyKeyHolder.getKey() ^ 0x7676));
        // libraryVersion is built code by code. Each code read from the cursor picks a
        // FlagsMapper, its index in that mapper is shifted by (i * versionStep ^ versionKey), and
        // the mapper's value at the shifted index becomes output character i.
        short versionKey = (short) (LazyKeyHolder.getKey() ^ 0x232d);
        short versionStep = (short) (LazyKeyHolder.getKey() ^ 0x7fc2);
        // The buffer holds at most 14 codes, and new String copies only the i entries actually
        // filled, so a shorter result leaves the tail unused.
        int[] versionCodes = new int[14];
        StringCursor versionCursor = new StringCursor("");
        int i = 0;
        while (versionCursor.hasNext()) {
            int code = versionCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            versionCodes[i] = mapper.getValueAt((i * versionStep ^ versionKey) + mapper.getIndexOf(code));
            i++;
        }
        libraryVersion = new String(versionCodes, 0, i);
        libraryTag = SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4809),
                (short) (LazyKeyHolder.getKey() ^ 0x64dd));
        // This loop shifts each index by (secondKey ^ j). Unlike the version loop, it does not
        // multiply the position by a step.
        short secondKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8246);
        int[] secondCodes = new int[13];
        StringCursor secondCursor = new StringCursor("");
        int j = 0;
        while (secondCursor.hasNext()) {
            int code = secondCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            secondCodes[j] = mapper.getValueAt((secondKey ^ j) + mapper.getIndexOf(code));
            j++;
        }
        String secondName = new String(secondCodes, 0, j);
        short thirdKey = (short) (LazyKeyHolder.getKey() ^ 0x676f);
        int[] thirdCodes = new int[12];
        StringCursor thirdCursor = new StringCursor("");
        int k = 0;
        while (thirdCursor.hasNext()) {
            int code = thirdCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // This loop moves the index back rather than forward, by twice thirdKey plus the
            // position; for example, thirdKey 3 at position 2 moves it back by 8.
            thirdCodes[k] = mapper.getValueAt(mapper.getIndexOf(code) - (thirdKey + thirdKey + k));
            k++;
        }
        String[] names = new String[3];
        String thirdName = new String(thirdCodes, 0, k);
        names[0] = LibraryLocator.decodeSequence("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe5b1));
        names[1] = secondName;
        names[2] = thirdName;
        // The field is assigned once all three slots are filled.
        methodNames = names;
    }

    /**
     * When the getNameSpace in JSLibrary is called , this will be used
     */
    @Override
    public String getNameSpace() {
        // The string is rebuilt on every call, with each index shifted forward by three times
        // nameKey plus the position.
        short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x36e3);
        int[] nameCodes = new int[10];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            nameCodes[i] = mapper.getValueAt(nameKey + nameKey + nameKey + i + mapper.getIndexOf(code));
            i++;
        }
        return new String(nameCodes, 0, i);
    }

    /**
     * When the execute in JSLibrary is called , this will be used; starts, stops or resets the session
     * passed as first parameter.
     */
    @Override
    public Object[] execute(String methodName, Object[] params) {
        // Every call is logged first, at level 1 under logTag, as the built prefix followed by the
        // raw method name, before the session is even checked.
        KonyLogger2 logger = KonyApplication.rz();
        String fullMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff937d))
                + methodName;
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9d93);
        short tagStep = (short) (LazyKeyHolder.getKey() ^ 0xfffff6c3);
        int[] tagCodes = new int[11];
        StringCursor tagCursor = new StringCursor("");
        int i = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // The tag index is moved back by (i * tagStep ^ tagKey), so the shift changes with
            // each position.
            tagCodes[i] = mapper.getValueAt(mapper.getIndexOf(code) - (i * tagStep ^ tagKey));
            i++;
        }
        String logTag = new String(tagCodes, 0, i);
        logger.logToNative(1, logTag, fullMethodName);

        SessionHandle session;
        // A null or empty params array counts as no session. Otherwise params[0] must be a
        // SessionHandle, the type createInstance returns, or the cast throws ClassCastException.
        if (params == null || params.length == 0) {
            session = null;
        } else {
            session = (SessionHandle) params[0];
        }
        String methodNameId = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4967));
        // Without a session, the call is logged with methodNameId, the method name and a built
        // 28-slot suffix, then returns null without running any session method.
        if (session == null) {
            KonyLogger2 missingLogger = KonyApplication.rz();
            StringBuilder builder = new StringBuilder().append(methodNameId).append(methodName);
            short suffixKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa7b6);
            int[] suffixCodes = new int[28];
            StringCursor suffixCursor = new StringCursor("");
            int j = 0;
            while (suffixCursor.hasNext()) {
                int code = suffixCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                suffixCodes[j] = mapper.getValueAt(mapper.getIndexOf(code) - (suffixKey + suffixKey + suffixKey + j));
                j++;
            }
            missingLogger.logToNative(1, logTag, builder.append(new String(suffixCodes, 0, j)).toString());
            return null;
        }
        // Objects.equals compares contents, so the interned copy matches any string equal to a
        // built name.
        String internedName = methodName.intern();
        short startKey = (short) (LazyKeyHolder.getKey() ^ 0x61f9);
        short startOffset = (short) (LazyKeyHolder.getKey() ^ 0x4cd9);
        int[] startCodes = new int[14];
        StringCursor startCursor = new StringCursor("");
        int k = 0;
        while (startCursor.hasNext()) {
            int code = startCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            startCodes[k] = mapper.getValueAt(startKey + k + mapper.getIndexOf(code) - startOffset);
            k++;
        }
        KonyLogger2 resultLogger;
        StringBuilder builder;
        // Names are tried in order: the first built name calls startRecording, the second
        // stopRecording and the third release, and all three then share the closing log step.
        if (Objects.equals(internedName, new String(startCodes, 0, k))) {
            session.startRecording();
            resultLogger = KonyApplication.rz();
            builder = new StringBuilder();
        } else if (Objects.equals(internedName,
                IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xffffaafb)))) {
            session.stopRecording();
            resultLogger = KonyApplication.rz();
            builder = new StringBuilder();
        } else {
            // The third name is built only when the first two fail to match.
            short resetKey = (short) (LazyKeyHolder.getKey() ^ 0xffff84db);
            int[] resetCodes = new int[12];
            StringCursor resetCursor = new StringCursor("");
            int n = 0;
            while (resetCursor.hasNext()) {
                int code = resetCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                resetCodes[n] = mapper.getValueAt(resetKey + n + mapper.getIndexOf(code));
                n++;
            }
            // An unrecognised method name returns null with no closing log entry and leaves the
            // session untouched.
            if (!Objects.equals(internedName, new String(resetCodes, 0, n))) {
                return null;
            }
            session.release();
            resultLogger = KonyApplication.rz();
            builder = new StringBuilder();
        }
        // A matched call is logged with methodNameId and the method name. execute returns null on
        // every path, so script callers get no result values.
        resultLogger.logToNative(1, logTag, builder.append(methodNameId).append(methodName).toString());
        return null;
    }

    /**
     * When the createInstance in JSLibrary is called , this will be used
     */
    @Override
    public Object createInstance(Object[] args, long soruce) {
        // Each call makes a new SessionHandle from the script arguments and the source value;
        // nothing is kept in this library.
        SessionHandle s = new SessionHandle(args, soruce);
        return s;
    }

    /**
     * When the getMethods in JSLibrary is called , this will be used
     */
    @Override
    public String[] getMethods() {
        // Returns the shared static array itself, so a caller writing into it changes what later
        // calls report.
        return methodNames;
    }

}
