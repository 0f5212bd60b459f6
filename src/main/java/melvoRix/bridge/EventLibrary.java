/*
 * Exposes a script-callable library whose execute method routes four named operations to
 * SafetyNetManager after checking the argument count and types, logging and throwing a numbered
 * LuaError when a check fails. Every name, log tag, error domain and message is rebuilt at run
 * time. Each is built from cursor text mapped through FlagsMapper, or returned by
 * NativeUtils.decodeString or LibraryLocator.decodeLiteral, with 16-bit keys drawn from
 * LazyKeyHolder, SeedGenerator, RandomSource or RandomIntSource. The static block builds the five
 * constants once, at class initialisation. execute and getNameSpace rebuild their strings on every
 * call and cache nothing.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;

import java.util.Objects;

/**
 * Every public method here computes its strings locally and keeps no instance state, so one
 * instance can serve any number of calls.
 */
public class EventLibrary extends JSLibrary {
    public static final String libraryName;
    private static final String handlerKey;
    public static final String moduleName;
    private static final String defaultKey;
    public static final String registryName;

    static {
        int seed1 = LazyKeyHolder.getKey();
        // The two masks are bitwise complements, so this equals seed1 ^ 0xfe4e963f: bits where the
        // mask is 1 come from ~seed1, the rest come from seed1 unchanged.
        int mixedSeed = ~seed1 & 0xfe4e963f | 0x1b169c0 & seed1;
        int seed2 = RandomSource.nextInt();
        // (~a | ~b) & (b | a) is a ^ b. With a = 1100 and b = 1010 it gives 0111 & 1110 = 0110,
        // and the cast keeps only the low 16 bits.
        short nameKey = (short) ((~mixedSeed | ~seed2) & (seed2 | mixedSeed));
        int seed3 = RandomSource.nextInt();
        // 0x10b9 and 0xef46 are complements in the low 16 bits, so the result is seed3 ^ 0xef46
        // once the cast drops the high half.
        short nameStep = (short) ((~seed3 | 0x10b9) & (seed3 | 0xffffef46));
        // The array size caps the result length: a cursor yielding more than 14 codes would throw
        // ArrayIndexOutOfBoundsException before the String is built.
        int[] nameChars = new int[14];
        StringCursor nameCursor = new StringCursor("");
        int nameLength = 0;
        // Each pass takes the next code and asks FlagsMapper for the mapper that handles it. It
        // finds the code's index there, shifts that index by a key-derived offset and stores the
        // value at the shifted index. Because * binds before ^, the offset here is (nameLength *
        // nameStep) ^ nameKey.
        while (nameCursor.hasNext()) {
            int code = nameCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            nameChars[nameLength] = mapper.getValueAt((nameLength * nameStep ^ nameKey) + mapper.getIndexOf(code));
            // This always adds one: from 2 it gives 3 + 0 = 3, and from 3 it gives 3 + 1 = 4.
            nameLength = (nameLength | 1) + (nameLength & 1);
        }
        // Only the filled prefix of the array becomes the string, so unused capacity never adds
        // characters.
        libraryName = new String(nameChars, 0, nameLength);
        int seed4 = SeedGenerator.getSeedInt();
        int seed5 = LazyKeyHolder.getKey();
        // The first key reduces to seed5 ^ 0x6029. In the second, 0xb2d9e3ad and 0x4d261c52 are
        // complements, so it is seed4 ^ 0x4d261c52 ^ the extra LazyKeyHolder key, cut to 16 bits.
        handlerKey = NativeUtils.decodeString("", (short) (~seed5 & 0x6029 | ~0x6029 & seed5),
                (short) ((~seed4 | 0xb2d9e3ad) & (0x4d261c52 | seed4) ^ LazyKeyHolder.getKey()));
        short moduleKey = (short) (RandomSource.nextInt() ^ 0x1e136ec3 ^ LazyKeyHolder.getKey());
        int[] moduleChars = new int[19];
        StringCursor moduleCursor = new StringCursor("");
        int moduleLength = 0;
        while (moduleCursor.hasNext()) {
            int code = moduleCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // (k | i) & (~k | ~i) is k ^ i, so the shift changes with the position: position 0
            // uses moduleKey itself, and position 1 flips its lowest bit.
            moduleChars[moduleLength] = mapper.getValueAt(((moduleKey | moduleLength) & (~moduleKey | ~moduleLength)) + mapper.getIndexOf(code));
            moduleLength++;
        }
        moduleName = new String(moduleChars, 0, moduleLength);
        int seed6 = LazyKeyHolder.getKey();
        // 0xffffdc58 and 0x23a7 are complements in the low 16 bits, so the key is seed6 ^ 0x23a7
        // after the cast.
        defaultKey = LibraryLocator.decodeLiteral("", (short) ((~seed6 | 0xffffdc58) & (seed6 | 0x23a7)));
        int maskedSeed = LazyKeyHolder.getKey() ^ 0x318829da;
        int seed7 = LazyKeyHolder.getKey();
        // This is the same XOR identity as for nameKey, so the key is maskedSeed ^ seed7, which is
        // two LazyKeyHolder keys XORed together and with 0x318829da.
        short registryKey = (short) ((~maskedSeed | ~seed7) & (seed7 | maskedSeed));
        int[] registryChars = new int[6];
        StringCursor registryCursor = new StringCursor("");
        int registryLength = 0;
        while (registryCursor.hasNext()) {
            int code = registryCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Unlike the other loops, this one subtracts its offset (registryKey + position) from
            // the index instead of adding it.
            registryChars[registryLength] = mapper.getValueAt(mapper.getIndexOf(code) - (registryKey + registryLength));
            registryLength++;
        }
        registryName = new String(registryChars, 0, registryLength);
    }

