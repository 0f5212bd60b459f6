/*
 * Exposes RawBytes objects to the script layer as a JSLibrary. It creates instances, runs named
 * methods on them, and reports its method list and namespace. Each JSLibrary override forwards a
 * fixed marker to dispatch, which reduces it modulo a key from LazyKeyHolder. Which case runs
 * therefore depends on both the marker and that key. The static block builds six string constants
 * and the two-entry methodNames array once at class load. Method names given to execute are
 * compared against strings built the same way at call time. Exceptions from any branch are
 * rethrown unchanged through sneakyThrow.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class RawBytesLibrary extends JSLibrary {

    private static final String stringConstant1;
    private static final String stringConstant2;
    private static final String stringConstant3;
    private static final String stringConstant4;
    private static final String stringConstant5;
    private static final String stringConstant6;
    private static final String[] methodNames;

    static {
        // Each constant comes from a different decoder helper and takes one or two shorts, each a
        // LazyKeyHolder or RandomSource value XORed with a fixed mask and truncated to 16 bits.
        stringConstant1 = SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x361d), (short)(LazyKeyHolder.getKey() ^ 0x194e));
        stringConstant2 = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x40db));
        stringConstant3 = ReflectionUtil.decodeStringWithShift("", (short)(LazyKeyHolder.getKey() ^ 0x3d56));
        stringConstant4 = LibraryLocator.decodeSequence("", (short)(RandomSource.nextInt() ^ 0x2cc4));
        stringConstant5 = ReflectionHelper.decodeStringXor("", (short)(RandomSource.nextInt() ^ 0x27af));
        stringConstant6 = ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0xFFFF96C9), (short)(LazyKeyHolder.getKey() ^ 0xFFFF8C96));

        String firstMethodName;
        {
            short baseVal = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFFD93);
            int[] chars = new int[10];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            while (cursor.hasMore()) {
                int cp = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(cp);
                // The position is getIndexOf(cp) + 2 * baseVal + idx. With baseVal 2, the code
                // point at idx 1 moves forward 5 places; more than 10 code points would overflow
                // chars.
                chars[idx] = mapper.getValueAt(baseVal + baseVal + idx + mapper.getIndexOf(cp));
                idx++;
            }
            firstMethodName = new String(chars, 0, idx);
        }
        String secondMethodName;
        {
            short baseVal = (short)(RandomSeed.nextSeedInt() ^ 0x2807);
            int[] chars = new int[15];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            while (cursor.hasMore()) {
                int cp = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(cp);
                // Here the shift is subtracted: getIndexOf(cp) - (3 * baseVal + idx). With baseVal
                // 2, idx 1 moves back 7; the array holds at most 15.
                chars[idx] = mapper.getValueAt(mapper.getIndexOf(cp) - (baseVal + baseVal + baseVal + idx));
                idx++;
            }
            secondMethodName = new String(chars, 0, idx);
        }

        // Case 1972 hands out this array itself, not a copy, so a caller that writes into it
        // changes the shared list.
        methodNames = new String[] { firstMethodName, secondMethodName };
    }

    // Selects the operation from the marker modulo the runtime key.
    private Object dispatch(int marker, final Object... params) {
        Object result = null;
        try {
            int key = LazyKeyHolder.getKey();
            int action = marker % (key ^ 0x318826D3);
            switch (action) {
                case 17: {
                    // params holds the script arguments and a boxed Long context id. args must
                    // have at least one element, or args[0] throws.
                    Object[] args = (Object[]) params[0];
                    long instanceId = ((Long) params[1]).longValue();
                    if (args.length > 1) {
                        Object secondArg = args[1];
                        int typeHint;
                        // Script numbers may arrive as Double and are truncated, so 2.9 becomes 2.
                        // Any type other than Double or Integer throws ClassCastException.
                        if (secondArg instanceof Double) {
                            typeHint = ((Double) secondArg).intValue();
                        } else {
                            typeHint = ((Integer) secondArg).intValue();
                        }
                        result = new RawBytes(args[0], typeHint, instanceId);
                    } else {
                        result = new RawBytes(args[0], instanceId);
                    }
                }
                break;
                case 1348: {
                    String methodName = (String) params[0];
                    Object[] callArgs = (Object[]) params[1];
                    // Both checks run before logging or touching the arguments; a failure in
                    // either ends the call through the catch below.
                    PayloadLoader.runPending();
                    SessionGuard.check();
                    AppLogger logger = KonyApplication.rz();
                    String invokeMessage = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x51E0),
                            (short)(LazyKeyHolder.getKey() ^ 0x6493)) + methodName;
                    String logTag = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x528));
                    logger.log(1, logTag, invokeMessage);
                    // A missing or null first argument leaves result null, and a non-RawBytes one
                    // throws ClassCastException.
                    RawBytes rawBytesObj = (RawBytes) ((callArgs.length >= 1) ? callArgs[0] : null);
                    if (rawBytesObj != null) {
                        // Interning has no effect on the comparisons, because Objects.equals
                        // compares contents.
                        String internedName = methodName.intern();
                        short firstShift = (short)(LazyKeyHolder.getKey() ^ 0x592A);
                        int[] firstChars = new int[10];
                        StringCursor firstCursor = new StringCursor("");
                        int firstIdx = 0;
                        while (firstCursor.hasMore()) {
                            int cp = firstCursor.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(cp);
                            // The candidate names are built lazily, each only after the previous
                            // one failed to match. This first one is getIndexOf(cp) + firstShift +
                            // firstIdx.
                            firstChars[firstIdx] = mapper.getValueAt(firstShift + firstIdx + mapper.getIndexOf(cp));
                            firstIdx++;
                        }
                        boolean isFirst = Objects.equals(internedName, new String(firstChars, 0, firstIdx));
                        String logPrefix = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x17B5));
                        Object methodResult = null;
                        if (isFirst) {
                            methodResult = rawBytesObj.readContentAsString();
                            KonyApplication.rz().log(1, logTag, logPrefix + methodName);
                        } else {
                            short secondShift = (short)(LazyKeyHolder.getKey() ^ 0x1E9B);
                            short secondAdj = (short)(LazyKeyHolder.getKey() ^ 0x4A96);
                            int[] secondChars = new int[15];
                            StringCursor secondCursor = new StringCursor("");
                            int secondIdx = 0;
                            while (secondCursor.hasMore()) {
                                int cp = secondCursor.nextCodePoint();
                                FlagsMapper mapper = FlagsMapper.forFlags(cp);
                                // The position is getIndexOf(cp) - (secondShift + secondIdx) -
                                // secondAdj.
                                secondChars[secondIdx] = mapper.getValueAt(mapper.getIndexOf(cp) - (secondShift + secondIdx) - secondAdj);
                                secondIdx++;
                            }
                            if (Objects.equals(internedName, new String(secondChars, 0, secondIdx))) {
                                methodResult = rawBytesObj.getLocation();
                                KonyApplication.rz().log(1, logTag, logPrefix + methodName);
                            } else {
                                short thirdAdj = (short)(LazyKeyHolder.getKey() ^ 0x53C);
                                short thirdFactor = (short)(LazyKeyHolder.getKey() ^ 0x7D95);
                                int[] thirdChars = new int[5];
                                StringCursor thirdCursor = new StringCursor("");
                                int thirdIdx = 0;
                                while (thirdCursor.hasMore()) {
                                    int cp = thirdCursor.nextCodePoint();
                                    FlagsMapper mapper = FlagsMapper.forFlags(cp);
                                    // * and + bind before ^, so the subtracted amount is entry ^
                                    // (thirdIdx * thirdFactor + thirdAdj). With entry 6, index 1,
                                    // factor 2 and adj 1, that is 6 ^ 3 = 5.
                                    thirdChars[thirdIdx] = mapper.getValueAt(mapper.getIndexOf(cp)
                                            - (KeyTable.entries[thirdIdx % KeyTable.entries.length] ^ thirdIdx * thirdFactor + thirdAdj));
                                    thirdIdx++;
                                }
                                if (Objects.equals(internedName, new String(thirdChars, 0, thirdIdx))) {
                                    // clear gives no value, so this branch leaves methodResult
                                    // null and the call returns null.
                                    rawBytesObj.clear();
                                } else {
                                    short fourthShift = (short)(LazyKeyHolder.getKey() ^ 0xF2D);
                                    int[] fourthChars = new int[14];
                                    StringCursor fourthCursor = new StringCursor("");
                                    int fourthIdx = 0;
                                    while (fourthCursor.hasMore()) {
                                        int cp = fourthCursor.nextCodePoint();
                                        FlagsMapper mapper = FlagsMapper.forFlags(cp);
                                        // The shift is fourthShift ^ fourthIdx, so it changes
                                        // bit-wise with position rather than growing by one.
                                        fourthChars[fourthIdx] = mapper.getValueAt(mapper.getIndexOf(cp) - (fourthShift ^ fourthIdx));
                                        fourthIdx++;
                                    }
                                    if (Objects.equals(internedName, new String(fourthChars, 0, fourthIdx))) {
                                        methodResult = rawBytesObj.getContentType();
                                        KonyApplication.rz().log(1, logTag, logPrefix + methodName);
                                    } else {
                                        // Unlike the other four names, this one's shifts come from
                                        // RandomSource rather than LazyKeyHolder.
                                        short fifthShift = (short)(RandomSource.nextInt() ^ 0x1762);
                                        short fifthFactor = (short)(RandomSource.nextInt() ^ 0xF11);
                                        int[] fifthChars = new int[5];
                                        StringCursor fifthCursor = new StringCursor("");
                                        int fifthIdx = 0;
                                        while (fifthCursor.hasMore()) {
                                            int cp = fifthCursor.nextCodePoint();
                                            FlagsMapper mapper = FlagsMapper.forFlags(cp);
                                            int index = mapper.getIndexOf(cp);
                                            // This evaluates to entry ^ (2 * fifthShift + fifthIdx
                                            // * fifthFactor), added to the index.
                                            fifthChars[fifthIdx] = mapper.getValueAt((KeyTable.entries[fifthIdx % KeyTable.entries.length]
                                                    ^ fifthShift + fifthShift + fifthIdx * fifthFactor) + index);
                                            fifthIdx++;
                                        }
                                        if (Objects.equals(internedName, new String(fifthChars, 0, fifthIdx))) {
                                            methodResult = rawBytesObj.clone();
                                            KonyApplication.rz().log(1, logTag, logPrefix + methodName);
                                        }
                                    }
                                }
                            }
                        }
                        // Only a non-null result is wrapped in a one-element array. An unmatched
                        // name, clear, or a method returning null all yield null.
                        if (methodResult != null) {
                            Object[] wrapped = new Object[1];
                            wrapped[0] = methodResult;
                            result = wrapped;
                            // Leaves the switch exactly as the break after this case would.
                            break;
                        }
                    }
                }
                break;
                case 1972: {
                    result = RawBytesLibrary.methodNames;
                }
                break;
                case 1988: {
                    short loopVal = (short)(RandomSeed.nextSeedInt() ^ 0x2AFA);
                    short baseAdj = (short)(RandomSeed.nextSeedInt() ^ 0x248F);
                    int[] chars = new int[9];
                    StringCursor cursor = new StringCursor("");
                    int idx = 0;
                    while (cursor.hasMore()) {
                        int cp = cursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(cp);
                        // The position is getIndexOf(cp) - loopVal - idx + baseAdj; this is the
                        // only case that builds a String result.
                        chars[idx] = mapper.getValueAt(mapper.getIndexOf(cp) - loopVal - idx + baseAdj);
                        idx++;
                    }
                    result = new String(chars, 0, idx);
                }
                break;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        // A remainder matching no case returns null, which every caller's cast accepts.
        return result;
    }

    public Object dispatchPublic(int a, final Object... b) {
        return dispatch(a, b);
    }

    @Override
    public Object createInstance(Object[] parameter, long contextId) {
        // contextId is autoboxed to Long, matching the cast in case 17.
        return dispatch(30947, parameter, contextId);
    }

    @Override
    public Object[] execute(String method, Object[] arguments) {
        // A non-null result that is not an Object[] would throw ClassCastException here.
        return (Object[]) dispatch(418903, method, arguments);
    }

    @Override
    public String[] getMethods() {
        return (String[]) dispatch(280342);
    }

    @Override
    public String getNameSpace() {
        return (String) dispatch(450473);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
