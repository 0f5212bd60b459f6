/*
 * Builds a class name and then a method name, one code point at a time, from a StringCursor. Each
 * character is mapped through the FlagsMapper that fits it, using a seed derived from a runtime
 * key. It then looks up that class's public method taking a String[], invokes it on the given
 * builder and returns the builder it yields.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Invokes a builder method that takes a String array through reflection
public final class ReflectiveBuilderHelper {

	public static KeyGenParameterSpec.Builder invokeBuilderMethod(KeyGenParameterSpec.Builder keyGenParameterSpecBuilder, String[] values) throws Throwable {
		short classSeed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd956);
		int[] classChars = new int[53];
		StringCursor classCursor = new StringCursor("");
		int classLength = 0;
		while (classCursor.hasNext()) {
			int c = classCursor.next();
			FlagsMapper codec = FlagsMapper.forFlags(c);
			// Each output character depends on the seed, its position and the input character's
			// index within its codec, so the same input character maps differently at different
			// positions.
			classChars[classLength] = codec.getValueAt(classSeed + classLength + codec.getIndexOf(c));
			classLength++;
		}
		// The first name array holds at most 53 characters and the second at most 21. A longer
		// input would overflow the array.
		Class<?> kgps = Class.forName(new String(classChars, 0, classLength));
		Method bubMtd;
		KeyGenParameterSpec.Builder kgpsb;
		Class<?>[] classes = {String[].class};
		// Wrapping values in an Object[] makes invoke pass the whole array as the method's single
		// argument rather than spreading its elements as separate arguments.
		Object[] objectss = {values};

		short methodSeed = (short)(LazyKeyHolder.getKey() ^ 0x1690);
		int[] methodChars = new int[21];
		StringCursor methodCursor = new StringCursor("");
		int methodLength = 0;
		while (methodCursor.hasNext()) {
			int c = methodCursor.next();
			FlagsMapper codec = FlagsMapper.forFlags(c);
			methodChars[methodLength] = codec.getValueAt(methodSeed + methodSeed + methodSeed + methodLength + codec.getIndexOf(c));
			methodLength++;
		}
		bubMtd = kgps.getMethod(new String(methodChars, 0, methodLength), classes);
		try {
			bubMtd.setAccessible(true);
			kgpsb = (KeyGenParameterSpec.Builder) bubMtd.invoke(keyGenParameterSpecBuilder, objectss);
		} catch (InvocationTargetException e) {
			// Rethrowing the cause lets callers see the exception the builder method itself threw,
			// not the reflection wrapper.
			throw e.getCause();
		}

		return kgpsb;
	}
}
