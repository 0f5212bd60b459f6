/*
 * A JSLibrary whose execute recognises three method names, each needing exactly one argument that
 * is a LuaTable. The first name commits the converted values through WidgetBridge. The second
 * logs, then commits and removes them, and the third refreshes them. Method names, error text and
 * log text are decoded on each call by mapping every character through a FlagsMapper with a
 * position-dependent shift. After any call that does not throw, matched or not, execute calls
 * ExitHandler.handle and KonyMain.hj, then returns null; a failed validation throws LuaError 202
 * before those run.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class HybridSecureLibrary extends JSLibrary {

    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;

    static {
        int seedA = RandomSource.nextInt();
        keyA = AppBootstrap.decodeWithKeys("",
                (short) ((~seedA & 0x1b10d50 | 0xfe4ef2af & seedA) ^ LazyKeyHolder.getKey()),
                (short) (LazyKeyHolder.getKey() ^ 0x7035));
        int seedB = RuntimeKeyCache.getCachedKeyInt();
        int maskB = (~seedB | 0x1e4818fe) & (0xe1b7e701 | seedB);
        int seedC = LazyKeyHolder.getKey();
        int maskC = ~seedC & 0x8e3923b6 | 0x71c6dc49 & seedC;
        int seedD = RandomSource.nextInt();
        int seedE = RandomSource.nextInt();
        keyB = ProtectionUtils.decodeString("", (short) ((~maskB | ~seedD) & (seedD | maskB)),
                (short) ((~maskC | ~seedE) & (seedE | maskC)));
        int seedF = RandomSource.nextInt();
        int seedG = RandomSource.nextInt();
        keyC = NativeUtils.decodeString("", (short) ((~seedF | 0xffffffe5) & (seedF | 0x1a)),
                (short) (~seedG & 0x6175 | ~0x6175 & seedG));
        int seedH = SeedGenerator.getSeedInt();
        int maskH = ~seedH & 0xb2d9c61b | 0x4d2639e4 & seedH;
        int seedI = RandomIntSource.nextRandomInt();
        int seedJ = RandomIntSource.nextRandomInt();
        keyD = SecurityChecks.decodeString("", (short) ((~seedI | 0x90d) & (seedI | 0xfffff6f2)),
                (short) ((~maskH | ~seedJ) & (seedJ | maskH)));
    }

    @Override
    public Object[] execute(String nameSpace, Object[] args) {
        // args[0] is read and converted before any name match or argument check. A call with no
        // arguments therefore fails here with ArrayIndexOutOfBoundsException rather than LuaError,
        // and conversion also runs for calls that are rejected later.
        String[] values = KonyUtils.toStringArray(args[0]);
        String methodName = nameSpace.intern();
        // Method names and messages are decoded one character at a time
        short firstKey = (short) (SeedGenerator.getSeedInt() ^ 0x5fdc);
        // The first name is capped at 6 characters. Position i is read at (key XOR i) + mapper
        // index.
        int[] firstChars = new int[6];
        StringCursor firstCursor = new StringCursor("");
        int firstLength = 0;
        while (firstCursor.hasNext()) {
            int code = firstCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            firstChars[firstLength] = mapper.getValueAt((firstKey ^ firstLength) + mapper.getIndexOf(code));
            firstLength++;
        }
        // The first-name match is decided here, while the error texts below are always decoded,
        // even when no error is raised.
        boolean isFirstMethod = Objects.equals(methodName, new String(firstChars, 0, firstLength));
        short messageKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff5b5);
        int[] messageChars = new int[34];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int code = messageCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // The message uses a shift of 2 × key + position, subtracted from the mapper index,
            // with a 34-character cap.
            messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey + messageKey + messageLength));
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);
        short nameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffff7e);
        int[] nameChars = new int[17];
        StringCursor nameCursor = new StringCursor("");
        int nameLength = 0;
        while (nameCursor.hasNext()) {
            int code = nameCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // The error name is read at index − (key + i). Its key comes from RandomIntSource, a
            // different source from the message key.
            nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (nameKey + nameLength));
            nameLength++;
        }
        String errorName = new String(nameChars, 0, nameLength);
        if (isFirstMethod) {
            // All three branches apply the same check: exactly one argument, not LuaNil.nil, and a
            // LuaTable. Any failure raises LuaError 202 with the shared name and message.
            if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                throw new LuaError(202, errorName, errorMessage);
            }
            WidgetBridge.commit(values);
        } else {
            short secondKey = (short) (SeedGenerator.getSeedInt() ^ 0x4288);
            int[] secondChars = new int[7];
            StringCursor secondCursor = new StringCursor("");
            int secondLength = 0;
            while (secondCursor.hasNext()) {
                int code = secondCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int offset = mapper.getIndexOf(code);
                secondChars[secondLength] = mapper.getValueAt(
                        (KeyTable.values[secondLength % KeyTable.values.length] ^ secondKey + secondKey + secondLength) + offset);
                secondLength++;
            }
            if (Objects.equals(methodName, new String(secondChars, 0, secondLength))) {
                // Both log entries go out at level 1 before the argument check. They are written
                // even when this call is about to be rejected.
                KonyLogger2 logger = KonyApplication.rz();
                short tagKey = (short) (RandomSource.nextInt() ^ 0xa59);
                short tagStep = (short) (RandomSource.nextInt() ^ 0x60cf);
                int[] tagChars = new int[21];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int code = tagCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The tag is read at index − (i × step XOR key), with the key and step both
                    // drawn from RandomSource.
                    tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(code) - (tagLength * tagStep ^ tagKey));
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                short logKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff5b9);
                int[] logChars = new int[20];
                StringCursor logCursor = new StringCursor("");
                int logLength = 0;
                while (logCursor.hasNext()) {
                    int code = logCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The message adds 2 × key + position to the mapper index, up to 20
                    // characters.
                    logChars[logLength] = mapper.getValueAt(logKey + logKey + logLength + mapper.getIndexOf(code));
                    logLength++;
                }
                logger.logToNative(1, tag, new String(logChars, 0, logLength));
                if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                    // The failure path writes an extra log entry at level 1, then throws the same
                    // LuaError 202 as the other branches.
                    KonyLogger2 errorLogger = KonyApplication.rz();
                    short errorTagKey = (short) (SeedGenerator.getSeedInt() ^ 0x3bd9);
                    int[] errorTagChars = new int[16];
                    StringCursor errorTagCursor = new StringCursor("");
                    int errorTagLength = 0;
                    while (errorTagCursor.hasNext()) {
                        int code = errorTagCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        errorTagChars[errorTagLength] = mapper.getValueAt(
                                mapper.getIndexOf(code) - (errorTagKey + errorTagKey + errorTagKey + errorTagLength));
                        errorTagLength++;
                    }
                    errorLogger.logToNative(1, new String(errorTagChars, 0, errorTagLength),
                            NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x688c), (short) (LazyKeyHolder.getKey() ^ 0x5c21)));
                    throw new LuaError(202, errorName, errorMessage);
                }
                // commit runs before removeAll on the same values, so removal applies after they
                // have been committed.
                WidgetBridge.commit(values);
                WidgetBridge.removeAll(values);
            } else {
                short thirdKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffbbb);
                int[] thirdChars = new int[6];
                StringCursor thirdCursor = new StringCursor("");
                int thirdLength = 0;
                while (thirdCursor.hasNext()) {
                    int code = thirdCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    thirdChars[thirdLength] = mapper.getValueAt(
                            mapper.getIndexOf(code) - (KeyTable.values[thirdLength % KeyTable.values.length] ^ thirdKey + thirdLength));
                    thirdLength++;
                }
                // A name that matches none of the three does nothing here, but execution still
                // continues to the ExitHandler and KonyMain calls below.
                if (Objects.equals(methodName, new String(thirdChars, 0, thirdLength))) {
                    if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                        throw new LuaError(202, errorName, errorMessage);
                    }
                    WidgetBridge.refresh(values);
                }
            }
        }
        // Runs after every call that did not throw, whichever branch was taken.
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace is decoded again on each call rather than stored.
        String string = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xa8e));
        return string;
    }

}
