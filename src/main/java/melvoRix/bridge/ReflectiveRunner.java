/*
 * Invokes a public no-argument method on the stored AppBootstrap2 target. The class is named by
 * IntegrityChecks.decodeString, and the method name comes from a per-code-point mapper lookup
 * keyed on LazyKeyHolder. Any failure, including an exception thrown by the invoked method itself,
 * is rethrown as the original throwable.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs a no-arg method on the bridge target reflectively.
 */
class ReflectiveRunner implements Runnable
{
    final AppBootstrap2 target;

    ReflectiveRunner(AppBootstrap2 target)
    {
        this.target = target;
    }

    @Override
    public void run()
    {
        try {
            AppBootstrap2 target = this.target;
            // If the decoded name matches no class, Class.forName throws ClassNotFoundException,
            // which the outer catch rethrows.
            Class<?> targetClass = Class.forName(IntegrityChecks.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0xfffff667)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            // Each character is read at the offset plus its position plus its index in the mapper,
            // minus the shift. Both values come from the shared key.
            short offset = (short) (LazyKeyHolder.getKey() ^ 0xffff999d);
            short shift = (short) (LazyKeyHolder.getKey() ^ 0xffff8ad5);
            // The decoded method name can be at most three code points long.
            int[] codePoints = new int[3];
            StringCursor reader = new StringCursor("");
            int length = 0;
            // decode the method name one code point at a time
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                codePoints[length] = mapper.getValueAt(offset + length + mapper.getIndexOf(codePoint) - shift);
                length++;
            }

            // getMethod finds only public methods, inherited ones included, that have this name
            // and take no parameters.
            Method method = targetClass.getMethod(new String(codePoints, 0, length), parameterTypes);

            try {
                method.setAccessible(true);
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause lets callers see the invoked method's own exception instead
                // of the reflection wrapper.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, leaves run undeclared. The
     * RuntimeException return type only lets callers write a throw statement.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public Object dispatch(int op, Object... args) {
        throw null;
    }
}
