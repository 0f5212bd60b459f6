/*
 * Exposes a script-callable library whose execute method maps an action name to one of five
 * operations on the CallbackRegistry singleton: registering two functions, registering two
 * functions with a table, binding a table, unregistering a table, or clearing the registry. Each
 * handler checks its argument count and types first, throwing LuaError with code 101 when there
 * are too few arguments and 100 when a type is wrong. It then writes a warning log, calls the
 * registry, and writes a success log last. Every message, tag and comparison string is rebuilt at
 * run time by decoder calls or inline character loops driven by keys from several key sources. The
 * registry singleton is the only state the handlers share.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * Extending JSLibrary lets the runtime call execute with an action name and getNameSpace to look
 * the library up; instances hold no fields, so all lasting effects go to CallbackRegistry.
 */
public class CallbackBridge extends JSLibrary {
    /**
     * Six action strings are set once in the static initializer; the dispatch in execute builds
     * its own comparison strings on each call and does not read these fields.
     */
    public static final String ACTION_REGISTER;
    public static final String ACTION_BIND;
    public static final String ACTION_UNBIND;
    public static final String ACTION_CLEAR;
    public static final String ACTION_NAME;
    public static final String ACTION_DEFAULT;

    static {
        // Any exception thrown by these decoders during class initialization surfaces as
        // ExceptionInInitializerError, and the class stays unusable afterwards. registerMask mixes
        // a constant with RandomIntSource.nextRandomInt() and is XORed again with
        // RandomSource.nextInt() on the next line, so one key depends on two different sources.
        int registerMask = RandomIntSource.nextRandomInt() ^ 0xe1ecf2ec;
        // The (short) casts keep only the low 16 bits of each XOR; the value is sign-extended back
        // to int wherever it takes part in arithmetic.
        ACTION_REGISTER = ProtectionUtils.decodeString("", (short) (0x8e2 ^ RandomSource.nextInt()), (short) (registerMask ^ RandomSource.nextInt()));
        ACTION_BIND = NativeUtils.decodeString("", (short) (0x7f49 ^ RandomSource.nextInt()), (short) (0x2556 ^ RandomSource.nextInt()));
        ACTION_UNBIND = SecurityChecks.decodeString("", (short) (0x1142 ^ SeedGenerator.getSeedInt()), (short) (0x4a50 ^ SeedGenerator.getSeedInt()));
        ACTION_CLEAR = LibraryLocator.decodeLiteral("", (short) (0x2935 ^ SeedGenerator.getSeedInt()));

        // One key is shared by every character of ACTION_NAME, and the loop below combines it with
        // the output position.
        short scrambleModifier = (short) (0x3db2 ^ RandomSource.nextInt());

        // Decode the action name character by character
        int[] tempChars11 = new int[27];
        // StringCursor yields one int code at a time while hasNext is true; every inline decoding
        // loop in this class follows this same shape and differs only in how it computes the
        // offset.
        StringCursor cursorA = new StringCursor("");
        int len11 = 0;
        while (cursorA.hasNext()) {
            int charCode = cursorA.next();
            // forFlags picks a mapper for each input code, so different characters can be
            // translated through different tables; getIndexOf gives the code's position in that
            // mapper.
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset grows by one per output position. With a modifier of 5, positions 0, 1
            // and 2 use offsets 10, 11 and 12, so the same input code maps differently at each
            // position. The sum is computed in int, so doubling a short does not wrap at 16 bits.
            int offset = scrambleModifier + scrambleModifier + len11;
            // This loop subtracts the offset from the found index and reads the output code at the
            // shifted position.
            int resultChar = mapper.getValueAt(index - offset);

            // tempChars11 has a fixed length of 27, so a source that yields more codes than that
            // throws ArrayIndexOutOfBoundsException; the buffer size caps the result length.
            tempChars11[len11++] = resultChar;
        }
        // Only the first len11 entries are filled, so the String is built from that prefix. The
        // int[] constructor treats each entry as a Unicode code point and throws
        // IllegalArgumentException for an invalid one.
        ACTION_NAME = new String(tempChars11, 0, len11);
        ACTION_DEFAULT = LibraryLocator.decodeSequence("", (short) (0xfffff2f7 ^ RandomIntSource.nextRandomInt()));
    }

