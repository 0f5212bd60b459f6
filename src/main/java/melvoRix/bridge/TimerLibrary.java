package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;

import java.util.Hashtable;
import java.util.Objects;

/**
 * Script library that manages named timers: scheduling, cancelling and
 * replacing the callback of an already scheduled timer.
 */
public class TimerLibrary extends JSLibrary {

	private static final String logTagPrimary;
	private static final String logTagSecondary;
	private static final String logTagDefault;
	private static final String logTagEmpty;
	public static Hashtable<String, TimerEntry> timers = new Hashtable<String, TimerEntry>();

	static {
		short primaryKey = (short) (KeyProvider.key() ^ 0x3673);
		int[] primaryChars = new int[10];
		EncodedCharReader primaryReader = new EncodedCharReader("");
		int primaryCount = 0;
		while (primaryReader.hasNext()) {
			int code = primaryReader.next();
			CharMapper mapper = CharMapper.forCode(code);
			primaryChars[primaryCount] = mapper.charOf(primaryKey + primaryKey + primaryCount + mapper.codeOf(code));
			primaryCount++;
		}
		logTagPrimary = new String(primaryChars, 0, primaryCount);
		short secondaryKey = (short) (GuardKeyProvider.key() ^ 0xffffb172);
		int[] secondaryChars = new int[11];
		EncodedCharReader secondaryReader = new EncodedCharReader("");
		int secondaryCount = 0;
		while (secondaryReader.hasNext()) {
			int code = secondaryReader.next();
			CharMapper mapper = CharMapper.forCode(code);
			secondaryChars[secondaryCount] = mapper.charOf(mapper.codeOf(code) - (secondaryKey + secondaryKey + secondaryKey + secondaryCount));
			secondaryCount++;
		}
		logTagSecondary = new String(secondaryChars, 0, secondaryCount);
		logTagDefault = TextDecoder.decode("", (short) (KeyProvider.key() ^ 0x1e71), (short) (KeyProvider.key() ^ 0x2e72));
		logTagEmpty = LabelDecoder.decode("", (short) (SeedSource.key() ^ 0x2c63));
	}

