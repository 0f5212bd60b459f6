/*
 * Exposes a script-callable library whose calls all pass through one private dispatch method,
 * which picks a branch from op modulo a key-derived value. execute passes a method name and
 * arguments: dispatch first runs a no-argument static method found by reflection, then matches the
 * name against runtime-built strings and re-enters dispatch through handleLog, handleResponse or
 * handleRequest with fixed op codes. Other branches delete, read or write files through a new
 * CacheFileStore built from context and return a one-element result array. Bad arguments are
 * logged and raised as LuaError with numeric codes, and every throwable leaves dispatch unchanged
 * through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class NativeBridge2 extends JSLibrary {
    /**
     * TAG, ALIAS, SCRIPT_NAME and INTERNAL_TAG are each set once, in the static block, from key
     * sources read at class load.
     */
    public static final String TAG;
    public static final String ALIAS;
    public static final String SCRIPT_NAME;
    private static final String INTERNAL_TAG;
    /**
     * Passed to each CacheFileStore the file branches create; the field is public and not final,
     * so a later assignment changes the Context that later calls use.
     */
    public Context context;

    static {
        int seed = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7e7e2;
        int mask = RandomSource.nextInt();
        // The first key is seed ^ mask, written as (seed & ~mask | ~seed & mask); the second mixes
        // a fresh RandomSource value with a constant.
        TAG = NativeUtils.decodeString("", (short) (seed & ~mask | ~seed & mask), (short) (RandomSource.nextInt() ^ 0x4bed));
        short aliasKey = (short) (SeedGenerator.getSeedInt() ^ 0x62de);
        int aliasSeed = SeedGenerator.getSeedInt();
        // The second key is ~(aliasSeed ^ 0xffff896e) cut to 16 bits, because 0x7691 is the
        // complement of 0xffff896e and (~a | c) & (a | ~c) is the bitwise XNOR of a and c.
        ALIAS = NativeUtils.decodeString("", aliasKey, (short) ((~aliasSeed | 0xffff896e) & (aliasSeed | 0x7691)));
        int scriptSeed = LazyKeyHolder.getKey();
        // Same as ~(scriptSeed ^ 0xce77bdca), since 0x31884235 is the bitwise complement of
        // 0xce77bdca.
        int scriptMix = (~scriptSeed | 0xce77bdca) & (0x31884235 | scriptSeed);
        int scriptMask = RandomSeed.nextSeedInt();
        // Same as scriptMix ^ scriptMask, cut to 16 bits.
        short scriptKey = (short) (scriptMix & ~scriptMask | ~scriptMix & scriptMask);
        // chars holds at most six codes, and only the first pos entries become SCRIPT_NAME.
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int pos = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Each code's index in its FlagsMapper is offset by scriptKey ^ pos before the lookup,
            // so with key 5 the code at pos 2 is shifted by 7.
            chars[pos] = mapper.getValueAt((scriptKey ^ pos) + mapper.getIndexOf(code));
            // same as pos + 1
            pos = (pos | 1) + (pos & 1);
        }
        SCRIPT_NAME = new String(chars, 0, pos);
        int internalSeed = RuntimeKeyCache.getCachedKeyInt();
        // Same as internalSeed ^ 0xe1b7f39f, since 0x1e480c60 is the bitwise complement of
        // 0xe1b7f39f.
        int internalMix = ~internalSeed & 0xe1b7f39f | 0x1e480c60 & internalSeed;
        int internalMask = LazyKeyHolder.getKey();
        // (~a | ~b) & (b | a) equals a ^ b, so the key passed is internalMix ^ internalMask cut to
        // 16 bits.
        INTERNAL_TAG = ReflectionUtil.decodeStringWithShift("", (short) ((~internalMix | ~internalMask) & (internalMask | internalMix)));
    }

    public NativeBridge2(Context context) {
        this.context = context;
    }

    /**
     * Every public and private entry point ends here; each branch casts args into the layout it
     * expects, so a caller that passes the wrong layout gets a ClassCastException or
     * ArrayIndexOutOfBoundsException, rethrown unchanged by the catch.
     */
    private Object dispatch(int op, Object... args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        try {
            // Java's % keeps the sign of op, so the positive op values passed by this class give a
            // non-negative selector, e.g. op 10 with modulus 7 gives 3; a zero modulus would throw
            // ArithmeticException, which the catch rethrows.
            int selector = op % (LazyKeyHolder.getKey() ^ 0x318826d3);
            if (selector != 1348) {
                if (selector == 1988) {
                    // This branch reads no arguments and returns a String, not an array.
                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff82d8);
                    short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9681);
                    int[] chars = new int[7];
                    StringCursor cursor = new StringCursor("");
                    int pos = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The multiplication binds before ^, so with step 3 and key 1 the code at
                        // pos 2 has its index offset by 6 ^ 1, which is 7.
                        chars[pos] = mapper.getValueAt((pos * step ^ key) + mapper.getIndexOf(code));
                        pos++;
                    }
                    return new String(chars, 0, pos);
                } else if (selector == 3) {
                    // args[0] must be the script's argument array, whose first element is the file
                    // name.
                    Object[] params = (Object[]) args[0];
                    int length = params.length;
                    String logTag = LibraryLocator.decodeSequence("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9850));
                    // An empty argument array is logged and raised as LuaError code 705; a first
                    // argument that is not a String gives code 706 below.
                    if (length < 1) {
                        KonyApplication.rz().logToNative(1, logTag, IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x71e9)));
                        throw new LuaError(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1968), (short) (RandomSource.nextInt() ^ 0x3ea3)), 705);
                    } else if (params[0] instanceof String) {
                        Object[] result = new Object[1];
                        // A store is built per call, so no store state is shared between calls;
                        // deleteFile's result is returned boxed in a one-element array.
                        CacheFileStore cacheFileStore = new CacheFileStore(this.context);
                        KonyApplication.rz().logToNative(1, logTag, ReflectionHelper.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff806e)));
                        boolean deleteFile = cacheFileStore.deleteFile(params[0].toString());
                        result[0] = Boolean.valueOf(deleteFile);
                        return result;
                    } else {
                        KonyApplication.rz().logToNative(1, logTag, ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x3bd7), (short) (LazyKeyHolder.getKey() ^ 0x7ccd)));
                        throw new LuaError(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x431e)), 706);
                    }
                } else if (selector == 4) {
                    // Same argument layout as the delete branch: args[0] is the script's argument
                    // array, holding the file name first.
                    Object[] params = (Object[]) args[0];
                    int length = params.length;
                    String logTag = IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x46fa));
                    // An empty argument array is logged and raised as LuaError code 705, as in the
                    // delete branch.
                    if (length < 1) {
                        KonyApplication.rz().logToNative(1, logTag, ProtectionUtils.decodeStringKeyed("", (short) (RandomSeed.nextSeedInt() ^ 0x36f7), (short) (RandomSeed.nextSeedInt() ^ 0x1c91)));
                        short errorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffa33);
                        int[] errorChars = new int[47];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int code = errorCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Unlike the additive loops, this one subtracts errorKey ^ errorLength
                            // from the code's index before the lookup.
                            errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey ^ errorLength));
                            errorLength++;
                        }
                        throw new LuaError(new String(errorChars, 0, errorLength), 705);
                    } else if (params[0] instanceof String) {
                        CacheFileStore cacheFileStore = new CacheFileStore(this.context);
                        Object value = cacheFileStore.readFile(params[0].toString());
                        // A non-null value, or a null value with no store message, counts as
                        // success; e.g. value null with message null returns an array holding
                        // LuaNil.nil.
                        if (value != null || cacheFileStore.message == null) {
                            KonyApplication.rz().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffd4b)));
                            Object[] result = new Object[1];
                            // LuaNil.nil stands in for a null read so the result array still
                            // carries one element.
                            result[0] = value == null ? LuaNil.nil : value;
                            return result;
                        }
                        // A null value with a store message set returns null instead of an array,
                        // and the message is not logged on this path.
                        return null;
                    } else {
                        // A first argument that is not a String is logged and raised as LuaError
                        // code 706.
                        KonyApplication.rz().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6a39)));
                        throw new LuaError(NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9af6), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe921)), 706);
                    }
                } else if (selector != 5) {
                    // Any selector other than 1348, 1988, 3, 4 and 5 returns null.
                    return null;
                } else {
                    // This branch needs at least two arguments: a LuaTable first and a String
                    // second.
                    Object[] params = (Object[]) args[0];
                    NativeLogger logger = KonyApplication.rz();
                    short key = (short) (SeedGenerator.getSeedInt() ^ 0x5e46);
                    short step = (short) (SeedGenerator.getSeedInt() ^ 0x3db0);
                    int[] chars = new int[43];
                    StringCursor cursor = new StringCursor("");
                    int pos = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int index = mapper.getIndexOf(code);
                        // Addition binds before ^, so the value is table[pos % table.length] ^ (2
                        // * key + pos * step), e.g. key 1 and step 2 at pos 3 XOR the table entry
                        // with 8; the modulo wraps the table when pos passes its length.
                        chars[pos] = mapper.getValueAt((KeyTable.table[pos % KeyTable.table.length] ^ key + key + pos * step) + index);
                        pos++;
                    }
                    String message = new String(chars, 0, pos);
                    String logTag = ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1cdd), (short) (RandomSource.nextInt() ^ 0x7361));
                    // The entry message is logged before any argument check.
                    logger.logToNative(0, logTag, message);
                    // Fewer than two arguments is logged and raised as LuaError code 701.
                    if (params.length < 2) {
                        KonyApplication.rz().logToNative(1, logTag, ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8f94), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9fe8)));
                        throw new LuaError(ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x15ad)), 701);
                    } else if (!(params[0] instanceof LuaTable)) {
                        NativeLogger errorLogger = KonyApplication.rz();
                        short tableKey = (short) (RandomSource.nextInt() ^ 0x6e50);
                        int[] tableChars = new int[40];
                        StringCursor tableCursor = new StringCursor("");
                        int tableLength = 0;
                        while (tableCursor.hasNext()) {
                            int code = tableCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The index is shifted down by tableKey + tableLength, so the offset
                            // grows by one per character.
                            tableChars[tableLength] = mapper.getValueAt(mapper.getIndexOf(code) - (tableKey + tableLength));
                            tableLength++;
                        }
                        errorLogger.logToNative(1, logTag, new String(tableChars, 0, tableLength));
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x633e);
                        int[] errorChars = new int[47];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int code = errorCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            int index = mapper.getIndexOf(code);
                            // As above, addition binds before ^, giving table entry ^ (2 *
                            // errorKey + errorLength).
                            errorChars[errorLength] = mapper.getValueAt((KeyTable.table[errorLength % KeyTable.table.length] ^ errorKey + errorKey + errorLength) + index);
                            errorLength++;
                        }
                        throw new LuaError(new String(errorChars, 0, errorLength), 702);
                    } else if (!(params[1] instanceof String)) {
                        KonyApplication.rz().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb292)));
                        short errorKey = (short) (SeedGenerator.getSeedInt() ^ 0x3b0);
                        int[] errorChars = new int[45];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int code = errorCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The index is shifted down by twice errorKey plus the position.
                            errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey + errorKey + errorLength));
                            errorLength++;
                        }
                        throw new LuaError(new String(errorChars, 0, errorLength), 703);
                    } else {
                        CacheFileStore cacheFileStore = new CacheFileStore(this.context);
                        // The file name is the second argument and the stored table is the first,
                        // the reverse of their order in the checks above.
                        boolean writeFile = cacheFileStore.writeFile(params[1].toString(), params[0]);
                        // A failed write raises no error: it logs the built text followed by the
                        // store's message, then falls through and returns false like a success
                        // returns true.
                        if (!writeFile) {
                            NativeLogger failureLogger = KonyApplication.rz();
                            StringBuilder builder = new StringBuilder();
                            short failKey = (short) (SeedGenerator.getSeedInt() ^ 0x5a45);
                            short failStep = (short) (SeedGenerator.getSeedInt() ^ 0xcae);
                            int[] failChars = new int[28];
                            StringCursor failCursor = new StringCursor("");
                            int failLength = 0;
                            while (failCursor.hasNext()) {
                                int code = failCursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // The multiplication binds before ^, giving (failLength *
                                // failStep) ^ failKey as the index offset.
                                failChars[failLength] = mapper.getValueAt((failLength * failStep ^ failKey) + mapper.getIndexOf(code));
                                failLength++;
                            }
                            failureLogger.logToNative(3, logTag, builder.append(new String(failChars, 0, failLength)).append(cacheFileStore.message).toString());
                        }
                        // This log runs after both a successful and a failed write.
                        KonyApplication.rz().logToNative(1, logTag, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x308), (short) (RandomSource.nextInt() ^ 0x7ef1)));
                        Object[] result = new Object[1];
                        result[0] = Boolean.valueOf(writeFile);
                        return result;
                    }
                }
            } else {
                // This branch expects the layout execute builds: args[0] is the method name and
                // args[1] the script's argument array.
                String method = (String) args[0];
                Object[] params = (Object[]) args[1];
                short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x1769);
                int[] classChars = new int[20];
                StringCursor classCursor = new StringCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The index is shifted down by three times classKey plus the position.
                    classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(code) - (classKey + classKey + classKey + classLength));
                    classLength++;
                }
                // A missing class throws ClassNotFoundException here, before the method name is
                // looked at.
                Class<?> cls = Class.forName(new String(classChars, 0, classLength));
                Class[] parameterTypes = new Class[0];
                Object[] noArgs = new Object[0];
                short methodKey = (short) (RandomSeed.nextSeedInt() ^ 0x7e93);
                short methodOffset = (short) (RandomSeed.nextSeedInt() ^ 0xb7b);
                int[] methodChars = new int[2];
                StringCursor methodCursor = new StringCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int code = methodCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    methodChars[methodLength] = mapper.getValueAt(methodKey + methodLength + mapper.getIndexOf(code) - methodOffset);
                    methodLength++;
                }
                // The method must take no parameters, and invoke with a null receiver requires it
                // to be static, or invoke throws NullPointerException; it runs on each call of
                // this branch before any routing.
                Method declaredMethod = cls.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
                try {
                    // Lets the call reach a private or package-private method.
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(null, noArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the called method's own exception reaches
                    // the catch below and leaves dispatch as is.
                    throw e.getCause();
                }
                // method must not be null here, or intern throws NullPointerException; interning
                // does not change the checks below, since Objects.equals compares content.
                String intern = method.intern();
                boolean isLogCall = Objects.equals(intern, IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x718d)));
                String logTag = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x7ff0));
                if (isLogCall) {
                    NativeLogger logger = KonyApplication.rz();
                    short logKey = (short) (LazyKeyHolder.getKey() ^ 0x7ae0);
                    int[] logChars = new int[19];
                    StringCursor logCursor = new StringCursor("");
                    int logLength = 0;
                    while (logCursor.hasNext()) {
                        int code = logCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        logChars[logLength] = mapper.getValueAt(logKey + logKey + logKey + logLength + mapper.getIndexOf(code));
                        logLength++;
                    }
                    logger.logToNative(1, logTag, new String(logChars, 0, logLength));
                    // handleLog's result is dropped and this branch returns null to the caller.
                    handleLog(params);
                    return null;
                }
                short responseKey = (short) (LazyKeyHolder.getKey() ^ 0x58e2);
                short responseOffset = (short) (LazyKeyHolder.getKey() ^ 0x6ae0);
                int[] responseChars = new int[4];
                StringCursor responseCursor = new StringCursor("");
                int responseLength = 0;
                while (responseCursor.hasNext()) {
                    int code = responseCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The index is shifted down by responseKey + responseLength and then by
                    // responseOffset.
                    responseChars[responseLength] = mapper.getValueAt(mapper.getIndexOf(code) - (responseKey + responseLength) - responseOffset);
                    responseLength++;
                }
                // A match returns handleResponse's result array directly.
                if (Objects.equals(intern, new String(responseChars, 0, responseLength))) {
                    KonyApplication.rz().logToNative(1, logTag, ProtectionUtils.decodeStringKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x5efb), (short) (SeedGenerator.getSeedInt() ^ 0xea0)));
                    return handleResponse(params);
                } else if (!Objects.equals(intern, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x56a9)))) {
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x1fc);
                    short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x761a);
                    int[] errorChars = new int[37];
                    StringCursor errorCursor = new StringCursor("");
                    int errorLength = 0;
                    while (errorCursor.hasNext()) {
                        int code = errorCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The index is shifted down by errorKey + errorLength and then up by
                        // errorOffset.
                        errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey + errorLength) + errorOffset);
                        errorLength++;
                    }
                    throw new LuaError(new String(errorChars, 0, errorLength), 708);
                } else {
                    NativeLogger logger = KonyApplication.rz();
                    short requestKey = (short) (LazyKeyHolder.getKey() ^ 0x3d86);
                    short requestStep = (short) (LazyKeyHolder.getKey() ^ 0x3a9e);
                    int[] requestChars = new int[21];
                    StringCursor requestCursor = new StringCursor("");
                    int requestLength = 0;
                    while (requestCursor.hasNext()) {
                        int code = requestCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int index = mapper.getIndexOf(code);
                        // Addition binds before ^, so the offset is table entry ^ (2 * requestKey
                        // + requestLength * requestStep).
                        requestChars[requestLength] = mapper.getValueAt((KeyTable.table[requestLength % KeyTable.table.length] ^ requestKey + requestKey + requestLength * requestStep) + index);
                        requestLength++;
                    }
                    logger.logToNative(1, logTag, new String(requestChars, 0, requestLength));
                    // handleRequest's result array is returned directly.
                    return handleRequest(params);
                }
            }
        } catch (Throwable thrown) {
            // Catches every throwable, checked or not, including the LuaErrors raised above, and
            // rethrows it without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    private Object[] handleLog(Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Wrapping args in a new array makes varargs pass it as the single element args[0] instead
        // of spreading its elements, so the re-entered branch can cast args[0] back to Object[].
        return (Object[]) dispatch(242290, new Object[]{args});
    }

    private Object[] handleRequest(Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Same single-element wrapping as handleLog, with its own op code.
        return (Object[]) dispatch(335078, new Object[]{args});
    }

    private Object[] handleResponse(Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Same single-element wrapping as handleLog, with its own op code.
        return (Object[]) dispatch(15469, new Object[]{args});
    }

    public Object invoke(int op, Object... args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Passes op and args through untouched, so the caller must supply the layout the selected
        // branch casts.
        return dispatch(op, args);
    }

    @Override
    public Object[] execute(String method, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Varargs packs method and args into a two-element array, the layout the name-routing
        // branch reads.
        return (Object[]) dispatch(104448, method, args);
    }

    @Override
    public String getNameSpace() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Passes an empty argument array, so the selected branch must read no arguments, and its
        // result is cast to String.
        return (String) dispatch(22608, new Object[0]);
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked exceptions pass through a method that
        // declares none; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
