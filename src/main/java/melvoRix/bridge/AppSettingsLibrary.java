/*
 * Provides a script-callable library whose namespace and method names are produced at run time
 * from character-mapped literals. execute checks the requested name against those names one after
 * another. One name stores a single String argument in KonyApplication.zz().rz, another returns
 * that field in a one-element array, and another passes a single Boolean argument to AXz.
 * Unmatched names and wrong argument shapes return null. A static initializer builds five more
 * strings into constants when the class loads.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class AppSettingsLibrary extends JSLibrary {

	@Override
	public String getNameSpace() {
		return LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2b30));
	}

	@Override
	public Object[] execute(String methodName, Object[] arguments) {
		String tempMethod = methodName.intern();
		// The first decoded name matches nothing below and falls straight through to return null.
		if (!Objects.equals(tempMethod, IntegrityChecks.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff923e)))) {
			if (Objects.equals(tempMethod, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffaff4)))) {
				if (arguments.length >= 2 && arguments[0] != LuaNil.nil && arguments[0] instanceof String && arguments[1] != LuaNil.nil) {
					boolean isNumber = arguments[1] instanceof Double;
				}
			} else {
				short methodKey = (short)(RandomSeed.nextSeedInt() ^ 0x569b);
				int[] decodedChars = new int[12];
				StringCursor cursor = new StringCursor("");
				int charIndex = 0;
				while (cursor.hasNext()) {
					int currentCodePoint = cursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);
					// Shifts each index by 3 * methodKey plus the position.
					decodedChars[charIndex] = mapper.getValueAt(methodKey + methodKey + methodKey + charIndex + mapper.getIndexOf(currentCodePoint));
					charIndex++;
				}
				if (Objects.equals(tempMethod, new String(decodedChars, 0, charIndex))) {
					// Only exactly one String argument is stored; any other shape is ignored.
					if (arguments.length == 1 && (arguments[0] instanceof String)) {
						KonyApplication.zz().rz = (String)arguments[0];
					}
				} else {
					if (Objects.equals(tempMethod,
							NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x293),
							(short)(SeedGenerator.getSeedInt() ^ 0x1263)))) {
						// Returns whatever value the setter branch last stored.
						return new Object[] {KonyApplication.zz().rz};
					}
					short offsetKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa40e);
					short stepKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8b41);
					int[] longChars = new int[36];
					StringCursor longCursor = new StringCursor("");
					int longIndex = 0;
					while (longCursor.hasNext()) {
						int currentCodePoint = longCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);
						// Precedence gives keys[i] ^ ((i * stepKey) + offsetKey), and that amount
						// is subtracted from the index.
						longChars[longIndex] = mapper.getValueAt(mapper.getIndexOf(currentCodePoint) - (KeyTable.keys[longIndex % KeyTable.keys.length] ^ longIndex * stepKey + offsetKey));
						longIndex++;
					}
					// All three conditions must hold, or nothing is passed and null is returned.
					if (Objects.equals(tempMethod, new String(longChars, 0, longIndex)) && arguments.length == 1 && (arguments[0] instanceof Boolean)) {
						KonyApplication.zz().AXz(((Boolean)arguments[0]).booleanValue());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Each is assigned exactly once by its own block in the static initializer below.
	 */
	private static final String lookupKeyA;
	private static final String lookupKeyB;
	private static final String lookupKeyC;
	private static final String lookupKeyD;
	private static final String lookupKeyE;
	static {
		{
			int keySeed = LazyKeyHolder.getKey();
			// With 0xfffff997 equal to ~0x668 in the low 16 bits, (~k | ~c) & (k | c) reduces to k
			// ^ c, so key35 is (short)(keySeed ^ 0x668).
			short key35 = (short)((~keySeed | 0xfffff997) & (keySeed | 0x668));
			int[] decodedChars = null;
			StringCursor cursor = new StringCursor("");
			decodedChars = new int[21];
			int charIndex = 0;
			while (cursor.hasNext()) {
				int currentCodePoint = cursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);
				int codePointIndex = mapper.getIndexOf(currentCodePoint);
				short keyByte = KeyTable.keys[charIndex % KeyTable.keys.length];
				// Parenthesised, so the key-table entry is XORed with 2 * key35 + i before the
				// index is added.
				int mixedResult = (keyByte ^ (key35 + key35 + charIndex)) + codePointIndex;
				int finalCodePoint = mapper.getValueAt(mixedResult);
				decodedChars[charIndex] = finalCodePoint;
				charIndex = charIndex + 1;
			}
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < charIndex; i++) {
				stringBuilder.appendCodePoint(decodedChars[i]);
			}
			lookupKeyA = stringBuilder.toString();
		}
		{
			int seedB = RandomSeed.nextSeedInt();
			int seedX = LazyKeyHolder.getKey();
			// Both masks reduce to XOR: 0xffff8d06 and 0x72f9 complement in the low 16 bits, and
			// 0x1d521735 and 0xe2ade8ca are full complements. This gives keys seedX ^ 0x72f9 and
			// seedB ^ 0x1d521735 ^ getKey().
			lookupKeyB = ReflectionUtil.decodeStringWithKey("", (short)((~seedX | 0xffff8d06) & (seedX | 0x72f9)), (short)((~seedB & 0x1d521735 | 0xe2ade8ca & seedB) ^ LazyKeyHolder.getKey()));
		}
		{
			lookupKeyC = ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x5e0));
		}
		{
			int seedX = LazyKeyHolder.getKey();
			// Selects bits of seedX where the mask is 0 and bits of its complement where it is 1,
			// which is seedX ^ 0x253b.
			short key14 = (short)(~seedX & 0x253b | ~0x253b & seedX);
			int[] decodedChars = null;
			StringCursor cursor = new StringCursor("");
			decodedChars = new int[12];
			int charIndex = 0;
			while (cursor.hasNext()) {
				int currentCodePoint = cursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);
				int codePointIndex = mapper.getIndexOf(currentCodePoint);
				int additionResult = key14 + key14;
				int sumResult = additionResult & key14;
				additionResult = additionResult | key14;
				// Since (a & b) + (a | b) equals a + b, this sum is 2k + k, and the subtraction
				// below removes 3 * key14 + i.
				sumResult = (sumResult + additionResult);
				sumResult = sumResult + charIndex;
				int subtractionResult = codePointIndex - sumResult;
				int finalCodePoint = mapper.getValueAt(subtractionResult);
				decodedChars[charIndex] = finalCodePoint;
				charIndex = charIndex + 1;
			}
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < charIndex; i++) {
				stringBuilder.appendCodePoint(decodedChars[i]);
			}
			lookupKeyD = stringBuilder.toString();
		}
		{
			int seedMask = SeedGenerator.getSeedInt() ^ 0x4d261d99;
			int cachedKey = RuntimeKeyCache.getCachedKeyInt();
			// 0x1e487392 is the complement of 0xe1b78c6d, so cachedMix is cachedKey ^ 0xe1b78c6d.
			int cachedMix = ~cachedKey & 0xe1b78c6d | 0x1e487392 & cachedKey;
			short firstKey = (short)(seedMask ^ LazyKeyHolder.getKey());
			int secureKey = LazyKeyHolder.getKey();
			// The second key reduces to cachedMix ^ secureKey by the same XOR identity.
			lookupKeyE = NativeUtils.decodeString("", firstKey, (short)((~cachedMix | ~secureKey) & (secureKey | cachedMix)));
		}
	}

}
