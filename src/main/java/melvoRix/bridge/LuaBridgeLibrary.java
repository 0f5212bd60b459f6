/*
 * Exposes a scripting-runtime library whose execute method dispatches a named call to helper
 * operations that run against the UI. The method names, log tag and error texts are not stored as
 * plain text. They are built at run time by mapping each code point of a literal through
 * FlagsMapper with a key-derived shift. execute compares the incoming name against these names in
 * a fixed order: update, query, touch, gesture, lookup. Each named arm checks the argument count
 * and types, then forwards the string array made from args[0] and the remaining arguments to
 * UiThreadInvoker, TouchInjector or UiLock. Wrong arguments raise LuaError 202, and returning
 * paths first call ExitHandler.onExit with the runtime flag.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

/**
 * Subclasses JSLibrary and overrides execute and getNameSpace; the static fields below are
 * computed once, when the class is loaded.
 */
public class LuaBridgeLibrary extends JSLibrary {

    private static final String tableKey;
    private static final String bridgeKey;
    private static final String execMessage;
    private static final String callbackName;
    private static final String nameSpace;

    static {

        int seed1 = RuntimeKeyCache.getCachedKeyInt();
        // The short cast keeps the low 16 bits of ~(seed1 ^ 0x5C7C), and that value is the key
        // handed to decodeLiteral.
        tableKey = LibraryLocator.decodeLiteral("", (short) (~seed1 & ~0x5C7C | 0x5C7C & seed1));

        int seed2 = RandomSource.nextInt();
        // 0xFFFF9B30 and 0x64CF are bitwise complements, so this mask expression equals seed2 ^
        // 0x64CF before the short cut.
        bridgeKey = AppBootstrap.decodeWithKey("", (short) ((~seed2 | 0xFFFF9B30) & (seed2 | 0x64CF)));

        int seed3 = RuntimeKeyCache.getCachedKeyInt();
        // The same complement pattern applies here, so offsetA is the low 16 bits of seed3 ^
        // 0xB8A6.
        short offsetA = (short) ((~seed3 | 0x4759) & (seed3 | 0xFFFFB8A6));

        int seed4 = RuntimeKeyCache.getCachedKeyInt();
        // offsetB is the low 16 bits of ~(seed4 ^ 0x363F), which is seed4 ^ 0xC9C0.
        short offsetB = (short) (~seed4 & ~0x363F | 0x363F & seed4);

        // One slot is written per code point, so the literal must have at most 17 code points.
        int[] execChars = new int[17];
        int execLength = 0;
        StringCursor execCursor = new StringCursor("");
        while (execCursor.hasNext()) {
            int codePoint = execCursor.next();
            // Each code point selects its FlagsMapper and becomes an index in that mapper's table.
            // The index is shifted back by the position plus both offsets, and the value at the
            // shifted index is read from the same table.
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            int shift = execLength + offsetA + offsetB;
            execChars[execLength] = mapper.getValueAt(index - shift);
            // (n | 1) + (n & 1) equals n + 1 for every n. For n = 4 it gives 5 + 0 = 5, and for n
            // = 5 it gives 5 + 1 = 6.
            execLength = (execLength | 1) + (execLength & 1);
        }
        execMessage = new String(execChars, 0, execLength);

        int seed5 = LazyKeyHolder.getKey();

        // 0x8E394CE2 and 0x71C6B31D are complements, so mixed equals seed5 ^ 0x8E394CE2.
        int mixed = ~seed5 & 0x8E394CE2 | 0x71C6B31D & seed5;

        int seed6 = RuntimeKeyCache.getCachedKeyInt();
        int seed7 = LazyKeyHolder.getKey();
        // addend is the low 16 bits of mixed ^ seed7.
        short addend = (short) (mixed & ~seed7 | ~mixed & seed7);

        int seed8 = LazyKeyHolder.getKey();
        // & binds before ^, so the masked part equals seed6 ^ 0xE1B7E30A. seed8 is XORed in after
        // that, and the short keeps 16 bits.
        short factor = (short) ((~seed6 | 0x1E481CF5) & (0xE1B7E30A | seed6) ^ seed8);

        int[] callbackChars = new int[11];
        int callbackLength = 0;
        StringCursor callbackCursor = new StringCursor("");
        while (callbackCursor.hasNext()) {
            int codePoint = callbackCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // The modulo cycles through KeyTable.keys by position, so a literal of any length
            // wraps back to the first key.
            short keyEntry = KeyTable.keys[callbackLength % KeyTable.keys.length];
            int product = callbackLength * factor;
            // (a & b) + (a | b) equals a + b, so shift is product + addend. For example, product 6
            // and addend 3 give 2 + 7 = 9.
            int shift = (product & addend) + (product | addend);
            // This mask equals keyEntry ^ shift.
            int mask = keyEntry & ~shift | shift & ~keyEntry;
            callbackChars[callbackLength] = mapper.getValueAt(index - mask);
            callbackLength = callbackLength + 1;
        }
        callbackName = new String(callbackChars, 0, callbackLength);

        int seed9 = LazyKeyHolder.getKey() ^ 0x71C6A45B;
        int seed10 = RandomIntSource.nextRandomInt();
        // (~a | ~b) & (a | b) equals a ^ b, so the key is seed9 ^ seed10 cut to 16 bits.
        nameSpace = LibraryLocator.decodeLiteral("", (short) ((~seed9 | ~seed10) & (seed10 | seed9)));

    }

