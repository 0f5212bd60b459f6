/*
 * Exposes file operations on FileDataSource objects to a script runtime as a JSLibrary, and routes
 * all four overridden entry points through one private dispatch method keyed by an integer code.
 * The static initializer decodes string constants at class load, including the twelve names that
 * getMethods reports. On execute, dispatch runs PayloadLoader.runPending and
 * EnvironmentGuard.check and logs the call. It then requires a FileDataSource as the first script
 * argument and compares the function name against decoded names one at a time. The first match
 * calls the matching FileDataSource method, and a non-null result comes back wrapped in a
 * one-element array.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.io.File;
import java.util.Objects;

public class FileLibrary2 extends JSLibrary {
	
	private static final String fieldText1;
	private static final String fieldText2;
	private static final String fieldText3;
	private static final String fieldText4;
	private static final String fieldText5;
	private static final String fieldText6;
	private static final String fieldText7;
	private static final String fieldText8;
	private static final String fieldText9;
	private static final String fieldText10;
	private static final String fieldText11;
	private static final String fieldText12;
	private static final String fieldText13;
	

	/**
	 * Holds the twelve exported method names in the order filled at the end of the static block;
	 * getMethods hands back this same array, not a copy, so writing into the returned array
	 * changes what later calls see.
	 */
	private static final String[] methodNames;
	
	// Decodes the string constants and the list of exported method names.
	static {
		// Every key in this block comes from LazyKeyHolder, RuntimeKeyCache, RandomSeed,
		// SeedGenerator or RandomIntSource during class initialization, so those must be ready
		// first; any exception here becomes ExceptionInInitializerError and leaves the class
		// unusable.
		short offset1 = (short) (LazyKeyHolder.getKey() ^ 0x5cb4);
		short step1 = (short) (LazyKeyHolder.getKey() ^ 0x2a4b);
		// Each inline decode loop has the same shape: read a code point, let FlagsMapper.forFlags
		// pick a mapper for it, shift its index by a key that depends on the position, and store
		// the mapped value; the output array has a fixed size, so a source longer than that size
		// throws ArrayIndexOutOfBoundsException.
		int[] codePoints1 = new int[5];
		StringCursor cursor1 = new StringCursor("");
		// Declared here but untouched until the loop that builds getParentFile, so it is still
		// zero when that loop starts.
		int count10 = 0;
		int count1 = 0;
		while (cursor1.hasNext()) {
			int codePoint = cursor1.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// The shift mixes a KeyTable entry, cycled with count1 % length so any position maps
			// into the table, with count1 * step1 + offset1, which gives each position its own
			// shift.
			codePoints1[count1] = mapper.getValueAt(mapper.getIndexOf(codePoint)
					- (KeyTable.keys[count1 % KeyTable.keys.length] ^ count1 * step1 + offset1));
			count1++;
		}
		fieldText1 = new String(codePoints1, 0, count1);
		// These helper calls each decode one constant from a source string and one or two short
		// keys; the keys are XORed with a fresh helper value at each call, so call order within
		// this block matters if those helpers keep state.
		fieldText2 = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa0ea));
		fieldText3 = AppBootstrap.decodeWithKeys("", (short) (RandomSeed.nextSeedInt() ^ 0x797), (short) (RandomSeed.nextSeedInt() ^ 0x2ca9));
		short offset2 = (short) (SeedGenerator.getSeedInt() ^ 0x2cd6);
		short step2 = (short) (SeedGenerator.getSeedInt() ^ 0x388a);
		int[] codePoints2 = new int[6];
		StringCursor cursor2 = new StringCursor("");
		int count2 = 0;
		while (cursor2.hasNext()) {
			int codePoint = cursor2.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offset2 + count2) + step2);
			count2++;
		}
		fieldText4 = new String(codePoints2, 0, count2);
		short offset3 = (short) (RandomSeed.nextSeedInt() ^ 0x976);
		short step3 = (short) (RandomSeed.nextSeedInt() ^ 0x1595);
		int[] codePoints3 = new int[4];
		StringCursor cursor3 = new StringCursor("");
		int count3 = 0;
		while (cursor3.hasNext()) {
			int codePoint = cursor3.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints3[count3] = mapper.getValueAt((count3 * step3 ^ offset3) + mapper.getIndexOf(codePoint));
			count3++;
		}
		fieldText5 = new String(codePoints3, 0, count3);
		fieldText6 = SecurityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb873), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe60e));
		fieldText7 = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7748));
		short offset4 = (short) (SeedGenerator.getSeedInt() ^ 0x6617);
		int[] codePoints4 = new int[11];
		StringCursor cursor4 = new StringCursor("");
		int count4 = 0;
		while (cursor4.hasNext()) {
			int codePoint = cursor4.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offset4 + offset4 + count4));
			count4++;
		}
		fieldText8 = new String(codePoints4, 0, count4);
		fieldText9 = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x178d));
		fieldText10 = ReflectionHelper.decodeStringXor("", (short) (RandomSource.nextInt() ^ 0x5d4a));
		fieldText11 = ReflectionUtil.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x2b59), (short) (RandomSeed.nextSeedInt() ^ 0x1e0c));
		short offset5 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd0d5);
		int[] codePoints5 = new int[15];
		StringCursor cursor5 = new StringCursor("");
		int count5 = 0;
		while (cursor5.hasNext()) {
			int codePoint = cursor5.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints5[count5] = mapper.getValueAt(offset5 + offset5 + count5 + mapper.getIndexOf(codePoint));
			count5++;
		}
		fieldText12 = new String(codePoints5, 0, count5);
		fieldText13 = IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9dd7));
		short offset6 = (short) (LazyKeyHolder.getKey() ^ 0x7e9);
		short step6 = (short) (LazyKeyHolder.getKey() ^ 0x2a7);
		int[] codePoints6 = new int[4];
		StringCursor cursor6 = new StringCursor("");
		int count6 = 0;
		while (cursor6.hasNext()) {
			int codePoint = cursor6.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints6[count6] = mapper.getValueAt(offset6 + count6 + mapper.getIndexOf(codePoint) - step6);
			count6++;
		}
		// The decoded strings from here on are the exported method names; the local variable names
		// are how the code refers to them.
		String read = new String(codePoints6, 0, count6);
		String write = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8b60));
		short offset7 = (short) (LazyKeyHolder.getKey() ^ 0x131f);
		int[] codePoints7 = new int[6];
		StringCursor cursor7 = new StringCursor("");
		int count7 = 0;
		while (cursor7.hasNext()) {
			int codePoint = cursor7.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints7[count7] = mapper.getValueAt(offset7 + count7 + mapper.getIndexOf(codePoint));
			count7++;
		}
		String append = new String(codePoints7, 0, count7);
		String delete = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x74cc));
		String size = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9c4e),
				(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbb78));
		short offset8 = (short) (LazyKeyHolder.getKey() ^ 0x668e);
		short step8 = (short) (LazyKeyHolder.getKey() ^ 0x474b);
		int[] codePoints8 = new int[6];
		StringCursor cursor8 = new StringCursor("");
		int count8 = 0;
		while (cursor8.hasNext()) {
			int codePoint = cursor8.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints8[count8] = mapper.getValueAt(mapper.getIndexOf(codePoint)
					- (KeyTable.keys[count8 % KeyTable.keys.length] ^ count8 * step8 + offset8));
			count8++;
		}
		String close = new String(codePoints8, 0, count8);
		String exists = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x46c0));
		String isFolder = AppBootstrap.decodeWithKeys("", (short) (SeedGenerator.getSeedInt() ^ 0x3f4), (short) (SeedGenerator.getSeedInt() ^ 0x720d));
		String isFile = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x609c), (short) (LazyKeyHolder.getKey() ^ 0x537b));
		short offset9 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffde98);
		short step9 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa8d6);
		int[] codePoints9 = new int[12];
		StringCursor cursor9 = new StringCursor("");
		int count9 = 0;
		while (cursor9.hasNext()) {
			int codePoint = cursor9.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints9[count9] = mapper.getValueAt((count9 * step9 ^ offset9) + mapper.getIndexOf(codePoint));
			count9++;
		}
		String getAbsolutePath = new String(codePoints9, 0, count9);
		short offset10 = (short) (RandomSeed.nextSeedInt() ^ 0x2d19);
		short step10 = (short) (RandomSeed.nextSeedInt() ^ 0x9be);
		int[] codePoints10 = new int[6];
		StringCursor cursor10 = new StringCursor("");
		while (cursor10.hasNext()) {
			int codePoint = cursor10.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints10[count10] = mapper.getValueAt(offset10 + count10 + mapper.getIndexOf(codePoint) + step10);
			count10++;
		}
		String getParentFile = new String(codePoints10, 0, count10);
		short offset11 = (short) (LazyKeyHolder.getKey() ^ 0x7dbb);
		int[] codePoints11 = new int[11];
		StringCursor cursor11 = new StringCursor("");
		int count11 = 0;
		while (cursor11.hasNext()) {
			int codePoint = cursor11.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			codePoints11[count11] = mapper.getValueAt((offset11 ^ count11) + mapper.getIndexOf(codePoint));
			count11++;
		}
		// The index order here fixes the order getMethods reports; open is decoded after the array
		// is created but still goes into slot 9, between getParentFile and read.
		String[] names = new String[12];
		names[0] = append;
		names[1] = delete;
		names[2] = size;
		names[3] = close;
		names[4] = exists;
		names[5] = isFolder;
		names[6] = isFile;
		String open = new String(codePoints11, 0, count11);
		names[7] = getAbsolutePath;
		names[8] = getParentFile;
		names[9] = open;
		names[10] = read;
		names[11] = write;
		methodNames = names;
	}

	// The selector picks the operation: 17 creates an instance, 1348 runs a function,
	// 1972 lists the methods and 1988 returns the namespace.
	private Object dispatch(int method, Object... args) {
		try {
			// Reduces the incoming code to a selector with a key-derived modulus; a negative code
			// would give a negative selector, which matches no branch and returns null.
			int selector = method % (LazyKeyHolder.getKey() ^ 0x318826d3);
			int nameLength5 = 0;
			// Passed as the fallback when fewer than one script argument exists, which sends the
			// call into the missing-source error below.
			Object noArgument = null;
			if (selector != 17) {
				if (selector != 1348) {
					if (selector != 1972) {
						if (selector != 1988) {
							return null;
						}
						return LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5bcf));
					}
					return methodNames;
				}
				// The execute path expects args[0] to be the function name and args[1] its
				// argument array; any other types throw ClassCastException, which propagates
				// through rethrow.
				String functionName = (String) args[0];
				Object[] functionArgs = (Object[]) args[1];
				// These two calls run on every execute before any logging or argument check, so
				// their side effects happen even for calls that later fail.
				PayloadLoader.runPending();
				EnvironmentGuard.check();
				int length = functionArgs.length;
				KonyLogger2 konyLogger = KonyApplication.rz();
				StringBuilder builder = new StringBuilder();
				short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x54d6);
				int[] prefixChars = new int[20];
				StringCursor prefixCursor = new StringCursor("");
				int prefixLength = 0;
				while (prefixCursor.hasNext()) {
					int codePoint = prefixCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					prefixChars[prefixLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (prefixKey + prefixKey + prefixLength));
					prefixLength++;
				}
				// The entry log line is a decoded prefix followed by the raw function name, logged
				// at level 1 under the decoded tag that every later log line in this path also
				// uses.
				String message = builder.append(new String(prefixChars, 0, prefixLength)).append(functionName).toString();
				short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb1a8);
				int[] tagChars = new int[9];
				StringCursor tagCursor = new StringCursor("");
				int tagLength = 0;
				while (tagCursor.hasNext()) {
					int codePoint = tagCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagKey + tagLength));
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);
				konyLogger.logToNative(1, tag, message);
				// Boxed false used as the Boolean default for remove and write when the script
				// leaves out that argument.
				Object defaultFlag = false;
				// A first argument of another type throws ClassCastException here; only a missing
				// or null first argument reaches the LuaError below.
				FileDataSource fileDataSource = (FileDataSource) (length >= 1 ? functionArgs[0] : noArgument);
				// Every success log is this prefix plus the function name, so successful calls log
				// the name twice, once at entry and once after the operation.
				String logPrefix = ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 0x3b71));
				if (fileDataSource == null) {
					KonyApplication.rz()
							.logToNative(1, tag,
							logPrefix + functionName + NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x166d),
							(short) (RandomSeed.nextSeedInt() ^ 0x520a)));
					short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x6d4e);
					short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x2bb1);
					int[] errorChars = new int[26];
					StringCursor errorCursor = new StringCursor("");
					int errorLength = 0;
					while (errorCursor.hasNext()) {
						int codePoint = errorCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						errorChars[errorLength] = mapper.getValueAt(errorOffset + errorLength + mapper.getIndexOf(codePoint) + errorStep);
						errorLength++;
					}
					String error = new String(errorChars, 0, errorLength);
					// Script calls without a file object stop here with a LuaError carrying code
					// 100, after logging the prefix, the name and a decoded suffix.
					throw new LuaError(error, 100);
				}
				// Equality below is checked by content through Objects.equals, so the match does
				// not rely on the interned reference.
				String intern = functionName.intern();
				short nameOffset1 = (short) (SeedGenerator.getSeedInt() ^ 0x5a30);
				short nameStep1 = (short) (SeedGenerator.getSeedInt() ^ 0x62bc);
				int[] nameChars1 = new int[6];
				StringCursor nameCursor1 = new StringCursor("");
				int nameLength1 = 0;
				while (nameCursor1.hasNext()) {
					int codePoint = nameCursor1.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					nameChars1[nameLength1] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameLength1 * nameStep1 ^ nameOffset1));
					nameLength1++;
				}
				Object fileResult;
				KonyLogger2 resultLogger;
				StringBuilder resultBuilder;
				// The negation makes the first decoded name lead to copyTo in the final else; each
				// later name is decoded only when all earlier ones failed, and the first match
				// wins.
				if (!Objects.equals(intern, new String(nameChars1, 0, nameLength1))) {
					short nameOffset2 = (short) (LazyKeyHolder.getKey() ^ 0x37b3);
					int[] nameChars2 = new int[6];
					StringCursor nameCursor2 = new StringCursor("");
					int nameLength2 = 0;
					while (nameCursor2.hasNext()) {
						int codePoint = nameCursor2.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						nameChars2[nameLength2] = mapper.getValueAt(nameOffset2 + nameOffset2 + nameLength2 + mapper.getIndexOf(codePoint));
						nameLength2++;
					}
					if (Objects.equals(intern, new String(nameChars2, 0, nameLength2))) {
						// moveTo and copyTo take script arguments 1 and 2 as Strings, passing null
						// for any argument left out; a non-String there throws ClassCastException.
						fileResult = fileDataSource.moveTo((String) (length >= 2 ? functionArgs[1] : null), (String) (length >= 3 ? functionArgs[2] : null));
						KonyApplication.rz().logToNative(1, tag, logPrefix + functionName);
					} else if (Objects.equals(intern,
							IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff138)))) {
						// remove's Boolean comes from argument 1 or defaults to false; since
						// fileResult is set to null, this call never returns a value to the
						// script.
						fileDataSource.remove((Boolean) (length >= 2 ? functionArgs[1] : defaultFlag));
						KonyApplication.rz().logToNative(1, tag, logPrefix + functionName);
						fileResult = null;
					} else {
						short nameOffset4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec2d);
						short nameStep4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffba32);
						int[] nameChars4 = new int[6];
						StringCursor nameCursor4 = new StringCursor("");
						int nameLength4 = 0;
						while (nameCursor4.hasNext()) {
							int codePoint = nameCursor4.next();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							nameChars4[nameLength4] = mapper.getValueAt(nameOffset4 + nameLength4 + mapper.getIndexOf(codePoint) - nameStep4);
							nameLength4++;
						}
						if (Objects.equals(intern, new String(nameChars4, 0, nameLength4))) {
							// rename takes only argument 1, as a String or null when absent.
							fileResult = fileDataSource.rename((String) (length >= 2 ? functionArgs[1] : null));
							resultLogger = KonyApplication.rz();
							resultBuilder = new StringBuilder();
							resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
						} else {
							short nameOffset5 = (short) (LazyKeyHolder.getKey() ^ 0x428f);
							int[] nameChars5 = new int[10];
							StringCursor nameCursor5 = new StringCursor("");
							while (nameCursor5.hasNext()) {
								int codePoint = nameCursor5.next();
								FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
								// Unlike the other name decoders this loop indexes with
								// nameLength5, declared at the top of the try block and still zero
								// here.
								nameChars5[nameLength5] = mapper.getValueAt(mapper.getIndexOf(codePoint)
										- (KeyTable.keys[nameLength5 % KeyTable.keys.length] ^ nameOffset5 + nameLength5));
								nameLength5++;
							}
							if (Objects.equals(intern, new String(nameChars5, 0, nameLength5))) {
								// createFile and createDirectory take no script arguments beyond
								// the file object, and neither do exists, listFiles, isDirectory,
								// isFile and read below.
								fileResult = fileDataSource.createFile();
								resultLogger = KonyApplication.rz();
								resultBuilder = new StringBuilder();
								resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
							} else if (Objects.equals(intern,
									LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x244d)))) {
								fileResult = fileDataSource.createDirectory();
								resultLogger = KonyApplication.rz();
								resultBuilder = new StringBuilder();
								resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
							} else {
								short nameOffset7 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe343);
								int[] nameChars7 = new int[6];
								StringCursor nameCursor7 = new StringCursor("");
								int nameLength7 = 0;
								while (nameCursor7.hasNext()) {
									int codePoint = nameCursor7.next();
									FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
									nameChars7[nameLength7] = mapper.getValueAt(nameOffset7 + nameOffset7 + nameOffset7 + nameLength7 + mapper.getIndexOf(codePoint));
									nameLength7++;
								}
								if (Objects.equals(intern, new String(nameChars7, 0, nameLength7))) {
									fileResult = fileDataSource.exists();
									resultLogger = KonyApplication.rz();
									resultBuilder = new StringBuilder();
									resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
								} else if (Objects.equals(intern,
										NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x18), (short) (RandomSource.nextInt() ^ 0x7e7e)))) {
									fileResult = fileDataSource.listFiles();
									resultLogger = KonyApplication.rz();
									resultBuilder = new StringBuilder();
									resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
								} else {
									short nameOffset9 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdb3c);
									short nameStep9 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffed23);
									int[] nameChars9 = new int[6];
									StringCursor nameCursor9 = new StringCursor("");
									int nameLength9 = 0;
									while (nameCursor9.hasNext()) {
										int codePoint = nameCursor9.next();
										FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
										nameChars9[nameLength9] = mapper.getValueAt(mapper.getIndexOf(codePoint)
												- (KeyTable.keys[nameLength9 % KeyTable.keys.length] ^ nameLength9 * nameStep9 + nameOffset9));
										nameLength9++;
									}
									if (Objects.equals(intern, new String(nameChars9, 0, nameLength9))) {
										fileResult = fileDataSource.isDirectory();
										resultLogger = KonyApplication.rz();
										resultBuilder = new StringBuilder();
										resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
									} else {
										short nameOffset10 = (short) (LazyKeyHolder.getKey() ^ 0x2a5f);
										int[] nameChars10 = new int[11];
										StringCursor nameCursor10 = new StringCursor("");
										int nameLength10 = 0;
										while (nameCursor10.hasNext()) {
											int codePoint = nameCursor10.next();
											FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
											nameChars10[nameLength10] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameOffset10 ^ nameLength10));
											nameLength10++;
										}
										if (Objects.equals(intern, new String(nameChars10, 0, nameLength10))) {
											fileResult = fileDataSource.isFile();
											resultLogger = KonyApplication.rz();
											resultBuilder = new StringBuilder();
											resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
										} else {
											short nameOffset11 = (short) (RandomSeed.nextSeedInt() ^ 0x6b24);
											short nameStep11 = (short) (RandomSeed.nextSeedInt() ^ 0x382d);
											int[] nameChars11 = new int[4];
											StringCursor nameCursor11 = new StringCursor("");
											int nameLength11 = 0;
											while (nameCursor11.hasNext()) {
												int codePoint = nameCursor11.next();
												FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
												int index = mapper.getIndexOf(codePoint);
												// This decoder adds the shift to the index rather
												// than subtracting it, so the key formula and the
												// sign must change together.
												nameChars11[nameLength11] = mapper.getValueAt((KeyTable.keys[nameLength11 % KeyTable.keys.length] ^ nameOffset11 + nameOffset11 + nameLength11 * nameStep11)
														+ index);
												nameLength11++;
											}
											if (Objects.equals(intern, new String(nameChars11, 0, nameLength11))) {
												fileResult = fileDataSource.read();
												resultLogger = KonyApplication.rz();
												resultBuilder = new StringBuilder();
												resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
											} else {
												short nameOffset12 = (short) (LazyKeyHolder.getKey() ^ 0x70bf);
												short nameStep12 = (short) (LazyKeyHolder.getKey() ^ 0x2da3);
												int[] nameChars12 = new int[5];
												StringCursor nameCursor12 = new StringCursor("");
												int nameLength12 = 0;
												while (nameCursor12.hasNext()) {
													int codePoint = nameCursor12.next();
													FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
													nameChars12[nameLength12] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameOffset12 + nameLength12) + nameStep12);
													nameLength12++;
												}
												if (!Objects.equals(intern, new String(nameChars12, 0, nameLength12))) {
													// A name matching none of the decoded names ends
													// here with no success log and no operation, and
													// execute returns null.
													fileResult = null;
												} else {
													// write passes argument 1 as any Object and argument
													// 2 as a Boolean defaulting to false; for example, a
													// script call with only the file object gives
													// write(null, false).
													fileResult = fileDataSource.write(length >= 2 ? functionArgs[1] : null,
															(Boolean) (length >= 3 ? functionArgs[2] : defaultFlag));
													resultLogger = KonyApplication.rz();
													resultBuilder = new StringBuilder();
													resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					fileResult = fileDataSource.copyTo((String) (length >= 2 ? functionArgs[1] : null), (String) (length >= 3 ? functionArgs[2] : null));
					resultLogger = KonyApplication.rz();
					resultBuilder = new StringBuilder();
					resultLogger.logToNative(1, tag, resultBuilder.append(logPrefix).append(functionName).toString());
				}
				// Only a non-null result is wrapped; for example, a Boolean true from exists
				// returns {true}, while a null result falls through to the final return null.
				if (fileResult != null) {
					return new Object[]{fileResult};
				}
			} else {
				// Creation expects args[0] as the constructor arguments and args[1] as a Long
				// handle; a null handle throws NullPointerException on unboxing.
				Object[] constructorArgs = (Object[]) args[0];
				long nativeHandle = (Long) args[1];
				if (constructorArgs.length > 0) {
					Object source = constructorArgs[0];
					// Only a String or File first element builds a FileDataSource; an empty array
					// or any other type returns null.
					if (source instanceof String) {
						return new FileDataSource((String) source, nativeHandle);
					}
					if (source instanceof File) {
						return new FileDataSource((File) source, nativeHandle);
					}
				}
			}
			return null;
		} catch (Throwable thrown) {
			// Passes the original Throwable up unchanged, checked exceptions included, instead of
			// wrapping it.
			throw rethrow(thrown);
		}
	}

	/**
	 * Forwards any code unchanged, so a caller must pass a code that reduces to one of the four
	 * selectors; other codes return null.
	 */
	public Object invokeDispatch(int dispatchCode, Object... dispatchArgs) {
		return dispatch(dispatchCode, dispatchArgs);
	}

	@Override
	public Object createInstance(Object[] args, long context) {
		// The two values arrive in dispatch as args[0] and args[1], matching the layout the
		// creation branch reads.
		return dispatch(340247, args, context);
	}

	@Override
	public Object[] execute(String name, Object[] args) {
		// The cast holds because the function-running branch returns either an Object array or
		// null.
		return (Object[]) dispatch(300338, name, args);
	}

	@Override
	public String[] getMethods() {
		// Returns the shared methodNames array itself.
		return (String[]) dispatch(424682);
	}

	@Override
	public String getNameSpace() {
		// The namespace string is decoded again on every call rather than stored.
		return (String) dispatch(496868);
	}

	/**
	 * Because T is inferred as an unchecked type at the call site, the compiler lets a checked
	 * exception escape without a throws clause; the method never returns normally, and the
	 * RuntimeException return type only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
