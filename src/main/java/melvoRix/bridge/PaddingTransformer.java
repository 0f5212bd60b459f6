package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Pads a <code>byte[]</code> with bytes holding the pad length and strips such padding.
 */
public class PaddingTransformer implements BytecodeTransformer {
	public static final int SIZE_LIMIT = 2;
	public static final int MAX_BYTE = 0xFF;

	/**
	 * Throws an IllegalArgumentException if the value lies outside the range derived from the runtime keys.
	 */
	public static void checkRange(int value) {
		if (value <= (RandomIntSource.nextRandomInt() ^ 0xe1ecd970)) {
			int key = RuntimeKeyCache.getCachedKeyInt();
			if (value >= ((~key | 0x1e480359) & (0xe1b7fca6 | key))) {
				return;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Strips the padding; the kept length is obtained through a reflective call on this object.
	 */
	@Override
	public byte[] decrypt(byte[] b) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		try {
			int classKey = LazyKeyHolder.getKey() ^ 0xce77ecd0;
			int cachedKey = RuntimeKeyCache.getCachedKeyInt();
			Class<?> x = Class.forName(ProtectionUtils.decodeString("", (short) ((~classKey | ~cachedKey) & (cachedKey | classKey)), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffafdd)));
			Class<?>[] parameterTypes = { byte[].class };
			Object[] arguments = { b };
			int seed = LazyKeyHolder.getKey();
			int methodKey = (~seed | 0x71c6d06e) & (0x8e392f91 | seed);
			int randomKey = RandomIntSource.nextRandomInt() ^ 0xe1ecc722;
			int secondSeed = LazyKeyHolder.getKey();
			int thirdSeed = LazyKeyHolder.getKey();
			Method reflectMethod = x.getMethod(NativeUtils.decodeString("", (short) ((~methodKey | ~secondSeed) & (secondSeed | methodKey)), (short) (randomKey & ~thirdSeed | ~randomKey & thirdSeed)), parameterTypes);
			Object checksum;
			try {
				reflectMethod.setAccessible(true);
				checksum = reflectMethod.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return Arrays.copyOf(b, ((Integer) checksum).intValue());
		} catch (  Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Pads the given array from index up to the next multiple of size, each pad byte holding the pad length.
	 * 
	 * @param b
	 *            The input <code>byte[]</code> value that is to be padded.
	 * @param index
	 *            starting index.
	 * @param size
	 *            block size.
	 * @return the padded <code>byte[]</code>.
	 */
	@Override
	public byte[] decryptRange(byte[] b, int index, int size) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		try {
			int cachedKey = RuntimeKeyCache.getCachedKeyInt();
			int mixedKey = ~cachedKey & 0xe1b7f1b6 | 0x1e480e49 & cachedKey;
			short offset = (short) (RandomSeed.nextSeedInt() ^ 0x3508);
			int seed = RandomSeed.nextSeedInt();
			short step = (short) (mixedKey & ~seed | ~mixedKey & seed);
			int[] classChars = new int[19];
			StringCursor classReader = new StringCursor("");
			int classLength = 0;
			while (classReader.hasNext()) {
				int code = classReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				int index0 = mapper.getIndexOf(code);
				short tableKey = KeyTable.values[classLength % KeyTable.values.length];
				int product = classLength * step;
				int shift = (product & offset) + (product | offset);
				classChars[classLength] = mapper.getValueAt(index0 - ((~tableKey | ~shift) & (tableKey | shift)));
				classLength++;
			}
			Class<?> x = Class.forName(new String(classChars, 0, classLength));
			Class<?>[] parameterTypes = { int.class };
			Object[] arguments = { size };
			short methodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe333);
			int[] methodChars = new int[2];
			StringCursor methodReader = new StringCursor("");
			int methodLength = 0;
			while (methodReader.hasNext()) {
				int code = methodReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (methodKey ^ methodLength));
				methodLength++;
			}
			Method reflectMethod = x.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
			try {
				reflectMethod.setAccessible(true);
				reflectMethod.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}

			int padding = size - index % size;
			int length = index + padding;
			if (b.length != length) {
				b = Arrays.copyOf(b, length);
			}
			Arrays.fill(b, index, b.length, (byte) padding);
			return b;
			
		} catch (  Throwable error) {
			throw rethrowUnchecked(error);
		}
	}

	/**
	 * Checks the padding and returns the length without it.
	 */
	@Override
	public int checksum	  (byte[] value) {

		byte b = value[value.length - 1];
		int padding = b & MAX_BYTE;

		int equality = 1;
		while (equality < padding) {
			if (value[value.length - equality++	 - 1] != b) {

				throw new IllegalArgumentException();
			}
		}

		return value.length - padding;
	}

	 private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
		throw (T)e; 
	}

}
