/*
 * Runs a startup sequence against an AppBootstrap2. If a property from
 * AppBootstrap2.getProperties() equals a built value, it loads two native libraries. While
 * KonyApplication.lz() returns false, it then reflectively calls two no-argument methods on the
 * target. It next obtains a Looper from a static no-argument method found with getDeclaredMethod,
 * and passes a new RootCheckTask to a reflected one-argument method called on a Handler for that
 * Looper. Keys come from LazyKeyHolder, RandomSource, RandomSeed, SeedGenerator and
 * RuntimeKeyCache. The steps run in order, so a failure at any step, such as UnsatisfiedLinkError,
 * stops the ones after it.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

class LibraryBootstrapTask implements Runnable {
    /**
     * The object that the two reflected instance methods are invoked on; RootCheckTask receives
     * this task rather than the target itself.
     */
    final AppBootstrap2 target;

    LibraryBootstrapTask(AppBootstrap2 bootstrap2) {
        this.target = bootstrap2;
    }

    public Object dispatch(int i, Object... objArr) {
        throw null;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Objects.equals is null-safe, so a missing property compares as unequal to a non-null
            // built value instead of throwing.
            if (Objects.equals(AppBootstrap2.getProperties().getProperty(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 19255), (short) (LazyKeyHolder.getKey() ^ 22820))), ProtectionUtils.decodeStringKeyed("", (short) (RandomSource.nextInt() ^ 22735), (short) (RandomSource.nextInt() ^ 23249)))) {
                System.loadLibrary(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 5440)));
                short nextInt = (short) (RandomSource.nextInt() ^ 0xde3);
                short nextInt2 = (short) (RandomSource.nextInt() ^ 0xeea);
                int[] iArr = new int[8];
                StringCursor stringCursor = new StringCursor("");
                int i = 0;
                while (stringCursor.hasNext()) {
                    int next = stringCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    int indexOf = forFlags.getIndexOf(next);
                    // Since + binds before ^, the offset is keys[i % length] ^ (2*nextInt +
                    // i*nextInt2). For example, key entry 1, nextInt 2, nextInt2 3 and i 1 give 1
                    // ^ 7 = 6, plus the index.
                    iArr[i] = forFlags.getValueAt((KeyTable.keys[i % KeyTable.keys.length] ^ nextInt + nextInt + i * nextInt2) + indexOf);
                    i++;
                }
                System.loadLibrary(new String(iArr, 0, i));
            }
            // lz() is called again before the second block rather than reusing this result.
            if (!KonyApplication.lz()) {
                AppBootstrap2 bootstrap2 = this.target;
                short nextInt = (short) (RandomSource.nextInt() ^ 25057);
                short nextInt2 = (short) (RandomSource.nextInt() ^ 5374);
                int[] iArr = new int[19];
                StringCursor stringCursor = new StringCursor("");
                int i2 = 0;
                while (stringCursor.hasNext()) {
                    int next = stringCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    int indexOf = forFlags.getIndexOf(next);
                    // The lookup is index - (nextInt + i) + nextInt2. For example, index 30,
                    // nextInt 4, i 2 and nextInt2 1 give position 25.
                    iArr[i2] = forFlags.getValueAt(indexOf - (nextInt + i2) + nextInt2);
                    i2++;
                }
                Class cls = Class.forName(new String(iArr, 0, i2));
                Class[] clsArr = new Class[0];
                Object[] objArr2 = new Object[0];
                Method targetMethod = cls.getMethod(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 22810), (short) (SeedGenerator.getSeedInt() ^ 0x55ad)), clsArr);
                try {
                    targetMethod.setAccessible(true);
                    targetMethod.invoke(bootstrap2, objArr2);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            if (!KonyApplication.lz()) {
                AppBootstrap2 bootstrap22 = this.target;
                short nextSeedInt = (short) (RandomSeed.nextSeedInt() ^ 10676);
                short nextSeedInt2 = (short) (RandomSeed.nextSeedInt() ^ 11976);
                int[] iArr2 = new int[19];
                StringCursor stringCursor2 = new StringCursor("");
                int i5 = 0;
                while (stringCursor2.hasNext()) {
                    int next2 = stringCursor2.next();
                    FlagsMapper forFlags2 = FlagsMapper.forFlags(next2);
                    int indexOf2 = forFlags2.getIndexOf(next2);
                    // An additive variant: the lookup is nextSeedInt + i + index + nextSeedInt2.
                    iArr2[i5] = forFlags2.getValueAt((nextSeedInt + i5 + indexOf2) + nextSeedInt2);
                    i5++;
                }
                Class cls2 = Class.forName(new String(iArr2, 0, i5));
                Class[] clsArr2 = new Class[0];
                Object[] objArr3 = new Object[0];
                short nextSecureInt = (short) (LazyKeyHolder.getKey() ^ 0x461c);
                // The method name built here can be at most 3 characters long.
                int[] iArr3 = new int[3];
                StringCursor stringCursor3 = new StringCursor("");
                int i9 = 0;
                while (stringCursor3.hasNext()) {
                    int next3 = stringCursor3.next();
                    FlagsMapper forFlags3 = FlagsMapper.forFlags(next3);
                    int indexOf3 = forFlags3.getIndexOf(next3);
                    iArr3[i9] = forFlags3.getValueAt((nextSecureInt ^ i9) + indexOf3);
                    i9++;
                }
                Method targetMethod2 = cls2.getMethod(new String(iArr3, 0, i9), clsArr2);
                try {
                    targetMethod2.setAccessible(true);
                    targetMethod2.invoke(bootstrap22, objArr3);
                } catch (InvocationTargetException e2) {
                    throw e2.getCause();
                }
            }
            // Runs unconditionally once the steps above have returned normally.
            short nextInt3 = (short) (RandomSource.nextInt() ^ 30880);
            int[] iArr4 = new int[17];
            StringCursor stringCursor4 = new StringCursor("");
            int i12 = 0;
            while (stringCursor4.hasNext()) {
                int next4 = stringCursor4.next();
                FlagsMapper forFlags4 = FlagsMapper.forFlags(next4);
                int indexOf4 = forFlags4.getIndexOf(next4);
                iArr4[i12] = forFlags4.getValueAt(indexOf4 - (nextInt3 + nextInt3 + i12));
                i12++;
            }
            Class cls3 = Class.forName(new String(iArr4, 0, i12));
            Class[] clsArr3 = new Class[0];
            Object[] objArr4 = new Object[0];
            short nextSeedInt3 = (short) (RandomSeed.nextSeedInt() ^ 0x4615);
            int[] iArr5 = new int[13];
            StringCursor stringCursor5 = new StringCursor("");
            int i16 = 0;
            while (stringCursor5.hasNext()) {
                int next5 = stringCursor5.next();
                FlagsMapper forFlags5 = FlagsMapper.forFlags(next5);
                int indexOf5 = forFlags5.getIndexOf(next5);
                iArr5[i16] = forFlags5.getValueAt(indexOf5 - (nextSeedInt3 + i16));
                i16++;
            }
            // getDeclaredMethod also finds non-public methods, but only those declared on cls3
            // itself, not inherited ones. setAccessible lets a non-public one be called.
            Method declaredMethod = cls3.getDeclaredMethod(new String(iArr5, 0, i16), clsArr3);
            Object invokeResult;
            try {
                declaredMethod.setAccessible(true);
                // The null receiver works only for a static method; an instance method would throw
                // NullPointerException.
                invokeResult = declaredMethod.invoke(null, objArr4);
            } catch (InvocationTargetException e4) {
                throw e4.getCause();
            }
            // A non-Looper result throws ClassCastException here, which is passed on by
            // sneakyThrow.
            Looper looper = (Looper) invokeResult;
            Handler handler = new Handler(looper);
            // The task is built with this instance, which gives it a path back to target.
            Object[] objArr5 = {new RootCheckTask(this)};
            Class<?> cls4 = Class.forName(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x4fbc)));
            Class<?>[] clsArr4 = new Class[1];
            clsArr4[0] = Class.forName(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 774), (short) (LazyKeyHolder.getKey() ^ 24286)));
            Method method = cls4.getMethod(ReflectionHelper.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff9d9)), clsArr4);
            try {
                method.setAccessible(true);
                method.invoke(handler, objArr5);
            } catch (InvocationTargetException e3) {
                throw e3.getCause();
            }
        } catch (Throwable throwable) {
            // Lets checked reflection exceptions leave run(), which cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