    // Dispatches the call by method name after validating the argument count and types
    @Override
    public Object[] execute(String methodName, Object[] args) {
        // A null methodName throws NullPointerException here, before any branch. All later matches
        // use equals, not reference identity.
        String name = methodName.intern();
        short startKey = (short) (LazyKeyHolder.getKey() ^ 0x7272);
        int[] startChars = new int[6];
        StringCursor startCursor = new StringCursor("");
        int startLength = 0;
        while (startCursor.hasNext()) {
            int code = startCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // Since + binds before ^, the offset is values[i % len] ^ (2 * startKey + i). The
            // modulo cycles through KeyTable, so with five entries position 7 reads slot 2.
            startChars[startLength] = mapper.getValueAt((KeyTable.values[startLength % KeyTable.values.length] ^ startKey + startKey + startLength) + index);
            startLength++;
        }
        boolean isStart = Objects.equals(name, new String(startChars, 0, startLength));
        // errorDomain and logTag are built on every call before any branch is chosen. Every
        // failure path shares them, as the LuaError domain and as the log tag.
        String errorDomain = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xffffab6e), (short) (RandomSource.nextInt() ^ 0xfffff5cd));
        short tagKey = (short) (RandomSource.nextInt() ^ 0xffffd488);
        int[] tagChars = new int[14];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            tagChars[tagLength] = mapper.getValueAt(tagKey + tagKey + tagLength + mapper.getIndexOf(code));
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);
        if (isStart) {
            // The count is checked before any element is read, so the later instanceof tests on
            // indexes 0 to 3 cannot go out of bounds. Fewer than four arguments logs at level 1
            // and then throws code 100.
            if (args.length < 4) {
                KonyLogger logger = KonyApplication.rz();
                short messageKey = (short) (SeedGenerator.getSeedInt() ^ 0x3fc9);
                short messageStep = (short) (SeedGenerator.getSeedInt() ^ 0x33e);
                int[] messageChars = new int[56];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    messageChars[messageLength] = mapper.getValueAt((KeyTable.values[messageLength % KeyTable.values.length] ^ messageKey + messageKey + messageLength * messageStep) + index);
                    messageLength++;
                }
                // Each failure logs its own text first and then throws, so the native log holds an
                // entry even when the script side catches the error.
                logger.logToNative(1, logTag, new String(messageChars, 0, messageLength));
                String errorMessage = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x5498), (short) (LazyKeyHolder.getKey() ^ 0x2ca0));
                throw new LuaError(100, errorDomain, errorMessage);
            }
            // instanceof is false for null, so a null first argument fails here with code 101,
            // just like a wrong type.
            if (!(args[0] instanceof String)) {
                KonyApplication.rz()
                        .logToNative(1, logTag,
                        NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4033), (short) (LazyKeyHolder.getKey() ^ 0x7ad0)));
                String errorMessage = LibraryLocator.decodeLiteral("",
                        (short) (SeedGenerator.getSeedInt() ^ 0x2556));
                throw new LuaError(101, errorDomain, errorMessage);
            }
            // The second argument must also be a String, otherwise code 102 is thrown.
            if (!(args[1] instanceof String)) {
                KonyApplication.rz()
                        .logToNative(1, logTag,
                        LibraryLocator.decodeLiteral("",
                        (short) (RandomIntSource.nextRandomInt() ^ 0x484)));
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x56f3);
                short messageStep = (short) (LazyKeyHolder.getKey() ^ 0xfc1);
                int[] messageChars = new int[51];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey + messageLength) - messageStep);
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(102, errorDomain, errorMessage);
            }
            // The third argument must be a Function, otherwise code 103 is thrown.
            if (!(args[2] instanceof Function)) {
                KonyApplication.rz()
                        .logToNative(1, logTag,
                        LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4c47)));
                short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0x20bf);
                int[] messageChars = new int[62];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(code));
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(103, errorDomain, errorMessage);
            }
            // The fourth argument must be a Function, otherwise code 104 is thrown. Its log text
            // and error text come from two separate loops with different keys.
            if (!(args[3] instanceof Function)) {
                KonyLogger logger = KonyApplication.rz();
                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x2a3d);
                int[] logChars = new int[62];
                StringCursor logCursor = new StringCursor("");
                int logLength = 0;
                while (logCursor.hasNext()) {
                    int code = logCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    logChars[logLength] = mapper.getValueAt(mapper.getIndexOf(code) - (logKey + logKey + logKey + logLength));
                    logLength++;
                }
                logger.logToNative(1, logTag, new String(logChars, 0, logLength));
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x7158);
                short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x43c9);
                int[] messageChars = new int[62];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(code) - messageOffset);
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(104, errorDomain, errorMessage);
            }
            // The casts cannot fail because every check above passed. A new SafetyNetManager is
            // created for each call, and attest's outcome is not passed back as execute's return
            // value.
            new SafetyNetManager().attest((String) args[0], (String) args[1], (Function) args[2], (Function) args[3]);
        } else if (Objects.equals(name,
                NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xffffe841),
                (short) (RandomSource.nextInt() ^ 0xffffb9c1)))) {
            // The second operation needs two Function arguments. Too few arguments gives code 105.
            if (args.length < 2) {
                KonyApplication.rz()
                        .logToNative(1, logTag,
                        LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4c36)));
                String errorMessage = LibraryLocator.decodeLiteral("",
                        (short) (SeedGenerator.getSeedInt() ^ 0xcdc));
                throw new LuaError(105, errorDomain, errorMessage);
            }
            // One test covers both arguments, so code 106 alone does not tell which of the two was
            // not a Function.
            if (!(args[0] instanceof Function) || !(args[1] instanceof Function)) {
                KonyApplication.rz()
                        .logToNative(1, logTag,
                        NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff9d71), (short) (LazyKeyHolder.getKey() ^ 0xffff816f)));
                String errorMessage = LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x3955));
                throw new LuaError(106, errorDomain, errorMessage);
            }
            // checkVerifyApps gets the two Functions in the order given. Like the other branches,
            // this one then returns null.
            new SafetyNetManager().checkVerifyApps((Function) args[0], (Function) args[1]);
        } else {
            // The third name is only built once the first two names have failed to match, so a
            // call matching an earlier branch never computes it.
            short removeKey = (short) (LazyKeyHolder.getKey() ^ 0x6054);
            int[] removeChars = new int[16];
            StringCursor removeCursor = new StringCursor("");
            int removeLength = 0;
            while (removeCursor.hasNext()) {
                int code = removeCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                removeChars[removeLength] = mapper.getValueAt((KeyTable.values[removeLength % KeyTable.values.length] ^ removeKey + removeKey + removeLength) + index);
                removeLength++;
            }
            if (Objects.equals(name, new String(removeChars, 0, removeLength))) {
                // This branch needs two Function arguments, like the previous one: too few gives
                // code 107 and a wrong type gives code 108.
                if (args.length < 2) {
                    KonyApplication.rz()
                            .logToNative(1, logTag,
                            LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x6770)));
                    String errorMessage = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x1c12), (short) (LazyKeyHolder.getKey() ^ 0x16a8));
                    throw new LuaError(107, errorDomain, errorMessage);
                }
                if (!(args[0] instanceof Function) || !(args[1] instanceof Function)) {
                    KonyApplication.rz()
                            .logToNative(1, logTag,
                            NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x5d2), (short) (LazyKeyHolder.getKey() ^ 0x7d57)));
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x2ec0);
                    int[] messageChars = new int[64];
                    StringCursor messageCursor = new StringCursor("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int code = messageCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(code));
                        messageLength++;
                    }
                    String errorMessage = new String(messageChars, 0, messageLength);
                    throw new LuaError(108, errorDomain, errorMessage);
                }
                // enableVerifyApps also gets a fresh SafetyNetManager instance.
                new SafetyNetManager().enableVerifyApps((Function) args[0], (Function) args[1]);
            } else {
                short statusKey = (short) (RandomIntSource.nextRandomInt() ^ 0x2700);
                int[] statusChars = new int[15];
                StringCursor statusCursor = new StringCursor("");
                int statusLength = 0;
                while (statusCursor.hasNext()) {
                    int code = statusCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // Here the KeyTable term is subtracted: index - (values[i % len] ^ (statusKey
                    // + i)), with the addition done before the XOR.
                    statusChars[statusLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[statusLength % KeyTable.values.length] ^ statusKey + statusLength));
                    statusLength++;
                }
                // There is no final else, so a name that matches none of the four operations
                // throws nothing and falls through to return null.
                if (Objects.equals(name, new String(statusChars, 0, statusLength))) {
                    // Too few arguments for the fourth operation gives code 109. Its error text
                    // comes from a loop that subtracts statusKey ^ position from each index.
                    if (args.length < 2) {
                        KonyApplication.rz()
                                .logToNative(1, logTag,
                                NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0xb1), (short) (LazyKeyHolder.getKey() ^ 0x26f7)));
                        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x8ba);
                        int[] messageChars = new int[65];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int code = messageCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey ^ messageLength));
                            messageLength++;
                        }
                        String errorMessage = new String(messageChars, 0, messageLength);
                        throw new LuaError(109, errorDomain, errorMessage);
                    }
                    boolean firstIsFunction = args[0] instanceof Function;
                    // One log text is built before both type checks and logged for either failure.
                    // Only the thrown messages and the codes 110 and 111 tell the two cases apart.
                    String typeLogMessage = LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x7d28));
                    if (!firstIsFunction) {
                        KonyApplication.rz().logToNative(1, logTag, typeLogMessage);
                        String errorMessage = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x304), (short) (LazyKeyHolder.getKey() ^ 0x150c));
                        throw new LuaError(110, errorDomain, errorMessage);
                    }
                    if (!(args[1] instanceof Function)) {
                        KonyApplication.rz().logToNative(1, logTag, typeLogMessage);
                        String errorMessage = LibraryLocator.decodeLiteral("",
                                (short) (RandomSource.nextInt() ^ 0xffffff5d));
                        throw new LuaError(111, errorDomain, errorMessage);
                    }
                    // listHarmfulApps runs only once both arguments are Functions.
                    new SafetyNetManager().listHarmfulApps((Function) args[0], (Function) args[1]);
                }
            }
        }
        // Every path through execute either throws a LuaError or reaches this line, so the method
        // never returns a non-null array.
        return null;
    }

    /**
     * The namespace is rebuilt on every call from RandomIntSource keys. As in execute, + binds
     * before ^, so each offset is values[i % len] ^ (2 * key + i * step).
     */
    @Override
    public String getNameSpace() {
        short key = (short) (RandomIntSource.nextRandomInt() ^ 0x3744);
        short step = (short) (RandomIntSource.nextRandomInt() ^ 0x6640);
        int[] chars = new int[14];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            chars[length] = mapper.getValueAt((KeyTable.values[length % KeyTable.values.length] ^ key + key + length * step) + index);
            length++;
        }
        return new String(chars, 0, length);
    }
}