    /**
     * Registers two Lua functions with the callback registry.
     */
    void registerFunctionPair(Object[] args) {
        // errorName is decoded before any check so that the count error and both type errors carry
        // the same name.
        String errorName = ReflectionUtil.decodeStringWithKey("", (short) (0xffffe8a0 ^ RandomIntSource.nextRandomInt()), (short) (0xffff9c33 ^ RandomIntSource.nextRandomInt()));

        // Validate argument count
        if (args == null || args.length < 2) {
            // This branch is reached when args is null or has fewer than two entries; entries
            // beyond the second are accepted and ignored.
            short countKeyA = (short) (0x7bb8 ^ LazyKeyHolder.getKey());
            short countKeyB = (short) (0x7f0b ^ LazyKeyHolder.getKey());
            int[] tempChars36 = new int[80];
            StringCursor cursorA = new StringCursor("");
            int len36 = 0;
            while (cursorA.hasNext()) {
                int charCode = cursorA.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                // The offset is countKeyA + countKeyB + position. For example, keys 2 and 3 at
                // position 4 give an offset of 9.
                int offset = (countKeyA + len36) + countKeyB;
                int resultChar = mapper.getValueAt(index - offset);

                tempChars36[len36++] = resultChar;
            }
            // Code 101 marks an argument-count failure; the type checks below use 100.
            throw new LuaError(101, errorName, new String(tempChars36, 0, len36));
        }

        // Validate first argument is a function
        if (!(args[0] instanceof Function)) {
            // instanceof is false for null, so a null first entry fails here with code 100 rather
            // than causing a NullPointerException later.
            throw new LuaError(100, errorName, LibraryLocator.decodeLiteral("", (short) (0xffff8493 ^ RandomIntSource.nextRandomInt())));
        }

        // Validate second argument is a function
        if (!(args[1] instanceof Function)) {
            // This loop adds the offset to the index instead of subtracting it, the opposite
            // direction from the count message above.
            short typeKey = (short) (0x3a79 ^ LazyKeyHolder.getKey());
            int[] tempChars37 = new int[122];
            StringCursor cursorA = new StringCursor("");
            int len37 = 0;
            while (cursorA.hasNext()) {
                int charCode = cursorA.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                int offset = typeKey + len37;
                int resultChar = mapper.getValueAt(offset + index);

                tempChars37[len37++] = resultChar;
            }
            throw new LuaError(100, errorName, new String(tempChars37, 0, len37));
        }

        // Generate warning message
        Object[] formatArgs = new Object[3];
        // The type names feed only the warning log. Both entries are known to be non-null
        // Functions at this point, so getClass cannot fail.
        String firstType = args[0].getClass().getSimpleName();
        String secondType = args[1].getClass().getSimpleName();
        // The three format arguments are a decoded prefix followed by the two type names, and the
        // pattern decoded below consumes them by position.
        formatArgs[0] = ReflectionHelper.decodeString("", (short) (0x2ba5 ^ LazyKeyHolder.getKey()));
        formatArgs[1] = firstType;
        formatArgs[2] = secondType;

        // Format warning message
        short formatKey = (short) (0x4b9b ^ RandomSource.nextInt());
        int[] tempChars39 = new int[31];
        StringCursor cursorB = new StringCursor("");
        int len39 = 0;
        while (cursorB.hasNext()) {
            int charCode = cursorB.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The key is tripled and the position added. With key 1, positions 0 and 1 give
            // offsets 3 and 4.
            int offset = formatKey + formatKey + formatKey + len39;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars39[len39++] = resultChar;
        }
        // String.format throws MissingFormatArgumentException if the decoded pattern asks for more
        // than three arguments; surplus arguments are ignored.
        String warningMsg = String.format(new String(tempChars39, 0, len39), formatArgs);

        // The logger is fetched from KonyApplication.rz() before each message, and level 1 is
        // passed on every log call in this class.
        KonyLogger2 logger = KonyApplication.rz();
        // logTag is decoded once here and reused for both the warning and the success message of
        // this handler.
        String logTag = NativeUtils.decodeString("", (short) (0x1fe8 ^ RandomSeed.nextSeedInt()), (short) (0x2350 ^ RandomSeed.nextSeedInt()));
        logger.logToNative(1, logTag, warningMsg);

        // Register the function pair
        CallbackRegistry.getInstance().register(args[0], args[1]);

        // Log success
        KonyLogger2 logger2 = KonyApplication.rz();
        // The success line is written only after register returns, so if register throws, only the
        // warning reaches the log.
        short successKey = (short) (0xfffff005 ^ RandomIntSource.nextRandomInt());

        int[] tempChars41 = new int[32];
        StringCursor cursorC = new StringCursor("");
        int len41 = 0;
        while (cursorC.hasNext()) {
            int charCode = cursorC.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset XORs an entry of KeyTable.values, cycled by modulo, with successKey plus
            // the position. With a three-entry table, position 4 reuses entry 1.
            int offset = KeyTable.values[len41 % KeyTable.values.length] ^ (successKey + len41);
            int resultChar = mapper.getValueAt(index - offset);

            tempChars41[len41++] = resultChar;
        }
        logger2.logToNative(1, logTag, new String(tempChars41, 0, len41));
    }

