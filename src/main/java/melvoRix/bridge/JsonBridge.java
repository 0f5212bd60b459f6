package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

import org.json.JSONObject;

public class JsonBridge {

	public static JSONObject sharedJson;

	private static final String DECODED_TEXT;

	// every text of this class is decoded code point by code point at runtime
	static {
		short base = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffca4e);
		short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe028);
		int[] codes = new int[16];
		CodePointReader reader = new CodePointReader("");
		int length = 0;
		while (reader.hasMore()) {
			int codePoint = reader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			codes[length] = codec.fromIndex(codec.toIndex(codePoint) - (KeyTable.KEYS[length % KeyTable.KEYS.length] ^ length * step + base));
			length++;
		}
		DECODED_TEXT = new String(codes, 0, length);
	}

	public static Object[] tableToArray(LuaTable listOfTables) {
		return (Object[]) dispatch(293840, listOfTables);
	}

	public static JSONObject getSharedJson() {
		return (JSONObject) dispatch(469108);
	}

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

	private static Object[] collectEntries(Object[] args) {
		LuaTable list = (LuaTable) args[0];
		short keyShift = (short) (SeedGenerator.getSeedInt() ^ 0x5d20);
		int[] keyCodes = new int[4];
		CodePointReader keyReader = new CodePointReader("");
		int keyLength = 0;
		while (keyReader.hasMore()) {
			int codePoint = keyReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			keyCodes[keyLength] = codec.fromIndex(codec.toIndex(codePoint) - (keyShift + keyShift + keyShift + keyLength));
			keyLength++;
		}
		String KET_AS = new String(keyCodes, 0, keyLength);
		KonyLogger2 logger = KonyApplication.rz();
		String startMessage = ProbeScanner.decryptMessage("", (short) (SeedGenerator.getSeedInt() ^ 0x1ec6), (short) (SeedGenerator.getSeedInt() ^ 0x5a29));
		short tagShift = (short) (SeedSourceX.getSeed() ^ 0x12f1);
		int[] tagCodes = new int[16];
		CodePointReader tagReader = new CodePointReader("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			tagCodes[tagLength] = codec.fromIndex(codec.toIndex(codePoint) - (KeyTable.KEYS[tagLength % KeyTable.KEYS.length] ^ tagShift + tagLength));
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		short identifyShift = (short) (SeedSourceX.getSeed() ^ 0x2385);
		int[] identifyCodes = new int[17];
		CodePointReader identifyReader = new CodePointReader("");
		int identifyLength = 0;
		while (identifyReader.hasMore()) {
			int codePoint = identifyReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			identifyCodes[identifyLength] = codec.fromIndex(identifyShift + identifyLength + codec.toIndex(codePoint));
			identifyLength++;
		}
		String KEY_IDENTIFY = new String(identifyCodes, 0, identifyLength);
		if (list == null) {
			KonyApplication.rz().logToNative(0, tag, ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff97f8)));
			throw new LuaError(203, KEY_IDENTIFY, LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x4926)));
		}
		Object digit = null;
		LuaTable reList = new LuaTable();
		try {
			for (Object LuaTable : list.list) {
				Hashtable map = ((LuaTable) LuaTable).map;

				short outerShift = (short) (SeedGenerator.getSeedInt() ^ 0x3aeb);
				int[] outerCodes = new int[7];
				CodePointReader outerReader = new CodePointReader("");
				int outerLength = 0;
				while (outerReader.hasMore()) {
					int codePoint = outerReader.nextCodePoint();
					CharCodec codec = CharCodec.forCodePoint(codePoint);
					outerCodes[outerLength] = codec.fromIndex(outerShift + outerShift + outerShift + outerLength + codec.toIndex(codePoint));
					outerLength++;
				}
				Object outerVal = null;
				if (!((outerVal = map.get(new String(outerCodes, 0, outerLength))) instanceof String)) {
					KonyLogger2 outerLogger = KonyApplication.rz();
					short first = (short) (SeedGenerator.getSeedInt() ^ 0x9f6);
					short second = (short) (SeedGenerator.getSeedInt() ^ 0x1900);
					int[] logCodes = new int[68];
					CodePointReader logReader = new CodePointReader("");
					int logLength = 0;
					while (logReader.hasMore()) {
						int codePoint = logReader.nextCodePoint();
						CharCodec codec = CharCodec.forCodePoint(codePoint);
						logCodes[logLength] = codec.fromIndex(codec.toIndex(codePoint) - (first + logLength) + second);
						logLength++;
					}
					outerLogger.logToNative(2, tag, new String(logCodes, 0, logLength));
					short xorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa6a7);
					short multiplier = (short) (RandomIntSource.nextRandomInt() ^ 0xffff969c);
					int[] errorCodes = new int[47];
					CodePointReader errorReader = new CodePointReader("");
					int errorLength = 0;
					while (errorReader.hasMore()) {
						int codePoint = errorReader.nextCodePoint();
						CharCodec codec = CharCodec.forCodePoint(codePoint);
						errorCodes[errorLength] = codec.fromIndex((errorLength * multiplier ^ xorKey) + codec.toIndex(codePoint));
						errorLength++;
					}
					throw new LuaError(203, KEY_IDENTIFY, new String(errorCodes, 0, errorLength));
				}
				short groupShift = (short) (SecureRandomSource.nextSecureInt() ^ 0x64a);
				short groupOffset = (short) (SecureRandomSource.nextSecureInt() ^ 0x6219);
				int[] groupCodes = new int[2];
				CodePointReader groupReader = new CodePointReader("");
				int groupLength = 0;
				while (groupReader.hasMore()) {
					int codePoint = groupReader.nextCodePoint();
					CharCodec codec = CharCodec.forCodePoint(codePoint);
					groupCodes[groupLength] = codec.fromIndex(codec.toIndex(codePoint) - (groupShift + groupLength) - groupOffset);
					groupLength++;
				}
				Object group = null;
				if (!((group = map.get(new String(groupCodes, 0, groupLength))) instanceof String)) {
					KonyLogger2 groupLogger = KonyApplication.rz();
					short groupLogShift = (short) (RandomSource.nextInt() ^ 0x24a2);
					int[] groupLogCodes = new int[63];
					CodePointReader groupLogReader = new CodePointReader("");
					int groupLogLength = 0;
					while (groupLogReader.hasMore()) {
						int codePoint = groupLogReader.nextCodePoint();
						CharCodec codec = CharCodec.forCodePoint(codePoint);
						groupLogCodes[groupLogLength] = codec.fromIndex(codec.toIndex(codePoint) - (groupLogShift ^ groupLogLength));
						groupLogLength++;
					}
					groupLogger.logToNative(2, tag, new String(groupLogCodes, 0, groupLogLength));
					throw new LuaError(203, KEY_IDENTIFY, AppBootstrap.decodeWithKeys("", (short) (SeedSourceX.getSeed() ^ 0x3eb9), (short) (SeedSourceX.getSeed() ^ 0x406c)));
				}
				if (sharedJson.has((String) outerVal)) {
					JSONObject groupJson = sharedJson.getJSONObject((String) outerVal);
					short actionBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffff812c);
					short actionStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8538);
					int[] actionCodes = new int[5];
					CodePointReader actionReader = new CodePointReader("");
					int actionLength = 0;
					while (actionReader.hasMore()) {
						int codePoint = actionReader.nextCodePoint();
						CharCodec codec = CharCodec.forCodePoint(codePoint);
						actionCodes[actionLength] = codec.fromIndex(codec.toIndex(codePoint) - (KeyTable.KEYS[actionLength % KeyTable.KEYS.length] ^ actionLength * actionStep + actionBase));
						actionLength++;
					}
					String action = new String(actionCodes, 0, actionLength);
					if (map.get(KET_AS) != null) {
						action = (String) map.get(KET_AS);
					}
					if (groupJson.has(action)) {
						JSONObject actionJson = groupJson.getJSONObject(action);
						if (actionJson.has((String) (group))) {
							JSONObject jsonObject = actionJson.getJSONObject((String) group);
							reList.add(HybridJsonConverter.jsonObjectToLuaTable(jsonObject, 1));
							continue;
						}
					}
				}
				reList.add(digit);
			}
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, tag, MessageCodec.decodeText("", (short) (RandomSeed.nextSeedInt() ^ 0x2315)) + e.getMessage());
			throw new LuaError(203, KEY_IDENTIFY, e.getMessage());
		}
		KonyApplication.rz().logToNative(0, tag, ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4e95), (short) (RandomSeed.nextSeedInt() ^ 0x1100)));
		return new Object[]{reList};
	}

	private static JSONObject loadJsonFile(Object[] args) {
		String fileName = (String) args[0];
		KonyLogger2 logger = KonyApplication.rz();
		String startMessage = MessageCodec.decodeText("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8104));
		short tagShift = (short) (SecureRandomSource.nextSecureInt() ^ 0x7397);
		int[] tagCodes = new int[16];
		CodePointReader tagReader = new CodePointReader("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			tagCodes[tagLength] = codec.fromIndex(codec.toIndex(codePoint) - (tagShift + tagShift + tagLength));
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		if (fileName == null) {
			KonyApplication.rz().logToNative(2, tag, LibraryLocator.decodeSequence("", (short) (RandomSource.nextInt() ^ 0x7c4)));
		} else {
			String jsonName = fileName + KonyUtils.getDefaultText() + StringCodec.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb87c));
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
			KonyApplication.rz().logToNative(0, tag, StringCodec.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2808)));
			return jsonObject;
		}
		return null;
	}

	private static JSONObject readDefaultJson(Object[] args) {
		JSONObject result = null;
		KonyLogger2 logger = KonyApplication.rz();
		short messageShift = (short) (RandomSeed.nextSeedInt() ^ 0x2c7c);
		int[] messageCodes = new int[27];
		CodePointReader messageReader = new CodePointReader("");
		int messageLength = 0;
		while (messageReader.hasMore()) {
			int codePoint = messageReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			messageCodes[messageLength] = codec.fromIndex(codec.toIndex(codePoint) - (messageShift ^ messageLength));
			messageLength++;
		}
		String startMessage = new String(messageCodes, 0, messageLength);
		short tagBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe394);
		short tagStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffff37);
		int[] tagCodes = new int[16];
		CodePointReader tagReader = new CodePointReader("");
		int tagLength = 0;
		while (tagReader.hasMore()) {
			int codePoint = tagReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			int index = codec.toIndex(codePoint);
			tagCodes[tagLength] = codec.fromIndex((KeyTable.KEYS[tagLength % KeyTable.KEYS.length] ^ tagBase + tagBase + tagLength * tagStep) + index);
			tagLength++;
		}
		String tag = new String(tagCodes, 0, tagLength);
		logger.logToNative(0, tag, startMessage);
		try {
			String filePath = CommandHandlers.background + TextCodec.decodeString("", (short) (SecureRandomSource.nextSecureInt() ^ 0x4773), (short) (SecureRandomSource.nextSecureInt() ^ 0x1e7));
			String s = KonyUtils.resolveName(filePath);
			if (s != null) {
				result = new JSONObject(s);
			}
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, tag, ProbeScanner.decryptText("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffcafd), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9f3d)));
			KonyApplication.rz().logToNative(2, tag, e.getMessage());
		}
		KonyLogger2 endLogger = KonyApplication.rz();
		short endShift = (short) (SeedSourceX.getSeed() ^ 0x43ef);
		short endOffset = (short) (SeedSourceX.getSeed() ^ 0x6cc4);
		int[] endCodes = new int[26];
		CodePointReader endReader = new CodePointReader("");
		int endLength = 0;
		while (endReader.hasMore()) {
			int codePoint = endReader.nextCodePoint();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			endCodes[endLength] = codec.fromIndex(endShift + endLength + codec.toIndex(codePoint) + endOffset);
			endLength++;
		}
		endLogger.logToNative(0, tag, new String(endCodes, 0, endLength));
		return result;
	}

	public static JSONObject parseJson(String str) {
		return (JSONObject) dispatch(433024, str);
	}
}
