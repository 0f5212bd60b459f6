/*
 * Serves one script method, whose name execute rebuilds from key values on each call. For that
 * name it logs a start message, requires exactly one LuaTable argument and a non-null
 * JsonBridge.sharedJson, then returns JsonBridge.tableToArray of the table. Any other name returns
 * null. Both argument failures throw LuaError 203 with the same title. The static initializer
 * builds two texts once, when the class loads.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ProtectedLibrary2 extends JSLibrary {
	private static final String PRIMARY_TEXT;
	private static final String SECONDARY_TEXT;

	static {
		int seed = RandomSeed.nextSeedInt();
		// The constants are complements, so mask equals seed ^ 0xe2adf172; PRIMARY_TEXT's key is
		// then mask ^ generatorSeed.
		int mask = (~seed | 0x1d520e8d) & (0xe2adf172 | seed);
		int generatorSeed = SeedGenerator.getSeedInt();
		PRIMARY_TEXT = LibraryLocator.decodeLiteral("", (short) (mask & ~generatorSeed | ~mask & generatorSeed));
		int offsetBase = RandomSeed.nextSeedInt() ^ 0xe2ad96b6;
		int offsetSeed = SeedGenerator.getSeedInt();
		short offset = (short) (offsetBase & ~offsetSeed | ~offsetBase & offsetSeed);
		int shiftSeed = SeedGenerator.getSeedInt();
		// The constants are complements within 32 bits, so shift equals shiftSeed ^ 0xffffb3d0,
		// cut to a short.
		short shift = (short) ((~shiftSeed | 0x4c2f) & (shiftSeed | 0xffffb3d0));
		int[] codePoints = new int[14];
		StringCursor reader = new StringCursor("");
		int length = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			int index = codec.getIndexOf(codePoint);
			int sum = offset;
			int carry = length;
			// adds length to offset bit by bit
			while (carry != 0) {
				// Worked case: offset 5 and length 3 pass through sum 6 carry 2, sum 4 carry 4,
				// and sum 0 carry 8, ending at sum 8.
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			codePoints[length] = codec.getValueAt(index - sum - shift);
			// Always adds one: for 4 it gives 5 + 0, and for 5 it gives 5 + 1.
			length = (length | 1) + (length & 1);
		}
		SECONDARY_TEXT = new String(codePoints, 0, length);
	}

	@Override
	public Object[] execute(String method, Object[] args) {
		String name = method.intern();
		short base = (short) (LazyKeyHolder.getKey() ^ 0x50ac);
		short step = (short) (LazyKeyHolder.getKey() ^ 0x3eab);
		// decodes the name of the supported method
		int[] codePoints = new int[14];
		StringCursor reader = new StringCursor("");
		int length = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			// The subtracted shift is KeyTable.VALUES[position] ^ (position * step + base), since
			// + binds tighter than ^.
			codePoints[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[length % KeyTable.VALUES.length] ^ length * step + base));
			length++;
		}
		Object[] result;
		if (Objects.equals(name, new String(codePoints, 0, length))) {
			AppLogger logger = KonyApplication.rz();
			short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x49);
			int[] messageCodePoints = new int[51];
			StringCursor messageReader = new StringCursor("");
			int messageLength = 0;
			while (messageReader.hasNext()) {
				int codePoint = messageReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				messageCodePoints[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageShift ^ messageLength));
				messageLength++;
			}
			String startMessage = new String(messageCodePoints, 0, messageLength);
			short tagBase = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x700e);
			short tagStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x850);
			int[] tagCodePoints = new int[30];
			StringCursor tagReader = new StringCursor("");
			int tagLength = 0;
			while (tagReader.hasNext()) {
				int codePoint = tagReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				int index = codec.getIndexOf(codePoint);
				tagCodePoints[tagLength] = codec.getValueAt((KeyTable.VALUES[tagLength % KeyTable.VALUES.length] ^ tagBase + tagBase + tagLength * tagStep) + index);
				tagLength++;
			}
			String tag = new String(tagCodePoints, 0, tagLength);
			// Level 0 is the level used for the start and finish logs; the missing-JSON case uses
			// level 2.
			logger.logToNative(0, tag, startMessage);
			String errorTitle = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7b99), (short) (LazyKeyHolder.getKey() ^ 0x6108));
			// A null args array is rejected here, not dereferenced.
			if (args == null || args.length != 1 || !(args[0] instanceof LuaTable)) {
				String errorText = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xabb));
				throw new LuaError(203, errorTitle, errorText);
			}

			// Checked before the conversion, so tableToArray is only reached when sharedJson is
			// set.
			if (JsonBridge.sharedJson == null) {
				KonyApplication.rz().logToNative(2, tag, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff989c), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe865)));
				short missingShift = (short) (LazyKeyHolder.getKey() ^ 0x45fd);
				int[] missingCodePoints = new int[46];
				StringCursor missingReader = new StringCursor("");
				int missingLength = 0;
				while (missingReader.hasNext()) {
					int codePoint = missingReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					missingCodePoints[missingLength] = codec.getValueAt((missingShift ^ missingLength) + codec.getIndexOf(codePoint));
					missingLength++;
				}
				String missingText = new String(missingCodePoints, 0, missingLength);
				throw new LuaError(203, errorTitle, missingText);
			}
			// The converted array is returned to the script as is.
			result = JsonBridge.tableToArray((LuaTable) args[0]);
			KonyApplication.rz().logToNative(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x46b8), (short) (LazyKeyHolder.getKey() ^ 0x2684)));
		}
		else
			result = null;

		return result;
	}
}