    /**
     * Dispatches on the action name and returns null on every path that does not throw. An action
     * that matches no branch makes no registry call and writes no log.
     */
    @Override
    public final Object[] execute(String methodName, Object[] args) {
        // intern() throws NullPointerException for a null methodName. Because the comparisons
        // below use Objects.equals, interning does not change their outcome.
        String action = methodName.intern();
        // The first comparison string is decoded before the log tag is built; a match selects the
        // two-function registration.
        boolean boolLiteral = Objects.equals(action, ReflectionHelper.decodeStringXor("", (short) (0x4ce0 ^ RandomSeed.nextSeedInt())));

        // The log tag is decoded on every call, including calls whose action matches nothing.
        short tagKeyA = (short) (0xffff8253 ^ RuntimeKeyCache.getCachedKeyInt());
        short tagKeyB = (short) (0xffffcf8c ^ RuntimeKeyCache.getCachedKeyInt());
        int[] tempChars32 = new int[18];
        StringCursor cursorA = new StringCursor("");
        int len32 = 0;
        while (cursorA.hasNext()) {
            int charCode = cursorA.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset is position times tagKeyB, XORed with tagKeyA. It does not grow by one
            // per step as in the additive loops, and at position 0 it equals tagKeyA.
            int offset = (len32 * tagKeyB) ^ tagKeyA;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars32[len32++] = resultChar;
        }
        String logTag = new String(tempChars32, 0, len32);

        if (boolLiteral) {
            KonyLogger2 logger = KonyApplication.rz();
            short pairKey = (short) (0xffff9e6c ^ RuntimeKeyCache.getCachedKeyInt());

            int[] tempChars33 = new int[33];
            StringCursor cursorB = new StringCursor("");
            int len33 = 0;
            while (cursorB.hasNext()) {
                int charCode = cursorB.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                // The key is doubled and the position added, and the result is added to the index
                // rather than subtracted.
                int offset = pairKey + pairKey + len33;
                int resultChar = mapper.getValueAt(offset + index);

                tempChars33[len33++] = resultChar;
            }
            logger.logToNative(1, logTag, new String(tempChars33, 0, len33));

            // Handle function registration
            registerFunctionPair(args);
        } else {
            // Branches are tested in a fixed order, and each later comparison string is decoded
            // only after the earlier ones have failed. A match here leads to the three-argument
            // registration.
            short tableActionKey = (short) (0x691 ^ RandomSeed.nextSeedInt());
            int[] tempChars34 = new int[27];
            StringCursor cursorB = new StringCursor("");
            int len34 = 0;
            while (cursorB.hasNext()) {
                int charCode = cursorB.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                int offset = tableActionKey + tableActionKey + tableActionKey + len34;
                int resultChar = mapper.getValueAt(index - offset);

                tempChars34[len34++] = resultChar;
            }
            // On a match the log line is written first, so a LuaError thrown by
            // registerFunctionsWithTable still leaves that log entry behind.
            if (Objects.equals(action, new String(tempChars34, 0, len34))) {
                KonyApplication.rz().logToNative(1, logTag,
                        NativeUtils.decodeString("", (short) (0x6e8b ^ LazyKeyHolder.getKey()), (short) (0x68d8 ^ LazyKeyHolder.getKey())));

                registerFunctionsWithTable(args);
            } else if (Objects.equals(action, IntegrityChecks.decodeStringWithKey("", (short) (0x36c9 ^ LazyKeyHolder.getKey())))) {
                KonyLogger2 logger = KonyApplication.rz();
                short clearKey = (short) (0x1b84 ^ LazyKeyHolder.getKey());

                int[] tempChars35 = new int[32];
                StringCursor cursorC = new StringCursor("");
                int len35 = 0;
                while (cursorC.hasNext()) {
                    int charCode = cursorC.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                    int index = mapper.getIndexOf(charCode);

                    // The offset is clearKey plus the position, added to the index.
                    int offset = clearKey + len35;
                    int resultChar = mapper.getValueAt(offset + index);

                    tempChars35[len35++] = resultChar;
                }
                logger.logToNative(1, logTag, new String(tempChars35, 0, len35));

                // Clear all registered callbacks
                CallbackRegistry.getInstance().clear();
            } else {
                // The fourth comparison string selects attachTable, which calls bind on the
                // registry.
                short attachKey = (short) (0x5b6e ^ LazyKeyHolder.getKey());
                int[] tempChars36 = new int[26];
                StringCursor cursorC = new StringCursor("");
                int len36 = 0;
                while (cursorC.hasNext()) {
                    int charCode = cursorC.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                    int index = mapper.getIndexOf(charCode);

                    int offset = attachKey + attachKey + attachKey + len36;
                    int resultChar = mapper.getValueAt(offset + index);

                    tempChars36[len36++] = resultChar;
                }
                if (Objects.equals(action, new String(tempChars36, 0, len36))) {
                    KonyApplication.rz().logToNative(1, logTag,
                            NativeUtils.decodeString("", (short) (0xffff96f1 ^ RandomIntSource.nextRandomInt()), (short) (0xffffabf6 ^ RandomIntSource.nextRandomInt())));

                    attachTable(args);
                } else if (Objects.equals(action, ProtectionUtils.decodeStringKeyed("", (short) (0x5e5d ^ RandomSeed.nextSeedInt()), (short) (0x5a4 ^ RandomSeed.nextSeedInt())))) {
                    KonyLogger2 logger = KonyApplication.rz();
                    short tableKey = (short) (0x4ad0 ^ SeedGenerator.getSeedInt());

                    int[] tempChars37 = new int[34];
                    StringCursor cursorD = new StringCursor("");
                    int len37 = 0;
                    while (cursorD.hasNext()) {
                        int charCode = cursorD.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                        int index = mapper.getIndexOf(charCode);

                        // The offset is tableKey XOR position, so only its low bits change. With
                        // key 8, positions 0 to 3 give 8, 9, 10 and 11, and position 8 gives 0.
                        int offset = tableKey ^ len37;
                        int resultChar = mapper.getValueAt(index - offset);

                        tempChars37[len37++] = resultChar;
                    }
                    logger.logToNative(1, logTag, new String(tempChars37, 0, len37));

                    registerTable(args);
                }
            }
        }
        // This return is reached after every handled or unmatched action; failures inside handlers
        // leave the method as LuaError instead.
        return null;
    }

