/*
 * Adapts a Library delegate to the JSLibrary interface so that calls from the JavaScript side
 * reach it by method name. getNameSpace and execute both pass into invokeDispatch with fixed
 * selectors. The remainder of the selector modulo a key-derived divisor picks either a namespace
 * string or a method call. A method call first runs a static no-argument method found by
 * reflection. It then compares the requested name against a chain of strings built at runtime and
 * forwards a match to the shared delegate, mostly with native log lines around the call. The
 * delegate is static and is created by the first constructor call, and a static initializer builds
 * twenty-three label strings when the class loads.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Instances hold no state of their own. Every call goes through the static delegate, so all
 * bridges created under one class loader share the same Library object.
 */
public class KonyLibraryBridge extends JSLibrary {
    /**
     * Assigned only by the constructor, and only while it is still null. execute and dispatch are
     * instance methods, so a constructor has finished before either runs, which means delegate is
     * non-null whenever invokeDispatch reads it.
     */
    private static Library delegate;
    /**
     * All twenty-three labels are static and final, so each is assigned exactly once, in the
     * static initializer at the end of the class, in order from labelOne to labelTwentyThree.
     */
    private static final String labelOne;
    private static final String labelTwo;
    private static final String labelThree;
    private static final String labelFour;
    private static final String labelFive;
    private static final String labelSix;
    private static final String labelSeven;
    private static final String labelEight;
    private static final String labelNine;
    private static final String labelTen;
    private static final String labelEleven;
    private static final String labelTwelve;
    private static final String labelThirteen;
    private static final String labelFourteen;
    private static final String labelFifteen;
    private static final String labelSixteen;
    private static final String labelSeventeen;
    private static final String labelEighteen;
    private static final String labelNineteen;
    private static final String labelTwenty;
    private static final String labelTwentyOne;
    private static final String labelTwentyTwo;
    private static final String labelTwentyThree;

    /**
     * Creates the shared delegate lazily. Only the first construction builds a DeviceInfoLibrary;
     * every later construction returns early and reuses that object.
     */
    public KonyLibraryBridge() {
        // The early return keeps the existing delegate, so constructing another bridge never swaps
        // out the object that earlier bridges already forward to.
        if (delegate != null) {
            return;
        }

        delegate = new DeviceInfoLibrary();
    }

