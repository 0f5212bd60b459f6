/*
 * Exposes quick-action operations to a JS bridge: execute logs the incoming call, matches the
 * method name against strings decoded at call time, forwards to a fresh QuickActionManager and
 * logs completion through the logger from KonyApplication.rz(). Every string, both the static
 * fields and the locals inside execute, comes from the same scheme: each code point read from a
 * StringCursor is mapped through its FlagsMapper after its index is shifted by a key-derived
 * offset. The field array methods is what getMethods hands back, so its order is fixed by that
 * initializer.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.ArrayList;
import java.util.Objects;

public class QuickActionsLibrary extends JSLibrary
{

	/**
	 * Each code j from the cursor is located by its FlagsMapper's getIndexOf, shifted, and turned
	 * back into a code point by getValueAt. The offset here is (pos * key1) ^ key0, since * binds
	 * tighter than ^; for pos 2, key1 3, key0 1 that is 6 ^ 1 = 7. The array of 16 caps the cursor
	 * at 16 codes, and only the first i filled slots become the string.
	 */
	private static final  String strA;static{short key0 = (short)((short)28562^LazyKeyHolder.getKey());short key1 = (short)((short)8511^LazyKeyHolder.getKey());final int codes[] = new int[16]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;int pos = 0; while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (pos * key1 ^ key0)); codes[i++] = k;pos++;} 
			strA = new String(codes, 0, i);
	}

	/**
	 * Adds rather than subtracts: the shifted index is key0 + key0 + i + getIndexOf(j), so
	 * successive codes move one further step each. The key is the constant XOR the key source's
	 * value, cut to its low 16 bits, so a value of 0x10000 leaves key0 at 5651.
	 */
	private static final  String strB;static{short key0 = (short)((short)5651^LazyKeyHolder.getKey());final int codes[] = new int[19]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(key0 + key0 + i + mapper.getIndexOf(j)); codes[i++] = k;} 
			strB = new String(codes, 0, i);
	}

	/**
	 * Same decode with the key taken from RuntimeKeyCache.getCachedKeyInt(); the offset 3 × key0 +
	 * i is subtracted from each index.
	 */
	private static final  String strC;static{short key0 = (short)((short)45360^RuntimeKeyCache.getCachedKeyInt());final int codes[] = new int[25]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (key0 + key0 + key0 + i)); codes[i++] = k;} 
			strC = new String(codes, 0, i);
	}

	/**
	 * Two keys from SeedGenerator.getSeedInt() enter as key0 + i - key1, so only their difference
	 * and the position count.
	 */
	private static final  String strD;static{short key0 = (short)((short)4348^SeedGenerator.getSeedInt());short key1 = (short)((short)30550^SeedGenerator.getSeedInt());final int codes[] = new int[22]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(key0 + i + mapper.getIndexOf(j) - key1); codes[i++] = k;} 
			strD = new String(codes, 0, i);
	}

	/**
	 * The offset mixes KeyTable.table[i % table.length] with key0 + i; the modulo wraps the table,
	 * so strings longer than the table reuse its entries from the start.
	 */
	private static final  String strE;static{short key0 = (short)((short)32951^RuntimeKeyCache.getCachedKeyInt());final int codes[] = new int[25]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (KeyTable.table[i % KeyTable.table.length] ^ (key0 + i))); codes[i++] = k;} 
			strE = new String(codes, 0, i);
	}

	/**
	 * Decoded by LibraryLocator.decodeLiteral with a 16-bit key from SeedGenerator.getSeedInt()
	 * instead of an inline loop.
	 */
	private static final  String strF = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt()^0x2da2));

	/**
	 * Key comes from RandomSource.nextInt(); the index is shifted forward by 3 × key0 + i.
	 */
	private static final  String strG;static{short key0 = (short)((short)4744^RandomSource.nextInt());final int codes[] = new int[25]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(key0 + key0 + key0 + i + mapper.getIndexOf(j)); codes[i++] = k;} 
			strG = new String(codes, 0, i);
	}

	/**
	 * Decoded by NativeUtils.decodeString, which takes two 16-bit keys, both derived from
	 * LazyKeyHolder.getKey().
	 */
	private static final  String strH = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey()^0x24d7), (short)(LazyKeyHolder.getKey()^0x3769));

	/**
	 * Combines the wrapped KeyTable entry with i * key1 + key0, so the position is scaled by key1
	 * before key0 is added.
	 */
	private static final  String strI;static{short key0 = (short)((short)6686^RandomSource.nextInt());short key1 = (short)((short)15218^RandomSource.nextInt());final int codes[] = new int[23]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (KeyTable.table[i % KeyTable.table.length] ^ (i * key1 + key0))); codes[i++] = k;} 
			strI = new String(codes, 0, i);
	}

	/**
	 * The offset key0 ^ i changes bit by bit with position rather than growing steadily.
	 */
	private static final  String strJ;static{short key0 = (short)((short)306^LazyKeyHolder.getKey());final int codes[] = new int[23]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (key0 ^ i)); codes[i++] = k;} 
			strJ = new String(codes, 0, i);
	}

	/**
	 * The table entry XOR (2 × key0 + i × key1) is added to the index, not subtracted.
	 */
	private static final  String strK;static{short key0 = (short)((short)18917^RandomSource.nextInt());short key1 = (short)((short)1500^RandomSource.nextInt());final int codes[] = new int[25]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt((KeyTable.table[i % KeyTable.table.length] ^ (key0 + key0 + i * key1)) + mapper.getIndexOf(j)); codes[i++] = k;} 
			strK = new String(codes, 0, i);
	}

	/**
	 * Subtracts key0 + i and adds key1 back, so each code moves by key1 - key0 - i.
	 */
	private static final  String strL;static{short key0 = (short)((short)27720^LazyKeyHolder.getKey());short key1 = (short)((short)25868^LazyKeyHolder.getKey());final int codes[] = new int[19]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (key0 + i) + key1); codes[i++] = k;} 
			strL = new String(codes, 0, i);
	}

	/**
	 * NativeUtils.decodeString again, this time keyed from SeedGenerator.getSeedInt().
	 */
	private static final  String strM = NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt()^0x4a6b), (short)(SeedGenerator.getSeedInt()^0x237e));

	/**
	 * SecurityChecks.decodeString with two keys from RandomSeed.nextSeedInt().
	 */
	private static final  String strN = SecurityChecks.decodeString("", (short)(RandomSeed.nextSeedInt()^0x5976), (short)(RandomSeed.nextSeedInt()^0x194d));

	private static final  String strO = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt()^0x554a));

	/**
	 * Key from RandomIntSource.nextRandomInt(); the subtracted offset is 2 × key0 + i.
	 */
	private static final  String strP;static{short key0 = (short)((short)36624^RandomIntSource.nextRandomInt());final int codes[] = new int[25]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (key0 + key0 + i)); codes[i++] = k;} 
			strP = new String(codes, 0, i);
	}

	/**
	 * The simplest shift here: key0 + i subtracted, one more step per position.
	 */
	private static final  String strQ;static{short key0 = (short)((short)1322^RandomSeed.nextSeedInt());final int codes[] = new int[22]; StringCursor cursor = new StringCursor(""); int i = 0;int j;int k;FlagsMapper mapper;while(cursor.hasNext()){ j = cursor.next(); mapper = FlagsMapper.forFlags(j);k = mapper.getValueAt(mapper.getIndexOf(j) - (key0 + i)); codes[i++] = k;} 
			strQ = new String(codes, 0, i);
	}

	// returned by getMethods()
	public static final String methods[] = {strL, strM, strN, strO, strP, strQ, strJ, strK};

	@Override
	public Object[] execute(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException
	{
		// A new manager per call, so execute keeps no manager state between calls.
		QuickActionManager qm = new QuickActionManager();
		KonyLogger2 rm = KonyApplication.rz();
		StringBuilder builder = new StringBuilder();

		// Decodes the text that prefixes methodName in the log line; at most 23 codes fit the
		// array.
		short prefixKey = (short)(RandomSeed.nextSeedInt()^0x4bde);
		int prefixCodes[] = new int[23];
		StringCursor prefixCursor = new StringCursor("");
		int prefixCount = 0;
		while (prefixCursor.hasNext()) {
			int j = prefixCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(j);
			int k = mapper.getIndexOf(j);
			prefixCodes[prefixCount] = mapper.getValueAt((KeyTable.table[prefixCount % KeyTable.table.length] ^ (prefixKey + prefixKey + prefixCount)) + k);
			prefixCount++;
		}
		// builder is used only for this message; later completion lines use fresh StringBuilders.
		String callMessage = builder.append(new String(prefixCodes, 0, prefixCount)).append(methodName).toString();

		// The tag decoded here is reused for every log line of this call, including completion and
		// the level-0 line.
		short tagKey0 = (short)(RandomSource.nextInt()^0x6966);
		short tagKey1 = (short)(RandomSource.nextInt()^0x7f7b);
		int tagCodes[] = new int[16];
		StringCursor tagCursor = new StringCursor("");
		int tagCount = 0;
		while (tagCursor.hasNext()) {
			int j = tagCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(j);
			tagCodes[tagCount] = mapper.getValueAt(mapper.getIndexOf(j) - (tagCount * tagKey1 ^ tagKey0));
			tagCount++;
		}
		String tag = new String(tagCodes, 0, tagCount);
		rm.logToNative(1, tag, callMessage);
		// methodName must be non-null: intern on null throws before any dispatch, though the
		// earlier log line would have printed it as "null".
		String name = methodName.intern();

		short setKey = (short)(LazyKeyHolder.getKey()^0x780e);
		int setCodes[] = new int[19];
		StringCursor setCursor = new StringCursor("");
		int setCount = 0;
		while (setCursor.hasNext()) {
			int j = setCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(j);
			setCodes[setCount] = mapper.getValueAt(setKey + setKey + setCount + mapper.getIndexOf(j));
			setCount++;
		}
		// The name decoded into setCodes selects the branch that passes params to
		// setQuickActionItems and keeps its result.
		boolean isSet = Objects.equals(name, new String(setCodes, 0, setCount));

		// donePrefix is decoded once up front because every handled branch appends methodName to
		// it in its completion log.
		short doneKey = (short)(LazyKeyHolder.getKey()^0x35a6);
		int doneCodes[] = new int[22];
		StringCursor doneCursor = new StringCursor("");
		int doneCount = 0;
		while (doneCursor.hasNext()) {
			int j = doneCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(j);
			doneCodes[doneCount] = mapper.getValueAt(mapper.getIndexOf(j) - (doneKey + doneKey + doneKey + doneCount));
			doneCount++;
		}
		String donePrefix = new String(doneCodes, 0, doneCount);

		// resObjs is assigned only on the paths that reach the shared completion log at the end;
		// other paths return null themselves.
		Object[] resObjs;
		// dispatch on the method name; each handled call is logged with donePrefix
		if (isSet) {
			resObjs = new Object[] {qm.setQuickActionItems(params)};
		}else {
			// Decoded only when the set name did not match, so each further candidate costs a
			// decode only if the earlier ones failed.
			short getKey0 = (short)(RandomSeed.nextSeedInt()^0x794d);
			short getKey1 = (short)(RandomSeed.nextSeedInt()^0x6b28);
			int getCodes[] = new int[19];
			StringCursor getCursor = new StringCursor("");
			int getCount = 0;
			while (getCursor.hasNext()) {
				int j = getCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(j);
				getCodes[getCount] = mapper.getValueAt(getKey0 + getCount + mapper.getIndexOf(j) - getKey1);
				getCount++;
			}
			if (Objects.equals(name, new String(getCodes, 0, getCount))) {
				ArrayList<String> qmItems = qm.getQuickActionItems();
				// A null list yields a null result, not an array holding null, so callers must
				// handle both.
				resObjs = qmItems != null ? new Object[] {qmItems} : null;
			}else {
				// The remove, enable and disable branches log completion and return null
				// themselves instead of falling through, because they produce no result.
				short removeKey = (short)(LazyKeyHolder.getKey()^0x65ff);
				int removeCodes[] = new int[22];
				StringCursor removeCursor = new StringCursor("");
				int removeCount = 0;
				while (removeCursor.hasNext()) {
					int j = removeCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(j);
					removeCodes[removeCount] = mapper.getValueAt(mapper.getIndexOf(j) - (KeyTable.table[removeCount % KeyTable.table.length] ^ (removeKey + removeCount)));
					removeCount++;
				}
				if (Objects.equals(name, new String(removeCodes, 0, removeCount))) {
					qm.removeQuickActionItems(params);
					// The logger is fetched again from KonyApplication.rz() before each completion
					// log rather than reusing rm.
					rm = KonyApplication.rz();
					rm.logToNative(1, tag, new StringBuilder().append(donePrefix).append(methodName).toString());
					return null;
				}

				short staticKey = (short)(SeedGenerator.getSeedInt()^0x2bb2);
				int staticCodes[] = new int[25];
				StringCursor staticCursor = new StringCursor("");
				int staticCount = 0;
				while (staticCursor.hasNext()) {
					int j = staticCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(j);
					staticCodes[staticCount] = mapper.getValueAt(staticKey + staticCount + mapper.getIndexOf(j));
					staticCount++;
				}
				// The static and pinned branches mirror the get branch: list wrapped in a
				// one-element array, or null.
				if (Objects.equals(name, new String(staticCodes, 0, staticCount))) {
					ArrayList<String> qmStaticItems = qm.getStaticQuickActionItems();
					resObjs = qmStaticItems != null ? new Object[] {qmStaticItems} : null;
				}else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt()^0x5986)))) {
					ArrayList<String> qmPinnedItems = qm.getPinnedQuickActionItems();
					resObjs = qmPinnedItems != null ? new Object[] {qmPinnedItems} : null;
				}else {
					// Matching this NativeUtils-decoded name forwards params to
					// enableQuickActionItems.
					if (Objects.equals(name, NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt()^0xffffddcc), (short)(RandomIntSource.nextRandomInt()^0xffffdb6c)))) {
						qm.enableQuickActionItems(params);
						rm = KonyApplication.rz();
						rm.logToNative(1, tag, new StringBuilder().append(donePrefix).append(methodName).toString());
						return null;
					}

					// The XOR constants are negative ints; the short cast keeps only their low 16
					// bits.
					short disableKey0 = (short)(RandomIntSource.nextRandomInt()^0xffffee47);
					short disableKey1 = (short)(RandomIntSource.nextRandomInt()^0xffff96f9);
					int disableCodes[] = new int[23];
					StringCursor disableCursor = new StringCursor("");
					int disableCount = 0;
					while (disableCursor.hasNext()) {
						int j = disableCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(j);
						disableCodes[disableCount] = mapper.getValueAt(mapper.getIndexOf(j) - (KeyTable.table[disableCount % KeyTable.table.length] ^ (disableCount * disableKey1 + disableKey0)));
						disableCount++;
					}
					if (Objects.equals(name, new String(disableCodes, 0, disableCount))) {
						qm.disableQuickActionItems(params);
						rm = KonyApplication.rz();
						rm.logToNative(1, tag, new StringBuilder().append(donePrefix).append(methodName).toString());
						return null;
					}

					// The name decoded into logOnlyCodes triggers no manager call, only a level-0
					// log line.
					short logOnlyKey = (short)(LazyKeyHolder.getKey()^0x608a);
					int logOnlyCodes[] = new int[25];
					StringCursor logOnlyCursor = new StringCursor("");
					int logOnlyCount = 0;
					while (logOnlyCursor.hasNext()) {
						int j = logOnlyCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(j);
						logOnlyCodes[logOnlyCount] = mapper.getValueAt(mapper.getIndexOf(j) - (logOnlyKey ^ logOnlyCount));
						logOnlyCount++;
					}
					if (Objects.equals(name, new String(logOnlyCodes, 0, logOnlyCount))) {
						// Logged at level 0, where every other line in execute uses level 1; the
						// message array allows up to 41 codes.
						KonyLogger2 errorLogger = KonyApplication.rz();
						short messageKey0 = (short)(RandomSeed.nextSeedInt()^0x55fd);
						short messageKey1 = (short)(RandomSeed.nextSeedInt()^0x3b58);
						int messageCodes[] = new int[41];
						StringCursor messageCursor = new StringCursor("");
						int messageCount = 0;
						while (messageCursor.hasNext()) {
							int j = messageCursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(j);
							int k = mapper.getIndexOf(j);
							messageCodes[messageCount] = mapper.getValueAt((KeyTable.table[messageCount % KeyTable.table.length] ^ (messageKey0 + messageKey0 + messageCount * messageKey1)) + k);
							messageCount++;
						}
						errorLogger.logToNative(0, tag, new String(messageCodes, 0, messageCount));
					}
					// Reached both after the level-0 line and when no name matched, so unknown
					// methods return null with no completion log.
					return null;
				}
			}
		}

		// Only the set, get, static and pinned branches reach here, each having assigned resObjs.
		rm = KonyApplication.rz();
		rm.logToNative(1, tag, new StringBuilder().append(donePrefix).append(methodName).toString());
		return resObjs;
	}

	@Override
	public String getNameSpace()
	{
		return "";
	}


	@Override
	public String[] getMethods() {
		return methods;
	}
}
