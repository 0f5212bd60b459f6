/*
 * Runnable that loads a class and invokes one of its static, no-argument methods by reflection;
 * both names are produced at runtime from key values. Any failure, including an exception thrown
 * by the invoked method, leaves run unchanged through SneakyThrow, so callers receive it without
 * it being declared.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveRunner2 implements Runnable {
    @Override
    public final void run() {
        try {
            int keyA = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b78819;
            int keyB = LazyKeyHolder.getKey();
            int keyC = LazyKeyHolder.getKey();
            Class<?> targetClass = Class.forName(AppBootstrap.decodeWithKeys("",
                    (short) ((~keyB | 0xffffffb6) & (keyB | 0x49)), (short) ((~keyA | ~keyC) & (keyC | keyA))));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            int keyD = RuntimeKeyCache.getCachedKeyInt();
            short offset = (short) ((~keyD | 0x1e4858df) & (0xe1b7a720 | keyD) ^ LazyKeyHolder.getKey());
            int keyE = LazyKeyHolder.getKey();
            // This expression is keyE XOR 0x3cb3.
            short mask = (short) (~keyE & 0x3cb3 | ~0x3cb3 & keyE);
            // decode the name of the static method to invoke
            int[] codePoints = new int[2];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // (offset & length) + (offset | length) equals offset + length, so each position
                // shifts the index by offset plus its position.
                int value = codec.getIndexOf(codePoint) - ((offset & length) + (offset | length));
                // Likewise this argument equals value + mask, which getValueAt maps back to a code
                // point.
                codePoints[length] = codec.getValueAt((value & mask) + (value | mask));
                length++;
            }
            Method method = targetClass.getDeclaredMethod(new String(codePoints, 0, length), parameterTypes);
            try {
                method.setAccessible(true);
                // A null receiver works only for a static method; an instance method would throw
                // NullPointerException here.
                method.invoke(null, arguments);
            } catch (InvocationTargetException invokeException) {
                // Unwrapping makes the method's own exception surface instead of the reflection
                // wrapper.
                throw invokeException.getCause();
            }
        } catch (Throwable throwable) {
            SneakyThrow.sneakyThrow(throwable);
        }
    }
}
