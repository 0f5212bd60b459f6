/*
 * Deserializes objects while intercepting each class descriptor. readClassDescriptor routes
 * through resolveDescriptor, which reads the stream's descriptor and may rewrite the class name
 * when it matches a decoded prefix. It then substitutes the local descriptor if the serial version
 * differs, or logs a missing class. Decoded strings come from LazyKeyHolder keys combined with
 * FlagsMapper and KeyTable. Checked exceptions leave the class unchecked through sneakyThrow.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class SafeObjectInputStream extends ObjectInputStream{

	/**
	 * Derived once at class load from three LazyKeyHolder keys.
	 */
	private static final String allowedPrefix;

	static {
		int fieldKey = LazyKeyHolder.getKey();
		int mixedKey = (~fieldKey | 0x1e131c25) & (0xe1ece3da | fieldKey);
		int maskKey = LazyKeyHolder.getKey();
		int shiftKey = LazyKeyHolder.getKey();
		allowedPrefix = NativeUtils.decodeString("", (short) ((~mixedKey | ~maskKey) & (maskKey | mixedKey)),
				(short) ((~shiftKey | 0xffffb2b9) & (shiftKey | 0x4d46)));
	}

	
	public SafeObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * Public entry that forwards the selector; resolveDescriptor never reads args.
	 */
	public Object dispatch(int selector, Object... args) {
		return resolveDescriptor(selector, args);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
		// Any non-descriptor result is null, which this cast passes through.
		return (ObjectStreamClass) resolveDescriptor(453643);
	}

	private Object resolveDescriptor(int selector, Object... args) {
		try {
			// Only the class descriptor selector is handled
			if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 3) {
				return null;
			}
			// Read the class descriptor from the stream
			ObjectStreamClass desc = super.readClassDescriptor();
			String className = desc.getName();

			// Decode the package prefix
			short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x1398);
			// Holds at most 16 code points; a longer decode throws ArrayIndexOutOfBoundsException,
			// which reaches sneakyThrow.
			int[] prefixChars = new int[16];
			StringCursor prefixReader = new StringCursor("");
			int prefixLength = 0;
			while (prefixReader.hasNext()) {
				int codePoint = prefixReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// Each character shifts its FlagsMapper index by a key-table entry mixed with the
				// running position.
				prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(codePoint)
						- (KeyTable.values[prefixLength % KeyTable.values.length] ^ prefixKey + prefixLength));
				prefixLength++;
			}
			String packagePrefix = new String(prefixChars, 0, prefixLength);

			if (className.startsWith(packagePrefix)) {
				// Decode the accepted class name suffix
				short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff3c9);
				int[] suffixChars = new int[8];
				StringCursor suffixReader = new StringCursor("");
				int suffixLength = 0;
				while (suffixReader.hasNext()) {
					int codePoint = suffixReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					suffixChars[suffixLength] = codec.getValueAt(suffixKey + suffixLength + codec.getIndexOf(codePoint));
					suffixLength++;
				}
				String allowedSuffix = new String(suffixChars, 0, suffixLength);
				// The name is replaced only when it lacks the suffix and has fewer than four
				// characters after index 16.
				if (!className.endsWith(allowedSuffix) && className.substring(16).length() < 4) {
					className = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5472));
				}
			}

			try {
				Class<?> clazz = Class.forName(className);
				ObjectStreamClass localDesc = ObjectStreamClass.lookup(clazz);
				// Prefer the local descriptor when the serial version differs
				if (localDesc != null) {
					long localSUID = localDesc.getSerialVersionUID();
					if (desc.getSerialVersionUID() != localSUID) {
						// Returning the local descriptor lets the stream's fields bind to the
						// local class despite a version mismatch.
						return localDesc;
					}
				}
				return desc;
			} catch (ClassNotFoundException e) {
				short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x74bb);
				short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x1a5a);
				int[] messageChars = new int[19];
				StringCursor messageReader = new StringCursor("");
				int messageLength = 0;
				while (messageReader.hasNext()) {
					int codePoint = messageReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageKey + messageLength) - messageOffset);
					messageLength++;
				}
				String message = new StringBuilder().append(new String(messageChars, 0, messageLength))
						.append(desc.getName()).append("").append(e.getMessage()).toString();
				KonyApplication.getLogger().log(2,
						NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7001), (short) (LazyKeyHolder.getKey() ^ 0x2497)),
						message);
				// The stream's descriptor is returned unchanged so reading continues.
				return desc;
			}
		} catch (Throwable thrown) {
			// Lets IOException and ClassNotFoundException escape even though resolveDescriptor
			// declares no checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unwrapped; the return type only
		// lets callers write throw.
		throw (T) thrown;
	}
}
