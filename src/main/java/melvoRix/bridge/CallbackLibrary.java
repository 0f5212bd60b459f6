/*
 * Exposes two script-callable methods that load functional modules by name. One returns
 * FunctionalModules.load of the name in a one-element array, and the other hands the name plus
 * optional callbacks to FunctionalModules.loadModuleAsync and returns null. Every execute call
 * rebuilds the method names, log tag, log texts and error messages from runtime key values. It
 * logs each call before and after the work. A missing or non-String first argument throws LuaError
 * code 11001.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class CallbackLibrary extends JSLibrary {
	/**
	 * Set once when the class loads. The mask expression on the next lines is a plain XOR, because
	 * 0x1e13203c and 0xe1ecdfc3 are bitwise complements, so the key is seed ^ 0x1e13203c ^ the
	 * second draw, cut to a short.
	 */
	public static final String SHARED_LABEL;
	private static final String PRIMARY_LABEL;
	private static final String SECONDARY_LABEL;

	static {
		int seed = RandomIntSource.nextRandomInt();
		SHARED_LABEL = LibraryLocator.decodeLiteral("", (short) ((~seed & 0x1e13203c | 0xe1ecdfc3 & seed) ^ RandomIntSource.nextRandomInt()));
		int maskSeed = RandomIntSource.nextRandomInt();
		// The two constants are complements, so mask equals maskSeed ^ 0xe1eca587; in the same way
		// stepMask equals stepSeed ^ 0x1d524522.
		int mask = ~maskSeed & 0xe1eca587 | 0x1e135a78 & maskSeed;
		int stepSeed = RandomSeed.nextSeedInt();
		int stepMask = ~stepSeed & 0x1d524522 | 0xe2adbadd & stepSeed;
		int baseKey = RandomSeed.nextSeedInt();
		int stepKey = RandomSeed.nextSeedInt();
		// Both mask-and-or expressions reduce to XOR: the first argument is mask ^ baseKey and the
		// second is stepMask ^ stepKey, each cut to a short.
		PRIMARY_LABEL = NativeUtils.decodeString("", (short) ((~mask | ~baseKey) & (baseKey | mask)),
				(short) (stepMask & ~stepKey | ~stepMask & stepKey));
		int keySeed = LazyKeyHolder.getKey();
		// The constants are complements, so keyMask equals keySeed ^ 0xfe4e8949; the next key is
		// keyMask ^ finalKey.
		int keyMask = (~keySeed | 0x1b176b6) & (0xfe4e8949 | keySeed);
		int finalKey = RandomIntSource.nextRandomInt();
		SECONDARY_LABEL = LibraryLocator.decodeLiteral("", (short) ((~keyMask | ~finalKey) & (finalKey | keyMask)));
	}

	@Override
	public Object[] execute(String method, Object[] args) {
		Object[] kroute;
		AppLogger logger = KonyApplication.rz();
		// Logged at level 1 under the same tag used by every later log call in this method.
		String prefixedMethod = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xffffbe38)) + method;
		String biClickType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2a16));
		logger.logToNative(1, biClickType, prefixedMethod);
		method = method.intern();
		short nameBase = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xb7a);
		short nameOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x535c);
		// decodes the name of the synchronous method
		int[] nameCodePoints = new int[20];
		StringCursor nameReader = new StringCursor("");
		int nameLength = 0;
		while (nameReader.hasNext()) {
			int codePoint = nameReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			// Each output code point is the codec value found by moving back from the input's
			// index by nameBase + position + nameOffset; at position 2 the step back is nameBase +
			// 2 + nameOffset. The array holds at most 20 code points.
			nameCodePoints[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameBase + nameLength) - nameOffset);
			nameLength++;
		}
		boolean isOnBIClick = Objects.equals(method, new String(nameCodePoints, 0, nameLength));

		// Logged after the method name when the sync call gets a non-String argument, or the async
		// call gets no arguments.
		String biClickTypeSuffix = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xffff9182),
				(short) (SeedGenerator.getSeedInt() ^ 0xffffc5b6));
		short argsShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9193);
		int[] argsCodePoints = new int[26];
		StringCursor argsReader = new StringCursor("");
		int argsLength = 0;
		while (argsReader.hasNext()) {
			int codePoint = argsReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			// The shift here is argsShift XOR the position, not a sum, so position 0 shifts by
			// argsShift itself.
			argsCodePoints[argsLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (argsShift ^ argsLength));
			argsLength++;
		}
		String biClickArgsSuffix = new String(argsCodePoints, 0, argsLength);
		short prefixBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe1da);
		short prefixStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9ca6);
		int[] prefixCodePoints = new int[19];
		StringCursor prefixReader = new StringCursor("");
		int prefixLength = 0;
		while (prefixReader.hasNext()) {
			int codePoint = prefixReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			int index = codec.getIndexOf(codePoint);
			// Because + binds tighter than ^, the offset is KeyTable.VALUES[position] ^ (2 *
			// prefixBase + position * prefixStep), added to the index rather than subtracted.
			prefixCodePoints[prefixLength] = codec.getValueAt((KeyTable.VALUES[prefixLength % KeyTable.VALUES.length] ^ prefixBase + prefixBase + prefixLength * prefixStep) + index);
			prefixLength++;
		}
		String biClickSKAType = new String(prefixCodePoints, 0, prefixLength);

		if (isOnBIClick)
		{
			// args must not be null, since its length is read directly.
			if(args.length == 0)
			{
				KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method + biClickArgsSuffix);
				String message = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xffffca95), (short) (SeedGenerator.getSeedInt() ^ 0xffffa624));
				throw new LuaError(message, 11001);
			}
			Object oList = args[0];
			if(!(oList instanceof String))
			{
				KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method +biClickTypeSuffix);
				String message = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe1f8), (short) (RandomIntSource.nextRandomInt() ^ 0xffff90d8));
				throw new LuaError(message, 11001);
			}
			// The loaded result goes back to the script as the only element of the returned array.
			kroute = new Object[] {FunctionalModules.load((String)oList)};
			KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method);
		}
		else
		{
			// decodes the name of the asynchronous method
			String runSpecific = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xffff9827), (short) (SeedGenerator.getSeedInt() ^ 0xffffb2b0));
			boolean isRunSpecific = Objects.equals(method, runSpecific);
			// Stays null for the async method and for any name that matches neither method.
			kroute = null;
			if (isRunSpecific)
			{
				if(args.length == 0)
				{
					KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method+ biClickTypeSuffix);
					short messageShift = (short) (RandomSeed.nextSeedInt() ^ 0x1af5);
					int[] messageCodePoints = new int[85];
					StringCursor messageReader = new StringCursor("");
					int messageLength = 0;
					while (messageReader.hasNext()) {
						int codePoint = messageReader.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						// The shift is 2 * messageShift + position, subtracted from the index.
						messageCodePoints[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageShift + messageShift + messageLength));
						messageLength++;
					}
					String message = new String(messageCodePoints, 0, messageLength);
					throw new LuaError(message, 11001);
				}
				Object oList = args[0];
				if(!(oList instanceof String))
				{
					KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method+biClickArgsSuffix);
					short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x4eec);
					int[] messageCodePoints = new int[78];
					StringCursor messageReader = new StringCursor("");
					int messageLength = 0;
					while (messageReader.hasNext()) {
						int codePoint = messageReader.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						messageCodePoints[messageLength] = codec.getValueAt((messageShift ^ messageLength) + codec.getIndexOf(codePoint));
						messageLength++;
					}
					String message = new String(messageCodePoints, 0, messageLength);
					throw new LuaError(message, 11001);
				}
				// Absent arguments or LuaNil.nil become null callbacks; any other value must be a
				// Function or the cast throws ClassCastException.
				Function successCB = (args.length > 1 && args[1] != LuaNil.nil) ? (Function) args[1] : null;
				Function errorCB = (args.length > 2 && args[2] != LuaNil.nil) ? (Function) args[2] : null;
				FunctionalModules.loadModuleAsync((String) oList, successCB, errorCB);
				KonyApplication.rz().logToNative(1,biClickType,biClickSKAType+method);
			}
		}
		return kroute;
	}

	/*
	 * This method returns the name-space of the library.
	 */
	@Override
	public String getNameSpace() {
		// Rebuilt on every call from a RandomSeed.nextSeedInt() draw, not cached like the static
		// labels.
		return LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x7f67));
	}

}
