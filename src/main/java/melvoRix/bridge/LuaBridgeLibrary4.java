/*
 * Exposes a native library to the scripting layer. execute compares the requested method name with
 * one built at runtime. On a match it logs, requires two table arguments and forwards them to
 * WidgetBridge.setItems. Every call that does not throw then runs ExitHandler.handle and
 * KonyMain.finishInit. Literal strings, the namespace included, are produced at runtime by
 * key-driven mapping helpers.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class LuaBridgeLibrary4 extends JSLibrary {
	private static final String DECODED_TEXT;
	private static final String DECODED_LABEL;

	static {
		int mask = LazyKeyHolder.getKey() ^ 0xc7ecdd7d;
		int seed = LazyKeyHolder.getKey();
		int random = RandomIntSource.nextRandomInt();
		// (~mask | ~random) & (random | mask) equals mask XOR random, truncated to 16 bits.
		short key = (short) ((~mask | ~random) & (random | mask));
		// The two constants are bitwise complements, so this is seed XOR the first constant, then
		// XORed with a fresh random value.
		short offset = (short) ((~seed & 0x71c699c7 | 0x8e396638 & seed) ^ RandomIntSource.nextRandomInt());
		int[] codePoints = new int[25];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		while (cursor.hasMore()) {
			int codePoint = cursor.nextCodePoint();
			FlagsMapper seg = FlagsMapper.forFlags(codePoint);
			int index = seg.getIndexOf(codePoint);
			// adds count to key using only bit operations
			int sum = key;
			int carry = count;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			// Each output code point is the segment value at key + position + the input's segment
			// index − offset.
			codePoints[count] = seg.getValueAt(sum + index - offset);
			// increments count by one
			count = (count | 1) + (count & 1);
		}
		DECODED_TEXT = new String(codePoints, 0, count);
		int labelSeed = LazyKeyHolder.getKey();
		DECODED_LABEL = LibraryLocator.decodeLiteral("", (short) ((~labelSeed | 0xffffa6ec) & (labelSeed | 0x5913)));
	}

	@Override
	public Object[] execute(String method, Object[] args) {
		String methodName = method.intern();
		short nameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffabca);
		int[] expectedName = new int[10];
		StringCursor sc = new StringCursor("");
		int i = 0;
		while (sc.hasMore()) {
			int c = sc.nextCodePoint();
			FlagsMapper seg = FlagsMapper.forFlags(c);
			// Same mapping as the static block, shifted by nameKey plus the character position.
			expectedName[i] = seg.getValueAt(nameKey + i + seg.getIndexOf(c));
			i++;
		}
		if (Objects.equals(methodName, new String(expectedName, 0, i))) {
			NativeLogger logger = KonyApplication.getNativeLogger();
			short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x2b46);
			int[] messageChars = new int[28];
			StringCursor messageCursor = new StringCursor("");
			int j = 0;
			while (messageCursor.hasMore()) {
				int c = messageCursor.nextCodePoint();
				FlagsMapper seg = FlagsMapper.forFlags(c);
				// Message characters are shifted by three times messageKey plus their position.
				messageChars[j] = seg.getValueAt(messageKey + messageKey + messageKey + j + seg.getIndexOf(c));
				j++;
			}
			String message = new String(messageChars, 0, j);
			String tag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xadf), (short) (LazyKeyHolder.getKey() ^ 0x5e54));
			logger.logToNative(1, tag, message);
			// Accepts only exactly two arguments that are both non-nil LuaTable instances;
			// otherwise it logs, then throws LuaError with code 202.
			if (args.length != 2 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable) || args[1] == LuaNil.nil || !(args[1] instanceof LuaTable)) {
				KonyApplication.getNativeLogger().logToNative(1, LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3e01)), AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x40e1), (short) (LazyKeyHolder.getKey() ^ 0x4dd8)));
				throw new LuaError(202, ProtectionUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff541), (short) (RandomIntSource.nextRandomInt() ^ 0xffffd4eb)), NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd032), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe2d1)));
			}
			// The first table is turned into a string array, and the second table's list part is
			// passed directly.
			WidgetBridge.setItems(KonyUtils.toStringArray(args[0]), ((LuaTable) args[1]).list);
			KonyApplication.getNativeLogger().logToNative(1, tag, ProtectionUtils.decodeStringKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x5954), (short) (SeedGenerator.getSeedInt() ^ 0x57f0)));
		}
		// Reached for every call, whether or not the method name matched.
		ExitHandler.handle(KonyUtils.getRuntimeFlag());
		KonyMain.finishInit();
		// Returns null for every call that does not throw.
		return null;
	}

	@Override
	public String getNameSpace() {
		// The namespace string is built at runtime from two key-derived shorts.
		return SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5e51), (short) (LazyKeyHolder.getKey() ^ 0x225d));
	}
}
