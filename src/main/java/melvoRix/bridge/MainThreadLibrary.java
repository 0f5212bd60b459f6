/*
 * Bridges script calls into operations on a SegmentCollectionView and makes them run on an Android
 * looper's thread. execute gets a Looper by reflection and compares its thread with the caller's.
 * If they match, it calls dispatch directly. Otherwise it wraps the call in a CallbackTask2 inside
 * a SignalingRunnable, posts that runnable through a Handler and blocks until the runnable's await
 * returns. dispatch rebuilds each candidate method name at call time, matches the requested name
 * against them in a fixed order, checks argument counts and types, and either throws LuaError with
 * code 11001 or forwards the call to the view. Apart from the two branches that return a table
 * directly, dispatch and execute return the shared result field, which only setResult writes.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Overrides execute and getNameSpace from JSLibrary. Each instance holds one mutable result slot,
 * so execute calls made on the same instance from different threads read and write the same field.
 */
public class MainThreadLibrary extends JSLibrary {
    /**
     * Fourteen names, each built once at class load by the static block below from keys read
     * through LazyKeyHolder. This first one is public; the rest are visible only inside this
     * class.
     */
    public static final String encodedNameA;
    private static final String encodedNameB;
    private static final String encodedNameC;
    private static final String encodedNameD;
    private static final String encodedNameE;
    private static final String encodedNameF;
    private static final String encodedNameG;
    private static final String encodedNameH;
    private static final String encodedNameI;
    private static final String encodedNameJ;
    private static final String encodedNameK;
    private static final String encodedNameL;
    private static final String encodedNameM;
    private static final String encodedNameN;

    // Result of the last dispatch that ran on the looper thread
    private Object[] result = null;

