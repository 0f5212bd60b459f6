/*
 * Exposes a script-callable library that routes calls by method name to native actions, plus
 * static factories that hand out the other Library objects. Every name the dispatcher compares
 * against, the namespace it reports and the static string fields are computed at runtime: a key
 * comes from one of the seed sources XORed with a constant, and each code point of a source string
 * is mapped through FlagsMapper at a key-shifted index. execute forwards to dispatchCall, which
 * tests the interned name against these strings in a fixed order. Results come back as a
 * one-element array, as null, or through a Message carrying a script Function.
 */
package melvoRix.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Objects;

public class NativeLibraryBridge extends JSLibrary {
    /**
     * Each of these finals is assigned exactly once, in the static initializer at the end of the
     * class, so they hold their values before any method or factory of the class runs; only the A
     * and C variants are public.
     */
    public static final String emptyStringA;
    private static final String emptyStringB;
    public static final String emptyStringC;
    private static final String emptyStringD;
    private static final String emptyStringE;
    private static final String emptyStringF;
    private static final String emptyStringG;
    private static final String emptyStringH;
    private static final String emptyStringI;
    private static final String emptyStringJ;
    private static final String emptyStringK;
    private static final String emptyStringL;
    private static final String emptyStringM;
    private static final String emptyStringN;
    private static final String emptyStringO;
    private static final String emptyStringP;
    private static final String emptyStringQ;
    private static final String emptyStringR;
    private static final String emptyStringS;
    private static final String emptyStringT;
    private static final String emptyStringU;
    private static final String emptyStringV;
    private static final String emptyStringW;
    private static final String emptyStringX;
    private static final String emptyStringY;
    private static final String emptyStringZ;
    private static final String emptyStringAa;
    private static final String emptyStringAb;
    private static final String emptyStringAc;
    private static final String emptyStringAd;
    private static final String emptyStringAe;
    private static final String emptyStringAf;
    private static final String emptyStringAg;
    private static final String emptyStringAh;
    private static final String emptyStringAi;
    private static final String emptyStringAj;
    private static final String emptyStringAk;
    private static final String emptyStringAl;
    /**
     * Status codes; the status value placed in the callback bundle by dispatchCall is 0 or -1, the
     * same numbers as CODE_DEFAULT and CODE_ABORT.
     */
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_ABORT = -1;
    public static final int CODE_SUCCESS = 1;
    Object contextHolder = null;
    /**
     * Set by both constructors; the no-argument form takes whatever KonyMain.getActContext()
     * returns at construction time.
     */
    private Context context;

    /**
     * Each factory builds a new instance on every call, so callers never share a Library object
     * through these methods.
     */
    public static Library createLibraryFactoryA() {
        return new LibraryFactoryA();
    }

    public static Library createLibraryFactoryB() {
        return new LibraryFactoryB();
    }

    public static Library createScriptEngine() {
        return new ScriptEngine();
    }

    public NativeLibraryBridge() {
        this.context = KonyMain.getActContext();
    }

    public NativeLibraryBridge(Context context) {
        this.context = context;
    }

    /**
     * Forwards unchanged; the checked exceptions are declared to match the JSLibrary signature.
     */
    @Override
    public Object[] execute(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        return this.dispatchCall(methodName, params);
    }

