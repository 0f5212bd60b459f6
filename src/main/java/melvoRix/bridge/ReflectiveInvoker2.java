/*
 * Runnable that resolves a class and a no-argument method by names built at run time, then invokes
 * that method on the held AppBootstrap2. Any failure, including one thrown by the invoked method,
 * is rethrown unchanged through sneakyThrow. As a result, run can propagate checked exceptions
 * even though Runnable declares none.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectiveInvoker2 implements Runnable {
    final AppBootstrap2 val$this;

    ReflectiveInvoker2(AppBootstrap2 appBootstrap2) {
        this.val$this = appBootstrap2;
    }

    /**
     * Every call throws NullPointerException, because throw null throws that.
     */
    public Object dispatch(int i, Object... objArr) {
        throw null;
    }

    @Override
    public void run() {
        try {
            AppBootstrap2 bootstrap = this.val$this;
            Class<?> cls = Class.forName(IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffcb2c)));
            Class[] clsArr = new Class[0];
            Object[] objArr2 = new Object[0];
            short seed = (short) (RandomSource.nextInt() ^ 0x2c12);
            // The method name is built in a three-slot buffer, one code point per character read
            // from the cursor, each mapped through the FlagsMapper chosen for that code point.
            int[] iArr = new int[3];
            StringCursor stringCursor = new StringCursor("");
            int length = 0;
            while (stringCursor.hasNext()) {
                int codePoint = stringCursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                iArr[length] = mapper.getValueAt(seed + length + mapper.getIndexOf(codePoint));
                length++;
            }
            Method method = cls.getMethod(new String(iArr, 0, length), clsArr);
            try {
                method.setAccessible(true);
                method.invoke(bootstrap, objArr2);
                return;
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the invoked method's own
                // exception.
                throw e.getCause();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