    /**
     * The namespace string is rebuilt from fresh key lookups on every call, with nothing cached
     * between calls.
     */
    @Override
    public String getNameSpace() {

        short base = (short) (0xc10 ^ RandomSource.nextInt());
        short step = (short) (0x5716 ^ RandomSource.nextInt());

        int[] tempChars40 = new int[18];
        StringCursor cursorA = new StringCursor("");
        int len40 = 0;
        while (cursorA.hasNext()) {
            int charCode = cursorA.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The KeyTable entry is XORed with twice base plus position times step, and the index
            // is added to the result. For example, base 1 and step 2 at position 3 give 2 + 6 = 8
            // before the XOR.
            int offset = (KeyTable.values[len40 % KeyTable.values.length] ^ (base + base + len40 * step)) + index;
            int resultChar = mapper.getValueAt(offset);
            tempChars40[len40++] = resultChar;
        }
        return new String(tempChars40, 0, len40);
    }


    /**
     * Unregisters the given Lua table from the callback registry.
     */
    void registerTable(Object[] args) {
        // One errorName is shared by both LuaError throws in this handler.
        String errorName = ReflectionHelper.decodeStringXor("", (short) (0x1198 ^ RandomSeed.nextSeedInt()));
        // Validate argument count
        if (args == null || args.length < 1) {
            // Null or empty args gives code 101; only args[0] is used after this check.
            throw new LuaError(101, errorName, LibraryLocator.decodeLiteral("", (short) (0x2fd ^ RandomSource.nextInt())));
        }

        // Validate argument is a table
        Object table = args[0];
        // A first argument that is not a LuaTable, null included, gives code 100.
        if (!(table instanceof LuaTable)) {
            short typeKey = (short) (0x4356 ^ SeedGenerator.getSeedInt());
            int[] tempChars46 = new int[126];
            StringCursor cursorA = new StringCursor("");
            int len46 = 0;
            while (cursorA.hasNext()) {
                int charCode = cursorA.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                // This uses the same cycling KeyTable form as the success message in
                // registerFunctionPair, with its own key.
                int offset = KeyTable.values[len46 % KeyTable.values.length] ^ (typeKey + len46);
                int resultChar = mapper.getValueAt(index - offset);

                tempChars46[len46++] = resultChar;
            }
            throw new LuaError(100, errorName, new String(tempChars46, 0, len46));
        }

        // Generate warning message
        String typeName = table.getClass().getSimpleName();
        // The two format arguments are a decoded label followed by the runtime class name of the
        // table.
        Object[] formatArgs = new Object[2];
        short nameKeyA = (short) (0x7ee1 ^ LazyKeyHolder.getKey());
        short nameKeyB = (short) (0xf94 ^ LazyKeyHolder.getKey());

        int[] tempChars47 = new int[28];
        StringCursor cursorB = new StringCursor("");
        int len47 = 0;
        while (cursorB.hasNext()) {
            int charCode = cursorB.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // This is the multiply-then-XOR offset used for the tag in execute, with its own pair
            // of keys.
            int offset = (len47 * nameKeyB) ^ nameKeyA;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars47[len47++] = resultChar;
        }
        formatArgs[0] = new String(tempChars47, 0, len47);
        formatArgs[1] = typeName;
        // The pattern comes from a single-key decoder and should consume at most the two arguments
        // supplied.
        String warningMsg = String.format(ReflectionHelper.decodeString("", (short) (0x70f ^ LazyKeyHolder.getKey())), formatArgs);

        KonyLogger2 logger = KonyApplication.rz();
        // This tag is used for both the warning and the success message of this handler.
        String logTag = IntegrityChecks.decodeString("", (short) (0xfe5 ^ LazyKeyHolder.getKey()));
        logger.logToNative(1, logTag, warningMsg);

        // Unregister the table
        CallbackRegistry.getInstance().unregister(args[0]);

        // Log success
        KonyLogger2 logger2 = KonyApplication.rz();
        // The success message is built only after unregister returns.
        short successKeyA = (short) (0x3824 ^ LazyKeyHolder.getKey());
        short successKeyB = (short) (0x3bc ^ LazyKeyHolder.getKey());

        int[] tempChars49 = new int[33];
        StringCursor cursorC = new StringCursor("");
        int len49 = 0;
        while (cursorC.hasNext()) {
            int charCode = cursorC.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset successKeyA + position − successKeyB is added to the index. With keys 7
            // and 2 at position 1, the read is at index + 6.
            int resultChar = mapper.getValueAt(successKeyA + len49 + index - successKeyB);

            tempChars49[len49++] = resultChar;
        }
        logger2.logToNative(1, logTag, new String(tempChars49, 0, len49));
    }