    /**
     * Compares methodName against computed names in this order: the flags-commit name, the
     * flags-reset name, two state-query names, the callback name, the AlertWidget result name and
     * the AlertWidget call name. The first match wins, and a name that matches none returns null
     * without logging or throwing. Only the two state-query branches return directly; every other
     * path ends in the wrap at the bottom.
     */
    private Object[] dispatchCall(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // A null name throws NullPointerException here, before any branch is chosen. The later
        // comparisons use Objects.equals, so the result does not rely on interning.
        methodName = methodName.intern();
        // The (short) cast keeps only the low 16 bits of getKey() XOR the constant, and that value
        // is the key the decoder receives.
        boolean isConfigUpdate = Objects.equals(methodName, ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x17cf)));
        // The same tag is passed to every logToNative call in this method, so all of its log lines
        // share one tag.
        String logTag = ReflectionUtil.decodeStringWithKey("", (short) (SeedSourceE.nextSecureInt() ^ 0x36a7), (short) (SeedSourceE.nextSecureInt() ^ 0x1d17));
        // Only the callback branch changes this; every other branch leaves it at 0 and never reads
        // it.
        int status = 0;
        KonyLogger2 logger;
        String msg;
        Object resultHolder;
        // The arguments are stored on the ConfigFlags singleton and committed before message 6 is
        // built, so the commit has finished by the time the message is queued. Posting at the
        // front of the queue puts it ahead of any messages already waiting.
        if (isConfigUpdate) {
            ConfigFlags flags = ConfigFlags.getInstance();
            flags.setArguments(params);
            flags.commit();
            Message msgObj = Message.obtain();
            msgObj.what = 6;
            KonyMain.uz().sendMessageAtFrontOfQueue(msgObj);
            logger = KonyApplication.rz();
            short key = (short) (LazyKeyHolder.getKey() ^ 0x3810);
            // Decoder pattern used throughout this class: each code point picks a FlagsMapper, its
            // index in that mapper is shifted by a key term, and getValueAt supplies the output
            // code point. Here the target is key+key+count+index; with key 3, position 1 and index
            // 10 it reads value 17. The array size caps how many code points fit.
            int[] codes = new int[22];
            StringCursor cursor = new StringCursor("");
            int count = 0;
            while (cursor.hasMore()) {
                int codePoint = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                codes[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(codePoint));
                count++;
            }
            msg = new String(codes, 0, count);
            // Logged at level 1, the level used for status messages in this method; level 0 is
            // used only for lines that append params[0].
            logger.logToNative(1, logTag, msg);
            // A null holder makes the final return give null, not an empty array.
            resultHolder = null;
        } else {
            // Unlike the loop above, this one subtracts: index - (3*key + count). With key 2,
            // position 1 and index 20 it reads value 13.
            short key = (short) (RandomSource.nextInt() ^ 0x4d86);
            int[] codes = new int[20];
            StringCursor cursor = new StringCursor("");
            int count = 0;
            while (cursor.hasMore()) {
                int codePoint = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + key + count));
                count++;
            }
            // The test is inverted: a match skips the whole chain and goes to the reset branch in
            // the else near the end.
            if (!Objects.equals(methodName, new String(codes, 0, count))) {
                Object[] result;
                KonyLogger2 resultLogger;
                String resultMsg;
                if (Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short) (SeedSourceE.nextSecureInt() ^ 0x338b)))) {
                    // Reads params[0] without a length check, so an empty params array throws
                    // ArrayIndexOutOfBoundsException here, and null params throws
                    // NullPointerException.
                    KonyApplication.rz().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x305d)) + params[0]);
                    // The LuaNil.nil sentinel is turned into a Java null before KonyMain.Uo sees
                    // it, and every other value is passed as its toString.
                    String stateKey = params[0] != LuaNil.nil ? params[0].toString() : null;
                    // Defaults to -1.0 and becomes 0.0 only when Uo returns true. Both are boxed
                    // Doubles, and the method returns this array directly instead of going through
                    // the final wrap.
                    result = new Object[]{-1.0};
                    if (KonyMain.Uo(stateKey)) {
                        result = new Object[]{0.0};
                    }

                    resultLogger = KonyApplication.rz();
                    // 0xffffd80b differs from a 16-bit constant only in its upper bits, which the
                    // short cast drops, so only the low 16 bits matter.
                    short key1 = (short) (LazyKeyHolder.getKey() ^ 0xffffd80b);
                    int[] codes1 = new int[12];
                    StringCursor cursor1 = new StringCursor("");
                    int count1 = 0;
                    while (cursor1.hasMore()) {
                        int codePoint = cursor1.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Target index is 3*key1 + count1 + index; for example key 1, position 2
                        // and index 5 read value 10.
                        codes1[count1] = mapper.getValueAt(key1 + key1 + key1 + count1 + mapper.getIndexOf(codePoint));
                        count1++;
                    }
                    resultMsg = new String(codes1, 0, count1);
                    resultLogger.logToNative(1, logTag, resultMsg);
                    return result;
                }
                // Behaves like the branch above, the same null mapping and the same -1.0 or 0.0
                // result, but it takes its prefix and closing message from decoder helpers instead
                // of an inline loop.
                if (Objects.equals(methodName, NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x43eb), (short) (RandomSeed.nextSeedInt() ^ 0x3fd0)))) {
                    KonyApplication.rz().logToNative(0, logTag, ProtectionUtils.decodeStringKeyed("", (short) (RandomSource.nextInt() ^ 0x20e7), (short) (RandomSource.nextInt() ^ 0x26de)) + params[0]);
                    String stateKey = params[0] != LuaNil.nil ? params[0].toString() : null;
                    result = new Object[]{-1.0};
                    if (KonyMain.Uo(stateKey)) {
                        result = new Object[]{0.0};
                    }

                    resultLogger = KonyApplication.rz();
                    resultMsg = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3c7e));
                    resultLogger.logToNative(1, logTag, resultMsg);
                    return result;
                }
                // Two keys feed the fourth name's decoder; both come from separate SeedSourceE
                // calls.
                short key1 = (short) (SeedSourceE.nextSecureInt() ^ 0x7247);
                short key2 = (short) (SeedSourceE.nextSecureInt() ^ 0x713d);
                int[] codes1 = new int[12];
                StringCursor cursor1 = new StringCursor("");
                int count1 = 0;
                while (cursor1.hasMore()) {
                    int codePoint = cursor1.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int offset = mapper.getIndexOf(codePoint);
                    // Java precedence binds + and * before ^, so the term is table[i mod length]
                    // XOR (2*key1 + count1*key2), with index added afterwards. The table index
                    // cycles through KeyTable.values, and an empty table would throw
                    // ArithmeticException on the modulo.
                    codes1[count1] = mapper.getValueAt((KeyTable.values[count1 % KeyTable.values.length] ^ key1 + key1 + count1 * key2) + offset);
                    count1++;
                }
                // The callback branch checks its input in three steps, each throwing a LuaError
                // with a distinct code: 101 for null params, 100 when the first argument is not a
                // LuaTable, and 102 when the table has no entry under the item key.
                if (Objects.equals(methodName, new String(codes1, 0, count1))) {
                    short key3 = (short) (LazyKeyHolder.getKey() ^ 0x35ab);
                    short key4 = (short) (LazyKeyHolder.getKey() ^ 0x3374);
                    int[] codes2 = new int[5];
                    StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasMore()) {
                        int codePoint = cursor2.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Target is index - (key3 + count2) + key4; with key3 4, key4 6, position
                        // 0 and index 10 it reads value 12.
                        codes2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key3 + count2) + key4);
                        count2++;
                    }
                    // Shared as the error name by all three LuaErrors this branch can throw.
                    String errorName = new String(codes2, 0, count2);
                    // The only null check on params in this method; the other branches index
                    // params directly.
                    if (params == null) {
                        short key5 = (short) (LazyKeyHolder.getKey() ^ 0x6eac);
                        short key6 = (short) (LazyKeyHolder.getKey() ^ 0x73dd);
                        int[] codes3 = new int[63];
                        StringCursor cursor3 = new StringCursor("");
                        int count3 = 0;
                        while (cursor3.hasMore()) {
                            int codePoint = cursor3.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            // * binds before ^, so the shift is (count3*key6) XOR key5, subtracted
                            // from the index.
                            codes3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (count3 * key6 ^ key5));
                            count3++;
                        }
                        String errorMessage = new String(codes3, 0, count3);
                        throw new LuaError(101, errorName, errorMessage);
                    }

                    // params is known to be non-null here, but an empty array still throws
                    // ArrayIndexOutOfBoundsException instead of one of the LuaErrors.
                    Object header = params[0];
                    if (!(header instanceof LuaTable)) {
                        String errorMessage = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x700e));
                        throw new LuaError(100, errorName, errorMessage);
                    }

                    // The raw Hashtable behind the script table; entries are looked up by computed
                    // String keys.
                    Hashtable table = ((LuaTable) header).map;
                    short key5 = (short) (RandomSource.nextInt() ^ 0x840);
                    short key6 = (short) (RandomSource.nextInt() ^ 0x791e);
                    int[] codes3 = new int[3];
                    StringCursor cursor3 = new StringCursor("");
                    int count3 = 0;
                    while (cursor3.hasMore()) {
                        int codePoint = cursor3.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Target is ((count3*key6) XOR key5) + index, the additive mirror of the
                        // subtraction used for the error message above.
                        codes3[count3] = mapper.getValueAt((count3 * key6 ^ key5) + mapper.getIndexOf(codePoint));
                        count3++;
                    }
                    String itemKey = new String(codes3, 0, count3);
                    String itemId;
                    // A missing entry and a null value both lead to the 102 error below; any
                    // present value is used through its toString.
                    if (table.get(itemKey) != null) {
                        itemId = table.get(itemKey).toString();
                    } else {
                        itemId = null;
                    }
                    if (itemId == null) {
                        short key7 = (short) (SeedSourceE.nextSecureInt() ^ 0x2bbc);
                        int[] codes4 = new int[64];
                        StringCursor cursor4 = new StringCursor("");
                        int count4 = 0;
                        while (cursor4.hasMore()) {
                            int codePoint = cursor4.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            codes4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key7 + count4));
                            count4++;
                        }
                        String errorMessage = new String(codes4, 0, count4);
                        throw new LuaError(102, errorName, errorMessage);
                    }

                    // status becomes -1 when Uo accepts the item id and otherwise stays 0, and
                    // that number is all the callback receives.
                    if (KonyMain.Uo(itemId)) {
                        status = -1;
                    }

                    String handlerKey = SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x67cc), (short) (LazyKeyHolder.getKey() ^ 0x5551));
                    // The handler entry is optional; when it is present it must be a Function, or
                    // the cast throws ClassCastException.
                    if (table.get(handlerKey) != null) {
                        Function handler = (Function) table.get(handlerKey);
                        Message msgObj = Message.obtain();
                        Bundle dataBundle = new Bundle();
                        // status is autoboxed to an Integer and stored as a Serializable under a
                        // computed key, and the Function rides along as msg.obj.
                        dataBundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd5fc)), status);
                        msgObj.setData(dataBundle);
                        msgObj.what = 1;
                        msgObj.obj = handler;
                        // sendMessage appends to the end of the queue, unlike the front-of-queue
                        // post used for message 6.
                        KonyMain.uz().sendMessage(msgObj);
                    }

                    logger = KonyApplication.rz();
                    msg = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x61da));
                    logger.logToNative(1, logTag, msg);
                    // This call returns null; the script learns the outcome only through the
                    // Function in the posted message.
                    resultHolder = null;
                } else if (Objects.equals(methodName, ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x24f6)))) {
                    KonyLogger2 startLogger = KonyApplication.rz();
                    short key3 = (short) (LazyKeyHolder.getKey() ^ 0x49d1);
                    int[] codes2 = new int[19];
                    StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasMore()) {
                        int codePoint = cursor2.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Target is index - (3*key3 + count2); key3 1, position 2 and index 9 read
                        // value 4.
                        codes2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key3 + key3 + key3 + count2));
                        count2++;
                    }
                    startLogger.logToNative(1, logTag, new String(codes2, 0, count2));
                    // Like the state-query branches, this reads params[0] with no length or null
                    // check.
                    KonyApplication.rz().logToNative(0, logTag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc7f3), (short) (LazyKeyHolder.getKey() ^ 0xffffab2e)) + params[0]);
                    resultHolder = AlertWidget.buildResult(params);
                    KonyLogger2 endLogger = KonyApplication.rz();
                    short key4 = (short) (RandomSeed.nextSeedInt() ^ 0x33ba);
                    int[] codes3 = new int[18];
                    StringCursor cursor3 = new StringCursor("");
                    int count3 = 0;
                    while (cursor3.hasMore()) {
                        int codePoint = cursor3.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Precedence makes the shift table[i] XOR (key4 + count3), subtracted from
                        // the index.
                        codes3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[count3 % KeyTable.values.length] ^ key4 + count3));
                        count3++;
                    }
                    endLogger.logToNative(1, logTag, new String(codes3, 0, count3));
                } else {
                    // The last candidate name. Any name that reaches here without matching it
                    // falls through to null with no error and no log line.
                    short key3 = (short) (RandomSeed.nextSeedInt() ^ 0x2674);
                    int[] codes2 = new int[12];
                    StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasMore()) {
                        int codePoint = cursor2.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Target is key3 + count2 + index, a plain additive shift.
                        codes2[count2] = mapper.getValueAt(key3 + count2 + mapper.getIndexOf(codePoint));
                        count2++;
                    }
                    if (Objects.equals(methodName, new String(codes2, 0, count2))) {
                        // handleCall's return value, if any, is discarded, so this name always
                        // yields null to the script.
                        AlertWidget.handleCall(params);
                    }
                    resultHolder = null;
                }
            } else {
                // Clears the ConfigFlags singleton. No message is posted here, unlike the commit
                // branch.
                ConfigFlags.getInstance().reset();
                logger = KonyApplication.rz();
                short key1 = (short) (LazyKeyHolder.getKey() ^ 0xfffffa1b);
                short key2 = (short) (LazyKeyHolder.getKey() ^ 0xffff941d);
                int[] codes1 = new int[25];
                StringCursor cursor1 = new StringCursor("");
                int count1 = 0;
                while (cursor1.hasMore()) {
                    int codePoint = cursor1.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Target is key1 + count1 + index - key2; key1 5, key2 2, position 1 and index
                    // 3 read value 7.
                    codes1[count1] = mapper.getValueAt(key1 + count1 + mapper.getIndexOf(codePoint) - key2);
                    count1++;
                }
                msg = new String(codes1, 0, count1);
                logger.logToNative(1, logTag, msg);
                resultHolder = null;
            }
        }

        // A null holder gives null instead of an empty array, so the caller receives no return
        // values; any other holder is wrapped as a single return value.
        return resultHolder == null ? null : new Object[]{resultHolder};
    }

    public static Library createFlexContainerLib() {
        return new FlexContainerLib();
    }

    public static Library createLuaVm() {
        return new LuaVm();
    }

    public static Library createLibraryFactoryF() {
        return new LibraryFactoryF();
    }

    public static Library createLibraryFactoryG() {
        return new LibraryFactoryG();
    }

    public static Library createLibraryFactoryH() {
        return new LibraryFactoryH();
    }

    public static Library createScheduler() {
        return new Scheduler();
    }

    public static Library createLibraryFactoryJ() {
        return new LibraryFactoryJ();
    }

    public static Library createTextboxSelectionLibrary() {
        return new TextboxSelectionLibrary();
    }

    public static Library createLibraryFactoryL() {
        return new LibraryFactoryL();
    }

    // The libraries that the proxy libraries hand their calls to; which factory serves which proxy
    // can't be told from the code (each is a library whose functions are native).
    public static Library createLibrary() {
        return createLibraryFactoryA();
    }

    public static Library createRkLibrary() {
        return createLibraryFactoryB();
    }

    public static Library createXcLibrary() {
        return createLibraryFactoryF();
    }

    public static Library createYQLibrary() {
        return createLibraryFactoryG();
    }

    public static Library createWLLibrary() {
        return createLibraryFactoryH();
    }

    public static Library createSessionLibrary() {
        return createLibraryFactoryJ();
    }

    public static Library createFallbackLibrary() {
        return createLibraryFactoryL();
    }

    public static Library createSystemLibrary() {
        return createScheduler();
    }

    @Override
    public String getNameSpace() {
        // Recomputed on each call instead of being cached. Target index is 3*key + count + index,
        // the same shape as the loop in the first state-query branch.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x63e7);
        int[] codes = new int[6];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasMore()) {
            int codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codes[count] = mapper.getValueAt(key + key + key + count + mapper.getIndexOf(codePoint));
            count++;
        }
        return new String(codes, 0, count);
    }

    // Decodes the string constants when the class loads; the inner while loops add by carry propagation.
    static {
        // Each key below is built from fresh calls to the seed sources. If those sources return a
        // different value per call, reordering these statements changes which value each key
        // receives.
        int seed = RandomSource.nextInt();
        // ~s & m | ~m & s equals s XOR m. For s 6 (110) and m 3 (011): ~6&3 is 001, ~3&6 is 100,
        // and together they give 101, which is 5, the same as 6^3.
        emptyStringA = ReflectionUtil.decodeStringWithShift("", (short) (~seed & 0xad4 | ~0xad4 & seed));
        int seed1 = RandomSeed.nextSeedInt();
        // 0xffff8528 is the bitwise complement of 0x7ad7, and (~s | ~m) & (s | m) is s XOR m, so
        // the key is seed1 XOR 0x7ad7 cut to 16 bits.
        emptyStringB = LibraryLocator.decodeSequence("", (short) ((~seed1 | 0xffff8528) & (seed1 | 0x7ad7)));
        int seed2 = SeedSourceE.nextSecureInt();
        // The two constants are bitwise complements, so mask is seed2 XOR 0x3813510a; the next
        // line XORs that with seed3 in the ~a&b | ~b&a form.
        int mask = (~seed2 | 0xc7ecaef5) & (0x3813510a | seed2);
        int seed3 = SeedSourceE.nextSecureInt();
        emptyStringC = ReflectionHelper.decodeStringXor("", (short) (mask & ~seed3 | ~mask & seed3));
        int seed4 = RandomSeed.nextSeedInt();
        // The constants are complements of each other, so mask1 is seed4 XOR 0x1d523382. The key
        // on the following line is mask1 XOR seed5, written as (~a | ~b) & (b | a).
        int mask1 = ~seed4 & 0x1d523382 | 0xe2adcc7d & seed4;
        int seed5 = RandomSource.nextInt();
        int seed6 = RandomSource.nextInt();
        emptyStringD = ReflectionUtil.decodeStringWithKey("", (short) ((~mask1 | ~seed5) & (seed5 | mask1)), (short) (~seed6 & 0xaf7 | ~0xaf7 & seed6));
        int seed7 = LazyKeyHolder.getKey();
        int mask2 = ~seed7 & 0x31886beb | 0xce779414 & seed7;
        int seed8 = RandomSource.nextInt();
        short key = (short) ((~mask2 | ~seed8) & (seed8 | mask2));
        int[] codes = new int[14];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasMore()) {
            int codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // The first loop adds key to itself, and the second adds the position, so sum ends as
            // 2*key + count. With key 3 and count 2, sum is 8.
            int addend = key;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            int carry = count;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes[count] = mapper.getValueAt(sum + offset);
            count++;
        }
        emptyStringE = new String(codes, 0, count);
        int seed9 = LazyKeyHolder.getKey();
        // The two constants are complements, so the inner expression is seed9 XOR 0xce77911b, and
        // that is XORed again with a second getKey() call.
        emptyStringF = LibraryLocator.decodeLiteral("", (short) ((~seed9 & 0xce77911b | 0x31886ee4 & seed9) ^ LazyKeyHolder.getKey()));
        int mask3 = LazyKeyHolder.getKey() ^ 0x1e4858f9;
        int mask4 = LazyKeyHolder.getKey() ^ 0x71c6af12;
        short key1 = (short) (mask3 ^ RandomIntSource.nextRandomInt());
        int seed10 = RandomIntSource.nextRandomInt();
        short key2 = (short) (mask4 & ~seed10 | ~mask4 & seed10);
        int[] codes1 = new int[13];
        StringCursor cursor1 = new StringCursor("");
        int count1 = 0;
        while (cursor1.hasMore()) {
            int codePoint = cursor1.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // sum is key1 + count1, and (sum & offset) + (offset | sum) equals sum + offset. For 5
            // and 3: 1 + 7 = 8. key2 is then subtracted.
            int sum = key1;
            int carry = count1;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes1[count1] = mapper.getValueAt((sum & offset) + (offset | sum) - key2);
            // Adds 1 to count1 by carry propagation, which takes the place of count1++.
            int increment = 1;
            while (increment != 0) {
                int next = count1 ^ increment;
                increment = (count1 & increment) << 1;
                count1 = next;
            }
        }
        emptyStringG = new String(codes1, 0, count1);
        short key3 = (short) (SeedSourceE.nextSecureInt() ^ 0x381346a6 ^ LazyKeyHolder.getKey());
        int[] codes2 = new int[31];
        StringCursor cursor2 = new StringCursor("");
        int count2 = 0;
        while (cursor2.hasMore()) {
            int codePoint = cursor2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // KeyTable.values is a short array; taking count2 modulo its length cycles the table
            // for strings longer than the table.
            short tableValue = KeyTable.values[count2 % KeyTable.values.length];
            int sum = key3;
            int carry = count2;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // (~t | ~s) & (t | s) is t XOR s, so the target is offset - (table value XOR (key3 +
            // count2)).
            codes2[count2] = mapper.getValueAt(offset - ((~tableValue | ~sum) & (tableValue | sum)));
            int increment = 1;
            while (increment != 0) {
                int next = count2 ^ increment;
                increment = (count2 & increment) << 1;
                count2 = next;
            }
        }
        emptyStringH = new String(codes2, 0, count2);
        int seed11 = RandomIntSource.nextRandomInt();
        emptyStringI = LibraryLocator.decodeLiteral("", (short) ((~seed11 | 0x7404) & (seed11 | 0xffff8bfb)));
        short key4 = (short) (RandomSeed.nextSeedInt() ^ 0x50e2);
        int[] codes3 = new int[8];
        StringCursor cursor3 = new StringCursor("");
        int count3 = 0;
        while (cursor3.hasMore()) {
            int codePoint = cursor3.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // (k & k) + (k | k) is 2k, and the loop then adds k once more, so sum is 3*key4 before
            // the position is added.
            int sum = (key4 & key4) + (key4 | key4);
            int carry = key4;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            // (sum & count3) + (sum | count3) equals sum + count3, so the target is 3*key4 +
            // count3 + offset.
            codes3[count3] = mapper.getValueAt((sum & count3) + (sum | count3) + offset);
            int increment = 1;
            while (increment != 0) {
                int next = count3 ^ increment;
                increment = (count3 & increment) << 1;
                count3 = next;
            }
        }
        emptyStringJ = new String(codes3, 0, count3);
        int mask5 = LazyKeyHolder.getKey() ^ 0x4d2614f2;
        int seed12 = RandomSeed.nextSeedInt();
        int mask6 = ~seed12 & 0x1d524076 | 0xe2adbf89 & seed12;
        int seed13 = SeedSourceE.nextSecureInt();
        short key5 = (short) ((~mask5 | ~seed13) & (seed13 | mask5));
        int seed14 = SeedSourceE.nextSecureInt();
        short key6 = (short) ((~mask6 | ~seed14) & (seed14 | mask6));
        int[] codes4 = new int[10];
        StringCursor cursor4 = new StringCursor("");
        int count4 = 0;
        while (cursor4.hasMore()) {
            int codePoint = cursor4.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // (key5 & count4) + (key5 | count4) is key5 + count4, so the target is index - key5 -
            // count4 - key6.
            codes4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((key5 & count4) + (key5 | count4)) - key6);
            // (c | 1) + (c & 1) is c + 1. For c 4: 5 + 0 = 5; for c 5: 5 + 1 = 6.
            count4 = (count4 | 1) + (count4 & 1);
        }
        emptyStringK = new String(codes4, 0, count4);
        int seed15 = RandomSeed.nextSeedInt();
        int mask7 = ~seed15 & 0x1d5246e8 | 0xe2adb917 & seed15;
        short key7 = (short) (LazyKeyHolder.getKey() ^ 0x102);
        int seed16 = LazyKeyHolder.getKey();
        short key8 = (short) (mask7 & ~seed16 | ~mask7 & seed16);
        int[] codes5 = new int[8];
        StringCursor cursor5 = new StringCursor("");
        int count5 = 0;
        while (cursor5.hasMore()) {
            int codePoint = cursor5.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            short tableValue = KeyTable.values[count5 % KeyTable.values.length];
            // sum is count5*key8, and the loop adds key7; the table value is XORed with that total
            // and subtracted from offset.
            int sum = count5 * key8;
            int carry = key7;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes5[count5] = mapper.getValueAt(offset - (tableValue ^ sum));
            count5 = (count5 | 1) + (count5 & 1);
        }
        emptyStringL = new String(codes5, 0, count5);
        int seed17 = LazyKeyHolder.getKey();
        // 0xffffa960 is the complement of 0x569f, so key9 is seed17 XOR 0x569f.
        short key9 = (short) ((~seed17 | 0xffffa960) & (seed17 | 0x569f));
        int[] codes6 = new int[14];
        StringCursor cursor6 = new StringCursor("");
        int count6 = 0;
        while (cursor6.hasMore()) {
            int codePoint = cursor6.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // (k | c) & (~k | ~c) is k XOR c, so the shift is key9 XOR count6, not a sum; for key9
            // 6 and count6 3 it is 5.
            codes6[count6] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((key9 | count6) & (~key9 | ~count6)));
            count6 = (count6 | 1) + (count6 & 1);
        }
        emptyStringM = new String(codes6, 0, count6);
        int seed18 = LazyKeyHolder.getKey();
        // The constants are complements, so mask8 is seed18 XOR 0x31885efe.
        int mask8 = (~seed18 | 0xce77a101) & (0x31885efe | seed18);
        int seed19 = LazyKeyHolder.getKey();
        int seed20 = LazyKeyHolder.getKey();
        emptyStringN = NativeUtils.decodeString("", (short) (~seed19 & 0x42e0 | ~0x42e0 & seed19),
                (short) ((~mask8 | ~seed20) & (seed20 | mask8)));
        int seed21 = RandomSource.nextInt();
        // The constants are complements, so mask9 is seed21 XOR 0xfe4ece96.
        int mask9 = (~seed21 | 0x1b13169) & (0xfe4ece96 | seed21);
        int seed22 = RandomIntSource.nextRandomInt();
        int seed23 = RandomIntSource.nextRandomInt();
        // The second key uses ~s & ~m | m & s, which is NOT (s XOR m), not plain XOR. For four-bit
        // s 0101 and m 0011 it gives 1001.
        emptyStringO = ProtectionUtils.decodeString("", (short) (mask9 & ~seed22 | ~mask9 & seed22),
                (short) (~seed23 & ~0x1197 | 0x1197 & seed23));
        // The first key XORs two separate getKey() calls with a constant; they cancel, leaving the
        // constant alone, only when both calls return the same value.
        emptyStringP = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe1b78feb ^ LazyKeyHolder.getKey()), (short) (LazyKeyHolder.getKey() ^ 0x255c));
        emptyStringQ = SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5b7f),
                (short) (LazyKeyHolder.getKey() ^ 0x2cf5));
        emptyStringR = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbee3));
        emptyStringS = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x6b83));
        int seed24 = LazyKeyHolder.getKey();
        int mask10 = (~seed24 | 0x71c6f4fe) & (0x8e390b01 | seed24);
        int seed25 = LazyKeyHolder.getKey();
        short key10 = (short) ((~mask10 | ~seed25) & (seed25 | mask10));
        int[] codes7 = new int[23];
        StringCursor cursor7 = new StringCursor("");
        int count7 = 0;
        while (cursor7.hasMore()) {
            int codePoint = cursor7.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The shift is key10 + count7, using the (a & b) + (a | b) form of addition.
            codes7[count7] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((key10 & count7) + (key10 | count7)));
            count7++;
        }
        emptyStringT = new String(codes7, 0, count7);
        int mask11 = RandomSeed.nextSeedInt() ^ 0x1d527482;
        int seed26 = LazyKeyHolder.getKey();
        emptyStringU = ReflectionHelper.decodeStringXor("", (short) (mask11 & ~seed26 | ~mask11 & seed26));
        short key11 = (short) (LazyKeyHolder.getKey() ^ 0x3c58);
        int seed27 = LazyKeyHolder.getKey();
        short key12 = (short) (~seed27 & 0x1be9 | ~0x1be9 & seed27);
        int[] codes8 = new int[6];
        StringCursor cursor8 = new StringCursor("");
        int count8 = 0;
        while (cursor8.hasMore()) {
            int codePoint = cursor8.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // The product is XORed with key11, in the (~a | ~b) & (a | b) form, before being
            // subtracted from offset.
            int product = count8 * key12;
            codes8[count8] = mapper.getValueAt(offset - ((~product | ~key11) & (product | key11)));
            int increment = 1;
            while (increment != 0) {
                int next = count8 ^ increment;
                increment = (count8 & increment) << 1;
                count8 = next;
            }
        }
        emptyStringV = new String(codes8, 0, count8);
        int seed28 = LazyKeyHolder.getKey();
        int mask12 = ~seed28 & 0xb2d9de3b | 0x4d2621c4 & seed28;
        int seed29 = LazyKeyHolder.getKey();
        emptyStringW = ReflectionHelper.decodeString("", (short) ((~mask12 | ~seed29) & (seed29 | mask12)));
        int seed30 = RandomSource.nextInt();
        // 0xffffbbb6 is the complement of 0x4449, so key13 is seed30 XOR 0x4449; the loop
        // subtracts 3*key13 + count9.
        short key13 = (short) ((~seed30 | 0xffffbbb6) & (seed30 | 0x4449));
        int[] codes9 = new int[15];
        StringCursor cursor9 = new StringCursor("");
        int count9 = 0;
        while (cursor9.hasMore()) {
            int codePoint = cursor9.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codes9[count9] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key13 + key13 + key13 + count9));
            count9 = (count9 | 1) + (count9 & 1);
        }
        emptyStringX = new String(codes9, 0, count9);
        int seed31 = SeedSourceE.nextSecureInt();
        int mask13 = (~seed31 | 0xc7eceea6) & (0x38131159 | seed31);
        int seed32 = LazyKeyHolder.getKey();
        short key14 = (short) (~seed32 & 0x20fe | ~0x20fe & seed32);
        int seed33 = LazyKeyHolder.getKey();
        short key15 = (short) ((~mask13 | ~seed33) & (seed33 | mask13));
        int[] codes10 = new int[14];
        StringCursor cursor10 = new StringCursor("");
        int count10 = 0;
        while (cursor10.hasMore()) {
            int codePoint = cursor10.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // (shift & offset) + (offset | shift) is offset + shift, so the target is offset +
            // key14 + count10 - key15.
            int shift = key14 + count10;
            codes10[count10] = mapper.getValueAt((shift & offset) + (offset | shift) - key15);
            count10 = (count10 | 1) + (count10 & 1);
        }
        emptyStringY = new String(codes10, 0, count10);
        int seed34 = LazyKeyHolder.getKey();
        // & binds tighter than ^, so the complement-pair mask is applied to seed34 first, and only
        // then is the RandomSeed value XORed in.
        short key16 = (short) ((~seed34 | 0x71c6cf0c) & (0x8e3930f3 | seed34) ^ RandomSeed.nextSeedInt());
        int[] codes11 = new int[16];
        StringCursor cursor11 = new StringCursor("");
        int count11 = 0;
        while (cursor11.hasMore()) {
            int codePoint = cursor11.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            short tableValue = KeyTable.values[count11 % KeyTable.values.length];
            int sum = key16;
            int carry = count11;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // The target is offset - (table value XOR (key16 + count11)), the same shape as the
            // loop that fills emptyStringH.
            codes11[count11] = mapper.getValueAt(offset - ((~tableValue | ~sum) & (tableValue | sum)));
            count11 = (count11 | 1) + (count11 & 1);
        }
        emptyStringZ = new String(codes11, 0, count11);
        int seed35 = LazyKeyHolder.getKey();
        // ~s & ~m | m & s is NOT (s XOR m), so key17 is the bitwise inverse of seed35 XOR 0x5bca,
        // cut to 16 bits.
        short key17 = (short) (~seed35 & ~0x5bca | 0x5bca & seed35);
        int[] codes12 = new int[8];
        StringCursor cursor12 = new StringCursor("");
        int count12 = 0;
        while (cursor12.hasMore()) {
            int codePoint = cursor12.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // (key17 & count12) + (key17 | count12) is key17 + count12, and the index is added
            // after it.
            codes12[count12] = mapper.getValueAt((key17 & count12) + (key17 | count12) + mapper.getIndexOf(codePoint));
            count12++;
        }
        emptyStringAa = new String(codes12, 0, count12);
        short key18 = (short) (LazyKeyHolder.getKey() ^ 0x4bc8);
        int[] codes13 = new int[11];
        StringCursor cursor13 = new StringCursor("");
        int count13 = 0;
        while (cursor13.hasMore()) {
            int codePoint = cursor13.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // The first two loops make sum 3*key18. total then adds the position, and the last
            // loop adds offset, consuming it, so the target is 3*key18 + count13 + offset.
            int addend = key18;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            int carry = key18;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = (sum & count13) + (sum | count13);
            while (offset != 0) {
                int next = total ^ offset;
                offset = (offset & total) << 1;
                total = next;
            }
            codes13[count13] = mapper.getValueAt(total);
            int increment = 1;
            while (increment != 0) {
                int next = count13 ^ increment;
                increment = (count13 & increment) << 1;
                count13 = next;
            }
        }
        emptyStringAb = new String(codes13, 0, count13);
        int seed36 = LazyKeyHolder.getKey();
        int mask14 = ~seed36 & 0x71c685d8 | 0x8e397a27 & seed36;
        int seed37 = RandomIntSource.nextRandomInt();
        emptyStringAc = NativeUtils.decodeString("", (short) (mask14 & ~seed37 | ~mask14 & seed37), (short) (RandomIntSource.nextRandomInt() ^ 0xffffee76));
        int seed38 = RandomSeed.nextSeedInt();
        int mask15 = ~seed38 & 0x1d52720c | 0xe2ad8df3 & seed38;
        short key19 = (short) (LazyKeyHolder.getKey() ^ 0x5738);
        int seed39 = LazyKeyHolder.getKey();
        short key20 = (short) ((~mask15 | ~seed39) & (seed39 | mask15));
        int[] codes14 = new int[20];
        StringCursor cursor14 = new StringCursor("");
        int count14 = 0;
        while (cursor14.hasMore()) {
            int codePoint = cursor14.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Precedence makes the term table value XOR (count14*key20 + key19), subtracted from
            // the index.
            codes14[count14] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[count14 % KeyTable.values.length] ^ count14 * key20 + key19));
            int increment = 1;
            while (increment != 0) {
                int next = count14 ^ increment;
                increment = (count14 & increment) << 1;
                count14 = next;
            }
        }
        emptyStringAd = new String(codes14, 0, count14);
        emptyStringAe = LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0xe1b78101 ^ LazyKeyHolder.getKey()));
        emptyStringAf = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa838),
                (short) (LazyKeyHolder.getKey() ^ 0xfffffd94));
        int seed40 = LazyKeyHolder.getKey();
        int mask16 = (~seed40 | 0xb2d9fba8) & (0x4d260457 | seed40);
        int seed41 = RandomSeed.nextSeedInt();
        int mask17 = (~seed41 | 0xe2ada71c) & (0x1d5258e3 | seed41);
        int seed42 = LazyKeyHolder.getKey();
        // key21 and key22 are each a mask XORed with a separate getKey() call, in the two XOR
        // forms used above.
        short key21 = (short) (mask16 & ~seed42 | ~mask16 & seed42);
        int seed43 = LazyKeyHolder.getKey();
        short key22 = (short) ((~mask17 | ~seed43) & (seed43 | mask17));
        int[] codes15 = new int[5];
        StringCursor cursor15 = new StringCursor("");
        int count15 = 0;
        while (cursor15.hasMore()) {
            int codePoint = cursor15.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // shifted is index - (key21 + count15), and the next line adds key22 through the (a &
            // b) + (a | b) form.
            int shifted = mapper.getIndexOf(codePoint) - ((key21 & count15) + (key21 | count15));
            codes15[count15] = mapper.getValueAt((shifted & key22) + (shifted | key22));
            count15++;
        }
        emptyStringAg = new String(codes15, 0, count15);
        int seed44 = RandomSource.nextInt();
        int mask18 = (~seed44 | 0xfe4ee530) & (0x1b11acf | seed44);
        int seed45 = SeedSourceE.nextSecureInt();
        emptyStringAh = NativeUtils.decodeString("", (short) ((~mask18 | ~seed45) & (seed45 | mask18)), (short) (SeedSourceE.nextSecureInt() ^ 0x7ff1));
        int seed46 = LazyKeyHolder.getKey();
        int seed47 = LazyKeyHolder.getKey();
        emptyStringAi = SecurityChecks.decodeString("", (short) (~seed46 & 0xa87 | ~0xa87 & seed46),
                (short) (~seed47 & 0x1c61 | ~0x1c61 & seed47));
        int seed48 = LazyKeyHolder.getKey();
        emptyStringAj = LibraryLocator.decodeLiteral("", (short) ((~seed48 & 0x8e395db7 | 0x71c6a248 & seed48) ^ RandomSeed.nextSeedInt()));
        int seed49 = LazyKeyHolder.getKey();
        emptyStringAk = ReflectionUtil.decodeStringWithShift("", (short) (~seed49 & 0x5f9 | ~0x5f9 & seed49));
        int seed50 = LazyKeyHolder.getKey();
        int mask19 = (~seed50 | 0xb2d9b744) & (0x4d2648bb | seed50);
        int seed51 = LazyKeyHolder.getKey();
        // mask19 comes from a complement pair, so key23 is effectively seed51 XOR (seed50 XOR
        // 0x4d2648bb), cut to 16 bits.
        short key23 = (short) (mask19 & ~seed51 | ~mask19 & seed51);
        int[] codes16 = new int[3];
        StringCursor cursor16 = new StringCursor("");
        int count16 = 0;
        while (cursor16.hasMore()) {
            int codePoint = cursor16.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // The loop computes key23 + count16 by carry propagation, and that total is subtracted
            // from the mapper index.
            int sum = key23;
            int carry = count16;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes16[count16] = mapper.getValueAt(offset - sum);
            count16++;
        }
        emptyStringAl = new String(codes16, 0, count16);
    }
}
