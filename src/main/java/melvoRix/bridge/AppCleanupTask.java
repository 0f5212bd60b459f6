/*
 * Runs as a Runnable that, when the host AndroidLibrary holds a Context, calls a no-argument
 * method on that context, then calls a one-argument method on it with a built string and treats
 * the result as an ActivityManager, finishing each task from RunningProcessesHelper.getAppTasks.
 * Both reflective calls find their class and method names at run time. Each name is built from a
 * StringCursor whose characters are mapped through FlagsMapper, with offsets derived from
 * LazyKeyHolder.getKey(). KonyMain.Yj() is called after that branch whether or not a context was
 * present, and any Throwable leaves run() through sneakyThrow.
 */
package melvoRix.bridge;

import android.app.ActivityManager;
import android.content.Context;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AppCleanupTask implements Runnable {
    /**
     * Set once in the constructor and read only through the static AndroidLibrary.getContext
     * accessor.
     */
    final AndroidLibrary host;

    AppCleanupTask(AndroidLibrary androidLibrary) {
        this.host = androidLibrary;
    }

    public Object dispatch(int i, Object... objArr) {
        throw null;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // With no context, all reflective work is skipped and only the final KonyMain.Yj()
            // call runs.
            if (AndroidLibrary.getContext(this.host) != null) {
                Context context = AndroidLibrary.getContext(this.host);
                // The key is the low 16 bits of getKey() XOR a constant. Each output character at
                // position i is FlagsMapper's value at (key ^ i) plus the character's index in its
                // mapper. For example, key 3, i 1 and index 10 look up position (3^1)+10 = 12.
                short nextSecureInt = (short) (LazyKeyHolder.getKey() ^ 5125);
                // The array size caps the built name at 23 characters; a longer cursor would throw
                // ArrayIndexOutOfBoundsException.
                int[] iArr = new int[23];
                StringCursor stringCursor = new StringCursor("");
                int i = 0;
                while (stringCursor.hasNext()) {
                    int next = stringCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    int indexOf = forFlags.getIndexOf(next);
                    iArr[i] = forFlags.getValueAt((nextSecureInt ^ i) + indexOf);
                    i++;
                }
                // Only the first i filled entries form the class name. The empty type and argument
                // arrays below mean the method looked up takes no parameters.
                Class cls = Class.forName(new String(iArr, 0, i));
                Class[] clsArr = new Class[0];
                Object[] objArr2 = new Object[0];
                short nextInt = (short) (LazyKeyHolder.getKey() ^ 14344);
                int[] iArr2 = new int[17];
                StringCursor stringCursor2 = new StringCursor("");
                int i3 = 0;
                while (stringCursor2.hasNext()) {
                    int next2 = stringCursor2.next();
                    FlagsMapper forFlags2 = FlagsMapper.forFlags(next2);
                    int indexOf2 = forFlags2.getIndexOf(next2);
                    // This loop subtracts instead of XORing: index - (2*key + i). For example, key
                    // 5, i 2 and index 20 give 20 - 12 = 8.
                    iArr2[i3] = forFlags2.getValueAt(indexOf2 - ((nextInt + nextInt) + i3));
                    i3++;
                }
                // getMethod finds only public methods, inherited ones included, so a non-public
                // target would throw NoSuchMethodException.
                Method contextMethod = cls.getMethod(new String(iArr2, 0, i3), clsArr);
                try {
                    contextMethod.setAccessible(true);
                    contextMethod.invoke(context, objArr2);
                } catch (InvocationTargetException e2) {
                    // Unwrapping means callers see the exception thrown by the target method
                    // itself rather than the reflection wrapper.
                    throw e2.getCause();
                }
                Context context2 = AndroidLibrary.getContext(this.host);
                AndroidLibrary.getContext(this.host);
                // The constant is a negative int, but only its low 16 bits survive the cast to
                // short.
                short nextSecureInt2 = (short) (LazyKeyHolder.getKey() ^ 0xffffb1b4);
                int[] iArr3 = new int[8];
                StringCursor stringCursor3 = new StringCursor("");
                int i7 = 0;
                while (stringCursor3.hasNext()) {
                    int next3 = stringCursor3.next();
                    FlagsMapper forFlags3 = FlagsMapper.forFlags(next3);
                    int indexOf3 = forFlags3.getIndexOf(next3);
                    iArr3[i7] = forFlags3.getValueAt(indexOf3 - (nextSecureInt2 + i7));
                    i7++;
                }
                String str = new String(iArr3, 0, i7);
                short nextSecureInt3 = (short) (LazyKeyHolder.getKey() ^ 0xffffea08);
                int[] iArr4 = new int[23];
                StringCursor stringCursor4 = new StringCursor("");
                int i9 = 0;
                while (stringCursor4.hasNext()) {
                    int next4 = stringCursor4.next();
                    FlagsMapper forFlags4 = FlagsMapper.forFlags(next4);
                    int indexOf4 = forFlags4.getIndexOf(next4);
                    // Java's + binds tighter than ^, so this is keys[i % length] ^ (2*key + i),
                    // then plus the index. Cycling i over KeyTable.keys makes each position use
                    // its own key entry.
                    iArr4[i9] = forFlags4.getValueAt((KeyTable.keys[i9 % KeyTable.keys.length] ^ nextSecureInt3 + nextSecureInt3 + i9) + indexOf4);
                    i9++;
                }
                Class cls2 = Class.forName(new String(iArr4, 0, i9));
                Class[] clsArr2 = new Class[1];
                // The single parameter type is itself a class resolved from a built name; the
                // matching argument is str.
                clsArr2[0] = Class.forName(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6be3), (short) (LazyKeyHolder.getKey() ^ 0x5a6)));
                Object[] objArr3 = new Object[1];
                objArr3[0] = str;
                Method method = cls2.getMethod(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3644)), clsArr2);
                Object invokeResult;
                try {
                    method.setAccessible(true);
                    // Invoked on context2, which is read again from the host rather than reusing
                    // the earlier context variable.
                    invokeResult = method.invoke(context2, objArr3);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // If the reflected result is not an ActivityManager, the cast throws
                // ClassCastException, which sneakyThrow passes on. Each entry is converted with
                // AppTasks.toAppTask before it is finished.
                for (Object process : RunningProcessesHelper.getAppTasks((ActivityManager) invokeResult)) {
                    AppTaskFinisher.finishTask(AppTasks.toAppTask(process));
                }
            }
            KonyMain.Yj();
        } catch (Throwable throwable) {
            // run() cannot declare checked exceptions such as ClassNotFoundException or
            // NoSuchMethodException, so they escape unwrapped through this path.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown unchanged. The
        // RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
