/*
 * Script-callable library whose namespace lookup and execute calls both go through one private
 * dispatch method keyed by an int. dispatch reduces the key to a remainder and switches on it: one
 * branch returns the namespace string, the other runs a reflective static initializer, creates the
 * shared DbStorage on first use, and compares the requested method name with a chain of decoded
 * candidate names. The first match is forwarded with its params to DbStorage.execute. keyName is
 * built once in the static block, and every throwable leaves dispatch as the same object through
 * rethrow.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Script-callable library. Its namespace and the names of the native
 * methods it dispatches are decoded at run time.
 */
public class ScriptLibrary extends JSLibrary {

    /** Shared executor for the dispatched native methods, lazily created. */
    public static DbStorage scriptExecutor;

    // Decoded once at class-init time.
    private static final String keyName;


    // Class-init block that decodes the key name.
    static {

            // Derive the shift from two cached key reads.
            int cachedKey = RuntimeKeyCache.getCachedKeyInt();
            short shiftBase = (short) RuntimeKeyCache.getCachedKeyInt();
            // The two masks are bitwise complements, so the expression equals cachedKey ^
            // 0x1e487052 ^ shiftBase. If both reads return the same value, the key bits cancel in
            // the low 16 bits kept by the cast, and the shift depends only on the mask.
            short shift = (short) ((~cachedKey & 0x1e487052 | 0xe1b78fad & cachedKey) ^ shiftBase);

            // Decode the identifier using the flags mapper and a shifted add/xor cipher.
            int[] codePoints = new int[18];
            StringCursor cursor = new StringCursor("");
            int index = 0;
            // Each code is mapped to an index, (index + shift) XOR a KeyTable entry is subtracted,
            // and the result is mapped back; the table entry cycles by index modulo the table
            // length.
            while (cursor.hasMore()) {
                int code = cursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int mappedIndex = mapper.getIndexOf(code);
                int state = index + shift;
                state = state ^ KeyTable.table[index % KeyTable.table.length];
                int decoded = mappedIndex - state;
                // codePoints has 18 slots, so a cursor yielding more than 18 codes throws
                // ArrayIndexOutOfBoundsException during class initialisation.
                codePoints[index] = mapper.getValueAt(decoded);
                index++;
            }
            // Only the filled slots become the string; unused slots are ignored.
            keyName = new String(codePoints, 0, index);
    }

    /**
     * Public entry that forwards to the internal dispatcher.
     */
    public Object invokeDispatch(int key, Object... params)
            throws ClassNotFoundException, IllegalAccessException,
                   NoSuchMethodException {
        // The key is passed through unchanged, so a caller can reach either dispatch branch, or
        // get null for a key that matches neither.
        return dispatch(key, params);
    }

    /**
     * Runs the named native method with the given parameters.
     *
     * {@inheritDoc}
     */
    @Override
    public Object[] execute(String methodName, Object[] params)
            throws ClassNotFoundException, IllegalAccessException,
                   NoSuchMethodException {
        // The method name and params become _args[0] and _args[1]; the result is cast to Object[],
        // so a non-array result throws ClassCastException here, outside dispatch.
        return (Object[]) dispatch(300338, methodName, params);
    }

    /**
     * Returns the namespace for the JSLibrary.
     *
     * {@inheritDoc}
     */
    @Override
    public String getNameSpace()
            throws ClassNotFoundException, IllegalAccessException,
                   NoSuchMethodException {
        return (String) dispatch(244273);
    }

    /**
     * Every exception from either branch, checked or not, is caught and thrown again unchanged by
     * rethrow, so the declared throws clause is not the full set.
     */
    private Object dispatch(int key, Object... _args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // Java's % keeps the sign of key, so a negative key gives a remainder of zero or
            // below, matches no case and returns null; a divisor of zero throws
            // ArithmeticException, which the catch rethrows.
            int _k = key % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (_k) {
                // The decoding key is drawn from RandomSource.nextInt() on every call.
                case 1988: {
                    // Namespace
                    return LibraryLocator.decodeLiteral("", (short) ((RandomSource.nextInt() ^ 0x6d4d)));
                }
                case 1348: {
                    // These casts fix the argument order that execute supplies: name first, then
                    // the parameter array.
                    String methodName = (String) _args[0];
                    Object[] params = (Object[]) _args[1];
                    // Run a static no-argument initializer found by reflection before dispatching.
                    Class jsAdapter = Class.forName(LibraryLocator.decodeLiteral("", (short) ((RuntimeKeyCache.getCachedKeyInt() ^ 0xffff939e))));
                    Class[] args = new Class[0];
                    Object[] params1 = new Object[0];
                    // Runs on every call of this branch, before any name matching, even when no
                    // candidate later matches.
                    Method callAutoLoader = jsAdapter.getDeclaredMethod(AppBootstrap.decodeWithKey("", (short) ((LazyKeyHolder.getKey() ^ 0x4d20))), args);
                    try {
                        callAutoLoader.setAccessible(true);
                        callAutoLoader.invoke(null, params1);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the target's own exception reaches the
                        // caller through the outer catch.
                        throw e.getCause();
                    }

                    // static field, so a single DbStorage created here serves every instance and
                    // later call.
                    if (null == scriptExecutor) {
                        scriptExecutor = new DbStorage();
                    }
                    String internedName = methodName.intern();

                    // First candidate method name.
                    short firstBase = (short) (RandomSeed.nextSeedInt() ^ 0x6658);
                    short firstOffset = (short) (RandomSeed.nextSeedInt() ^ 0x56f3);
                    int[] firstCodes = new int[3];
                    StringCursor firstCursor = new StringCursor("");
                    int firstIndex = 0;
                    while (firstCursor.hasMore()) {
                        int code = firstCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The mapped index minus (firstBase + firstIndex) minus firstOffset gives
                        // each output code; both keys come from RandomSeed on each call.
                        firstCodes[firstIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (firstBase + firstIndex) - firstOffset);
                        firstIndex++;
                    }
                    String candidate = new String(firstCodes, 0, firstIndex);
                    boolean matchesFirst = Objects.equals(internedName, candidate);

                    // Prefix passed to the metrics call.
                    short prefixBase = (short) (RandomSeed.nextSeedInt() ^ 0x5988);
                    short prefixStep = (short) (RandomSeed.nextSeedInt() ^ 0x389d);
                    int[] prefixCodes = new int[18];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixIndex = 0;
                    while (prefixCursor.hasMore()) {
                        int code = prefixCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // By Java precedence this subtracts KeyTable[i] ^ (i * prefixStep +
                        // prefixBase), because ^ binds looser than * and +.
                        prefixCodes[prefixIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.table[prefixIndex % KeyTable.table.length] ^ prefixIndex * prefixStep + prefixBase));
                        prefixIndex++;
                    }
                    String eventPrefix = new String(prefixCodes, 0, prefixIndex);

                    // Tag passed to the metrics call.
                    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x1001);
                    int[] tagCodes = new int[18];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasMore()) {
                        int code = tagCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // Each code is shifted down by tagKey XOR its position.
                        tagCodes[tagIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (tagKey ^ tagIndex));
                        tagIndex++;
                    }
                    String eventTag = new String(tagCodes, 0, tagIndex);

