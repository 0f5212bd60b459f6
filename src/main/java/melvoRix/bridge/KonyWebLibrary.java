/*
 * Implements a scripting-runtime library whose execute method dispatches on a method name to one
 * WebController operation. The static initializer rebuilds every name the class compares against,
 * in the same way execute rebuilds the names it checks on each call: each code point from a
 * StringCursor is mapped through FlagsMapper, shifted by an offset derived from a key source.
 * execute compares the interned call name against each rebuilt name in turn. It checks the
 * argument count and the Lua table shapes, then calls the matching WebController method with
 * args[0] as the target. getMethods and getNameSpace report the exported names to the runtime.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

/**
 * Every call path that reaches a controller treats args[0] as a WebController, so callers must
 * pass one first.
 */
public class KonyWebLibrary extends JSLibrary {
	/**
	 * Each final name below is assigned exactly once in the static block, which Java requires
	 * before the class can be used.
	 */
	public static final String entryName;
	public static final String pathPrefix;
	public static final String libraryName;
	public static final String keyName;
	public static final String urlSuffix;
	public static final String hostName;
	public static final String tokenName;
	public static final String sessionName;
	public static final String cookieName;
	/**
	 * Holds the four exported method names returned by getMethods, in the order fixed at the end
	 * of the static block.
	 */
	public static final String[] methodNames;

