/*
 * Runs once when the class loads, deriving four key values from RandomSeed, RuntimeKeyCache and
 * LazyKeyHolder for the two string helpers before the reflective write. Any Throwable, such as a
 * missing class or field or a non-static field, is swallowed, so class loading never fails because
 * of this block.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public abstract class ReflectionInitializer {
	protected static final Object placeholder = null;

	// decodes a class and field name and stores a fresh object in that static field
	static {
		Object lock = new Object();
		int r1 = RandomSeed.nextSeedInt();
		short key1 = (short) (~r1 & 0x4360 | ~0x4360 & r1);
		String k1 = IntegrityChecks.decodeString("", key1);
		int r2 = RuntimeKeyCache.getCachedKeyInt();
		int b1 = r2 & ~0xe1b7b243 | ~r2 & 0xe1b7b243;
		int r3 = LazyKeyHolder.getKey();
		int r4 = LazyKeyHolder.getKey();
		short key2 = (short) ((~b1 | ~r3) & (r3 | b1));
		short key3 = (short) (~r4 & 0x3dd | ~0x3dd & r4);
		String k2 = NativeUtils.decodeString("", key2, key3);

		try {
			Class<?> clazz = Class.forName(k1);
			Field field = clazz.getDeclaredField(k2);
			field.setAccessible(true);
			field.set(null, lock);
		} catch (Throwable t) {
		}
	}
}
