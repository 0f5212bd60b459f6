package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks up a class and a no-argument static method by reflection and returns
 * the long value the method yields.
 */
public final class ReflectiveLoader {

    private ReflectiveLoader() {}

    public static long readLong() {
        try {
		    int entropy = LazyKeyHolder.getKey();
		    int classKey = (~entropy | 0xfe4e88d6) & (0x1b17729 | entropy);
		    int seed = LazyKeyHolder.getKey();
		    int random = LazyKeyHolder.getKey();

		    Class<?> clazz = Class.forName(ReflectionUtil.decodeStringWithKey("", (short) (classKey & ~random | ~classKey & random), (short) ((~seed & 0x8e391e6c | 0x71c6e193 & seed) ^ LazyKeyHolder.getKey())));

		    Class[] EMPTY_CLASS_ARRAY = {};

		    int methodRandom = LazyKeyHolder.getKey();
		    int methodKey = ~methodRandom & 0x1d520783 | 0xe2adf87c & methodRandom;
		    int source = RandomSource.nextInt();
		    Method m = clazz.getDeclaredMethod(ReflectionHelper.decodeString("", (short) (methodKey & ~source | ~methodKey & source)), EMPTY_CLASS_ARRAY);

		    Object[] EMPTY_OBJECT_ARRAY = {};
            try {
                m.setAccessible(true);
                return (Long) m.invoke(null, EMPTY_OBJECT_ARRAY);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
