/*
 * Looks up a public no-argument method by reflection and calls it on the given PackageManager,
 * returning its result as a boolean. The class name and the method name are both built at runtime.
 * Each character comes from mapping a StringCursor code point through FlagsMapper, with a key
 * taken from RandomSeed or LazyKeyHolder.
 */
package melvoRix.bridge;

import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PackageManagerInvoker {
    public static boolean invokeBooleanMethod(PackageManager manager) throws Throwable {
        short classKey = (short) (RandomSeed.nextSeedInt() ^ 6488);
        int[] chars = new int[33];
        StringCursor cursor = new StringCursor("");
        int length = 0;

        Class<?> targetClass;
        // Each code point is mapped with the class key XORed with its position, so the same input
        // character can come out differently at each index.
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            chars[length] = mapper.getValueAt((classKey ^ length) + mapper.getIndexOf(codePoint));
            ++length;
        }
        targetClass = Class.forName(new String(chars, 0, length));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        int key = LazyKeyHolder.getKey();
        short methodKey = (short) (key ^ 11167);
        chars = new int[23];
        cursor = new StringCursor("");
        length = 0;

        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int decoded = mapper.getIndexOf(codePoint);
            // The method name uses a different mix: the code point's index minus twice the method
            // key minus the position.
            chars[length] = mapper.getValueAt(decoded - (methodKey + methodKey + length));
            ++length;
        }

        // getMethod finds only public methods, including inherited ones, whose parameter list is
        // empty, matching the empty argument array.
        Method method = targetClass.getMethod(new String(chars, 0, length), parameterTypes);

        Boolean result;
        try {
            method.setAccessible(true);
            result = (Boolean) method.invoke((Object) manager, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        return result;
    }
}
