/*
 * Provides JSON helpers for the Lua side: parsing a document found from
 * CommandHandlers.background, loading a named JSON file, and turning a list of request tables into
 * tables looked up in the shared sharedJson tree. Public entry points all go through dispatch,
 * which picks a private handler from the remainder of a selector by a runtime key. Handlers build
 * their log tag and messages at runtime from key-derived offsets, log a start line through the
 * rz() logger, and report failure by logging and returning null, or by throwing LuaError 203.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

import org.json.JSONObject;

public class JsonBridge {

	/**
	 * Root of the three-level lookup in collectEntries; if it is null there, the
	 * NullPointerException is caught in that handler's try block and rethrown as LuaError 203.
	 */
	public static JSONObject sharedJson;

	private static final String DECODED_TEXT;

	// every text of this class is decoded code point by code point at runtime
	static {
		// Each code point becomes an index through its FlagsMapper, loses an offset mixing the
		// KeyTable.KEYS entry for its position with step and base, and is mapped back to a
		// character; codes holds at most 16 code points.
		short base = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffca4e);
		short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe028);
		int[] codes = new int[16];
		StringCursor reader = new StringCursor("");
		int length = 0;
		while (reader.hasMore()) {
			int codePoint = reader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			codes[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.KEYS[length % KeyTable.KEYS.length] ^ length * step + base));
			length++;
		}
		DECODED_TEXT = new String(codes, 0, length);
	}

	/**
	 * The cast needs the reached handler to return an array or null, otherwise it throws
	 * ClassCastException.
	 */
	public static Object[] tableToArray(LuaTable listOfTables) {
		return (Object[]) dispatch(293840, listOfTables);
	}

	/**
	 * Passes no arguments, so only a handler that ignores args, such as readDefaultJson, can serve
	 * this selector without an index error.
	 */
	public static JSONObject getSharedJson() {
		return (JSONObject) dispatch(469108);
	}

	/**
	 * Reduces the selector modulo a runtime key and runs the handler for remainder 3, 4 or 5; any
	 * other remainder returns null without running anything, and a zero divisor makes % throw
	 * ArithmeticException. Handlers read args by position, so the arguments must match what the
	 * reached handler casts.
	 */
	public static Object dispatch(int selector, Object... args) {
		int key = selector % (LazyKeyHolder.getKey() ^ 0x318826d3);
		switch (key) {
			case 3: {
				return readDefaultJson(args);
			}
			case 4: {
				return loadJsonFile(args);
			}
			case 5: {
				return collectEntries(args);
			}
		}
		return null;
	}

	/**
	 * Returns a one-element array wrapping a new LuaTable with one slot per request, in input
	 * order. Each request needs two String fields under runtime-built keys: the first picks a
	 * child of sharedJson, the second a child of the chosen action object; a missing or non-String
	 * field logs and throws LuaError 203. A lookup that finds nothing adds null, so output
	 * positions stay aligned with input positions.
	 */
	private static Object[] collectEntries(Object[] args) {
		LuaTable list = (LuaTable) args[0];
		short keyShift = (short) (SeedGenerator.getSeedInt() ^ 0x5d20);
		int[] keyCodes = new int[4];
		StringCursor keyReader = new StringCursor("");
		int keyLength = 0;
		while (keyReader.hasMore()) {
			int codePoint = keyReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			keyCodes[keyLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyShift + keyShift + keyShift + keyLength));
			keyLength++;
		}
		String KET_AS = new String(keyCodes, 0, keyLength);
		KonyLogger2 logger = KonyApplication.rz();
		String startMessage = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1ec6), (short) (SeedGenerator.getSeedInt() ^ 0x5a29));
		short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x12f1);
		int[] tagCodes = new int[16];
		StringCursor tagReader = new StringCursor("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			tagCodes[tagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.KEYS[tagLength % KeyTable.KEYS.length] ^ tagShift + tagLength));
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		short identifyShift = (short) (LazyKeyHolder.getKey() ^ 0x2385);
		int[] identifyCodes = new int[17];
		StringCursor identifyReader = new StringCursor("");
		int identifyLength = 0;
		while (identifyReader.hasMore()) {
			int codePoint = identifyReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			identifyCodes[identifyLength] = codec.getValueAt(identifyShift + identifyLength + codec.getIndexOf(codePoint));
			identifyLength++;
		}
		String KEY_IDENTIFY = new String(identifyCodes, 0, identifyLength);
		// Rejecting null here keeps list.list below from being read on a null list.
		if (list == null) {
			KonyApplication.rz().logToNative(0, tag, ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff97f8)));
			throw new LuaError(203, KEY_IDENTIFY, LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x4926)));
		}
		// Never reassigned, so every request whose lookup misses gets a null slot.
		Object digit = null;
		LuaTable reList = new LuaTable();
		try {
			// Each element is cast to LuaTable; a non-table element throws ClassCastException,
			// which the catch below turns into LuaError 203 with the exception message.
			for (Object LuaTable : list.list) {
				Hashtable map = ((LuaTable) LuaTable).map;

				// The key names are rebuilt for every request, each loop using its own offset
				// formula through FlagsMapper.
				short outerShift = (short) (SeedGenerator.getSeedInt() ^ 0x3aeb);
				int[] outerCodes = new int[7];
				StringCursor outerReader = new StringCursor("");
				int outerLength = 0;
				while (outerReader.hasMore()) {
					int codePoint = outerReader.nextCodePoint();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					outerCodes[outerLength] = codec.getValueAt(outerShift + outerShift + outerShift + outerLength + codec.getIndexOf(codePoint));
					outerLength++;
				}
				Object outerVal = null;
				// Hashtable.get returns null for an absent key, which also fails the instanceof
				// test and reaches the error branch.
				if (!((outerVal = map.get(new String(outerCodes, 0, outerLength))) instanceof String)) {
					KonyLogger2 outerLogger = KonyApplication.rz();
					short first = (short) (SeedGenerator.getSeedInt() ^ 0x9f6);
					short second = (short) (SeedGenerator.getSeedInt() ^ 0x1900);
					int[] logCodes = new int[68];
					StringCursor logReader = new StringCursor("");
					int logLength = 0;
					while (logReader.hasMore()) {
						int codePoint = logReader.nextCodePoint();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						logCodes[logLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + logLength) + second);
						logLength++;
					}
					outerLogger.logToNative(2, tag, new String(logCodes, 0, logLength));
					short xorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa6a7);
					short multiplier = (short) (RandomIntSource.nextRandomInt() ^ 0xffff969c);
					int[] errorCodes = new int[47];
					StringCursor errorReader = new StringCursor("");
					int errorLength = 0;
					while (errorReader.hasMore()) {
						int codePoint = errorReader.nextCodePoint();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						errorCodes[errorLength] = codec.getValueAt((errorLength * multiplier ^ xorKey) + codec.getIndexOf(codePoint));
						errorLength++;
					}
					throw new LuaError(203, KEY_IDENTIFY, new String(errorCodes, 0, errorLength));
				}
				short groupShift = (short) (LazyKeyHolder.getKey() ^ 0x64a);
				short groupOffset = (short) (LazyKeyHolder.getKey() ^ 0x6219);
				int[] groupCodes = new int[2];
				StringCursor groupReader = new StringCursor("");
				int groupLength = 0;
				while (groupReader.hasMore()) {
					int codePoint = groupReader.nextCodePoint();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					groupCodes[groupLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (groupShift + groupLength) - groupOffset);
					groupLength++;
				}
				Object group = null;
				if (!((group = map.get(new String(groupCodes, 0, groupLength))) instanceof String)) {
					KonyLogger2 groupLogger = KonyApplication.rz();
					short groupLogShift = (short) (RandomSource.nextInt() ^ 0x24a2);
					int[] groupLogCodes = new int[63];
					StringCursor groupLogReader = new StringCursor("");
					int groupLogLength = 0;
					while (groupLogReader.hasMore()) {
						int codePoint = groupLogReader.nextCodePoint();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						groupLogCodes[groupLogLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (groupLogShift ^ groupLogLength));
						groupLogLength++;
					}
					groupLogger.logToNative(2, tag, new String(groupLogCodes, 0, groupLogLength));
					throw new LuaError(203, KEY_IDENTIFY, AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x3eb9), (short) (LazyKeyHolder.getKey() ^ 0x406c)));
				}
				// Three-level lookup sharedJson[first][action][group]. Example: with sharedJson
				// {"p": {"view": {"x": {...}}}} and a request whose fields give "p", action "view"
				// and group "x", the inner object is converted and added; if any level is absent,
				// the request falls through to the null add below.
				if (sharedJson.has((String) outerVal)) {
					JSONObject groupJson = sharedJson.getJSONObject((String) outerVal);
					short actionBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffff812c);
					short actionStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8538);
					int[] actionCodes = new int[5];
					StringCursor actionReader = new StringCursor("");
					int actionLength = 0;
					while (actionReader.hasMore()) {
						int codePoint = actionReader.nextCodePoint();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						actionCodes[actionLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.KEYS[actionLength % KeyTable.KEYS.length] ^ actionLength * actionStep + actionBase));
						actionLength++;
					}
					String action = new String(actionCodes, 0, actionLength);
					// A non-null value under KET_AS replaces the default action; if it is not a
					// String the cast throws and the whole call ends in LuaError 203.
					if (map.get(KET_AS) != null) {
						action = (String) map.get(KET_AS);
					}
					if (groupJson.has(action)) {
						JSONObject actionJson = groupJson.getJSONObject(action);
						if (actionJson.has((String) (group))) {
							JSONObject jsonObject = actionJson.getJSONObject((String) group);
							// The continue skips the null add below, so each request adds one
							// slot.
							reList.add(TableFormatter.jsonObjectToLuaTable(jsonObject, 1));
							continue;
						}
					}
				}
				reList.add(digit);
			}
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, tag, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x2315)) + e.getMessage());
			throw new LuaError(203, KEY_IDENTIFY, e.getMessage());
		}
		KonyApplication.rz().logToNative(0, tag, NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4e95), (short) (RandomSeed.nextSeedInt() ^ 0x1100)));
		// Returned as a one-element array, matching the Object[] cast tableToArray applies.
		return new Object[]{reList};
	}

	/**
	 * Treats args[0] as a file name, appends KonyUtils.getDefaultText() and a runtime-built
	 * suffix, fetches the text with KonyUtils.getLuaString and parses it. A null name logs an
	 * error and returns null; missing text or a parse failure also yields null, the latter after
	 * logging the exception message.
	 */
	private static JSONObject loadJsonFile(Object[] args) {
		String fileName = (String) args[0];
		KonyLogger2 logger = KonyApplication.rz();
		String startMessage = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8104));
		short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x7397);
		int[] tagCodes = new int[16];
		StringCursor tagReader = new StringCursor("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			tagCodes[tagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (tagShift + tagShift + tagLength));
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		if (fileName == null) {
			KonyApplication.rz().logToNative(2, tag, LibraryLocator.decodeSequence("", (short) (RandomSource.nextInt() ^ 0x7c4)));
		} else {
			String jsonName = fileName + KonyUtils.getDefaultText() + LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb87c));
			JSONObject jsonObject = null;
			try {
				String jsonString = KonyUtils.getLuaString(jsonName);
				if (jsonString != null) {
					jsonObject = new JSONObject(jsonString);
				}
			} catch (Exception e) {
				KonyApplication.rz().logToNative(2, tag, ReflectionUtil.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9623), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9f62)));
				KonyApplication.rz().logToNative(2, tag, e.getMessage());
			}
			// Logged whether or not parsing succeeded.
			KonyApplication.rz().logToNative(0, tag, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2808)));
			return jsonObject;
		}
		return null;
	}

	/**
	 * Ignores args; appends a runtime-built suffix to CommandHandlers.background, resolves it with
	 * KonyUtils.resolveName and parses the text. Returns null when nothing resolves or any step
	 * throws, logging the exception message in that case; the end line below is logged either way.
	 */
	private static JSONObject readDefaultJson(Object[] args) {
		JSONObject result = null;
		KonyLogger2 logger = KonyApplication.rz();
		short messageShift = (short) (RandomSeed.nextSeedInt() ^ 0x2c7c);
		int[] messageCodes = new int[27];
		StringCursor messageReader = new StringCursor("");
		int messageLength = 0;
		while (messageReader.hasMore()) {
			int codePoint = messageReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			messageCodes[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageShift ^ messageLength));
			messageLength++;
		}
		String startMessage = new String(messageCodes, 0, messageLength);
		short tagBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe394);
		short tagStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffff37);
		int[] tagCodes = new int[16];
		StringCursor tagReader = new StringCursor("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			int index = codec.getIndexOf(codePoint);
			tagCodes[tagLength] = codec.getValueAt((KeyTable.KEYS[tagLength % KeyTable.KEYS.length] ^ tagBase + tagBase + tagLength * tagStep) + index);
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		try {
			String filePath = CommandHandlers.background + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4773), (short) (LazyKeyHolder.getKey() ^ 0x1e7));
			String s = KonyUtils.resolveName(filePath);
			if (s != null) {
				result = new JSONObject(s);
			}
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, tag, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffcafd), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9f3d)));
			KonyApplication.rz().logToNative(2, tag, e.getMessage());
		}
		KonyLogger2 endLogger = KonyApplication.rz();
		short endShift = (short) (LazyKeyHolder.getKey() ^ 0x43ef);
		short endOffset = (short) (LazyKeyHolder.getKey() ^ 0x6cc4);
		int[] endCodes = new int[26];
		StringCursor endReader = new StringCursor("");
		int endLength = 0;
		while (endReader.hasMore()) {
			int codePoint = endReader.nextCodePoint();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			endCodes[endLength] = codec.getValueAt(endShift + endLength + codec.getIndexOf(codePoint) + endOffset);
			endLength++;
		}
		endLogger.logToNative(0, tag, new String(endCodes, 0, endLength));
		return result;
	}

	/**
	 * str travels as args[0]; the cast needs the reached handler to return a JSONObject or null.
	 */
	public static JSONObject parseJson(String str) {
		return (JSONObject) dispatch(433024, str);
	}
}