    static {
        // Builds encodedNameA. Each code point from the cursor is turned into an index by its
        // FlagsMapper, the index is shifted by a key that depends on position, and getValueAt maps
        // the shifted index back to a code point.
        int seedA = LazyKeyHolder.getKey();
        // The two constants are bitwise complements, so (~seed & C) | (~C & seed) equals seed XOR
        // C. For example, with seed 1010 and C 0110 this gives 0100 | 1000 = 1100, which is 1010 ^
        // 0110.
        int maskA = ~seedA & 0xe1ece62e | 0x1e1319d1 & seedA;
        int saltA = LazyKeyHolder.getKey();
        // (~m | ~s) & (s | m) equals m XOR s. The cast to short keeps only the low 16 bits, which
        // are sign-extended in later int arithmetic, so 0x8001 becomes -32767.
        short keyA = (short) ((~maskA | ~saltA) & (saltA | maskA));
        // The capacity is fixed at 19. A cursor that yields more code points than this would throw
        // ArrayIndexOutOfBoundsException on the store below.
        int[] charsA = new int[19];
        StringCursor readerA = new StringCursor("");
        int lengthA = 0;
        // Runs once per code point, and writes one output entry per code point read, so the
        // resulting string is exactly as long as the number of code points the cursor yields.
        while (readerA.hasNext()) {
            int codePoint = readerA.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            // Walks through the key table by position. With a table of length 8, positions 0 and 8
            // both use keys[0] and position 9 uses keys[1]. An empty table would make the modulo
            // throw ArithmeticException.
            short tableKey = KeyTable.keys[lengthA % KeyTable.keys.length];
            int sum = keyA;
            int carry = lengthA;
            // Adds carry to sum with XOR and shifted AND. For example, 5 + 3: (6, carry 2), then
            // (4, carry 4), then (0, carry 8), then (8, carry 0), which ends at 8.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Subtracts tableKey XOR (keyA + position) from the index before mapping back. What
            // getValueAt does with an index that leaves its range is up to FlagsMapper.
            charsA[lengthA] = codec.getValueAt(code - (tableKey ^ sum));
            // (n | 1) + (n & 1) always equals n + 1. For 4 this is 5 + 0, and for 5 it is 5 + 1.
            lengthA = (lengthA | 1) + (lengthA & 1);
        }
        // Only the first lengthA slots are used, so any unfilled tail of the array is left out of
        // the string.
        encodedNameA = new String(charsA, 0, lengthA);
        int seedB = LazyKeyHolder.getKey();
        // Same complementary-constant XOR as for A, followed by a second XOR with saltB when the
        // key is formed.
        int maskB = ~seedB & 0x31880e28 | 0xce77f1d7 & seedB;
        int saltB = LazyKeyHolder.getKey();
        // This name uses the single-key variant provided by LibraryLocator.decodeLiteral instead
        // of an inline loop.
        encodedNameB = LibraryLocator.decodeLiteral("", (short) ((~maskB | ~saltB) & (saltB | maskB)));
        int seedC = LazyKeyHolder.getKey();
        int maskC = ~seedC & 0x1b15017 | 0xfe4eafe8 & seedC;
        int saltC = LazyKeyHolder.getKey();
        encodedNameC = LibraryLocator.decodeLiteral("", (short) ((~maskC | ~saltC) & (saltC | maskC)));
        int seedD = LazyKeyHolder.getKey();
        // Keeps a seed bit where the constant bit is 1 and flips it where the constant bit is 0,
        // which equals ~(seed ^ 0xab6) truncated to 16 bits.
        short keyD = (short) (~seedD & ~0xab6 | 0xab6 & seedD);
        int saltD = LazyKeyHolder.getKey();
        // (~s | C) & (s | ~C) sets a bit exactly where s and C agree. The two constants are
        // complements in the low 16 bits, so stepD is the XNOR of saltD and 0x2c72.
        short stepD = (short) ((~saltD | 0x2c72) & (saltD | 0xffffd38d));
        int[] charsD = new int[7];
        StringCursor readerD = new StringCursor("");
        int lengthD = 0;
        while (readerD.hasNext()) {
            int codePoint = readerD.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            int sum = keyD;
            int carry = lengthD;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Subtracts keyD + position and then stepD. For example, with keyD 2, position 3,
            // stepD 1 and index 10, the result is 10 - 5 - 1 = 4.
            charsD[lengthD] = codec.getValueAt(code - sum - stepD);
            lengthD = (lengthD | 1) + (lengthD & 1);
        }
        encodedNameD = new String(charsD, 0, lengthD);
        // The XOR with a constant gives maskE, which is then combined with seedE by the XOR
        // written out as (m & ~s) | (~m & s).
        int maskE = LazyKeyHolder.getKey() ^ 0xe1ec8965;
        int seedE = LazyKeyHolder.getKey();
        int saltE = LazyKeyHolder.getKey();
        // Two-key variant through NativeUtils.decodeString, which takes a key and a step as two
        // separate shorts.
        encodedNameE = NativeUtils.decodeString("", (short) (maskE & ~seedE | ~maskE & seedE),
                (short) ((~saltE | 0xffff8c3d) & (saltE | 0x73c2)));
        // A single 16-bit key formed by XOR-ing two LazyKeyHolder reads with a constant.
        short keyF = (short) (LazyKeyHolder.getKey() ^ 0x8e397509 ^ LazyKeyHolder.getKey());
        int[] charsF = new int[15];
        StringCursor readerF = new StringCursor("");
        int lengthF = 0;
        while (readerF.hasNext()) {
            int codePoint = readerF.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Position enters by XOR, not by addition. With keyF 6 at position 3, the index is
            // reduced by 6 ^ 3 = 5.
            charsF[lengthF] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyF ^ lengthF));
            lengthF++;
        }
        encodedNameF = new String(charsF, 0, lengthF);
        int maskG = LazyKeyHolder.getKey() ^ 0xe1ecd72d;
        int seedG = LazyKeyHolder.getKey();
        short keyG = (short) ((~maskG | ~seedG) & (seedG | maskG));
        short stepG = (short) (LazyKeyHolder.getKey() ^ 0x52f3);
        int[] charsG = new int[12];
        StringCursor readerG = new StringCursor("");
        int lengthG = 0;
        while (readerG.hasNext()) {
            int codePoint = readerG.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            short tableKey = KeyTable.keys[lengthG % KeyTable.keys.length];
            // (k & k) + (k | k) is k + k, so the key is doubled: for keyG 7, sum starts at 14.
            int sum = (keyG & keyG) + (keyG | keyG);
            // The loop below adds position times stepG to the doubled key. At position 0 the loop
            // does nothing and sum stays 2*keyG.
            int carry = lengthG * stepG;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // XOR of the table entry and the sum, written as (~a | ~b) & (a | b).
            int mixed = (~tableKey | ~sum) & (tableKey | sum);
            // (m & c) + (c | m) equals c + m. For 6 and 3 this is 2 + 7 = 9, so here the index is
            // shifted upward, where A shifted it downward.
            charsG[lengthG] = codec.getValueAt((mixed & code) + (code | mixed));
            int increment = 1;
            // Increments lengthG by one using carry addition. From 3, this runs (2, increment 2),
            // then (0, increment 4), then (4, increment 0), which ends at 4.
            while (increment != 0) {
                int partial = lengthG ^ increment;
                increment = (lengthG & increment) << 1;
                lengthG = partial;
            }
        }
        encodedNameG = new String(charsG, 0, lengthG);
        int seedH = LazyKeyHolder.getKey();
        int saltH = LazyKeyHolder.getKey();
        // Both the key and the step are XORed with one more LazyKeyHolder read each before being
        // passed to decodeString.
        encodedNameH = NativeUtils.decodeString("", (short) ((~seedH & 0x1d52479a | 0xe2adb865 & seedH) ^ LazyKeyHolder.getKey()),
                (short) ((~saltH & 0x8e391309 | 0x71c6ecf6 & saltH) ^ LazyKeyHolder.getKey()));
        int seedI = LazyKeyHolder.getKey();
        int saltI = LazyKeyHolder.getKey();
        // The key is seedI XOR 0x2ca2, written in mask form. The step uses the
        // complementary-constant XNOR form seen for stepD.
        encodedNameI = NativeUtils.decodeString("", (short) (~seedI & 0x2ca2 | ~0x2ca2 & seedI),
                (short) ((~saltI | 0xffffd873) & (saltI | 0x278c)));
        short keyJ = (short) (LazyKeyHolder.getKey() ^ 0x4843);
        int saltJ = LazyKeyHolder.getKey();
        short stepJ = (short) ((~saltJ | 0xffffcd56) & (saltJ | 0x32a9));
        int[] charsJ = new int[25];
        StringCursor readerJ = new StringCursor("");
        int lengthJ = 0;
        while (readerJ.hasNext()) {
            int codePoint = readerJ.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            // Starts from keyJ + position through the and/or sum identity. The loop then adds the
            // index, and it uses code as the carry, so code ends at 0 and sum ends at keyJ +
            // position + index.
            int sum = (keyJ & lengthJ) + (keyJ | lengthJ);
            while (code != 0) {
                int partial = sum ^ code;
                code = (code & sum) << 1;
                sum = partial;
            }
            // Adds stepJ last, so the index is raised by keyJ + position + stepJ in total.
            charsJ[lengthJ] = codec.getValueAt(sum + stepJ);
            lengthJ++;
        }
        encodedNameJ = new String(charsJ, 0, lengthJ);
        int seedK = LazyKeyHolder.getKey();
        // Same XNOR-with-constant form as keyD, using 0x3d8b.
        short keyK = (short) (~seedK & ~0x3d8b | 0x3d8b & seedK);
        int[] charsK = new int[18];
        StringCursor readerK = new StringCursor("");
        int lengthK = 0;
        while (readerK.hasNext()) {
            int codePoint = readerK.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            // (~n & k) | (~k & n) is position XOR keyK.
            int mixed = ~lengthK & keyK | ~keyK & lengthK;
            // Adds that XOR to the index through the (a & b) + (a | b) identity.
            charsK[lengthK] = codec.getValueAt((mixed & code) + (code | mixed));
            lengthK++;
        }
        encodedNameK = new String(charsK, 0, lengthK);
        int seedL = LazyKeyHolder.getKey();
        // & binds tighter than ^ in Java, so the masked seed is formed first and the extra
        // LazyKeyHolder read is XORed in afterwards.
        short keyL = (short) ((~seedL | 0xce77c613) & (0x318839ec | seedL) ^ LazyKeyHolder.getKey());
        int[] charsL = new int[12];
        StringCursor readerL = new StringCursor("");
        int lengthL = 0;
        while (readerL.hasNext()) {
            int codePoint = readerL.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            // carry and sum start equal, so the loop doubles the key. For 3 it runs (0, carry 6),
            // then (6, carry 0), which gives 6.
            int carry = keyL;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Subtracts 2*keyL + position from the index.
            charsL[lengthL] = codec.getValueAt(code - ((sum & lengthL) + (sum | lengthL)));
            lengthL = (lengthL | 1) + (lengthL & 1);
        }
        encodedNameL = new String(charsL, 0, lengthL);
        // One key from two LazyKeyHolder reads and a constant. The loop below only subtracts keyM
        // + position from each index.
        short keyM = (short) (LazyKeyHolder.getKey() ^ 0x31887dc2 ^ LazyKeyHolder.getKey());
        int[] charsM = new int[9];
        StringCursor readerM = new StringCursor("");
        int lengthM = 0;
        while (readerM.hasNext()) {
            int codePoint = readerM.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            charsM[lengthM] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyM + lengthM));
            lengthM++;
        }
        encodedNameM = new String(charsM, 0, lengthM);
        int maskN = LazyKeyHolder.getKey() ^ 0x1d5223ac;
        int seedN = LazyKeyHolder.getKey();
        short keyN = (short) ((~maskN | ~seedN) & (seedN | maskN));
        int[] charsN = new int[6];
        StringCursor readerN = new StringCursor("");
        int lengthN = 0;
        while (readerN.hasNext()) {
            int codePoint = readerN.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            short tableKey = KeyTable.keys[lengthN % KeyTable.keys.length];
            // offset is 2*keyN + position, and sum is the table entry XOR offset. The loop then
            // adds the index, using code as the carry.
            int offset = keyN + keyN + lengthN;
            int sum = (~tableKey | ~offset) & (tableKey | offset);
            while (code != 0) {
                int partial = sum ^ code;
                code = (code & sum) << 1;
                sum = partial;
            }
            charsN[lengthN] = codec.getValueAt(sum);
            lengthN++;
        }
        encodedNameN = new String(charsN, 0, lengthN);
    }

    /**
     * Gives code in the same package access to the private dispatch. It runs synchronously on
     * whatever thread calls it.
     */
    static Object[] invokeDispatch(MainThreadLibrary library, String method, Object[] args) {
        return library.dispatch(method, args);
    }

    /**
     * The only assignment to result in this class apart from its null initializer. execute and
     * dispatch return whatever value was stored here last.
     */
    static void setResult(MainThreadLibrary library, Object[] result) {
        library.result = result;
    }

    /**
     * Tries candidate names one after another in a fixed order; the first branch that matches
     * decides which view method is called. A name that matches nothing throws nothing and returns
     * the stored result. Numeric arguments are accepted only as Double and converted with
     * intValue.
     */
    private Object[] dispatch(final String method, Object[] args) {
        // Calls intern on method first, so a null method name fails with NullPointerException
        // before any match is tried.
        String name = method.intern();
        // Every candidate name is rebuilt on every call from fresh LazyKeyHolder reads. Nothing is
        // cached, so a name late in the chain costs every earlier rebuild too.
        short addKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9a6b);
        short addStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9235);
        int[] addChars = new int[6];
        StringCursor addReader = new StringCursor("");
        int addLength = 0;
        while (addReader.hasNext()) {
            int codePoint = addReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // * binds tighter than ^, so the shift is (position * step) XOR key.
            addChars[addLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (addLength * addStep ^ addKey));
            addLength++;
        }
        // Objects.equals compares content, so a match does not depend on both strings being
        // interned.
        if (Objects.equals(name, new String(addChars, 0, addLength))) {
            // Needs at least a view and a data table. A null or shorter args array throws LuaError
            // 11001 before any element is read.
            if (args == null || args.length < 2) {
                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x5f16);
                int[] errorChars = new int[54];
                StringCursor errorReader = new StringCursor("");
                int errorLength = 0;
                while (errorReader.hasNext()) {
                    int codePoint = errorReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Subtracts 3*errorKey + position, using the same per-character scheme as the
                    // names.
                    errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorKey + errorKey + errorKey + errorLength));
                    errorLength++;
                }
                String message = new String(errorChars, 0, errorLength);
                throw new LuaError(message, 11001);
            }
            Object view = args[0];
            Object data;
            // Short-circuit evaluation assigns data only after the view check passes. Both failure
            // cases throw, so data is definitely assigned when the call below runs.
            if (!(view instanceof SegmentCollectionView) || !((data = args[1]) instanceof LuaTable)) {
                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffca6e);
                int[] errorChars = new int[59];
                StringCursor errorReader = new StringCursor("");
                int errorLength = 0;
                while (errorReader.hasNext()) {
                    int codePoint = errorReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    errorChars[errorLength] = codec.getValueAt(errorKey + errorKey + errorLength + codec.getIndexOf(codePoint));
                    errorLength++;
                }
                String message = new String(errorChars, 0, errorLength);
                throw new LuaError(message, 11001);
            }
            // A callback is passed only when there are exactly three arguments; with two,
            // addElement receives null.
            Object callback = args.length == 3 ? args[2] : null;
            ((SegmentCollectionView) view).addElement((LuaTable) data, callback);
        } else {
            // Next candidate name, built with its own key and step.
            short deleteKey = (short) (LazyKeyHolder.getKey() ^ 0x20f2);
            short deleteStep = (short) (LazyKeyHolder.getKey() ^ 0x4f7);
            int[] deleteChars = new int[9];
            StringCursor deleteReader = new StringCursor("");
            int deleteLength = 0;
            while (deleteReader.hasNext()) {
                int codePoint = deleteReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Adds deleteKey + position to the index and subtracts deleteStep.
                deleteChars[deleteLength] = codec.getValueAt(deleteKey + deleteLength + codec.getIndexOf(codePoint) - deleteStep);
                deleteLength++;
            }
            if (Objects.equals(name, new String(deleteChars, 0, deleteLength))) {
                // Three arguments are the minimum here; below that a LuaError with a separately
                // built message is thrown.
                if (args == null || args.length < 3) {
                    String message = LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffbb02));
                    throw new LuaError(message, 11001);
                }
                // Tested before the shared message is built, and that same message is then reused
                // for every later type failure in this branch.
                boolean isView = args[0] instanceof SegmentCollectionView;
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0xffff849f);
                int[] messageChars = new int[60];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // + binds tighter than ^, so the index is reduced by table entry XOR
                    // (messageKey + position).
                    messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[messageLength % KeyTable.keys.length] ^ messageKey + messageLength));
                    messageLength++;
                }
                String argumentError = new String(messageChars, 0, messageLength);
                if (!isView) {
                    throw new LuaError(argumentError, 11001);
                }
                // With exactly three arguments this calls deleteRow with one index. With four or
                // more it takes the range path, which also requires args[3].
                if (args.length == 3) {
                    Object data = args[1];
                    Object index;
                    // intValue truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
                    if (!(data instanceof LuaTable) || !((index = args[2]) instanceof Double)) {
                        throw new LuaError(argumentError, 11001);
                    }
                    ((SegmentCollectionView) args[0]).deleteRow((LuaTable) data, ((Double) index).intValue());
                } else {
                    // Range form: args[2] and args[3] must both be numbers. Their truncated values
                    // go to replaceRange.
                    Object data = args[1];
                    Object index;
                    if (!(data instanceof LuaTable) || !((index = args[2]) instanceof Double) || !(args[3] instanceof Double)) {
                        throw new LuaError(argumentError, 11001);
                    }
                    // A callback is passed only when there are exactly five arguments; with four,
                    // replaceRange receives null.
                    Object callback = args.length == 5 ? args[4] : null;
                    ((SegmentCollectionView) args[0]).replaceRange((LuaTable) data, ((Double) index).intValue(), ((Double) args[3]).intValue(), callback);
                }
            } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x52e6)))) {
                // Branch for a name rebuilt by decodeLiteral. It needs a view and a data table,
                // and takes an optional callback only at exactly three arguments.
                if (args == null || args.length < 2) {
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8fe2);
                    short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd273);
                    int[] errorChars = new int[62];
                    StringCursor errorReader = new StringCursor("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int codePoint = errorReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Precedence makes this table entry XOR ((position * errorStep) +
                        // errorKey).
                        errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorLength * errorStep + errorKey));
                        errorLength++;
                    }
                    String message = new String(errorChars, 0, errorLength);
                    throw new LuaError(message, 11001);
                }
                Object view = args[0];
                Object data;
                // A wrong view type and a non-table data argument both produce the same message,
                // built through decodeString.
                if (!(view instanceof SegmentCollectionView) || !((data = args[1]) instanceof LuaTable)) {
                    String message = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x771c), (short) (LazyKeyHolder.getKey() ^ 0x6564));
                    throw new LuaError(message, 11001);
                }
                Object callback = args.length == 3 ? args[2] : null;
                ((SegmentCollectionView) view).removeElement((LuaTable) data, callback);
            } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb537)))) {
                // Needs a view, a data table and an index. A shorter or null args array throws
                // before anything else is checked.
                if (args == null || args.length < 3) {
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa3bc);
                    short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9553);
                    int[] errorChars = new int[64];
                    StringCursor errorReader = new StringCursor("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int codePoint = errorReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        errorChars[errorLength] = codec.getValueAt((errorLength * errorStep ^ errorKey) + codec.getIndexOf(codePoint));
                        errorLength++;
                    }
                    String message = new String(errorChars, 0, errorLength);
                    throw new LuaError(message, 11001);
                }
                boolean isView = args[0] instanceof SegmentCollectionView;
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4beb);
                short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x6725);
                int[] messageChars = new int[61];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int code = codec.getIndexOf(codePoint);
                    // Precedence groups this as table entry XOR (2*messageKey +
                    // position*messageStep). That value is then added to the index.
                    messageChars[messageLength] = codec.getValueAt((KeyTable.keys[messageLength % KeyTable.keys.length] ^ messageKey + messageKey + messageLength * messageStep) + code);
                    messageLength++;
                }
                String argumentError = new String(messageChars, 0, messageLength);
                if (!isView) {
                    throw new LuaError(argumentError, 11001);
                }
                // Exactly three arguments means a single-row updateRow. More than three means a
                // range update whose second number comes from args[3].
                if (args.length == 3) {
                    Object data = args[1];
                    Object index;
                    if (!(data instanceof LuaTable) || !((index = args[2]) instanceof Double)) {
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x1676);
                        short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x564f);
                        int[] errorChars = new int[60];
                        StringCursor errorReader = new StringCursor("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            int codePoint = errorReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // Subtracts errorKey + position and then adds errorStep back.
                            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorKey + errorLength) + errorStep);
                            errorLength++;
                        }
                        String message = new String(errorChars, 0, errorLength);
                        throw new LuaError(message, 11001);
                    }
                    ((SegmentCollectionView) args[0]).updateRow((LuaTable) data, ((Double) index).intValue());
                } else {
                    Object data = args[1];
                    Object index;
                    // args[3] must be a Double as well. Its truncated value is the second integer
                    // passed to updateRange.
                    if (!(data instanceof LuaTable) || !((index = args[2]) instanceof Double) || !(args[3] instanceof Double)) {
                        throw new LuaError(argumentError, 11001);
                    }
                    // A callback is passed only with exactly five arguments.
                    Object callback = args.length == 5 ? args[4] : null;
                    ((SegmentCollectionView) args[0]).updateRange((LuaTable) data, ((Double) index).intValue(), ((Double) args[3]).intValue(), callback);
                }
            } else {
                short selectKey = (short) (LazyKeyHolder.getKey() ^ 0x2912);
                short selectStep = (short) (LazyKeyHolder.getKey() ^ 0x7a0b);
                int[] selectChars = new int[9];
                StringCursor selectReader = new StringCursor("");
                int selectLength = 0;
                while (selectReader.hasNext()) {
                    int codePoint = selectReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Adds selectKey + position + selectStep to the index.
                    selectChars[selectLength] = codec.getValueAt(selectKey + selectLength + codec.getIndexOf(codePoint) + selectStep);
                    selectLength++;
                }
                if (Objects.equals(name, new String(selectChars, 0, selectLength))) {
                    // Only the view is required for this branch.
                    if (args == null || args.length < 1) {
                        String message = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x717c));
                        throw new LuaError(message, 11001);
                    }
                    Object view = args[0];
                    if (!(view instanceof SegmentCollectionView)) {
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8068);
                        int[] errorChars = new int[62];
                        StringCursor errorReader = new StringCursor("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            int codePoint = errorReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            errorChars[errorLength] = codec.getValueAt((errorKey ^ errorLength) + codec.getIndexOf(codePoint));
                            errorLength++;
                        }
                        String message = new String(errorChars, 0, errorLength);
                        throw new LuaError(message, 11001);
                    }
                    // The selection value is passed only when there are exactly two arguments;
                    // with one argument, or with three or more, selectItem receives null.
                    Object selection = args.length == 2 ? args[1] : null;
                    ((SegmentCollectionView) view).selectItem(selection);
                } else {
                    short removeAtKey = (short) (LazyKeyHolder.getKey() ^ 0x6566);
                    int[] removeAtChars = new int[12];
                    StringCursor removeAtReader = new StringCursor("");
                    int removeAtLength = 0;
                    while (removeAtReader.hasNext()) {
                        int codePoint = removeAtReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Subtracts removeAtKey + position from the index.
                        removeAtChars[removeAtLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (removeAtKey + removeAtLength));
                        removeAtLength++;
                    }
                    if (Objects.equals(name, new String(removeAtChars, 0, removeAtLength))) {
                        // Needs at least a view and one number.
                        if (args == null || args.length < 2) {
                            String message = LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x5345));
                            throw new LuaError(message, 11001);
                        }
                        boolean isView = args[0] instanceof SegmentCollectionView;
                        // Built once and reused for the wrong-view case and for non-number
                        // arguments.
                        String argumentError = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0xffff8d18));
                        if (!isView) {
                            throw new LuaError(argumentError, 11001);
                        }
                        // With exactly two arguments a single index goes to removeAt. Otherwise
                        // args[1] and args[2] must both be numbers for the range form.
                        if (args.length == 2) {
                            Object index = args[1];
                            if (!(index instanceof Double)) {
                                throw new LuaError(argumentError, 11001);
                            }
                            ((SegmentCollectionView) args[0]).removeAt(((Double) index).intValue());
                        } else {
                            if (!(args[1] instanceof Double) || !(args[2] instanceof Double)) {
                                throw new LuaError(argumentError, 11001);
                            }
                            int count;
                            // The count comes from args[3] only when there are exactly four
                            // arguments; otherwise it is 1. For example, three arguments (view,
                            // 2.0, 5.0) lead to removeRowsInRange(2, 5, 1, null).
                            if (args.length == 4) {
                                Object countArg = args[3];
                                if (!(countArg instanceof Double)) {
                                    // A non-number count gets its own message, distinct from
                                    // argumentError.
                                    String message = NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffdcb3), (short) (LazyKeyHolder.getKey() ^ 0xffffa4c1));
                                    throw new LuaError(message, 11001);
                                }
                                count = ((Double) countArg).intValue();
                            } else {
                                count = 1;
                            }
                            Object callback = args.length == 5 ? args[4] : null;
                            ((SegmentCollectionView) args[0]).removeRowsInRange(((Double) args[1]).intValue(), ((Double) args[2]).intValue(), count, callback);
                        }
                    } else {
                        short insertKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbdd6);
                        int[] insertChars = new int[12];
                        StringCursor insertReader = new StringCursor("");
                        int insertLength = 0;
                        while (insertReader.hasNext()) {
                            int codePoint = insertReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // Subtracts 3*insertKey + position from the index.
                            insertChars[insertLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (insertKey + insertKey + insertKey + insertLength));
                            insertLength++;
                        }
                        if (Objects.equals(name, new String(insertChars, 0, insertLength))) {
                            // Needs a view, a data table and an index.
                            if (args == null || args.length < 3) {
                                String message = LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x6f73));
                                throw new LuaError(message, 11001);
                            }
                            Object view = args[0];
                            Object data;
                            Object index;
                            // Checked in the order view, data, index. The first failure stops
                            // evaluation and throws the one shared message.
                            if (!(view instanceof SegmentCollectionView) || !((data = args[1]) instanceof LuaTable)
                                    || !((index = args[2]) instanceof Double)) {
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc97a);
                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffdcc0);
                                int[] errorChars = new int[63];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int codePoint = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(codePoint) - errorStep);
                                    errorLength++;
                                }
                                String message = new String(errorChars, 0, errorLength);
                                throw new LuaError(message, 11001);
                            }
                            // A callback is passed only when there are exactly four arguments.
                            Object callback = args.length == 4 ? args[3] : null;
                            ((SegmentCollectionView) view).insertElementAt((LuaTable) data, ((Double) index).intValue(), callback);
                        } else {
                            short removeRowsKey = (short) (LazyKeyHolder.getKey() ^ 0x4657);
                            int[] removeRowsChars = new int[15];
                            StringCursor removeRowsReader = new StringCursor("");
                            int removeRowsLength = 0;
                            while (removeRowsReader.hasNext()) {
                                int codePoint = removeRowsReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                // Adds removeRowsKey + position to the index.
                                removeRowsChars[removeRowsLength] = codec.getValueAt(removeRowsKey + removeRowsLength + codec.getIndexOf(codePoint));
                                removeRowsLength++;
                            }
                            if (Objects.equals(name, new String(removeRowsChars, 0, removeRowsLength))) {
                                // Built before the count check, because the same message covers
                                // both too few arguments and a count that is not a number.
                                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc05c);
                                int[] messageChars = new int[68];
                                StringCursor messageReader = new StringCursor("");
                                int messageLength = 0;
                                while (messageReader.hasNext()) {
                                    int codePoint = messageReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                    messageChars[messageLength] = codec.getValueAt(messageKey + messageKey + messageKey + messageLength + codec.getIndexOf(codePoint));
                                    messageLength++;
                                }
                                String argumentError = new String(messageChars, 0, messageLength);
                                if (args == null || args.length < 2) {
                                    throw new LuaError(argumentError, 11001);
                                }
                                // A wrong view type or a non-number start index throws a different
                                // message, built through decodeString.
                                if (!(args[0] instanceof SegmentCollectionView) || !(args[1] instanceof Double)) {
                                    String message = NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffa121), (short) (LazyKeyHolder.getKey() ^ 0xffff92c0));
                                    throw new LuaError(message, 11001);
                                }
                                int count;
                                // The count comes from args[2] only with exactly three arguments;
                                // two arguments default it to 1.
                                if (args.length == 3) {
                                    Object countArg = args[2];
                                    if (!(countArg instanceof Double)) {
                                        throw new LuaError(argumentError, 11001);
                                    }
                                    count = ((Double) countArg).intValue();
                                } else {
                                    count = 1;
                                }
                                // A callback is passed only when there are exactly four arguments.
                                Object callback = args.length == 4 ? args[3] : null;
                                ((SegmentCollectionView) args[0]).removeRowsAt(((Double) args[1]).intValue(), count, callback);
                            } else {
                                short replaceKey = (short) (LazyKeyHolder.getKey() ^ 0x4194);
                                short replaceStep = (short) (LazyKeyHolder.getKey() ^ 0x7f7f);
                                int[] replaceChars = new int[12];
                                StringCursor replaceReader = new StringCursor("");
                                int replaceLength = 0;
                                while (replaceReader.hasNext()) {
                                    int codePoint = replaceReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                    // Precedence gives table entry XOR ((position * replaceStep) +
                                    // replaceKey), which is subtracted from the index.
                                    replaceChars[replaceLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[replaceLength % KeyTable.keys.length] ^ replaceLength * replaceStep + replaceKey));
                                    replaceLength++;
                                }
                                if (Objects.equals(name, new String(replaceChars, 0, replaceLength))) {
                                    // Needs a view, a data table and an index.
                                    if (args == null || args.length < 3) {
                                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff390);
                                        short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffc15c);
                                        int[] errorChars = new int[65];
                                        StringCursor errorReader = new StringCursor("");
                                        int errorLength = 0;
                                        while (errorReader.hasNext()) {
                                            int codePoint = errorReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                            int code = codec.getIndexOf(codePoint);
                                            // Groups as table entry XOR (2*errorKey +
                                            // position*errorStep), which is then added to the
                                            // index.
                                            errorChars[errorLength] = codec.getValueAt((KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorKey + errorKey + errorLength * errorStep) + code);
                                            errorLength++;
                                        }
                                        String message = new String(errorChars, 0, errorLength);
                                        throw new LuaError(message, 11001);
                                    }
                                    Object view = args[0];
                                    Object data;
                                    Object index;
                                    // Checked in the same order as in the insert branch; the first
                                    // failing test throws.
                                    if (!(view instanceof SegmentCollectionView) || !((data = args[1]) instanceof LuaTable)
                                            || !((index = args[2]) instanceof Double)) {
                                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8b32);
                                        int[] errorChars = new int[63];
                                        StringCursor errorReader = new StringCursor("");
                                        int errorLength = 0;
                                        while (errorReader.hasNext()) {
                                            int codePoint = errorReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                            // Subtracts errorKey XOR position from the index.
                                            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorKey ^ errorLength));
                                            errorLength++;
                                        }
                                        String message = new String(errorChars, 0, errorLength);
                                        throw new LuaError(message, 11001);
                                    }
                                    // A callback is passed only when there are exactly four
                                    // arguments.
                                    Object callback = args.length == 4 ? args[3] : null;
                                    ((SegmentCollectionView) view).replaceElementAt((LuaTable) data, ((Double) index).intValue(), callback);
                                } else {
                                    short rowsKey = (short) (LazyKeyHolder.getKey() ^ 0x41be);
                                    short rowsStep = (short) (LazyKeyHolder.getKey() ^ 0x6663);
                                    int[] rowsChars = new int[15];
                                    StringCursor rowsReader = new StringCursor("");
                                    int rowsLength = 0;
                                    while (rowsReader.hasNext()) {
                                        int codePoint = rowsReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                        // Subtracts rowsKey + position from the index and then
                                        // adds rowsStep.
                                        rowsChars[rowsLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (rowsKey + rowsLength) + rowsStep);
                                        rowsLength++;
                                    }
                                    // Holds the table returned by whichever of the two query
                                    // branches runs.
                                    LuaTable table;
                                    // Unlike the other branches, this one checks no argument
                                    // count. It returns a table only when args[0] is a
                                    // SegmentCollectionView.
                                    if (Objects.equals(name, new String(rowsChars, 0, rowsLength))) {
                                        Object view = args[0];
                                        // When the first argument is not a view, no error is
                                        // thrown; control continues to the final return of the
                                        // stored result.
                                        if (view instanceof SegmentCollectionView) {
                                            table = ((SegmentCollectionView) view).getVisibleRows();
                                            return new Object[]{table};
                                        }
                                    } else {
                                        short indicesKey = (short) (LazyKeyHolder.getKey() ^ 0x3744);
                                        short indicesStep = (short) (LazyKeyHolder.getKey() ^ 0x497b);
                                        int[] indicesChars = new int[25];
                                        StringCursor indicesReader = new StringCursor("");
                                        int indicesLength = 0;
                                        while (indicesReader.hasNext()) {
                                            int codePoint = indicesReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                            // * binds first, so the shift is (position *
                                            // indicesStep) XOR indicesKey, added to the index.
                                            indicesChars[indicesLength] = codec.getValueAt((indicesLength * indicesStep ^ indicesKey) + codec.getIndexOf(codePoint));
                                            indicesLength++;
                                        }
                                        // Negated test: a match on this name goes to the else
                                        // branch further down, and a non-match moves on to the two
                                        // remaining candidates.
                                        if (!Objects.equals(name, new String(indicesChars, 0, indicesLength))) {
                                            if (Objects.equals(name,
                                                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1633),
                                                    (short) (LazyKeyHolder.getKey() ^ 0x2f4a)))) {
                                                // Needs four arguments: a view, a data table and two
                                                // numbers.
                                                if (args == null || args.length < 4) {
                                                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x2ee4);
                                                    int[] errorChars = new int[71];
                                                    StringCursor errorReader = new StringCursor("");
                                                    int errorLength = 0;
                                                    while (errorReader.hasNext()) {
                                                        int codePoint = errorReader.next();
                                                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                        errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorKey + errorKey + errorLength));
                                                        errorLength++;
                                                    }
                                                    String message = new String(errorChars, 0, errorLength);
                                                    throw new LuaError(message, 11001);
                                                }
                                                boolean isView = args[0] instanceof SegmentCollectionView;
                                                // Reused for a wrong view, a non-table data argument
                                                // and non-number indices.
                                                String argumentError = LibraryLocator.decodeLiteral("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x44b4));
                                                if (!isView) {
                                                    throw new LuaError(argumentError, 11001);
                                                }
                                                Object data = args[1];
                                                Object index;
                                                // Both numbers are truncated by intValue before
                                                // appendLayoutDataAt receives them.
                                                if (!(data instanceof LuaTable) || !((index = args[2]) instanceof Double)
                                                        || !(args[3] instanceof Double)) {
                                                    throw new LuaError(argumentError, 11001);
                                                }
                                                ((SegmentCollectionView) args[0])
                                                        .appendLayoutDataAt((LuaTable) data, ((Double) index).intValue(),
                                                        ((Double) args[3]).intValue());
                                            } else {
                                                short layoutKey = (short) (LazyKeyHolder.getKey() ^ 0x2d71);
                                                int[] layoutChars = new int[19];
                                                StringCursor layoutReader = new StringCursor("");
                                                int layoutLength = 0;
                                                while (layoutReader.hasNext()) {
                                                    int codePoint = layoutReader.next();
                                                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                    // Subtracts layoutKey + position from the index.
                                                    layoutChars[layoutLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (layoutKey + layoutLength));
                                                    layoutLength++;
                                                }
                                                if (Objects.equals(name, new String(layoutChars, 0, layoutLength))) {
                                                    // Needs at least two arguments. args[0] is cast to
                                                    // SegmentCollectionView below without the instanceof
                                                    // test the other branches apply.
                                                    if (args == null || args.length < 2) {
                                                        String message = NativeUtils.decodeString("",
                                                                (short) (LazyKeyHolder.getKey() ^ 0x6de2), (short) (LazyKeyHolder.getKey() ^ 0x7710));
                                                        throw new LuaError(message, 11001);
                                                    }
                                                    Object data = args[1];
                                                    // Only the data argument's type is checked here.
                                                    if (!(data instanceof LuaTable)) {
                                                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffaae7);
                                                        int[] errorChars = new int[70];
                                                        StringCursor errorReader = new StringCursor("");
                                                        int errorLength = 0;
                                                        while (errorReader.hasNext()) {
                                                            int codePoint = errorReader.next();
                                                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                            int code = codec.getIndexOf(codePoint);
                                                            // Precedence makes this table entry XOR (2*errorKey
                                                            // + position), which is added to the index.
                                                            errorChars[errorLength] = codec.getValueAt((KeyTable.keys[errorLength % KeyTable.keys.length]
                                                                    ^ errorKey + errorKey + errorLength) + code);
                                                            errorLength++;
                                                        }
                                                        String message = new String(errorChars, 0, errorLength);
                                                        throw new LuaError(message, 11001);
                                                    }
                                                    ((SegmentCollectionView) args[0]).removeRowAt((LuaTable) data);
                                                }
                                            }
                                        } else {
                                            // Second query branch. It returns a fresh table when
                                            // args[0] is a view and otherwise falls through to the
                                            // stored result.
                                            Object view = args[0];
                                            if (view instanceof SegmentCollectionView) {
                                                table = ((SegmentCollectionView) view).getVisibleRowIndices();
                                                return new Object[]{table};
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by every mutating branch, by the two query branches when args[0] is not a view,
        // and by any name that matches nothing. It returns the field as it is now, which stays
        // null until setResult assigns it.
        return this.result;
    }

    // Runs the call directly on the looper's thread; otherwise posts it there and waits for it to finish.
    @Override
    public Object[] execute(String method, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Everything runs inside one try block, so reflection failures, LuaError and checked
        // exceptions alike leave through sneakyThrow unchanged.
        try {
            Thread thread = Thread.currentThread();
            // The class is resolved by name at run time. The method is looked up with no parameter
            // types, so it must take no arguments.
            Class<?> looperClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x69d8)));
            Class<?>[] noParameterTypes = new Class[0];
            Object[] noArguments = new Object[0];
            Method looperGetter = looperClass.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x71d5)), noParameterTypes);
            Object checkLooper;
            try {
                looperGetter.setAccessible(true);
                // Invoked with a null receiver, so the looked-up method must be static. Its result
                // is cast to Looper below, and any other type would throw ClassCastException.
                checkLooper = looperGetter.invoke(null, noArguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the target method
                // threw, not InvocationTargetException.
                throw e.getCause();
            }
            // Compares thread objects by identity. A match skips posting and blocking, so dispatch
            // runs synchronously and its return value goes straight back.
            if (thread == ((Looper) checkLooper).getThread()) {
                return dispatch(method, args);
            }
            // The task carries this instance, the method name and the arguments. The
            // SignalingRunnable wrapping it is both the object that gets posted and the object
            // waited on later.
            CallbackTask2 task = new CallbackTask2(this, method, args);
            SignalingRunnable signalingRunnable = new SignalingRunnable(task);
            Class<?> handlerLooperClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7bba),
                    (short) (LazyKeyHolder.getKey() ^ 0x732a)));
            Class<?>[] handlerLooperParameterTypes = new Class[0];
            Object[] handlerLooperArguments = new Object[0];
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x6279);
            int[] getterChars = new int[13];
            StringCursor getterReader = new StringCursor("");
            int getterLength = 0;
            while (getterReader.hasNext()) {
                int codePoint = getterReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Precedence gives table entry XOR (getterKey + position), which is subtracted
                // from the index.
                getterChars[getterLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[getterLength % KeyTable.keys.length] ^ getterKey + getterLength));
                getterLength++;
            }
            Method handlerLooperGetter = handlerLooperClass.getDeclaredMethod(new String(getterChars, 0, getterLength), handlerLooperParameterTypes);
            Object[] noResult;
            Object handlerLooper;
            try {
                handlerLooperGetter.setAccessible(true);
                // noResult is never assigned anything except null, so the fallback at the return
                // is null.
                noResult = null;
                handlerLooper = handlerLooperGetter.invoke(null, handlerLooperArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Looper mainLooper = (Looper) handlerLooper;
            // The Handler is bound to the Looper from this second lookup, so work posted through
            // it runs on that Looper's thread.
            Handler mainHandler = new Handler(mainLooper);
            Class<?> handlerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2f29)));
            // A single parameter type, resolved by name. Below, getMethod searches public methods
            // including inherited ones, whereas the earlier lookups used getDeclaredMethod.
            Class<?>[] handlerParameterTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x6266)))};
            Object[] handlerArguments = {signalingRunnable};
            short handlerKey = (short) (LazyKeyHolder.getKey() ^ 0x1064);
            short handlerStep = (short) (LazyKeyHolder.getKey() ^ 0x56c1);
            int[] handlerChars = new int[4];
            StringCursor handlerReader = new StringCursor("");
            int handlerLength = 0;
            while (handlerReader.hasNext()) {
                int codePoint = handlerReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Subtracts handlerKey + position from the index and then subtracts handlerStep.
                handlerChars[handlerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (handlerKey + handlerLength) - handlerStep);
                handlerLength++;
            }
            Method handlerMethod = handlerClass.getMethod(new String(handlerChars, 0, handlerLength), handlerParameterTypes);
            try {
                handlerMethod.setAccessible(true);
                // Called on mainHandler with the SignalingRunnable as its only argument.
                handlerMethod.invoke(mainHandler, handlerArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Blocks the calling thread. The field is read only after await returns, so whatever
            // the posted work stored before the wait ended is what comes back.
            signalingRunnable.await();
            Object[] result = this.result;
            // Returns the field, or null when the field is null.
            return result != null ? result : noResult;
        } catch (Throwable thrown) {
            // sneakyThrow always throws. The outer throw only gives the compiler an exit for this
            // path.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getNameSpace() {
        // The namespace string is rebuilt on each call from two fresh LazyKeyHolder reads.
        return NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x701b),
                (short) (LazyKeyHolder.getKey() ^ 0x4c44));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time. The original throwable,
        // checked or unchecked, propagates without a wrapper, and no value is ever returned.
        throw (T) thrown;
    }
}
