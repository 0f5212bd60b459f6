/*
 * Abstract class whose static initializer runs once, when the class is first initialized. It finds
 * a class and a field by names built from encoded literals, then sets that field to a fresh Object
 * through reflection. Any failure, such as a missing class or field, is caught and ignored, so
 * loading this class never fails because of that step.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public abstract class ReflectiveInitializer {
    protected static final Object placeholder = null;
    
    static {
        final Object x = new Object();
        final int nextInt = RandomSource.nextInt();
        final String className = ReflectionUtil.decodeStringWithKey("",
                (short) ((~nextInt | 0xfffff7dc) & (nextInt | 0x823)), (short) (RandomSource.nextInt() ^ 0x14c4));
        final int mixed = RandomSource.nextInt() ^ 0xfe4eefe7;
        final int salt = LazyKeyHolder.getKey();
        final String fieldName = ReflectionHelper.decodeString("", (short) ((~mixed | ~salt) & (salt | mixed)));
        try {
            final Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // Passing null as the target object only works when the field is static; an instance
            // field throws here and is silently ignored.
            declaredField.set(null, x);
        }
        catch (Throwable t) {}
    }
}
