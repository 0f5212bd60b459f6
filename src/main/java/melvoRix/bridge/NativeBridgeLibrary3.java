/*
 * Exposes a script-callable library whose execute method takes a method name and an argument array
 * and routes the call to an ActionHandler passed as the first argument. Action names are built at
 * run time from keyed character transforms instead of plain literals. execute runs six specific
 * names at once through fire and stores the returned array in results. Every other name is wrapped
 * in a NativeInvokeTask and handed to KonyMain.yb. fire checks the name against each action in
 * turn and calls open, close, cancel, release, send, setProperty, setOption, getStatus, getDetails
 * or getProperty on the handler. The static invokeMethod and storeResults helpers give package
 * code access to fire and to results.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class NativeBridgeLibrary3 extends JSLibrary {

	/**
	 * Holds the last array stored by execute or storeResults. execute returns it even when it only
	 * queues work, so the value can come from an earlier call.
	 */
	private Object[] results = null;

	@Override
	public String getNameSpace() {
		// The namespace is recomputed on every call, from two keys that each mix
		// RandomSource.nextInt with a constant.
		return NativeUtils.decodeString("",
				(short) (RandomSource.nextInt() ^ 0x66cb), (short) (RandomSource.nextInt() ^ 0x219f));
	}

	public NativeBridgeLibrary3() {
		super();
	}

	/**
	 * Assigned once by the static initializer below. The source must map to at most 21 code
	 * points, or the write into nameChars throws.
	 */
	public static final String libraryName;

	static {
		int cacheKey = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1ecec6e;
		int salt = LazyKeyHolder.getKey();
		// (~salt & 0x359b) | (~0x359b & salt) is salt XOR 0x359b written with AND, OR and NOT,
		// then cut to 16 bits.
		short baseKey = (short) (~salt & 0x359b | ~0x359b & salt);
		int stepSalt = LazyKeyHolder.getKey();
		// (~a | ~b) & (b | a) is another form of a XOR b, so stepKey is cacheKey ^ stepSalt cut to
		// 16 bits.
		short stepKey = (short) ((~cacheKey | ~stepSalt) & (stepSalt | cacheKey));
		int[] nameChars = new int[21];
		StringCursor nameCursor = new StringCursor("");
		int nameLength = 0;
		// Each code point is mapped through the FlagsMapper for its own character class. Its index
		// is moved back by tableKey XOR offset, where offset = position * stepKey + baseKey, and
		// the mapper's value at that index becomes the output character.
		while (nameCursor.hasNext()) {
			int codePoint = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			int iIndex = mapper.getIndexOf(codePoint);
			short tableKey = KeyTable.keys[nameLength % KeyTable.keys.length];
			int offset = nameLength * stepKey;
			int carry = baseKey;
			// This carry loop adds baseKey to offset without using '+'. Example: offset 5, carry 3
			// gives sum 6, carry 2; then 4 and 4; then 0 and 8; then 8 and 0, so offset ends at 8.
			while (carry != 0) {
				int sum = offset ^ carry;
				carry = (offset & carry) << 1;
				offset = sum;
			}
			nameChars[nameLength] = mapper.getValueAt(iIndex - ((~tableKey | ~offset) & (tableKey | offset)));
			nameLength++;
		}
		libraryName = new String(nameChars, 0, nameLength);
	}

	/**
	 * Package-level entry to the private dispatcher, for callers that already hold a library
	 * instance.
	 */
	static Object[] invokeMethod(NativeBridgeLibrary3 library, String methodName, Object[] args) {
		return library.fire(methodName, args);
	}

	/**
	 * Lets other package code replace the array that execute returns.
	 */
	static void storeResults(NativeBridgeLibrary3 library, Object[] results) { library.results = results; }

	/**
	 * Logs the called name through the native logger, then tests it against a chain of action
	 * names; the first match wins. Query actions (status, details, property) return a one-element
	 * array. Every other path returns null: missing handler, actions that return no value, and
	 * names that match nothing.
	 */
	private Object[] fire(String methodName, Object[] args) {
		KonyLogger2 obj = KonyApplication.rz();
		String logText = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1c3e)) + methodName;
		obj.logToNative(0,
				AppBootstrap.decodeWithKeys("",
				(short) (LazyKeyHolder.getKey() ^ 0x1a26), (short) (LazyKeyHolder.getKey() ^ 0x7fa4)), logText);

		Object[] resultObjArray = null;
		// The log line is written before this check, so a call with no arguments is still logged.
		if (args == null || args.length == 0) {
			return null;
		}

		// A script nil in the handler slot is treated the same as a missing handler.
		if (args[0] == LuaNil.nil) {
			return null;
		}

		short openKey = (short) (LazyKeyHolder.getKey() ^ 0x6701);
		short openShift = (short) (LazyKeyHolder.getKey() ^ 0x1f6);
		int[] openChars = new int[6];
		StringCursor openCursor = new StringCursor("");
		int openLength = 0;
		while (openCursor.hasNext()) {
			int codePoint = openCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// For the open name, each character index is shifted by -(openKey + position) +
			// openShift before the lookup.
			openChars[openLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (openKey + openLength) + openShift);
			openLength++;
		}
		if (Objects.equals(methodName, new String(openChars, 0, openLength))) {
			((ActionHandler) args[0]).open();
		} else {
			short closeKey = (short) (LazyKeyHolder.getKey() ^ 0x61e5);
			short closeStep = (short) (LazyKeyHolder.getKey() ^ 0x6727);
			int[] closeChars = new int[6];
			StringCursor closeCursor = new StringCursor("");
			int closeLength = 0;
			while (closeCursor.hasNext()) {
				int codePoint = closeCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				// Operator precedence makes this (position * closeStep) XOR closeKey, which is
				// then added to the index.
				closeChars[closeLength] = mapper.getValueAt((closeLength * closeStep ^ closeKey) + mapper.getIndexOf(codePoint));
				closeLength++;
			}
			if (Objects.equals(methodName, new String(closeChars, 0, closeLength))) {
				((ActionHandler) args[0]).close();
			} else {
				short cancelKey = (short) (LazyKeyHolder.getKey() ^ 0x2dd0);
				short cancelShift = (short) (LazyKeyHolder.getKey() ^ 0x4079);
				int[] cancelChars = new int[9];
				StringCursor cancelCursor = new StringCursor("");
				int cancelLength = 0;
				while (cancelCursor.hasNext()) {
					int codePoint = cancelCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					// For the cancel name, the index is raised by cancelKey + position +
					// cancelShift.
					cancelChars[cancelLength] = mapper.getValueAt(cancelKey + cancelLength + mapper.getIndexOf(codePoint) + cancelShift);
					cancelLength++;
				}
				if (Objects.equals(methodName, new String(cancelChars, 0, cancelLength))) {
					((ActionHandler) args[0]).cancel();
				} else {
					short statusKey = (short) (LazyKeyHolder.getKey() ^ 0x3bd3);
					int[] statusChars = new int[9];
					StringCursor statusCursor = new StringCursor("");
					int statusLength = 0;
					while (statusCursor.hasNext()) {
						int codePoint = statusCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// For the status name, the index is raised by statusKey XOR position.
						statusChars[statusLength] = mapper.getValueAt((statusKey ^ statusLength) + mapper.getIndexOf(codePoint));
						statusLength++;
					}
					Object result;
					if (Objects.equals(methodName, new String(statusChars, 0, statusLength))) {
						result = ((ActionHandler) args[0]).getStatus();
					} else if (Objects.equals(methodName,
							LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x306b)))) {
						result = ((ActionHandler) args[0]).getDetails();
					} else {
						// Only the low 16 bits of the XOR survive the short cast, so the 0xffff
						// prefix of the constant has no effect.
						short releaseKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffda72);
						int[] releaseChars = new int[12];
						StringCursor releaseCursor = new StringCursor("");
						int releaseLength = 0;
						while (releaseCursor.hasNext()) {
							int codePoint = releaseCursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							releaseChars[releaseLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (releaseKey + releaseLength));
							releaseLength++;
						}
						if (Objects.equals(methodName, new String(releaseChars, 0, releaseLength))) {
							((ActionHandler) args[0]).release();
							// release gives no value, so the call ends with null.
							return resultObjArray;
						}
						// The send action needs a payload at args[1], either a String or RawBytes,
						// plus an optional LuaTable of options at args[2]. A missing payload
						// raises LuaError code 101, and a wrong payload or options type raises
						// code 100.
						if (Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x23e)))) {
							int callLength = args.length;
							String errorSource = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x852),
									(short) (RandomSource.nextInt() ^ 0x2f26));
							// callLength includes the handler, so a length of 1 means no payload
							// was passed.
							if (callLength <= 1) {
								String usageError = LibraryLocator.decodeLiteral("",
										(short) (LazyKeyHolder.getKey() ^ 0x4f5f));
								throw new LuaError(101, errorSource, usageError);
							}
							boolean isString = args[1] instanceof String;
							String typeError = LibraryLocator.decodeLiteral("",
									(short) (RandomSource.nextInt() ^ 0xc65));
							if (!isString && !(args[1] instanceof RawBytes)) {
								throw new LuaError(100, errorSource, typeError);
							}
							LuaTable argsMap;
							// With exactly two arguments, the handler receives null for its
							// options.
							if (args.length > 2) {
								Object options = args[2];
								if (!(options instanceof LuaTable)) {
									throw new LuaError(100, errorSource, typeError);
								}
								argsMap = (LuaTable) options;
							} else {
								argsMap = null;
							}
							((ActionHandler) args[0]).send(args[1], argsMap);
							return resultObjArray;
						}
						short propertyKey = (short) (LazyKeyHolder.getKey() ^ 0x1b9c);
						short propertyShift = (short) (LazyKeyHolder.getKey() ^ 0x6304);
						int[] propertyChars = new int[18];
						StringCursor propertyCursor = new StringCursor("");
						int propertyLength = 0;
						while (propertyCursor.hasNext()) {
							int codePoint = propertyCursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							propertyChars[propertyLength] = mapper.getValueAt(propertyKey + propertyLength + mapper.getIndexOf(codePoint) - propertyShift);
							propertyLength++;
						}
						// The test is inverted. When the name equals this one, control skips down
						// to getProperty with args[1] as the key. Every other name goes on through
						// the set-property and set-option checks.
						if (!Objects.equals(methodName, new String(propertyChars, 0, propertyLength))) {
							if (Objects.equals(methodName,
									LibraryLocator.decodeLiteral("",
									(short) (LazyKeyHolder.getKey() ^ 0xffffa78d)))) {
								((ActionHandler) args[0]).setProperty(args[1].toString(), args[2]);
								return resultObjArray;
							}
							short optionKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd17a);
							int[] optionChars = new int[23];
							StringCursor optionCursor = new StringCursor("");
							int optionLength = 0;
							while (optionCursor.hasNext()) {
								int codePoint = optionCursor.next();
								FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
								optionChars[optionLength] = mapper.getValueAt(optionKey + optionLength + mapper.getIndexOf(codePoint));
								optionLength++;
							}
							// setOption is called only when there are exactly four arguments, a
							// String name at args[1], a Double index at args[2], and a non-null
							// result from CommonUtil.uz(args[3]). The index is cut by intValue, so
							// 2.9 becomes 2.
							if (Objects.equals(methodName, new String(optionChars, 0, optionLength))) {
								Object isSelected = CommonUtil.uz(args[3]);
								if (args.length == 4) {
									Object optionName = args[1];
									if (optionName instanceof String) {
										Object optionIndex = args[2];
										if (optionIndex instanceof Double && isSelected != null) {
											((ActionHandler) args[0]).setOption((String) optionName, ((Double) optionIndex).intValue(), (Boolean) isSelected);
											return resultObjArray;
										}
									}
								}
								// Any other argument shape throws LuaError 11001 with a message
								// built at run time; here errorKey is added three times to each
								// index.
								short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x5c8f);
								int[] errorChars = new int[107];
								StringCursor errorCursor = new StringCursor("");
								int errorLength = 0;
								while (errorCursor.hasNext()) {
									int codePoint = errorCursor.next();
									FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
									errorChars[errorLength] = mapper.getValueAt(errorKey + errorKey + errorKey + errorLength + mapper.getIndexOf(codePoint));
									errorLength++;
								}
								String errorMessage = new String(errorChars, 0, errorLength);
								throw new LuaError(errorMessage, 11001);
							}
							// A name that matches nothing ends here, returns null and calls
							// nothing on the handler.
							return resultObjArray;
						}
						// Like status and details, the getProperty result is wrapped in the
						// single-element array below.
						result = ((ActionHandler) args[0]).getProperty(args[1].toString());
					}
					resultObjArray = new Object[]{result};
				}
			}
		}
		return resultObjArray;
	}

	/**
	 * Interns the name, then runs six specific names synchronously through fire, storing and
	 * returning the result. Every other name is posted as a NativeInvokeTask through KonyMain.yb,
	 * and the method returns whatever results holds at that moment.
	 */
	@Override
	public Object[] execute(String method, Object[] args) {
		// The comparisons below use Objects.equals, so matching does not depend on interning.
		method = method.intern();
		if (!Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xdf1), (short) (LazyKeyHolder.getKey() ^ 0x6967)))
				&& !Objects.equals(method,
				ProtectionUtils.decodeStringKeyed("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffac50), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa82b)))
				&& !Objects.equals(method,
				LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x97e)))
				&& !Objects.equals(method,
				AppBootstrap.decodeWithKeys("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd474), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff873d)))) {
			short firstKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbb62);
			short firstShift = (short) (LazyKeyHolder.getKey() ^ 0xffff886e);
			int[] firstChars = new int[18];
			StringCursor firstCursor = new StringCursor("");
			int firstLength = 0;
			while (firstCursor.hasNext()) {
				int codePoint = firstCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				firstChars[firstLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (firstKey + firstLength) + firstShift);
				firstLength++;
			}
			if (!Objects.equals(method, new String(firstChars, 0, firstLength))) {
				short secondKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdb97);
				short secondStep = (short) (LazyKeyHolder.getKey() ^ 0xffff8f48);
				int[] secondChars = new int[23];
				StringCursor secondCursor = new StringCursor("");
				int secondLength = 0;
				while (secondCursor.hasNext()) {
					int codePoint = secondCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					secondChars[secondLength] = mapper.getValueAt((secondLength * secondStep ^ secondKey) + mapper.getIndexOf(codePoint));
					secondLength++;
				}
				if (!Objects.equals(method, new String(secondChars, 0, secondLength))) {
					// Deferred path: the call does not run here, so the value returned below does
					// not reflect it.
					KonyMain.yb(new NativeInvokeTask(this, method, args));
				} else {
					results = fire(method, args);
				}
			} else {
				results = fire(method, args);
			}
		} else {
			results = fire(method, args);
		}
		return results;
	}
}