	// Decodes the constant names once when the class is loaded
	static {
		// The key is cut to a short after the XOR, so only its low 16 bits shape the per-character
		// offset.
		short key1 = (short) (LazyKeyHolder.getKey() ^ 0x2c77);
		int[] chars1 = new int[13];
		StringCursor reader1 = new StringCursor("");
		int count1 = 0;
		while (reader1.hasNext()) {
			int codePoint = reader1.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Each mapped index is shifted back by 3*key1 plus the position; for example, with
			// key1 = 5 the character at position 2 moves down by 17.
			chars1[count1] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key1 + key1 + key1 + count1));
			count1++;
		}
		entryName = new String(chars1, 0, count1);
		// Names built through NativeUtils, LibraryLocator or AppBootstrap take one or two short
		// keys from the runtime key cache instead of running an inline loop.
		pathPrefix = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffca78), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8ad0));
		short key2 = (short) (LazyKeyHolder.getKey() ^ 0x6fbd);
		int[] chars2 = new int[4];
		StringCursor reader2 = new StringCursor("");
		int count2 = 0;
		while (reader2.hasNext()) {
			int codePoint = reader2.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Because + binds tighter than ^, the shift is keys[i] XOR (key2 + position), with the
			// table index wrapping by its length.
			chars2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[count2 % KeyTable.keys.length] ^ key2 + count2));
			count2++;
		}
		libraryName = new String(chars2, 0, count2);
		keyName = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe3e9));
		urlSuffix = AppBootstrap.decodeWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff88cb));
		hostName = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb3b1), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeca6));
		tokenName = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff972b), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffab17));
		short key3 = (short) (LazyKeyHolder.getKey() ^ 0xbfa);
		int[] chars3 = new int[15];
		StringCursor reader3 = new StringCursor("");
		int count3 = 0;
		while (reader3.hasNext()) {
			int codePoint = reader3.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key3 ^ count3));
			count3++;
		}
		sessionName = new String(chars3, 0, count3);
		// This name uses a random-int source for both its key and a per-position step, so the
		// shift grows by step4 at each character.
		short key4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8e2f);
		short step4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa312);
		int[] chars4 = new int[3];
		StringCursor reader4 = new StringCursor("");
		int count4 = 0;
		while (reader4.hasNext()) {
			int codePoint = reader4.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			int value = mapper.getIndexOf(codePoint);
			// Here the shift is added rather than subtracted: keys[i] XOR (2*key4 +
			// position*step4), plus the mapped index.
			chars4[count4] = mapper.getValueAt((KeyTable.keys[count4 % KeyTable.keys.length] ^ key4 + key4 + count4 * step4) + value);
			count4++;
		}
		cookieName = new String(chars4, 0, count4);
		// Built before the fourth and first names, yet placed third in methodNames; the array
		// order, not the build order, sets what getMethods reports.
		String thirdMethod = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3ff8), (short) (SeedGenerator.getSeedInt() ^ 0x69b7));
		short key5 = (short) (RandomSource.nextInt() ^ 0x55b6);
		short step5 = (short) (RandomSource.nextInt() ^ 0x6ba0);
		int[] chars5 = new int[13];
		StringCursor reader5 = new StringCursor("");
		int count5 = 0;
		while (reader5.hasNext()) {
			int codePoint = reader5.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars5[count5] = mapper.getValueAt((count5 * step5 ^ key5) + mapper.getIndexOf(codePoint));
			count5++;
		}
		String fourthMethod = new String(chars5, 0, count5);
		short key6 = (short) (SeedGenerator.getSeedInt() ^ 0x48bb);
		short offset6 = (short) (SeedGenerator.getSeedInt() ^ 0x7b80);
		int[] chars6 = new int[3];
		StringCursor reader6 = new StringCursor("");
		int count6 = 0;
		while (reader6.hasNext()) {
			int codePoint = reader6.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars6[count6] = mapper.getValueAt(key6 + count6 + mapper.getIndexOf(codePoint) + offset6);
			count6++;
		}
		String firstMethod = new String(chars6, 0, count6);
		short key7 = (short) (RandomSeed.nextSeedInt() ^ 0xe29);
		int[] chars7 = new int[6];
		StringCursor reader7 = new StringCursor("");
		int count7 = 0;
		while (reader7.hasNext()) {
			int codePoint = reader7.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars7[count7] = mapper.getValueAt((key7 ^ count7) + mapper.getIndexOf(codePoint));
			count7++;
		}
		// The second exported name comes straight from the chars7 buffer, so it is never held in a
		// local of its own.
		methodNames = new String[] {firstMethod, new String(chars7, 0, count7), thirdMethod, fourthMethod};
	}

	@Override
	public Object[] execute(final String method, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		// Interning makes equal names share one instance; Objects.equals still compares by
		// content, so matching does not depend on it.
		String name = method.intern();
		short key1 = (short) (LazyKeyHolder.getKey() ^ 0x6277);
		int[] chars1 = new int[3];
		StringCursor reader1 = new StringCursor("");
		int count1 = 0;
		while (reader1.hasNext()) {
			int codePoint = reader1.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars1[count1] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key1 + key1 + count1));
			count1++;
		}
		// First branch: it needs a table in args[1] whose first list element is not nil, and hands
		// that element to setItem.
		if(Objects.equals(name, new String(chars1, 0, count1))) {
			int length = args.length;
			short messageKey = (short) (SeedGenerator.getSeedInt() ^ 0x71c3);
			// The error message is rebuilt before the arguments are checked, so it is ready for
			// any of the three failures below.
			int[] messageChars = new int[81];
			StringCursor messageReader = new StringCursor("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int codePoint = messageReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				messageChars[messageCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageCount));
				messageCount++;
			}
			String message = new String(messageChars, 0, messageCount);
			// Fewer than two arguments, or a non-table args[1], skips this block and reaches the
			// throw after it with code 100.
			if(length >= 2) {
				Object table = args[1];
				if(table instanceof LuaTable) {
					// An empty list would make get(0) throw, so the size check must come before
					// the element read.
					if(((LuaTable) table).list.size() <= 0) {
						throw new LuaError(message, 100);
					}

					Object item = ((LuaTable) args[1]).list.get(0);
					// A Lua nil placeholder in slot 0 counts as a missing argument rather than
					// being passed on as a table.
					if(item == LuaNil.nil) {
						throw new LuaError(message, 100);
					}

					((WebController) args[0]).setItem((LuaTable) item);
					// Returns early so that the shared null return at the end is not reached
					// through the other name checks.
					return null;
				}
			}

			throw new LuaError(message, 100);
		}

		// Second branch: the whole args[1] table, not its first element, goes to setOptions.
		if(Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x41a1)))) {
			if(args.length >= 2) {
				Object table = args[1];
				if(table instanceof LuaTable) {
					((WebController) args[0]).setOptions((LuaTable) table);
					return null;
				}
			}

			// The message is built only on the failure path here, unlike the first branch.
			String message = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7791), (short) (SeedGenerator.getSeedInt() ^ 0x4223));
			throw new LuaError(message, 100);
		}

		short key2 = (short) (LazyKeyHolder.getKey() ^ 0xdfb);
		int[] chars2 = new int[14];
		StringCursor reader2 = new StringCursor("");
		int count2 = 0;
		while (reader2.hasNext()) {
			int codePoint = reader2.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			chars2[count2] = mapper.getValueAt(key2 + key2 + count2 + mapper.getIndexOf(codePoint));
			count2++;
		}
		// Third branch clears the controller; it needs only the target, and a call with no
		// arguments fails with code 101 instead of 100.
		if(Objects.equals(name, new String(chars2, 0, count2))) {
			if(args.length < 1) {
				short messageKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe561);
				int[] messageChars = new int[63];
				StringCursor messageReader = new StringCursor("");
				int messageCount = 0;
				while (messageReader.hasNext()) {
					int codePoint = messageReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					messageChars[messageCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageKey + messageKey + messageCount));
					messageCount++;
				}
				String message = new String(messageChars, 0, messageCount);
				throw new LuaError(message, 101);
			}

			((WebController) args[0]).clear();
		}
		else if(Objects.equals(name, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1216), (short) (LazyKeyHolder.getKey() ^ 0x132f)))) {
			// Same rule as the clear branch, but it calls stop.
			if(args.length < 1) {
				short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x3765);
				int[] messageChars = new int[62];
				StringCursor messageReader = new StringCursor("");
				int messageCount = 0;
				while (messageReader.hasNext()) {
					int codePoint = messageReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					messageChars[messageCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[messageCount % KeyTable.keys.length] ^ messageKey + messageCount));
					messageCount++;
				}
				String message = new String(messageChars, 0, messageCount);
				throw new LuaError(message, 101);
			}

			((WebController) args[0]).stop();
		}
		else if(Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x45f1)))) {
			int length = args.length;
			short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd215);
			int[] messageChars = new int[99];
			StringCursor messageReader = new StringCursor("");
			int messageCount = 0;
			while (messageReader.hasNext()) {
				int codePoint = messageReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				messageChars[messageCount] = mapper.getValueAt(messageKey + messageKey + messageKey + messageCount + mapper.getIndexOf(codePoint));
				messageCount++;
			}
			String message = new String(messageChars, 0, messageCount);
			Object table;
			// Needs three arguments: the target, a non-empty table and a Function; assigning table
			// inside the condition lets one test both check and bind it.
			if(length < 3 || !((table = args[1]) instanceof LuaTable) || !(args[2] instanceof Function)) {
				throw new LuaError(message, 100);
			}

			// The raw list Vector is passed to setCallback whole, not unwrapped to its first
			// element.
			Vector list = ((LuaTable) table).list;
			if(list.size() <= 0) {
				throw new LuaError(message, 100);
			}

			((WebController) args[0]).setCallback(list, (Function) args[2]);
		}
		else {
			short key3 = (short) (LazyKeyHolder.getKey() ^ 0x3c73);
			short step3 = (short) (LazyKeyHolder.getKey() ^ 0x374);
			int[] chars3 = new int[20];
			StringCursor reader3 = new StringCursor("");
			int count3 = 0;
			while (reader3.hasNext()) {
				int codePoint = reader3.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				chars3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key3 + count3) - step3);
				count3++;
			}
			// Refresh branch: like clear and stop, only the target argument is checked.
			if(Objects.equals(name, new String(chars3, 0, count3))) {
				if(args.length < 1) {
					short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x2e29);
					short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x7aea);
					int[] messageChars = new int[69];
					StringCursor messageReader = new StringCursor("");
					int messageCount = 0;
					while (messageReader.hasNext()) {
						int codePoint = messageReader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The shift is keys[i] XOR (position*messageStep + messageKey), because +
						// and * bind before ^.
						messageChars[messageCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[messageCount % KeyTable.keys.length] ^ messageCount * messageStep + messageKey));
						messageCount++;
					}
					String message = new String(messageChars, 0, messageCount);
					throw new LuaError(message, 101);
				}

				((WebController) args[0]).refresh();
			}
			else if(Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x79ab)))) {
				// Remove branch: it applies the same non-empty, non-nil first-element checks as
				// the first branch before calling remove.
				int length = args.length;
				short messageKey = (short) (RandomSource.nextInt() ^ 0x4eb7);
				short messageStep = (short) (RandomSource.nextInt() ^ 0x1a23);
				int[] messageChars = new int[93];
				StringCursor messageReader = new StringCursor("");
				int messageCount = 0;
				while (messageReader.hasNext()) {
					int codePoint = messageReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					int value = mapper.getIndexOf(codePoint);
					messageChars[messageCount] = mapper.getValueAt((KeyTable.keys[messageCount % KeyTable.keys.length] ^ messageKey + messageKey + messageCount * messageStep) + value);
					messageCount++;
				}
				String message = new String(messageChars, 0, messageCount);
				Object table;
				if(length < 2 || !((table = args[1]) instanceof LuaTable)) {
					throw new LuaError(message, 100);
				}

				if(((LuaTable) table).list.size() <= 0) {
					throw new LuaError(message, 100);
				}

				Object item = ((LuaTable) args[1]).list.get(0);
				if(item == LuaNil.nil) {
					throw new LuaError(message, 100);
				}

				((WebController) args[0]).remove((LuaTable) item);
			}
			else {
				short key4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9eca);
				short offset4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffeb2d);
				int[] chars4 = new int[18];
				StringCursor reader4 = new StringCursor("");
				int count4 = 0;
				while (reader4.hasNext()) {
					int codePoint = reader4.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					chars4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key4 + count4) + offset4);
					count4++;
				}
				// Put branch; a name that matches no branch falls past it and reaches the null
				// return.
				if(Objects.equals(name, new String(chars4, 0, count4))) {
					int length = args.length;
					String message = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x577b), (short) (LazyKeyHolder.getKey() ^ 0x537f));
					Object table;
					if(length < 2 || !((table = args[1]) instanceof LuaTable)) {
						throw new LuaError(message, 100);
					}

					if(((LuaTable) table).list.size() <= 0) {
						throw new LuaError(message, 100);
					}

					Object item = ((LuaTable) args[1]).list.get(0);
					if(item == LuaNil.nil) {
						throw new LuaError(message, 100);
					}

					((WebController) args[0]).put((LuaTable) item);
				}
			}
		}

		// Each successful call returns null; failures are reported only as LuaError with code 100
		// for bad tables and 101 for a missing target.
		return null;
	}

	@Override
	public String[] getMethods() {
		// Returns the shared array itself, so a caller that changes it changes what later calls
		// see.
		return methodNames;
	}

	@Override
	public String getNameSpace() {
		// The namespace is rebuilt on every call rather than cached in a field.
		return NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x610a), (short) (RandomSeed.nextSeedInt() ^ 0x117d));
	}
}