                    // On a first-name match the chain is skipped and the method executes at the
                    // end with its result returned.
                    if (!matchesFirst) {
                        // Second candidate method name.
                        short secondBase = (short) (LazyKeyHolder.getKey() ^ 0x5443);
                        short secondStep = (short) (LazyKeyHolder.getKey() ^ 0x3154);
                        int[] secondCodes = new int[7];
                        StringCursor secondCursor = new StringCursor("");
                        int secondIndex = 0;
                        while (secondCursor.hasMore()) {
                            int code = secondCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            int mappedIndex = mapper.getIndexOf(code);
                            // Unlike the earlier loops this adds to the mapped index: KeyTable[i]
                            // ^ (2 * secondBase + i * secondStep).
                            secondCodes[secondIndex] = mapper.getValueAt((KeyTable.table[secondIndex % KeyTable.table.length] ^ secondBase + secondBase + secondIndex * secondStep) + mappedIndex);
                            secondIndex++;
                        }
                        candidate = new String(secondCodes, 0, secondIndex);
                        // The third candidate comes from NativeUtils.decodeString with two keys
                        // instead of a local loop.
                        if (!Objects.equals(internedName, candidate)) {
                            String otherCandidate = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5e64),
                                    (short) (LazyKeyHolder.getKey() ^ 0x39f3));
                            if (!Objects.equals(internedName, otherCandidate)) {
                                short fourthBase = (short) (LazyKeyHolder.getKey() ^ 0x3dc0);
                                short fourthStep = (short) (LazyKeyHolder.getKey() ^ 0x7098);
                                int[] fourthCodes = new int[10];
                                StringCursor fourthCursor = new StringCursor("");
                                int fourthIndex = 0;
                                while (fourthCursor.hasMore()) {
                                    int code = fourthCursor.nextCode();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Again additive: (i * fourthStep) ^ fourthBase is added to
                                    // each mapped index.
                                    fourthCodes[fourthIndex] = mapper.getValueAt((fourthIndex * fourthStep ^ fourthBase) + mapper.getIndexOf(code));
                                    fourthIndex++;
                                }
                                otherCandidate = new String(fourthCodes, 0, fourthIndex);
                                if (!Objects.equals(internedName, otherCandidate)) {
                                    String fifthCandidate = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x5770), (short) (RandomSeed.nextSeedInt() ^ 0x2f0a));
                                    if (Objects.equals(internedName, fifthCandidate)) {
                                        // The KonyApplication.rz().Wcz call with 1, the tag and
                                        // the prefix precedes every execute in this method.
                                        KonyApplication.rz().Wcz(1, eventTag, eventPrefix.concat(""));
                                        scriptExecutor.execute(fifthCandidate, params);
                                        // For this name the executor's result is discarded and
                                        // null is returned.
                                        return null;
                                    }
                                    String sixthCandidate = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x95c));
                                    if (Objects.equals(internedName, sixthCandidate)) {
                                        KonyApplication.rz().Wcz(1, eventTag, eventPrefix.concat(""));
                                        // For this name, unlike the one above, the executor's
                                        // result is returned.
                                        return scriptExecutor.execute(sixthCandidate, params);
                                    }
                                    // No candidate matched: nothing is executed and null is
                                    // returned, though the initializer has already run.
                                    return null;
                                }
                            }
                            // Reached when the third or fourth candidate matched; otherCandidate
                            // holds the matching name and the result is discarded.
                            KonyApplication.rz().Wcz(1, eventTag, eventPrefix.concat(""));
                            scriptExecutor.execute(otherCandidate, params);
                            return null;
                        }
                    }
                    // Reached when the first or second candidate matched; candidate holds the
                    // matching name and its result is returned.
                    KonyApplication.rz().Wcz(1, eventTag, eventPrefix.concat(""));
                    return scriptExecutor.execute(candidate, params);
                }
            }
            // Any remainder other than the two cases ends here with null.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown even when checked; the
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // the path end.
        throw (T) thrown;
    }

}