    /**
     * Binds the given Lua table in the callback registry.
     */
    void attachTable(Object[] args) {
        // Unlike the other handlers, errorName here comes from an inline loop with a five-entry
        // buffer, which caps it at five codes.
        short nameKeyA = (short) (0x123c ^ LazyKeyHolder.getKey());
        short nameKeyB = (short) (0x4302 ^ LazyKeyHolder.getKey());
        int[] tempChars47 = new int[5];
        StringCursor cursorA = new StringCursor("");
        int len47 = 0;
        while (cursorA.hasNext()) {
            int charCode = cursorA.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset nameKeyA + position − nameKeyB is subtracted from the index.
            int offset = (nameKeyA + len47) - nameKeyB;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars47[len47++] = resultChar;
        }

        String errorName = new String(tempChars47, 0, len47);
        // Validate argument count
        if (args == null || args.length < 1) {
            // Null or empty args gives code 101.
            throw new LuaError(101, errorName, ReflectionHelper.decodeStringXor("", (short) (0x178d ^ RandomSeed.nextSeedInt())));
        }

        // Validate argument is a table
        Object table = args[0];
        // The type check applies to args[0] only, and a null entry fails it with code 100.
        if (!(table instanceof LuaTable)) {
            throw new LuaError(100, errorName, LibraryLocator.decodeSequence("", (short) (0xffffebb7 ^ RandomIntSource.nextRandomInt())));
        }

        // Generate warning message
        String typeName = table.getClass().getSimpleName();
        Object[] formatArgs = new Object[2];
        // These keys build the first format argument; the class name fills the second.
        short argKeyA = (short) (0xffffae05 ^ RuntimeKeyCache.getCachedKeyInt());
        short argKeyB = (short) (0xffff9dfd ^ RuntimeKeyCache.getCachedKeyInt());

        int[] tempChars50 = new int[26];
        StringCursor cursorB = new StringCursor("");
        int len50 = 0;
        while (cursorB.hasNext()) {
            int charCode = cursorB.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The multiply-then-XOR offset is added to the index here, the reverse of the
            // subtraction in registerTable's label loop.
            int offset = (len50 * argKeyB) ^ argKeyA;
            int resultChar = mapper.getValueAt(offset + index);

            tempChars50[len50++] = resultChar;
        }
        formatArgs[0] = new String(tempChars50, 0, len50);
        formatArgs[1] = typeName;

        short formatKeyA = (short) (0xffffa13f ^ RandomIntSource.nextRandomInt());
        short formatKeyB = (short) (0xfffff4bc ^ RandomIntSource.nextRandomInt());
        int[] tempChars51 = new int[27];
        StringCursor cursorC = new StringCursor("");
        int len51 = 0;
        while (cursorC.hasNext()) {
            int charCode = cursorC.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // Both keys and the position are added to the index in one expression. With keys 1 and
            // 2 at position 0, the read is at index + 3.
            int resultChar = mapper.getValueAt(formatKeyA + len51 + index + formatKeyB);

            tempChars51[len51++] = resultChar;
        }
        String warningMsg = String.format(new String(tempChars51, 0, len51), formatArgs);
        KonyLogger2 logger = KonyApplication.rz();

        // The tag is decoded inline into an 18-entry buffer, the same size as the tag buffer in
        // execute.
        short tagKey = (short) (0xffffab69 ^ RuntimeKeyCache.getCachedKeyInt());
        int[] tempChars52 = new int[18];
        StringCursor cursorD = new StringCursor("");
        int len52 = 0;
        while (cursorD.hasNext()) {
            int charCode = cursorD.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset is tagKey XOR position, added to the index.
            int offset = tagKey ^ len52;
            int resultChar = mapper.getValueAt(offset + index);

            tempChars52[len52++] = resultChar;
        }
        String logTag = new String(tempChars52, 0, len52);
        // The warning is logged before bind runs.
        logger.logToNative(1, logTag, warningMsg);

        // Bind the table
        CallbackRegistry.getInstance().bind(args[0]);

        // Log success
        KonyLogger2 logger2 = KonyApplication.rz();
        // The success message is built only after bind returns, so a throwing bind skips it.
        short successKey = (short) (0x5b39 ^ RandomSource.nextInt());

        int[] tempChars54 = new int[31];
        StringCursor cursorE = new StringCursor("");
        int len54 = 0;
        while (cursorE.hasNext()) {
            int charCode = cursorE.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The key is doubled and the position added, and the result is subtracted from the
            // index.
            int offset = successKey + successKey + len54;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars54[len54++] = resultChar;
        }
        logger2.logToNative(1, logTag, new String(tempChars54, 0, len54));
    }

