/*
 * Runs a startup sequence. initAll makes four preparatory calls and then calls invokeStartup.
 * Unless isAppProcess reports true, invokeStartup picks a class and method name according to
 * whether three environment checks all pass, and invokes that static method by reflection. A
 * no-argument method is called directly. Otherwise the method is looked up with one parameter type
 * and called with a Context taken from a static getter on a second class. Exceptions thrown inside
 * the invoked method go to ErrorReporter, other Exceptions are dropped, and remaining Throwables
 * escape unchecked.
 */
package melvoRix.bridge;

import android.content.Context;

import dalvik.system.VMDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StartupLoader {

    /**
     * Any exception from these four calls propagates to the caller, and invokeStartup is then not
     * reached.
     */
    public static void initAll() throws Exception {
        DelayHelper.normalizeLatitude(Defaults2.defaultScale);
        SecurityChecks.scheduleCheck(LazyKeyHolder.getKey());
        PayloadLoader.runPending();
        NativeUtils.applyLength(0);
        invokeStartup();
    }

    public static void invokeStartup() {
        try {
            // Returns at once, with no reflective call, when isAppProcess is true.
            if(ProtectionUtils.isAppProcess()){
                return;
            }
            // True only when all three checks return false. It selects which names are used; both
            // branches then follow the same look-up-and-invoke pattern.
            boolean untampered = !ReflectionUtil.checkFlagMethod() && !LibraryLocator.isHooked() && !IntegrityChecks.checkDeviceState();
            try {
                if (untampered) {
                    int seed = SeedGenerator.getSeedInt();
                    int cachedKey = RuntimeKeyCache.getCachedKeyInt();
                    // (~k & ~c | c & k) is the XNOR of cachedKey and 0x6f82, kept to 16 bits. For
                    // cachedKey 1 it gives ~0x6f83, which is short 0x907c.
                    short offset = (short) (~cachedKey & ~0x6f82 | 0x6f82 & cachedKey);
                    // & binds tighter than ^. So this is the XNOR of seed and 0x4d2604a3
                    // (0xb2d9fb5c is its complement), XORed with the cached key, kept to 16 bits.
                    short step = (short) ((~seed | 0x4d2604a3) & (0xb2d9fb5c | seed) ^ RuntimeKeyCache.getCachedKeyInt());
                    // decode the protected class name
                    int[] codes = new int[20];
                    StringCursor reader = new StringCursor("");
                    int length = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        int value = codec.getIndexOf(codePoint);
                        int product = length * step;
                        // (~p & o | ~o & p) equals p ^ o. So character n is shifted by (n * step)
                        // ^ offset before mapping back.
                        codes[length] = codec.getValueAt((~product & offset | ~offset & product) + value);
                        length++;
                    }
                    String className = new String(codes, 0, length);
                    int seedValue = SeedGenerator.getSeedInt();
                    // 0xb2d9e0f2 is the complement of 0x4d261f0d, so mixed is seedValue ^
                    // 0x4d261f0d.
                    int mixed = ~seedValue & 0x4d261f0d | 0xb2d9e0f2 & seedValue;
                    short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x1403);
                    int key = LazyKeyHolder.getKey();
                    // The second key, mixed & ~key | ~mixed & key, equals mixed ^ key.
                    String methodName = SecurityChecks.decodeString("", firstKey, (short) (mixed & ~key | ~mixed & key));
                    Class<?> clazz = Class.forName(className);
                    Method method = null;
                    try {
                        // Tries a no-argument method first. invoke with a null target works only
                        // for a static method.
                        method = clazz.getDeclaredMethod(methodName);
                        method.invoke(null);
                    } catch (NoSuchMethodException e) {
                        int cachedKeyValue = RuntimeKeyCache.getCachedKeyInt();
                        // 0xfffff806 is the complement of 0x7f9, so the key is the XNOR of the
                        // cached key and 0x7f9.
                        method = clazz.getDeclaredMethod(methodName, Class.forName(LibraryLocator.decodeLiteral("", (short) ((~cachedKeyValue | 0x7f9) & (cachedKeyValue | 0xfffff806)))));
                        int randomValue = RandomSource.nextInt();
                        // The key (~r & 0x38e1 | ~0x38e1 & r) equals randomValue ^ 0x38e1.
                        Class<?> appClazz = Class.forName(ReflectionUtil.decodeStringWithShift("", (short) (~randomValue & 0x38e1 | ~0x38e1 & randomValue)));
                        int seedKey = SeedGenerator.getSeedInt();
                        // 0x765b is the low part of the complement of 0xffff89a4, so the result is
                        // the XNOR of seedKey and 0xffff89a4, kept to 16 bits.
                        short getterShift = (short) ((~seedKey | 0xffff89a4) & (seedKey | 0x765b));
                        int[] getterCodes = new int[2];
                        StringCursor getterReader = new StringCursor("");
                        int getterLength = 0;
                        while (getterReader.hasNext()) {
                            int codePoint = getterReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            int value = codec.getIndexOf(codePoint);
                            // bitwise addition of getterShift and getterLength
                            int sum = getterShift;
                            int carry = getterLength;
                            // Stops when no carry remains. For getterShift 5 and getterLength 3,
                            // the steps go 6/2, then 4/4, then 0/8, then 8/0, giving 8.
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            getterCodes[getterLength] = codec.getValueAt(value - sum);
                            getterLength++;
                        }
                        String getterName = new String(getterCodes, 0, getterLength);
                        Object o = null;
                        Method getAppContext = appClazz.getDeclaredMethod(getterName, new Class[0]);
                        try{
                            // Allows a non-public getter to be invoked.
                            getAppContext.setAccessible(true);
                            o = getAppContext.invoke(null, new Object[0]);
                        }catch(InvocationTargetException e1){
                            // Rethrows the getter's own exception. An Exception lands in the
                            // silent catch below, and an Error reaches the outer handler. Neither
                            // is sent to ErrorReporter.
                            throw e1.getCause();
                        }
                        // A non-Context result fails the cast with a ClassCastException, which the
                        // silent catch absorbs. A null result passes through.
                        method.invoke(null, (Context) o);
                    }
                }else {
                    int seedSourceValue = LazyKeyHolder.getKey();
                    // 0x1d525ee3 is the complement of 0xe2ada11c, so mask is the XNOR of the key
                    // and 0xe2ada11c.
                    int mask = (~seedSourceValue | 0xe2ada11c) & (0x1d525ee3 | seedSourceValue);
                    short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x1ea8);
                    int seedHolderValue = LazyKeyHolder.getKey();
                    // (~m | ~h) & (h | m) equals mask ^ seedHolderValue.
                    String className = NativeUtils.decodeString("", firstKey, (short) ((~mask | ~seedHolderValue) & (seedHolderValue | mask)));
                    int cachedMask = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b79e3a;
                    int seedA = SeedGenerator.getSeedInt();
                    int seedB = SeedGenerator.getSeedInt();
                    // The two keys reduce to seedA ^ 0x2355 and cachedMask ^ seedB.
                    String methodName = ProtectionUtils.decodeStringKeyed("", (short) (~seedA & 0x2355 | ~0x2355 & seedA), (short) (cachedMask & ~seedB | ~cachedMask & seedB));
                    Class<?> clazz = Class.forName(className);
                    Method method = null;
                    try {
                        method = clazz.getDeclaredMethod(methodName);
                        method.invoke(null);
                    } catch (NoSuchMethodException e) {
                        int holderValue = LazyKeyHolder.getKey();
                        // 0x2b8f is the low part of the complement of 0xffffd470, so shift is
                        // their XNOR, kept to 16 bits.
                        short shift = (short) ((~holderValue | 0xffffd470) & (holderValue | 0x2b8f));
                        int[] codes = new int[23];
                        StringCursor reader = new StringCursor("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // (s | n) & (~s | ~n) equals s ^ n. For shift 6 and position 3, the
                            // index moves down by 5.
                            codes[length] = codec.getValueAt(codec.getIndexOf(codePoint) - ((shift | length) & (~shift | ~length)));
                            length++;
                        }
                        String parameterTypeName = new String(codes, 0, length);
                        method = clazz.getDeclaredMethod(methodName, Class.forName(parameterTypeName));
                        int holderKey = LazyKeyHolder.getKey();
                        Class<?> appClazz = Class.forName(AppBootstrap.decodeWithKeys("", (short) (~holderKey & 0x37c1 | ~0x37c1 & holderKey),
                                (short) (LazyKeyHolder.getKey() ^ 0x73e0)));
                        short subtractKey = (short) (LazyKeyHolder.getKey() ^ 0x40fe);
                        int maskSeed = LazyKeyHolder.getKey();
                        short addKey = (short) (~maskSeed & 0x774a | ~0x774a & maskSeed);
                        int[] getterCodes = new int[2];
                        StringCursor getterReader = new StringCursor("");
                        int getterLength = 0;
                        while (getterReader.hasNext()) {
                            int codePoint = getterReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // (a & n) + (a | n) equals a + n, so the index drops by subtractKey +
                            // getterLength.
                            int shifted = codec.getIndexOf(codePoint) - ((subtractKey & getterLength) + (subtractKey | getterLength));
                            // The same identity adds addKey back before mapping.
                            getterCodes[getterLength] = codec.getValueAt((shifted & addKey) + (shifted | addKey));
                            // bitwise increment of getterLength
                            int carry = 1;
                            // For getterLength 3 the steps go 2/2, then 0/4, then 4/0, ending at
                            // 4.
                            while (carry != 0) {
                                int partial = getterLength ^ carry;
                                carry = (getterLength & carry) << 1;
                                getterLength = partial;
                            }
                        }
                        String getterName = new String(getterCodes, 0, getterLength);
                        Object o = null;
                        Method getAppContext = appClazz.getDeclaredMethod(getterName, new Class[0]);
                        try{
                            getAppContext.setAccessible(true);
                            o = getAppContext.invoke(null, new Object[0]);
                        }catch(InvocationTargetException e1){
                            throw e1.getCause();
                        }
                        method.invoke(null, (Context) o);
                    }
                }
            } catch ( InvocationTargetException e) {
                // An exception thrown by the invoked startup method arrives wrapped here and is
                // reported unwrapped.
                ErrorReporter.report(e.getTargetException());
            } catch (Exception e) {
            }
        } catch (Throwable thrown) {
            // Also catches failures from isAppProcess and the three checks, which sit outside the
            // inner try. The Throwable is rethrown unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks the runtime whether a debugger is connected to this process.
     */
    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable itself is thrown and nothing is returned. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
