package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Invokes a builder method that takes a String array through reflection
public final class ReflectiveBuilderHelper {

	public static KeyGenParameterSpec.Builder invokeBuilderMethod(KeyGenParameterSpec.Builder keyGenParameterSpecBuilder, String[] values) throws Throwable {
		short classSeed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd956);
		int[] classChars = new int[53];
		CharCursor classCursor = new CharCursor("");
		int classLength = 0;
		while (classCursor.hasNext()) {
			int c = classCursor.next();
			CharCodec codec = CharCodec.forChar(c);
			classChars[classLength] = codec.valueToChar(classSeed + classLength + codec.charToValue(c));
			classLength++;
		}
		Class<?> kgps = Class.forName(new String(classChars, 0, classLength));
		Method bubMtd;
		KeyGenParameterSpec.Builder kgpsb;
		Class<?>[] classes = {String[].class};
		Object[] objectss = {values};

		short methodSeed = (short)(LazyKeyHolder.getKey() ^ 0x1690);
		int[] methodChars = new int[21];
		CharCursor methodCursor = new CharCursor("");
		int methodLength = 0;
		while (methodCursor.hasNext()) {
			int c = methodCursor.next();
			CharCodec codec = CharCodec.forChar(c);
			methodChars[methodLength] = codec.valueToChar(methodSeed + methodSeed + methodSeed + methodLength + codec.charToValue(c));
			methodLength++;
		}
		bubMtd = kgps.getMethod(new String(methodChars, 0, methodLength), classes);
		try {
			bubMtd.setAccessible(true);
			kgpsb = (KeyGenParameterSpec.Builder) bubMtd.invoke(keyGenParameterSpecBuilder, objectss);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		return kgpsb;
	}
}
