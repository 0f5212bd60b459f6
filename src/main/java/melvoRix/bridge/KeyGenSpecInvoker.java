/*
 * Calls a one-argument method reflectively on a KeyGenParameterSpec.Builder, passing the given
 * AlgorithmParameterSpec. The class name, the parameter type name and the method name are each
 * rebuilt at run time from a StringCursor code-point stream, mapped through FlagsMapper with keys
 * from LazyKeyHolder. The invoked method's result is cast back to a builder. Lookup and invocation
 * failures reach the caller through the Throwable clause, and exceptions thrown inside the target
 * are unwrapped first.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.spec.AlgorithmParameterSpec;

public final class KeyGenSpecInvoker {
    /**
     * Applies an algorithm parameter specification to the given builder through reflection.
     *
     * @param builder the builder to update
     * @param spec    the algorithm parameter specification
     * @return the builder returned by the invoked method
     */
    public static KeyGenParameterSpec.Builder applySpec(KeyGenParameterSpec.Builder builder, AlgorithmParameterSpec spec)
            throws Throwable {
        // The class name, parameter type and method name are stored in encoded form
        short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x4802);
        short classStep = (short) (LazyKeyHolder.getKey() ^ 0x1ea3);
        // Each array bounds its decoded name: 53, 41 and 25 code points. In this loop each index
        // is shifted by minus (classSeed plus position) plus classStep.
        int[] classChars = new int[53];
        StringCursor classReader = new StringCursor("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            classChars[classLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (classSeed + classLength) + classStep);
            classLength++;
        }
        Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
        Class<?>[] paramTypes = new Class[1];
        // The short cast keeps only the low 16 bits, so the 0xffff prefix of these masks does not
        // change the seed. A seed whose top bit is set reads as a negative short.
        short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffef41);
        short paramStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe740);
        int[] paramChars = new int[41];
        StringCursor paramReader = new StringCursor("");
        int paramLength = 0;
        while (paramReader.hasNext()) {
            int codePoint = paramReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Multiplication binds tighter than ^, so the shift is (paramLength times paramStep)
            // XOR paramSeed, added to the index.
            paramChars[paramLength] = codec.getValueAt((paramLength * paramStep ^ paramSeed) + codec.getIndexOf(codePoint));
            paramLength++;
        }
        paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
        Object[] args = new Object[]{spec};
        short methodSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffa0d1);
        short methodStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd353);
        int[] methodChars = new int[25];
        StringCursor methodReader = new StringCursor("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Here the shift is simply methodSeed plus the position plus methodStep.
            methodChars[methodLength] = codec.getValueAt(methodSeed + methodLength + codec.getIndexOf(codePoint) + methodStep);
            methodLength++;
        }
        // getMethod matches only public methods whose single parameter has exactly the decoded
        // type. Otherwise NoSuchMethodException propagates.
        Method method = clazz.getMethod(new String(methodChars, 0, methodLength), paramTypes);
        try {
            method.setAccessible(true);
            Object result = method.invoke(builder, args);
            // A result that is not a KeyGenParameterSpec.Builder fails here with
            // ClassCastException.
            return (KeyGenParameterSpec.Builder) result;
        } catch (InvocationTargetException e) {
            // Propagate the exception thrown by the invoked method.
            throw e.getCause();
        }
    }
}