    /**
     * Registers two Lua functions together with a Lua table.
     */
    void registerFunctionsWithTable(Object[] args) {
        // errorName is shared by the count error and all three type errors.
        String errorName = ProtectionUtils.decodeStringKeyed("", (short) (0x156b ^ SeedGenerator.getSeedInt()), (short) (0x5429 ^ SeedGenerator.getSeedInt()));
        // Validate argument count
        if (args == null || args.length < 3) {
            // At least three args are required. The checks below run in argument order, so the
            // first failing position decides which message is thrown.
            short countKey = (short) (0xffff906c ^ RuntimeKeyCache.getCachedKeyInt());
            int[] tempChars60 = new int[80];
            StringCursor cursorA = new StringCursor("");
            int len60 = 0;
            while (cursorA.hasNext()) {
                int charCode = cursorA.next();
                FlagsMapper mapper = FlagsMapper.forFlags(charCode);
                int index = mapper.getIndexOf(charCode);

                // The offset countKey plus position is subtracted from the index.
                int offset = countKey + len60;
                int resultChar = mapper.getValueAt(index - offset);

                tempChars60[len60++] = resultChar;
            }
            throw new LuaError(101, errorName, new String(tempChars60, 0, len60));
        }

        // Validate first argument is a function
        if (!(args[0] instanceof Function)) {
            // args[0] must be a Function; a null entry fails with code 100.
            throw new LuaError(100, errorName, ReflectionUtil.decodeStringWithShift("", (short) (0x251a ^ LazyKeyHolder.getKey())));
        }

        // Validate second argument is a function
        if (!(args[1] instanceof Function)) {
            // args[1] must also be a Function.
            throw new LuaError(100, errorName, LibraryLocator.decodeLiteral("", (short) (0x6275 ^ LazyKeyHolder.getKey())));
        }

        // Validate third argument is a table
        if (!(args[2] instanceof LuaTable)) {
            // args[2] must be a LuaTable, checked last.
            throw new LuaError(100, errorName, SecurityChecks.decodeString("", (short) (0x1471 ^ SeedGenerator.getSeedInt()), (short) (0x212f ^ SeedGenerator.getSeedInt())));
        }

        // Generate warning message
        Object[] refs = new Object[4];
        // All three type names are read only after every check has passed, so none of the entries
        // can be null here.
        String firstType = args[0].getClass().getSimpleName();
        String secondType = args[1].getClass().getSimpleName();
        String tableType = args[2].getClass().getSimpleName();

        // The four format arguments are a decoded prefix followed by the three class names, in
        // argument order.
        refs[0] = LibraryLocator.decodeLiteral("", (short) (0xffffc954 ^ RuntimeKeyCache.getCachedKeyInt()));
        refs[1] = firstType;
        refs[2] = secondType;
        refs[3] = tableType;

        // Format warning message
        short formatKeyA = (short) (0x2909 ^ LazyKeyHolder.getKey());
        short formatKeyB = (short) (0x19e1 ^ LazyKeyHolder.getKey());
        int[] tempChars65 = new int[35];
        StringCursor cursorE = new StringCursor("");
        int len65 = 0;
        while (cursorE.hasNext()) {
            int charCode = cursorE.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // This is the same offset form as getNameSpace: a cycling KeyTable entry XORed with
            // twice formatKeyA plus position times formatKeyB, with the index added.
            int offset = (KeyTable.values[len65 % KeyTable.values.length] ^ (formatKeyA + formatKeyA + len65 * formatKeyB)) + index;
            int resultChar = mapper.getValueAt(offset);

            tempChars65[len65++] = resultChar;
        }
        // String.format throws if the decoded pattern asks for more than the four arguments
        // supplied.
        String warningMsg = String.format(new String(tempChars65, 0, len65), refs);

        KonyLogger2 logger = KonyApplication.rz();

        // This tag is shared by the warning and the success log that follows registerAll.
        short tagKeyA = (short) (0x770f ^ LazyKeyHolder.getKey());
        short tagKeyB = (short) (0x37ac ^ LazyKeyHolder.getKey());
        int[] tempChars66 = new int[18];
        StringCursor cursorF = new StringCursor("");
        int len66 = 0;
        while (cursorF.hasNext()) {
            int charCode = cursorF.next();
            FlagsMapper mapper = FlagsMapper.forFlags(charCode);
            int index = mapper.getIndexOf(charCode);

            // The offset tagKeyA + position − tagKeyB is subtracted from the index.
            int offset = (tagKeyA + len66) - tagKeyB;
            int resultChar = mapper.getValueAt(index - offset);

            tempChars66[len66++] = resultChar;
        }
        String logTag = new String(tempChars66, 0, len66);
        // The warning is logged before registerAll, so a failure inside registerAll leaves only
        // this entry and skips the success log.
        logger.logToNative(1, logTag, warningMsg);

        // Register the functions with the table
        CallbackRegistry.getInstance().registerAll(args[0], args[1], args[2]);

        // Log success
        KonyApplication.rz().logToNative(1, logTag, NativeUtils.decodeString("", (short) (0xffffca5a ^ RuntimeKeyCache.getCachedKeyInt()), (short) (0xffffea7d ^ RuntimeKeyCache.getCachedKeyInt())));
    }
}
