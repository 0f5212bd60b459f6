/*
 * Exposes named timers to script code: execute compares the requested method name against three
 * names built at run time and hands the raw argument array to schedule, cancel or setHandler. All
 * three work on the shared static timers table, keyed by timer name, and are synchronized on the
 * class, so a lookup and the update that follows it are not interleaved with another of these
 * calls. A name must be cancelled before schedule will accept it again, while setHandler only
 * swaps the callback of an entry that already exists. clearAll stops every entry in a snapshot of
 * the table and then empties it.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;

import java.util.ArrayList;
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
	/**
	 * Maps each timer name to its entry. schedule adds an entry only after starting it, cancel
	 * stops and removes one, and clearAll stops all of them and empties the map. Hashtable locks
	 * each single call on its own, and the class-level synchronized methods add atomicity across a
	 * check and the update that follows it.
	 */
	public static Hashtable<String, TimerEntry> timers = new Hashtable<String, TimerEntry>();

	static {
		// Each tag is built once at class load. A StringCursor is walked, each code is mapped
		// through the FlagsMapper chosen for it at an index shifted by a key and the running
		// position, and the results are collected. The array length is only an upper bound, and
		// just the first primaryCount slots are used.
		short primaryKey = (short) (LazyKeyHolder.getKey() ^ 0x3673);
		int[] primaryChars = new int[10];
		StringCursor primaryReader = new StringCursor("");
		int primaryCount = 0;
		while (primaryReader.hasNext()) {
			int code = primaryReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			primaryChars[primaryCount] = mapper.getValueAt(primaryKey + primaryKey + primaryCount + mapper.getIndexOf(code));
			primaryCount++;
		}
		// The int[] constructor treats the array as code points and takes only the filled prefix,
		// so unused slots never appear in the string.
		logTagPrimary = new String(primaryChars, 0, primaryCount);
		// Same loop shape as above, but the index is the mapper's own index minus three key copies
		// plus the position, rather than plus them.
		short secondaryKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb172);
		int[] secondaryChars = new int[11];
		StringCursor secondaryReader = new StringCursor("");
		int secondaryCount = 0;
		while (secondaryReader.hasNext()) {
			int code = secondaryReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			secondaryChars[secondaryCount] = mapper.getValueAt(mapper.getIndexOf(code) - (secondaryKey + secondaryKey + secondaryKey + secondaryCount));
			secondaryCount++;
		}
		logTagSecondary = new String(secondaryChars, 0, secondaryCount);
		// The last two tags come from the shared decode helpers rather than an inline loop. Each
		// helper is given keys that mix LazyKeyHolder.getKey() with a fixed constant.
		logTagDefault = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1e71), (short) (LazyKeyHolder.getKey() ^ 0x2e72));
		logTagEmpty = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c63));
	}

	/**
	 * Replaces the callback of a timer that is already scheduled. params[0] must be the name
	 * String and params[1] a Function. A missing array or fewer than two elements, or a wrong
	 * type, throws LuaError code 101. An unknown name does not throw; it returns {101.0, message}.
	 * Success returns {0.0}, so callers must inspect the first element. Only setFunction is
	 * called, with no start or stop, and the entry keeps its delay and repeat settings.
	 */
	private static synchronized Object[] setHandler(Object[] params) {
		if (params == null || params.length < 2) {
			// The short-argument case is logged at level 2 before throwing. This is the only error
			// path in the method that logs.
			KonyApplication.rz().log(2, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x66ca)), LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x4355)));
			String errorTitle = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2b7b));
			String errorDetail = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xffff8fb7), (short) (RandomSeed.nextSeedInt() ^ 0xffffe1d5));
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			// instanceof is false for null, so a null name is rejected here. This also keeps
			// Hashtable.get below from ever receiving a null key.
			if ( !(params[0] instanceof String)) {
				short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x10a0);
				int[] titleChars = new int[5];
				StringCursor titleReader = new StringCursor("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					// The title is built with the position added to three key copies and then
					// subtracted from the mapper index.
					titleChars[titleCount] = mapper.getValueAt(mapper.getIndexOf(code) - (titleKey + titleKey + titleKey + titleCount));
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				short detailKey = (short) (LazyKeyHolder.getKey() ^ 0x57a7);
				short detailOffset = (short) (LazyKeyHolder.getKey() ^ 0x4c1b);
				int[] detailChars = new int[87];
				StringCursor detailReader = new StringCursor("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					detailChars[detailCount] = mapper.getValueAt(detailKey + detailCount + mapper.getIndexOf(code) - detailOffset);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
			}
			if ( !(params[1] instanceof Function)) {
				throw new com.solvavo.vm.LuaError(101, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7512), (short) (LazyKeyHolder.getKey() ^ 0x1ce3)), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6bcb)));
			}
			String name = (String) params[0];
			// Looked up under the class lock, so a concurrent cancel cannot remove the entry
			// between this get and setFunction.
			TimerEntry timer = timers.get(name);
			if (timer == null) {
				// A missing timer is reported as a returned status pair rather than an exception,
				// unlike the argument errors above.
				return new Object[] { new Double(101.0), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x40b6)) };
			}
			timer.setFunction((Function) params[1]);
			AppLogger logger = KonyApplication.rz();
			short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x2fc7);
			short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x2b01);
			int[] tagChars = new int[10];
			StringCursor tagReader = new StringCursor("");
			int tagCount = 0;
			while (tagReader.hasNext()) {
				int code = tagReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				tagChars[tagCount] = mapper.getValueAt(tagKey + tagCount + mapper.getIndexOf(code) + tagOffset);
				tagCount++;
			}
			String tag = new String(tagChars, 0, tagCount);
			short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x338f);
			int[] messageChars = new int[35];
			StringCursor messageReader = new StringCursor("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int code = messageReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				messageChars[messageCount] = mapper.getValueAt((messageKey ^ messageCount) + mapper.getIndexOf(code));
				messageCount++;
			}
			// Logged at level 0 as fixed text followed by the timer name.
			logger.log(0, tag, new String(messageChars, 0, messageCount) + name);
			AppLogger doneLogger = KonyApplication.rz();
			String doneTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x621));
			short doneKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x6d3a);
			int[] doneChars = new int[27];
			StringCursor doneReader = new StringCursor("");
			int doneCount = 0;
			while (doneReader.hasNext()) {
				int code = doneReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				doneChars[doneCount] = mapper.getValueAt(mapper.getIndexOf(code) - (doneKey + doneCount));
				doneCount++;
			}
			// A second, level-1 log is written once the swap is done, before the success result is
			// returned.
			doneLogger.log(1, doneTag, new String(doneChars, 0, doneCount));
			return new Object[] { new Double(0.0) };
		}
	}

	/**
	 * Creates and starts a named timer. params are name (String), callback (Function), delay in
	 * seconds (Double) and an optional repeat flag (Boolean). A missing array or fewer than three
	 * elements throws code 101. A type mismatch throws code 100, which differs from setHandler's
	 * 101 for the same kind of fault. A name that is already present throws code 1201.
	 */
	public static synchronized void schedule(Object[] params) {
		if (params == null || params.length < 3) {
			short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x19f1);
			short titleOffset = (short) (LazyKeyHolder.getKey() ^ 0x3d19);
			int[] titleChars = new int[5];
			StringCursor titleReader = new StringCursor("");
			int titleCount = 0;
			while (titleReader.hasNext()) {
				int code = titleReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				titleChars[titleCount] = mapper.getValueAt(mapper.getIndexOf(code) - (titleKey + titleCount) + titleOffset);
				titleCount++;
			}
			String errorTitle = new String(titleChars, 0, titleCount);
			short detailKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x29f4);
			short detailStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x7210);
			int[] detailChars = new int[53];
			StringCursor detailReader = new StringCursor("");
			int detailCount = 0;
			while (detailReader.hasNext()) {
				int code = detailReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				// The index used for each code here is the position times a step, XORed with the
				// key, plus the mapper index.
				detailChars[detailCount] = mapper.getValueAt((detailCount * detailStep ^ detailKey) + mapper.getIndexOf(code));
				detailCount++;
			}
			String errorDetail = new String(detailChars, 0, detailCount);
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			// Like setHandler, this check also rejects a null name, so the later timers.get and
			// timers.put never see a null key.
			if ( !(params[0] instanceof String)) {
				String errorTitle = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3a7));
				short detailKey = (short) (LazyKeyHolder.getKey() ^ 0x5b08);
				short detailStep = (short) (LazyKeyHolder.getKey() ^ 0x504d);
				int[] detailChars = new int[80];
				StringCursor detailReader = new StringCursor("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					detailChars[detailCount] = mapper.getValueAt((KeyTable.keys[detailCount % KeyTable.keys.length] ^ detailKey + detailKey + detailCount * detailStep) + value);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			String name = (String) params[0];
			if ( !(params[1] instanceof Function)) {
				short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x1b25);
				short titleOffset = (short) (LazyKeyHolder.getKey() ^ 0x3994);
				int[] titleChars = new int[5];
				StringCursor titleReader = new StringCursor("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					titleChars[titleCount] = mapper.getValueAt(mapper.getIndexOf(code) - (titleKey + titleCount) - titleOffset);
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				String errorDetail = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3b10), (short) (LazyKeyHolder.getKey() ^ 0x1e0));
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			Function callback = (Function) params[1];
			// Only a boxed Double is accepted. An Integer or Long delay fails here even though it
			// is numeric.
			if ( !(params[2] instanceof Double)) {
				throw new com.solvavo.vm.LuaError(100, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x611d)), LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0xffffe8bf)));
			}
			double delay = (Double) params[2];
			boolean repeat = false;
			// The repeat flag is optional and defaults to false. Any elements after index 3 are
			// ignored.
			if (params.length > 3) {
				if ( !(params[3] instanceof Boolean)) {
					short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x2149);
					short titleOffset = (short) (LazyKeyHolder.getKey() ^ 0x21c8);
					int[] titleChars = new int[5];
					StringCursor titleReader = new StringCursor("");
					int titleCount = 0;
					while (titleReader.hasNext()) {
						int code = titleReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						titleChars[titleCount] = mapper.getValueAt(titleKey + titleCount + mapper.getIndexOf(code) + titleOffset);
						titleCount++;
					}
					String errorTitle = new String(titleChars, 0, titleCount);
					short detailKey = (short) (RandomSeed.nextSeedInt() ^ 0xffffa6e9);
					int[] detailChars = new int[83];
					StringCursor detailReader = new StringCursor("");
					int detailCount = 0;
					while (detailReader.hasNext()) {
						int code = detailReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						detailChars[detailCount] = mapper.getValueAt((detailKey ^ detailCount) + mapper.getIndexOf(code));
						detailCount++;
					}
					String errorDetail = new String(detailChars, 0, detailCount);
					throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
				}
				repeat = (Boolean) params[3];
			}
			// A running timer is never silently replaced. The caller must cancel first, and this
			// error uses the message-then-code LuaError constructor with the name appended.
			TimerEntry timer = timers.get(name);
			if (timer != null) {
				throw new com.solvavo.vm.LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x618d)) + name, 1201);
			}
			timer = new TimerEntry();
			timer.name = name;
			timer.setFunction(callback);
			// Seconds become milliseconds, and the long cast truncates toward zero. For example,
			// 1.5 becomes 1500 and 0.0004 becomes 0.4, which truncates to 0.
			timer.delay = (long) (delay * 1000);
			timer.repeating = repeat;
			AppLogger logger = KonyApplication.rz();
			String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x55bf));
			// The log line records the name, the delay in milliseconds, timer.options (never
			// assigned in this method) and, appended below, the repeat flag.
			StringBuilder builder = new StringBuilder()
					.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x56e1))).append(name)
					.append(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0xfffff704)))
					.append(timer.delay)
					.append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7303), (short) (LazyKeyHolder.getKey() ^ 0x6d12))).append(timer.options);
			short repeatKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd834);
			int[] repeatChars = new int[9];
			StringCursor repeatReader = new StringCursor("");
			int repeatCount = 0;
			while (repeatReader.hasNext()) {
				int code = repeatReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				repeatChars[repeatCount] = mapper.getValueAt(repeatKey + repeatKey + repeatCount + mapper.getIndexOf(code));
				repeatCount++;
			}
			logger.log(0, tag, builder.append(new String(repeatChars, 0, repeatCount)).append(timer.repeating).toString());
			// start runs before put. If start throws, the exception leaves the method and the name
			// is never recorded in the table.
			timer.start();
			timers.put(name, timer);
			AppLogger doneLogger = KonyApplication.rz();
			String doneTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x386e));
			short doneKey = (short) (LazyKeyHolder.getKey() ^ 0x2674);
			short doneOffset = (short) (LazyKeyHolder.getKey() ^ 0x890);
			int[] doneChars = new int[24];
			StringCursor doneReader = new StringCursor("");
			int doneCount = 0;
			while (doneReader.hasNext()) {
				int code = doneReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				doneChars[doneCount] = mapper.getValueAt(doneKey + doneCount + mapper.getIndexOf(code) - doneOffset);
				doneCount++;
			}
			// The completion message is logged at level 1 after the entry is in the table.
			doneLogger.log(1, doneTag, new String(doneChars, 0, doneCount));
		}
	}

	/**
	 * Not synchronized on the class, unlike the other three operations, so it depends only on the
	 * Hashtable's own per-call locking. The values are copied into an ArrayList so stop() runs
	 * over a fixed list instead of a live view of the map, and the map is cleared only after every
	 * copied entry has been stopped.
	 */
	public static void clearAll() {
		for (TimerEntry timer : new ArrayList<TimerEntry>(timers.values())) {
			timer.stop();
		}
		timers.clear();
	}

	/**
	 * Stops and forgets a named timer. params[0] must be the name String. A missing or empty array
	 * throws code 101 and a non-String name throws code 100. An unknown name is ignored silently,
	 * with no log and no error, so cancelling twice is harmless.
	 */
	public static synchronized void cancel(Object[] params) {
		if (params == null || params.length < 1) {
			String errorTitle = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x74f5), (short) (LazyKeyHolder.getKey() ^ 0x267a));
			short detailKey = (short) (SeedGenerator.getSeedInt() ^ 0xb81);
			short detailStep = (short) (SeedGenerator.getSeedInt() ^ 0x22b1);
			int[] detailChars = new int[51];
			StringCursor detailReader = new StringCursor("");
			int detailCount = 0;
			while (detailReader.hasNext()) {
				int code = detailReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				detailChars[detailCount] = mapper.getValueAt((detailCount * detailStep ^ detailKey) + mapper.getIndexOf(code));
				detailCount++;
			}
			String errorDetail = new String(detailChars, 0, detailCount);
			throw new com.solvavo.vm.LuaError(101, errorTitle, errorDetail);
		} else {
			if ( !(params[0] instanceof String)) {
				short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x3491);
				int[] titleChars = new int[5];
				StringCursor titleReader = new StringCursor("");
				int titleCount = 0;
				while (titleReader.hasNext()) {
					int code = titleReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					titleChars[titleCount] = mapper.getValueAt(mapper.getIndexOf(code) - (titleKey ^ titleCount));
					titleCount++;
				}
				String errorTitle = new String(titleChars, 0, titleCount);
				short detailKey = (short) (SeedGenerator.getSeedInt() ^ 0x64);
				short detailStep = (short) (SeedGenerator.getSeedInt() ^ 0x16a5);
				int[] detailChars = new int[86];
				StringCursor detailReader = new StringCursor("");
				int detailCount = 0;
				while (detailReader.hasNext()) {
					int code = detailReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					// The index mixes a KeyTable entry, chosen cyclically by position, with the
					// key and the step-scaled position, then adds the mapper index.
					detailChars[detailCount] = mapper.getValueAt((KeyTable.keys[detailCount % KeyTable.keys.length] ^ detailKey + detailKey + detailCount * detailStep) + value);
					detailCount++;
				}
				String errorDetail = new String(detailChars, 0, detailCount);
				throw new com.solvavo.vm.LuaError(100, errorTitle, errorDetail);
			}
			String name = (String) params[0];
			// The containsKey, get and remove sequence runs under the class lock, so schedule,
			// setHandler and cancel cannot change the entry partway through. The entry is stopped
			// before it is removed, so it is no longer running once it leaves the table.
			if (timers.containsKey(name)) {
				timers.get(name).stop();
				timers.remove(name);
				AppLogger logger = KonyApplication.rz();
				short tagKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x8b9);
				int[] tagChars = new int[10];
				StringCursor tagReader = new StringCursor("");
				int tagCount = 0;
				while (tagReader.hasNext()) {
					int code = tagReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					tagChars[tagCount] = mapper.getValueAt(tagKey + tagCount + mapper.getIndexOf(code));
					tagCount++;
				}
				String tag = new String(tagChars, 0, tagCount);
				short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x1e77);
				int[] messageChars = new int[22];
				StringCursor messageReader = new StringCursor("");
				int messageCount = 0;
				while (messageReader.hasNext()) {
					int code = messageReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					messageChars[messageCount] = mapper.getValueAt(messageKey + messageKey + messageKey + messageCount + mapper.getIndexOf(code));
					messageCount++;
				}
				// Two logs follow a successful cancel: a fixed level-1 message, then a level-0
				// message whose text ends with the timer name.
				logger.log(1, tag, new String(messageChars, 0, messageCount));
				AppLogger doneLogger = KonyApplication.rz();
				short doneKey = (short) (LazyKeyHolder.getKey() ^ 0x7be6);
				short doneOffset = (short) (LazyKeyHolder.getKey() ^ 0x5868);
				int[] doneChars = new int[10];
				StringCursor doneReader = new StringCursor("");
				int doneCount = 0;
				while (doneReader.hasNext()) {
					int code = doneReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					doneChars[doneCount] = mapper.getValueAt(mapper.getIndexOf(code) - (doneKey + doneCount) - doneOffset);
					doneCount++;
				}
				doneLogger.log(0, new String(doneChars, 0, doneCount),
						NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x21b6),
						(short) (LazyKeyHolder.getKey() ^ 0x6bb7)) + name);
			}
		}
	}

	/**
	 * Entry point for script calls. The method name is matched by string content, via
	 * Objects.equals, against the schedule, cancel and setHandler names, each built or decoded on
	 * every call. A tag is also built on every call, whichever branch runs. schedule and cancel
	 * return nothing, so execute returns null for them and for any unmatched name; only the
	 * setHandler branch returns an array. Argument errors propagate as LuaError from the delegated
	 * methods.
	 */
	@Override
	public Object[] execute(String method, Object[] params) {
		Object[] val = null;
		// intern() throws NullPointerException when method is null. It has no effect on the
		// comparisons, which are content-based.
		method = method.intern();
		short scheduleKey = (short) (RandomSeed.nextSeedInt() ^ 0xffff9a79);
		short scheduleStep = (short) (RandomSeed.nextSeedInt() ^ 0xfffff83a);
		int[] scheduleChars = new int[8];
		StringCursor scheduleReader = new StringCursor("");
		int scheduleCount = 0;
		while (scheduleReader.hasNext()) {
			int code = scheduleReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// The schedule name uses the KeyTable-mixed index, which is subtracted from the mapper
			// index.
			scheduleChars[scheduleCount] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[scheduleCount % KeyTable.keys.length] ^ scheduleCount * scheduleStep + scheduleKey));
			scheduleCount++;
		}
		boolean isSchedule = Objects.equals(method, new String(scheduleChars, 0, scheduleCount));
		short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x1fa5);
		int[] tagChars = new int[10];
		StringCursor tagReader = new StringCursor("");
		int tagCount = 0;
		while (tagReader.hasNext()) {
			int code = tagReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			tagChars[tagCount] = mapper.getValueAt(mapper.getIndexOf(code) - (tagKey ^ tagCount));
			tagCount++;
		}
		String tag = new String(tagChars, 0, tagCount);
		// Each matched branch logs at level 1 with the shared tag before delegating.
		if (isSchedule) {
			KonyApplication.rz().log(1, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3462), (short) (LazyKeyHolder.getKey() ^ 0x3eb0)));
			schedule(params);
		} else if (Objects.equals(method, NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x69af), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x64d7)))) {
			AppLogger logger = KonyApplication.rz();
			short messageKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x3251);
			short messageStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x5a49);
			int[] messageChars = new int[23];
			StringCursor messageReader = new StringCursor("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int code = messageReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				messageChars[messageCount] = mapper.getValueAt((messageCount * messageStep ^ messageKey) + mapper.getIndexOf(code));
				messageCount++;
			}
			logger.log(1, tag, new String(messageChars, 0, messageCount));
			cancel(params);
		} else if (Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8d95), (short) (LazyKeyHolder.getKey() ^ 0xfffff589)))) {
			KonyApplication.rz().log(1, tag, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x1e45)));
			return setHandler(params);
		}
		// val is never assigned, so this returns null.
		return val;
	}

	/**
	 * Builds the namespace string with the same per-code loop on every call; the result is not
	 * cached. Each position is shifted back by two key copies plus its index.
	 */
	@Override
	public String getNameSpace() {
		short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x7b47);
		int[] chars = new int[10];
		StringCursor reader = new StringCursor("");
		int count = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			chars[count] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + count));
			count++;
		}
		return new String(chars, 0, count);
	}
}