	private static synchronized Object[] setHandler(Object[] params) {
		if (params == null || params.length < 2) {
			KonyApplication.rz().log(2, LabelDecoder.decode("", (short) (SeedGenerator.key() ^ 0x66ca)), MessageDecoder.decode("", (short) (RuntimeKeyCache.key() ^ 0x4355)));
			String errorTitle = ErrorDecoder.decode("", (short) (SeedGenerator.key() ^ 0x2b7b));
			String errorDetail = DetailDecoder.decode("", (short) (RandomSeed.key() ^ 0xffff8fb7), (short) (RandomSeed.key() ^ 0xffffe1d5));
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			if ( !(params[0] instanceof String)) {
				short titleKey = (short) (MaskProvider.key() ^ 0x10a0);
				int[] titleChars = new int[5];
				EncodedCharReader titleReader = new EncodedCharReader("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					titleChars[titleCount] = mapper.charOf(mapper.codeOf(code) - (titleKey + titleKey + titleKey + titleCount));
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				short detailKey = (short) (KeyProvider.key() ^ 0x57a7);
				short detailOffset = (short) (KeyProvider.key() ^ 0x4c1b);
				int[] detailChars = new int[87];
				EncodedCharReader detailReader = new EncodedCharReader("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					detailChars[detailCount] = mapper.charOf(detailKey + detailCount + mapper.codeOf(code) - detailOffset);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
			}
			if ( !(params[1] instanceof Function)) {
				throw new com.solvavo.vm.LuaError(101, TagDecoder.decodePair("", (short) (SaltProvider.key() ^ 0x7512), (short) (SaltProvider.key() ^ 0x1ce3)), ResultDecoder.decode("", (short) (SeedSource.key() ^ 0x6bcb)));
			}
			String name = (String) params[0];
			TimerEntry timer = (TimerEntry) timers.get(name);
			if (timer == null) {
				return new Object[] { new Double(101.0), ResultDecoder.decodeResult("", (short) (SeedSource.key() ^ 0x40b6)) };
			}
			timer.setFunction((Function) params[1]);
			AppLogger logger = KonyApplication.rz();
			short tagKey = (short) (SeedSource.key() ^ 0x2fc7);
			short tagOffset = (short) (SeedSource.key() ^ 0x2b01);
			int[] tagChars = new int[10];
			EncodedCharReader tagReader = new EncodedCharReader("");
			int tagCount = 0;
			while (tagReader.hasNext()) {
				int code = tagReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				tagChars[tagCount] = mapper.charOf(tagKey + tagCount + mapper.codeOf(code) + tagOffset);
				tagCount++;
			}
			String tag = new String(tagChars, 0, tagCount);
			short messageKey = (short) (MaskProvider.key() ^ 0x338f);
			int[] messageChars = new int[35];
			EncodedCharReader messageReader = new EncodedCharReader("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int code = messageReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				messageChars[messageCount] = mapper.charOf((messageKey ^ messageCount) + mapper.codeOf(code));
				messageCount++;
			}
			logger.log(0, tag, new String(messageChars, 0, messageCount) + name);
			AppLogger doneLogger = KonyApplication.rz();
			String doneTag = TagDecoder.decode("", (short) (KeyProvider.key() ^ 0x621));
			short doneKey = (short) (RuntimeKeyCache.key() ^ 0x6d3a);
			int[] doneChars = new int[27];
			EncodedCharReader doneReader = new EncodedCharReader("");
			int doneCount = 0;
			while (doneReader.hasNext()) {
				int code = doneReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				doneChars[doneCount] = mapper.charOf(mapper.codeOf(code) - (doneKey + doneCount));
				doneCount++;
			}
			doneLogger.log(1, doneTag, new String(doneChars, 0, doneCount));
			return new Object[] { new Double(0.0) };
		}
	}

	public static synchronized void schedule(Object[] params) {
		if (params == null || params.length < 3) {
			short titleKey = (short) (MaskProvider.key() ^ 0x19f1);
			short titleOffset = (short) (MaskProvider.key() ^ 0x3d19);
			int[] titleChars = new int[5];
			EncodedCharReader titleReader = new EncodedCharReader("");
			int titleCount = 0;
			while (titleReader.hasNext()) {
				int code = titleReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				titleChars[titleCount] = mapper.charOf(mapper.codeOf(code) - (titleKey + titleCount) + titleOffset);
				titleCount++;
			}
			String errorTitle = new String(titleChars, 0, titleCount);
			short detailKey = (short) (RuntimeKeyCache.key() ^ 0x29f4);
			short detailStep = (short) (RuntimeKeyCache.key() ^ 0x7210);
			int[] detailChars = new int[53];
			EncodedCharReader detailReader = new EncodedCharReader("");
			int detailCount = 0;
			while (detailReader.hasNext()) {
				int code = detailReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				detailChars[detailCount] = mapper.charOf((detailCount * detailStep ^ detailKey) + mapper.codeOf(code));
				detailCount++;
			}
			String errorDetail = new String(detailChars, 0, detailCount);
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			if ( !(params[0] instanceof String)) {
				String errorTitle = PrefixDecoder.decode("", (short) (KeyProvider.key() ^ 0x3a7));
				short detailKey = (short) (MaskProvider.key() ^ 0x5b08);
				short detailStep = (short) (MaskProvider.key() ^ 0x504d);
				int[] detailChars = new int[80];
				EncodedCharReader detailReader = new EncodedCharReader("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					int value = mapper.codeOf(code);
					detailChars[detailCount] = mapper.charOf((KeyTable.keys[detailCount % KeyTable.keys.length] ^ detailKey + detailKey + detailCount * detailStep) + value);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			String name = (String) params[0];
			if ( !(params[1] instanceof Function)) {
				short titleKey = (short) (SeedSource.key() ^ 0x1b25);
				short titleOffset = (short) (SeedSource.key() ^ 0x3994);
				int[] titleChars = new int[5];
				EncodedCharReader titleReader = new EncodedCharReader("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					titleChars[titleCount] = mapper.charOf(mapper.codeOf(code) - (titleKey + titleCount) - titleOffset);
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				String errorDetail = NameDecoder.decode("", (short) (MaskProvider.key() ^ 0x3b10), (short) (MaskProvider.key() ^ 0x1e0));
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			Function callback = (Function) params[1];
			if ( !(params[2] instanceof Double)) {
				throw new com.solvavo.vm.LuaError(100, MessageDecoder.decode("", (short) (KeyProvider.key() ^ 0x611d)), ErrorDecoder.decode("", (short) (RandomSeed.key() ^ 0xffffe8bf)));
			}
			double delay = (Double) params[2];
			boolean repeat = false;
			if (params.length > 3) {
				if ( !(params[3] instanceof Boolean)) {
					short titleKey = (short) (MaskProvider.key() ^ 0x2149);
					short titleOffset = (short) (MaskProvider.key() ^ 0x21c8);
					int[] titleChars = new int[5];
					EncodedCharReader titleReader = new EncodedCharReader("");
					int titleCount = 0;
					while (titleReader.hasNext()) {
						int code = titleReader.next();
						CharMapper mapper = CharMapper.forCode(code);
						titleChars[titleCount] = mapper.charOf(titleKey + titleCount + mapper.codeOf(code) + titleOffset);
						titleCount++;
					}
					String errorTitle = new String(titleChars, 0, titleCount);
					short detailKey = (short) (RandomSeed.key() ^ 0xffffa6e9);
					int[] detailChars = new int[83];
					EncodedCharReader detailReader = new EncodedCharReader("");
					int detailCount = 0;
					while (detailReader.hasNext()) {
						int code = detailReader.next();
						CharMapper mapper = CharMapper.forCode(code);
						detailChars[detailCount] = mapper.charOf((detailKey ^ detailCount) + mapper.codeOf(code));
						detailCount++;
					}
					String errorDetail = new String(detailChars, 0, detailCount);
					throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
				}
				repeat = (Boolean) params[3];
			}
			TimerEntry timer = timers.get(name);
			if (timer != null) {
				throw new com.solvavo.vm.LuaError(LabelDecoder.decode("", (short) (SeedSource.key() ^ 0x618d)) + name, 1201);
			}
			timer = new TimerEntry();
			timer.name = name;
			timer.setFunction(callback);
			timer.delay = (long) (delay * 1000);
			timer.repeating = repeat;
			AppLogger logger = KonyApplication.rz();
			String tag = TagDecoder.decode("", (short) (SeedSource.key() ^ 0x55bf));
			StringBuilder builder = new StringBuilder()
					.append(PrefixDecoder.decodePrefix("", (short) (SeedSource.key() ^ 0x56e1))).append(name)
					.append(ResultDecoder.decodeResult("", (short) (RandomSeed.key() ^ 0xfffff704)))
					.append(timer.delay)
					.append(TagDecoder.decodePair("", (short) (SaltProvider.key() ^ 0x7303), (short) (SaltProvider.key() ^ 0x6d12))).append(timer.options);
			short repeatKey = (short) (GuardKeyProvider.key() ^ 0xffffd834);
			int[] repeatChars = new int[9];
			EncodedCharReader repeatReader = new EncodedCharReader("");
			int repeatCount = 0;
			while (repeatReader.hasNext()) {
				int code = repeatReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				repeatChars[repeatCount] = mapper.charOf(repeatKey + repeatKey + repeatCount + mapper.codeOf(code));
				repeatCount++;
			}
			logger.log(0, tag, builder.append(new String(repeatChars, 0, repeatCount)).append(timer.repeating).toString());
			timer.start();
			timers.put(name, timer);
			AppLogger doneLogger = KonyApplication.rz();
			String doneTag = LabelDecoder.decodeLabel("", (short) (SeedSource.key() ^ 0x386e));
			short doneKey = (short) (MaskProvider.key() ^ 0x2674);
			short doneOffset = (short) (MaskProvider.key() ^ 0x890);
			int[] doneChars = new int[24];
			EncodedCharReader doneReader = new EncodedCharReader("");
			int doneCount = 0;
			while (doneReader.hasNext()) {
				int code = doneReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				doneChars[doneCount] = mapper.charOf(doneKey + doneCount + mapper.codeOf(code) - doneOffset);
				doneCount++;
			}
			doneLogger.log(1, doneTag, new String(doneChars, 0, doneCount));
		}
	}

	public static void clearAll() {
		timers.clear();
	}

	public static synchronized void cancel(Object[] params) {
		if (params == null || params.length < 1) {
			String errorTitle = NameDecoder.decodeName("", (short) (MaskProvider.key() ^ 0x74f5), (short) (MaskProvider.key() ^ 0x267a));
			short detailKey = (short) (SeedGenerator.key() ^ 0xb81);
			short detailStep = (short) (SeedGenerator.key() ^ 0x22b1);
			int[] detailChars = new int[51];
			EncodedCharReader detailReader = new EncodedCharReader("");
			int detailCount = 0;
			while (detailReader.hasNext()) {
				int code = detailReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				detailChars[detailCount] = mapper.charOf((detailCount * detailStep ^ detailKey) + mapper.codeOf(code));
				detailCount++;
			}
			String errorDetail = new String(detailChars, 0, detailCount);
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			if ( !(params[0] instanceof String)) {
				short titleKey = (short) (KeyProvider.key() ^ 0x3491);
				int[] titleChars = new int[5];
				EncodedCharReader titleReader = new EncodedCharReader("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					titleChars[titleCount] = mapper.charOf(mapper.codeOf(code) - (titleKey ^ titleCount));
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				short detailKey = (short) (SeedGenerator.key() ^ 0x64);
				short detailStep = (short) (SeedGenerator.key() ^ 0x16a5);
				int[] detailChars = new int[86];
				EncodedCharReader detailReader = new EncodedCharReader("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					int value = mapper.codeOf(code);
					detailChars[detailCount] = mapper.charOf((KeyTable.keys[detailCount % KeyTable.keys.length] ^ detailKey + detailKey + detailCount * detailStep) + value);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			String name = (String) params[0];
			if (timers.containsKey(name)) {
				((TimerEntry) timers.get(name)).stop();
				timers.remove(name);
				AppLogger logger = KonyApplication.rz();
				short tagKey = (short) (RuntimeKeyCache.key() ^ 0x8b9);
				int[] tagChars = new int[10];
				EncodedCharReader tagReader = new EncodedCharReader("");
				int tagCount = 0;
				while (tagReader.hasNext()) {
					int code = tagReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					tagChars[tagCount] = mapper.charOf(tagKey + tagCount + mapper.codeOf(code));
					tagCount++;
				}
				String tag = new String(tagChars, 0, tagCount);
				short messageKey = (short) (MaskProvider.key() ^ 0x1e77);
				int[] messageChars = new int[22];
				EncodedCharReader messageReader = new EncodedCharReader("");
				int messageCount = 0;
				while (messageReader.hasNext()) {
					int code = messageReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					messageChars[messageCount] = mapper.charOf(messageKey + messageKey + messageKey + messageCount + mapper.codeOf(code));
					messageCount++;
				}
				logger.log(1, tag, new String(messageChars, 0, messageCount));
				AppLogger doneLogger = KonyApplication.rz();
				short doneKey = (short) (KeyProvider.key() ^ 0x7be6);
				short doneOffset = (short) (KeyProvider.key() ^ 0x5868);
				int[] doneChars = new int[10];
				EncodedCharReader doneReader = new EncodedCharReader("");
				int doneCount = 0;
				while (doneReader.hasNext()) {
					int code = doneReader.next();
					CharMapper mapper = CharMapper.forCode(code);
					doneChars[doneCount] = mapper.charOf(mapper.codeOf(code) - (doneKey + doneCount) - doneOffset);
					doneCount++;
				}
				doneLogger.log(0, new String(doneChars, 0, doneCount),
						NameDecoder.decode("", (short) (SaltProvider.key() ^ 0x21b6),
						(short) (SaltProvider.key() ^ 0x6bb7)) + name);
			}
		}
	}

	@Override
	public Object[] execute(String method, Object[] params) {
		Object[] val = null;
		method = method.intern();
		short scheduleKey = (short) (RandomSeed.key() ^ 0xffff9a79);
		short scheduleStep = (short) (RandomSeed.key() ^ 0xfffff83a);
		int[] scheduleChars = new int[8];
		EncodedCharReader scheduleReader = new EncodedCharReader("");
		int scheduleCount = 0;
		while (scheduleReader.hasNext()) {
			int code = scheduleReader.next();
			CharMapper mapper = CharMapper.forCode(code);
			scheduleChars[scheduleCount] = mapper.charOf(mapper.codeOf(code) - (KeyTable.keys[scheduleCount % KeyTable.keys.length] ^ scheduleCount * scheduleStep + scheduleKey));
			scheduleCount++;
		}
		boolean isSchedule = Objects.equals(method, new String(scheduleChars, 0, scheduleCount));
		short tagKey = (short) (MaskProvider.key() ^ 0x1fa5);
		int[] tagChars = new int[10];
		EncodedCharReader tagReader = new EncodedCharReader("");
		int tagCount = 0;
		while (tagReader.hasNext()) {
			int code = tagReader.next();
			CharMapper mapper = CharMapper.forCode(code);
			tagChars[tagCount] = mapper.charOf(mapper.codeOf(code) - (tagKey ^ tagCount));
			tagCount++;
		}
		String tag = new String(tagChars, 0, tagCount);
		if (isSchedule) {
			KonyApplication.rz().log(1, tag, ErrorDecoder.decodePair("", (short) (SaltProvider.key() ^ 0x3462), (short) (SaltProvider.key() ^ 0x3eb0)));
			schedule(params);
		} else if (Objects.equals(method, NameDecoder.decodeName("", (short) (RuntimeKeyCache.key() ^ 0x69af), (short) (RuntimeKeyCache.key() ^ 0x64d7)))) {
			AppLogger logger = KonyApplication.rz();
			short messageKey = (short) (RuntimeKeyCache.key() ^ 0x3251);
			short messageStep = (short) (RuntimeKeyCache.key() ^ 0x5a49);
			int[] messageChars = new int[23];
			EncodedCharReader messageReader = new EncodedCharReader("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int code = messageReader.next();
				CharMapper mapper = CharMapper.forCode(code);
				messageChars[messageCount] = mapper.charOf((messageCount * messageStep ^ messageKey) + mapper.codeOf(code));
				messageCount++;
			}
			logger.log(1, tag, new String(messageChars, 0, messageCount));
			cancel(params);
		} else if (Objects.equals(method, LookupDecoder.decode("", (short) (GuardKeyProvider.key() ^ 0xffff8d95), (short) (GuardKeyProvider.key() ^ 0xfffff589)))) {
			KonyApplication.rz().log(1, tag, MessageDecoder.decodeMessage("", (short) (SeedGenerator.key() ^ 0x1e45)));
			return setHandler(params);
		}
		return val;
	}

	@Override
	public String getNameSpace() {
		short key = (short) (RuntimeKeyCache.key() ^ 0x7b47);
		int[] chars = new int[10];
		EncodedCharReader reader = new EncodedCharReader("");
		int count = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			CharMapper mapper = CharMapper.forCode(code);
			chars[count] = mapper.charOf(mapper.codeOf(code) - (key + key + count));
			count++;
		}
		return new String(chars, 0, count);
	}
}