    /**
     * Returns the namespace by sending a fixed selector through invokeDispatch and casting the
     * result to String. The cast holds only when that selector reaches the route that returns a
     * single literal.
     */
    @Override
    public String getNameSpace() throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // None of the declared checked exceptions is thrown directly here. Any failure inside
        // invokeDispatch escapes unchanged through rethrow, whatever its type.
        return (String) invokeDispatch(177258);
    }

    /**
     * Forwards a JavaScript call. The method name and argument array are packed as params[0] and
     * params[1] behind a fixed selector. The Object[] that comes back is the call's result, or
     * null when no candidate name matches or the matched call discards its result.
     */
    @Override
    public Object[] execute(String method, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // The cast accepts null, which several dispatch branches return.
        return (Object[]) invokeDispatch(99293, method, args);
    }

    /**
     * Central router. It takes a selector plus variadic params and picks a route from the
     * selector. It returns one of four things: a single string, the delegate's result array, a
     * one-element array wrapping one field of a LuaTable, or null. Every Throwable raised inside,
     * checked or unchecked, is rethrown unchanged by rethrow rather than wrapped.
     */
    private Object invokeDispatch(int selector, Object... params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        try {
            // route is a Java remainder, so it takes the sign of the selector. For example, a
            // selector of 5000 with a divisor of 3652 gives 1348. A divisor of zero would raise
            // ArithmeticException, which the catch below passes through unchanged.
            int route = selector % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // options holds the value that reaches the final return. Every path that does not
            // return early assigns it.
            Object options;
            if (route != 1348) {
                // Only the exact remainders 1348 and 1988 lead anywhere. Every other route ends
                // the call here with null and writes no log line.
                if (route != 1988) {
                    return null;
                }
                // Route 1988 ignores params and returns a literal built by
                // LibraryLocator.decodeLiteral with a key derived from LazyKeyHolder. Nothing is
                // logged on this route, because the shared logging call sits inside the other
                // branch.
                options = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xd23));
            } else {
                // Route 1348 expects params[0] to be the method name and params[1] its argument
                // array, the layout execute builds. A shorter params raises
                // ArrayIndexOutOfBoundsException, and other types raise ClassCastException.
                String methodName = (String) params[0];
                Object[] args = (Object[]) params[1];
                // Runs a static no-argument method resolved by reflection before dispatching.
                Class<?> targetClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbc3f)));
                // The empty type and argument arrays make the lookup and the call target a method
                // with no parameters. invoke receives null as its receiver, so the method found
                // must be static.
                Class[] parameterTypes = new Class[0];
                Object[] noArguments = new Object[0];
                // getDeclaredMethod searches only the target class itself, not its superclasses. A
                // missing method surfaces as NoSuchMethodException through the outer catch.
                Method declaredMethod = targetClass.getDeclaredMethod(
                        ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x283c)),
                        parameterTypes);
                try {
                    // setAccessible must come before invoke; without it, a target that is not
                    // accessible from here raises IllegalAccessException.
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(null, noArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // intern returns the canonical copy of the name, but the comparisons below use
                // Objects.equals, so matching is by character content. A null name fails here with
                // NullPointerException before any comparison.
                String name = methodName.intern();
                // Every candidate name below is built the same way. StringCursor walks a source
                // string, FlagsMapper.forFlags picks a mapper for each code, and getValueAt
                // receives that code's index shifted by a key-derived offset that also depends on
                // the position. Here the index becomes index + firstKey + position - firstOffset.
                // With firstKey 10, firstOffset 4, position 2 and index 7, that is 7 + 10 + 2 - 4
                // = 15.
                short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x1f3a);
                short firstOffset = (short) (LazyKeyHolder.getKey() ^ 0x5dff);
                // The array length caps how many codes the loop can write. A longer source would
                // raise ArrayIndexOutOfBoundsException, so the size must track the source string.
                int[] firstCodes = new int[8];
                StringCursor firstCursor = new StringCursor("");
                int firstLength = 0;
                while (firstCursor.hasNext()) {
                    int code = firstCursor.nextCode();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    firstCodes[firstLength] = mapper.getValueAt(firstKey + firstLength + mapper.getIndexOf(code) - firstOffset);
                    firstLength++;
                }
                // Only the filled prefix of the array becomes the string, so unused slots never
                // appear in it.
                String firstMethod = new String(firstCodes, 0, firstLength);
                // Candidates are tested one at a time in a fixed order, and each is built only
                // after every earlier one has failed. If two candidates ever held the same text,
                // only the earlier branch could run.
                boolean isFirstMethod = Objects.equals(name, firstMethod);
                // logTag is built once per dispatch and serves as the tag of every log line this
                // call writes, start and end alike.
                String logTag = ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc610));
                // Whichever branch matches fills logger and logMessage, and the shared log call
                // after the chain writes them. Branches that return early write their own closing
                // line instead.
                NativeLogger logger;
                String logMessage;
                // First candidate. It logs a start line at level 1, forwards the call, then builds
                // the closing message that the shared log call writes.
                if (isFirstMethod) {
                    KonyApplication.rz()
                            .logToNative(1, logTag,
                            LibraryLocator.decodeLiteral("",
                            (short) (RandomSource.nextInt() ^ 0x69d7)));
                    // The delegate receives the candidate string, which equals the requested name
                    // by content, together with the caller's argument array as given. Its returned
                    // array becomes the dispatch result.
                    options = delegate.execute(firstMethod, args);
                    logger = KonyApplication.rz();
                    short endKey = (short) (LazyKeyHolder.getKey() ^ 0x55c4);
                    int[] endCodes = new int[23];
                    StringCursor endCursor = new StringCursor("");
                    int endLength = 0;
                    while (endCursor.hasNext()) {
                        int code = endCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The shift here is three times endKey plus the position, added to the
                        // index. With endKey 4, position 1 and index 2, getValueAt receives 12 + 1
                        // + 2 = 15.
                        endCodes[endLength] = mapper.getValueAt(endKey + endKey + endKey + endLength + mapper.getIndexOf(code));
                        endLength++;
                    }
                    logMessage = new String(endCodes, 0, endLength);
                } else {
                    // The second candidate draws its keys from RandomSeed.nextSeedInt rather than
                    // LazyKeyHolder. Each branch fetches its keys from its own source at the
                    // moment it runs.
                    short secondKey = (short) (RandomSeed.nextSeedInt() ^ 0x162a);
                    short secondOffset = (short) (RandomSeed.nextSeedInt() ^ 0x2543);
                    int[] secondCodes = new int[10];
                    StringCursor secondCursor = new StringCursor("");
                    int secondLength = 0;
                    while (secondCursor.hasNext()) {
                        int code = secondCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // This mapping subtracts: index - (secondKey + position) - secondOffset.
                        // With secondKey 3, secondOffset 1, position 2 and index 20, the mapper is
                        // asked for 20 - 5 - 1 = 14.
                        secondCodes[secondLength] = mapper.getValueAt(mapper.getIndexOf(code) - (secondKey + secondLength) - secondOffset);
                        secondLength++;
                    }
                    String secondMethod = new String(secondCodes, 0, secondLength);
                    // A match follows the same sequence as the first candidate: log, forward, then
                    // log again.
                    if (Objects.equals(name, secondMethod)) {
                        KonyApplication.rz()
                                .logToNative(1, logTag,
                                NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x879),
                                (short) (SeedGenerator.getSeedInt() ^ 0x4354)));
                        options = delegate.execute(secondMethod, args);
                        logger = KonyApplication.rz();
                        short endKey = (short) (LazyKeyHolder.getKey() ^ 0x74aa);
                        int[] endCodes = new int[25];
                        StringCursor endCursor = new StringCursor("");
                        int endLength = 0;
                        while (endCursor.hasNext()) {
                            int code = endCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The subtracted offset is endKey XOR position, so it changes by bit
                            // flips rather than steps. With endKey 6, positions 0, 1 and 2 give 6,
                            // 7 and 4.
                            endCodes[endLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endKey ^ endLength));
                            endLength++;
                        }
                        logMessage = new String(endCodes, 0, endLength);
                    } else {
                        short thirdKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffacfa);
                        short thirdStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffab40);
                        int[] thirdCodes = new int[10];
                        StringCursor thirdCursor = new StringCursor("");
                        int thirdLength = 0;
                        while (thirdCursor.hasNext()) {
                            int code = thirdCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            int index = mapper.getIndexOf(code);
                            // Java evaluates + before ^. So the table entry is XORed with thirdKey
                            // + thirdKey + position * thirdStep, and only then is the index added.
                            // KeyTable.keys is cycled by position modulo its length, so with four
                            // entries position 5 uses entry 1.
                            thirdCodes[thirdLength] = mapper.getValueAt((KeyTable.keys[thirdLength % KeyTable.keys.length] ^ thirdKey + thirdKey + thirdLength * thirdStep) + index);
                            thirdLength++;
                        }
                        String thirdMethod = new String(thirdCodes, 0, thirdLength);
                        // Third candidate. Both of its log messages come from
                        // NativeUtils.decodeString with two keys, so no inline loop surrounds the
                        // forwarded call.
                        if (Objects.equals(name, thirdMethod)) {
                            KonyApplication.rz()
                                    .logToNative(1, logTag,
                                    NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x6f9), (short) (LazyKeyHolder.getKey() ^ 0x67ce)));
                            options = delegate.execute(thirdMethod, args);
                            logger = KonyApplication.rz();
                            logMessage = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa399),
                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffff9e4c));
                        } else {
                            // The fourth candidate comes from SecurityChecks.decodeString. The
                            // order of tests and the log, forward, log pattern stay the same.
                            String fourthMethod = SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x26b9),
                                    (short) (LazyKeyHolder.getKey() ^ 0x4f39));
                            if (Objects.equals(name, fourthMethod)) {
                                // The start message is built inline before the delegate call, so
                                // it is logged ahead of the call.
                                NativeLogger startLogger = KonyApplication.rz();
                                short startKey = (short) (RandomSource.nextInt() ^ 0x21ae);
                                int[] startCodes = new int[25];
                                StringCursor startCursor = new StringCursor("");
                                int startLength = 0;
                                while (startCursor.hasNext()) {
                                    int code = startCursor.nextCode();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // The shift is startKey XOR position, added to the index.
                                    startCodes[startLength] = mapper.getValueAt((startKey ^ startLength) + mapper.getIndexOf(code));
                                    startLength++;
                                }
                                startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                options = delegate.execute(fourthMethod, args);
                                logger = KonyApplication.rz();
                                short endKey = (short) (SeedGenerator.getSeedInt() ^ 0x5d68);
                                int[] endCodes = new int[24];
                                StringCursor endCursor = new StringCursor("");
                                int endLength = 0;
                                while (endCursor.hasNext()) {
                                    int code = endCursor.nextCode();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Subtracts twice endKey plus the position. With endKey 5,
                                    // position 3 and index 30, the value asked for is 30 - 13 =
                                    // 17.
                                    endCodes[endLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endKey + endKey + endLength));
                                    endLength++;
                                }
                                logMessage = new String(endCodes, 0, endLength);
                            } else {
                                // The fifth candidate is built here, but a match is handled by the
                                // final else branch further down.
                                short fifthKey = (short) (SeedGenerator.getSeedInt() ^ 0x65db);
                                int[] fifthCodes = new int[10];
                                StringCursor fifthCursor = new StringCursor("");
                                int fifthLength = 0;
                                while (fifthCursor.hasNext()) {
                                    int code = fifthCursor.nextCode();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    fifthCodes[fifthLength] = mapper.getValueAt(mapper.getIndexOf(code) - (fifthKey + fifthLength));
                                    fifthLength++;
                                }
                                String fifthMethod = new String(fifthCodes, 0, fifthLength);
                                // The test is inverted. A name that differs from the fifth
                                // candidate continues into the remaining tests, while an equal
                                // name goes to the else branch near the end of the method.
                                if (!Objects.equals(name, fifthMethod)) {
                                    // The sixth test is evaluated before tableMethod is built, but
                                    // its result is used only afterwards. As a result, tableMethod
                                    // is ready for every branch that follows.
                                    boolean isSixthMethod = Objects.equals(name,
                                            LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc983)));
                                    // tableMethod names the one delegate method that all
                                    // table-reading branches call. Those branches differ only in
                                    // which field of the returned LuaTable they pick.
                                    short tableKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdcac);
                                    int[] tableCodes = new int[8];
                                    StringCursor tableCursor = new StringCursor("");
                                    int tableLength = 0;
                                    while (tableCursor.hasNext()) {
                                        int code = tableCursor.nextCode();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // Subtracts three times tableKey plus the position from
                                        // the index.
                                        tableCodes[tableLength] = mapper.getValueAt(mapper.getIndexOf(code) - (tableKey + tableKey + tableKey + tableLength));
                                        tableLength++;
                                    }
                                    String tableMethod = new String(tableCodes, 0, tableLength);
                                    NativeLogger tableLogger;
                                    String tableLogMessage;
                                    // Table branches of this kind return their own one-element
                                    // array directly instead of reaching the shared closing log.
                                    // Each writes its own end line through tableLogger before
                                    // returning.
                                    if (isSixthMethod) {
                                        NativeLogger startLogger = KonyApplication.rz();
                                        short startKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb6b0);
                                        short startOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbcb3);
                                        int[] startCodes = new int[24];
                                        StringCursor startCursor = new StringCursor("");
                                        int startLength = 0;
                                        while (startCursor.hasNext()) {
                                            int code = startCursor.nextCode();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            startCodes[startLength] = mapper.getValueAt(startKey + startLength + mapper.getIndexOf(code) - startOffset);
                                            startLength++;
                                        }
                                        startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                        // The delegate's first result must be a LuaTable. An empty
                                        // result array raises ArrayIndexOutOfBoundsException and
                                        // any other type raises ClassCastException; both pass
                                        // through the catch. The chosen field is wrapped in a new
                                        // one-element array, so the caller receives that field and
                                        // nothing else.
                                        options = new Object[]{((LuaTable) delegate.execute(tableMethod, args)[0])
                                                .getTable(ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1f35)))};
                                        tableLogger = KonyApplication.rz();
                                        tableLogMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4ef4));
                                        tableLogger.logToNative(1, logTag, tableLogMessage);
                                        // Returning here skips the shared log call at the end,
                                        // which would otherwise try to write a second end line.
                                        return options;
                                    }
                                    // Seventh candidate. It also calls tableMethod, but reads a
                                    // different field.
                                    short seventhKey = (short) (LazyKeyHolder.getKey() ^ 0x1d0b);
                                    int[] seventhCodes = new int[16];
                                    StringCursor seventhCursor = new StringCursor("");
                                    int seventhLength = 0;
                                    while (seventhCursor.hasNext()) {
                                        int code = seventhCursor.nextCode();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // getValueAt receives three times seventhKey plus the
                                        // position plus the index. With seventhKey 2, position 4
                                        // and index 1, that is 6 + 4 + 1 = 11.
                                        seventhCodes[seventhLength] = mapper.getValueAt(seventhKey + seventhKey + seventhKey + seventhLength + mapper.getIndexOf(code));
                                        seventhLength++;
                                    }
                                    // Unlike the sixth branch, this branch sets logger and
                                    // logMessage and falls through to the shared closing log.
                                    if (Objects.equals(name, new String(seventhCodes, 0, seventhLength))) {
                                        KonyApplication.rz()
                                                .logToNative(1, logTag,
                                                ProtectionUtils.decodeStringKeyed("",
                                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb656), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffccd9)));
                                        // The call uses tableMethod rather than the requested
                                        // name, so the delegate never receives the seventh
                                        // candidate's text.
                                        LuaTable table = (LuaTable) delegate.execute(tableMethod, args)[0];
                                        short fieldKey = (short) (LazyKeyHolder.getKey() ^ 0x748c);
                                        short fieldStep = (short) (LazyKeyHolder.getKey() ^ 0x5123);
                                        int[] fieldCodes = new int[9];
                                        StringCursor fieldCursor = new StringCursor("");
                                        int fieldLength = 0;
                                        while (fieldCursor.hasNext()) {
                                            int code = fieldCursor.nextCode();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // Multiplication and addition bind tighter than XOR.
                                            // The subtracted amount is therefore the table entry
                                            // XOR (position * fieldStep + fieldKey).
                                            fieldCodes[fieldLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[fieldLength % KeyTable.keys.length] ^ fieldLength * fieldStep + fieldKey));
                                            fieldLength++;
                                        }
                                        // Only the field named by the inline-built string leaves
                                        // this branch, wrapped alone in a fresh array.
                                        options = new Object[]{table.getTable(new String(fieldCodes, 0, fieldLength))};
                                        logger = KonyApplication.rz();
                                        short endKey = (short) (LazyKeyHolder.getKey() ^ 0x7802);
                                        int[] endCodes = new int[24];
                                        StringCursor endCursor = new StringCursor("");
                                        int endLength = 0;
                                        while (endCursor.hasNext()) {
                                            int code = endCursor.nextCode();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            endCodes[endLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endKey ^ endLength));
                                            endLength++;
                                        }
                                        logMessage = new String(endCodes, 0, endLength);
                                    } else {
                                        // Another table candidate, built by
                                        // AppBootstrap.decodeWithKeys. Like the sixth branch, it
                                        // logs and returns in place.
                                        if (Objects.equals(name,
                                                AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x5f3c),
                                                (short) (LazyKeyHolder.getKey() ^ 0x6a5d)))) {
                                            KonyApplication.rz()
                                                    .logToNative(1, logTag,
                                                    NativeUtils.decodeString("",
                                                    (short) (RandomSeed.nextSeedInt() ^ 0x14b5), (short) (RandomSeed.nextSeedInt() ^ 0x7880)));
                                            LuaTable table = (LuaTable) delegate.execute(tableMethod, args)[0];
                                            short fieldKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffefc0);
                                            short fieldStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffad47);
                                            int[] fieldCodes = new int[15];
                                            StringCursor fieldCursor = new StringCursor("");
                                            int fieldLength = 0;
                                            while (fieldCursor.hasNext()) {
                                                int code = fieldCursor.nextCode();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // The parentheses force position * fieldStep XOR
                                                // fieldKey before the index is added. With fieldStep
                                                // 3, fieldKey 5 and position 2, 6 ^ 5 = 3 is added.
                                                fieldCodes[fieldLength] = mapper.getValueAt((fieldLength * fieldStep ^ fieldKey) + mapper.getIndexOf(code));
                                                fieldLength++;
                                            }
                                            options = new Object[]{table.getTable(new String(fieldCodes, 0, fieldLength))};
                                            tableLogger = KonyApplication.rz();
                                            tableLogMessage = SecurityChecks.decodeString("",
                                                    (short) (SeedGenerator.getSeedInt() ^ 0x4011), (short) (SeedGenerator.getSeedInt() ^ 0x2659));
                                            tableLogger.logToNative(1, logTag, tableLogMessage);
                                            // This early return keeps the shared closing log from
                                            // running for this branch.
                                            return options;
                                        }
                                        // Eighth candidate. The shift is eighthKey XOR position,
                                        // added to the index.
                                        short eighthKey = (short) (RandomSeed.nextSeedInt() ^ 0x6c97);
                                        int[] eighthCodes = new int[21];
                                        StringCursor eighthCursor = new StringCursor("");
                                        int eighthLength = 0;
                                        while (eighthCursor.hasNext()) {
                                            int code = eighthCursor.nextCode();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            eighthCodes[eighthLength] = mapper.getValueAt((eighthKey ^ eighthLength) + mapper.getIndexOf(code));
                                            eighthLength++;
                                        }
                                        if (Objects.equals(name, new String(eighthCodes, 0, eighthLength))) {
                                            KonyApplication.rz()
                                                    .logToNative(1, logTag,
                                                    ReflectionUtil.decodeStringWithShift("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x2472)));
                                            // The eighth branch reads another field from the same
                                            // tableMethod result and then falls through to the
                                            // shared closing log.
                                            LuaTable table = (LuaTable) delegate.execute(tableMethod, args)[0];
                                            short fieldKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbe14);
                                            int[] fieldCodes = new int[21];
                                            StringCursor fieldCursor = new StringCursor("");
                                            int fieldLength = 0;
                                            while (fieldCursor.hasNext()) {
                                                int code = fieldCursor.nextCode();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // Subtracts fieldKey plus the position from each
                                                // code's index.
                                                fieldCodes[fieldLength] = mapper.getValueAt(mapper.getIndexOf(code) - (fieldKey + fieldLength));
                                                fieldLength++;
                                            }
                                            options = new Object[]{table.getTable(new String(fieldCodes, 0, fieldLength))};
                                            logger = KonyApplication.rz();
                                            short endKey = (short) (LazyKeyHolder.getKey() ^ 0x688a);
                                            int[] endCodes = new int[36];
                                            StringCursor endCursor = new StringCursor("");
                                            int endLength = 0;
                                            while (endCursor.hasNext()) {
                                                int code = endCursor.nextCode();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                int index = mapper.getIndexOf(code);
                                                // The XOR combines the table entry with endKey +
                                                // endKey + position, and the index is added
                                                // afterwards.
                                                endCodes[endLength] = mapper.getValueAt((KeyTable.keys[endLength % KeyTable.keys.length] ^ endKey + endKey + endLength) + index);
                                                endLength++;
                                            }
                                            logMessage = new String(endCodes, 0, endLength);
                                        } else {
                                            // The ninth candidate forwards directly, without a
                                            // table lookup, so the delegate's own result array is
                                            // returned.
                                            short ninthKey = (short) (RandomSeed.nextSeedInt() ^ 0x1636);
                                            short ninthStep = (short) (RandomSeed.nextSeedInt() ^ 0x1d8b);
                                            int[] ninthCodes = new int[27];
                                            StringCursor ninthCursor = new StringCursor("");
                                            int ninthLength = 0;
                                            while (ninthCursor.hasNext()) {
                                                int code = ninthCursor.nextCode();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // position * ninthStep is computed first, XORed with
                                                // ninthKey, and the result is subtracted from the
                                                // index. With ninthStep 2, ninthKey 1 and position
                                                // 3, the subtracted amount is 6 ^ 1 = 7.
                                                ninthCodes[ninthLength] = mapper.getValueAt(mapper.getIndexOf(code) - (ninthLength * ninthStep ^ ninthKey));
                                                ninthLength++;
                                            }
                                            String ninthMethod = new String(ninthCodes, 0, ninthLength);
                                            if (Objects.equals(name, ninthMethod)) {
                                                KonyApplication.rz()
                                                        .logToNative(1, logTag,
                                                        LibraryLocator.decodeLiteral("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x464c)));
                                                options = delegate.execute(ninthMethod, args);
                                                logger = KonyApplication.rz();
                                                short endKey = (short) (SeedGenerator.getSeedInt() ^ 0x2043);
                                                int[] endCodes = new int[42];
                                                StringCursor endCursor = new StringCursor("");
                                                int endLength = 0;
                                                while (endCursor.hasNext()) {
                                                    int code = endCursor.nextCode();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    // Subtracts three times endKey plus the position.
                                                    endCodes[endLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endKey + endKey + endKey + endLength));
                                                    endLength++;
                                                }
                                                logMessage = new String(endCodes, 0, endLength);
                                            } else {
                                                // Last table candidate, built by
                                                // NativeUtils.decodeString. Its start line is built
                                                // inline and logged before the delegate runs.
                                                if (Objects.equals(name,
                                                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2c8d),
                                                        (short) (LazyKeyHolder.getKey() ^ 0x47a0)))) {
                                                    NativeLogger startLogger = KonyApplication.rz();
                                                    short startKey = (short) (RandomSeed.nextSeedInt() ^ 0x3c9);
                                                    int[] startCodes = new int[32];
                                                    StringCursor startCursor = new StringCursor("");
                                                    int startLength = 0;
                                                    while (startCursor.hasNext()) {
                                                        int code = startCursor.nextCode();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                        // The subtracted amount is the table entry XOR
                                                        // (startKey + position), because + binds before ^.
                                                        startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                                - (KeyTable.keys[startLength % KeyTable.keys.length] ^ startKey + startLength));
                                                        startLength++;
                                                    }
                                                    startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                                    // As in the other table branches, the whole result
                                                    // array is reduced to one field of its first
                                                    // element.
                                                    LuaTable table = (LuaTable) delegate.execute(tableMethod, args)[0];
                                                    short fieldKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec50);
                                                    int[] fieldCodes = new int[16];
                                                    StringCursor fieldCursor = new StringCursor("");
                                                    int fieldLength = 0;
                                                    while (fieldCursor.hasNext()) {
                                                        int code = fieldCursor.nextCode();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                        // The shift is fieldKey plus the position, added to
                                                        // the index.
                                                        fieldCodes[fieldLength] = mapper.getValueAt(fieldKey + fieldLength + mapper.getIndexOf(code));
                                                        fieldLength++;
                                                    }
                                                    options = new Object[]{table.getTable(new String(fieldCodes, 0, fieldLength))};
                                                    tableLogger = KonyApplication.rz();
                                                    tableLogMessage = AppBootstrap.decodeWithKey("",
                                                            (short) (SeedGenerator.getSeedInt() ^ 0x3c2));
                                                    tableLogger.logToNative(1, logTag, tableLogMessage);
                                                    // Returns before the shared closing log.
                                                    return options;
                                                }
                                                // The tenth and eleventh candidates name calls whose
                                                // result is discarded. The bridge logs, runs the
                                                // delegate, logs again and returns null.
                                                short tenthKey = (short) (SeedGenerator.getSeedInt() ^ 0xe8e);
                                                short tenthOffset = (short) (SeedGenerator.getSeedInt() ^ 0x2ee1);
                                                int[] tenthCodes = new int[11];
                                                StringCursor tenthCursor = new StringCursor("");
                                                int tenthLength = 0;
                                                while (tenthCursor.hasNext()) {
                                                    int code = tenthCursor.nextCode();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    tenthCodes[tenthLength] = mapper.getValueAt(mapper.getIndexOf(code) - (tenthKey + tenthLength) - tenthOffset);
                                                    tenthLength++;
                                                }
                                                String tenthMethod = new String(tenthCodes, 0, tenthLength);
                                                NativeLogger voidLogger;
                                                String voidLogMessage;
                                                // voidLogger and voidLogMessage serve only the two
                                                // discarding branches. Each of those branches writes
                                                // its own end line and returns null.
                                                if (Objects.equals(name, tenthMethod)) {
                                                    NativeLogger startLogger = KonyApplication.rz();
                                                    short startKey = (short) (LazyKeyHolder.getKey() ^ 0x5f02);
                                                    short startStep = (short) (LazyKeyHolder.getKey() ^ 0x62e4);
                                                    int[] startCodes = new int[27];
                                                    StringCursor startCursor = new StringCursor("");
                                                    int startLength = 0;
                                                    while (startCursor.hasNext()) {
                                                        int code = startCursor.nextCode();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                        startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                                - (KeyTable.keys[startLength % KeyTable.keys.length] ^ startLength * startStep + startKey));
                                                        startLength++;
                                                    }
                                                    startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                                    // The delegate's return value is ignored here. Only
                                                    // an exception it throws changes what the caller
                                                    // sees.
                                                    delegate.execute(tenthMethod, args);
                                                    voidLogger = KonyApplication.rz();
                                                    voidLogMessage = LibraryLocator.decodeLiteral("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x329f));
                                                    voidLogger.logToNative(1, logTag, voidLogMessage);
                                                    // null reaches execute's caller as the result array.
                                                    return null;
                                                }
                                                short eleventhKey = (short) (RandomSeed.nextSeedInt() ^ 0x27de);
                                                short eleventhStep = (short) (RandomSeed.nextSeedInt() ^ 0x6798);
                                                // A two-slot buffer, so this candidate has at most
                                                // two characters.
                                                int[] eleventhCodes = new int[2];
                                                StringCursor eleventhCursor = new StringCursor("");
                                                int eleventhLength = 0;
                                                while (eleventhCursor.hasNext()) {
                                                    int code = eleventhCursor.nextCode();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    int index = mapper.getIndexOf(code);
                                                    // Same table-keyed form as the third candidate: the
                                                    // entry XOR (2 * eleventhKey + position *
                                                    // eleventhStep), plus the index.
                                                    eleventhCodes[eleventhLength] = mapper.getValueAt((KeyTable.keys[eleventhLength % KeyTable.keys.length] ^ eleventhKey + eleventhKey + eleventhLength * eleventhStep)
                                                            + index);
                                                    eleventhLength++;
                                                }
                                                String eleventhMethod = new String(eleventhCodes, 0, eleventhLength);
                                                if (Objects.equals(name, eleventhMethod)) {
                                                    KonyApplication.rz()
                                                            .logToNative(1, logTag,
                                                            NativeUtils.decodeString("",
                                                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffcab),
                                                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8654)));
                                                    delegate.execute(eleventhMethod, args);
                                                    voidLogger = KonyApplication.rz();
                                                    voidLogMessage = NativeUtils.decodeString("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x116d), (short) (LazyKeyHolder.getKey() ^ 0x7a15));
                                                    voidLogger.logToNative(1, logTag, voidLogMessage);
                                                    return null;
                                                }
                                                // From here on, a matching name is forwarded without
                                                // any logging. The next two candidates return the
                                                // delegate's result array unchanged.
                                                short directKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb616);
                                                short directOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff92e8);
                                                int[] directCodes = new int[15];
                                                StringCursor directCursor = new StringCursor("");
                                                int directLength = 0;
                                                while (directCursor.hasNext()) {
                                                    int code = directCursor.nextCode();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    // Both offsets are added here: directKey + position
                                                    // + index + directOffset.
                                                    directCodes[directLength] = mapper.getValueAt(directKey + directLength + mapper.getIndexOf(code) + directOffset);
                                                    directLength++;
                                                }
                                                String directMethod = new String(directCodes, 0, directLength);
                                                if (Objects.equals(name, directMethod)) {
                                                    // Returns the delegate's array as it is, with no
                                                    // wrapping and no closing log.
                                                    return delegate.execute(directMethod, args);
                                                }
                                                // directMethod is reused for a second candidate from
                                                // LibraryLocator.decodeLiteral. The earlier value is
                                                // no longer needed once its test has failed.
                                                directMethod = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc86f));
                                                if (Objects.equals(name, directMethod)) {
                                                    return delegate.execute(directMethod, args);
                                                }
                                                // Two candidates of this kind follow. Each runs the
                                                // delegate, drops its result and returns null
                                                // without writing a log line.
                                                String silentMethod = ReflectionUtil.decodeStringWithShift("",
                                                        (short) (RandomSource.nextInt() ^ 0x375a));
                                                if (Objects.equals(name, silentMethod)) {
                                                    delegate.execute(silentMethod, args);
                                                    return null;
                                                }
                                                short silentKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcaaa);
                                                int[] silentCodes = new int[24];
                                                StringCursor silentCursor = new StringCursor("");
                                                int silentLength = 0;
                                                while (silentCursor.hasNext()) {
                                                    int code = silentCursor.nextCode();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    // Subtracts silentKey plus the position from the
                                                    // index.
                                                    silentCodes[silentLength] = mapper.getValueAt(mapper.getIndexOf(code) - (silentKey + silentLength));
                                                    silentLength++;
                                                }
                                                silentMethod = new String(silentCodes, 0, silentLength);
                                                if (Objects.equals(name, silentMethod)) {
                                                    delegate.execute(silentMethod, args);
                                                    return null;
                                                }
                                                // Candidates twelve through sixteen return to the
                                                // log, forward, log pattern and end at the shared
                                                // closing log.
                                                String twelfthMethod = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3718));
                                                if (Objects.equals(name, twelfthMethod)) {
                                                    KonyApplication.rz()
                                                            .logToNative(1, logTag,
                                                            ReflectionUtil.decodeStringWithKey("",
                                                            (short) (SeedGenerator.getSeedInt() ^ 0x361a), (short) (SeedGenerator.getSeedInt() ^ 0x583a)));
                                                    // The delegate's array becomes options and is
                                                    // returned after the closing line is logged.
                                                    options = delegate.execute(twelfthMethod, args);
                                                    logger = KonyApplication.rz();
                                                    logMessage = LibraryLocator.decodeLiteral("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x7ab6));
                                                } else {
                                                    // Thirteenth candidate, built by
                                                    // ReflectionHelper.decodeString from a single key.
                                                    String thirteenthMethod = ReflectionHelper.decodeString("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x8b5));
                                                    if (Objects.equals(name, thirteenthMethod)) {
                                                        KonyApplication.rz()
                                                                .logToNative(1, logTag,
                                                                NativeUtils.decodeString("",
                                                                (short) (RandomIntSource.nextRandomInt() ^ 0xffff9b73),
                                                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffcd5b)));
                                                        options = delegate.execute(thirteenthMethod, args);
                                                        logger = KonyApplication.rz();
                                                        logMessage = ReflectionHelper.decodeString("",
                                                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffe0ba));
                                                    } else {
                                                        // Fourteenth candidate. Its end message is built
                                                        // inline after the delegate returns, so it is only
                                                        // built when the call succeeds.
                                                        String fourteenthMethod = LibraryLocator.decodeLiteral("",
                                                                (short) (RandomSeed.nextSeedInt() ^ 0x611f));
                                                        if (Objects.equals(name, fourteenthMethod)) {
                                                            KonyApplication.rz()
                                                                    .logToNative(1, logTag,
                                                                    AppBootstrap.decodeWithKey("",
                                                                    (short) (LazyKeyHolder.getKey() ^ 0x1d7d)));
                                                            options = delegate.execute(fourteenthMethod, args);
                                                            logger = KonyApplication.rz();
                                                            short endKey = (short) (RandomSeed.nextSeedInt() ^ 0x3ce3);
                                                            short endOffset = (short) (RandomSeed.nextSeedInt() ^ 0x78c1);
                                                            int[] endCodes = new int[33];
                                                            StringCursor endCursor = new StringCursor("");
                                                            int endLength = 0;
                                                            while (endCursor.hasNext()) {
                                                                int code = endCursor.nextCode();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                                // Subtracts endKey plus the position and then
                                                                // endOffset, as in the second candidate's loop.
                                                                endCodes[endLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endKey + endLength) - endOffset);
                                                                endLength++;
                                                            }
                                                            logMessage = new String(endCodes, 0, endLength);
                                                        } else {
                                                            // The fifteenth candidate draws its keys from
                                                            // RandomSource.nextInt.
                                                            short fifteenthKey = (short) (RandomSource.nextInt() ^ 0x5f42);
                                                            short fifteenthStep = (short) (RandomSource.nextInt() ^ 0x2561);
                                                            int[] fifteenthCodes = new int[31];
                                                            StringCursor fifteenthCursor = new StringCursor("");
                                                            int fifteenthLength = 0;
                                                            while (fifteenthCursor.hasNext()) {
                                                                int code = fifteenthCursor.nextCode();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                                // The subtracted amount is the table entry XOR
                                                                // (position * fifteenthStep + fifteenthKey).
                                                                fifteenthCodes[fifteenthLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                                        - (KeyTable.keys[fifteenthLength % KeyTable.keys.length] ^ fifteenthLength * fifteenthStep + fifteenthKey));
                                                                fifteenthLength++;
                                                            }
                                                            String fifteenthMethod = new String(fifteenthCodes, 0, fifteenthLength);
                                                            if (Objects.equals(name, fifteenthMethod)) {
                                                                NativeLogger startLogger = KonyApplication.rz();
                                                                short startKey = (short) (LazyKeyHolder.getKey() ^ 0x7190);
                                                                int[] startCodes = new int[47];
                                                                StringCursor startCursor = new StringCursor("");
                                                                int startLength = 0;
                                                                while (startCursor.hasNext()) {
                                                                    int code = startCursor.nextCode();
                                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                                    // For the start message, startKey XOR position is
                                                                    // subtracted from the index.
                                                                    startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(code) - (startKey ^ startLength));
                                                                    startLength++;
                                                                }
                                                                startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                                                options = delegate.execute(fifteenthMethod, args);
                                                                logger = KonyApplication.rz();
                                                                short endKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff993a);
                                                                short endStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe93e);
                                                                int[] endCodes = new int[46];
                                                                StringCursor endCursor = new StringCursor("");
                                                                int endLength = 0;
                                                                while (endCursor.hasNext()) {
                                                                    int code = endCursor.nextCode();
                                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                                    int index = mapper.getIndexOf(code);
                                                                    // The table entry XOR (2 * endKey + position *
                                                                    // endStep), then plus the index.
                                                                    endCodes[endLength] = mapper.getValueAt((KeyTable.keys[endLength % KeyTable.keys.length]
                                                                            ^ endKey + endKey + endLength * endStep) + index);
                                                                    endLength++;
                                                                }
                                                                logMessage = new String(endCodes, 0, endLength);
                                                            } else {
                                                                // The sixteenth candidate is the last one tested.
                                                                String sixteenthMethod = NativeUtils.decodeString("",
                                                                        (short) (LazyKeyHolder.getKey() ^ 0x2c83),
                                                                        (short) (LazyKeyHolder.getKey() ^ 0x68e8));
                                                                // A name that matches no candidate returns null
                                                                // without logging or touching the delegate, so an
                                                                // unknown method produces a null result rather than
                                                                // an exception.
                                                                if (!Objects.equals(name, sixteenthMethod)) {
                                                                    return null;
                                                                }
                                                                KonyApplication.rz()
                                                                        .logToNative(1, logTag,
                                                                        NativeUtils.decodeString("",
                                                                        (short) (SeedGenerator.getSeedInt() ^ 0x7f53),
                                                                        (short) (SeedGenerator.getSeedInt() ^ 0x49c9)));
                                                                options = delegate.execute(sixteenthMethod, args);
                                                                logger = KonyApplication.rz();
                                                                short endKey = (short) (RandomSource.nextInt() ^ 0x6b74);
                                                                short endOffset = (short) (RandomSource.nextInt() ^ 0x691f);
                                                                int[] endCodes = new int[51];
                                                                StringCursor endCursor = new StringCursor("");
                                                                int endLength = 0;
                                                                while (endCursor.hasNext()) {
                                                                    int code = endCursor.nextCode();
                                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                                    // endKey, the position, the index and endOffset are
                                                                    // all added together.
                                                                    endCodes[endLength] = mapper.getValueAt(endKey + endLength + mapper.getIndexOf(code) + endOffset);
                                                                    endLength++;
                                                                }
                                                                logMessage = new String(endCodes, 0, endLength);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Fifth-candidate branch, reached when the name equals
                                    // fifthMethod. It builds and logs the start line inline,
                                    // forwards with fifthMethod, and sets the closing message for
                                    // the shared log call.
                                    NativeLogger startLogger = KonyApplication.rz();
                                    short startKey = (short) (RandomSource.nextInt() ^ 0x30e3);
                                    int[] startCodes = new int[26];
                                    StringCursor startCursor = new StringCursor("");
                                    int startLength = 0;
                                    while (startCursor.hasNext()) {
                                        int code = startCursor.nextCode();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        int index = mapper.getIndexOf(code);
                                        // The table entry XOR (2 * startKey + position), plus the
                                        // index.
                                        startCodes[startLength] = mapper.getValueAt((KeyTable.keys[startLength % KeyTable.keys.length] ^ startKey + startKey + startLength) + index);
                                        startLength++;
                                    }
                                    startLogger.logToNative(1, logTag, new String(startCodes, 0, startLength));
                                    options = delegate.execute(fifthMethod, args);
                                    logger = KonyApplication.rz();
                                    logMessage = ReflectionUtil.decodeStringWithKey("",
                                            (short) (RandomSeed.nextSeedInt() ^ 0x657e), (short) (RandomSeed.nextSeedInt() ^ 0x5da3));
                                }
                            }
                        }
                    }
                }
                // Shared closing log for every branch that set logger and logMessage without
                // returning. It runs only after the delegate call has returned normally, so a
                // failing call leaves a start line with no matching end line.
                logger.logToNative(1, logTag, logMessage);
            }
            // Reached with the literal from route 1988, or with options from a route-1348 branch
            // that fell through.
            return options;
        } catch (Throwable throwable) {
            // Whatever was caught, including the unwrapped cause from the reflective call, leaves
            // unchanged. The throw keyword only satisfies the compiler, because rethrow never
            // returns.
            throw rethrow(throwable);
        }
    }

    /**
     * Public entry that accepts any selector and params, so a caller can reach either route
     * directly. It adds no behaviour of its own.
     */
    public Object dispatch(int selector, Object... params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        return invokeDispatch(selector, params);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is, and
        // the compiler does not require its checked type to be declared. The RuntimeException
        // return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    // Decodes the string constants when the class is loaded.
    static {
        // Runs once, when the class is initialized and before the first constructor call or static
        // access. If any step throws, class initialization fails with ExceptionInInitializerError
        // and the class cannot be used.
        short keyOne = (short) (LazyKeyHolder.getKey() ^ 0x55ca);
        int[] codesOne = new int[9];
        StringCursor cursorOne = new StringCursor("");
        int lengthOne = 0;
        while (cursorOne.hasNext()) {
            int code = cursorOne.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codesOne[lengthOne] = mapper.getValueAt((keyOne ^ lengthOne) + mapper.getIndexOf(code));
            // (n | 1) + (n & 1) always equals n + 1. For n = 4 it gives 5 + 0 = 5, and for n = 5
            // it gives 5 + 1 = 6.
            lengthOne = (lengthOne | 1) + (lengthOne & 1);
        }
        labelOne = new String(codesOne, 0, lengthOne);
        int seedTwo = LazyKeyHolder.getKey();
        // The two constants are bitwise complements, so ~s & C | ~C & s is s XOR C. maskTwo is
        // therefore seedTwo XOR 0x71c692d6.
        int maskTwo = ~seedTwo & 0x71c692d6 | 0x8e396d29 & seedTwo;
        int cachedTwo = RuntimeKeyCache.getCachedKeyInt();
        // Same pattern: keyTwo is maskTwo XOR cachedTwo, truncated to 16 bits.
        short keyTwo = (short) (maskTwo & ~cachedTwo | ~maskTwo & cachedTwo);
        int[] codesTwo = new int[24];
        StringCursor cursorTwo = new StringCursor("");
        int lengthTwo = 0;
        while (cursorTwo.hasNext()) {
            int code = cursorTwo.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Subtracts 2 * keyTwo + position from the index.
            codesTwo[lengthTwo] = mapper.getValueAt(mapper.getIndexOf(code) - (keyTwo + keyTwo + lengthTwo));
            lengthTwo = (lengthTwo | 1) + (lengthTwo & 1);
        }
        labelTwo = new String(codesTwo, 0, lengthTwo);
        int maskThree = LazyKeyHolder.getKey() ^ 0x8e390670;
        int seedThree = LazyKeyHolder.getKey();
        // keyThree is maskThree XOR seedThree, and both come from LazyKeyHolder.getKey calls.
        short keyThree = (short) (maskThree & ~seedThree | ~maskThree & seedThree);
        int[] codesThree = new int[8];
        StringCursor cursorThree = new StringCursor("");
        int lengthThree = 0;
        while (cursorThree.hasNext()) {
            int code = cursorThree.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // The carry loop adds without using +. partial holds the bitwise sum and carry the
            // shifted carries, repeated until no carry remains. For 5 + 3 the pairs are (6, 2),
            // (4, 4), (0, 8) and (8, 0), giving 8. So sum becomes keyThree + position.
            int sum = keyThree;
            int carry = lengthThree;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            codesThree[lengthThree] = mapper.getValueAt(index - sum);
            lengthThree = (lengthThree | 1) + (lengthThree & 1);
        }
        labelThree = new String(codesThree, 0, lengthThree);
        int seedFour = LazyKeyHolder.getKey();
        // Complementary constants again: maskFour is seedFour XOR 0xc7ece490.
        int maskFour = ~seedFour & 0xc7ece490 | 0x38131b6f & seedFour;
        int randomFour = RandomIntSource.nextRandomInt();
        // (~m | ~r) & (r | m) keeps bits set in exactly one operand, so keyFour is maskFour XOR
        // randomFour.
        short keyFour = (short) ((~maskFour | ~randomFour) & (randomFour | maskFour));
        int[] codesFour = new int[10];
        StringCursor cursorFour = new StringCursor("");
        int lengthFour = 0;
        while (cursorFour.hasNext()) {
            int code = cursorFour.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            short tableKey = KeyTable.keys[lengthFour % KeyTable.keys.length];
            // (k & k) + (k | k) is k + k, so offset is 2 * keyFour + position.
            int offset = (keyFour & keyFour) + (keyFour | keyFour) + lengthFour;
            // ~t & o | ~o & t is t XOR o, the table entry XOR the offset, and the index is then
            // added.
            codesFour[lengthFour] = mapper.getValueAt((~tableKey & offset | ~offset & tableKey) + index);
            lengthFour++;
        }
        labelFour = new String(codesFour, 0, lengthFour);
        int randomFive = RandomIntSource.nextRandomInt();
        // With complementary constants, (~r | C) & (~C | r) sets a bit where r and C agree, which
        // is r XOR ~C. maskFive is therefore randomFive XOR 0xe1ecf029.
        int maskFive = (~randomFive | 0x1e130fd6) & (0xe1ecf029 | randomFive);
        int seedFive = SeedGenerator.getSeedInt();
        // otherMaskFive is seedFive XOR 0x4d261c58.
        int otherMaskFive = ~seedFive & 0x4d261c58 | 0xb2d9e3a7 & seedFive;
        int keySourceFive = LazyKeyHolder.getKey();
        // keyFive and stepFive are each their mask XOR a further LazyKeyHolder.getKey value.
        short keyFive = (short) ((~maskFive | ~keySourceFive) & (keySourceFive | maskFive));
        int stepSourceFive = LazyKeyHolder.getKey();
        short stepFive = (short) ((~otherMaskFive | ~stepSourceFive) & (stepSourceFive | otherMaskFive));
        int[] codesFive = new int[7];
        StringCursor cursorFive = new StringCursor("");
        int lengthFive = 0;
        while (cursorFive.hasNext()) {
            int code = cursorFive.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // (position * stepFive) XOR keyFive is subtracted from the index.
            codesFive[lengthFive] = mapper.getValueAt(mapper.getIndexOf(code) - (lengthFive * stepFive ^ keyFive));
            lengthFive = (lengthFive | 1) + (lengthFive & 1);
        }
        labelFive = new String(codesFive, 0, lengthFive);
        int randomSix = RandomSource.nextInt();
        // keySix is randomSix XOR 0x630e.
        short keySix = (short) (~randomSix & 0x630e | ~0x630e & randomSix);
        int[] codesSix = new int[22];
        StringCursor cursorSix = new StringCursor("");
        int lengthSix = 0;
        while (cursorSix.hasNext()) {
            int code = cursorSix.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // Starts from 2 * keySix, and the carry loop then adds the position.
            int sum = (keySix & keySix) + (keySix | keySix);
            int carry = lengthSix;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            codesSix[lengthSix] = mapper.getValueAt(sum + index);
            lengthSix++;
        }
        labelSix = new String(codesSix, 0, lengthSix);
        int seedSeven = LazyKeyHolder.getKey();
        // 0x573f is the complement of 0xffffa8c0, so keySeven is seedSeven XOR 0x573f.
        short keySeven = (short) ((~seedSeven | 0xffffa8c0) & (seedSeven | 0x573f));
        int[] codesSeven = new int[11];
        StringCursor cursorSeven = new StringCursor("");
        int lengthSeven = 0;
        while (cursorSeven.hasNext()) {
            int code = cursorSeven.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // Three carry-loop additions give 3 * keySeven + position. The first doubles keySeven,
            // the second adds it again and the third adds the position. With keySeven 2 and
            // position 1, the sum goes 4, 6, 7.
            int carry = keySeven;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int secondCarry = keySeven;
            while (secondCarry != 0) {
                int partial = sum ^ secondCarry;
                secondCarry = (secondCarry & sum) << 1;
                sum = partial;
            }
            int thirdCarry = lengthSeven;
            while (thirdCarry != 0) {
                int partial = sum ^ thirdCarry;
                thirdCarry = (thirdCarry & sum) << 1;
                sum = partial;
            }
            // The sum is subtracted from the index.
            codesSeven[lengthSeven] = mapper.getValueAt(index - sum);
            // Adds one to lengthSeven through the same carry loop. For 3 the steps are partial 2
            // with carry 2, then 0 with carry 4, then 4 with no carry.
            int increment = 1;
            while (increment != 0) {
                int partial = lengthSeven ^ increment;
                increment = (lengthSeven & increment) << 1;
                lengthSeven = partial;
            }
        }
        labelSeven = new String(codesSeven, 0, lengthSeven);
        int seedEight = LazyKeyHolder.getKey();
        int maskEight = LazyKeyHolder.getKey() ^ 0x8e39003c;
        // The inner expression is seedEight XOR 0x38130692 by the complement rule. & binds before
        // ^, so that result is then XORed with a SeedGenerator value.
        short keyEight = (short) ((~seedEight & 0x38130692 | 0xc7ecf96d & seedEight) ^ SeedGenerator.getSeedInt());
        int otherSeedEight = SeedGenerator.getSeedInt();
        // offsetEight is maskEight XOR otherSeedEight.
        short offsetEight = (short) (maskEight & ~otherSeedEight | ~maskEight & otherSeedEight);
        int[] codesEight = new int[31];
        StringCursor cursorEight = new StringCursor("");
        int lengthEight = 0;
        while (cursorEight.hasNext()) {
            int code = cursorEight.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // (k & i) + (k | i) equals k + i, because shared bits are counted once in each term.
            // For k 6 and i 3 that is 2 + 7 = 9. The index therefore becomes index + keyEight +
            // position - offsetEight.
            codesEight[lengthEight] = mapper.getValueAt((keyEight & lengthEight) + (keyEight | lengthEight) + mapper.getIndexOf(code) - offsetEight);
            lengthEight++;
        }
        labelEight = new String(codesEight, 0, lengthEight);
        int seedNine = LazyKeyHolder.getKey();
        // By the complement rule the key is seedNine XOR 0x3e2e. Labels nine through twelve come
        // straight from helper methods instead of inline loops.
        labelNine = ReflectionHelper.decodeString("", (short) ((~seedNine | 0xffffc1d1) & (seedNine | 0x3e2e)));
        // The key is the cached key XOR 0xffff9a3c, truncated to 16 bits.
        labelTen = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a3c));
        int cachedEleven = RuntimeKeyCache.getCachedKeyInt();
        // maskEleven is cachedEleven XOR 0xe1b7fc24, and the key passed is that mask XOR
        // seedEleven.
        int maskEleven = (~cachedEleven | 0x1e4803db) & (0xe1b7fc24 | cachedEleven);
        int seedEleven = SeedGenerator.getSeedInt();
        labelEleven = AppBootstrap.decodeWithKey("", (short) (maskEleven & ~seedEleven | ~maskEleven & seedEleven));
        int keySourceTwelve = LazyKeyHolder.getKey();
        // maskTwelve is keySourceTwelve XOR 0x31884839. The second key passed below is maskTwelve
        // XOR randomTwelve.
        int maskTwelve = ~keySourceTwelve & 0x31884839 | 0xce77b7c6 & keySourceTwelve;
        short keyTwelve = (short) (RandomSource.nextInt() ^ 0x539c);
        int randomTwelve = RandomSource.nextInt();
        labelTwelve = ProtectionUtils.decodeStringKeyed("", keyTwelve, (short) ((~maskTwelve | ~randomTwelve) & (randomTwelve | maskTwelve)));
        int seedThirteen = RandomSeed.nextSeedInt();
        // maskThirteen is seedThirteen XOR 0x1d523839.
        int maskThirteen = (~seedThirteen | 0xe2adc7c6) & (0x1d523839 | seedThirteen);
        int keySourceThirteen = LazyKeyHolder.getKey();
        // offsetThirteen is keySourceThirteen XOR 0x2a92, and stepThirteen is maskThirteen XOR a
        // further key.
        short offsetThirteen = (short) ((~keySourceThirteen | 0xffffd56d) & (keySourceThirteen | 0x2a92));
        int stepSourceThirteen = LazyKeyHolder.getKey();
        short stepThirteen = (short) (maskThirteen & ~stepSourceThirteen | ~maskThirteen & stepSourceThirteen);
        int[] codesThirteen = new int[23];
        StringCursor cursorThirteen = new StringCursor("");
        int lengthThirteen = 0;
        while (cursorThirteen.hasNext()) {
            int code = cursorThirteen.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // The subtracted amount is the table entry XOR (position * stepThirteen +
            // offsetThirteen).
            codesThirteen[lengthThirteen] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[lengthThirteen % KeyTable.keys.length] ^ lengthThirteen * stepThirteen + offsetThirteen));
            // Increments lengthThirteen with the carry loop.
            int increment = 1;
            while (increment != 0) {
                int partial = lengthThirteen ^ increment;
                increment = (lengthThirteen & increment) << 1;
                lengthThirteen = partial;
            }
        }
        labelThirteen = new String(codesThirteen, 0, lengthThirteen);
        int keySourceFourteen = LazyKeyHolder.getKey();
        // The key is keySourceFourteen XOR 0x7067.
        labelFourteen = LibraryLocator.decodeLiteral("",
                (short) ((~keySourceFourteen | 0xffff8f98) & (keySourceFourteen | 0x7067)));
        int seedFifteen = RandomSeed.nextSeedInt();
        // maskFifteen is seedFifteen XOR 0x1d5264d1. The two keys passed are keySourceFifteen XOR
        // 0xe2f and maskFifteen XOR otherKeySourceFifteen.
        int maskFifteen = (~seedFifteen | 0xe2ad9b2e) & (0x1d5264d1 | seedFifteen);
        int keySourceFifteen = LazyKeyHolder.getKey();
        int otherKeySourceFifteen = LazyKeyHolder.getKey();
        labelFifteen = AppBootstrap.decodeWithKeys("", (short) (~keySourceFifteen & 0xe2f | ~0xe2f & keySourceFifteen),
                (short) (maskFifteen & ~otherKeySourceFifteen | ~maskFifteen & otherKeySourceFifteen));
        int seedSixteen = RandomSeed.nextSeedInt();
        // maskSixteen is seedSixteen XOR 0x1d522d9c. keySixteen and offsetSixteen each XOR a mask
        // with a further LazyKeyHolder value.
        int maskSixteen = (~seedSixteen | 0xe2add263) & (0x1d522d9c | seedSixteen);
        int otherMaskSixteen = LazyKeyHolder.getKey() ^ 0x31885e60;
        int secureSixteen = LazyKeyHolder.getKey();
        short keySixteen = (short) (maskSixteen & ~secureSixteen | ~maskSixteen & secureSixteen);
        int otherSecureSixteen = LazyKeyHolder.getKey();
        short offsetSixteen = (short) (otherMaskSixteen & ~otherSecureSixteen | ~otherMaskSixteen & otherSecureSixteen);
        int[] codesSixteen = new int[27];
        StringCursor cursorSixteen = new StringCursor("");
        int lengthSixteen = 0;
        while (cursorSixteen.hasNext()) {
            int code = cursorSixteen.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Subtracts keySixteen + position, computed through the and/or sum, from the index.
            // The loop below then adds offsetSixteen.
            int sum = mapper.getIndexOf(code) - ((keySixteen & lengthSixteen) + (keySixteen | lengthSixteen));
            int carry = offsetSixteen;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            codesSixteen[lengthSixteen] = mapper.getValueAt(sum);
            lengthSixteen++;
        }
        labelSixteen = new String(codesSixteen, 0, lengthSixteen);
        int cachedSeventeen = RuntimeKeyCache.getCachedKeyInt();
        // keySeventeen is cachedSeventeen XOR 0xffff9a42, and stepSeventeen is the second cached
        // value XOR 0xffffe084, both truncated to 16 bits.
        short keySeventeen = (short) ((~cachedSeventeen | 0x65bd) & (cachedSeventeen | 0xffff9a42));
        int otherCachedSeventeen = RuntimeKeyCache.getCachedKeyInt();
        short stepSeventeen = (short) ((~otherCachedSeventeen | 0x1f7b) & (otherCachedSeventeen | 0xffffe084));
        int[] codesSeventeen = new int[15];
        StringCursor cursorSeventeen = new StringCursor("");
        int lengthSeventeen = 0;
        while (cursorSeventeen.hasNext()) {
            int code = cursorSeventeen.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            int product = lengthSeventeen * stepSeventeen;
            // sum starts as (position * stepSeventeen) XOR keySeventeen. The loop then adds the
            // index, using index itself as the carry.
            int sum = ~product & keySeventeen | ~keySeventeen & product;
            while (index != 0) {
                int partial = sum ^ index;
                index = (index & sum) << 1;
                sum = partial;
            }
            codesSeventeen[lengthSeventeen] = mapper.getValueAt(sum);
            // The position advances by one through the or/and form.
            lengthSeventeen = (lengthSeventeen | 1) + (lengthSeventeen & 1);
        }
        labelSeventeen = new String(codesSeventeen, 0, lengthSeventeen);
        int seedEighteen = LazyKeyHolder.getKey();
        int otherSeedEighteen = LazyKeyHolder.getKey();
        // The two keys are seedEighteen XOR 0x2197 and otherSeedEighteen XOR 0x1927.
        labelEighteen = SecurityChecks.decodeString("", (short) (~seedEighteen & 0x2197 | ~0x2197 & seedEighteen),
                (short) (~otherSeedEighteen & 0x1927 | ~0x1927 & otherSeedEighteen));
        int randomNineteen = RandomIntSource.nextRandomInt();
        // Selects the bits where randomNineteen and 0x48fa agree, which is randomNineteen XOR
        // ~0x48fa.
        labelNineteen = LibraryLocator.decodeLiteral("", (short) (~randomNineteen & ~0x48fa | 0x48fa & randomNineteen));
        int randomTwenty = RandomSource.nextInt();
        // & binds before ^, so the key is (randomTwenty XOR 0x01b13db7) XOR a SeedGenerator value.
        short keyTwenty = (short) ((~randomTwenty | 0xfe4ec248) & (0x1b13db7 | randomTwenty) ^ SeedGenerator.getSeedInt());
        int[] codesTwenty = new int[10];
        StringCursor cursorTwenty = new StringCursor("");
        int lengthTwenty = 0;
        while (cursorTwenty.hasNext()) {
            int code = cursorTwenty.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // The loop doubles keyTwenty. The position is then added and the total subtracted from
            // the index.
            int carry = keyTwenty;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            codesTwenty[lengthTwenty] = mapper.getValueAt(index - (sum + lengthTwenty));
            int increment = 1;
            while (increment != 0) {
                int partial = lengthTwenty ^ increment;
                increment = (lengthTwenty & increment) << 1;
                lengthTwenty = partial;
            }
        }
        labelTwenty = new String(codesTwenty, 0, lengthTwenty);
        int seedTwentyOne = LazyKeyHolder.getKey();
        // The key is seedTwentyOne XOR 0x1449. This label uses LibraryLocator.decodeSequence
        // rather than decodeLiteral.
        labelTwentyOne = LibraryLocator.decodeSequence("", (short) (~seedTwentyOne & 0x1449 | ~0x1449 & seedTwentyOne));
        int randomTwentyTwo = RandomIntSource.nextRandomInt();
        labelTwentyTwo = LibraryLocator.decodeLiteral("",
                (short) (~randomTwentyTwo & ~0x746d | 0x746d & randomTwentyTwo));
        // XOR of two random sources and a constant. The second key passed below is
        // randomTwentyThree XOR 0x7d25.
        short keyTwentyThree = (short) (RandomIntSource.nextRandomInt() ^ 0xe1ec88c2 ^ RandomSource.nextInt());
        int randomTwentyThree = RandomSource.nextInt();
        labelTwentyThree = ReflectionUtil.decodeStringWithKey("", keyTwentyThree, (short) ((~randomTwentyThree | 0xffff82da) & (randomTwentyThree | 0x7d25)));
    }
}
