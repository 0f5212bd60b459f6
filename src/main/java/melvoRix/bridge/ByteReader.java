/*
 * Reads length bytes starting at offset by reflectively calling a static method taking a long and
 * an int. Both the class name and the method name are computed at runtime from seeded keys. A null
 * result becomes an IOException, and every failure is rethrown unwrapped, including checked
 * exceptions from the invoked method.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ByteReader {

    public static byte[] readBytes(long offset, int length) throws IOException {
        try {
            int seed = RandomSeed.nextSeedInt();
            int mask = (~seed | 0xe2ade679) & (0x1d521986 | seed);
            int salt = RandomSource.nextInt() ^ 0x1b16491;
            int firstSeed = SeedGenerator.getSeedInt();
            int secondSeed = SeedGenerator.getSeedInt();
            Class<?> targetClass = Class.forName(NativeUtils.decodeString("", (short) (mask & ~firstSeed | ~mask & firstSeed), (short) ((~salt | ~secondSeed) & (secondSeed | salt))));
            int sizeSeed = LazyKeyHolder.getKey();
            // The length comes from a key-derived expression and must be at least 2 for the two
            // assignments below.
            Class[] parameterTypes = new Class[(~sizeSeed | 0xce77cd0d) & (0x318832f2 | sizeSeed)];
            parameterTypes[0] = Long.TYPE;
            parameterTypes[1] = Integer.TYPE;
            Object[] arguments = {offset, length};
            int nameSeed = LazyKeyHolder.getKey();
            Method method = targetClass.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) (~nameSeed & 0x493 | ~0x493 & nameSeed)), parameterTypes);

            Object result;
            try {
                // Allows the call even when the target method is not public.
                method.setAccessible(true);

                result = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps reflection's wrapper so callers see the invoked method's own exception.
                throw e.getCause();
            }

            byte[] bytes = (byte[]) result;
            if (bytes == null) {
                throw new IOException();
            } else {
                return bytes;
            }
        } catch (Throwable throwable) {
            // The helper always throws, so this throw is never reached; it only satisfies the
            // compiler.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked throwables escape without being declared or
        // wrapped.
        throw (T) thrown;
    }

}