    /**
     * Tries each decoded name in turn and runs the first arm that matches. A name matching none
     * still returns null, after the exit step and the KonyMain.hj call. args must have at least
     * one element, because args[0] is converted below before any name check.
     */
    @Override
    public Object[] execute(String methodName, Object[] args) {
        // finishFlag is set to 1 only in the touch, gesture and no-match arms, and it decides
        // whether KonyMain.hj runs before a return.
        int finishFlag = 0;
        String[] keyname = KonyUtils.toStringArray(args[0]);
        methodName = methodName.intern();
        Object[] result;
        // The requested function name is compared against decoded names to pick the operation.
        boolean isUpdate = Objects.equals(methodName, AppBootstrap.decodeWithKeys("", (short) (SeedGenerator.getSeedInt() ^ 0x4711), (short) (SeedGenerator.getSeedInt() ^ 0xB5B)));

        // The error texts and log tag are decoded up front so that every failing arm below can use
        // them.
        String errorDetail = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2D50), (short) (LazyKeyHolder.getKey() ^ 0x3F70));
        String logTag = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6AB2), (short) (SeedGenerator.getSeedInt() ^ 0x6595));

        short messageOffsetA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF9659);
        short messageOffsetB = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFAE6E);
        int messageLength = 0;
        StringCursor messageCursor = new StringCursor("");
        int messageChars[] = new int[34];
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // Unlike the static loops, this one adds the shift: both offsets plus the position
            // plus the index select the value.
            messageChars[messageLength] = mapper.getValueAt(messageOffsetA + messageLength + index + messageOffsetB);
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);
        String errorName = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2B7));
        if (isUpdate) {
            // Update requires exactly two arguments: a non-nil LuaTable followed by a non-nil
            // String.
            if (args.length == 2 && args[0] != LuaNil.nil && args[0] instanceof LuaTable && args[1] != LuaNil.nil && args[1] instanceof String) {
                result = UiThreadInvoker.callWidgetUpdate(KonyUtils.toStringArray(args[0]), (String) args[1]);

                // Update returns the helper's result as is, after the exit step.
                ExitHandler.onExit(KonyUtils.getRuntimeFlag());
                if (finishFlag != 0)
                    KonyMain.hj();
                return result;
            }
            KonyApplication.rz().Wcz(1, logTag, errorDetail);
            // Wrong arguments raise code 202, carrying the decoded error name and message.
            throw new LuaError(202, errorName, errorMessage);
        }

        short queryOffset = (short) (RandomSource.nextInt() ^ 0x1AB2);
        int queryLength = 0;
        StringCursor queryCursor = new StringCursor("");
        int queryChars[] = new int[17];
        while (queryCursor.hasNext()) {
            int codePoint = queryCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // The shift here is twice queryOffset plus the position, subtracted from the index.
            queryChars[queryLength] = mapper.getValueAt(index - (queryOffset + queryOffset + queryLength));
            queryLength++;
        }
        boolean isQuery = Objects.equals(methodName, new String(queryChars, 0, queryLength));
        if (isQuery) {
            // Query accepts the same two-argument shape as update and returns the helper's result.
            if (args.length == 2 && args[0] != LuaNil.nil && args[0] instanceof LuaTable && args[1] != LuaNil.nil && args[1] instanceof String) {
                result = UiThreadInvoker.callWidgetQuery(KonyUtils.toStringArray(args[0]), (String) args[1]);

                ExitHandler.onExit(KonyUtils.getRuntimeFlag());
                if (finishFlag != 0)
                    KonyMain.hj();
                return result;
            }
            KonyApplication.rz().Wcz(1, logTag, errorDetail);
            throw new LuaError(202, errorName, errorMessage);
        }

        short touchOffset = (short) (LazyKeyHolder.getKey() ^ 0x6E2C);
        int touchLength = 0;
        StringCursor touchCursor = new StringCursor("");
        int touchChars[] = new int[5];
        while (touchCursor.hasNext()) {
            int codePoint = touchCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // The shift here is touchOffset plus the position, subtracted from the index.
            touchChars[touchLength] = mapper.getValueAt(index - (touchOffset + touchLength));
            touchLength++;
        }
        boolean isTouch = Objects.equals(methodName, new String(touchChars, 0, touchLength));
        if (isTouch) {
            // Touch needs exactly four arguments with a table first. Arguments two to four are
            // optional: a value that is not a table leaves its slot null.
            if (args.length == 4 && args[0] != LuaNil.nil && args[0] instanceof LuaTable) {
                float[] startPoint = null;
                Object startArg = args[1];
                if (startArg != null && startArg instanceof LuaTable) {
                    Vector startList = ((LuaTable) startArg).list;
                    startPoint = new float[2];
                    for (int i = 0; i < 2; i++) {
                        // Only the first two list entries are read, and each must be a Double. For
                        // example, {10.0, 20.5} gives [10.0f, 20.5f]. Fewer entries, or other
                        // numeric boxes, throw at run time.
                        startPoint[i] = ((Double) startList.get(i)).floatValue();
                    }
                }
                Vector list = null;
                Object pathArg = args[2];
                if (pathArg != null && pathArg instanceof LuaTable) {
                    list = ((LuaTable) pathArg).list;
                }
                float[] endPoint = null;
                Object endArg = args[3];
                if (endArg != null && endArg instanceof LuaTable) {
                    Vector endList = ((LuaTable) endArg).list;
                    endPoint = new float[2];
                    for (int i = 0; i < 2; i++) {
                        endPoint[i] = ((Double) endList.get(i)).floatValue();
                    }
                }
                // The call is handed the string array built from args[0], not a fresh conversion
                // like the update and query arms use.
                TouchInjector.runOnMainAndWait(keyname, startPoint, list, endPoint);
                finishFlag = 1;
                result = null;
            } else {
                short usageOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF87A9);
                int usageLength = 0;
                StringCursor usageCursor = new StringCursor("");
                int usageChars[] = new int[54];
                while (usageCursor.hasNext()) {
                    int codePoint = usageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // + binds before ^, so each step is key ^ (2 * usageOffset + position), and
                    // then the index is added.
                    usageChars[usageLength] = mapper.getValueAt((KeyTable.keys[usageLength % KeyTable.keys.length] ^ usageOffset + usageOffset + usageLength) + index);
                    usageLength++;
                }
                // Unlike the other failures, this one reports a usage text that is decoded only on
                // this path.
                KonyApplication.rz().Wcz(1, logTag, new String(usageChars, 0, usageLength));
                throw new LuaError(202, errorName, errorMessage);
            }
        } else {
            short gestureBase = (short) (LazyKeyHolder.getKey() ^ 0x5F91);
            short gestureFactor = (short) (LazyKeyHolder.getKey() ^ 0x3E04);
            int gestureLength = 0;
            StringCursor gestureCursor = new StringCursor("");
            int gestureChars[] = new int[6];
            while (gestureCursor.hasNext()) {
                int codePoint = gestureCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // The shift is (position * gestureFactor) ^ gestureBase, subtracted from the
                // index.
                gestureChars[gestureLength] = mapper.getValueAt(index - ((gestureLength * gestureFactor) ^ gestureBase));
                gestureLength = gestureLength + 1;
            }
            boolean isGesture = Objects.equals(methodName, new String(gestureChars, 0, gestureLength));
            if (isGesture) {
                // The four-argument form requires all of them to be non-nil tables: target, start
                // point, middle list and end point.
                if (args.length == 4 && args[0] != LuaNil.nil && args[0] instanceof LuaTable &&
                        args[1] != LuaNil.nil && args[1] instanceof LuaTable && args[2] != LuaNil.nil && args[2] instanceof LuaTable &&
                        args[3] != LuaNil.nil && args[3] instanceof LuaTable) {
                    Vector vector = ((LuaTable) args[1]).list;
                    Vector vector2 = ((LuaTable) args[2]).list;
                    Vector vector3 = ((LuaTable) args[3]).list;
                    float startPoint[] = new float[2];
                    float endPoint[] = new float[2];
                    // Both points take the first two entries of their lists, which must be
                    // Doubles.
                    for (int i = 0; i < 2; i += 1) {
                        startPoint[i] = ((Double) (vector.get(i))).floatValue();
                        endPoint[i] = ((Double) (vector3.get(i))).floatValue();
                    }
                    UiLock.runPositionTask(keyname, startPoint, vector2, endPoint);
                    finishFlag = 1;
                    result = null;
                } else if (args.length == 2 && args[0] != LuaNil.nil && args[0] instanceof LuaTable &&
                        args[1] != LuaNil.nil && (args[1] instanceof Double)) {
                    // The int cast truncates toward zero, so 3.9 becomes 3 and -2.7 becomes -2.
                    int indexArg = (int) ((Double) (args[1])).doubleValue();
                    UiLock.runScrollTask(keyname, indexArg);
                    finishFlag = 1;
                    result = null;
                } else {
                    // This failure throws directly, without the extra Wcz call that the other arms
                    // make before throwing.
                    throw new LuaError(202, errorName, errorMessage);
                }
            } else {
                short lookupOffset = (short) (LazyKeyHolder.getKey() ^ 0x794B);
                int lookupLength = 0;
                StringCursor lookupCursor = new StringCursor("");
                int lookupChars[] = new int[9];
                while (lookupCursor.hasNext()) {
                    int codePoint = lookupCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // The shift is twice lookupOffset plus the position, added to the index.
                    lookupChars[lookupLength] = mapper.getValueAt((lookupOffset + lookupOffset + lookupLength) + index);
                    lookupLength = lookupLength + 1;
                }
                boolean isLookup = Objects.equals(methodName, new String(lookupChars, 0, lookupLength));
                if (isLookup) {
                    if (args.length == 2 && args[0] != LuaNil.nil && args[0] instanceof LuaTable &&
                            args[1] != LuaNil.nil && (args[1] instanceof Double)) {
                        int indexArg = (int) ((Double) (args[1])).doubleValue();
                        // Lookup returns the checker's result rather than null and leaves
                        // finishFlag at 0.
                        result = UiLock.runScrollChecker(keyname, indexArg);
                    } else {
                        KonyApplication.rz().Wcz(1, logTag, IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFA2EF)));
                        throw new LuaError(202, errorName, errorMessage);
                    }
                } else {
                    // A name that matches no arm is accepted without error and returns null.
                    finishFlag = 1;
                    result = null;
                }
            }
        }

        // The touch, gesture, lookup and no-match arms all end here.
        ExitHandler.onExit(KonyUtils.getRuntimeFlag());
        if (finishFlag != 0)
            KonyMain.hj();
        return result;
    }

    /**
     * The name is decoded again on every call using two fresh keys. Each position's index is
     * shifted by position + base - subtrahend.
     */
    @Override
    public String getNameSpace() {
        short base = (short) (LazyKeyHolder.getKey() ^ 0x5CE2);
        short subtrahend = (short) (LazyKeyHolder.getKey() ^ 0x4985);
        int[] nameChars = new int[15];
        int nameLength = 0;
        StringCursor nameCursor = new StringCursor("");
        while (nameCursor.hasNext()) {
            int codePoint = nameCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            int value = nameLength + base + index - subtrahend;
            nameChars[nameLength] = mapper.getValueAt(value);
            nameLength = nameLength + 1;
        }
        return new String(nameChars, 0, nameLength);
    }
}
